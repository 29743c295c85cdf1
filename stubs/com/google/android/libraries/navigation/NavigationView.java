/*
 * Stand-in for the Google Navigation SDK's NavigationView (not served by any registry). The SDK
 * draws the map with its guidance header, ETA card and recenter button; the stand-in holds the
 * Maps SDK's MapView (play-services-maps, served) and hands it the lifecycle and getMapAsync, and
 * keeps the guidance UI settings the app makes.
 */
package com.google.android.libraries.navigation;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

public class NavigationView extends FrameLayout {

    private final MapView mapView;
    private boolean recenterButtonEnabled = true;
    private boolean headerEnabled = true;
    private boolean etaCardEnabled = true;
    private int forceNightMode;
    private StylingOptions stylingOptions;
    private boolean routeOverview;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void onStart() {
        mapView.onStart();
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onStop() {
        mapView.onStop();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mapView.getMapAsync(callback);
    }

    public void setRecenterButtonEnabled(boolean enabled) {
        recenterButtonEnabled = enabled;
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    public void setEtaCardEnabled(boolean enabled) {
        etaCardEnabled = enabled;
    }

    public void setForceNightMode(int forceNightMode) {
        this.forceNightMode = forceNightMode;
    }

    public void setStylingOptions(StylingOptions stylingOptions) {
        this.stylingOptions = stylingOptions;
    }

    /** Shows the whole route until the camera follows the rider again. */
    public void showRouteOverview() {
        routeOverview = true;
    }
}
