/*
 * Wraps one inflated wallpaper-detail screen: inflate builds the view tree from its layout
 * resource and hands it to bind, and bind finds each required child by id and stores it in a final
 * public field. The lookups run in a fixed order inside one labelled block, and the first absent
 * id aborts the whole bind with an exception naming that id. The title bar is not stored as a
 * plain view but as its own BaseTitlebarV2Binding built from the found view. After construction
 * nothing is reassigned, so a binding always reflects the one tree it was bound to.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.vallaren.cloud.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is set
 * exactly once there.
 */
public final class CarLinkSettingPersonalizedWallpaperDetailActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View detailListLayout;

  @NonNull
  public final ConstraintLayout skinContentLayout;

  @NonNull
  public final TextView skinDetailBgDesc;

  @NonNull
  public final TextView skinDetailBgLabel;

  @NonNull
  public final RecyclerView skinDetailBgRv;

  @NonNull
  public final TextView skinDetailDialLabel;

  @NonNull
  public final RecyclerView skinDetailDialRv;

  @NonNull
  public final TextView skinDetailFgLabel;

  @NonNull
  public final RecyclerView skinDetailFgRv;

  @NonNull
  public final View skinLeftIndicator;

  /**
   * Refers to the stub itself; once the stub is inflated elsewhere, this field still points at the
   * stub, not at the layout it produced.
   */
  @NonNull
  public final ViewStub skinLoadingLayout;

  @NonNull
  public final View skinRightIndicator;

  @NonNull
  public final TextView skinSaveBtn;

  @NonNull
  public final FrameLayout skinSaveLayout;

  @NonNull
  public final ViewPager skinViewPager;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both rather than
   * looking up a separate child.
   */
  @NonNull
  public final ConstraintLayout pageRoot;

  /**
   * A nested binding over the title bar subtree, built by BaseTitlebarV2Binding.bind from the view
   * found under titleLayout.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  /**
   * Argument order must match the call in bind exactly, since most parameters share types such as
   * TextView and RecyclerView and a swap would still compile.
   */
  private CarLinkSettingPersonalizedWallpaperDetailActivityBinding(
      @NonNull ConstraintLayout rootView, @NonNull View detailListLayout,
      @NonNull ConstraintLayout skinContentLayout, @NonNull TextView skinDetailBgDesc,
      @NonNull TextView skinDetailBgLabel, @NonNull RecyclerView skinDetailBgRv,
      @NonNull TextView skinDetailDialLabel, @NonNull RecyclerView skinDetailDialRv,
      @NonNull TextView skinDetailFgLabel, @NonNull RecyclerView skinDetailFgRv,
      @NonNull View skinLeftIndicator, @NonNull ViewStub skinLoadingLayout,
      @NonNull View skinRightIndicator, @NonNull TextView skinSaveBtn,
      @NonNull FrameLayout skinSaveLayout, @NonNull ViewPager skinViewPager,
      @NonNull ConstraintLayout pageRoot, @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.detailListLayout = detailListLayout;
    this.skinContentLayout = skinContentLayout;
    this.skinDetailBgDesc = skinDetailBgDesc;
    this.skinDetailBgLabel = skinDetailBgLabel;
    this.skinDetailBgRv = skinDetailBgRv;
    this.skinDetailDialLabel = skinDetailDialLabel;
    this.skinDetailDialRv = skinDetailDialRv;
    this.skinDetailFgLabel = skinDetailFgLabel;
    this.skinDetailFgRv = skinDetailFgRv;
    this.skinLeftIndicator = skinLeftIndicator;
    this.skinLoadingLayout = skinLoadingLayout;
    this.skinRightIndicator = skinRightIndicator;
    this.skinSaveBtn = skinSaveBtn;
    this.skinSaveLayout = skinSaveLayout;
    this.skinViewPager = skinViewPager;
    this.pageRoot = pageRoot;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent to build LayoutParams from and the root's
   * layout_ attributes are not applied until the caller adds it somewhere.
   */
  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root itself; the
    // parent, when given, still supplies LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.car_link_setting_personalized_wallpaper_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already run, so if bind throws, the new root stays attached to the parent.
    return bind(root);
  }

  /**
   * Accepts any view but expects the layout's root: the root is cast to ConstraintLayout, and the
   * required ids are searched below it, not on the root itself.
   */
  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first miss, so only one id is ever reported;
      // with dbSkinContentLayout and dbSkinSaveBtn both absent, the error names
      // dbSkinContentLayout.
      id = R.id.dbDetailListLayout;
      // findChildViewById is generic, so the cast to each declared type happens at the assignment;
      // a view found with the wrong class throws ClassCastException here, not the missing-view
      // error.
      View dbDetailListLayout = ViewBindings.findChildViewById(rootView, id);
      if (dbDetailListLayout == null) {
        break missingId;
      }

      id = R.id.dbSkinContentLayout;
      ConstraintLayout dbSkinContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinContentLayout == null) {
        break missingId;
      }

      id = R.id.dbSkinDetailBgDesc;
      TextView dbSkinDetailBgDesc = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDetailBgDesc == null) {
        break missingId;
      }

      id = R.id.dbSkinDetailBgLabel;
      TextView dbSkinDetailBgLabel = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDetailBgLabel == null) {
        break missingId;
      }

      id = R.id.dbSkinDetailBgRv;
      RecyclerView dbSkinDetailBgRv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDetailBgRv == null) {
        break missingId;
      }

      id = R.id.dbSkinDetailDialLabel;
      TextView dbSkinDetailDialLabel = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDetailDialLabel == null) {
        break missingId;
      }

      id = R.id.dbSkinDetailDialRv;
      RecyclerView dbSkinDetailDialRv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDetailDialRv == null) {
        break missingId;
      }

      id = R.id.dbSkinDetailFgLabel;
      TextView dbSkinDetailFgLabel = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDetailFgLabel == null) {
        break missingId;
      }

      id = R.id.dbSkinDetailFgRv;
      RecyclerView dbSkinDetailFgRv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDetailFgRv == null) {
        break missingId;
      }

      id = R.id.dbSkinLeftIndicator;
      View dbSkinLeftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinLeftIndicator == null) {
        break missingId;
      }

      id = R.id.dbSkinLoadingLayout;
      ViewStub dbSkinLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinLoadingLayout == null) {
        break missingId;
      }

      id = R.id.dbSkinRightIndicator;
      View dbSkinRightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinRightIndicator == null) {
        break missingId;
      }

      id = R.id.dbSkinSaveBtn;
      TextView dbSkinSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinSaveBtn == null) {
        break missingId;
      }

      id = R.id.dbSkinSaveLayout;
      FrameLayout dbSkinSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinSaveLayout == null) {
        break missingId;
      }

      id = R.id.dbSkinViewPager;
      ViewPager dbSkinViewPager = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinViewPager == null) {
        break missingId;
      }

      // Needs no lookup and no null check, because it is the root passed in; a root of another
      // class fails this cast with ClassCastException.
      ConstraintLayout pageRoot = (ConstraintLayout) rootView;

      // Reassigning id before this lookup makes a missing title bar report titleLayout rather than
      // the last dbSkin id.
      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      // rootView is cast a second time for the root field, giving the same object as pageRoot.
      return new CarLinkSettingPersonalizedWallpaperDetailActivityBinding((ConstraintLayout) rootView,
          dbDetailListLayout, dbSkinContentLayout, dbSkinDetailBgDesc, dbSkinDetailBgLabel,
          dbSkinDetailBgRv, dbSkinDetailDialLabel, dbSkinDetailDialRv, dbSkinDetailFgLabel,
          dbSkinDetailFgRv, dbSkinLeftIndicator, dbSkinLoadingLayout, dbSkinRightIndicator,
          dbSkinSaveBtn, dbSkinSaveLayout, dbSkinViewPager, pageRoot, binding_titleLayout);
    }
    // Reached only through a break, with id still holding the lookup that returned null;
    // getResourceName gives the full package:type/entry form, such as a name ending in
    // id/dbSkinViewPager.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and both inflate methods need no
    // throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
