/*
 * Holds the integer IDs of the videotrim package's drawable resources, with one static field per
 * drawable name, for referring to those images in code. The fields are not final, so their values
 * can be reassigned while the app runs.
 */
package com.videotrim;

public abstract class R$drawable {
  public static int airpodsmax = 2131230809;

  public static int chevron_compact_left = 2131230833;

  public static int chevron_compact_right = 2131230834;

  public static int chevron_right_with_bg = 2131230835;

  public static int exclamationmark_triangle_fill = 2131230888;

  public static int pause_fill = 2131231085;

  public static int play_fill = 2131231087;

  public static int rounded_progress_indicator = 2131231092;

  public static int rounded_yellow_left_background = 2131231093;

  public static int rounded_yellow_right_background = 2131231094;

  public static int thumb_container_bg = 2131231757;

  public static int yellow_border = 2131231761;
}
