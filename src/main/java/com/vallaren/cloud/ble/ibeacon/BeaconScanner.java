/*
 * Drives the AltBeacon library for a set of region uids held by one lazily created shared
 * instance. The first region binds the BeaconManager, with a custom iBeacon layout and this object
 * as its only range notifier. Later regions are ranged at once, or when the service connects, and
 * removing the last region unbinds. Ranged results are narrowed to beacons whose first identifier
 * equals the region uid and are handed to BeaconRangeProcessor. Scan timing switches between a
 * slower and a faster foreground cycle as BeaconRangeProcessor reports background state, through
 * the static entry points.
 */
package com.vallaren.cloud.ble.ibeacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.vallaren.cloud.utils.JsonUtils2;
import com.vallaren.log.NiuLog;
import com.vallaren.utils.ActivityStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconScanner implements BeaconConsumer, RangeNotifier {

    private static final String TAG = "e";

    private static BeaconScanner sInstance;

    /**
     * Records which scan cycle is applied, so setBackgroundMode can skip a state that has not
     * changed.
     */
    private boolean backgroundMode = false;

    /**
     * Region uids being ranged, with no duplicates. The list is non-empty only after
     * initBeaconManager has bound the manager and before the unbind that follows emptying it.
     */
    private final List<String> regionUids = new LinkedList<>();

    private static BeaconScanner getInstance() {
        if (sInstance == null) {
            sInstance = new BeaconScanner();

            // These global library switches are set once, when the instance is first created,
            // before any BeaconManager use.
            // (The library of this build has no global ScanJobScheduler switch; scheduled scan
            // jobs are turned off per manager where it is set up.)
            BeaconManager.setDebug(NiuLog.isPrinterSet());
            BeaconManager.setManifestCheckingDisabled(true);

        }
        return sInstance;
    }

    private void addRegion(String regionUid) {

        NiuLog.info(TAG, "-----addBeaconMonitor-------");
        // A uid that is already listed is ignored, so repeated starts do not range it twice.
        if (regionUids.contains(regionUid)) {
            return;
        }
        // Only the first region binds the manager; later regions are ranged at once on a bound
        // manager, else in onBeaconServiceConnect.
        boolean isInitBeacon = regionUids.isEmpty();
        regionUids.add(regionUid);
        if (isInitBeacon) {
            initBeaconManager();
        } else {
            BeaconManager beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
            // If the bind is still pending, the region waits in the list and
            // onBeaconServiceConnect ranges it.
            if (beaconManager.isBound(this)) {
                try {
                    beaconManager.startRangingBeacons(new Region(regionUid, null, null, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initBeaconManager() {


        NiuLog.info(TAG, "-----initBeacon-------");
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
        // Worked numbers: in background a 5100 ms scan is followed by a 40000 ms wait, a cycle of
        // about 45 s. When visible, a 2100 ms scan and a 10000 ms wait give about 12 s.
        // setBackgroundMode sets the same values, so change both places together.
        backgroundMode = ActivityStack.instance.getStartedCount() == 0;
        if (backgroundMode) {
            beaconManager.setForegroundBetweenScanPeriod(40000);
            beaconManager.setForegroundScanPeriod(5100);
        } else {
            beaconManager.setForegroundBetweenScanPeriod(10000);
            beaconManager.setForegroundScanPeriod(2100);
        }

        // Scheduled scan jobs are turned off: scans run only while this scanner is bound.
        beaconManager.setEnableScheduledScanJobs(false);

        // These periods apply only to the library's own background mode. The visibility switch in
        // this class changes only the foreground periods.
        beaconManager.setBackgroundScanPeriod(10000);
        beaconManager.setBackgroundBetweenScanPeriod(90000);

        // 自定义iBeacon协议
        beaconManager.getBeaconParsers().clear();
        // The layout requires bytes 2-3 to be 0x0215, reads id1 from bytes 4-19 (16 bytes), id2
        // from 20-21 and id3 from 22-23, and reads tx power from byte 24. Clearing the default
        // parsers first means only this parser yields beacons, and those beacons are NiuBeacon
        // objects.
        beaconManager.getBeaconParsers().add(new NiuBeaconParser("Sysgration").setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // Removing every notifier before adding this one keeps it the only listener, so a rebind
        // does not deliver results twice.
        beaconManager.removeAllRangeNotifiers();
        beaconManager.addRangeNotifier(this);
        // bind comes last so that all settings are in place before the service connects and calls
        // onBeaconServiceConnect.
        beaconManager.bind(this);
    }

    private void removeRegion(String regionUid) {
        NiuLog.info(TAG, "-----removeMonitor-------");
        if (regionUids.size() > 0) {
            regionUids.remove(regionUid);
        }
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
        // Ranging stops for any non-empty uid, even one that was not listed.
        if (regionUid != null && regionUid.length() > 0) {
            try {
                beaconManager.stopRangingBeaconsInRegion(new Region(regionUid, null, null, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Once the last region is gone, the notifier is detached and the manager unbound. The next
        // addRegion then finds the list empty and sets the manager up again.
        if (regionUids.isEmpty()) {
            beaconManager.removeRangeNotifier(this);
            beaconManager.removeAllRangeNotifiers();
            beaconManager.unbindInternal(this);
        }
    }

    static void setBackgroundMode(boolean backgroundMode) {
        NiuLog.info(TAG, "-----setBackgroundMode-------" + backgroundMode);
        BeaconScanner instance = getInstance();
        // There is nothing to retune before the first region, because initBeaconManager reads the
        // state itself, or when the mode has not changed.
        if (instance.regionUids.isEmpty() || instance.backgroundMode == backgroundMode) {
            return;
        }
        instance.backgroundMode = backgroundMode;

        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(instance.getApplicationContext());
        if (backgroundMode) {
            beaconManager.setForegroundBetweenScanPeriod(40000);
            beaconManager.setForegroundScanPeriod(5100);
        } else {
            beaconManager.setForegroundBetweenScanPeriod(10000);
            beaconManager.setForegroundScanPeriod(2100);
        }
        try {
            // updateScanPeriods pushes the new periods to the running scan service. A
            // RemoteException is only printed.
            beaconManager.updateScanPeriods();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    static void startScanning(@NonNull Context context, @NonNull String regionUid) {
        NiuLog.info(TAG, "-----startNiuBeaconService-------" + regionUid);
        // An empty uid is ignored.
        if (regionUid.length() == 0) {
            return;
        }
        getInstance().addRegion(regionUid);
    }

    private void stopAll() {
        NiuLog.info(TAG, "-----stopAll-------");
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
        // Stops every listed region and then clears the list. Unlike removeRegion, this unbinds
        // even when the list was already empty.
        for (String regionUid : regionUids) {
            try {
                beaconManager.stopRangingBeacons(new Region(regionUid, null, null, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        regionUids.clear();
        beaconManager.removeRangeNotifier(this);
        beaconManager.removeAllRangeNotifiers();
        beaconManager.unbindInternal(this);
    }

    static void stopAllScanning(@NonNull Context context) {
        NiuLog.info(TAG, "-----stopNiuBeaconService-------all");
        getInstance().stopAll();
    }

    static void stopScanning(@NonNull Context context, @NonNull String regionUid) {
        NiuLog.info(TAG, "-----stopNiuBeaconService-------" + regionUid);
        if (regionUid.length() == 0) {
            return;
        }
        getInstance().removeRegion(regionUid);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection conn, int mode) {
        NiuLog.debug(TAG, "---------bindService " + intent);
        return getApplicationContext().bindService(intent, conn, mode);
    }

    @Override
    public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {
        NiuLog.debug(TAG,"didRangeBeaconsInRegion, collection.size = "+collection.size());
        // Results that arrive after every region has been removed are dropped.
        if (regionUids.size() == 0) {
            return;
        }

        if (collection.size() == 0) {
            return;
        }

        // Regions carry no identifiers, so the collection holds every beacon parsed; the uid of
        // the ranged region gets the beacons whose id1 equals it, ignoring case.
        for (String regionUid : regionUids) {
            if (!regionUid.equals(region.getUniqueId())) {
                continue;
            }
            List<NiuBeacon> beacons = new ArrayList<>(collection.size());
            for (Object obj : collection) {
                Beacon beacon = (Beacon) obj;
                // The per-beacon logging and JSON conversion run only when a log printer is set.
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "didRangeBeaconsInRegion beacon =  " + beacon.getClass());
                    NiuLog.info(TAG, "didRangeBeaconsInRegion beacon =  " + JsonUtils2.toJsonString(beacon));
                    NiuLog.info(TAG, "didRangeBeaconsInRegion Identifiers =  " + beacon.getIdentifiers().toString());
                }
                if(!(beacon instanceof NiuBeacon)){
                    continue;
                }
                NiuBeacon niuBeacon = (NiuBeacon)beacon;
                // A beacon with no identifiers is skipped before getId1String is read.
                if (niuBeacon.getIdentifiers().size() == 0) {
                    continue;
                }

                String id1 = niuBeacon.getId1String();
                if (id1 == null || !regionUid.equalsIgnoreCase(id1)) {
                    continue;
                }
                beacons.add(niuBeacon);
            }
            // BeaconRangeProcessor is called only for a region that kept at least one beacon.
            if(beacons.size() > 0){
                BeaconRangeProcessor.getInstance().dispatchBeacons(beacons, regionUid);
            }
        }
    }


    @Override
    public Context getApplicationContext() {
        return ActivityStack.instance.getApplication();
    }

    @Override
    public void onBeaconServiceConnect() {
        // Ranges every listed region, including those added while the bind was pending.
        NiuLog.info(TAG, "-----onBeaconServiceConnect-------" + regionUids.size());
        if (regionUids.size() == 0) {
            return;
        }
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
        for (String regionUid : regionUids) {
            Region region = new Region(regionUid, null, null, null);
            try {
                beaconManager.startRangingBeacons(region);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        NiuLog.debug(TAG,"------unbindService " + conn);
        getApplicationContext().unbindService(conn);
    }
}
