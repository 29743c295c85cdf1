/*
 * Holds typed references to the views of the scan_qc_and_binding_activity layout, so callers can
 * reach them without looking up ids again. Callers either call inflate, which builds the layout
 * and then hands its root to bind, or call bind on a view tree they already have. bind looks up
 * each required child by id in a fixed order and wraps the included no-device section in its own
 * ScanQrBleNoDeviceBinding. It then passes everything to the private constructor, so every public
 * field is set and non-null once an instance exists. A missing view stops the lookups and raises
 * an exception that names its resource id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.cloud.view.ratio.RatioRelativeLayout;
import com.zxing.viewfinderview.ViewfinderView;

public final class ScanQcAndBindingActivityBinding implements ViewBinding {
  /**
   * Holds the view given to bind; it is exposed only through getRoot and is the same object as
   * rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from the layout ids they come from: bleContainer is clBle, picContainer is
   * clPic, and the other fields follow the pairing in the constructor call at the end of bind.
   */
  @NonNull
  public final ConstraintLayout bleContainer;

  @NonNull
  public final ConstraintLayout picContainer;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView bleIcon;

  @NonNull
  public final ImageView bleRightIcon;

  @NonNull
  public final ImageView picIcon;

  @NonNull
  public final ImageView picRightIcon;

  /**
   * This is the binding of the included no-device section rather than a view; its text views are
   * reached through it, and its root is the view with id noDeviceLayout.
   */
  @NonNull
  public final ScanQrBleNoDeviceBinding noDeviceLayout;

  @NonNull
  public final NestedScrollView nestedScrollLayout;

  @NonNull
  public final ImageView scanProgress;

  @NonNull
  public final PreviewView preview;

  @NonNull
  public final RatioRelativeLayout scanLayout;

  /**
   * Same object as rootView: it is cast from the root instead of looked up by id, so it is not a
   * separate child.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView bleDeviceList;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView bleTitle;

  @NonNull
  public final TextView bleTitleHint;

  @NonNull
  public final TextView noSearchText;

  @NonNull
  public final TextView picTitle;

  @NonNull
  public final TextView picTitleHint;

  @NonNull
  public final TextView scanCodeText;

  @NonNull
  public final TextView scanCodeHint;

  @NonNull
  public final TextView titleRight;

  @NonNull
  public final ViewfinderView viewfinder;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself does no checks and only stores the references.
   */
  private ScanQcAndBindingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bleContainer, @NonNull ConstraintLayout picContainer,
      @NonNull ImageView backIcon, @NonNull ImageView bleIcon, @NonNull ImageView bleRightIcon,
      @NonNull ImageView picIcon, @NonNull ImageView picRightIcon,
      @NonNull ScanQrBleNoDeviceBinding noDeviceLayout, @NonNull NestedScrollView nestedScrollLayout,
      @NonNull ImageView scanProgress, @NonNull PreviewView preview,
      @NonNull RatioRelativeLayout scanLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView bleDeviceList, @NonNull StatusBarView statusBar,
      @NonNull TextView bleTitle, @NonNull TextView bleTitleHint, @NonNull TextView noSearchText,
      @NonNull TextView picTitle, @NonNull TextView picTitleHint, @NonNull TextView scanCodeText,
      @NonNull TextView scanCodeHint, @NonNull TextView titleRight,
      @NonNull ViewfinderView viewfinder) {
    this.rootView = rootView;
    this.bleContainer = bleContainer;
    this.picContainer = picContainer;
    this.backIcon = backIcon;
    this.bleIcon = bleIcon;
    this.bleRightIcon = bleRightIcon;
    this.picIcon = picIcon;
    this.picRightIcon = picRightIcon;
    this.noDeviceLayout = noDeviceLayout;
    this.nestedScrollLayout = nestedScrollLayout;
    this.scanProgress = scanProgress;
    this.preview = preview;
    this.scanLayout = scanLayout;
    this.rootLayout = rootLayout;
    this.bleDeviceList = bleDeviceList;
    this.statusBar = statusBar;
    this.bleTitle = bleTitle;
    this.bleTitleHint = bleTitleHint;
    this.noSearchText = noSearchText;
    this.picTitle = picTitle;
    this.picTitleHint = picTitleHint;
    this.scanCodeText = scanCodeText;
    this.scanCodeHint = scanCodeHint;
    this.titleRight = titleRight;
    this.viewfinder = viewfinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top view of the inflated layout, not the parent passed to inflate, because
    // inflate never lets LayoutInflater attach the layout.
    return rootView;
  }

  @NonNull
  public static ScanQcAndBindingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so layout_
    // attributes on the layout's root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanQcAndBindingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root instead of parent,
    // while a non-null parent still supplies matching layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.scan_qc_and_binding_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent makes this call throw
      // NullPointerException after the layout has already been inflated.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanQcAndBindingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.clBle;
      // findChildViewById searches only inside rootView's children, so it never returns rootView
      // itself. The result is cast to the declared type, so a view with this id but of another
      // class fails with ClassCastException, not with the missing-view error.
      ConstraintLayout clBle = ViewBindings.findChildViewById(rootView, id);
      if (clBle == null) {
        break missingId;
      }

      id = R.id.clPic;
      ConstraintLayout clPic = ViewBindings.findChildViewById(rootView, id);
      if (clPic == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBle;
      ImageView ivBle = ViewBindings.findChildViewById(rootView, id);
      if (ivBle == null) {
        break missingId;
      }

      id = R.id.ivBleRight;
      ImageView ivBleRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBleRight == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.ivPicRight;
      ImageView ivPicRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPicRight == null) {
        break missingId;
      }

      id = R.id.noDeviceLayout;
      // Looked up as a plain View because only ScanQrBleNoDeviceBinding.bind needs it typed, and
      // that call requires it to be a ConstraintLayout.
      View noDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceLayout == null) {
        break missingId;
      }
      // Binding the included section here means a failure inside it throws from
      // ScanQrBleNoDeviceBinding.bind, naming one of the tvNoDevice ids, before the remaining
      // lookups in this method run.
      ScanQrBleNoDeviceBinding binding_noDeviceLayout = ScanQrBleNoDeviceBinding.bind(noDeviceLayout);

      id = R.id.nsvLayout;
      NestedScrollView nsvLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsvLayout == null) {
        break missingId;
      }

      id = R.id.pbScan;
      ImageView pbScan = ViewBindings.findChildViewById(rootView, id);
      if (pbScan == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rlScan;
      RatioRelativeLayout rlScan = ViewBindings.findChildViewById(rootView, id);
      if (rlScan == null) {
        break missingId;
      }

      // No lookup happens here: the root itself fills rootLayout, so a root that is not a
      // ConstraintLayout fails at this point with ClassCastException, after the earlier checks
      // have passed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvBleDevice;
      RecyclerView rvBleDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvBleDevice == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvBleTitle;
      TextView tvBleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBleTitle == null) {
        break missingId;
      }

      id = R.id.tvBleTitleHint;
      TextView tvBleTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvBleTitleHint == null) {
        break missingId;
      }

      id = R.id.tvNoSearch;
      TextView tvNoSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSearch == null) {
        break missingId;
      }

      id = R.id.tvPicTitle;
      TextView tvPicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPicTitle == null) {
        break missingId;
      }

      id = R.id.tvPicTitleHint;
      TextView tvPicTitleHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPicTitleHint == null) {
        break missingId;
      }

      id = R.id.tvScanCode;
      TextView tvScanCode = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCode == null) {
        break missingId;
      }

      id = R.id.tvScanCodeHint;
      TextView tvScanCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvScanCodeHint == null) {
        break missingId;
      }

      id = R.id.tvTitleRight;
      TextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Argument order must match the constructor's
      // parameter list; many neighbouring arguments share a type, so a swap would still compile
      // and bind the wrong view to a field.
      return new ScanQcAndBindingActivityBinding((ConstraintLayout) rootView, clBle, clPic, ivBack,
          ivBle, ivBleRight, ivPic, ivPicRight, binding_noDeviceLayout, nsvLayout, pbScan,
          previewView, rlScan, rootLayout, rvBleDevice, statusBar, tvBleTitle, tvBleTitleHint,
          tvNoSearch, tvPicTitle, tvPicTitleHint, tvScanCode, tvScanCodeHint, tvTitleRight,
          viewfinderView);
    }
    // Here id still holds the value assigned just before the failed lookup. For example, if ivPic
    // is absent the checks stop at that step, and the message ends with ':id/ivPic', in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
