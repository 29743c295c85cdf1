/*
 * Binds the common_picker_dialog2 layout: a LinearLayout root, also used as pickerRoot, containing
 * a RelativeLayout content area, cancel and confirm texts, a centre background view and a
 * WheelView. bind resolves the ids in a fixed order, stops at the first one missing and throws
 * with its resource name. Otherwise every view is held in a final field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.wheelview.view.WheelView;

public final class CommonPickerDialog2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout pickerRoot;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Typed as a plain View, so any widget may sit under viewBgCenter without a cast failure.
   */
  @NonNull
  public final View viewBgCenter;

  @NonNull
  public final WheelView wheelView;

  private CommonPickerDialog2Binding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull LinearLayout pickerRoot,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull View viewBgCenter,
      @NonNull WheelView wheelView) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.pickerRoot = pickerRoot;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.viewBgCenter = viewBgCenter;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonPickerDialog2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPickerDialog2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. The view is attached afterwards only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.common_picker_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPickerDialog2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // pickerRoot is the root cast, not looked up, so it is the same instance as getRoot(). The
      // cast throws ClassCastException for a root that is not a LinearLayout.
      LinearLayout pickerRoot = (LinearLayout) rootView;

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.viewBgCenter;
      View viewBgCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewBgCenter == null) {
        break missingId;
      }

      id = R.id.wheelView;
      // A view under this id of a type other than WheelView causes ClassCastException rather than
      // the missing-view error.
      WheelView wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      return new CommonPickerDialog2Binding((LinearLayout) rootView, contentLayout, pickerRoot,
          tvCancel, tvConfirm, viewBgCenter, wheelView);
    }
    // Lookup order decides the message. With both tvCancel and wheelView missing, id still holds
    // tvCancel when the block exits, so only tvCancel is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
