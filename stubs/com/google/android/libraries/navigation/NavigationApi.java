/*
 * Stand-in for the Google Navigation SDK's NavigationApi (com.google.android.libraries.navigation),
 * which no registry serves. The SDK is a route server and a renderer: this stand-in hands out one
 * Navigator per application (it keeps the destinations it is given and tells its listeners; it
 * computes no route), keeps the user's answer to the terms dialog on the device, and refuses a
 * navigator as the SDK does while the terms are not accepted or location permission is missing.
 */
package com.google.android.libraries.navigation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public final class NavigationApi {

    /** Why getNavigator failed (NavigatorListener.onError). */
    public @interface ErrorCode {
        int NOT_AUTHORIZED = 1;
        int TERMS_NOT_ACCEPTED = 2;
        int NETWORK_ERROR = 3;
        int LOCATION_PERMISSION_MISSING = 4;
    }

    public interface NavigatorListener {
        void onNavigatorReady(Navigator navigator);

        void onError(@ErrorCode int errorCode);
    }

    public interface OnTermsResponseListener {
        void onTermsResponse(boolean accepted);
    }

    private static final String PREFS = "google_navigation_terms";
    private static final String KEY_ACCEPTED = "accepted";
    private static Navigator navigator;

    private NavigationApi() {
    }

    public static boolean areTermsAccepted(Application application) {
        return prefs(application).getBoolean(KEY_ACCEPTED, false);
    }

    /** Shows the terms; the answer is kept and handed to the listener. */
    public static void showTermsAndConditionsDialog(Activity activity, String companyName, OnTermsResponseListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(companyName)
                .setMessage("Navigation terms and conditions")
                .setCancelable(false)
                .setPositiveButton("Accept", (dialog, which) -> answer(activity, listener, true))
                .setNegativeButton("Decline", (dialog, which) -> answer(activity, listener, false))
                .show();
    }

    private static void answer(Activity activity, OnTermsResponseListener listener, boolean accepted) {
        prefs(activity).edit().putBoolean(KEY_ACCEPTED, accepted).apply();
        if (listener != null) {
            listener.onTermsResponse(accepted);
        }
    }

    /** Answers on the main thread, as the SDK does. */
    public static void getNavigator(Activity activity, NavigatorListener listener) {
        Application application = activity.getApplication();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!areTermsAccepted(application)) {
                listener.onError(ErrorCode.TERMS_NOT_ACCEPTED);
            } else if (application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                listener.onError(ErrorCode.LOCATION_PERMISSION_MISSING);
            } else {
                listener.onNavigatorReady(navigator(application));
            }
        });
    }

    private static synchronized Navigator navigator(Application application) {
        if (navigator == null) {
            navigator = new Navigator(application);
        }
        return navigator;
    }

    /** Navigator.cleanup(): the next getNavigator makes a new one. */
    static synchronized void release(Navigator released) {
        if (navigator == released) {
            navigator = null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
