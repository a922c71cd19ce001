/*
 * Static int view and menu-item identifiers. PhotoPickerActivity uses toolbar, container and done
 * to find its toolbar, host the picker fragment, and recognise the done menu item.
 */
package com.alroza.select_multiple_image;

public abstract class R$id {
  public static int button = 0x7f0a0081;

  public static int container = 0x7f0a00b5;

  public static int done = 0x7f0a00dd;

  public static int imageView = 0x7f0a0164;

  public static int iv_dir_cover = 0x7f0a0170;

  public static int iv_photo = 0x7f0a0171;

  public static int llPhotoPicker = 0x7f0a0184;

  public static int rv_photos = 0x7f0a0214;

  public static int toolbar = 0x7f0a0290;

  public static int tv_dir_count = 0x7f0a02a7;

  public static int tv_dir_name = 0x7f0a02a8;

  public static int v_selected = 0x7f0a02af;
}
