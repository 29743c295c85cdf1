package event;

/**
 * Posted when an account field was changed. type names the field (1 nickname, 2 real name,
 * 4 phone, 8 email, 16, 32, 128 avatar, 512 signature, ...; several bits may be combined);
 * success tells whether the change went through.
 */
public class AccountUpdateEvent {

    public final int type;

    public final boolean success;

    public AccountUpdateEvent(int type) {
        this(type, true);
    }

    public AccountUpdateEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public int getChangeFlags() {
        return type;
    }
}
