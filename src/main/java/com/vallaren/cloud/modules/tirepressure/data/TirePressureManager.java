/*
 * Keeps the latest reading per registered tire sensor and drives the beacon parser's lifecycle.
 * switchCurrentCar must first set the car serial and register the front and rear sensor ids,
 * because readings are ignored while the serial is empty or the sensor has no map entry. Parsed
 * beacons arrive through the listener callbacks, replace the sensor's entry, are pushed to the
 * data listener and, for normal readings, are posted to the server. A handler on the main looper
 * re-runs a timeout sweep every 10 seconds and removes the scan filter 5 seconds after stop. The
 * sweep drops readings older than 5 minutes and reports each one as a disconnect.
 */
package com.vallaren.cloud.modules.tirepressure.data;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallaren.cloud.ble.ibeacon.BeaconRangeProcessor;
import com.vallaren.cloud.manager.ServiceApi;
import com.vallaren.cloud.utils.http.HttpCallback;
import com.vallaren.log.Logger2;
import com.vallaren.utils.ActivityStack;
import com.vallaren.utils.SoftHandler;
import api.ApiResult;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TirePressureManager implements SoftHandler.MessageListener, BeaconTirePressureListener {

    private static final String TAG = "f";
    private static final int MSG_CHECK_TIMEOUT = 0x01;
    private static final int MSG_STOP_SCAN = 0x02;
    private static TirePressureManager INSTANCE;

    static String getTag() {
        return TAG;
    }

    private void notifyDataChanged(TirePressureData tirePressureData) {
        if (dataListener != null) {
            dataListener.onTirePressureDataChanged(tirePressureData);
        }
    }

    private String currentSn = "";
    private final ConcurrentHashMap<String, TirePressureData> sensorDataMap = new ConcurrentHashMap<>();
    /**
     * Shared sentinel, compared by identity, that registers a sensor before any fresh reading
     * exists; the timeout sweep and removal by serial skip it.
     */
    private final TirePressureData PLACEHOLDER_DATA = new TirePressureData();
    private TirePressureDataListener dataListener;
    private final SoftHandler handler;
    private TirePressureBeaconParser beaconParser;

    /**
     * 根据当前设备ID匹配传感器
     */
    @Nullable
    private String findSensorKey(String deviceId) {
        // Accepts an exact key, or a key of the form "prefix_id" with a non-empty prefix; for
        // example, key "ABC_112AB" matches beacon id "112AB" and is returned as the key to store
        // under.
        if (sensorDataMap.containsKey(deviceId)) {
            return deviceId;
        }
        for (Map.Entry<String, TirePressureData> entry : sensorDataMap.entrySet()) {
            if (entry.getKey().equals(deviceId)) {
                return deviceId;
            }
            if (entry.getKey().indexOf("_") > 0 && entry.getKey().endsWith("_" + deviceId)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static TirePressureManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TirePressureManager();
        }
        return INSTANCE;
    }

    public TirePressureManager() {
        this.handler = new SoftHandler(this, Looper.getMainLooper());
    }

    private void checkSensorTimeouts() {
        if (sensorDataMap.size() > 0) {
            for (Iterator<Map.Entry<String, TirePressureData>> iterator = sensorDataMap.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, TirePressureData> entry = iterator.next();
                TirePressureData sensorData = entry.getValue();
                // Readings older than 300 * 1000 ms are removed. After that, findSensorKey rejects
                // the sensor until switchCurrentCar registers it again.
                if (sensorData != PLACEHOLDER_DATA && System.currentTimeMillis() - 300 * 1000L > sensorData.getTimestamp()) {
                    iterator.remove();
                    String key = sensorData.getDeviceId();
                    if (dataListener != null) {
                        // Reports the stored device id, which is the map key because both reading
                        // callbacks set it to the key.
                        dataListener.onTireSensorDisconnect(key);
                    }
                }
            }
        }
        // Clearing pending checks before rescheduling keeps a single 10-second check chain alive,
        // even when start triggers the sweep directly.
        handler.removeMessages(MSG_CHECK_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 10000);
    }

    @Override
    public void onTirePressureDataReceived(String deviceId, float pressureData, float temperature) {
        Logger2.debug(TAG, "-----onTirePressureDataReceived-----  " + deviceId + " " + pressureData + " " + temperature);
        if (TextUtils.isEmpty(currentSn)) {
            Logger2.warn(TAG, "-----onTirePressureDataReceived-----mSn is empty");
            return;
        }
        String key = findSensorKey(deviceId);
        if (key == null) {
            return;
        }
        // A new object replaces the entry instead of mutating the old one, so listeners holding an
        // earlier reading see it unchanged. This also replaces the placeholder with real data that
        // the timeout sweep can age out.
        TirePressureData sensorData = new TirePressureData();
        sensorData.setSn(currentSn);
        sensorData.setDeviceId(key);
        sensorData.setTemperature(temperature);
        sensorData.setPressure(pressureData);
        sensorData.setTimestamp(System.currentTimeMillis());
        sensorData.setConnected(true);
        sensorDataMap.put(key, sensorData);
        notifyDataChanged(sensorData);
        // Only normal readings are posted; the server reply is only logged, and the local state is
        // already updated either way.
        ServiceApi.postTirePressureData(sensorData, new HttpCallback<String>() {
            @Override
            public void onError(@NonNull String msg, int code) {
                Logger2.warn(TAG, "postTirePressureData fail " + msg);
            }

            @Override
            public void onResult(@NonNull ApiResult<String> result) {
                Logger2.debug(TAG, "postTirePressureData success");
            }
        });
    }

    @Override
    public void onTireSensorLowBattery(String deviceId, float pressureData) {
        Logger2.debug(TAG, "-----onTireSensorLowBattery-----");
        if (TextUtils.isEmpty(currentSn)) {
            Logger2.warn(TAG, "-----onTireSensorLowBattery-----mSn is empty");
            return;
        }
        String key = findSensorKey(deviceId);
        if (key == null) {
            return;
        }
        // Temperature is left at its default of 0 because the beacon carries no temperature in the
        // low-battery case.
        TirePressureData sensorData = new TirePressureData();
        sensorData.setSn(currentSn);
        sensorData.setDeviceId(key);
        sensorData.setPowerLow(true);
        sensorData.setPressure(pressureData);
        sensorData.setConnected(true);
        sensorData.setTimestamp(System.currentTimeMillis());
        sensorDataMap.put(key, sensorData);
        notifyDataChanged(sensorData);
    }

    public void removeSensor(String key) {
        if (key != null && key.length() > 0) {
            sensorDataMap.remove(key);
        }
    }

    public void removeSensorsBySn(String sn) {
        if (sn != null && sn.length() > 0) {
            // Clearing the current serial makes both reading callbacks ignore further beacons
            // until switchCurrentCar is called again.
            if (sn.equals(currentSn)) {
                currentSn = "";
            }
            if (sensorDataMap.size() > 0) {
                for (Iterator<Map.Entry<String, TirePressureData>> iterator = sensorDataMap.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, TirePressureData> entry = iterator.next();
                    TirePressureData sensorData = entry.getValue();
                    // Placeholders have no serial and survive here, so a removed car's registered
                    // ids remain in the map.
                    if (sensorData != PLACEHOLDER_DATA && sn.equals(sensorData.getSn())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void destroy(@NonNull Context context) {
        Logger2.debug(TAG, "-----destroy-----");
        // Removes the timeout chain as well, so a later start begins a new sweep because no check
        // message is pending.
        handler.removeCallbacksAndMessages(null);
        if (beaconParser != null) {
            BeaconRangeProcessor.getInstance().removeFilter(context.getApplicationContext(), beaconParser);
            beaconParser.setListener(null);
        }
        dataListener = null;
        currentSn = "";
        sensorDataMap.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STOP_SCAN:
                if (beaconParser != null) {
                    // The delayed stop has no caller context, so the filter is removed with the
                    // application context from ActivityStack.
                    BeaconRangeProcessor.getInstance().removeFilter(ActivityStack.INSTANCE.getAppContext(), beaconParser);
                }
                break;
            case MSG_CHECK_TIMEOUT:
                checkSensorTimeouts();
                break;
            default:
                break;
        }
    }

    public void refreshSensorConnection(String sn, String deviceIdFront, String deviceIdBack) {
        if (sn != null && sn.length() > 0 && sensorDataMap.size() > 0) {
            for (Map.Entry<String, TirePressureData> entry : sensorDataMap.entrySet()) {
                TirePressureData sensorData = entry.getValue();
                // Only real readings for this car that are younger than 5 minutes and belong to
                // the front or rear sensor are marked connected and re-announced.
                if (sensorData != PLACEHOLDER_DATA
                        && sn.equals(sensorData.getSn())
                        && System.currentTimeMillis() - 300 * 1000L < sensorData.getTimestamp()
                        && (TextUtils.equals(sensorData.getDeviceId(), deviceIdFront)
                        || TextUtils.equals(sensorData.getDeviceId(), deviceIdBack))) {
                    sensorData.setConnected(true);
                    notifyDataChanged(sensorData);
                }
            }
        }
    }

    public void setTirePressureDataListener(TirePressureDataListener listener) {
        this.dataListener = listener;
    }

    public void start(@NonNull Context context) {
        Logger2.debug(TAG, "-----start-----");
        // Cancels a stop still waiting its 5 seconds, so stopping and quickly starting again keeps
        // scanning without a gap.
        handler.removeMessages(MSG_STOP_SCAN);
        if (beaconParser == null) {
            beaconParser = new TirePressureBeaconParser();
        }
        beaconParser.setListener(this);
        BeaconRangeProcessor.getInstance().addFilter(context.getApplicationContext(), beaconParser);
        // Starts the periodic sweep only when none is scheduled, avoiding a second parallel chain.
        if (!handler.hasMessages(MSG_CHECK_TIMEOUT)) {
            checkSensorTimeouts();
        }
    }

    public void stop(@NonNull Context context) {
        Logger2.debug(TAG, "-----stop-----");

        handler.removeMessages(MSG_STOP_SCAN);
        if (beaconParser != null) {
            // Detaching the listener right away stops readings from being processed, while the
            // filter itself stays registered until MSG_STOP_SCAN fires.
            beaconParser.setListener(null);
            handler.sendEmptyMessageDelayed(MSG_STOP_SCAN, 5000);
        }
    }

    public void switchCurrentCar(String sn, String frontDeviceId, String rearDeviceId) {
        Logger2.debug(TAG, "-----switchCurrentCar-----");
        this.currentSn = sn;
        if (!TextUtils.isEmpty(frontDeviceId)) {
            // A sensor with no entry, or with a reading older than 5 minutes, is registered with
            // the placeholder so that new beacons for it are accepted. A fresh reading is kept so
            // the car switch does not blank the display.
            TirePressureData sensorData = sensorDataMap.get(frontDeviceId);
            if (sensorData != null) {
                if (System.currentTimeMillis() - 300 * 1000L > sensorData.getTimestamp()) {
                    sensorDataMap.put(frontDeviceId, PLACEHOLDER_DATA);
                }
            } else {
                sensorDataMap.put(frontDeviceId, PLACEHOLDER_DATA);
            }
        }
        if (!TextUtils.isEmpty(rearDeviceId)) {
            TirePressureData sensorData = sensorDataMap.get(rearDeviceId);
            if (sensorData != null) {
                if (System.currentTimeMillis() - 300 * 1000L > sensorData.getTimestamp()) {
                    sensorDataMap.put(rearDeviceId, PLACEHOLDER_DATA);
                }
            } else {
                sensorDataMap.put(rearDeviceId, PLACEHOLDER_DATA);
            }
        }
        refreshSensorConnection(sn, frontDeviceId, rearDeviceId);
    }
}
