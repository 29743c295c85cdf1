package app.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String applicationId = "shuyu.com.androidvideocache";

  public static final String buildType = "release";

  public static final String versionName = ". Version: 11.1.0";
}
