/*
 * Keeps each car's bound front and rear tire pressure devices and their units in step across the
 * in-memory car record, the cache and registered listeners. bindDevice, unbindDevice and
 * updateUnits each look the car up by sn through CarManager and edit the BindedTirePressureBean it
 * holds in place. Each then marks that bean refreshed, pushes its device ids, type and pressure
 * unit to CacheManager, and calls every listener. bindDevice and unbindDevice also post a
 * CarManageEvent on the default EventBus, while notifyCarBindingChanged only fans out to
 * listeners. All state lives in the single shared instance that getInstance returns.
 */
package com.vallaren.cloud.modules.tirepressure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.bean.CarManageBean;
import com.vallaren.cloud.cache.CacheManager;
import com.vallaren.cloud.manager.CarManager;
import com.vallaren.cloud.modules.tirepressure.bean.BindedTirePressureBean;
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean;
import com.vallaren.cloud.modules.tirepressure.data.TirePressureRepository;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

import event.CarManageEvent;

/**
 * 轮胎胎压相关管理类
 */
public class TirePressureManager {

    /**
     * 胎压管理数据变化监听器
     */
    public interface TirePressureListener {
        /**
         * 轮胎胎压设备绑定成功
         */
        default void onBindSuccess(@NonNull String sn, @NonNull String deviceId, String position){
        }

        /**
         * 轮胎胎压设备解绑成功
         */
        default void onUnBindSuccess(@NonNull String sn, @NonNull String deviceId, String position){
        }


        /**
         * 轮胎胎压单位变化
         */
        default void onUnitChanged(@NonNull String sn, String pressureUnit, String temperatureUnit){
        }

        /**
         * 车辆绑定的胎压设备关系变化
         */
        default void onBindingChanged(@NonNull CarManageBean carManageBean, @Nullable BindedTirePressureBean bindedTirePressureBean) {
        }
    }

    /**
     * Registered callbacks, called in the order they were added; addListener keeps each listener
     * at most once, as judged by equals.
     */
    private final LinkedList<TirePressureListener> listeners = new LinkedList<>();

