/*
 * Callback receiving progress as a single int percent value.
 */
package app.player;

public interface ProgressCallback {
    void onProgress(int percent);
}
