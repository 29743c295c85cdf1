/*
 * Binds the scan_qrcode_activity layout: a RelativeLayout root with a SurfaceView, a
 * ViewfinderView and two SingleLineAutoFitTextViews. inflate builds the root detached, attaches it
 * only on request, and passes it to bind. bind looks up the four children in order and returns a
 * binding only when all are present; otherwise it throws naming the first absent ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;
import com.zxing.view.ViewfinderView;

public final class ScanQrcodeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SurfaceView captureSurface;

  @NonNull
  public final SingleLineAutoFitTextView manualOperateText;

  @NonNull
  public final SingleLineAutoFitTextView selectPicText;

  @NonNull
  public final ViewfinderView viewfinder;

  private ScanQrcodeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull SurfaceView captureSurface, @NonNull SingleLineAutoFitTextView manualOperateText,
      @NonNull SingleLineAutoFitTextView selectPicText, @NonNull ViewfinderView viewfinder) {
    this.rootView = rootView;
    this.captureSurface = captureSurface;
    this.manualOperateText = manualOperateText;
    this.selectPicText = selectPicText;
    this.viewfinder = viewfinder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout parameters without attaching.
    // When attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.scan_qrcode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanQrcodeActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first missing view. For example,
    // it is R.id.txt_capture_select_pic when the surface and manual-operate text exist but that
    // view does not.
    missingId: {
      id = R.id.surfaceview_capture;
      SurfaceView captureSurface = ViewBindings.findChildViewById(rootView, id);
      if (captureSurface == null) {
        break missingId;
      }

      id = R.id.txt_capture_manual_operate;
      SingleLineAutoFitTextView manualOperateText = ViewBindings.findChildViewById(rootView, id);
      if (manualOperateText == null) {
        break missingId;
      }

      id = R.id.txt_capture_select_pic;
      SingleLineAutoFitTextView selectPicText = ViewBindings.findChildViewById(rootView, id);
      if (selectPicText == null) {
        break missingId;
      }

      id = R.id.viewfinder_capture;
      ViewfinderView viewfinder = ViewBindings.findChildViewById(rootView, id);
      if (viewfinder == null) {
        break missingId;
      }

      // Reached only when all four views are found; the root cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ScanQrcodeActivityBinding((RelativeLayout) rootView, captureSurface,
          manualOperateText, selectPicText, viewfinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
