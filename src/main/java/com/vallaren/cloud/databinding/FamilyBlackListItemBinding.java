/*
 * Binds a layout whose only element is its root, a MemberInfoWidget, so the binding is that root
 * cast to its type and stored as both rootView and mivInfo.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.family.widget.MemberInfoWidget;

public final class FamilyBlackListItemBinding implements ViewBinding {
  @NonNull
  private final MemberInfoWidget rootView;

  @NonNull
  public final MemberInfoWidget mivInfo;

  private FamilyBlackListItemBinding(@NonNull MemberInfoWidget rootView,
      @NonNull MemberInfoWidget mivInfo) {
    this.rootView = rootView;
    this.mivInfo = mivInfo;
  }

  @Override
  @NonNull
  public MemberInfoWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyBlackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is bound even when attached, so the returned binding wraps the item view,
    // not the parent.
    View root = inflater.inflate(R.layout.family_black_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyBlackListItemBinding bind(@NonNull View rootView) {
    // Null is rejected up front with the parameter name as message; a non-null root of another
    // type fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MemberInfoWidget mivInfo = (MemberInfoWidget) rootView;

    return new FamilyBlackListItemBinding((MemberInfoWidget) rootView, mivInfo);
  }
}
