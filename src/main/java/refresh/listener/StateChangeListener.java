/*
 * Listener that receives a RefreshLayout together with the RefreshState it left and the one it
 * entered, all declared non-null.
 */
package refresh.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Listener for refresh state changes in the layout.
 */

public interface StateChangeListener {
    /**
     * RestrictTo limits this to library, library-group and subclass use; lint flags calls from
     * other code.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout layout,
                        @NonNull RefreshState oldState,
                        @NonNull RefreshState newState);
}
