/*
 * Adjusts the GIF pull-to-refresh header from GifRefreshHeader, narrowing its view to 15 dp and
 * giving it a 20 dp bottom margin.
 */
package com.vallaren.cloud.modules.tirepressure.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallaren.utils.DensityUtils;

import app.refresh.GifRefreshHeader;

public class TireMonitorItemAdapter extends GifRefreshHeader {

    public TireMonitorItemAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public View createHeaderView(ViewGroup container) {
        View view = super.createHeaderView(container);
        int width = DensityUtils.dpToPx(view.getContext(), 15);
        int btmMargin = DensityUtils.dpToPx(view.getContext(), 20);
        // The header view's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.bottomMargin = btmMargin;
        view.setLayoutParams(params);
        return view;
    }
}
