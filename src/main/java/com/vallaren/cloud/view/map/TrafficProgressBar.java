/*
 * A frame layout that inflates a traffic bar layout holding a TmcBarView and a thumb image, then
 * forwards route traffic to the bar. updateTraffic passes the segments and the total length,
 * attaches the thumb as the car view, and moves the cursor only after the bar has been laid out.
 */
package com.vallaren.cloud.view.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallaren.cloud.R;

import java.util.List;

public class TrafficProgressBar extends FrameLayout {
    private TmcBarView tmcBarView;
    private ImageView thumbView;

    public TrafficProgressBar(Context context) {
        this(context, null);
    }

    public TrafficProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        try {
            // Inflated without a parent and then added, so the frame gives the content its default
            // layout params.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.map_nav_view_trafficbar, null);
            addView(contentView);
            tmcBarView = contentView.findViewById(R.id.tbvView);
            thumbView = contentView.findViewById(R.id.thumbView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void updateTraffic(int totalLength, int limitLen, List<TrafficSegment> list) {
        try {
            tmcBarView.setTrafficData(list, totalLength);
            tmcBarView.setCarView(thumbView);
            // Before the first layout, the height is 0, so only the data and the car view are
            // stored; limitLen is used only once the bar has a height.
            if (tmcBarView.getHeight() > 0) {
                tmcBarView.setCursorPos(limitLen);
                tmcBarView.invalidate();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
