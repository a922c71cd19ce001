/*
 * Static int menu identifier that PhotoPickerActivity inflates for its options menu.
 */
package com.alroza.select_multiple_image;

public abstract class R$menu {
  public static int menu_picker = 0x7f0e0003;
}
