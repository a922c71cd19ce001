/*
 * Holds int view IDs, one mutable public static field per ID, in a class that cannot be
 * instantiated directly. Because the fields are not final, code that branches on them must use
 * if-else comparisons rather than switch cases.
 */
package com.alroza.imageeditlibrary;

public abstract class R$id {
  /**
   * These values are passed to findViewById; a wrong constant returns a different view or null
   * rather than failing at compile time.
   */
  public static int apply = 2131361884;
  public static int back_btn = 2131361893;
  public static int back_to_main = 2131361894;
  public static int banner = 2131361895;
  public static int banner_flipper = 2131361896;
  public static int blueSeekBar = 2131361902;
  public static int blueToolTip = 2131361903;
  public static int bottom_gallery = 2131361905;
  public static int btn_crop = 2131361913;
  public static int btn_filter = 2131361914;
  public static int btn_flip_horizontal = 2131361915;
  public static int btn_flip_vertical = 2131361916;
  public static int btn_rotate = 2131361917;
  public static int btn_rotate_left = 2131361918;
  public static int btn_rotate_right = 2131361919;
  public static int btn_stickers = 2131361920;
  /**
   * codHex and other mixed-case names such as blueSeekBar are matched exactly, so their case must
   * be kept.
   */
  public static int codHex = 2131361955;
  public static int colorView = 2131361957;
  public static int crop_panel = 2131361980;
  public static int flipper = 2131362110;
  public static int greenSeekBar = 2131362122;
  public static int greenToolTip = 2131362123;
  public static int grid = 2131362124;
  public static int icon = 2131362140;
  public static int img = 2131362150;
  public static int imgFilter = 2131362151;
  public static int main_image = 2131362183;
  public static int okColorButton = 2131362257;
  public static int progressBarCircle = 2131362284;
  public static int ratio_list_group = 2131362291;
  public static int redSeekBar = 2131362295;
  public static int redToolTip = 2131362296;
  public static int restore_btn = 2131362298;
  public static int rotate_bar = 2131362315;
  public static int rotate_panel = 2131362316;
  public static int rvFilter = 2131362322;
  public static int save_btn = 2131362326;
  public static int sticker_panel = 2131362392;
  public static int stickers_list = 2131362393;
  /**
   * This text differs from the text field of the string resource class; the two hold different IDs
   * and are not interchangeable.
   */
  public static int text = 2131362418;
  public static int text_color = 2131362428;
  public static int text_input = 2131362429;
  public static int text_sticker_panel = 2131362433;
  public static int title = 2131362444;
  public static int tools = 2131362449;
  public static int tvFilter = 2131362469;
  public static int work_space = 2131362497;
}
