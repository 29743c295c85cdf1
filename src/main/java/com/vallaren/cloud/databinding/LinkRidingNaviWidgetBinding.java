/*
 * Wraps the view tree of the link_riding_navi_widget layout, whose root is a
 * NavigationInfosWidget, and exposes each required child, including a ConstraintLayout Group, as a
 * typed final field. inflate creates the tree from the layout resource and passes its root to
 * bind. bind searches for the children one id at a time and either builds the binding from all of
 * them or throws NullPointerException naming the first id it could not find. Nothing in a finished
 * binding changes afterwards, and the root is reachable only through getRoot.
 */
package com.vallaren.cloud.databinding;

import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget;

/**
 * Only the static bind and inflate methods can create an instance, because the constructor is
 * private.
 */
public final class LinkRidingNaviWidgetBinding implements ViewBinding {
  @NonNull
  private final NavigationInfosWidget rootView;

  @NonNull
  public final ImageView ivNaviStateLeft;

  @NonNull
  public final ImageView ivNaviStateRight;

  @NonNull
  public final LinearLayoutCompat llNaviState;

  @NonNull
  public final FrameLayout naviArriveTimeLayout;

  @NonNull
  public final AppCompatTextView naviArriveTimeTv;

  /**
   * Group is a constraint helper that the layout declares among its children, so it is looked up
   * and null-checked like any other view even though it only controls other views.
   */
  @NonNull
  public final Group naviBottomInfoGroup;

  @NonNull
  public final TextView naviConfirmQuitCancelBtn;

  @NonNull
  public final TextView naviConfirmQuitYesBtn;

  @NonNull
  public final AppCompatTextView naviCurDistanceView;

  @NonNull
  public final AppCompatImageView naviIconIv;

  @NonNull
  public final AppCompatTextView naviQuitButtonTv;

  @NonNull
  public final AppCompatTextView naviRetainDistanceLabel;

  @NonNull
  public final FrameLayout naviRetainDistanceLayout;

  @NonNull
  public final AppCompatTextView naviRetainDistanceTv;

  @NonNull
  public final AppCompatTextView naviRetainTimeLabel;

  @NonNull
  public final FrameLayout naviRetainTimeLayout;

  @NonNull
  public final AppCompatTextView naviRetainTimeTv;

  @NonNull
  public final AppCompatTextView naviTextView;

  @NonNull
  public final AppCompatImageView naviVoiceIv;

  @NonNull
  public final ProgressBar pbNaviStateLeft;

  @NonNull
  public final TextView tvNaviState;

  /**
   * Declared and passed last, yet assigned first in the constructor; the assignment order has no
   * effect because each field is written exactly once before the constructor returns.
   */
  @NonNull
  public final LinearLayout naviRetainInfoLayout;
  /**
   * Arguments arrive in the order bind found them, with naviRetainInfoLayout at the end.
   * Reordering parameters therefore also means reordering the call in bind, since many
   * neighbouring parameters share a type and a swap would still compile.
   */
  private LinkRidingNaviWidgetBinding(@NonNull NavigationInfosWidget rootView,
      @NonNull ImageView ivNaviStateLeft, @NonNull ImageView ivNaviStateRight,
      @NonNull LinearLayoutCompat llNaviState, @NonNull FrameLayout naviArriveTimeLayout,
      @NonNull AppCompatTextView naviArriveTimeTv, @NonNull Group naviBottomInfoGroup,
      @NonNull TextView naviConfirmQuitCancelBtn, @NonNull TextView naviConfirmQuitYesBtn,
      @NonNull AppCompatTextView naviCurDistanceView, @NonNull AppCompatImageView naviIconIv,
      @NonNull AppCompatTextView naviQuitButtonTv,
      @NonNull AppCompatTextView naviRetainDistanceLabel,
      @NonNull FrameLayout naviRetainDistanceLayout,
      @NonNull AppCompatTextView naviRetainDistanceTv,
      @NonNull AppCompatTextView naviRetainTimeLabel, @NonNull FrameLayout naviRetainTimeLayout,
      @NonNull AppCompatTextView naviRetainTimeTv, @NonNull AppCompatTextView naviTextView,
      @NonNull AppCompatImageView naviVoiceIv, @NonNull ProgressBar pbNaviStateLeft,
      @NonNull TextView tvNaviState,
      @NonNull LinearLayout naviRetainInfoLayout) {
    this.rootView = rootView;
    this.naviRetainInfoLayout = naviRetainInfoLayout;
    this.ivNaviStateLeft = ivNaviStateLeft;
    this.ivNaviStateRight = ivNaviStateRight;
    this.llNaviState = llNaviState;
    this.naviArriveTimeLayout = naviArriveTimeLayout;
    this.naviArriveTimeTv = naviArriveTimeTv;
    this.naviBottomInfoGroup = naviBottomInfoGroup;
    this.naviConfirmQuitCancelBtn = naviConfirmQuitCancelBtn;
    this.naviConfirmQuitYesBtn = naviConfirmQuitYesBtn;
    this.naviCurDistanceView = naviCurDistanceView;
    this.naviIconIv = naviIconIv;
    this.naviQuitButtonTv = naviQuitButtonTv;
    this.naviRetainDistanceLabel = naviRetainDistanceLabel;
    this.naviRetainDistanceLayout = naviRetainDistanceLayout;
    this.naviRetainDistanceTv = naviRetainDistanceTv;
    this.naviRetainTimeLabel = naviRetainTimeLabel;
    this.naviRetainTimeLayout = naviRetainTimeLayout;
    this.naviRetainTimeTv = naviRetainTimeTv;
    this.naviTextView = naviTextView;
    this.naviVoiceIv = naviVoiceIv;
    this.pbNaviStateLeft = pbNaviStateLeft;
    this.tvNaviState = tvNaviState;
  }

