/* Stand-in for GSYVideoPlayer's rotation helper (see GSYVideoManager): turns the page between portrait and landscape. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class OrientationUtils {

    private Activity activity;
    private boolean enable = true;
    private int screenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYVideoView player) {
        this.activity = activity;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    /** Portrait becomes landscape and landscape portrait. */
    public void resolveByClick() {
        if (activity == null) {
            return;
        }
        screenType = screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(screenType);
    }

    /** The orientation the page is turned to: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or PORTRAIT (1). */
    public int getScreenType() {
        return screenType;
    }

    /** The rotation the helper applies (here: its screen type). */
    public int getOrientationOption() {
        return screenType;
    }

    public void releaseListener() {
        activity = null;
    }
}
