/*
 * Callback receiving a success flag and the resulting file, which may relate to a failed attempt.
 */
package app.player;

import java.io.File;

public interface FileResultCallback {
    void result(boolean success, File file);
}
