package com.vallaren.cloud.manager;

import com.vallaren.cloud.utils.http.ResponseCallback;

/**
 * 车辆列表与命名：车辆列表在 {@link CarManager} 中
 */
public final class CarRepository {

    private CarRepository() {
    }

    /** The app's car list (addCar, refreshCarList ...). */
    public static CarManager getInstance() {
        return CarManager.getInstance();
    }

    /** Names the newly bound car [sn] [name] on the server. */
    public static void bindCar(String name, String sn, ResponseCallback<String> callback) {
        CarManager.setScooterName(name, sn, callback);
    }
}
