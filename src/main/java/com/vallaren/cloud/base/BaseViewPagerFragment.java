/*
 * Base for ViewPager pages that turns the pager's user-visible hint into onVisible, onHidden and
 * onFirstHidden calls, and counts load attempts through tryLoadData. tryLoadData is reached from
 * onActivityCreated and from the first visible hint. The first of these calls only marks data as
 * loaded, and each later one calls onReload. The base class's lazy visibility dispatch still runs
 * through super.setUserVisibleHint.
 */
package com.vallaren.cloud.base;

import android.os.Bundle;

public abstract class BaseViewPagerFragment extends BaseFragmentNew {

    protected boolean lazyLoadPending = true;
    private boolean dataLoaded;
    private boolean hideNotifyPending = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    /**
     * Example: onActivityCreated sets dataLoaded with no callback; the first visible hint then
     * calls onReload. It is synchronized so that two callers cannot both take the first branch.
     */
    public synchronized void tryLoadData() {
        if(dataLoaded) {
            onReload();
        } else {
            dataLoaded = true;
        }
    }

    public void onFirstHidden() {}

    public void onHidden() {

    }

    public void onReload() {

    }

    public void onVisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first visible hint goes to tryLoadData instead of onVisible.
            if (lazyLoadPending) {
                lazyLoadPending = false;
                tryLoadData();
            } else {
                onVisible();
            }
        } else {
            // The first false hint calls onFirstHidden; later ones call onHidden.
            if(hideNotifyPending){
                hideNotifyPending = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }
}
