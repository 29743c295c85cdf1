/*
 * Binds the open_auto_start_guide_activity layout by finding the view with id titleLayout and
 * wrapping it in its own BaseTitlebarNewBinding. inflate builds the view tree and calls bind. bind
 * throws if titleLayout is absent; otherwise it nests the title binding inside this one.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.manager.R;

public final class OpenAutoStartGuideActivityBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootLayout;

  /**
   * A nested binding, created by passing the view found with id titleLayout to
   * BaseTitlebarNewBinding.bind.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBinding;

  private OpenAutoStartGuideActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTitlebarNewBinding titleBinding) {
    this.rootLayout = rootView;
    this.titleBinding = titleBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static OpenAutoStartGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenAutoStartGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Qualified with com.vallaren.cloud.R because the import is com.vallaren.manager.R, which bind
    // uses for titleLayout.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.open_auto_start_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenAutoStartGuideActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleLayout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // Nothing here catches an exception thrown by this nested bind, so it passes straight out
      // instead of reaching the missing-view message below.
      BaseTitlebarNewBinding titleBinding = BaseTitlebarNewBinding.bind(titleLayout);

      return new OpenAutoStartGuideActivityBinding((LinearLayout) rootView, titleBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
