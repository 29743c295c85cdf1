/*
 * Groups the store page's two map contracts: a listener side that receives marker taps and
 * location changes, and a view side, which ServiceStoreMapPresenter implements, that draws,
 * selects and removes branch markers and the user's position.
 */
package com.vallaren.cloud.modules.servicestore;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.map.MapContract;

import java.util.List;

public interface ServiceStoreContract
{
    interface ServiceStoreContractListener extends MapContract.MapFinishableView
    {

        /**
         * 点击网点图标的 marker 回调
         */
        void onMarkerSelected(BranchesListBean item);

        /**
         * 定位位置改变的回调
         */
        void onMapLocationChanged(double lat, double lng);

    }

    interface ServiceStoreContractView extends MapContract.MapPresenterView {

        void showSelectedBranch(BranchesListBean mBranchesListBean);

        void removeBranchMarkers(List<BranchesListBean> branchesListBeanList);

        /**
         * 移动到用户位置并设置Marker
         */
        void showUserLocation();

        /**
         * A selectPosition below zero draws every branch unselected; otherwise that index is drawn
         * selected, and setDotByState only decides whether the camera moves to it.
         */
        void showBranchMarkers(List<BranchesListBean> branchesListBeans, int selectPosition, boolean setDotByState);

        void clearMarkers();

    }
}
