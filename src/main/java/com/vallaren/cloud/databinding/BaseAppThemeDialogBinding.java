/*
 * Wraps the base_app_theme_dialog layout: inflate builds the view tree and passes its root to
 * bind, which finds four required child views by id and stores them, with the root, in final
 * fields. A binding object exists only once every view has been found, so callers can use each
 * field without a null check. If any view is missing, bind throws an exception naming that view's
 * id instead.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BaseAppThemeDialogBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the given view to LinearLayout, so a root
   * of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton baseDialogBackIcon;

  @NonNull
  public final FrameLayout baseDialogTitleBarLayout;

  @NonNull
  public final AppCompatTextView baseTitleTxtView;

  @NonNull
  public final LinearLayout contentLayout;

  private BaseAppThemeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton baseDialogBackIcon, @NonNull FrameLayout baseDialogTitleBarLayout,
      @NonNull AppCompatTextView baseTitleTxtView, @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.baseDialogBackIcon = baseDialogBackIcon;
    this.baseDialogTitleBarLayout = baseDialogTitleBarLayout;
    this.baseTitleTxtView = baseTitleTxtView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static BaseAppThemeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseAppThemeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; attaching happens through
    // addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.base_app_theme_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseAppThemeDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order and id keeps the last one tried, so when several views are
    // missing only the first in this order is reported.
    missingId: {
      id = R.id.baseDialogBackIcon;
      ImageButton baseDialogBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (baseDialogBackIcon == null) {
        break missingId;
      }

      id = R.id.baseDialogTitleBarLayout;
      FrameLayout baseDialogTitleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseDialogTitleBarLayout == null) {
        break missingId;
      }

      id = R.id.base_titleTxtView;
      AppCompatTextView baseTitleTxtView = ViewBindings.findChildViewById(rootView, id);
      if (baseTitleTxtView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new BaseAppThemeDialogBinding((LinearLayout) rootView, baseDialogBackIcon,
          baseDialogTitleBarLayout, baseTitleTxtView, contentLayout);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing content view
    // is reported with a name ending in id/content_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