    private static TirePressureManager instance;

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static TirePressureManager getInstance() {
        if (instance == null) {
            synchronized (TirePressureManager.class) {
                if (instance == null) {
                    instance = new TirePressureManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存到缓存
     */
    private void saveToCache(BindedTirePressureBean bindedTirePressureBean, String sn) {
        // Only the pressure unit is passed here, taken from front with a fallback to rear; the
        // temperature unit is not part of this call.
        CacheManager.INSTANCE.updateTirePressureIds(sn
                , bindedTirePressureBean.getFrontDeviceId()
                , bindedTirePressureBean.getRearDeviceId()
                , bindedTirePressureBean.getDeviceTypeValue()
                , bindedTirePressureBean.getDevicePressureUnit());
    }

    /**
     * 绑定前后轮胎压设备
     *
     * @param sn       车sn号
     * @param deviceId 胎压deviceId
     * @param position 胎压位置  前轮或后轮
     */
    public void bindDevice(@NonNull String sn, @NonNull String deviceId, String position) {
        // A car unknown to CarManager skips the in-memory and cache update, but listeners and the
        // event below still fire.
        CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
        if (null != carManageBean) {
            // 更新内存中的数据
            BindedTirePressureBean bindedTirePressureBean = carManageBean.getBindedTirePressureBean() instanceof BindedTirePressureBean ? (BindedTirePressureBean) carManageBean.getBindedTirePressureBean() : null;
            // Nothing is created when the car has no binding object yet, so on such a car a
            // binding reaches only the listeners and the event.
            if (null != bindedTirePressureBean) {
                // Any position other than front or rear leaves both slots untouched, yet the bean
                // is still marked refreshed and the cache is rewritten.
                if ("front".equals(position)) {
                    TirePressureBean front = bindedTirePressureBean.getFront();
                    if (null == front) {
                        // A new TirePressureBean starts with empty units and type, so
                        // getDevicePressureUnit falls back to the rear slot until units are set
                        // here.
                        front = new TirePressureBean();
                    }
                    front.setDeviceid(deviceId);
                    bindedTirePressureBean.setFront(front);
                } else if ("rear".equals(position)) {
                    TirePressureBean rear = bindedTirePressureBean.getRear();
                    if (null == rear) {
                        rear = new TirePressureBean();
                    }
                    rear.setDeviceid(deviceId);
                    bindedTirePressureBean.setRear(rear);
                }
                bindedTirePressureBean.setRefresh(true);

                // 保存新绑定的胎压设备deviceId到缓存中
                saveToCache(bindedTirePressureBean, sn);
            }
        }
        for (TirePressureListener listener : listeners) {
            listener.onBindSuccess(sn, deviceId, position);
        }

        // The event needs a car object, so for an unknown sn a bare bean carrying only the sn is
        // posted.
        if (null == carManageBean) {
            carManageBean = new CarManageBean();
            carManageBean.setSn(sn);
        }
        // 通知保存更新
        EventBus.getDefault().post(new CarManageEvent(103, carManageBean));
    }

    /**
     * 解绑前后轮胎压设备
     *
     * @param sn       车sn号
     * @param deviceId 胎压deviceId
     * @param position 胎压位置  前轮或后轮
     */
    public void unbindDevice(@NonNull String sn, @NonNull String deviceId, String position) {
        // 清空胎压设备的前后轮绑定数据
        TirePressureRepository.Companion.getInstance().clearDeviceId(deviceId);

        // The repository clear above runs first and runs whether or not the car is found.
        CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
        if (null != carManageBean) {
            // 更新内存中的数据
            BindedTirePressureBean bindedTirePressureBean = (BindedTirePressureBean) carManageBean.getBindedTirePressureBean();
            if (null != bindedTirePressureBean) {
                // The slot is chosen by matching deviceId, not by position, which only goes to
                // listeners. Front is checked first, so if both slots hold the same id only front
                // is cleared, and an id in neither slot clears nothing but still triggers refresh
                // and the cache write.
                if(deviceId.equals(bindedTirePressureBean.getFrontDeviceId())){
                    bindedTirePressureBean.setFront(null);
                }else if(deviceId.equals(bindedTirePressureBean.getRearDeviceId())){
                    bindedTirePressureBean.setRear(null);
                }

                bindedTirePressureBean.setRefresh(true);

                // 更新胎压设备deviceId到缓存
                saveToCache(bindedTirePressureBean, sn);
            }
        }
        for (TirePressureListener listener : listeners) {
            listener.onUnBindSuccess(sn, deviceId, position);
        }

        // Same fallback as bindDevice; the event here carries code 104 instead of 103.
        if (null == carManageBean) {
            carManageBean = new CarManageBean();
            carManageBean.setSn(sn);
        }
        // 通知保存更新
        EventBus.getDefault().post(new CarManageEvent(104, carManageBean));
    }

    /**
     * 更新单位设置
     *
     * @param sn              车sn号
     * @param pressureUnit    胎压单位
     * @param temperatureUnit 温度单位
     */
    public void updateUnits(@NonNull String sn, String pressureUnit, String temperatureUnit) {
        CarManageBean carManageBean = CarManager.getInstance().getCarBySn(sn);
        if (null != carManageBean) {
            // 更新内存中的数据
            BindedTirePressureBean bindedTirePressureBean = carManageBean.getBindedTirePressureBean() instanceof BindedTirePressureBean ? (BindedTirePressureBean) carManageBean.getBindedTirePressureBean() : null;
            if (null != bindedTirePressureBean) {

                // Units are written only to slots that exist; a missing slot is not created, so a
                // car with no bound device keeps no units.
                TirePressureBean front = bindedTirePressureBean.getFront();
                if(null != front){
                    front.setPressure_unit(pressureUnit);
                    front.setTemperature_unit(temperatureUnit);
                }
                TirePressureBean rear = bindedTirePressureBean.getRear();
                if(null != rear){
                    rear.setPressure_unit(pressureUnit);
                    rear.setTemperature_unit(temperatureUnit);
                }

                bindedTirePressureBean.setRefresh(true);

                // 更新胎压设备数据到缓存
                saveToCache(bindedTirePressureBean, sn);
            }
        }
        // Unlike bind and unbind, no CarManageEvent is posted for a unit change, so listeners are
        // the only notification.
        for (TirePressureListener listener : listeners) {
            listener.onUnitChanged(sn, pressureUnit, temperatureUnit);
        }
    }

    /**
     * 设备绑定前后轮胎压关系变化了，通知监听器
     */
    public void notifyCarBindingChanged(@NonNull CarManageBean carManageBean, @Nullable BindedTirePressureBean bindedTirePressureBean) {
        // Touches no stored state; the binding passed in may be null when the car has none.
        for (TirePressureListener listener : listeners) {
            listener.onBindingChanged(carManageBean, bindedTirePressureBean);
        }
    }

    public void addListener(TirePressureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TirePressureListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }
}
