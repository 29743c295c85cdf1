/*
 * One-method factory that builds a RefreshHeader for a given Context and RefreshLayout; arguments
 * and result are declared non-null.
 */
package refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface HeaderFactory {
    @NonNull
    RefreshHeader createHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
