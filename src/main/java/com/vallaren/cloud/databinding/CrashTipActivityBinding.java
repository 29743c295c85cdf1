/*
 * Binds the crash_tip_activity layout: a title, a content text and a confirm text, all TextViews
 * under a LinearLayout root. The inflate methods inflate the layout and hand the root to bind.
 * bind finds each view by id and either returns the binding or throws a NullPointerException
 * naming the first id it could not resolve.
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

import com.vallaren.cloud.R;

public final class CrashTipActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; every argument has been checked for null in bind.
   */
  private CrashTipActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView tvConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrashTipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot, for instance as the activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrashTipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attachToRoot is false. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.crash_tip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrashTipActivityBinding bind(@NonNull View rootView) {
    // Checked as tv_confirm, then tv_content, then tv_title. id stays on the first one missing.
    int id;
    missingId: {
      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, else ClassCastException after all three lookups
      // succeed.
      return new CrashTipActivityBinding((LinearLayout) rootView, tvConfirm, tvContent, tvTitle);
    }
    // The resource name of the last id tried, such as com.vallaren.cloud:id/tv_content when only
    // the content text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
