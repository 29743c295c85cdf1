package com.view.banner.util;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Banner helpers. */
public final class BannerUtils {
    private BannerUtils() {
    }

    /** Clips [view] to rounded corners of [radius] px. */
    public static void setBannerRound(View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** The data position of adapter position [position] when the banner loops with [increaseCount] extra pages. */
    public static int getRealPosition(boolean isIncrease, int position, int realCount) {
        if (realCount == 0) {
            return 0;
        }
        int real = isIncrease ? (position - 1 + realCount) % realCount : position % realCount;
        return real < 0 ? real + realCount : real;
    }
}
