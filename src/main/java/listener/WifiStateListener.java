package listener;

import java.net.SocketAddress;

import com.vallaren.cloud.carwifi.bean.NiuWifiException;
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange;

/**
 * Told how the Wi-Fi socket link to the vehicle goes: each state change, and each error.
 */
public interface WifiStateListener {

    void onConnectStateChanged(NiuWifiStateChange stateChange, SocketAddress address);

    void onConnectErrorStateCallback(NiuWifiException exception, SocketAddress address);
}
