/*
 * Holds typed references to the views of the track bottom banner layout. inflate attaches the
 * layout to a caller-supplied parent and binds that parent, so the binding's root is a view the
 * caller already owns rather than one made from the layout. bind resolves each required child by
 * ID in a fixed order, stops at the first one that is absent, and throws with its resource name.
 * Otherwise it hands the views to the private constructor, which keeps them in final public fields
 * that callers read directly.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.TrackCoreInfoLayout;
import com.vallaren.cloud.modules.cycling.view.TrackStartEndLocationView;
import com.vallaren.cloud.modules.cycling.view.TrackThumbnailView;

/**
 * Only bind, directly or via inflate, creates instances; the references are fixed at construction
 * and keep pointing at the same view objects even if the hierarchy later changes.
 */
public final class LayoutTrackBottomBannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout accelerationCard;

  /**
   * A ConstraintLayout Group draws nothing itself; the visibility set on it is applied to the
   * views it references, so setting a member's visibility directly can be overridden by the group.
   */
  @NonNull
  public final Group accelerationGroup;

  @NonNull
  public final TextView accelerationLabel;

  @NonNull
  public final TrackThumbnailView accelerationTarget;

  @NonNull
  public final TextView accelerationTv;

  @NonNull
  public final Group addressGroup;

  @NonNull
  public final TextView aveSpeedTv;

  @NonNull
  public final ConstraintLayout carTrackDetailCard;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView endAddress;

  /**
   * A HorizontalScrollView, whereas trackHas and lTrackNo are both TrackCoreInfoLayout; the
   * similar names do not mean a shared type.
   */
  @NonNull
  public final HorizontalScrollView lTrackHas;

  @NonNull
  public final TrackCoreInfoLayout lTrackNo;

  @NonNull
  public final TextView maxAccelerationLabel;

  @NonNull
  public final TextView maxSpeedLabel;

  @NonNull
  public final TextView maxSpeedTv;

  /**
   * An AppCompatImageView, not a Button subclass, despite its name.
   */
  @NonNull
  public final AppCompatImageView meetShowBtn;

  @NonNull
  public final Group noPassGroup;

  @NonNull
  public final ImageView noPassIv;

  @NonNull
  public final TextView noPassLabel;

  @NonNull
  public final Button openPassBtn;

  @NonNull
  public final Group openPassGroup;

  @NonNull
  public final TextView openPassLabel;

  @NonNull
  public final ConstraintLayout passCard;

  @NonNull
  public final TextView passLabel;

  @NonNull
  public final RecyclerView passRv;

  @NonNull
  public final ConstraintLayout segmentCl;

  @NonNull
  public final TextView segmentLabel;

  @NonNull
  public final TextView segmentMore;

  @NonNull
  public final RecyclerView segmentRv;

  @NonNull
  public final TextView speedLabel;

  @NonNull
  public final TextView speedWarnTv;

  @NonNull
  public final TextView startAddress;

  @NonNull
  public final TextView startAndEndTimeTv;

  @NonNull
  public final TrackStartEndLocationView startAndEndView;

  @NonNull
  public final TrackCoreInfoLayout trackHas;

  /**
   * Parameters arrive in the order bind finds the views, which is alphabetical by field name. Most
   * share a type, so a new view has to go into the same position here, in the field list and in
   * the call inside bind.
   */
  private LayoutTrackBottomBannerBinding(@NonNull View rootView,
      @NonNull ConstraintLayout accelerationCard, @NonNull Group accelerationGroup,
      @NonNull TextView accelerationLabel, @NonNull TrackThumbnailView accelerationTarget,
      @NonNull TextView accelerationTv, @NonNull Group addressGroup, @NonNull TextView aveSpeedTv,
      @NonNull ConstraintLayout carTrackDetailCard, @NonNull TextView dateTv,
      @NonNull TextView endAddress, @NonNull HorizontalScrollView lTrackHas,
      @NonNull TrackCoreInfoLayout lTrackNo, @NonNull TextView maxAccelerationLabel,
      @NonNull TextView maxSpeedLabel, @NonNull TextView maxSpeedTv,
      @NonNull AppCompatImageView meetShowBtn, @NonNull Group noPassGroup,
      @NonNull ImageView noPassIv, @NonNull TextView noPassLabel, @NonNull Button openPassBtn,
      @NonNull Group openPassGroup, @NonNull TextView openPassLabel,
      @NonNull ConstraintLayout passCard, @NonNull TextView passLabel, @NonNull RecyclerView passRv,
      @NonNull ConstraintLayout segmentCl, @NonNull TextView segmentLabel,
      @NonNull TextView segmentMore, @NonNull RecyclerView segmentRv, @NonNull TextView speedLabel,
      @NonNull TextView speedWarnTv, @NonNull TextView startAddress,
      @NonNull TextView startAndEndTimeTv, @NonNull TrackStartEndLocationView startAndEndView,
      @NonNull TrackCoreInfoLayout trackHas) {
    this.rootView = rootView;
    this.accelerationCard = accelerationCard;
    this.accelerationGroup = accelerationGroup;
    this.accelerationLabel = accelerationLabel;
    this.accelerationTarget = accelerationTarget;
    this.accelerationTv = accelerationTv;
    this.addressGroup = addressGroup;
    this.aveSpeedTv = aveSpeedTv;
    this.carTrackDetailCard = carTrackDetailCard;
    this.dateTv = dateTv;
    this.endAddress = endAddress;
    this.lTrackHas = lTrackHas;
    this.lTrackNo = lTrackNo;
    this.maxAccelerationLabel = maxAccelerationLabel;
    this.maxSpeedLabel = maxSpeedLabel;
    this.maxSpeedTv = maxSpeedTv;
    this.meetShowBtn = meetShowBtn;
    this.noPassGroup = noPassGroup;
    this.noPassIv = noPassIv;
    this.noPassLabel = noPassLabel;
    this.openPassBtn = openPassBtn;
    this.openPassGroup = openPassGroup;
    this.openPassLabel = openPassLabel;
    this.passCard = passCard;
    this.passLabel = passLabel;
    this.passRv = passRv;
    this.segmentCl = segmentCl;
    this.segmentLabel = segmentLabel;
    this.segmentMore = segmentMore;
    this.segmentRv = segmentRv;
    this.speedLabel = speedLabel;
    this.speedWarnTv = speedWarnTv;
    this.startAddress = startAddress;
    this.startAndEndTimeTv = startAndEndTimeTv;
    this.startAndEndView = startAndEndView;
    this.trackHas = trackHas;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the caller's own parent, which can also hold views that do not come
    // from this layout.
    return rootView;
  }

  @NonNull
  public static LayoutTrackBottomBannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not checked at runtime, so this explicit test makes a null parent
    // fail with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so no separate
    // addView is needed. Its return value is ignored because binding works from parent.
    inflater.inflate(R.layout.layout_track_bottom_banner, parent);
    // Binding from parent means every lookup searches everything under it; if the parent already
    // held a view with one of these IDs, the first match found is the one bound.
    return bind(parent);
  }

  @NonNull
  public static LayoutTrackBottomBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Success returns from inside this block; the code after it runs only after a break, with id
    // set to the lookup that failed.
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById finds nothing, so the failure is
      // reported against this first ID.
      id = R.id.acceleration_card;
      ConstraintLayout accelerationCard = ViewBindings.findChildViewById(rootView, id);
      if (accelerationCard == null) {
        break missingId;
      }

      id = R.id.accelerationGroup;
      Group accelerationGroup = ViewBindings.findChildViewById(rootView, id);
      if (accelerationGroup == null) {
        break missingId;
      }

      id = R.id.accelerationLabel;
      TextView accelerationLabel = ViewBindings.findChildViewById(rootView, id);
      if (accelerationLabel == null) {
        break missingId;
      }

      id = R.id.accelerationTarget;
      TrackThumbnailView accelerationTarget = ViewBindings.findChildViewById(rootView, id);
      if (accelerationTarget == null) {
        break missingId;
      }

      id = R.id.accelerationTv;
      TextView accelerationTv = ViewBindings.findChildViewById(rootView, id);
      if (accelerationTv == null) {
        break missingId;
      }

      // Layout IDs mix snake_case and camelCase while the fields are camelCase, so a missing view
      // is reported by its layout name, for example address_group rather than addressGroup.
      id = R.id.address_group;
      Group addressGroup = ViewBindings.findChildViewById(rootView, id);
      if (addressGroup == null) {
        break missingId;
      }

      id = R.id.aveSpeedTv;
      TextView aveSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (aveSpeedTv == null) {
        break missingId;
      }

      id = R.id.car_track_detail_card;
      ConstraintLayout carTrackDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (carTrackDetailCard == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.endAddress;
      TextView endAddress = ViewBindings.findChildViewById(rootView, id);
      if (endAddress == null) {
        break missingId;
      }

      id = R.id.lTrackHas;
      HorizontalScrollView lTrackHas = ViewBindings.findChildViewById(rootView, id);
      if (lTrackHas == null) {
        break missingId;
      }

      id = R.id.lTrackNo;
      TrackCoreInfoLayout lTrackNo = ViewBindings.findChildViewById(rootView, id);
      if (lTrackNo == null) {
        break missingId;
      }

      id = R.id.maxAccelerationLabel;
      TextView maxAccelerationLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxAccelerationLabel == null) {
        break missingId;
      }

      id = R.id.maxSpeedLabel;
      TextView maxSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.maxSpeedTv;
      TextView maxSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTv == null) {
        break missingId;
      }

      id = R.id.meetShowBtn;
      AppCompatImageView meetShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (meetShowBtn == null) {
        break missingId;
      }

      id = R.id.noPassGroup;
      Group noPassGroup = ViewBindings.findChildViewById(rootView, id);
      if (noPassGroup == null) {
        break missingId;
      }

      id = R.id.noPassIv;
      ImageView noPassIv = ViewBindings.findChildViewById(rootView, id);
      if (noPassIv == null) {
        break missingId;
      }

      id = R.id.noPassLabel;
      TextView noPassLabel = ViewBindings.findChildViewById(rootView, id);
      if (noPassLabel == null) {
        break missingId;
      }

      id = R.id.openPassBtn;
      Button openPassBtn = ViewBindings.findChildViewById(rootView, id);
      if (openPassBtn == null) {
        break missingId;
      }

      id = R.id.openPassGroup;
      Group openPassGroup = ViewBindings.findChildViewById(rootView, id);
      if (openPassGroup == null) {
        break missingId;
      }

      id = R.id.openPassLabel;
      TextView openPassLabel = ViewBindings.findChildViewById(rootView, id);
      if (openPassLabel == null) {
        break missingId;
      }

      id = R.id.passCard;
      ConstraintLayout passCard = ViewBindings.findChildViewById(rootView, id);
      if (passCard == null) {
        break missingId;
      }

      id = R.id.passLabel;
      TextView passLabel = ViewBindings.findChildViewById(rootView, id);
      if (passLabel == null) {
        break missingId;
      }

      id = R.id.passRv;
      RecyclerView passRv = ViewBindings.findChildViewById(rootView, id);
      if (passRv == null) {
        break missingId;
      }

      id = R.id.segmentCl;
      ConstraintLayout segmentCl = ViewBindings.findChildViewById(rootView, id);
      if (segmentCl == null) {
        break missingId;
      }

      id = R.id.segmentLabel;
      TextView segmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (segmentLabel == null) {
        break missingId;
      }

      id = R.id.segmentMore;
      TextView segmentMore = ViewBindings.findChildViewById(rootView, id);
      if (segmentMore == null) {
        break missingId;
      }

      id = R.id.segmentRv;
      RecyclerView segmentRv = ViewBindings.findChildViewById(rootView, id);
      if (segmentRv == null) {
        break missingId;
      }

      id = R.id.speedLabel;
      TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      id = R.id.speedWarnTv;
      TextView speedWarnTv = ViewBindings.findChildViewById(rootView, id);
      if (speedWarnTv == null) {
        break missingId;
      }

      id = R.id.startAddress;
      TextView startAddress = ViewBindings.findChildViewById(rootView, id);
      if (startAddress == null) {
        break missingId;
      }

      id = R.id.startAndEndTimeTv;
      TextView startAndEndTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startAndEndTimeTv == null) {
        break missingId;
      }

      id = R.id.startAndEndView;
      TrackStartEndLocationView startAndEndView = ViewBindings.findChildViewById(rootView, id);
      if (startAndEndView == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means each lookup above found a view.
      id = R.id.trackHas;
      TrackCoreInfoLayout trackHas = ViewBindings.findChildViewById(rootView, id);
      if (trackHas == null) {
        break missingId;
      }

      // The arguments are positional and many are TextView, so a misordered argument still
      // compiles but stores the wrong view in a field; keep this list in step with the
      // constructor.
      return new LayoutTrackBottomBannerBinding(rootView, accelerationCard, accelerationGroup,
          accelerationLabel, accelerationTarget, accelerationTv, addressGroup, aveSpeedTv,
          carTrackDetailCard, dateTv, endAddress, lTrackHas, lTrackNo, maxAccelerationLabel,
          maxSpeedLabel, maxSpeedTv, meetShowBtn, noPassGroup, noPassIv, noPassLabel, openPassBtn,
          openPassGroup, openPassLabel, passCard, passLabel, passRv, segmentCl, segmentLabel,
          segmentMore, segmentRv, speedLabel, speedWarnTv, startAddress, startAndEndTimeTv,
          startAndEndView, trackHas);
    }
    // getResourceName gives the full name in the form package:id/entry, so a layout without
    // endAddress produces "Missing required view with ID: package:id/endAddress". The failure
    // surfaces as a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
