/*
 * Shows an introduction page whose right title action either opens a novice course for the device
 * serial passed in the intent or returns to the main screen; the left title click and back also go
 * to the main screen.
 */
package com.vallaren.cloud.launch;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseActivityNew;
import com.vallaren.cloud.product.ProductTypes;
import com.vallaren.cloud.modules.carmanager.M2sNoviceCourseActivity;
import com.vallaren.cloud.navigation.ActivityNavigator;

public class NiuCoverIntroduceActivity extends BaseActivityNew {

    private void openNoviceCourse(final String sn) {
        M2sNoviceCourseActivity.Companion.start(this, sn);
    }

    @Override
    protected int getLayoutId() {
        // Sets the window style as a side effect before handing back the layout.
        initWindowStyle();
        return R.layout.niu_cover_introduce_activity;
    }

    @Override
    @NonNull
    protected String getPageTitle() {
        return getString(R.string.PN_19);
    }

    @Override
    protected void initViews() {
        hideLeftTitle();
        setRightTitle(getString(R.string.BT_03));
    }

    @Override
    protected void onLeftClick(View v) {
        super.onLeftClick(v);
        ActivityNavigator.toMainActivity(getApplicationContext());
    }


    @Override
    protected void onRightTitleClick(final TextView view) {
        String type = getIntent().getStringExtra("type");
        final String sn = getIntent().getStringExtra("sn");
        // Both extras may be absent; a null or empty sn falls back to the main screen even for a
        // qualifying type, while the course opens 500 ms later through the view's message queue.
        if (ProductTypes.hasNoviceCourse(type) && sn != null && sn.length() > 0) {
            view.postDelayed(() -> openNoviceCourse(sn), 500);
        }else {
            ActivityNavigator.toMainActivity(getApplicationContext());
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityNavigator.toMainActivity(getApplicationContext());
    }

}
