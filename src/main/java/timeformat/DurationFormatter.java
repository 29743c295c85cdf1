package timeformat;

import me.nereo.video_cover.utils.VideoCoverManager;

/**
 * The picker's duration label under the name the image grid uses: seconds as "mm:ss" (or
 * "h:mm:ss"), through VideoCoverManager.formatDuration.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String format(int seconds) {
        return VideoCoverManager.formatDuration(seconds * 1000L);
    }
}
