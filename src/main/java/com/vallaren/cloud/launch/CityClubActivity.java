/*
 * Screen with a title and a right-hand header button labelled from BT_03; the window style is
 * applied when the base class asks for the layout id, and tapping the button calls
 * Navigator.openCityClub with the application context.
 */
package com.vallaren.cloud.launch;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.utils.Navigator;

/**
 * 城市俱乐部
 */
public class CityClubActivity extends BaseActivityNew {

    @Override
    protected int getLayoutId() {
        applyWindowStyle();
        return R.layout.city_club_activity;
    }

    @NonNull
    @Override
    protected String getTitleText() {
        return getString(R.string.PN_125);
    }

    @Override
    protected void initViews() {
        showRightButton();
        setRightButtonText(getString(R.string.BT_03));
    }

    @Override
    protected void onRightButtonClick(TextView textView) {
        Navigator.openCityClub(getApplicationContext());
    }
}
