package maplistener;

/**
 * Told how a navigation goes: route found and started, route failed, guidance updates, arrival.
 */
public interface MapStateListener {

    void onNaviStart();

    void onNaviCalculateRouteFailure(int errorCode);

    void onNaviInfoUpdate(int iconType, int curStepRetainDistance, int pathRetainDistance, int pathRetainTime,
                          String nextRoadName);

    void onArriveDestination();
}
