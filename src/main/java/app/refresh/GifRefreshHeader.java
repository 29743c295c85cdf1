/*
 * Supplies the header view for a pull-to-refresh container. It inflates a layout holding a
 * GifView, hides the GIF until refreshing starts, shows it on onRefresh and hides it again on
 * onFinish. createHeaderView must run before onRefresh or onFinish, since those use the gifView
 * field it sets.
 */
package app.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.GifView;
import com.vallaren.cloud.view.pulltorefresh.horizontal.RefreshHeader;

/**
 * 刷新头部View
 */
public class GifRefreshHeader implements RefreshHeader {

    private final Context context;
    private GifView gifView;

    public GifRefreshHeader(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public View createHeaderView(ViewGroup container) {
        // Passing false returns the inflated root without attaching it, and container is used only
        // to build its layout params.
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.common_loading_refresh_header, container, false);
        gifView = (GifView) headerView.findViewById(R.id.progressbar);
        gifView.setVisibility(View.INVISIBLE);
        return headerView;
    }

    @Override
    public void onPull(float distance, float percent, View refreshHead) {
    }

    @Override
    public void onRefresh(View refreshHead) {
        gifView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart(View refreshHead) {

    }

    @Override
    public void onFinish(int dragPosition, View refreshHead) {
        gifView.setVisibility(View.INVISIBLE);
    }
}
