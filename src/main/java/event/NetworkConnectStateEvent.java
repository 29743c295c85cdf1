package event;

/**
 * Posted when the phone's network connection came up or went down.
 */
public class NetworkConnectStateEvent {

    public final boolean available;

    public NetworkConnectStateEvent(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isConnected() {
        return available;
    }
}
