/*
 * Binds the views of a layout whose root is a LinearLayout holding two TextViews. Both inflate
 * overloads end in bind, which can also be called directly on a root inflated elsewhere. bind
 * checks the required children in a fixed order and either builds the binding or throws.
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

/**
 * Holds the views of R.layout.bbs_article_send_success_activity. Every field is non-null once bind succeeds.
 */
public final class BbsArticleSendSuccessActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView tvGo;

  private BbsArticleSendSuccessActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClose, @NonNull TextView tvGo) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvGo = tvGo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleSendSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleSendSuccessActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, not the parent, so bind gets
    // the view that owns the children. Attaching is done by hand on the next lines, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bbs_article_send_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleSendSuccessActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      return new BbsArticleSendSuccessActivityBinding((LinearLayout) rootView, btnClose, tvGo);
    }
    // id still holds the lookup that failed, for example tvGo when btnClose was found, so the
    // message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
