/*
 * Lets the user pick a mock location by long-pressing a map, then save or clear it. initViews
 * builds the map presenter, onCreateContent attaches its view, and the pause, resume, save-state
 * and destroy callbacks are forwarded to it. A long press drops a marker, records the coordinates
 * and enables the save button. Tapping that button writes the point to MapPointStore and closes
 * the screen. The right title action clears the stored point and disables the button again.
 */
package com.vallaren.cloud.system;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.map.MapPresenterFactory;
import com.vallaren.cloud.map.ShowMapPresenter;
import com.vallaren.cloud.map.bean.MarkersBean;
import com.vallaren.cloud.store.MapPointStore;
import com.vallaren.cloud.utils.ClickUtils;

import maplistener.MapEventListener;
import maplistener.MapLifecycleListener;

import com.vallaren.log.NiuLog;

import toast.ToastUtils;

public class TestMapPointActivity extends BaseActivityNew implements View.OnClickListener, MapEventListener.MapLongClickListener, MapLifecycleListener {
    /**
     * Last long-pressed longitude; it stays 0.0 until onMapLongClick sets it.
     */
    private double mTLng;
    private TextView mPointView;
    /**
     * onCreateContent uses this without a null check, so it depends on initViews running first.
     */
    ShowMapPresenter mMapPresenter;
    private double mTLat;


    @Override
    protected int getLayoutResId() {
        return R.layout.test_map_point;
    }

    @Override
    @NonNull
    protected String getRightTitle() {
        return "清空";
    }

    @Override
    @NonNull
    protected String getTitleText() {
        return "模拟定位";
    }


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        mMapPresenter.initMapView(findViewById(R.id.rootContentView), savedInstanceState);
    }

    @Override
    protected void initViews() {
        mPointView = findViewById(R.id.map_point);
        mMapPresenter = new ShowMapPresenter(new MapPresenterFactory().createMap(this));
        // Disabled until a long press supplies coordinates, so the default 0.0, 0.0 can't be
        // saved.
        mPointView.setEnabled(false);
    }

    @Override
    protected void bindListeners() {
        mPointView.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Drops taps that isFastClick reports as too quick, which avoids a double save and finish.
        if (ClickUtils.isFastClick()) return;
        if (view.getId() == R.id.map_point) {
            MapPointStore.getInstance().saveMockLocation(mTLat, mTLng);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapPresenter != null) {
            mMapPresenter.onDestroy();
        }
    }

    @Override
    protected void onRightTitleClick(TextView rightTitle) {
        // The last picked coordinates stay in the fields, but the disabled button forces a new
        // long press before saving again.
        MapPointStore.getInstance().clearMockLocation();

        ToastUtils.show("已清空");
        mPointView.setEnabled(false);
    }

    @Override
    public void onMapLongClick(double tLat, double tLng) {
        if (mMapPresenter != null) {
            // Shows a marker at the pressed point; the coordinates below are recorded even if the
            // presenter is null.
            mMapPresenter.addMarker2(new MarkersBean(0.5f, 1, tLat, tLng,R.mipmap.ic_map_location_point));
        }
        this.mTLat = tLat;
        this.mTLng = tLng;
        mPointView.setEnabled(true);
        NiuLog.debug("MapPointActivity", "onMapLongClick mTLat=" + mTLat + "=mTLng=" + mTLng);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapPresenter != null) {
            mMapPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapPresenter != null) {
            mMapPresenter.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapPresenter != null) {
            mMapPresenter.onSaveInstanceState(outState);

        }
    }


}
