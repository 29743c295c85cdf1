/*
 * Gives typed access to 33 named child views of one inflated layout, plus its LinearLayout root.
 * inflate builds the view tree and hands it to bind. bind looks up every child id in a fixed order
 * and stops at the first one that is absent. Otherwise it passes all of them, by position, to the
 * private constructor, which stores them in final fields. Callers keep the returned instance and
 * read its public fields; none of those references changes after construction.
 */
package com.vallaren.cloud.databinding;

import android.widget.ScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.battery_id_info_activity. Every field is non-null once bind succeeds.
 */
public final class BatteryIdInfoActivityBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot. It comes from casting the view given to
   * bind, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is assigned once, from the matching lookup in bind. Its declared type
   * must match the class of the view at that id. findChildViewById returns a generic type, so a
   * mismatch shows up as a ClassCastException inside bind rather than as null.
   */
  @NonNull
  public final LinearLayout warrantyLayout;

  @NonNull
  public final TextView originalThreeGuaranteeTv;

  @NonNull
  public final TextView originalThreeGuaranteeTitleTv;

  @NonNull
  public final LinearLayout currentThreeGuaranteeLayout;

  @NonNull
  public final TextView currentThreeGuaranteeTv;

  @NonNull
  public final TextView carTypeTv;

  @NonNull
  public final TextView carSnTv;

  @NonNull
  public final ImageView ivBatteryNumber;

  @NonNull
  public final LinearLayout buyInfoLayout;

  /**
   * This is the only FrameLayout field here. Changing that container's class means updating this
   * type, the constructor parameter and the local variable in bind together.
   */
  @NonNull
  public final FrameLayout bindHistoryLayout;

  @NonNull
  public final TextView buyTimeTv;

  @NonNull
  public final TextView buyAddressTv;

  @NonNull
  public final TextView batteryTypeTv;

  @NonNull
  public final TextView batteryNumberTv;

  @NonNull
  public final LinearLayout belongCarLayout;

  @NonNull
  public final TextView currentDateTv;

  @NonNull
  public final TextView batteryTypeTitleTv;

  @NonNull
  public final LinearLayout batteryTypeLayout;

  @NonNull
  public final TextView batteryNumberTitleTv;

  @NonNull
  public final LinearLayout batteryNumberLayout;

  @NonNull
  public final TextView carTypeTitleTv;

  @NonNull
  public final LinearLayout carTypeLayout;

  @NonNull
  public final TextView carSnTitleTv;

  @NonNull
  public final LinearLayout carSnLayout;

  @NonNull
  public final LinearLayout originalThreeGuaranteeLayout;

  @NonNull
  public final TextView currentThreeGuaranteeTitleTv;

  @NonNull
  public final TextView buyTimeTitleTv;

  @NonNull
  public final LinearLayout buyTimeLayout;

  @NonNull
  public final TextView buyAddressTitleTv;

  @NonNull
  public final LinearLayout buyAddressLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * This must be the android.widget ScrollView class or a subclass at this id. Its lookup runs
   * last, so it is checked only after every other id has been found.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Arguments are positional and many share the same type. Their order here must match the call in
   * bind exactly: swapping two TextView arguments still compiles, but each field then holds the
   * other view.
   */
  private BatteryIdInfoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout warrantyLayout, @NonNull TextView originalThreeGuaranteeTv,
      @NonNull TextView originalThreeGuaranteeTitleTv,
      @NonNull LinearLayout currentThreeGuaranteeLayout, @NonNull TextView currentThreeGuaranteeTv,
      @NonNull TextView carTypeTv, @NonNull TextView carSnTv, @NonNull ImageView ivBatteryNumber,
      @NonNull LinearLayout buyInfoLayout, @NonNull FrameLayout bindHistoryLayout,
      @NonNull TextView buyTimeTv, @NonNull TextView buyAddressTv, @NonNull TextView batteryTypeTv,
      @NonNull TextView batteryNumberTv, @NonNull LinearLayout belongCarLayout,
      @NonNull TextView currentDateTv, @NonNull TextView batteryTypeTitleTv,
      @NonNull LinearLayout batteryTypeLayout, @NonNull TextView batteryNumberTitleTv,
      @NonNull LinearLayout batteryNumberLayout, @NonNull TextView carTypeTitleTv,
      @NonNull LinearLayout carTypeLayout, @NonNull TextView carSnTitleTv,
      @NonNull LinearLayout carSnLayout, @NonNull LinearLayout originalThreeGuaranteeLayout,
      @NonNull TextView currentThreeGuaranteeTitleTv, @NonNull TextView buyTimeTitleTv,
      @NonNull LinearLayout buyTimeLayout, @NonNull TextView buyAddressTitleTv,
      @NonNull LinearLayout buyAddressLayout, @NonNull LinearLayout topLayout,
      @NonNull LinearLayout bottomLayout, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.warrantyLayout = warrantyLayout;
    this.originalThreeGuaranteeTv = originalThreeGuaranteeTv;
    this.originalThreeGuaranteeTitleTv = originalThreeGuaranteeTitleTv;
    this.currentThreeGuaranteeLayout = currentThreeGuaranteeLayout;
    this.currentThreeGuaranteeTv = currentThreeGuaranteeTv;
    this.carTypeTv = carTypeTv;
    this.carSnTv = carSnTv;
    this.ivBatteryNumber = ivBatteryNumber;
    this.buyInfoLayout = buyInfoLayout;
    this.bindHistoryLayout = bindHistoryLayout;
    this.buyTimeTv = buyTimeTv;
    this.buyAddressTv = buyAddressTv;
    this.batteryTypeTv = batteryTypeTv;
    this.batteryNumberTv = batteryNumberTv;
    this.belongCarLayout = belongCarLayout;
    this.currentDateTv = currentDateTv;
    this.batteryTypeTitleTv = batteryTypeTitleTv;
    this.batteryTypeLayout = batteryTypeLayout;
    this.batteryNumberTitleTv = batteryNumberTitleTv;
    this.batteryNumberLayout = batteryNumberLayout;
    this.carTypeTitleTv = carTypeTitleTv;
    this.carTypeLayout = carTypeLayout;
    this.carSnTitleTv = carSnTitleTv;
    this.carSnLayout = carSnLayout;
    this.originalThreeGuaranteeLayout = originalThreeGuaranteeLayout;
    this.currentThreeGuaranteeTitleTv = currentThreeGuaranteeTitleTv;
    this.buyTimeTitleTv = buyTimeTitleTv;
    this.buyTimeLayout = buyTimeLayout;
    this.buyAddressTitleTv = buyAddressTitleTv;
    this.buyAddressLayout = buyAddressLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout type, narrowing the View return type that ViewBinding declares, so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static BatteryIdInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere. The caller must add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryIdInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is always passed to the inflater, even when attaching. Attachment happens separately
    // below, so inflate returns the layout root itself rather than the parent, and bind receives
    // the right view.
    View root = inflater.inflate(R.layout.battery_id_info_activity, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent, addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryIdInfoActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. The code after the labeled block reads it to name
    // whichever view was not found.
    int id;
    // Labeled block: a null lookup breaks to the code after it and skips the constructor. The only
    // ways out are a complete binding or the exception.
    missingId: {
      // Lookups run in declaration order, and the first missing id is the one reported. For
      // example, if both carTypeTv and scrollView are absent, the loop stops at carTypeTv and
      // scrollView is never examined.
      id = R.id.warrantyLayout;
      LinearLayout warrantyLayout = ViewBindings.findChildViewById(rootView, id);
      if (warrantyLayout == null) {
        break missingId;
      }

      id = R.id.originalThreeGuaranteeTv;
      TextView originalThreeGuaranteeTv = ViewBindings.findChildViewById(rootView, id);
      if (originalThreeGuaranteeTv == null) {
        break missingId;
      }

      id = R.id.originalThreeGuaranteeTitleTv;
      TextView originalThreeGuaranteeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (originalThreeGuaranteeTitleTv == null) {
        break missingId;
      }

      id = R.id.currentThreeGuaranteeLayout;
      LinearLayout currentThreeGuaranteeLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentThreeGuaranteeLayout == null) {
        break missingId;
      }

      id = R.id.currentThreeGuaranteeTv;
      TextView currentThreeGuaranteeTv = ViewBindings.findChildViewById(rootView, id);
      if (currentThreeGuaranteeTv == null) {
        break missingId;
      }

      id = R.id.carTypeTv;
      TextView carTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (carTypeTv == null) {
        break missingId;
      }

      id = R.id.carSnTv;
      TextView carSnTv = ViewBindings.findChildViewById(rootView, id);
      if (carSnTv == null) {
        break missingId;
      }

      id = R.id.ivBatteryNumber;
      ImageView ivBatteryNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryNumber == null) {
        break missingId;
      }

      id = R.id.buyInfoLayout;
      LinearLayout buyInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyInfoLayout == null) {
        break missingId;
      }

      // The local variable is typed FrameLayout, matching the field. If the view at this id is
      // another class, the implicit cast fails here.
      id = R.id.bindHistoryLayout;
      FrameLayout bindHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindHistoryLayout == null) {
        break missingId;
      }

      id = R.id.buyTimeTv;
      TextView buyTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTimeTv == null) {
        break missingId;
      }

      id = R.id.buyAddressTv;
      TextView buyAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (buyAddressTv == null) {
        break missingId;
      }

      id = R.id.batteryTypeTv;
      TextView batteryTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeTv == null) {
        break missingId;
      }

      id = R.id.batteryNumberTv;
      TextView batteryNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryNumberTv == null) {
        break missingId;
      }

      id = R.id.belongCarLayout;
      LinearLayout belongCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (belongCarLayout == null) {
        break missingId;
      }

      id = R.id.currentDateTv;
      TextView currentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (currentDateTv == null) {
        break missingId;
      }

      id = R.id.batteryTypeTitleTv;
      TextView batteryTypeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeTitleTv == null) {
        break missingId;
      }

      id = R.id.batteryTypeLayout;
      LinearLayout batteryTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeLayout == null) {
        break missingId;
      }

      id = R.id.batteryNumberTitleTv;
      TextView batteryNumberTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryNumberTitleTv == null) {
        break missingId;
      }

      id = R.id.batteryNumberLayout;
      LinearLayout batteryNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryNumberLayout == null) {
        break missingId;
      }

      id = R.id.carTypeTitleTv;
      TextView carTypeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carTypeTitleTv == null) {
        break missingId;
      }

      id = R.id.carTypeLayout;
      LinearLayout carTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (carTypeLayout == null) {
        break missingId;
      }

      id = R.id.carSnTitleTv;
      TextView carSnTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (carSnTitleTv == null) {
        break missingId;
      }

      id = R.id.carSnLayout;
      LinearLayout carSnLayout = ViewBindings.findChildViewById(rootView, id);
      if (carSnLayout == null) {
        break missingId;
      }

      id = R.id.originalThreeGuaranteeLayout;
      LinearLayout originalThreeGuaranteeLayout = ViewBindings.findChildViewById(rootView, id);
      if (originalThreeGuaranteeLayout == null) {
        break missingId;
      }

      id = R.id.currentThreeGuaranteeTitleTv;
      TextView currentThreeGuaranteeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (currentThreeGuaranteeTitleTv == null) {
        break missingId;
      }

      id = R.id.buyTimeTitleTv;
      TextView buyTimeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (buyTimeTitleTv == null) {
        break missingId;
      }

      id = R.id.buyTimeLayout;
      LinearLayout buyTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyTimeLayout == null) {
        break missingId;
      }

      id = R.id.buyAddressTitleTv;
      TextView buyAddressTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (buyAddressTitleTv == null) {
        break missingId;
      }

      id = R.id.buyAddressLayout;
      LinearLayout buyAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyAddressLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast applies to the view passed to bind, not to a looked-up child. A root that is not
      // a LinearLayout throws a ClassCastException at this point, after all 33 lookups have
      // succeeded.
      return new BatteryIdInfoActivityBinding((LinearLayout) rootView, warrantyLayout,
          originalThreeGuaranteeTv, originalThreeGuaranteeTitleTv, currentThreeGuaranteeLayout,
          currentThreeGuaranteeTv, carTypeTv, carSnTv, ivBatteryNumber, buyInfoLayout,
          bindHistoryLayout, buyTimeTv, buyAddressTv, batteryTypeTv, batteryNumberTv,
          belongCarLayout, currentDateTv, batteryTypeTitleTv, batteryTypeLayout,
          batteryNumberTitleTv, batteryNumberLayout, carTypeTitleTv, carTypeLayout, carSnTitleTv,
          carSnLayout, originalThreeGuaranteeLayout, currentThreeGuaranteeTitleTv, buyTimeTitleTv,
          buyTimeLayout, buyAddressTitleTv, buyAddressLayout, topLayout, bottomLayout, scrollView);
    }
    // Resources.getResourceName turns the numeric id into its name in package:type/entry form, so
    // the message shows the id as written in the layout. It throws Resources.NotFoundException if
    // the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it also propagates out of both inflate methods; callers then get no binding at
    // all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
