/*
 * Holds int layout resource IDs as mutable public static fields of a class that cannot be
 * instantiated directly.
 */
package com.alroza.imageeditlibrary;

public abstract class R$layout {
  /**
   * Each value names a layout to inflate, for example through setContentView or a LayoutInflater;
   * the int itself is not a view.
   */
  public static int activity_image_edit = 2131558429;
  public static int activity_main = 2131558430;
  public static int bucketitem = 2131558436;
  public static int fragment_edit_image_add_text = 2131558472;
  public static int fragment_edit_image_crop = 2131558473;
  public static int fragment_edit_image_fliter = 2131558474;
  public static int fragment_edit_image_main = 2131558475;
  public static int fragment_edit_image_main_menu = 2131558476;
  public static int fragment_edit_image_rotate = 2131558477;
  public static int fragment_edit_image_sticker_type = 2131558478;
  public static int gallery = 2131558480;
  public static int imageitem = 2131558481;
  /**
   * The two materialcolorpicker__ entries are separate IDs, so using one layout or the other means
   * picking one field.
   */
  public static int materialcolorpicker__layout_color_picker = 2131558502;
  public static int materialcolorpicker__layout_color_picker_old_android = 2131558503;
  public static int view_filter_item = 2131558581;
  public static int view_sticker_item = 2131558585;
  public static int view_sticker_type_item = 2131558586;
}
