/*
 * Carries an event type code and the bound car's CarManageBean; both are fixed at construction.
 */
package com.vallaren.cloud.event;

import com.vallaren.cloud.bean.CarManageBean;

/**
 * 车辆已绑定
 */
public class CarBoundEvent {

    public final int eventType;
    public final CarManageBean carManageBean;

    public CarBoundEvent(int eventType, CarManageBean carManageBean) {
        this.eventType = eventType;
        this.carManageBean = carManageBean;
    }
}
