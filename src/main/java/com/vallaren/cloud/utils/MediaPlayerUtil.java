package com.vallaren.cloud.utils;

import android.media.AudioAttributes;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.vallaren.log.NiuLog;

import java.io.IOException;

/**
 * Plays one sound (a web address or a file) with {@link MediaPlayer} and reports to a listener:
 * prepared, buffering or playback progress, completion and errors.
 * <p>
 * {@link #play(String)} loads a source and prepares it asynchronously; the listener's onPrepared
 * usually calls {@link #start()}. {@link #load(String)} prepares a local file at once, for the
 * sound editor, which then uses {@link #seekTo(int)}, {@link #play()} and the durations.
 */
public class MediaPlayerUtil {

    private static final String TAG = "MediaPlayerUtil";
    private static final long PROGRESS_INTERVAL_MS = 100L;

    /** What a player reports. Every method has a default, so a listener overrides what it needs. */
    public interface Listener {
        default void onPrepared() {
        }

        default void onCompletion() {
        }

        /** Buffering percent of a web source; for a {@link PlaybackListener}, the position in ms. */
        default void onProgress(int progress) {
        }

        /** Return true when the error was handled. */
        default boolean onError() {
            return false;
        }
    }

    /** A listener that also gets the buffering percent under its own name. */
    public interface PlayerListener extends Listener {
        default void onBufferingUpdate(int percent) {
        }
    }

    /**
     * A listener of the sound editor: onProgress gets the position in ms while playing, and at
     * the end onRewindRequested is asked first; when it returns true, onCompletion is not called.
     */
    public interface PlaybackListener extends Listener {
        default boolean onRewindRequested() {
            return false;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private MediaPlayer player;
    @Nullable
    private Listener listener;
    @Nullable
    private String source;
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            MediaPlayer p = player;
            if (p == null || !prepared) {
                return;
            }
            if (listener instanceof PlaybackListener && isPlaying()) {
                listener.onProgress(p.getCurrentPosition());
            }
            if (isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    /** Creates the player; the other calls create it too when needed. */
    public void init() {
        ensurePlayer();
    }

    public void initialize() {
        ensurePlayer();
    }

    public void initPlayer() {
        ensurePlayer();
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setPlayerListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    private MediaPlayer ensurePlayer() {
        MediaPlayer p = player;
        if (p != null) {
            return p;
        }
        p = new MediaPlayer();
        p.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        p.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onPrepared();
            }
        });
        p.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            Listener l = listener;
            if (l instanceof PlaybackListener && ((PlaybackListener) l).onRewindRequested()) {
                return;
            }
            if (l != null) {
                l.onCompletion();
            }
        });
        p.setOnBufferingUpdateListener((mp, percent) -> {
            Listener l = listener;
            if (l instanceof PlayerListener) {
                ((PlayerListener) l).onBufferingUpdate(percent);
            }
            if (l != null && !(l instanceof PlaybackListener)) {
                l.onProgress(percent);
            }
        });
        p.setOnErrorListener((mp, what, extra) -> {
            NiuLog.warn(TAG, "play error " + what + "/" + extra + " for " + source);
            prepared = false;
            return listener != null && listener.onError();
        });
        player = p;
        return p;
    }

    /** Loads [url] (web or file) and prepares it in the background; onPrepared follows. */
    public void play(String url) throws IOException {
        MediaPlayer p = ensurePlayer();
        p.reset();
        prepared = false;
        source = url;
        p.setDataSource(url);
        p.prepareAsync();
    }

    /** Loads a local file and prepares it at once (onPrepared is called before this returns). */
    public void load(String path) throws IOException {
        MediaPlayer p = ensurePlayer();
        p.reset();
        prepared = false;
        source = path;
        p.setDataSource(path);
        p.prepare();
        prepared = true;
    }

    /** Starts or resumes the prepared source. */
    public void start() {
        MediaPlayer p = player;
        if (p == null || !prepared) {
            return;
        }
        p.start();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void play() {
        start();
    }

    /** Pauses at the current position (the source stays prepared). */
    public void stop() {
        MediaPlayer p = player;
        handler.removeCallbacks(progressTask);
        if (p != null && prepared && p.isPlaying()) {
            p.pause();
        }
    }

    /** Back to the start of the source, paused. */
    public void rewind() {
        stop();
        seekTo(0);
    }

    public void seekTo(int positionMs) {
        MediaPlayer p = player;
        if (p != null && prepared) {
            p.seekTo(positionMs);
        }
    }

    /** Drops the source; the player can load another. */
    public void reset() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        MediaPlayer p = player;
        if (p != null) {
            p.reset();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        MediaPlayer p = player;
        player = null;
        if (p != null) {
            p.release();
        }
    }

    public boolean isPlaying() {
        MediaPlayer p = player;
        try {
            return p != null && prepared && p.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The position in ms; 0 when nothing is prepared. */
    public int getPosition() {
        MediaPlayer p = player;
        return p != null && prepared ? p.getCurrentPosition() : 0;
    }

    /** The length of the source in ms; 0 when nothing is prepared. */
    public int getDuration() {
        MediaPlayer p = player;
        return p != null && prepared ? p.getDuration() : 0;
    }

    public float getDurationSeconds() {
        return getDuration() / 1000f;
    }

    /** The number of audio samples of the loaded file (length times sample rate); 0 when unknown. */
    public long getSampleCount() {
        if (source == null) {
            return 0;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(source);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")
                        && format.containsKey(MediaFormat.KEY_DURATION)
                        && format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    long durationUs = format.getLong(MediaFormat.KEY_DURATION);
                    int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    return durationUs * sampleRate / 1_000_000L;
                }
            }
        } catch (IOException e) {
            NiuLog.printStackTrace(e);
        } finally {
            extractor.release();
        }
        return 0;
    }
}
