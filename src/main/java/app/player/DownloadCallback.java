/*
 * Callback for a download's success flag and file, plus total and current progress counts.
 */
package app.player;

import java.io.File;

public interface DownloadCallback {
    void result(boolean success, File file);
    void onProgress(int total, int current);

}
