/*
 * Holds int drawable resource IDs, one public static field each, in a class that cannot be
 * instantiated directly. The fields are not final, so they are not compile-time constants: they
 * cannot be case labels in a switch, and readers see whatever value the field holds at run time.
 */
package com.alroza.imageeditlibrary;

public abstract class R$drawable {
  public static int back_arrow = 2131230812;
  public static int blue_thumb_default = 2131230815;
  public static int blue_thumb_pressed = 2131230816;
  public static int crop_normal = 2131230879;
  public static int crop_pressed = 2131230880;
  /**
   * Fields are referenced by exact name, so fliters_normal and fliters_pressed must keep this
   * form; renaming one breaks each reference to it.
   */
  public static int fliters_normal = 2131230968;
  public static int fliters_pressed = 2131230969;
  public static int green_thumb_default = 2131230973;
  public static int green_thumb_pressed = 2131230974;
  public static int ic_action_flip_horizontal = 2131230981;
  public static int ic_action_flip_vertical = 2131230982;
  public static int ic_action_rotate_left = 2131230985;
  public static int ic_action_rotate_right = 2131230986;
  public static int ic_action_undo = 2131230987;
  public static int ic_menu_crop = 2131230991;
  public static int ic_menu_filter = 2131230992;
  public static int ic_menu_gallery = 2131230993;
  public static int ic_menu_rotate = 2131230994;
  public static int ic_menu_sticker = 2131230995;
  public static int image_edit_back = 2131231015;
  public static int image_edit_icon_crop = 2131231016;
  public static int image_edit_icon_filter = 2131231017;
  public static int image_edit_icon_sticker = 2131231018;
  public static int image_edit_icon_text = 2131231019;
  /**
   * The materialcolorpicker__ fields keep their double underscore prefix in every reference.
   */
  public static int materialcolorpicker__blue_progress = 2131231035;
  public static int materialcolorpicker__blue_thumb_drawable = 2131231036;
  public static int materialcolorpicker__color_button = 2131231037;
  public static int materialcolorpicker__color_button_16 = 2131231038;
  public static int materialcolorpicker__green_progress = 2131231039;
  public static int materialcolorpicker__green_thumb_drawable = 2131231040;
  public static int materialcolorpicker__red_thumb_drawable = 2131231041;
  public static int red_progress = 2131231088;
  public static int red_thumb_default = 2131231089;
  public static int red_thumb_pressed = 2131231090;
  public static int shape_rect = 2131231095;
  /**
   * Each value is an int ID, not a drawable; it must be resolved through the Android resources API
   * to load an image.
   */
  public static int sticker_delete = 2131231737;
  public static int sticker_normal = 2131231738;
  public static int sticker_pressed = 2131231739;
  public static int sticker_rotate = 2131231740;
  public static int stickers_type_animal = 2131231741;
  public static int stickers_type_cos = 2131231742;
  public static int stickers_type_decoration = 2131231743;
  public static int stickers_type_frame = 2131231744;
  public static int stickers_type_mark = 2131231745;
  public static int stickers_type_motion = 2131231746;
  public static int stickers_type_number = 2131231747;
  public static int stickers_type_profession = 2131231748;
  public static int stickers_type_spring = 2131231749;
  public static int stickers_type_text = 2131231750;
  public static int texture_normal = 2131231755;
  public static int texture_pressed = 2131231756;
  /**
   * Values are plain int literals, and because each field is mutable, assigning a new value
   * changes what every reader sees.
   */
  public static int yd_image_tx = 2131231760;
}
