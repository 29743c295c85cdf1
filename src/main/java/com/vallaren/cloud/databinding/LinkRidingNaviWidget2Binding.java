/*
 * Wraps the view tree of the link_riding_navi_widget2 layout, whose root is a
 * NavigationInfosWidget2, and exposes each required child as a typed final field. The inflate
 * overloads build the tree from the layout resource and always pass the root to bind. bind looks
 * up every child by id in a fixed order and either hands all of them to the private constructor or
 * throws on the first one that is absent. A binding is immutable once built, and rootMain and
 * getRoot return the same root widget.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget2;
import com.vallaren.cloud.view.map.DriveWayLinear;
import com.vallaren.cloud.view.map.TrafficProgressBar;
import com.vallaren.cloud.view.map.ZoomInIntersectionView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 */
public final class LinkRidingNaviWidget2Binding implements ViewBinding {
  @NonNull
  private final NavigationInfosWidget2 rootView;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final DriveWayLinear dwvView;

  @NonNull
  public final ImageView ivCompass;

  @NonNull
  public final AppCompatTextView naviArriveTimeLabel;

  @NonNull
  public final LinearLayout naviArriveTimeLayout;

  @NonNull
  public final AppCompatTextView naviArriveTimeTv;

  @NonNull
  public final AppCompatTextView naviCurDistanceView;

  @NonNull
  public final AppCompatImageView naviIconIv;

  @NonNull
  public final ConstraintLayout naviLayout;

  @NonNull
  public final AppCompatTextView naviRetainDistanceLabel;

  @NonNull
  public final LinearLayout naviRetainDistanceLayout;

  @NonNull
  public final AppCompatTextView naviRetainDistanceTv;

  @NonNull
  public final AppCompatTextView naviRetainTimeLabel;

  @NonNull
  public final LinearLayout naviRetainTimeLayout;

  @NonNull
  public final AppCompatTextView naviRetainTimeTv;

  @NonNull
  public final AppCompatTextView naviTextView;

  @NonNull
  public final RelativeLayout rlLeft;

  /**
   * Refers to the same object as rootView, because the layout root itself carries this id name
   * rather than a separate child.
   */
  @NonNull
  public final NavigationInfosWidget2 rootMain;

  @NonNull
  public final TrafficProgressBar tpbView;

  @NonNull
  public final View vScreeMask;

  @NonNull
  public final ZoomInIntersectionView zivView;

  private LinkRidingNaviWidget2Binding(@NonNull NavigationInfosWidget2 rootView,
      @NonNull LinearLayout detailLayout, @NonNull DriveWayLinear dwvView,
      @NonNull ImageView ivCompass, @NonNull AppCompatTextView naviArriveTimeLabel,
      @NonNull LinearLayout naviArriveTimeLayout, @NonNull AppCompatTextView naviArriveTimeTv,
      @NonNull AppCompatTextView naviCurDistanceView, @NonNull AppCompatImageView naviIconIv,
      @NonNull ConstraintLayout naviLayout, @NonNull AppCompatTextView naviRetainDistanceLabel,
      @NonNull LinearLayout naviRetainDistanceLayout, @NonNull AppCompatTextView naviRetainDistanceTv,
      @NonNull AppCompatTextView naviRetainTimeLabel, @NonNull LinearLayout naviRetainTimeLayout,
      @NonNull AppCompatTextView naviRetainTimeTv, @NonNull AppCompatTextView naviTextView,
      @NonNull RelativeLayout rlLeft, @NonNull NavigationInfosWidget2 rootMain,
      @NonNull TrafficProgressBar tpbView, @NonNull View vScreeMask,
      @NonNull ZoomInIntersectionView zivView) {
    this.rootView = rootView;
    this.detailLayout = detailLayout;
    this.dwvView = dwvView;
    this.ivCompass = ivCompass;
    this.naviArriveTimeLabel = naviArriveTimeLabel;
    this.naviArriveTimeLayout = naviArriveTimeLayout;
    this.naviArriveTimeTv = naviArriveTimeTv;
    this.naviCurDistanceView = naviCurDistanceView;
    this.naviIconIv = naviIconIv;
    this.naviLayout = naviLayout;
    this.naviRetainDistanceLabel = naviRetainDistanceLabel;
    this.naviRetainDistanceLayout = naviRetainDistanceLayout;
    this.naviRetainDistanceTv = naviRetainDistanceTv;
    this.naviRetainTimeLabel = naviRetainTimeLabel;
    this.naviRetainTimeLayout = naviRetainTimeLayout;
    this.naviRetainTimeTv = naviRetainTimeTv;
    this.naviTextView = naviTextView;
    this.rlLeft = rlLeft;
    this.rootMain = rootMain;
    this.tpbView = tpbView;
    this.vScreeMask = vScreeMask;
    this.zivView = zivView;
  }

