/*
 * Compile-time constants for the widget module: release build, debug off, its package name and
 * version.
 */
package widget.build;

public final class WidgetBuildConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.example.cloud.widget";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
