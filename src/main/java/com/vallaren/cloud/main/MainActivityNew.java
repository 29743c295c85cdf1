package com.vallaren.cloud.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallaren.cloud.main.myinfo.MyInfoFragmentV4;
import com.vallaren.cloud.main.niustatus.NiuStateFragment;
import com.vallaren.cloud.modules.community.bbs.BbsFragment;
import com.vallaren.cloud.store.LoginStore;
import com.vallaren.cloud.store.ShareSwitchStore;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import java.util.List;

/**
 * MainActivity NewVersion
 */
public class MainActivityNew extends BaseMainActivityNew {

    /**
     * Tag used for the log line written after the startup tab is chosen.
     */
    private static final String LOG_TAG = "MainActivityNewTAG";

    /**
     * The red dot on the my-info tab shows only while logged in and share-switch flag 16 is set.
     * Logged out, it is always hidden. Before the tab view exists, nothing happens.
     */
    @Override
    protected void onMessageRefresh() {
        if (myInfoTabView == null) {
            return;
        }

        if (LoginStore.getInstance().isLoggedIn()) {
            final boolean flag = ShareSwitchStore.getInstance().hasFlag(16);
            myInfoTabView.setRedDotVisible(flag);
        } else {
            myInfoTabView.setRedDotVisible(false);
        }
    }

    /**
     * Only tabs 1 and 4 have fragments, registered in initData. Any other index falls back to tab
     * 1 there.
     */
    @Override
    protected boolean isMainTab(int type) {
        return type == 1 || type == 4;
    }

    /**
     * Bringing this activity back finishes every other activity on the stack.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityStack.instance.finishAllExcept(getClass());
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // No tab counts as current until switchTab runs below.
        currentTabIndex = -1;
        if (savedInstanceState == null) {
            niuStateFragment = new NiuStateFragment();
            myInfoFragment = new MyInfoFragmentV4();
        } else {
            // Reuse the fragments restored by the fragment manager
            final List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null && fragmentList.size() > 0) {
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof NiuStateFragment) {
                        niuStateFragment = (NiuStateFragment) fragment;
                    } else if (fragment instanceof MyInfoFragmentV4) {
                        myInfoFragment = (MyInfoFragmentV4) fragment;
                    }
                }
            }

            if (niuStateFragment == null) {
                niuStateFragment = new NiuStateFragment();
            }
            if (myInfoFragment == null) {
                myInfoFragment = new MyInfoFragmentV4();
            }
        }

        // The community page is not a tab here; the base reloads it on pushed messages.
        bbsFragment = new BbsFragment();

        // Tab keys must match the values accepted by isMainTab.
        tabFragments.put(1, niuStateFragment);
        tabFragments.put(4, myInfoFragment);

        int tabIndex = 1;

        final Intent intent = getIntent();
        if (intent != null) {
            // A restored tab other than 1 wins and is written back into the intent's "index"
            // extra. A restored 1 defers to the extra. For example, saved 4 gives tab 4; saved 1
            // with index=4 gives tab 4; index=3 ends at 1.
            if (savedInstanceState != null) {
                tabIndex = savedInstanceState.getInt("currentTabIndex", 1);
                if (tabIndex != 1) {
                    intent.putExtra("index", tabIndex);
                } else {
                    tabIndex = intent.getIntExtra("index", 1);
                }
            } else {
                tabIndex = intent.getIntExtra("index", 1);
            }

            if (!isMainTab(tabIndex)) {
                tabIndex = 1;
            }
        }

        switchTab(tabIndex);
        NiuLog.info(LOG_TAG, "initValue currentTabIndex=" + currentTabIndex);
    }

    /**
     * The red dot depends on login state, so it is recomputed after every user change.
     */
    @Override
    protected void onUserStateChanged() {
        super.onUserStateChanged();
        onMessageRefresh();
    }
}
