/*
 * Wraps the niu_cover_introduce_activity layout in a ViewBinding whose root is the only view it
 * exposes. inflate creates the view tree, and bind wraps it without any child lookups.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class NiuCoverIntroduceActivityBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootLayout;

  private NiuCoverIntroduceActivityBinding(@NonNull LinearLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NiuCoverIntroduceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuCoverIntroduceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.niu_cover_introduce_activity, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuCoverIntroduceActivityBinding bind(@NonNull View rootView) {
    // With no child ids to check, the only guards are this check, which throws
    // NullPointerException with the message rootView, and the LinearLayout cast below.
    Objects.requireNonNull(rootView, "rootView");

    return new NiuCoverIntroduceActivityBinding((LinearLayout) rootView);
  }
}
