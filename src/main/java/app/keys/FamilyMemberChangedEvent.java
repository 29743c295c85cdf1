package app.keys;

/**
 * Posted when a family member of a vehicle changed: updateType 1 unbound, 2 added, 3 nickname,
 * 4 expiry time; newValue carries the new nickname or expiry time.
 */
public class FamilyMemberChangedEvent {

    private final String userId;

    private final int updateType;

    private final Object newValue;

    public FamilyMemberChangedEvent(String userId, int updateType) {
        this(userId, updateType, null);
    }

    public FamilyMemberChangedEvent(String userId, int updateType, Object newValue) {
        this.userId = userId;
        this.updateType = updateType;
        this.newValue = newValue;
    }

    public String getUserId() {
        return userId;
    }

    public int getUpdateType() {
        return updateType;
    }

    public Object getNewValue() {
        return newValue;
    }
}
