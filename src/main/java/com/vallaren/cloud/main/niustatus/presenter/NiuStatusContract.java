/*
 * Declares two callback interfaces that a vehicle status screen implements so that results can be
 * pushed to it. The first carries display commands for the car's info, state, battery, details,
 * track, riding mode, SN, dialogs, loading and offline state. The second carries result callbacks
 * for the data around the car: unread messages, the current car, tire pressure, state cards,
 * navigation tips, ads, pet data, BLE connection details and car-list changes. Because the second
 * extends MapContract.MapReadyListener, whoever implements it also receives map readiness. Neither
 * interface holds any state.
 */
package com.vallaren.cloud.main.niustatus.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.base.BaseView;
import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.bean.CardAdsBean;
import com.vallaren.cloud.bean.NavTipsBean;
import com.vallaren.cloud.bean.StatusUpdatedBean;
import com.vallaren.cloud.bean.pet.PetDataBean;
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2;
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo;
import com.vallaren.cloud.modules.message.bean.UnreadMessageBean;
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean;

import java.util.List;

public interface NiuStatusContract {

    /**
     * Every method here is void: the implementer only draws what it is handed and returns nothing
     * to the caller.
     */
    interface Presenter extends BaseView {

        /**
         * The extra string is passed through with the car bean unchanged; nothing in this contract
         * constrains its content.
         */
        void showCarInfo(@NonNull CarManageBean carManageBean, String extra);

        /**
         * 显示空状态
         */
        void showEmptyState();

        /**
         * 显示刷新状态
         */
        void showRefreshing();

        /**
         * 显示Toast
         */
        void showToast(String msg);

        /**
         * 显示消息
         */
        void showMessage(String msg);

        /**
         * This sits beside showToast and showMessage, which take the same String type.
         */
        void showError(String message);

        /**
         * 显示车辆状态
         *
         * @param carManageBean 车辆信息
         */
        void showCarState(@NonNull CarManageBean carManageBean);

        /**
         * 显示车电量信息
         */
        void showCarBattery(@NonNull CarManageBean carManageBean, boolean enableOnline);

        /**
         * 显示车具体状态
         */
        void showCarStatus(@NonNull CarManageBean carManageBean);

        /**
         * 显示车详细信息
         *
         * @param carManageBean 参数
         */
        void showCarDetails(@NonNull CarManageBean carManageBean);

        /**
         * 显示对话框
         */
        void showDialog(@NonNull String title, @NonNull String message, boolean addCancelBtn);

        /**
         * 关闭对话框
         */
        void dismissDialog();

        /**
         * 隐藏刷新状态
         */
        void hideLoading();

        /**
         * 显示车轨迹
         */
        void showCarTrack(@NonNull CarManageBean carManageBean);

        /**
         * 显示定位功能是否有效
         *
         * @param available boolean
         */
        void setLocationVisible(boolean available);

        /**
         * 显示当前SN
         */
        void showSn(String currentSn);

        /**
         * This receives the whole car bean rather than a mode value, so the implementer reads the
         * mode from it.
         */
        void showRidingMode(@NonNull CarManageBean carBean);

        /**
         * 显示离线状态
         */
        void onDeviceOffline();

        /**
         * 显示卡片通知
         */
        void showCardNotice(String sn);
    }

    /**
     * Many callbacks here carry the SN of the vehicle they belong to, so an implementer can
     * compare it against the car it currently shows.
     */
    interface View2 extends MapContract.MapReadyListener {

        /**
         * messageNotice may be null, and the SN stays non-null-annotated only by convention here,
         * so implementers should handle a null notice for a valid SN.
         */
        void onRequestCarUnReadMessageCallback(String sn, @Nullable UnreadMessageBean messageNotice);

        /**
         * 清除所有数据
         */
        void onDataCleared();

        /**
         * 显示车信息
         */
        void showGuestUserTipsExpired(@NonNull CarManageBean carManageBean, boolean expired);

        /**
         * 显示车状态卡片
         */
        void onCurrentCarChanged(@Nullable CarManageBean carManageBean, boolean addedNewDevice, boolean refresh);

        /**
         * 显示胎压卡片
         */
        void showTirePressure(@Nullable BindedTirePressureBean bindTpmsBean, boolean alwaysShow, boolean scrollToFront);

        /**
         * 更新卡片
         */
        void showStateCards(@NonNull String targetSn, @NonNull List<NiuStateCardBean2> cards, boolean filterEmpty);

        /**
         * 导航提示
         */
        void showNavTips(String targetSn, @Nullable List<NavTipsBean> tips);

        /**
         * 显示广告卡片信息
         */
        void showAds(@Nullable List<CardAdsBean> data);

        /**
         * Takes no arguments, so the implementer must rebuild its panels from state it already
         * holds.
         */
        void restorePanels();

        void onDataReady();

        void showStatusUpdate(@NonNull StatusUpdatedBean updatedBean);

        /**
         * 宠物卡片
         */
        void showPetData(@Nullable PetDataBean petBean);

        /**
         * 蓝牙连接详细状态
         */
        void onRequestBleConnectInfoCallback(@NonNull String mSn, @Nullable BleConnectInfo connectInfo);

        /**
         * Only the SN arrives; the device list itself has to be read from wherever the implementer
         * keeps it.
         */
        void onExtDeviceListCallback(@NonNull String targetSn);

        /**
         * success reports whether the list load worked, and refresh is passed separately, so a
         * failed load can still be a refresh.
         */
        void onCarListChanged(boolean success, boolean refresh);

        /**
         * The two voltage flags arrive together for one SN.
         */
        void setSnState(@NonNull String sn, boolean gearVoltage, boolean controlVoltage);

        /**
         * Both sn and deadLine may be null, while remainingTime is a plain int with no null case.
         */
        void onRequestCarSmartServiceStatusCallback(@Nullable String sn, @Nullable String deadLine, int remainingTime);

        /**
         * carBean may be null when the details are missing, while extra is always non-null.
         */
        void onRequestScooterDeviceDetailsCallback(@Nullable CarManageBean carBean, @NonNull String extra);

        /**
         * False while the page shows; the presenter drops results once it is gone.
         */
        boolean isViewFinished();
    }

}
