package maplistener;

/**
 * Told which marker was tapped; returns true when it handled the tap.
 */
public interface MarkerClickListener<T> {

    boolean onMarkerClick(T marker);
}
