package com.vallaren.lib.widget;

public final class R {
  private R() {}

  public static final class attr {
    public static final int complete_color = 2130968985;

    public static final int complete_text = 2130968986;

    public static final int dividerColor = 2130969122;

    public static final int error_color = 2130969204;

    public static final int error_text = 2130969205;

    public static final int gravity = 2130969334;

    public static final int ios = 2130969417;

    public static final int kswAnimationDuration = 2130969471;

    public static final int kswBackColor = 2130969472;

    public static final int kswBackDrawable = 2130969473;

    public static final int kswBackMeasureRatio = 2130969474;

    public static final int kswBackRadius = 2130969475;

    public static final int kswFadeBack = 2130969476;

    public static final int kswThumbColor = 2130969477;

    public static final int kswThumbDrawable = 2130969478;

    public static final int kswThumbHeight = 2130969479;

    public static final int kswThumbMargin = 2130969480;

    public static final int kswThumbMarginBottom = 2130969481;

    public static final int kswThumbMarginLeft = 2130969482;

    public static final int kswThumbMarginRight = 2130969483;

    public static final int kswThumbMarginTop = 2130969484;

    public static final int kswThumbRadius = 2130969485;

    public static final int kswThumbWidth = 2130969486;

    public static final int kswTintColor = 2130969487;

    public static final int leftSwipe = 2130969596;

    public static final int lineSpacingMultiplier = 2130969617;

    public static final int minTextSize = 2130969775;

    public static final int normal_color = 2130969872;

    public static final int precision = 2130969942;

    public static final int pressed_color = 2130969958;

    public static final int progress_bg_color = 2130969966;

    public static final int radius_corner = 2130969994;

    public static final int sizeToFit = 2130970153;

    public static final int spot_color = 2130970170;

    public static final int spot_count = 2130970171;

    public static final int spot_radius = 2130970172;

    public static final int subRight = 2130970274;

    public static final int subTextAdjustmentPaddingTop = 2130970276;

    public static final int subTextColor = 2130970277;

    public static final int subTextPadding = 2130970278;

    public static final int subTextSize = 2130970279;

    public static final int subTextString = 2130970280;

    public static final int swipeEnable = 2130970310;

    public static final int textColorCenter = 2130970439;

    public static final int textColorOut = 2130970440;

    public static final int textSize = 2130970458;

    public static final int visibleCount = 2130970602;

    public static final int txtColor = 2130970572;

    public static final int txtSize1 = 2130970574;

    public static final int txtString = 2130970575;

    private attr() {}
  }

  public static final class color {
    public static final int black = 2131099702;

    public static final int black_10 = 2131099703;

    public static final int black_20 = 2131099704;

    public static final int black_30 = 2131099705;

    public static final int black_40 = 2131099706;

    public static final int black_50 = 2131099707;

    public static final int black_60 = 2131099708;

    public static final int black_70 = 2131099709;

    public static final int black_80 = 2131099711;

    public static final int niu_main_color_red = 2131100954;

    public static final int niu_main_color_red_20 = 2131100955;

    public static final int white = 2131101393;

    public static final int white_10 = 2131101394;

    public static final int white_20 = 2131101395;

    public static final int white_30 = 2131101396;

    public static final int white_40 = 2131101397;

    public static final int white_50 = 2131101398;

    public static final int white_60 = 2131101399;

    public static final int white_70 = 2131101400;

    public static final int white_80 = 2131101402;

    private color() {}
  }

  public static final class dimen {
    public static final int corner_radius = 2131165292;

    public static final int layer_padding = 2131165386;

    private dimen() {}
  }

  public static final class drawable {
    public static final int rect_complete = 2131232062;

    public static final int rect_error = 2131232084;

    public static final int rect_normal = 2131232124;

    public static final int rect_pressed = 2131232126;

    public static final int rect_progress = 2131232127;

    public static final int switch_btn_dark_drawable = 2131232228;

    public static final int switch_btn_thumb = 2131232231;

    public static final int switch_btn_thumb_disable = 2131232232;

    public static final int progress_circle_rotate_black = 2131231961;

    public static final int progress_circle_rotate_red = 2131231962;

    public static final int progress_circle_rotate_white = 2131231963;

    private drawable() {}
  }

  public static final class id {
    public static final int center = 2131362707;

    public static final int left = 2131364031;

    public static final int right = 2131365297;

    private id() {}
  }

  public static final class mipmap {
    public static final int icon_loading_rotate_anim = 2131689964;

