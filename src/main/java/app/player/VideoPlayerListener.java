package app.player;

public interface VideoPlayerListener {

    /** Called when the media file is ready for playback.   */
    void onPrepared();

    /** Called when the end of a media source has been reached during playback. */
    void onCompletion();

    void onAutoCompletion();

    /** Called to indicate an error.  */
    void onError(int what, int extra);

    void onSeekComplete();

    /**  Called to update status in buffering a media stream. */
    void onBufferingUpdate(int percent);

    void onVideoSizeChanged();

    void onInfo(int what, int extra);

    void onVideoPause();

    void onVideoResume();

    void onVideoResume(boolean seek);

    void onBackFullscreen();
}
