/*
 * Compile-time constants for the BLE library build: release type, debug off, package name and
 * version.
 */
package ble.build;

public final class BleBuildConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.example.blesdk";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 215;

  public static final String VERSION_NAME = "2.1.60";
}
