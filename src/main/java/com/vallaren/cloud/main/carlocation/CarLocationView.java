/*
 * Callbacks the car-location screen provides to CarLocationPresenter: getCarSn, store and
 * treasure-point selections, the treasure entrance, and the finished check from ViewFinishable.
 * onServiceStoreSelected can receive null when a non-store marker is tapped.
 */
package com.vallaren.cloud.main.carlocation;

import androidx.annotation.NonNull;

import com.vallaren.cloud.base.ViewFinishable;
import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.bean.TreasurePointBean;

public interface CarLocationView extends ViewFinishable {

     @NonNull
     String getCarSn();

     /**售后服务点击事件*/
     void onServiceStoreSelected(BranchesListBean storeDetailInfo);

     void showTreasureEntrance();

     /**寻宝车开启寻宝寻车的点*/
     void onTreasurePointSelected(TreasurePointBean.UserSurprised userSurprised);


}
