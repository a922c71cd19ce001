/*
 * Maps view names to the integer IDs that code passes to findViewById to reach views in the
 * trimmer screen; each field is read directly, with no shared logic or required call order.
 */
package com.videotrim;

/**
 * View ID constants used with findViewById; fields are static but not final, so they are not
 * compile-time constants and cannot serve as switch case labels.
 */
public abstract class R$id {
  /**
   * Because these fields are not final, an assignment anywhere at runtime changes the ID that
   * every later lookup uses.
   */
  public static int audioBannerView = 2131361887;

  public static int cancelBtn = 2131361925;

  public static int currentTime = 2131361981;

  public static int endTime = 2131362028;

  public static int failToLoadBtn = 2131362088;

  public static int headerText = 2131362131;

  public static int headerView = 2131362132;

  public static int icon_video_play = 2131362143;

  public static int layout = 2131362168;

  public static int leadingHandle = 2131362169;

  public static int leadingOverlay = 2131362170;

  public static int loadingIndicator = 2131362181;

  public static int progressIndicator = 2131362285;

  public static int saveBtn = 2131362325;

  public static int startTime = 2131362386;

  public static int thumbnailContainer = 2131362441;

  public static int timingStackView = 2131362443;

  public static int trailingHandle = 2131362453;

  public static int trailingOverlay = 2131362454;

  public static int trimmerContainer = 2131362463;

  public static int trimmerContainerBg = 2131362464;

  public static int trimmerContainerWrapper = 2131362465;

  public static int trimmerView = 2131362466;

  /**
   * Each value must equal the ID in the packaged resource table, or findViewById returns null for
   * that view.
   */
  public static int video_loader = 2131362482;
}
