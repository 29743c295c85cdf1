package refresh.listener;

import androidx.annotation.NonNull;

public interface LayoutListener {
    /**
     * The layout passed in is annotated non-null, so implementers may rely on that.
     */
    void onLayoutCreated(@NonNull e3.f layout);
}
