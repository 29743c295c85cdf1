/*
 * Single callback that receives a non-null RefreshLayout through onLayoutCreated.
 */
package refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface LayoutListener {
    void onLayoutCreated(@NonNull RefreshLayout layout);
}
