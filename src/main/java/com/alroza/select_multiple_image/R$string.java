/*
 * Static int string identifiers. PhotoPickerActivity uses picker_title for its title and
 * picker_done for the done item. It formats picker_over_limited_count_tips with the limit for the
 * toast shown when a selection would exceed that limit.
 */
package com.alroza.select_multiple_image;

public abstract class R$string {
  public static int picker_all_image = 0x7f12014f;

  public static int picker_cancel = 0x7f120150;

  public static int picker_confirm_to_delete = 0x7f120151;

  public static int picker_delete = 0x7f120152;

  public static int picker_deleted_a_photo = 0x7f120153;

  public static int picker_done = 0x7f120154;

  public static int picker_edit = 0x7f120155;

  public static int picker_image_count = 0x7f120156;

  public static int picker_image_index = 0x7f120157;

  public static int picker_over_limited_count_tips = 0x7f120158;

  public static int picker_over_max_count_tips = 0x7f120159;

  public static int picker_title = 0x7f12015a;

  public static int picker_undo = 0x7f12015b;

  public static int picker_yes = 0x7f12015c;

  public static int reset_photo = 0x7f120163;
}
