/*
 * Holds the integer resource ID of the video trimmer view layout.
 */
package com.videotrim;

public abstract class R$layout {
  public static int video_trimmer_view = 2131558579;
}
