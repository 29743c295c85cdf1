package refresh.listener;

import androidx.annotation.NonNull;

public interface InitListener {
    /**
     * The layout is annotated non-null; LayoutLifecycle combines this listener with
     * LayoutListener.
     */
    void onInitialized(@NonNull e3.f layout);
}
