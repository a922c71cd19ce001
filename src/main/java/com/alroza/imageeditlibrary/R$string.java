/*
 * Holds int string resource IDs as mutable public static fields of a class that cannot be
 * instantiated directly.
 */
package com.alroza.imageeditlibrary;

public abstract class R$string {
  /**
   * apply shares its name with the view ID field of the same name, but the two values differ;
   * using one for the other loads the wrong resource.
   */
  public static int apply = 2131886124;
  public static int crop = 2131886217;
  public static int filter = 2131886296;
  public static int flip_horizontal = 2131886298;
  public static int flip_vertical = 2131886299;
  public static int images = 2131886311;
  public static int input_hint = 2131886312;
  public static int library_name = 2131886315;
  public static int loading_image = 2131886318;
  public static int materialcolorpicker__app_name = 2131886335;
  public static int materialcolorpicker__btnSelectColor = 2131886336;
  public static int materialcolorpicker__descLib = 2131886337;
  public static int materialcolorpicker__errHex = 2131886338;
  public static int materialcolorpicker__inputColor = 2131886339;
  public static int no_images = 2131886387;
  public static int restore = 2131886436;
  public static int rotate = 2131886438;
  public static int rotate_left = 2131886439;
  public static int rotate_right = 2131886440;
  public static int save = 2131886441;
  /**
   * These are IDs, not text: getString on a Context turns one into the string it names.
   */
  public static int saving_image = 2131886442;
  public static int stickers = 2131886513;
  public static int text = 2131886519;
}
