/*
 * Binds the connect layout, which holds two LinearLayouts and fifteen ViewStubs. The caller
 * inflates stubs later to show a given part of the connect flow. inflate builds the layout and
 * passes its root to bind. bind checks all seventeen ids in a fixed order and returns a binding
 * only if each one exists under the root, otherwise it throws with the first missing id. The
 * binding stores references only; the stubs keep whatever inflated state the caller gives them.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_connect_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectActivityBinding implements ViewBinding {
  /**
   * The layout root as given to bind. It is distinct from rootLayout, which bind finds among the
   * root's descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById searches only below the root, so even a root element carrying the rootLayout
   * id would not satisfy this field. A descendant must have it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Each stub field keeps pointing at the ViewStub object. After ViewStub.inflate, the stub has
   * left the hierarchy and a second inflate through the same field throws because it has no
   * parent. The caller therefore keeps the View that inflate returns.
   */
  @NonNull
  public final ViewStub searchStub;

  @NonNull
  public final ViewStub searchingStub;

  @NonNull
  public final ViewStub completeStub;

  @NonNull
  public final ViewStub failStub;

  @NonNull
  public final ViewStub confirmStub;

  @NonNull
  public final ViewStub connectedStub;

  @NonNull
  public final ViewStub idleStub;

  @NonNull
  public final ViewStub scanStub;

  @NonNull
  public final ViewStub pairKeyHidStub;

  @NonNull
  public final ViewStub pairKeyBtStub;

  @NonNull
  public final ViewStub pairKeyV1Stub;

  @NonNull
  public final ViewStub rmBondStub;

  @NonNull
  public final ViewStub mediaBtPairSuccessStub;

  @NonNull
  public final ViewStub toPairMediaBtStub;

  /**
   * contentLayout is checked in bind after all the stubs except keyPairSuccessStub, so its absence
   * is reported only when the stubs before it are present.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ViewStub keyPairSuccessStub;

  private CarLinkConnectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull ViewStub searchStub,
      @NonNull ViewStub searchingStub, @NonNull ViewStub completeStub, @NonNull ViewStub failStub,
      @NonNull ViewStub confirmStub, @NonNull ViewStub connectedStub, @NonNull ViewStub idleStub,
      @NonNull ViewStub scanStub, @NonNull ViewStub pairKeyHidStub, @NonNull ViewStub pairKeyBtStub,
      @NonNull ViewStub pairKeyV1Stub, @NonNull ViewStub rmBondStub,
      @NonNull ViewStub mediaBtPairSuccessStub, @NonNull ViewStub toPairMediaBtStub,
      @NonNull LinearLayout contentLayout, @NonNull ViewStub keyPairSuccessStub) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.searchStub = searchStub;
    this.searchingStub = searchingStub;
    this.completeStub = completeStub;
    this.failStub = failStub;
    this.confirmStub = confirmStub;
    this.connectedStub = connectedStub;
    this.idleStub = idleStub;
    this.scanStub = scanStub;
    this.pairKeyHidStub = pairKeyHidStub;
    this.pairKeyBtStub = pairKeyBtStub;
    this.pairKeyV1Stub = pairKeyV1Stub;
    this.rmBondStub = rmBondStub;
    this.mediaBtPairSuccessStub = mediaBtPairSuccessStub;
    this.toPairMediaBtStub = toPairMediaBtStub;
    this.contentLayout = contentLayout;
    this.keyPairSuccessStub = keyPairSuccessStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkConnectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attach; the root's LayoutParams stay unset until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkConnectActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent provides LayoutParams for inflation while attaching happens only in the following
    // step, so the returned view is this layout's root. attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.car_link_connect_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break, it names the id that was not found.
    int id;
    missingId: {
      // A root that is not a ViewGroup makes findChildViewById return null, so this first check
      // fails and the error names rootLayout.
      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.searchStub;
      ViewStub searchStub = ViewBindings.findChildViewById(rootView, id);
      if (searchStub == null) {
        break missingId;
      }

      id = R.id.searchingStub;
      ViewStub searchingStub = ViewBindings.findChildViewById(rootView, id);
      if (searchingStub == null) {
        break missingId;
      }

      id = R.id.completeStub;
      ViewStub completeStub = ViewBindings.findChildViewById(rootView, id);
      if (completeStub == null) {
        break missingId;
      }

      id = R.id.failStub;
      ViewStub failStub = ViewBindings.findChildViewById(rootView, id);
      if (failStub == null) {
        break missingId;
      }

      id = R.id.confirmStub;
      ViewStub confirmStub = ViewBindings.findChildViewById(rootView, id);
      if (confirmStub == null) {
        break missingId;
      }

      id = R.id.connectedStub;
      ViewStub connectedStub = ViewBindings.findChildViewById(rootView, id);
      if (connectedStub == null) {
        break missingId;
      }

      id = R.id.idleStub;
      ViewStub idleStub = ViewBindings.findChildViewById(rootView, id);
      if (idleStub == null) {
        break missingId;
      }

      id = R.id.scanStub;
      ViewStub scanStub = ViewBindings.findChildViewById(rootView, id);
      if (scanStub == null) {
        break missingId;
      }

      id = R.id.pairKeyHidStub;
      ViewStub pairKeyHidStub = ViewBindings.findChildViewById(rootView, id);
      if (pairKeyHidStub == null) {
        break missingId;
      }

      id = R.id.pairKeyBtStub;
      ViewStub pairKeyBtStub = ViewBindings.findChildViewById(rootView, id);
      if (pairKeyBtStub == null) {
        break missingId;
      }

      id = R.id.pairKeyV1Stub;
      ViewStub pairKeyV1Stub = ViewBindings.findChildViewById(rootView, id);
      if (pairKeyV1Stub == null) {
        break missingId;
      }

      id = R.id.rmBondStub;
      ViewStub rmBondStub = ViewBindings.findChildViewById(rootView, id);
      if (rmBondStub == null) {
        break missingId;
      }

      id = R.id.mediaBtPairSuccessStub;
      ViewStub mediaBtPairSuccessStub = ViewBindings.findChildViewById(rootView, id);
      if (mediaBtPairSuccessStub == null) {
        break missingId;
      }

      id = R.id.toPairMediaBtStub;
      ViewStub toPairMediaBtStub = ViewBindings.findChildViewById(rootView, id);
      if (toPairMediaBtStub == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.keyPairSuccessStub;
      ViewStub keyPairSuccessStub = ViewBindings.findChildViewById(rootView, id);
      if (keyPairSuccessStub == null) {
        break missingId;
      }

      // All seventeen lookups have succeeded here; the cast still throws a ClassCastException if
      // the layout's top element is not a LinearLayout.
      return new CarLinkConnectActivityBinding((LinearLayout) rootView, rootLayout, searchStub,
          searchingStub, completeStub, failStub, confirmStub, connectedStub, idleStub, scanStub,
          pairKeyHidStub, pairKeyBtStub, pairKeyV1Stub, rmBondStub, mediaBtPairSuccessStub,
          toPairMediaBtStub, contentLayout, keyPairSuccessStub);
    }
    // For example, a layout missing both failStub and scanStub stops at failStub, since it is
    // checked first. The message then names failStub, and scanStub is not reported until failStub
    // exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
