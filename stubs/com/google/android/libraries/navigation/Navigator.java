/*
 * Stand-in for the Google Navigation SDK's Navigator (not served by any registry). The SDK asks
 * Google's servers for a route and renders guidance; this stand-in keeps the destinations and the
 * guidance state that the app gives it, tells its route listeners when they change and sends the
 * registered nav-info service a NavInfo message (TurnByTurnManager.MSG_NAV_INFO) on each change.
 * It computes no route: the current route segment is the destinations as given, and time and
 * distance stay unknown (null).
 */
package com.google.android.libraries.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.mapsplatform.turnbyturn.TurnByTurnManager;
import com.google.android.libraries.mapsplatform.turnbyturn.model.NavInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Navigator {

    public enum RouteStatus {
        OK, NO_ROUTE_FOUND, NETWORK_ERROR, QUOTA_CHECK_FAILED, ROUTE_CANCELED, LOCATION_DISABLED,
        LOCATION_UNKNOWN, WAYPOINT_ERROR
    }

    public interface ArrivalListener {
        void onArrival(ArrivalEvent event);
    }

    public interface RouteChangedListener {
        void onRouteChanged();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Waypoint> destinations = new ArrayList<>();
    private final List<ArrivalListener> arrivalListeners = new CopyOnWriteArrayList<>();
    private final List<RouteChangedListener> routeChangedListeners = new CopyOnWriteArrayList<>();
    private final Simulator simulator = new Simulator();
    private boolean guiding;
    private int audioGuidance;
    private int taskRemovedBehavior;
    private ServiceConnection navUpdatesConnection;
    private Messenger navUpdatesService;

    Navigator(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public ListenableResultFuture<RouteStatus> setDestinations(List<Waypoint> waypoints, RoutingOptions routingOptions, DisplayOptions displayOptions) {
        return setDestinations(waypoints);
    }

    public ListenableResultFuture<RouteStatus> setDestinations(List<Waypoint> waypoints, CustomRoutesOptions customRoutesOptions, DisplayOptions displayOptions) {
        return setDestinations(waypoints);
    }

    /** The result comes on the main thread: OK when every waypoint has a position. */
    private ListenableResultFuture<RouteStatus> setDestinations(List<Waypoint> waypoints) {
        ListenableResultFuture<RouteStatus> future = new ListenableResultFuture<>();
        main.post(() -> {
            if (waypoints == null || waypoints.isEmpty() || waypoints.contains(null)) {
                future.setResult(RouteStatus.WAYPOINT_ERROR);
                return;
            }
            destinations.clear();
            destinations.addAll(waypoints);
            routeChanged();
            future.setResult(RouteStatus.OK);
        });
        return future;
    }

    public boolean startGuidance() {
        guiding = !destinations.isEmpty();
        sendNavInfo();
        return guiding;
    }

    public void stopGuidance() {
        guiding = false;
        sendNavInfo();
    }

    public void clearDestinations() {
        destinations.clear();
        guiding = false;
        routeChanged();
    }

    public void setAudioGuidance(int audioGuidance) {
        this.audioGuidance = audioGuidance;
    }

    public void setTaskRemovedBehavior(int taskRemovedBehavior) {
        this.taskRemovedBehavior = taskRemovedBehavior;
    }

    /** The destinations as given (no route is computed); null without destinations. */
    public RouteSegment getCurrentRouteSegment() {
        if (destinations.isEmpty()) {
            return null;
        }
        List<LatLng> points = new ArrayList<>();
        for (Waypoint waypoint : destinations) {
            points.add(waypoint.getPosition());
        }
        return new RouteSegment(points);
    }

    /** Time and distance come from a computed route, which the stand-in has not: null. */
    public TimeAndDistance getCurrentTimeAndDistance() {
        return null;
    }

    public void addArrivalListener(ArrivalListener listener) {
        arrivalListeners.add(listener);
    }

    public void removeArrivalListener(ArrivalListener listener) {
        arrivalListeners.remove(listener);
    }

    public void addRouteChangedListener(RouteChangedListener listener) {
        routeChangedListeners.add(listener);
    }

    public void removeRouteChangedListener(RouteChangedListener listener) {
        routeChangedListeners.remove(listener);
    }

    public Simulator getSimulator() {
        return simulator;
    }

    /** Ends guidance, drops listeners and destinations; the next getNavigator makes a new one. */
    public void cleanup() {
        guiding = false;
        destinations.clear();
        arrivalListeners.clear();
        routeChangedListeners.clear();
        NavigationApi.release(this);
    }

    /** Binds the named service and sends it a NavInfo message whenever the guidance changes. */
    public boolean registerServiceForNavUpdates(String packageName, String serviceName, int numNextStepsToPreview) {
        unregisterServiceForNavUpdates();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                navUpdatesService = new Messenger(service);
                sendNavInfo();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                navUpdatesService = null;
            }
        };
        Intent intent = new Intent().setClassName(packageName, serviceName);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return false;
        }
        navUpdatesConnection = connection;
        return true;
    }

    public boolean unregisterServiceForNavUpdates() {
        if (navUpdatesConnection == null) {
            return false;
        }
        context.unbindService(navUpdatesConnection);
        navUpdatesConnection = null;
        navUpdatesService = null;
        return true;
    }

    private void routeChanged() {
        for (RouteChangedListener listener : routeChangedListeners) {
            listener.onRouteChanged();
        }
        sendNavInfo();
    }

    /** No route, so no step, distance or time: the message says only that guidance changed. */
    private void sendNavInfo() {
        Messenger service = navUpdatesService;
        if (service == null) {
            return;
        }
        Message message = Message.obtain(null, TurnByTurnManager.MSG_NAV_INFO);
        message.setData(TurnByTurnManager.createInstance().writeNavInfoToBundle(new NavInfo(null, null, null, null)));
        try {
            service.send(message);
        } catch (RemoteException e) {
            navUpdatesService = null;
        }
    }
}