    public static final int icon_loading_rotate_anim_white = 2131689965;

    private mipmap() {}
  }

  public static final class style {
    public static final int progressBarStyleCircleBlack = 2131953001;

    public static final int progressBarStyleCircleRed = 2131953002;

    public static final int progressBarStyleCircleWhite = 2131953003;

    private style() {}
  }

  public static final class styleable {
    public static final int AutofitTextView_minTextSize = 0;

    public static final int AutofitTextView_precision = 1;

    public static final int AutofitTextView_sizeToFit = 2;

    public static final int FlatButton_normal_color = 0;

    public static final int FlatButton_pressed_color = 1;

    public static final int FlatButton_radius_corner = 2;

    public static final int LoadingButton_spot_color = 0;

    public static final int LoadingButton_spot_count = 1;

    public static final int LoadingButton_spot_radius = 2;

    public static final int ProcessButton_complete_color = 0;

    public static final int ProcessButton_complete_text = 1;

    public static final int ProcessButton_error_color = 2;

    public static final int ProcessButton_error_text = 3;

    public static final int ProcessButton_progress_bg_color = 4;

    public static final int SubTextView_subRight = 0;

    public static final int SubTextView_subTextAdjustmentPaddingTop = 1;

    public static final int SubTextView_subTextColor = 2;

    public static final int SubTextView_subTextPadding = 3;

    public static final int SubTextView_subTextSize = 4;

    public static final int SubTextView_subTextString = 5;

    public static final int SubTextView_txtColor = 6;

    public static final int SubTextView_txtSize1 = 7;

    public static final int SubTextView_txtString = 8;

    public static final int SwipeMenuLayout_ios = 0;

    public static final int SwipeMenuLayout_leftSwipe = 1;

    public static final int SwipeMenuLayout_swipeEnable = 2;

    public static final int SwitchButton_kswAnimationDuration = 0;

    public static final int SwitchButton_kswBackColor = 1;

    public static final int SwitchButton_kswBackDrawable = 2;

    public static final int SwitchButton_kswBackMeasureRatio = 3;

    public static final int SwitchButton_kswBackRadius = 4;

    public static final int SwitchButton_kswFadeBack = 5;

    public static final int SwitchButton_kswThumbColor = 6;

    public static final int SwitchButton_kswThumbDrawable = 7;

    public static final int SwitchButton_kswThumbHeight = 8;

    public static final int SwitchButton_kswThumbMargin = 9;

    public static final int SwitchButton_kswThumbMarginBottom = 10;

    public static final int SwitchButton_kswThumbMarginLeft = 11;

    public static final int SwitchButton_kswThumbMarginRight = 12;

    public static final int SwitchButton_kswThumbMarginTop = 13;

    public static final int SwitchButton_kswThumbRadius = 14;

    public static final int SwitchButton_kswThumbWidth = 15;

    public static final int SwitchButton_kswTintColor = 16;

    public static final int WheelView_dividerColor = 0;

    public static final int WheelView_gravity = 1;

    public static final int WheelView_lineSpacingMultiplier = 2;

    public static final int WheelView_textColorCenter = 3;

    public static final int WheelView_textColorOut = 4;

    public static final int WheelView_textSize = 5;

    public static final int WheelView_visibleCount = 6;

    public static final int[] AutofitTextView = {
      2130969775, 2130969942, 2130970153
    };

    public static final int[] FlatButton = {
      2130969872, 2130969958, 2130969994
    };

    public static final int[] LoadingButton = {
      2130970170, 2130970171, 2130970172
    };

    public static final int[] ProcessButton = {
      2130968985, 2130968986, 2130969204, 2130969205,
      2130969966
    };

    public static final int[] SubTextView = {
      2130970274, 2130970276, 2130970277, 2130970278,
      2130970279, 2130970280, 2130970572, 2130970574,
      2130970575
    };

    public static final int[] SwipeMenuLayout = {
      2130969417, 2130969596, 2130970310
    };

    public static final int[] SwitchButton = {
      2130969471, 2130969472, 2130969473, 2130969474,
      2130969475, 2130969476, 2130969477, 2130969478,
      2130969479, 2130969480, 2130969481, 2130969482,
      2130969483, 2130969484, 2130969485, 2130969486,
      2130969487
    };

    public static final int[] WheelView = {
      2130969122, 2130969334, 2130969617, 2130970439,
      2130970440, 2130970458, 2130970602
    };

    private styleable() {}
  }
}
