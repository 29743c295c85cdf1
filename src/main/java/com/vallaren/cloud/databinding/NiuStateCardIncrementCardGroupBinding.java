/*
 * Wraps a layout whose single root is the custom NiuStateCardIncrementCardGroup view, exposing
 * only that root and no child fields. Either inflate overload builds the view and passes it to
 * bind, which casts it to the group type.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardIncrementCardGroup;

public final class NiuStateCardIncrementCardGroupBinding implements ViewBinding {
  @NonNull
  private final NiuStateCardIncrementCardGroup rootView;

  private NiuStateCardIncrementCardGroupBinding(@NonNull NiuStateCardIncrementCardGroup rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NiuStateCardIncrementCardGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardIncrementCardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateCardIncrementCardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The view is added by hand
    // below only when asked, and attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.niu_state_card_increment_card_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateCardIncrementCardGroupBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when rootView is not a NiuStateCardIncrementCardGroup.
    return new NiuStateCardIncrementCardGroupBinding((NiuStateCardIncrementCardGroup) rootView);
  }
}
