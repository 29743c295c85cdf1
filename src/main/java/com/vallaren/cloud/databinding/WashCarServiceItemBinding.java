/*
 * Binds the wash_car_service_item layout to eight typed fields, using the caller's parent as the
 * binding root rather than a root of its own. inflate adds the layout's views into the given
 * parent and then binds that parent. bind finds each required view by ID and throws on the first
 * one that is missing. Unlike the other bindings here, this one has no parentless inflate and
 * applies no cast to the root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

import java.util.Objects;

public final class WashCarServiceItemBinding implements ViewBinding {
  /**
   * Stored without a cast; when created through inflate, this is the parent passed in, not a view
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView canNotCommentText;

  @NonNull
  public final SimpleDraweeViewExt deviceImage;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView operationButton;

  @NonNull
  public final TextView recordStatusText;

  @NonNull
  public final TextView recordTypeText;

  @NonNull
  public final TextView deviceText;

  /**
   * Five of the arguments are TextViews and two are plain Views, so bind must pass them in exactly
   * this order to keep each field on its intended view.
   */
  private WashCarServiceItemBinding(@NonNull View rootView, @NonNull View bottomLine,
      @NonNull TextView canNotCommentTv, @NonNull SimpleDraweeViewExt ivDevice,
      @NonNull View line, @NonNull TextView operationBtn, @NonNull TextView recordStatus,
      @NonNull TextView recordType, @NonNull TextView tvDevice) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.canNotCommentText = canNotCommentTv;
    this.deviceImage = ivDevice;
    this.divider = line;
    this.operationButton = operationBtn;
    this.recordStatusText = recordStatus;
    this.recordTypeText = recordType;
    this.deviceText = tvDevice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload; a parent is mandatory because the layout is attached into it and
   * the parent itself becomes the root.
   */
  @NonNull
  public static WashCarServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with a NullPointerException whose message is "parent", before any inflation
    // happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the new views to a non-null parent, so they become
    // children of parent before bind runs.
    inflater.inflate(R.layout.wash_car_service_item, parent);
    // Lookups run over the whole parent, so each ID should appear only once in it; with
    // duplicates, findViewById returns whichever match its traversal reaches first.
    return bind(parent);
  }

  @NonNull
  public static WashCarServiceItemBinding bind(@NonNull View rootView) {
    int id;
    // The ID is set before each lookup, so when a break happens, id names the first missing view.
    missingId: {
      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(R.id.bottomLine);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.canNotCommentTv;
      TextView canNotCommentTv = rootView.findViewById(R.id.canNotCommentTv);
      if (canNotCommentTv == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      // The assignment checks the found view against SimpleDraweeViewExt and throws
      // ClassCastException on any other type.
      SimpleDraweeViewExt ivDevice = rootView.findViewById(R.id.ivDevice);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      id = R.id.operationBtn;
      TextView operationBtn = rootView.findViewById(R.id.operationBtn);
      if (operationBtn == null) {
        break missingId;
      }

      id = R.id.recordStatus;
      TextView recordStatus = rootView.findViewById(R.id.recordStatus);
      if (recordStatus == null) {
        break missingId;
      }

      id = R.id.recordType;
      TextView recordType = rootView.findViewById(R.id.recordType);
      if (recordType == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = rootView.findViewById(R.id.tvDevice);
      if (tvDevice == null) {
        break missingId;
      }

      return new WashCarServiceItemBinding(rootView, bottomLine, canNotCommentTv, ivDevice, line,
          operationBtn, recordStatus, recordType, tvDevice);
    }
    // For example, a layout without operationBtn passes the first four lookups and then reports a
    // name ending in id/operationBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
