/*
 * Builds the list-mode screen of the service store: a search bar that opens SearchShopActivity,
 * and a DistanceSiteSortFragment child placed in R.id.container. Values set through setCarType and
 * setSortType reach the child only inside addSortFragment, which runs from onContentViewCreated.
 * Those setters must therefore be called before the view is created to take effect. The branch
 * data lives in the child and is read back through getBranchesList.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.modules.servicestore.SearchShopActivity;
import com.vallaren.utils.ColorUtils;
import com.vallaren.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import config.ThemeManager;
import app.shape.ShapeDrawableFactory;

public class ServiceSiteListModeFragment extends BaseServiceStoreListFragment {

    /**
     * Assigned in addSortFragment; until then getBranchesList returns null.
     */
    private DistanceSiteSortFragment distanceSortFragment;
    private final ArrayList<ListModeFragment> childFragments = new ArrayList<>();

    //这里的值传递给DistanceSiteSortFragment。排序
    protected String carType = "";
    private int sortType = 0;

    private LinearLayout searchLayout;
    private RelativeLayout searchButtonLayout;
    private LinearLayout rootLayout;


    private void updateThemeColors() {
        // Dark theme recolors the search strip, the root and a 20dp-rounded search button. Light
        // theme only gives the button a rounded white fill and leaves both layouts with their own
        // backgrounds.
        if (ThemeManager.Companion.getInstance().isDark()) {
            int bgColor = ColorUtils.INSTANCE.getColor(R.color.app_bg_dark);
            searchLayout.setBackgroundColor(bgColor);
            searchButtonLayout.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(
                    DensityUtil.dpToPx(getApp(), 20), ColorUtils.INSTANCE.getColor(R.color.niu_dark)));
            rootLayout.setBackgroundColor(bgColor);
        } else {
            int bgColor = ColorUtils.INSTANCE.getColor(R.color.i_white);
            searchButtonLayout.setBackground(ShapeDrawableFactory.INSTANCE.createSolidDrawable(
                    DensityUtil.dpToPx(getApp(), 20), bgColor));
        }
    }

    private void openSearchActivity(View view) {
        Intent mIntent = new Intent(getApp(), SearchShopActivity.class);
        // Passes the fixed type 1, the current store type and the pick mode on to the search
        // screen.
        mIntent.putExtra("type", 1);
        mIntent.putExtra("_mode", serviceStoreType);
        mIntent.putExtra("isPickMode", pickMode);
        startActivity(mIntent);
    }

    @Override
    protected void onViewReleased() {
        // Drops the click listener set in initListeners, which relies on searchButtonLayout having
        // been found in onContentViewCreated.
        searchButtonLayout.setOnClickListener(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_site_sort;
    }

    @Override
    protected void onContentViewCreated(@NonNull View convertView, Bundle savedInstanceState) {
        rootLayout = convertView.findViewById(R.id.rootLayout);
        searchLayout = convertView.findViewById(R.id.ll_search);
        searchButtonLayout = convertView.findViewById(R.id.rl_search);
        TextView searchButtonTextView = convertView.findViewById(R.id.tv_search);
        searchButtonTextView.setText(R.string.C_41_C_44);
        updateThemeColors();
        addSortFragment();
    }

    @Override
    public void refreshIfAdded() {
        super.refreshIfAdded();
        for (BaseServiceStoreListFragment child : childFragments) {
            child.refreshIfAdded();
        }
    }

    @Override
    protected void initListeners() {
        searchButtonLayout.setOnClickListener((v) -> openSearchActivity(v));
    }

    public List<BranchesListBean> getBranchesList() {
        return distanceSortFragment != null ? distanceSortFragment.getBranches() : null;
    }

    protected void addSortFragment() {
        // After the fragment is recreated, the child manager may already hold a restored instance
        // under the simple class name; reusing it avoids stacking a second copy in the container.
        Fragment existing = getChildFragmentManager().findFragmentByTag(DistanceSiteSortFragment.class.getSimpleName());
        distanceSortFragment = existing instanceof DistanceSiteSortFragment
                ? (DistanceSiteSortFragment) existing : new DistanceSiteSortFragment();
        // Settings are pushed on every call, including onto a reused instance.
        distanceSortFragment.setSortOrder(sortType);
        distanceSortFragment.setServiceStoreType(serviceStoreType);
        distanceSortFragment.setPickMode(pickMode);
        distanceSortFragment.setVehicleType(carType);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Adds the child only when the instance is neither added nor registered under its tag;
        // otherwise it is shown again.
        if (!distanceSortFragment.isAdded()
                && getChildFragmentManager().findFragmentByTag(distanceSortFragment.getClass().getSimpleName()) == null) {
            transaction.add(R.id.container, distanceSortFragment, distanceSortFragment.getClass().getSimpleName());
        } else {
            transaction.show(distanceSortFragment);
        }
        // Allows committing after the state has been saved, at the cost that this change can be
        // lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setStoreTag(String tag) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
