package listener;

/**
 * Told of the positions confirmed in a picker, one per column.
 */
public interface PickerCallback {

    void onPicked(int[] indexes);
}
