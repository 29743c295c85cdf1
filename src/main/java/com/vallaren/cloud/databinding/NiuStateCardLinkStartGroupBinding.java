/*
 * Wraps a layout whose root is the custom NiuStateCardLinkStartCardGroup view; the binding carries
 * only that typed root. Both inflate overloads inflate the layout and pass the result to bind,
 * which checks it for null and casts it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardLinkStartCardGroup;

public final class NiuStateCardLinkStartGroupBinding implements ViewBinding {
  /**
   * Stored with its concrete group type, so getRoot returns it without a cast at the call site.
   */
  @NonNull
  private final NiuStateCardLinkStartCardGroup rootView;

  private NiuStateCardLinkStartGroupBinding(@NonNull NiuStateCardLinkStartCardGroup rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NiuStateCardLinkStartCardGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardLinkStartGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateCardLinkStartGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout params. The view is added below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.niu_state_card_link_start_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateCardLinkStartGroupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A rootView of any other class makes this cast throw ClassCastException.
    return new NiuStateCardLinkStartGroupBinding((NiuStateCardLinkStartCardGroup) rootView);
  }
}
