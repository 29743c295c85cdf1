package event;

/**
 * Posted when a riding track changed: opType 1 deleted, 3 the current track was replaced,
 * 4 no track.
 */
public class TrackEvent {

    private final String trackId;

    private final int opType;

    public TrackEvent(String trackId, int opType) {
        this.trackId = trackId;
        this.opType = opType;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getOpType() {
        return opType;
    }
}
