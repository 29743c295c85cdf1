/*
 * Singleton for a debug mock position. Saving passes both coordinates unchanged to
 * LocationStore.setTestLocation, and clearing calls LocationStore.clearTestLocation.
 */
package com.vallaren.cloud.store;

/**
 * 调试用的模拟位置，存于 LocationStore（testLat/testLng）
 */
public final class MapPointStore {

    private static final MapPointStore instance = new MapPointStore();

    public static MapPointStore getInstance() {
        return instance;
    }

    private MapPointStore() {
    }

    public void saveMockLocation(double lat, double lng) {
        LocationStore.getInstance().setTestLocation(lat, lng);
    }

    /**
     * This class keeps no copy of the mock position, so clearing is handled entirely by
     * LocationStore.
     */
    public void clearMockLocation() {
        LocationStore.getInstance().clearTestLocation();
    }
}
