/*
 * Inflates the follow and block dialog layout and binds its four text views under a LinearLayout
 * root: black status, cancel, follow status and report status. inflate produces the root view, and
 * bind then walks the four ids in order, building the binding only when every one is found.
 * Callers read the public fields afterwards, since the binding holds nothing else.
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

public final class ZoneFollowBlackDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvBlackStatus;

  @NonNull
  public final TextView tvCancelDialog;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvReportStatus;

  private ZoneFollowBlackDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBlackStatus, @NonNull TextView tvCancelDialog,
      @NonNull TextView tvFollowStatus, @NonNull TextView tvReportStatus) {
    this.root = rootView;
    this.tvBlackStatus = tvBlackStatus;
    this.tvCancelDialog = tvCancelDialog;
    this.tvFollowStatus = tvFollowStatus;
    this.tvReportStatus = tvReportStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ZoneFollowBlackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is for a root that gets no layout params from a parent and is not attached to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneFollowBlackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call so that it follows attachToParent; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.zone_follow_black_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneFollowBlackDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The break leaves id at the failed lookup. For example, if tv_follow_status is missing,
    // tv_black_status and tv_cancel_dialog have already been found and the message names
    // tv_follow_status.
    missingId: {
      id = R.id.tv_black_status;
      TextView tvBlackStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackStatus == null) {
        break missingId;
      }

      id = R.id.tv_cancel_dialog;
      TextView tvCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelDialog == null) {
        break missingId;
      }

      id = R.id.tv_follow_status;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      id = R.id.tv_report_status;
      TextView tvReportStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvReportStatus == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ZoneFollowBlackDialogBinding((LinearLayout) rootView, tvBlackStatus, tvCancelDialog,
          tvFollowStatus, tvReportStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
