/*
 * Static int resource identifiers for the picker's drawables, referenced from code as R$drawable
 * fields. The fields are static but not final.
 */
package com.alroza.select_multiple_image;

public abstract class R$drawable {
  public static int __picker_camera = 0x7f080006;

  public static int __picker_checkbox_bg = 0x7f080007;

  public static int __picker_ic_camera_n = 0x7f080008;

  public static int __picker_ic_camera_p = 0x7f080009;

  public static int bg_material_item = 0x7f08005e;

  public static int checkbox_check = 0x7f08006f;

  public static int checkbox_nocheck = 0x7f080070;

  public static int ic_action_navigation_cancel = 0x7f080107;

  public static int ic_broken_image_black_48dp = 0x7f08010c;

  public static int ic_photo_black_48dp = 0x7f08011c;

  public static int photo_bg = 0x7f08016e;
}
