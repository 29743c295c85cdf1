package com.vallaren.cloud.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vallaren.log.NiuLog;

import common.AppStatus;

/**
 * 网络变化监听：主页面注册到 application context，onDestroy 时注销
 *
 * The NetworkConnectStateEvent itself is posted by {@link AppStatus}, which watches the default
 * network; this receiver makes sure AppStatus watches and keeps the last state it was told.
 */
public final class NetworkReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkReceiver";

    private volatile boolean connected;

    private NetworkReceiver() {
    }

    /** A receiver already registered on [context] for connectivity changes. */
    public static NetworkReceiver create(Context context) {
        NetworkReceiver receiver = new NetworkReceiver();
        AppStatus.getInstance().init(context);
        receiver.connected = AppStatus.getInstance().isNetworkAvailable();
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        AppStatus.getInstance().init(context);
        connected = AppStatus.getInstance().isNetworkAvailable();
        NiuLog.debug(TAG, "network changed, connected=" + connected);
    }

    /** The network state at the last change this receiver saw. */
    public boolean isConnected() {
        return connected;
    }
}
