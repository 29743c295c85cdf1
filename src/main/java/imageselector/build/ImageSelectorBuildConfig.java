/*
 * Compile-time constants for the image selector module: release build, debug off, its package
 * name, and version name with version code.
 */
package imageselector.build;

public final class ImageSelectorBuildConfig {
  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "me.nereo.multi_image_selector";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";
}