  @Override
  @NonNull
  public NavigationInfosWidget2 getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingNaviWidget2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters declared on the XML root are not resolved against any
    // container, and the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingNaviWidget2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build layout parameters from it, but
    // attaching is done separately below so that root stays the inflated widget rather than the
    // parent.
    View root = inflater.inflate(R.layout.link_riding_navi_widget2, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException, so callers
    // asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkRidingNaviWidget2Binding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // Each step stores its id before searching, so a break leaves id holding exactly the id of the
    // missing view. For example, if dwvView is absent, detailLayout has already passed and id
    // equals R.id.dwvView when control reaches the message below.
    missingId: {
      id = R.id.detailLayout;
      // The generic result is cast at this assignment, so a view that has the id but a different
      // class throws ClassCastException instead of taking the missing-view path.
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.dwvView;
      DriveWayLinear dwvView = ViewBindings.findChildViewById(rootView, id);
      if (dwvView == null) {
        break missingId;
      }

      id = R.id.ivCompass;
      ImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivCompass == null) {
        break missingId;
      }

      id = R.id.naviArriveTimeLabel;
      AppCompatTextView naviArriveTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (naviArriveTimeLabel == null) {
        break missingId;
      }

      id = R.id.naviArriveTimeLayout;
      LinearLayout naviArriveTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (naviArriveTimeLayout == null) {
        break missingId;
      }

      id = R.id.naviArriveTimeTv;
      AppCompatTextView naviArriveTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (naviArriveTimeTv == null) {
        break missingId;
      }

      id = R.id.naviCurDistanceView;
      AppCompatTextView naviCurDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (naviCurDistanceView == null) {
        break missingId;
      }

      id = R.id.naviIconIv;
      AppCompatImageView naviIconIv = ViewBindings.findChildViewById(rootView, id);
      if (naviIconIv == null) {
        break missingId;
      }

      id = R.id.naviLayout;
      ConstraintLayout naviLayout = ViewBindings.findChildViewById(rootView, id);
      if (naviLayout == null) {
        break missingId;
      }

      id = R.id.naviRetainDistanceLabel;
      AppCompatTextView naviRetainDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainDistanceLabel == null) {
        break missingId;
      }

      id = R.id.naviRetainDistanceLayout;
      LinearLayout naviRetainDistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainDistanceLayout == null) {
        break missingId;
      }

      id = R.id.naviRetainDistanceTv;
      AppCompatTextView naviRetainDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainDistanceTv == null) {
        break missingId;
      }

      id = R.id.naviRetainTimeLabel;
      AppCompatTextView naviRetainTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainTimeLabel == null) {
        break missingId;
      }

      id = R.id.naviRetainTimeLayout;
      LinearLayout naviRetainTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainTimeLayout == null) {
        break missingId;
      }

      id = R.id.naviRetainTimeTv;
      AppCompatTextView naviRetainTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainTimeTv == null) {
        break missingId;
      }

      id = R.id.naviTextView;
      AppCompatTextView naviTextView = ViewBindings.findChildViewById(rootView, id);
      if (naviTextView == null) {
        break missingId;
      }

      id = R.id.rlLeft;
      RelativeLayout rlLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlLeft == null) {
        break missingId;
      }

      // The root needs no lookup, only a cast. If bind is given a view that is not a
      // NavigationInfosWidget2, this throws ClassCastException before the remaining children are
      // checked.
      NavigationInfosWidget2 rootMain = (NavigationInfosWidget2) rootView;

      id = R.id.tpbView;
      TrafficProgressBar tpbView = ViewBindings.findChildViewById(rootView, id);
      if (tpbView == null) {
        break missingId;
      }

      id = R.id.vScreeMask;
      View vScreeMask = ViewBindings.findChildViewById(rootView, id);
      if (vScreeMask == null) {
        break missingId;
      }

      id = R.id.zivView;
      ZoomInIntersectionView zivView = ViewBindings.findChildViewById(rootView, id);
      if (zivView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so no binding is ever built with a
      // partial set of views.
      return new LinkRidingNaviWidget2Binding((NavigationInfosWidget2) rootView, detailLayout,
          dwvView, ivCompass, naviArriveTimeLabel, naviArriveTimeLayout, naviArriveTimeTv,
          naviCurDistanceView, naviIconIv, naviLayout, naviRetainDistanceLabel,
          naviRetainDistanceLayout, naviRetainDistanceTv, naviRetainTimeLabel, naviRetainTimeLayout,
          naviRetainTimeTv, naviTextView, rlLeft, rootMain, tpbView, vScreeMask, zivView);
    }
    // Reached only by a break. getResourceName turns the integer id into its package:type/entry
    // name, so the message names the view, for example ending in id/zivView, rather than showing a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
