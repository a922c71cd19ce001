/*
 * Static int layout identifiers. PhotoPickerActivity sets activity_photo_picker as its content
 * view.
 */
package com.alroza.select_multiple_image;

public abstract class R$layout {
  public static int activity_photo_picker = 0x7f0d0020;

  public static int fragment_photo_picker = 0x7f0d004f;

  public static int item_directory = 0x7f0d0052;

  public static int item_photo = 0x7f0d0053;

  public static int item_photo_select = 0x7f0d0054;

  public static int picker_toolbar = 0x7f0d009a;
}
