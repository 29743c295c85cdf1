/*
 * Binds the QR scan test layout under a RelativeLayout root to three views: a camera PreviewView,
 * an auto-fitting text view and a ViewfinderView. inflate loads the layout and passes it to bind.
 * bind returns the binding only when all three ids are found, and otherwise throws a
 * NullPointerException naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;
import com.zxing.viewfinderview.ViewfinderView;

public final class TestScanQrcodeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final SingleLineAutoFitTextView txtCaptureSelectPic;

  @NonNull
  public final ViewfinderView viewfinderView;

  private TestScanQrcodeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull PreviewView previewView, @NonNull SingleLineAutoFitTextView txtCaptureSelectPic,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.txtCaptureSelectPic = txtCaptureSelectPic;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestScanQrcodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The root is attached below when attachToParent is true,
    // and that step throws if parent is null.
    View root = inflater.inflate(R.layout.test_scan_qrcode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestScanQrcodeActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and its id is reported.
    int id;
    // Lookups run as previewView, then txt_capture_select_pic, then viewfinderView. The first null
    // ends the search.
    missingId: {
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The snake_case id txt_capture_select_pic is held in the field txtCaptureSelectPic.
      id = R.id.txt_capture_select_pic;
      SingleLineAutoFitTextView txtCaptureSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (txtCaptureSelectPic == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all three children were found.
      return new TestScanQrcodeActivityBinding((RelativeLayout) rootView, previewView,
          txtCaptureSelectPic, viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
