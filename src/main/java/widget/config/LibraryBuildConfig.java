/*
 * Build constants for the widget library, fixed to a release build; being compile-time constants,
 * they are inlined wherever read.
 */
package widget.config;

public final class LibraryBuildConfig {

  public static final boolean debug = false;

  public static final String libraryPackageName = "com.example.lib.widget";

  public static final String buildType = "release";

  public static final int versionCode = 1;

  public static final String versionName = "1.0";
}
