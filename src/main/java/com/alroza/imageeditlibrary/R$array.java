/*
 * Holds the int resource ID of the filters array as a mutable static field.
 */
package com.alroza.imageeditlibrary;

public abstract class R$array {
  public static int filters = 2130903042;
}
