package com.vallaren.lib.image;

public final class R {
  private R() {}

  public static final class attr {
    public static final int actualImageResource = 2130968624;

    public static final int actualImageScaleType = 2130968625;

    public static final int actualImageUri = 2130968626;

    public static final int backgroundImage = 2130968677;

    public static final int fadeDuration = 2130969254;

    public static final int placeholderImage = 2130969926;

    public static final int placeholderImageScaleType = 2130969927;

    public static final int roundAsCircle = 2130970044;

    public static final int roundBottomLeft = 2130970045;

    public static final int roundBottomRight = 2130970046;

    public static final int roundTopLeft = 2130970049;

    public static final int roundTopRight = 2130970050;

    public static final int roundedCornerRadius = 2130970051;

    public static final int roundingBorderColor = 2130970052;

    public static final int roundingBorderWidth = 2130970053;

    private attr() {}
  }

  public static final class id {
    public static final int center = 2131362707;

    public static final int centerCrop = 2131362710;

    public static final int centerInside = 2131362711;

    public static final int fitBottomStart = 2131363457;

    public static final int fitCenter = 2131363458;

    public static final int fitEnd = 2131363459;

    public static final int fitStart = 2131363460;

    public static final int fitXY = 2131363462;

    public static final int focusCrop = 2131363478;

    public static final int img_url_tag = 2131363716;

    public static final int img_url_tag_verify = 2131363717;

    public static final int none = 2131364637;

    private id() {}
  }

  public static final class styleable {
    public static final int SimpleDraweeView_actualImageResource = 0;

    public static final int SimpleDraweeView_actualImageScaleType = 1;

    public static final int SimpleDraweeView_actualImageUri = 2;

    public static final int SimpleDraweeView_backgroundImage = 3;

    public static final int SimpleDraweeView_fadeDuration = 4;

    public static final int SimpleDraweeView_placeholderImage = 5;

    public static final int SimpleDraweeView_placeholderImageScaleType = 6;

    public static final int SimpleDraweeView_roundAsCircle = 7;

    public static final int SimpleDraweeView_roundBottomLeft = 8;

    public static final int SimpleDraweeView_roundBottomRight = 9;

    public static final int SimpleDraweeView_roundTopLeft = 10;

    public static final int SimpleDraweeView_roundTopRight = 11;

    public static final int SimpleDraweeView_roundedCornerRadius = 12;

    public static final int SimpleDraweeView_roundingBorderColor = 13;

    public static final int SimpleDraweeView_roundingBorderWidth = 14;

    public static final int[] SimpleDraweeView = {
      2130968624, 2130968625, 2130968626, 2130968677,
      2130969254, 2130969926, 2130969927, 2130970044,
      2130970045, 2130970046, 2130970049, 2130970050,
      2130970051, 2130970052, 2130970053
    };

    private styleable() {}
  }
}
