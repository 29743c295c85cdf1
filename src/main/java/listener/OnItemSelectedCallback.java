package listener;

/**
 * Told of the index that a wheel stopped on.
 */
public interface OnItemSelectedCallback {

    void onItemSelected(int index);
}
