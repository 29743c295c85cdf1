/*
 * Keeps a network flag current from a default-network callback registered in init, posting each
 * change on EventBus, and carries a refreshing flag that others set and read. Once init has
 * succeeded, isNetworkAvailable asks the system afresh; before that it falls back to the cached
 * flag.
 */
package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.greenrobot.eventbus.EventBus;

import event.NetworkConnectStateEvent;

/**
 * The app's running state: whether the phone has a usable network (watched from init on, each
 * change posted as a NetworkConnectStateEvent) and whether a login-token refresh is under way.
 */
public final class AppStatus {

    private static final AppStatus INSTANCE = new AppStatus();

    private ConnectivityManager connectivityManager;

    private volatile boolean networkAvailable;

    private volatile boolean refreshing;

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Only the first successful call registers; if the service is missing, nothing is stored
        // and a later call tries again.
        if (connectivityManager != null) {
            return;
        }
        ConnectivityManager cm = context.getApplicationContext().getSystemService(ConnectivityManager.class);
        if (cm == null) {
            return;
        }
        connectivityManager = cm;
        networkAvailable = readAvailable(cm);
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Taken as true without reading capabilities; a loss re-reads, since another
                // network may still serve.
                update(true);
            }

            @Override
            public void onLost(Network network) {
                update(readAvailable(cm));
            }
        });
    }

    private void update(boolean available) {
        // Posts only on a change, so repeated callbacks give one event, on whichever thread the
        // callback runs.
        if (available != networkAvailable) {
            networkAvailable = available;
            EventBus.getDefault().post(new NetworkConnectStateEvent(available));
        }
    }

    private static boolean readAvailable(ConnectivityManager cm) {
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        // Needs the internet capability on the active network; false when there is none.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = connectivityManager;
        return cm != null ? readAvailable(cm) : networkAvailable;
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
