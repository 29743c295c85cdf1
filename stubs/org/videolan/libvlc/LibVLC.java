/*
 * Stand-in for LibVLC (org.videolan.android:libvlc-all), whose native player cannot load on the
 * JVM: players and renderers are not rebuilt. These classes keep the player's state (media,
 * playing, scale, attached views) and draw nothing.
 */
package org.videolan.libvlc;

import android.content.Context;

public class LibVLC {

    private final Context context;
    private boolean released;

    public LibVLC(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getAppContext() {
        return context;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
