/*
 * Constants for the social library's release build: debugging off, its package name, build type,
 * and version code and name.
 */
package com.vallaren.lib.social;

public final class SocialBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.vallaren.lib.social";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