  @Override
  @NonNull
  public NavigationInfosWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingNaviWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the returned root is not in any hierarchy and has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingNaviWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and returning the parent instead of the
    // root. The parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.link_riding_navi_widget, parent, false);
    // A true flag requires a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkRidingNaviWidgetBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id was not found.
    int id;
    // Leaving the block early means the view with the current id was not found. Because each
    // lookup first stores its id in id, the value left after a break is exactly the id that
    // failed, and the lookups after it are never run.
    missingId: {
      id = R.id.ivNaviStateLeft;
      // The returned view is cast to the declared type at this assignment. A child that has this
      // id but a different class throws ClassCastException here rather than being reported as
      // missing.
      ImageView ivNaviStateLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivNaviStateLeft == null) {
        break missingId;
      }

      id = R.id.ivNaviStateRight;
      ImageView ivNaviStateRight = ViewBindings.findChildViewById(rootView, id);
      if (ivNaviStateRight == null) {
        break missingId;
      }

      id = R.id.llNaviState;
      LinearLayoutCompat llNaviState = ViewBindings.findChildViewById(rootView, id);
      if (llNaviState == null) {
        break missingId;
      }

      id = R.id.naviArriveTimeLayout;
      FrameLayout naviArriveTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (naviArriveTimeLayout == null) {
        break missingId;
      }

      id = R.id.naviArriveTimeTv;
      AppCompatTextView naviArriveTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (naviArriveTimeTv == null) {
        break missingId;
      }

      id = R.id.naviBottomInfoGroup;
      // A missing Group fails the whole bind just as a missing visible view would, since every
      // field is required.
      Group naviBottomInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (naviBottomInfoGroup == null) {
        break missingId;
      }

      id = R.id.naviConfirmQuitCancelBtn;
      TextView naviConfirmQuitCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (naviConfirmQuitCancelBtn == null) {
        break missingId;
      }

      id = R.id.naviConfirmQuitYesBtn;
      TextView naviConfirmQuitYesBtn = ViewBindings.findChildViewById(rootView, id);
      if (naviConfirmQuitYesBtn == null) {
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

      id = R.id.naviQuitButtonTv;
      AppCompatTextView naviQuitButtonTv = ViewBindings.findChildViewById(rootView, id);
      if (naviQuitButtonTv == null) {
        break missingId;
      }

      id = R.id.naviRetainDistanceLabel;
      AppCompatTextView naviRetainDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainDistanceLabel == null) {
        break missingId;
      }

      id = R.id.naviRetainDistanceLayout;
      FrameLayout naviRetainDistanceLayout = ViewBindings.findChildViewById(rootView, id);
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
      FrameLayout naviRetainTimeLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.naviVoiceIv;
      AppCompatImageView naviVoiceIv = ViewBindings.findChildViewById(rootView, id);
      if (naviVoiceIv == null) {
        break missingId;
      }

      id = R.id.pbNaviStateLeft;
      ProgressBar pbNaviStateLeft = ViewBindings.findChildViewById(rootView, id);
      if (pbNaviStateLeft == null) {
        break missingId;
      }

      id = R.id.tvNaviState;
      TextView tvNaviState = ViewBindings.findChildViewById(rootView, id);
      if (tvNaviState == null) {
        break missingId;
      }

      // Looked up last, so a layout that lacks only this view passes every earlier check and still
      // ends in the missing-view exception naming naviRetainInfoLayout.
      id = R.id.naviRetainInfoLayout;
      LinearLayout naviRetainInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (naviRetainInfoLayout == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after every child has been found. A root of the
      // wrong class therefore surfaces as ClassCastException only when all the children are
      // present.
      return new LinkRidingNaviWidgetBinding((NavigationInfosWidget) rootView, ivNaviStateLeft,
          ivNaviStateRight, llNaviState, naviArriveTimeLayout, naviArriveTimeTv,
          naviBottomInfoGroup, naviConfirmQuitCancelBtn, naviConfirmQuitYesBtn, naviCurDistanceView,
          naviIconIv, naviQuitButtonTv, naviRetainDistanceLabel, naviRetainDistanceLayout,
          naviRetainDistanceTv, naviRetainTimeLabel, naviRetainTimeLayout, naviRetainTimeTv,
          naviTextView, naviVoiceIv, pbNaviStateLeft, tvNaviState, naviRetainInfoLayout);
    }
    // Reached only through a break. getResourceName converts the stored integer id into its
    // package:type/entry name, so the message identifies which child, such as id/tvNaviState, the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists at this point, so a caller catching this exception holds no
    // partially filled fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
