package com.vallaren.utils.storage;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.vallaren.utils.storage";
  public static final String BUILD_TYPE = "release";
  public static final int MAX_ENTRIES = 100;
  public static final String VERSION_NAME = "1.0";
}
