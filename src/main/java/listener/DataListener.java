package listener;

/**
 * Receives the bytes that came in over the Wi-Fi socket link.
 */
public interface DataListener {

    void onReceive(byte[] data);
}
