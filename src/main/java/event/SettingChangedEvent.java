package event;

/**
 * Posted when a vehicle setting was changed: either a numeric value (the auto power-off time)
 * or a switch named by its key.
 */
public class SettingChangedEvent {

    private final int value;

    private final String key;

    private final boolean enabled;

    public SettingChangedEvent(int value) {
        this.value = value;
        this.key = null;
        this.enabled = false;
    }

    public SettingChangedEvent(String key, boolean enabled) {
        this.value = 0;
        this.key = key;
        this.enabled = enabled;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
