/*
 * Wraps a layout whose root element is itself a FamilyAddHisItemView, so binding needs no child
 * lookups: the root is cast and stored twice, as rootView and as hisItem, and both fields point to
 * the same object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.family.widget.FamilyAddHisItemView;

public final class FamilyAddHisItemBinding implements ViewBinding {
  @NonNull
  private final FamilyAddHisItemView rootView;

  @NonNull
  public final FamilyAddHisItemView hisItem;

  private FamilyAddHisItemBinding(@NonNull FamilyAddHisItemView rootView,
      @NonNull FamilyAddHisItemView hisItem) {
    this.rootView = rootView;
    this.hisItem = hisItem;
  }

  @Override
  @NonNull
  public FamilyAddHisItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyAddHisItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyAddHisItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens afterward and only when
    // requested.
    View root = inflater.inflate(R.layout.family_add_his_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyAddHisItemBinding bind(@NonNull View rootView) {
    // Explicit check because bind does no lookup that would fail on null; the cast below throws
    // ClassCastException if the root is another view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FamilyAddHisItemView hisItem = (FamilyAddHisItemView) rootView;

    return new FamilyAddHisItemBinding((FamilyAddHisItemView) rootView, hisItem);
  }
}
