package refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

public interface LayoutInitializer {
    /**
     * Context and layout are both annotated non-null, so implementers may rely on that.
     */
    void initialize(@NonNull Context context, @NonNull e3.f layout);
}
