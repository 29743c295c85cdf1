/*
 * Shows stores on the map from a list held by the host activity instead of fetching them itself.
 * The host must implement ServiceStoreCallback; the reference is taken in onAttach and dropped in
 * onDestroy.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.modules.servicestore.ServiceStoreCallback;
import com.vallaren.utils.NetworkUtils2;

import java.util.List;

public class NearbyNiuMapFragment extends MapModeFragment {

    //门店列表由宿主activity提供
    protected ServiceStoreCallback branchesProvider;


    public NearbyNiuMapFragment() {
        setSourceTag("serviceStoreNearby");
    }
    @Override
    public void onLocationChanged(double latitude, double longitude) {
        // The coordinates are not used; if no provider is set, null is passed to showBranches.
        List<BranchesListBean> branches = null;
        if (branchesProvider != null) {
            branches = branchesProvider.getBranchesList();
        }

        showBranches(branches);
    }

    @Override
    protected void refreshOnResume() {
        super.refreshOnResume();
        //检测网络
        if (!NetworkUtils2.isNetworkConnected(getHostContext())) {
            // Runs after the base refresh, so the no-network notice follows whatever that refresh
            // shows.
            showNoNetwork();
        }
    }


    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement ServiceStoreCallback.
        branchesProvider = (ServiceStoreCallback) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        branchesProvider = null;
    }
}
