package event;

/**
 * Posted by the firmware upgrade screens: status 1 when an upgrade started, 0 when it finished.
 */
public class UpgradeEvent {

    public final int status;

    public UpgradeEvent(int status) {
        this.status = status;
    }
}
