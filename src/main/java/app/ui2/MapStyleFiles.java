/*
 * Resolves map style data file names and File paths from a theme flag and a style name, joining
 * them to the static dataDir. The aero style has only dark files, so the theme flag matters only
 * for the normal style, and getFileInfo bundles both paths with existence checked at call time.
 */
package app.ui2;

import java.io.File;

/**
 * 地图样式文件信息
 *
 */
@SuppressWarnings("EmptyMethod")
public class MapStyleFiles {

    public static final String STYLE_NORMAL = "amap_style_normal";
    public static final String STYLE_AERO = "amap_style_aero";

    private static final String NORMAL_DARK_FILE = "amap_style_normal_dark.data";
    private static final String NORMAL_DARK_EXTRA_FILE = "amap_style_normal_dark_extra.data";
    private static final String NORMAL_LIGHT_FILE = "amap_style_normal_light.data";
    private static final String NORMAL_LIGHT_EXTRA_FILE = "amap_style_normal_light_extra.data";

    private static final String AERO_DARK_FILE = "amap_style_aero_dark.data";
    private static final String AERO_DARK_EXTRA_FILE = "amap_style_aero_dark_extra.data";

    /**
     * Must be set before any File or FileInfo call; it is concatenated as is, so an unset value
     * puts the text null at the start of the path.
     */
    public static String dataDir;

    public static String getExtraFileName(boolean lightTheme, String mapStyle) {
        // Any style other than STYLE_AERO, including null or STYLE_NORMAL, falls to the normal
        // files.
        if (STYLE_AERO.equals(mapStyle)) {
            return AERO_DARK_EXTRA_FILE;
        }
        return lightTheme ? NORMAL_LIGHT_EXTRA_FILE : NORMAL_DARK_EXTRA_FILE;
    }

    public static String getFileName(boolean lightTheme, String mapStyle) {
        if (STYLE_AERO.equals(mapStyle)) {
            return AERO_DARK_FILE;
        }
        return lightTheme ? NORMAL_LIGHT_FILE : NORMAL_DARK_FILE;
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static File getExtraFile(boolean lightTheme, String mapStyle) {
        String fileName;
        if (STYLE_AERO.equals(mapStyle)) {
            fileName = AERO_DARK_EXTRA_FILE;
        } else {
            fileName = lightTheme ? NORMAL_LIGHT_EXTRA_FILE : NORMAL_DARK_EXTRA_FILE;
        }
        // Example: with dataDir /x, getExtraFile(true, STYLE_NORMAL) gives
        // /x/amap_style_normal_light_extra.data.
        return new File(dataDir + "/" + fileName);
    }

    public static File getFile(boolean lightTheme, String mapStyle) {
        String fileName;
        if (STYLE_AERO.equals(mapStyle)) {
            fileName = AERO_DARK_FILE;
        } else {
            fileName = lightTheme ? NORMAL_LIGHT_FILE : NORMAL_DARK_FILE;
        }
        return new File(dataDir + "/" + fileName);
    }

    /**
     * exists and extraExists reflect the disk at this call only; a file created later is not seen
     * by the returned object.
     */
    public static FileInfo getFileInfo(boolean lightTheme, String mapStyle) {
        File file = getFile(lightTheme, mapStyle);
        File extraFile = getExtraFile(lightTheme, mapStyle);
        return new FileInfo(
                file.getPath(), file.exists(),
                extraFile.getPath(), extraFile.exists()

        );
    }

    /**
     * 给定样式的地图样式图资源信息
     *
     */
    public static class FileInfo {

        /**
         * All fields are final, so a FileInfo is a fixed snapshot taken by getFileInfo.
         */
        public final String path;
        public final boolean exists;

        public final String extraPath;
        public final boolean extraExists;

        public FileInfo(
                String path,
                boolean exists,
                String extraPath,
                boolean extraExists) {
            this.path = path;
            this.exists = exists;
            this.extraPath = extraPath;
            this.extraExists = extraExists;
        }

    }

}
