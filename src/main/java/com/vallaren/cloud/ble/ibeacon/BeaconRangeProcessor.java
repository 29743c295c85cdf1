/*
 * Passes ranged iBeacons to the registered BeaconRegionFilter listeners and keeps BeaconScanner's
 * scanning in step with them. Adding a filter starts a scan of its region uid. BeaconScanner calls
 * dispatchBeacons with each region's beacons, and every beacon is posted to the main thread for
 * the first filter that matches it. Removing the last filter stops all scanning. Whether any
 * activity is started decides BeaconScanner's background mode, which is refreshed on add, on
 * remove and on app background events.
 */
package com.vallaren.cloud.ble.ibeacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.ref.SoftReference;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import event.AppBackgroundEvent;

public class BeaconRangeProcessor {

    /**
     * Guarded by its own monitor in addFilter, removeFilter and dispatchBeacons. Insertion order
     * decides which filter gets a beacon that several filters match.
     */
    private final List<BeaconRegionFilter> filters = new LinkedList<>();

    private SoftReference<Handler> handlerRef;

    private static BeaconRangeProcessor sInstance;

    public static BeaconRangeProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new BeaconRangeProcessor();
        }
        return sInstance;
    }

    private void refreshBackgroundMode() {
        // Treats zero started activities as background.
        boolean notVisible = ActivityStack.instance.getStartedCount() == 0;
        BeaconScanner.setBackgroundMode(notVisible);
    }

    /**
     * 注册BeaconRegionFilter监听
     * @param filter
     */
    public void addFilter(@NonNull Context context, @NonNull BeaconRegionFilter filter) {
        synchronized (filters) {
            // The contains check stops a filter from being registered twice. BeaconScanner also
            // ignores a region uid it already ranges, so two filters on the same uid share one
            // scan.
            if (!filters.contains(filter) && filters.add(filter)) {
                BeaconScanner.startScanning(context, filter.getRegionUid());
            }
        }
        refreshBackgroundMode();
    }

    /**
     * 处理iBeacon区域扫描回调的beacon定义
     * @param beacons 被扫描到的iBeacon定义
     * @param regionUid 当前收到寻找区域域uuid
     */
    void dispatchBeacons(@NonNull final List<NiuBeacon> beacons, @NonNull final String regionUid) {
        if (filters.size() == 0 || beacons.size() == 0) {
            return;
        }

        NiuLog.verbose("NiuBeaconInRegionProcessor", "handleRangeBeaconsInRegion");

        // The main-thread Handler sits in a SoftReference. It is created on first dispatch, built
        // again if the garbage collector clears it, and dropped when the last filter is removed.
        SoftReference<Handler> ref = handlerRef;
        Handler handler = ref != null ? ref.get() : null;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handlerRef = new SoftReference<>(handler);
        }
        synchronized (filters){
            for (NiuBeacon beacon: beacons) {
                // Beacons with no raw scan data, or with fewer than 39 bytes of it, are skipped
                // before matching.
                if(beacon.getScanData() == null || beacon.getScanData().length < 39){
                    continue;
                }
                // The break sends each beacon to at most one filter, the first registered match.
                // The callback runs later on the main thread, outside this lock.
                for (BeaconRegionFilter filter: filters) {
                    if(filter.matches(beacon, regionUid)) {
                        handler.post(()-> filter.onBeaconFound(beacon));
                        break;
                    }
                }
            }
        }
    }

    /**
     * 取消注册BeaconRegionFilter监听
     * @param filter
     */
    public void removeFilter(@NonNull Context context, @NonNull BeaconRegionFilter filter) {
        synchronized (filters) {
            filters.remove(filter);
            if (filters.size() > 0) {
                BeaconScanner.stopScanning(context, filter.getRegionUid());
                refreshBackgroundMode();
            } else {
                // With no filters left, every region stops and the handler is dropped, so the next
                // dispatch builds a new one.
                BeaconScanner.stopAllScanning(context);
                handlerRef = null;
            }
        }
    }

    /**
     * Runs on the main thread, as the annotation requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundChangedEvent(AppBackgroundEvent event) {
        refreshBackgroundMode();
    }
}
