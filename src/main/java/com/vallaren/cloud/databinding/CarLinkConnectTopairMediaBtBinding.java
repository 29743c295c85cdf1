/*
 * Binds the car_link_connect_topair_media_bt layout, rooted at a
 * CarLinkConnectToPairMediaBtLayout, to thirteen typed child views: four TextViews, four
 * LinearLayouts, two CarLinkFuncItemLayouts and three ImageViews. inflate creates the view tree
 * and passes its root to bind. bind finds each child by id in declaration order and builds the
 * binding only if all thirteen are present. Otherwise it throws, naming the first id it could not
 * find.
 */
package com.vallaren.cloud.databinding;

import android.widget.ImageView;
import com.vallaren.cloud.modules.carlink.view.CarLinkFuncItemLayout;
import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carlink.view.CarLinkConnectToPairMediaBtLayout;

/**
 * Holds the views of R.layout.car_link_connect_topair_media_bt. Every field is non-null once bind succeeds.
 */
public final class CarLinkConnectTopairMediaBtBinding implements ViewBinding {
  /**
   * Returned by getRoot with its custom type, so callers need no cast to use layout-specific
   * methods.
   */
  @NonNull
  private final CarLinkConnectToPairMediaBtLayout rootView;

  @NonNull
  public final TextView pairBtn;

  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView tipsText;
  @NonNull
  public final TextView pairBtnText;
  @NonNull
  public final LinearLayout firstCardLayout;
  @NonNull
  public final LinearLayout secondCardLayout;
  @NonNull
  public final CarLinkFuncItemLayout pairTip1Item;
  @NonNull
  public final CarLinkFuncItemLayout pairTip2Item;
  /**
   * idleStateView and pairingStateView are both required. The layout must contain each one, or
   * bind fails, whatever the screen later shows.
   */
  @NonNull
  public final LinearLayout idleStateView;
  @NonNull
  public final LinearLayout pairingStateView;
  @NonNull
  public final ImageView bimodalPairImg;
  @NonNull
  public final ImageView carlinkToPairBtCarImg;
  @NonNull
  public final ImageView mediaPairedImg;
  /**
   * Fields are assigned in the reverse of the parameter order. Each is a final field set exactly
   * once, so the order has no effect, but parameters must still be passed in the order listed
   * here.
   */
  private CarLinkConnectTopairMediaBtBinding(@NonNull CarLinkConnectToPairMediaBtLayout rootView,
      @NonNull TextView pairBtn,
      @NonNull TextView titleText,
      @NonNull TextView tipsText,
      @NonNull TextView pairBtnText,
      @NonNull LinearLayout firstCardLayout,
      @NonNull LinearLayout secondCardLayout,
      @NonNull CarLinkFuncItemLayout pairTip1Item,
      @NonNull CarLinkFuncItemLayout pairTip2Item,
      @NonNull LinearLayout idleStateView,
      @NonNull LinearLayout pairingStateView,
      @NonNull ImageView bimodalPairImg,
      @NonNull ImageView carlinkToPairBtCarImg,
      @NonNull ImageView mediaPairedImg) {
    this.rootView = rootView;
    this.mediaPairedImg = mediaPairedImg;
    this.carlinkToPairBtCarImg = carlinkToPairBtCarImg;
    this.bimodalPairImg = bimodalPairImg;
    this.pairingStateView = pairingStateView;
    this.idleStateView = idleStateView;
    this.pairTip2Item = pairTip2Item;
    this.pairTip1Item = pairTip1Item;
    this.secondCardLayout = secondCardLayout;
    this.firstCardLayout = firstCardLayout;
    this.pairBtnText = pairBtnText;
    this.tipsText = tipsText;
    this.titleText = titleText;
    this.pairBtn = pairBtn;
  }

  @Override
  @NonNull
  public CarLinkConnectToPairMediaBtLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). The root is returned unattached and without
   * parent layout params.
   */
  @NonNull
  public static CarLinkConnectTopairMediaBtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the root is added by hand only when
   * attachToParent is true. A null parent with attachToParent true throws NullPointerException at
   * addView.
   */
  @NonNull
  public static CarLinkConnectTopairMediaBtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_connect_topair_media_bt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkConnectTopairMediaBtBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for. After a break it still names the lookup that
    // returned null, which the error message below relies on.
    int id;
    missingId: {
      // Lookups go through ViewBindings.findChildViewById, which searches the root's descendants,
      // so each id must sit inside the root and not on the root itself.
      id = R.id.pairBtn;
      TextView pairBtn = ViewBindings.findChildViewById(rootView, id);
      if (pairBtn == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tipsText;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.pairBtnText;
      TextView pairBtnText = ViewBindings.findChildViewById(rootView, id);
      if (pairBtnText == null) {
        break missingId;
      }

      id = R.id.firstCardLayout;
      LinearLayout firstCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstCardLayout == null) {
        break missingId;
      }

      id = R.id.secondCardLayout;
      LinearLayout secondCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondCardLayout == null) {
        break missingId;
      }

      id = R.id.pairTip1Item;
      CarLinkFuncItemLayout pairTip1Item = ViewBindings.findChildViewById(rootView, id);
      if (pairTip1Item == null) {
        break missingId;
      }

      id = R.id.pairTip2Item;
      CarLinkFuncItemLayout pairTip2Item = ViewBindings.findChildViewById(rootView, id);
      if (pairTip2Item == null) {
        break missingId;
      }

      id = R.id.idleStateView;
      LinearLayout idleStateView = ViewBindings.findChildViewById(rootView, id);
      if (idleStateView == null) {
        break missingId;
      }

      id = R.id.pairingStateView;
      LinearLayout pairingStateView = ViewBindings.findChildViewById(rootView, id);
      if (pairingStateView == null) {
        break missingId;
      }

      // The three image lookups come last, so a layout missing both an image and an earlier view
      // reports the earlier one. For example, if pairBtn and mediaPairedImg are both absent, the
      // message names pairBtn.
      id = R.id.bimodalPairImg;
      ImageView bimodalPairImg = ViewBindings.findChildViewById(rootView, id);
      if (bimodalPairImg == null) {
        break missingId;
      }

      id = R.id.carlinkToPairBtCarImg;
      ImageView carlinkToPairBtCarImg = ViewBindings.findChildViewById(rootView, id);
      if (carlinkToPairBtCarImg == null) {
        break missingId;
      }

      id = R.id.mediaPairedImg;
      ImageView mediaPairedImg = ViewBindings.findChildViewById(rootView, id);
      if (mediaPairedImg == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list. The cast throws
      // ClassCastException if the root is not a CarLinkConnectToPairMediaBtLayout.
      return new CarLinkConnectTopairMediaBtBinding((CarLinkConnectToPairMediaBtLayout) rootView,
          pairBtn, titleText, tipsText, pairBtnText, firstCardLayout, secondCardLayout, pairTip1Item, pairTip2Item, idleStateView, pairingStateView, bimodalPairImg, carlinkToPairBtCarImg, mediaPairedImg);
    }
    // Only reached through a break, so id is always one of the thirteen ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
