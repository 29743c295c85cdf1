/*
 * Binds the common_vertical_two_btn_dialog2 layout: a LinearLayout root that also serves as the
 * dialog background, with a content area and top and bottom option texts. inflate builds the tree,
 * attaches it on request and calls bind. bind finds content_layout, optBottomTv and optTopTv by id
 * and throws a NullPointerException naming the first one missing.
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

public final class CommonVerticalTwoBtnDialog2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout dialogBg;

  @NonNull
  public final TextView optBottomTv;

  @NonNull
  public final TextView optTopTv;

  private CommonVerticalTwoBtnDialog2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout dialogBg,
      @NonNull TextView optBottomTv, @NonNull TextView optTopTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dialogBg = dialogBg;
    this.optBottomTv = optBottomTv;
    this.optTopTv = optTopTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonVerticalTwoBtnDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonVerticalTwoBtnDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_vertical_two_btn_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonVerticalTwoBtnDialog2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This field is taken from the root itself, so this step has no lookup and never sets id; a
      // missing-view error can only name one of the three looked-up ids. The cast requires a
      // LinearLayout root and throws ClassCastException otherwise.
      LinearLayout dialogBg = (LinearLayout) rootView;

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

      return new CommonVerticalTwoBtnDialog2Binding((LinearLayout) rootView, contentLayout, dialogBg,
          optBottomTv, optTopTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
