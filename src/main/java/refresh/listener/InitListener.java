/*
 * Single callback that receives a non-null RefreshLayout through onInitialized.
 */
package refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface InitListener {
    void onInitialized(@NonNull RefreshLayout layout);
}
