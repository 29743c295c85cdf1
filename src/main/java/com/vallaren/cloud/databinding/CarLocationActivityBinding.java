/*
 * Binds the views of the car_location_activity layout into one object of typed, final references,
 * so callers reach each view through a field instead of repeated lookups. The two inflate methods
 * build the view tree from that layout resource and hand its root to bind. bind is also the entry
 * point when the tree already exists. It resolves every required id under the root, stopping at
 * the first one not found and throwing with that id's resource name. Only when all resolve does it
 * call the private constructor. The object holds no other state, and its fields are set once and
 * never reassigned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.view.RefreshLocationBtn;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class CarLocationActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out through getRoot(); bind fills it with the very view it was
   * given, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView carAddress;

  @NonNull
  public final TextView carNameTv;

  @NonNull
  public final View freshLine;

  @NonNull
  public final ImageButton goBack;

  @NonNull
  public final ImageView gpsId;

  @NonNull
  public final TextView gpsLabel;

  @NonNull
  public final TextView gpsTime;

  @NonNull
  public final TextView gpsTips;

  @NonNull
  public final RelativeLayout gpsTipsLayout;

  @NonNull
  public final TextView gpsTipsOperateBtn;

  @NonNull
  public final ImageView gsmId;

  @NonNull
  public final TextView gsmLabel;

  @NonNull
  public final TextView gsmTime;

  @NonNull
  public final ImageView imgCarlocationPlace;

  @NonNull
  public final ImageView imgCarlocationShare;

  @NonNull
  public final ImageView ivMarkerView;

  @NonNull
  public final TextView locationAccuracyAndTimeTv;

  @NonNull
  public final TextView locationTypeTv;

  @NonNull
  public final View mapMaskView;

  @NonNull
  public final TextView mtie;

  @NonNull
  public final ImageView niuLocationImg;

  /**
   * Typed as the app's own RefreshLocationBtn class, so the layout must declare that class or a
   * subclass under this id, or bind fails with a ClassCastException.
   */
  @NonNull
  public final RefreshLocationBtn refreshBtn;

  @NonNull
  public final FrameLayout refreshLocationLayout;

  @NonNull
  public final ImageView rlNetworkLayer;

  @NonNull
  public final RelativeLayout rlShowMapBottom;

  @NonNull
  public final CardView rlShowMapBottomCard;

  @NonNull
  public final ImageView rlShowMapPerson;

  @NonNull
  public final ImageView rlShowMapRecovery;

  @NonNull
  public final ImageView rlShowMapTreasure;

  /**
   * Holds the same object as rootLayout, because bind passes the cast root for both; it is not
   * looked up by id, so the root's own id is never checked.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A ViewStub is a placeholder that, once inflated, removes itself from the hierarchy and puts
   * the inflated view in its place; this field keeps pointing at the stub after that, so the
   * inflated content has to be reached through the value its inflate() returns or a fresh lookup.
   */
  @NonNull
  public final ViewStub serviceStoreLayoutStubView;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final RelativeLayout titlebar;

  @NonNull
  public final TextView titlebarCarsn;

  @NonNull
  public final TextView titlebarCartype;

  @NonNull
  public final LinearLayout toMap;

  @NonNull
  public final LinearLayout toMessage;

  @NonNull
  public final ImageView toggleTipsBtn;

  /**
   * Private so the only way to get an instance is through bind, which has already checked every
   * argument for null; the constructor only stores the references and does no checks of its own.
   */
  private CarLocationActivityBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView carAddress,
      @NonNull TextView carNameTv, @NonNull View freshLine, @NonNull ImageButton goBack,
      @NonNull ImageView gpsId, @NonNull TextView gpsLabel, @NonNull TextView gpsTime,
      @NonNull TextView gpsTips, @NonNull RelativeLayout gpsTipsLayout,
      @NonNull TextView gpsTipsOperateBtn, @NonNull ImageView gsmId, @NonNull TextView gsmLabel,
      @NonNull TextView gsmTime, @NonNull ImageView imgCarlocationPlace,
      @NonNull ImageView imgCarlocationShare, @NonNull ImageView ivMarkerView,
      @NonNull TextView locationAccuracyAndTimeTv, @NonNull TextView locationTypeTv,
      @NonNull View mapMaskView, @NonNull TextView mtie, @NonNull ImageView niuLocationImg,
      @NonNull RefreshLocationBtn refreshBtn, @NonNull FrameLayout refreshLocationLayout,
      @NonNull ImageView rlNetworkLayer, @NonNull RelativeLayout rlShowMapBottom,
      @NonNull CardView rlShowMapBottomCard, @NonNull ImageView rlShowMapPerson,
      @NonNull ImageView rlShowMapRecovery, @NonNull ImageView rlShowMapTreasure,
      @NonNull RelativeLayout rootView, @NonNull ViewStub serviceStoreLayoutStubView,
      @NonNull StatusBarView statusBarView, @NonNull RelativeLayout titlebar,
      @NonNull TextView titlebarCarsn, @NonNull TextView titlebarCartype,
      @NonNull LinearLayout toMap, @NonNull LinearLayout toMessage,
      @NonNull ImageView toggleTipsBtn) {
    this.rootLayout = rootLayout;
    this.carAddress = carAddress;
    this.carNameTv = carNameTv;
    this.freshLine = freshLine;
    this.goBack = goBack;
    this.gpsId = gpsId;
    this.gpsLabel = gpsLabel;
    this.gpsTime = gpsTime;
    this.gpsTips = gpsTips;
    this.gpsTipsLayout = gpsTipsLayout;
    this.gpsTipsOperateBtn = gpsTipsOperateBtn;
    this.gsmId = gsmId;
    this.gsmLabel = gsmLabel;
    this.gsmTime = gsmTime;
    this.imgCarlocationPlace = imgCarlocationPlace;
    this.imgCarlocationShare = imgCarlocationShare;
    this.ivMarkerView = ivMarkerView;
    this.locationAccuracyAndTimeTv = locationAccuracyAndTimeTv;
    this.locationTypeTv = locationTypeTv;
    this.mapMaskView = mapMaskView;
    this.mtie = mtie;
    this.niuLocationImg = niuLocationImg;
    this.refreshBtn = refreshBtn;
    this.refreshLocationLayout = refreshLocationLayout;
    this.rlNetworkLayer = rlNetworkLayer;
    this.rlShowMapBottom = rlShowMapBottom;
    this.rlShowMapBottomCard = rlShowMapBottomCard;
    this.rlShowMapPerson = rlShowMapPerson;
    this.rlShowMapRecovery = rlShowMapRecovery;
    this.rlShowMapTreasure = rlShowMapTreasure;
    this.rootView = rootView;
    this.serviceStoreLayoutStubView = serviceStoreLayoutStubView;
    this.statusBarView = statusBarView;
    this.titlebar = titlebar;
    this.titlebarCarsn = titlebarCarsn;
    this.titlebarCartype = titlebarCartype;
    this.toMap = toMap;
    this.toMessage = toMessage;
    this.toggleTipsBtn = toggleTipsBtn;
  }

  /**
   * Returns the same view that bind received, with no copying or lookup.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the root element's layout_ attributes have no parent to produce
   * LayoutParams from and are dropped; the result is detached and the caller must place it.
   */
  @NonNull
  public static CarLocationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLocationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. Passing the parent only lets the
    // inflater build matching LayoutParams, and attaching is done by the explicit addView below so
    // that the returned view is the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.car_location_activity, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because parent.addView is called
    // without a null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view beneath rootView, which must be the root of the
   * car_location_activity layout and a RelativeLayout. Lookups run in a fixed order, and the first
   * absent id ends the search, so the method never returns a partially filled binding.
   */
  @NonNull
  public static CarLocationActivityBinding bind(@NonNull View rootView) {
    // Always holds the id currently being looked up, so after a break it names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it; the block
    // cannot simply fall through because it ends with a return.
    missingId: {
      id = R.id.car_address;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the declared type on assignment, so a view of the wrong class under this
      // id throws ClassCastException instead of reaching the null check.
      TextView carAddress = ViewBindings.findChildViewById(rootView, id);
      if (carAddress == null) {
        break missingId;
      }

      id = R.id.carNameTv;
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      id = R.id.freshLine;
      View freshLine = ViewBindings.findChildViewById(rootView, id);
      if (freshLine == null) {
        break missingId;
      }

      id = R.id.goBack;
      ImageButton goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.gps_id;
      ImageView gpsId = ViewBindings.findChildViewById(rootView, id);
      if (gpsId == null) {
        break missingId;
      }

      id = R.id.gpsLabel;
      TextView gpsLabel = ViewBindings.findChildViewById(rootView, id);
      if (gpsLabel == null) {
        break missingId;
      }

      id = R.id.gps_time;
      TextView gpsTime = ViewBindings.findChildViewById(rootView, id);
      if (gpsTime == null) {
        break missingId;
      }

      id = R.id.gps_tips;
      TextView gpsTips = ViewBindings.findChildViewById(rootView, id);
      if (gpsTips == null) {
        break missingId;
      }

      id = R.id.gpsTipsLayout;
      RelativeLayout gpsTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsTipsLayout == null) {
        break missingId;
      }

      id = R.id.gpsTipsOperateBtn;
      TextView gpsTipsOperateBtn = ViewBindings.findChildViewById(rootView, id);
      if (gpsTipsOperateBtn == null) {
        break missingId;
      }

      id = R.id.gsm_id;
      ImageView gsmId = ViewBindings.findChildViewById(rootView, id);
      if (gsmId == null) {
        break missingId;
      }

      id = R.id.gsmLabel;
      TextView gsmLabel = ViewBindings.findChildViewById(rootView, id);
      if (gsmLabel == null) {
        break missingId;
      }

      id = R.id.gsm_time;
      TextView gsmTime = ViewBindings.findChildViewById(rootView, id);
      if (gsmTime == null) {
        break missingId;
      }

      id = R.id.img_carlocation_place;
      ImageView imgCarlocationPlace = ViewBindings.findChildViewById(rootView, id);
      if (imgCarlocationPlace == null) {
        break missingId;
      }

      id = R.id.img_carlocation_share;
      ImageView imgCarlocationShare = ViewBindings.findChildViewById(rootView, id);
      if (imgCarlocationShare == null) {
        break missingId;
      }

      id = R.id.ivMarkerView;
      ImageView ivMarkerView = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkerView == null) {
        break missingId;
      }

      id = R.id.locationAccuracyAndTimeTv;
      TextView locationAccuracyAndTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (locationAccuracyAndTimeTv == null) {
        break missingId;
      }

      id = R.id.locationTypeTv;
      TextView locationTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTypeTv == null) {
        break missingId;
      }

      id = R.id.mapMaskView;
      View mapMaskView = ViewBindings.findChildViewById(rootView, id);
      if (mapMaskView == null) {
        break missingId;
      }

      id = R.id.mtie;
      TextView mtie = ViewBindings.findChildViewById(rootView, id);
      if (mtie == null) {
        break missingId;
      }

      id = R.id.niu_location_img;
      ImageView niuLocationImg = ViewBindings.findChildViewById(rootView, id);
      if (niuLocationImg == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      RefreshLocationBtn refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.refreshLocationLayout;
      FrameLayout refreshLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLocationLayout == null) {
        break missingId;
      }

      id = R.id.rl_network_layer;
      ImageView rlNetworkLayer = ViewBindings.findChildViewById(rootView, id);
      if (rlNetworkLayer == null) {
        break missingId;
      }

      id = R.id.rl_show_map_bottom;
      RelativeLayout rlShowMapBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlShowMapBottom == null) {
        break missingId;
      }

      id = R.id.rl_show_map_bottom_card;
      CardView rlShowMapBottomCard = ViewBindings.findChildViewById(rootView, id);
      if (rlShowMapBottomCard == null) {
        break missingId;
      }

      id = R.id.rl_show_map_person;
      ImageView rlShowMapPerson = ViewBindings.findChildViewById(rootView, id);
      if (rlShowMapPerson == null) {
        break missingId;
      }

      id = R.id.rl_show_map_recovery;
      ImageView rlShowMapRecovery = ViewBindings.findChildViewById(rootView, id);
      if (rlShowMapRecovery == null) {
        break missingId;
      }

      id = R.id.rl_show_map_treasure;
      ImageView rlShowMapTreasure = ViewBindings.findChildViewById(rootView, id);
      if (rlShowMapTreasure == null) {
        break missingId;
      }

      // This unchecked cast throws ClassCastException if the root is not a RelativeLayout; the
      // result becomes the public rootView field.
      RelativeLayout rootView1 = (RelativeLayout) rootView;

      // Only the stub itself is required; bind never touches the layout the stub would inflate, so
      // those views are not checked at this point.
      id = R.id.serviceStoreLayoutStubView;
      ViewStub serviceStoreLayoutStubView = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreLayoutStubView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titlebar;
      RelativeLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.titlebar_carsn;
      TextView titlebarCarsn = ViewBindings.findChildViewById(rootView, id);
      if (titlebarCarsn == null) {
        break missingId;
      }

      id = R.id.titlebar_cartype;
      TextView titlebarCartype = ViewBindings.findChildViewById(rootView, id);
      if (titlebarCartype == null) {
        break missingId;
      }

      id = R.id.to_map;
      LinearLayout toMap = ViewBindings.findChildViewById(rootView, id);
      if (toMap == null) {
        break missingId;
      }

      id = R.id.to_message;
      LinearLayout toMessage = ViewBindings.findChildViewById(rootView, id);
      if (toMessage == null) {
        break missingId;
      }

      id = R.id.toggleTipsBtn;
      ImageView toggleTipsBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleTipsBtn == null) {
        break missingId;
      }

      // Reached only after all 37 lookups succeeded, so every argument is non-null.
      return new CarLocationActivityBinding((RelativeLayout) rootView, carAddress, carNameTv,
          freshLine, goBack, gpsId, gpsLabel, gpsTime, gpsTips, gpsTipsLayout, gpsTipsOperateBtn,
          gsmId, gsmLabel, gsmTime, imgCarlocationPlace, imgCarlocationShare, ivMarkerView,
          locationAccuracyAndTimeTv, locationTypeTv, mapMaskView, mtie, niuLocationImg, refreshBtn,
          refreshLocationLayout, rlNetworkLayer, rlShowMapBottom, rlShowMapBottomCard,
          rlShowMapPerson, rlShowMapRecovery, rlShowMapTreasure, rootView1,
          serviceStoreLayoutStubView, statusBarView, titlebar, titlebarCarsn, titlebarCartype,
          toMap, toMessage, toggleTipsBtn);
    }
    // Converts the failing id to its full resource name (package:type/entry) so the message
    // identifies the view. For example, if carAddress and carNameTv resolve but freshLine does
    // not, id still holds R.id.freshLine, and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException with that message rather than as a null
    // field, so a layout edit that drops or renames any of these ids fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
