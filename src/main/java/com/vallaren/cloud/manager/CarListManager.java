package com.vallaren.cloud.manager;

import com.vallaren.cloud.main.myinfo.mydevice.MyDeviceBean;
import com.vallaren.cloud.modules.battery.bean.PredictMilesBean;
import com.vallaren.cloud.modules.carmanager.bean.InstallDeviceTypeBean;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.log.NiuLog;

import java.util.List;

/**
 * The car list under the name some screens use: {@link #getInstance()} is the
 * {@link CarManager} that holds it. The static calls are the requests of those screens.
 */
public final class CarListManager {

    private static final String TAG = "CarListManager";

    private CarListManager() {
    }

    public static CarManager getInstance() {
        return CarManager.getInstance();
    }

    /** The device types an accessory can be installed as; same as CarManager.getInstallDeviceType. */
    public static void getInstallDeviceTypes(ResponseCallback<InstallDeviceTypeBean> callback) {
        CarManager.getInstallDeviceType(callback);
    }

    /**
     * The predicted range of the car. The given code has no address for this request, so the
     * callback gets an error.
     */
    public static void getPredictMiles(ResponseCallback<PredictMilesBean> callback, String sn) {
        unavailable("getPredictMiles", callback);
    }

    /** Saves the range prediction inputs; no address in the given code, so the callback gets an error. */
    public static void savePredictParams(ResponseCallback<Integer> callback, String sn, String load, String volume,
                                         String mode, String temp) {
        unavailable("savePredictParams", callback);
    }

    /** The user's devices for the smart service; no address in the given code, so the callback gets an error. */
    public static void requestDeviceList(ResponseCallback<List<? extends MyDeviceBean>> callback) {
        unavailable("requestDeviceList", callback);
    }

    private static void unavailable(String request, ResponseCallback<?> callback) {
        NiuLog.warn(TAG, request + ": no server address for this request");
        if (callback != null) {
            callback.onError("", -1);
        }
    }
}
