/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common). The app's analytics
 * and crash reports go to Google's servers, which this build does not reach: the stand-ins keep
 * the app's settings and messages on the device and send nothing.
 */
package com.google.firebase;

import android.content.Context;

import androidx.annotation.Nullable;

public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context context) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Nullable
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
