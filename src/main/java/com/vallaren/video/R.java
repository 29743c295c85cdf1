package com.vallaren.video;

/**
 * Wrapper class for com.vallaren.video resource IDs.
 */
public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int video_progress = 2131232281;

    public static final int video_seek_progress = 2131232282;

    private drawable() {
    }
  }

  public static final class id {
    public static final int videoPlayer = 2131366931;

    private id() {
    }
  }

  public static final class layout {
    public static final int video_player_activity = 2131559288;

    private layout() {
    }
  }

  public static final class style {
    public static final int videoTheme = 2131953069;

    private style() {
    }
  }
}
