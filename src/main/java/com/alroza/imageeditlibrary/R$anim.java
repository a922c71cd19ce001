/*
 * Holds int resource IDs for two animations as mutable static fields.
 */
package com.alroza.imageeditlibrary;

public abstract class R$anim {
  public static int in_bottom_to_top = 2130772003;
  public static int out_bottom_to_top = 2130772007;
}
