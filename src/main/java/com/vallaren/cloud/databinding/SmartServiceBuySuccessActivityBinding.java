/*
 * Binds the smart_service_buy_success_activity layout, whose ConstraintLayout root holds three
 * TextViews, a StatusBarView and an included title bar. Both inflate overloads lead to bind, which
 * looks up five IDs in order and wraps the title view in a BaseTitlebarNewBinding. It constructs
 * the binding only when every lookup succeeds; otherwise it throws NullPointerException naming the
 * first missing ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.manager.R;

public final class SmartServiceBuySuccessActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView finishTv;

  @NonNull
  public final TextView renewalDescTv;

  @NonNull
  public final TextView renewalSuccessTv;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * A nested binding for the included title view, rather than the view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  private SmartServiceBuySuccessActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView finishTv, @NonNull TextView renewalDescTv,
      @NonNull TextView renewalSuccessTv, @NonNull StatusBarView statusBarView,
      @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.finishTv = finishTv;
    this.renewalDescTv = renewalDescTv;
    this.renewalSuccessTv = renewalSuccessTv;
    this.statusBarView = statusBarView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServiceBuySuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServiceBuySuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout and renewalSuccessTv come from com.vallaren.cloud.R; the other IDs resolve
    // through the imported com.vallaren.manager.R. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_service_buy_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServiceBuySuccessActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finishTv;
      TextView finishTv = rootView.findViewById(id);
      if (finishTv == null) {
        break missingId;
      }

      id = R.id.renewalDescTv;
      TextView renewalDescTv = rootView.findViewById(id);
      if (renewalDescTv == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.renewalSuccessTv;
      TextView renewalSuccessTv = rootView.findViewById(id);
      if (renewalSuccessTv == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // titleLayout is handed to BaseTitlebarNewBinding.bind only after the null check, so that
      // call always gets a non-null view. Anything it throws propagates out of this method.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new SmartServiceBuySuccessActivityBinding((ConstraintLayout) rootView, finishTv,
          renewalDescTv, renewalSuccessTv, statusBarView, binding_titleLayout);
    }
    // id holds the ID that failed. For example, if statusBarView is absent, the break happens
    // right after id is set to R.id.statusBarView, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
