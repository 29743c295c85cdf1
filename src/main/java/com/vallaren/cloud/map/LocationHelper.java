/*
 * Static helpers for device location. They read cached coordinates from LocationStore and the last
 * known fix from GoogleLocationService. They can also start a one-shot request on a throwaway
 * GoogleLocationService. Each one-shot request stops itself on the first callback, or when a
 * timeout posted to the main looper fires, whichever comes first.
 */
package com.vallaren.cloud.map;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.vallaren.cloud.store.LocationStore;
import com.vallaren.log.NiuLog;

import maplistener.LocationChangeListener;

public class LocationHelper {

    // 距上次定位超过 durTime 时重新定位一次
    public static void refreshLocationIfExpired(Context context, long durTime) {
        // Elapsed time is measured against the store's last update time. For example, with durTime
        // 60000 and a last update 90 s ago, 90000 > 60000, so one fix is requested. An update 30 s
        // ago requests nothing.
        if (System.currentTimeMillis() - LocationStore.getInstance().getUpdateTime() > durTime) {
            requestLocationOnce(context);
        }
    }

    @Nullable
    public static Location getLastLocation(Context context) {
        return GoogleLocationService.getLastLocation(context);
    }


    public static double[] getLastCoordinates(Context context) {
        // Same as getCoordinates with supportCar false.
        return getCoordinates(context, false);
    }

    public static double[] getCoordinates(Context context, boolean supportCar) {
        return LocationStore.getInstance().getLocationChecked(supportCar);
    }

    /**
     * Takes one location fix, giving up after timeoutMillis without one.
     */
    public static void requestLocation(Context context, long timeoutMillis) {
        GoogleLocationService client = new GoogleLocationService(context);
        Handler handler = new Handler(Looper.getMainLooper());
        // The timeout and the listener both call stopLocation. The listener also removes the
        // pending timeout, so a fix that arrives in time leaves nothing queued on the main thread.
        Runnable timeout = client::stopLocation;
        client.setLocationChangeListener(new LocationChangeListener() {
            @Override
            public void onLocationChanged(boolean first, Location location) {
                handler.removeCallbacks(timeout);
                client.stopLocation();
            }
        });
        client.startLocation();
        // The timeout is posted only after startLocation. The wait is counted from the moment the
        // request begins, and the fix itself is discarded.
        handler.postDelayed(timeout, timeoutMillis);
    }

    public static void requestLocationOnce(Context context) {
        NiuLog.warn("LocationHelper", "locationOnce  onLocationChanged");
        // 定位一次
        GoogleLocationService client = new GoogleLocationService(context);
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable timeout = client::stopLocation;
        // The client stops itself on the first callback, or after 30 s without one, so only one
        // fix is taken; the fix itself is not used here.
        client.setLocationChangeListener(new LocationChangeListener() {
            @Override
            public void onLocationChanged(boolean first, Location location) {
                handler.removeCallbacks(timeout);
                client.stopLocation();
            }
        });
        client.startLocation();
        handler.postDelayed(timeout, 30000L);
    }


}
