package listener;

/**
 * Told each time the Wi-Fi socket link's idle timer fires, to send a heartbeat.
 */
public interface HeartBeatListener {

    void onHeartBeat();
}
