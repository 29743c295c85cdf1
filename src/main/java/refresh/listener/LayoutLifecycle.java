package refresh.listener;

/**
 * Combines {@link InitListener} and {@link LayoutListener}.
 */

public interface LayoutLifecycle extends InitListener, LayoutListener {
}
