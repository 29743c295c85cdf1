/*
 * Builds a DefaultFrameManager sized to the requested frame count and gives it a single
 * FrameListener that fans each onFrameLoaded event out to every listener in the supplied list, so
 * callers get one FrameManager while all their listeners hear each frame.
 */
package me.nereo.video_cover.utils.creator;

import app.frame.FrameListener;
import me.nereo.video_cover.utils.manager.DefaultFrameManager;
import me.nereo.video_cover.utils.manager.FrameManager;

import java.util.ArrayList;

public class ProcessorCreator implements TaskCreator {

    @Override
    public FrameManager createTask(int frameCount, final ArrayList<FrameListener> listeners) {
        DefaultFrameManager frameManager = new DefaultFrameManager(frameCount);
        // forward every frame event to all registered listeners
        frameManager.setFrameListener(new FrameListener() {
            @Override
            public void onFrameLoaded(int index, int outWidth, int outHeight, long ts, long time) {
               // The list is read at each event, so listeners added to it after createTask returns
               // are also called.
               for(FrameListener l : listeners){
                   l.onFrameLoaded(index, outWidth, outHeight, ts, time);
               }
            }
        });

        return frameManager;
    }
}
