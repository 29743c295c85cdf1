/*
 * Binds the common_vertical_two_btn_dialog layout: a LinearLayout root holding a content area, a
 * title and top and bottom option texts. inflate builds the tree, attaches it on request and
 * passes it to bind, which finds the four views by id in a fixed order. Unlike the dialog2
 * binding, this one has a title text and no field for the root beyond getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonVerticalTwoBtnDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView optBottomTv;

  @NonNull
  public final TextView optTopTv;

  @NonNull
  public final TextView titleTv;

  private CommonVerticalTwoBtnDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView optBottomTv,
      @NonNull TextView optTopTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.optBottomTv = optBottomTv;
    this.optTopTv = optTopTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonVerticalTwoBtnDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonVerticalTwoBtnDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_vertical_two_btn_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonVerticalTwoBtnDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content_layout, optBottomTv, optTopTv, then titleTv, and the error names the
    // first absent one. For example, if only titleTv is missing, id still holds titleTv when the
    // block is left.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.optBottomTv;
      TextView optBottomTv = ViewBindings.findChildViewById(rootView, id);
      if (optBottomTv == null) {
        break missingId;
      }

      id = R.id.optTopTv;
      TextView optTopTv = ViewBindings.findChildViewById(rootView, id);
      if (optTopTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new CommonVerticalTwoBtnDialogBinding((LinearLayout) rootView, contentLayout,
          optBottomTv, optTopTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
