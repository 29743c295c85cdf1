/*
 * Binds the activity_novice_ble layout: a LinearLayout root with an included view, bound in turn
 * through M2NoviceBleViewBinding, and a plain View under novice_back. inflate builds the tree and
 * calls bind, which resolves both ids in order and throws a NullPointerException naming whichever
 * is missing first.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.activity_novice_ble. Every field is non-null once bind succeeds.
 */
public final class ActivityNoviceBleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final M2NoviceBleViewBinding noviceBle;

  @NonNull
  public final View noviceBack;

  private ActivityNoviceBleBinding(@NonNull LinearLayout rootView, @NonNull M2NoviceBleViewBinding noviceBle,
      @NonNull View noviceBack) {
    this.rootView = rootView;
    this.noviceBle = noviceBle;
    this.noviceBack = noviceBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoviceBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoviceBleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_novice_ble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoviceBleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids are snake_case while the fields are camelCase, so a failure message shows
      // novice_ble rather than noviceBle.
      id = R.id.novice_ble;
      View noviceBle = ViewBindings.findChildViewById(rootView, id);
      if (noviceBle == null) {
        break missingId;
      }
      // The nested bind runs before novice_back is checked; if the include lacks one of its own
      // views, that bind throws first and novice_back is never looked up.
      M2NoviceBleViewBinding binding_noviceBle = M2NoviceBleViewBinding.bind(noviceBle);

      id = R.id.novice_back;
      View noviceBack = ViewBindings.findChildViewById(rootView, id);
      if (noviceBack == null) {
        break missingId;
      }

      // The root is cast, not searched, and must be a LinearLayout.
      return new ActivityNoviceBleBinding((LinearLayout) rootView, binding_noviceBle, noviceBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
