/*
 * Factory contract that returns a FrameManager for frameCount frames, which reports loaded frames
 * to the given listeners.
 */
package me.nereo.video_cover.utils.creator;

import app.frame.FrameListener;
import me.nereo.video_cover.utils.manager.FrameManager;

import java.util.ArrayList;

public interface TaskCreator {
    FrameManager createTask(int frameCount, ArrayList<FrameListener> listeners);
}
