/*
 * Base class for a listener on one region uid. matches accepts a beacon only when the reported
 * region uid equals its own, ignoring case, and the beacon has at least three identifiers whose
 * second and third are exactly two bytes each. Subclasses receive the accepted beacons in
 * onBeaconFound.
 */
package com.vallaren.cloud.ble.ibeacon;

import androidx.annotation.NonNull;

public abstract class BeaconRegionFilter {
    protected final String regionUid;

    /**
     * @param regionUid 注册区域的uuid
     */
    public BeaconRegionFilter(@NonNull String regionUid) {
        this.regionUid = regionUid;
    }

    public String getRegionUid() {
        return regionUid;
    }

    /**
     * Example: a beacon with a 16-byte id1 and 2-byte id2 and id3 under the same uid returns true.
     * A beacon with only two identifiers, or a 1-byte id3, returns false.
     */
    public boolean matches(@NonNull NiuBeacon beacon, @NonNull String regionUid) {
        boolean matched = false;
        if (this.regionUid.equalsIgnoreCase(regionUid) && beacon.getIdentifiers().size() >= 3) {
            byte[] id2Bytes = beacon.getId2Bytes();
            byte[] id3Bytes = beacon.getId3Bytes();
            matched = id2Bytes != null && id2Bytes.length == 2 && id3Bytes != null && id3Bytes.length == 2;
        }
        return matched;
    }


    /**
     * Called on the main thread by BeaconRangeProcessor, only for the first filter that matched.
     */
    protected abstract void onBeaconFound(@NonNull NiuBeacon beacon);

}
