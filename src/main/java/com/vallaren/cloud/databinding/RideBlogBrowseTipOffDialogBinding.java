/*
 * Binds the tip-off dialog layout, whose only required child is the confirm-report TextView;
 * inflate expands R.layout.ride_blog_browse_tip_off_dialog and hands the root to bind.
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

/**
 *  (骑行文章举报弹窗) UI绑定类
 *
 */
public final class RideBlogBrowseTipOffDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to LinearLayout, so another root class throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   *  确定举报 
   *
   */
  @NonNull
  public final TextView confirmReportBtn;

  private RideBlogBrowseTipOffDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmReportBtn) {
    this.rootView = rootView;
    this.confirmReportBtn = confirmReportBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogBrowseTipOffDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogBrowseTipOffDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.ride_blog_browse_tip_off_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogBrowseTipOffDialogBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its id.
    int id;
    // The block holds one lookup, so the only id that can reach the exception is
    // R.id.confirmReportBtn.
    missingId: {
      id = R.id.confirmReportBtn;
      TextView confirmReportBtn = rootView.findViewById(id);
      if (confirmReportBtn == null) {
        break missingId;
      }

      return new RideBlogBrowseTipOffDialogBinding((LinearLayout) rootView, confirmReportBtn);
    }
    // getResourceName converts that id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
