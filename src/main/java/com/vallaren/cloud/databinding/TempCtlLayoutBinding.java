/*
 * Holds typed references to the eighteen views of the temp_ctl_layout resource, so callers do not
 * have to look them up by id again. inflate adds the layout's views directly into a given parent
 * and then passes that parent to bind, so the parent itself becomes the binding's root. bind
 * searches under its root for each id in a fixed order and builds the binding only when every view
 * is found. The first absent id stops the search with a NullPointerException that names it. After
 * that the binding only hands out the views it captured and does no further lookups.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.modules.tempCtl.view.TempCtlBtn;

/**
 * The constructor is private, so instances come only from bind. Every field is final and set once,
 * so the views a binding refers to never change after it is created.
 */
public final class TempCtlLayoutBinding implements ViewBinding {
  /**
   * This is the view passed to bind. After inflate it is the caller's parent rather than a view
   * created from the layout, which is why getRoot returns a plain View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cushionBgEffectIv;

  @NonNull
  public final RidingDataTextView handTemperatureTv;

  @NonNull
  public final TempCtlBtn handWarmBtn;

  @NonNull
  public final TextView handWarmOpenTv;

  @NonNull
  public final TextView handWarmStateTv;

  @NonNull
  public final TextView handWarmTimeTv;

  @NonNull
  public final ImageView handlebarBgEffectIv;

  @NonNull
  public final ImageView seatBgIv;

  @NonNull
  public final ImageView seatDeviceEffectIv;

  @NonNull
  public final RidingDataTextView seatTemperatureTv;

  @NonNull
  public final TempCtlBtn seatVentilateBtn;

  @NonNull
  public final TextView seatVentilateOpenTv;

  @NonNull
  public final TempCtlBtn seatWarmBtn;

  @NonNull
  public final ImageView seatWarmCareIv;

  @NonNull
  public final TextView seatWarmOpenTv;

  @NonNull
  public final ImageView seatWarmStateTipIv;

  @NonNull
  public final TextView seatWarmStateTv;

  @NonNull
  public final TextView seatWarmTimeTv;

  private TempCtlLayoutBinding(@NonNull View rootView, @NonNull ImageView cushionBgEffectIv,
      @NonNull RidingDataTextView handTemperatureTv, @NonNull TempCtlBtn handWarmBtn,
      @NonNull TextView handWarmOpenTv, @NonNull TextView handWarmStateTv,
      @NonNull TextView handWarmTimeTv, @NonNull ImageView handlebarBgEffectIv,
      @NonNull ImageView seatBgIv, @NonNull ImageView seatDeviceEffectIv,
      @NonNull RidingDataTextView seatTemperatureTv, @NonNull TempCtlBtn seatVentilateBtn,
      @NonNull TextView seatVentilateOpenTv, @NonNull TempCtlBtn seatWarmBtn,
      @NonNull ImageView seatWarmCareIv, @NonNull TextView seatWarmOpenTv,
      @NonNull ImageView seatWarmStateTipIv, @NonNull TextView seatWarmStateTv,
      @NonNull TextView seatWarmTimeTv) {
    this.rootView = rootView;
    this.cushionBgEffectIv = cushionBgEffectIv;
    this.handTemperatureTv = handTemperatureTv;
    this.handWarmBtn = handWarmBtn;
    this.handWarmOpenTv = handWarmOpenTv;
    this.handWarmStateTv = handWarmStateTv;
    this.handWarmTimeTv = handWarmTimeTv;
    this.handlebarBgEffectIv = handlebarBgEffectIv;
    this.seatBgIv = seatBgIv;
    this.seatDeviceEffectIv = seatDeviceEffectIv;
    this.seatTemperatureTv = seatTemperatureTv;
    this.seatVentilateBtn = seatVentilateBtn;
    this.seatVentilateOpenTv = seatVentilateOpenTv;
    this.seatWarmBtn = seatWarmBtn;
    this.seatWarmCareIv = seatWarmCareIv;
    this.seatWarmOpenTv = seatWarmOpenTv;
    this.seatWarmStateTipIv = seatWarmStateTipIv;
    this.seatWarmStateTv = seatWarmStateTv;
    this.seatWarmTimeTv = seatWarmTimeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the three-argument form in the other bindings, this always attaches.
   * LayoutInflater.inflate with a non-null root adds the inflated views to parent and returns
   * parent, and bind then searches that parent. Calling this twice on one parent adds a second set
   * of children that carry the same ids.
   */
  @NonNull
  public static TempCtlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime. This check turns a null parent into an immediate
    // NullPointerException naming the parameter, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.temp_ctl_layout, parent);
    return bind(parent);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView, so rootView must be the view
   * that contains the layout's views. Lookups run in field order and stop at the first null. For
   * example, if every view exists except the seat ventilate button, the first ten lookups succeed,
   * id is left as R.id.tempCtlSeatVentilateBtn, and the error names that id.
   */
  @NonNull
  public static TempCtlLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // In this labeled block, break missingId skips the return and falls through to the error path,
    // leaving id set to the lookup that failed. The label and the String declared after the block
    // share a name but do not clash, because Java keeps labels apart from variables.
    missingId: {
      id = R.id.tempCtlCushionBgEffectIv;
      ImageView cushionBgEffectIv = ViewBindings.findChildViewById(rootView, id);
      if (cushionBgEffectIv == null) {
        break missingId;
      }

      id = R.id.tempCtlHandTemperatureTv;
      RidingDataTextView handTemperatureTv = ViewBindings.findChildViewById(rootView, id);
      if (handTemperatureTv == null) {
        break missingId;
      }

      id = R.id.tempCtlHandWarmBtn;
      TempCtlBtn handWarmBtn = ViewBindings.findChildViewById(rootView, id);
      if (handWarmBtn == null) {
        break missingId;
      }

      id = R.id.tempCtlHandWarmOpenTv;
      TextView handWarmOpenTv = ViewBindings.findChildViewById(rootView, id);
      if (handWarmOpenTv == null) {
        break missingId;
      }

      id = R.id.tempCtlHandWarmStateTv;
      TextView handWarmStateTv = ViewBindings.findChildViewById(rootView, id);
      if (handWarmStateTv == null) {
        break missingId;
      }

      id = R.id.tempCtlHandWarmTimeTv;
      TextView handWarmTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (handWarmTimeTv == null) {
        break missingId;
      }

      id = R.id.tempCtlHandlebarBgEffectIv;
      ImageView handlebarBgEffectIv = ViewBindings.findChildViewById(rootView, id);
      if (handlebarBgEffectIv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatBgIv;
      ImageView seatBgIv = ViewBindings.findChildViewById(rootView, id);
      if (seatBgIv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatDeviceEffectIv;
      ImageView seatDeviceEffectIv = ViewBindings.findChildViewById(rootView, id);
      if (seatDeviceEffectIv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatTemperatureTv;
      RidingDataTextView seatTemperatureTv = ViewBindings.findChildViewById(rootView, id);
      if (seatTemperatureTv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatVentilateBtn;
      TempCtlBtn seatVentilateBtn = ViewBindings.findChildViewById(rootView, id);
      if (seatVentilateBtn == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatVentilateOpenTv;
      TextView seatVentilateOpenTv = ViewBindings.findChildViewById(rootView, id);
      if (seatVentilateOpenTv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatWarmBtn;
      TempCtlBtn seatWarmBtn = ViewBindings.findChildViewById(rootView, id);
      if (seatWarmBtn == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatWarmCareIv;
      ImageView seatWarmCareIv = ViewBindings.findChildViewById(rootView, id);
      if (seatWarmCareIv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatWarmOpenTv;
      TextView seatWarmOpenTv = ViewBindings.findChildViewById(rootView, id);
      if (seatWarmOpenTv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatWarmStateTipIv;
      ImageView seatWarmStateTipIv = ViewBindings.findChildViewById(rootView, id);
      if (seatWarmStateTipIv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatWarmStateTv;
      TextView seatWarmStateTv = ViewBindings.findChildViewById(rootView, id);
      if (seatWarmStateTv == null) {
        break missingId;
      }

      id = R.id.tempCtlSeatWarmTimeTv;
      TextView seatWarmTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (seatWarmTimeTv == null) {
        break missingId;
      }

      // This is reached only when all eighteen lookups succeeded. The argument order must match
      // the constructor's parameters, because many neighbours share a type and a swap would still
      // compile.
      return new TempCtlLayoutBinding(rootView, cushionBgEffectIv, handTemperatureTv, handWarmBtn,
          handWarmOpenTv, handWarmStateTv, handWarmTimeTv, handlebarBgEffectIv, seatBgIv,
          seatDeviceEffectIv, seatTemperatureTv, seatVentilateBtn, seatVentilateOpenTv, seatWarmBtn,
          seatWarmCareIv, seatWarmOpenTv, seatWarmStateTipIv, seatWarmStateTv, seatWarmTimeTv);
    }
    // getResourceName returns the full name in the form package:id/entry, so a missing seat warm
    // button gives a message ending in :id/tempCtlSeatWarmBtn. It throws
    // Resources.NotFoundException instead if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
