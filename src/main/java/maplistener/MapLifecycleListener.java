package maplistener;

/**
 * A screen or model whose lifecycle the map it shows follows.
 */
public interface MapLifecycleListener {
}
