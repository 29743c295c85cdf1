/* Stand-in for LibVLC's player (see LibVLC): keeps its media, state and scale, and draws nothing. */
package org.videolan.libvlc;

import org.videolan.libvlc.interfaces.IVLCVout;

/**
 * Holds media, scale and aspect ratio in fields only; unlike LibVLC's player, play() decodes and
 * draws nothing, just marking playing when media is set.
 */
public class MediaPlayer {

    public enum ScaleType { SURFACE_BEST_FIT, SURFACE_FIT_SCREEN, SURFACE_FILL, SURFACE_16_9, SURFACE_4_3, SURFACE_ORIGINAL }

    private final IVLCVout vout = new IVLCVout();
    private Media media;
    private boolean playing;
    private float scale;
    private ScaleType videoScale = ScaleType.SURFACE_BEST_FIT;
    private String aspectRatio;

    public MediaPlayer(LibVLC libVLC) {
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void play() {
        playing = media != null;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setVideoScale(ScaleType type) {
        videoScale = type;
    }

    public ScaleType getVideoScale() {
        return videoScale;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void release() {
        playing = false;
        media = null;
        vout.detachViews();
    }
}
