/*
 * Binds the ten child views of the car_track_detail_brush_past_layout resource to typed public
 * final fields, with a root that must be a CarTrackDetailBrushPastLayout. Both inflate overloads
 * inflate the layout detached. They add the root to the parent only on request and then pass it to
 * bind. bind looks up each child id in a fixed order. The first id that is not found ends the
 * search and is reported by resource name in a NullPointerException. Otherwise bind returns a
 * binding that holds the root and all ten children. Only bind creates instances, so every field is
 * set from a lookup that succeeded.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.CarTrackBrushPastRecyclerView;
import com.vallaren.cloud.modules.cycling.view.CarTrackDetailBrushPastLayout;

public final class CarTrackDetailBrushPastLayoutBinding implements ViewBinding {
  /**
   * Typed as the custom layout class so getRoot needs no cast by callers; bind casts the given
   * view to this class, so a root of another class fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final CarTrackDetailBrushPastLayout rootView;

  @NonNull
  public final TextView brushPastCount;

  @NonNull
  public final FrameLayout brushPastLayout;

  @NonNull
  public final CarTrackBrushPastRecyclerView brushPastRecyclerView;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView notOpenBtn;

  @NonNull
  public final TextView notOpenDescTv;

  @NonNull
  public final LinearLayout notOpenLayout;

  @NonNull
  public final TextView notOpenTitleTv;

  @NonNull
  public final TextView signatureTv;

  private CarTrackDetailBrushPastLayoutBinding(@NonNull CarTrackDetailBrushPastLayout rootView,
      @NonNull TextView brushPastCount, @NonNull FrameLayout brushPastLayout,
      @NonNull CarTrackBrushPastRecyclerView brushPastRecyclerView,
      @NonNull FrameLayout emptyLayout, @NonNull TextView nameTv, @NonNull TextView notOpenBtn,
      @NonNull TextView notOpenDescTv, @NonNull LinearLayout notOpenLayout,
      @NonNull TextView notOpenTitleTv, @NonNull TextView signatureTv) {
    this.rootView = rootView;
    this.brushPastCount = brushPastCount;
    this.brushPastLayout = brushPastLayout;
    this.brushPastRecyclerView = brushPastRecyclerView;
    this.emptyLayout = emptyLayout;
    this.nameTv = nameTv;
    this.notOpenBtn = notOpenBtn;
    this.notOpenDescTv = notOpenDescTv;
    this.notOpenLayout = notOpenLayout;
    this.notOpenTitleTv = notOpenTitleTv;
    this.signatureTv = signatureTv;
  }

  @Override
  @NonNull
  public CarTrackDetailBrushPastLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarTrackDetailBrushPastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root is never attached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarTrackDetailBrushPastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false lets the parent supply layout params
    // while returning the inflated root itself, which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.car_track_detail_brush_past_layout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static CarTrackDetailBrushPastLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Ids are checked in this order, so if both brushPastCount and signatureTv are missing, the
      // error names brushPastCount.
      id = R.id.brushPastCount;
      TextView brushPastCount = ViewBindings.findChildViewById(rootView, id);
      if (brushPastCount == null) {
        break missingId;
      }

      id = R.id.brushPastLayout;
      FrameLayout brushPastLayout = ViewBindings.findChildViewById(rootView, id);
      if (brushPastLayout == null) {
        break missingId;
      }

      id = R.id.brushPastRecyclerView;
      // findChildViewById is generic, so the declared variable type sets the cast; a view with
      // this id of another class fails with ClassCastException.
      CarTrackBrushPastRecyclerView brushPastRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (brushPastRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.notOpenBtn;
      TextView notOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (notOpenBtn == null) {
        break missingId;
      }

      id = R.id.notOpenDescTv;
      TextView notOpenDescTv = ViewBindings.findChildViewById(rootView, id);
      if (notOpenDescTv == null) {
        break missingId;
      }

      id = R.id.notOpenLayout;
      LinearLayout notOpenLayout = ViewBindings.findChildViewById(rootView, id);
      if (notOpenLayout == null) {
        break missingId;
      }

      id = R.id.notOpenTitleTv;
      TextView notOpenTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (notOpenTitleTv == null) {
        break missingId;
      }

      id = R.id.signatureTv;
      TextView signatureTv = ViewBindings.findChildViewById(rootView, id);
      if (signatureTv == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new CarTrackDetailBrushPastLayoutBinding((CarTrackDetailBrushPastLayout) rootView,
          brushPastCount, brushPastLayout, brushPastRecyclerView, emptyLayout, nameTv, notOpenBtn,
          notOpenDescTv, notOpenLayout, notOpenTitleTv, signatureTv);
    }
    // getResourceName gives the full "package:id/name" form of the id left by the failed lookup,
    // which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
