/*
 * Gives typed access to the views of the fota_update_setting_activity layout, several of them
 * custom view classes, plus a nested binding for the title bar. Both inflate overloads build the
 * tree and pass its root to bind. bind looks up each child by id in one fixed order and stops at
 * the first one missing. The title bar view is handed on to BaseTitlebarV2Binding.bind instead of
 * being stored directly. The root is cast to ConstraintLayout and stored twice, as rootView and as
 * rootLayout. Once built, every field is final, so the object always points at one view tree.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.RingLoadingView;
import com.vallaren.view.SwitchButton;

public final class FotaUpdateSettingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout autoOtaStateLayout;

  @NonNull
  public final TextView autoOtaTipTv;

  @NonNull
  public final TextView autoUpdateTitle;

  @NonNull
  public final TextView canUpdateCountTv;

  @NonNull
  public final TextView canUpdateDescTv;

  @NonNull
  public final LinearLayout canUpdateLayout;

  /**
   * Holds a binding object built from the view with id connect_title_layout, not that view itself,
   * so its child views are reached through that binding's own fields.
   */
  @NonNull
  public final BaseTitlebarV2Binding connectTitleLayout;

  @NonNull
  public final LinearLayout currentVersionLayout;

  @NonNull
  public final TextView currentVersionTitle;

  @NonNull
  public final TextView newestVersionTitleTv;

  @NonNull
  public final RingLoadingView otaCheckingLoadingView;

  @NonNull
  public final ImageView otaStateImageView;

  /**
   * Not a child view: bind fills it with the root itself, so this field and getRoot() return the
   * same instance.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ButtonLayout speVcbHasNew;

  @NonNull
  public final SwitchButton switchAutoUpdate;

  @NonNull
  public final TextView updateNowTv;

  @NonNull
  public final TextView updatingDescTv;

  @NonNull
  public final LinearLayout updatingLayout;

  @NonNull
  public final ProgressBar updatingProgressBar;

  @NonNull
  public final TextView updatingTitleTv;

  @NonNull
  public final LinearLayout willUpgradeVersionLayout;

  @NonNull
  public final TextView willUpgradeVersionTitle;

  private FotaUpdateSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout autoOtaStateLayout, @NonNull TextView autoOtaTipTv,
      @NonNull TextView autoUpdateTitle, @NonNull TextView canUpdateCountTv,
      @NonNull TextView canUpdateDescTv, @NonNull LinearLayout canUpdateLayout,
      @NonNull BaseTitlebarV2Binding connectTitleLayout,
      @NonNull LinearLayout currentVersionLayout, @NonNull TextView currentVersionTitle,
      @NonNull TextView newestVersionTitleTv, @NonNull RingLoadingView otaCheckingLoadingView,
      @NonNull ImageView otaStateImageView, @NonNull ConstraintLayout rootLayout,
      @NonNull NestedScrollView scrollView, @NonNull ButtonLayout speVcbHasNew,
      @NonNull SwitchButton switchAutoUpdate, @NonNull TextView updateNowTv,
      @NonNull TextView updatingDescTv, @NonNull LinearLayout updatingLayout,
      @NonNull ProgressBar updatingProgressBar, @NonNull TextView updatingTitleTv,
      @NonNull LinearLayout willUpgradeVersionLayout, @NonNull TextView willUpgradeVersionTitle) {
    this.rootView = rootView;
    this.autoOtaStateLayout = autoOtaStateLayout;
    this.autoOtaTipTv = autoOtaTipTv;
    this.autoUpdateTitle = autoUpdateTitle;
    this.canUpdateCountTv = canUpdateCountTv;
    this.canUpdateDescTv = canUpdateDescTv;
    this.canUpdateLayout = canUpdateLayout;
    this.connectTitleLayout = connectTitleLayout;
    this.currentVersionLayout = currentVersionLayout;
    this.currentVersionTitle = currentVersionTitle;
    this.newestVersionTitleTv = newestVersionTitleTv;
    this.otaCheckingLoadingView = otaCheckingLoadingView;
    this.otaStateImageView = otaStateImageView;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.speVcbHasNew = speVcbHasNew;
    this.switchAutoUpdate = switchAutoUpdate;
    this.updateNowTv = updateNowTv;
    this.updatingDescTv = updatingDescTv;
    this.updatingLayout = updatingLayout;
    this.updatingProgressBar = updatingProgressBar;
    this.updatingTitleTv = updatingTitleTv;
    this.willUpgradeVersionLayout = willUpgradeVersionLayout;
    this.willUpgradeVersionTitle = willUpgradeVersionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FotaUpdateSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FotaUpdateSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept false here and done by hand below, so bind gets the layout's root rather
    // than the parent that inflate would return when attaching. The parent still shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.fota_update_setting_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FotaUpdateSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.autoOtaStateLayout;
      // The view type comes from the variable it is assigned to. A view that has this id but is of
      // another class makes the assignment throw ClassCastException, rather than being treated as
      // missing.
      RelativeLayout autoOtaStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoOtaStateLayout == null) {
        break missingId;
      }

      id = R.id.autoOtaTipTv;
      TextView autoOtaTipTv = ViewBindings.findChildViewById(rootView, id);
      if (autoOtaTipTv == null) {
        break missingId;
      }

      id = R.id.autoUpdateTitle;
      TextView autoUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoUpdateTitle == null) {
        break missingId;
      }

      id = R.id.canUpdateCountTv;
      TextView canUpdateCountTv = ViewBindings.findChildViewById(rootView, id);
      if (canUpdateCountTv == null) {
        break missingId;
      }

      id = R.id.canUpdateDescTv;
      TextView canUpdateDescTv = ViewBindings.findChildViewById(rootView, id);
      if (canUpdateDescTv == null) {
        break missingId;
      }

      id = R.id.canUpdateLayout;
      LinearLayout canUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (canUpdateLayout == null) {
        break missingId;
      }

      // The id uses underscores while the field name is camel case; the layout must hold a view
      // with exactly this id.
      id = R.id.connect_title_layout;
      View connectTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectTitleLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this call throws leaves bind before the
      // later views are checked.
      BaseTitlebarV2Binding binding_connectTitleLayout = BaseTitlebarV2Binding.bind(connectTitleLayout);

      id = R.id.currentVersionLayout;
      LinearLayout currentVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionLayout == null) {
        break missingId;
      }

      id = R.id.currentVersionTitle;
      TextView currentVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionTitle == null) {
        break missingId;
      }

      id = R.id.newestVersionTitleTv;
      TextView newestVersionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (newestVersionTitleTv == null) {
        break missingId;
      }

      id = R.id.otaCheckingLoadingView;
      // RingLoadingView is a custom class, so the layout element with this id must be of that
      // class or a subclass for the typed assignment to succeed.
      RingLoadingView otaCheckingLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (otaCheckingLoadingView == null) {
        break missingId;
      }

      id = R.id.otaStateImageView;
      ImageView otaStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (otaStateImageView == null) {
        break missingId;
      }

      // The root is not searched for; it is cast directly. A root that is not a ConstraintLayout
      // throws ClassCastException here, before scrollView and the later ids are checked, and never
      // reaches the missing-id message.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.speVcbHasNew;
      ButtonLayout speVcbHasNew = ViewBindings.findChildViewById(rootView, id);
      if (speVcbHasNew == null) {
        break missingId;
      }

      id = R.id.switchAutoUpdate;
      SwitchButton switchAutoUpdate = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoUpdate == null) {
        break missingId;
      }

      id = R.id.updateNowTv;
      TextView updateNowTv = ViewBindings.findChildViewById(rootView, id);
      if (updateNowTv == null) {
        break missingId;
      }

      id = R.id.updatingDescTv;
      TextView updatingDescTv = ViewBindings.findChildViewById(rootView, id);
      if (updatingDescTv == null) {
        break missingId;
      }

      id = R.id.updatingLayout;
      LinearLayout updatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (updatingLayout == null) {
        break missingId;
      }

      id = R.id.updatingProgressBar;
      ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updatingProgressBar == null) {
        break missingId;
      }

      id = R.id.updatingTitleTv;
      TextView updatingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (updatingTitleTv == null) {
        break missingId;
      }

      id = R.id.willUpgradeVersionLayout;
      LinearLayout willUpgradeVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (willUpgradeVersionLayout == null) {
        break missingId;
      }

      id = R.id.willUpgradeVersionTitle;
      TextView willUpgradeVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (willUpgradeVersionTitle == null) {
        break missingId;
      }

      // The same root instance goes into rootView here and into rootLayout through the value cast
      // above.
      return new FotaUpdateSettingActivityBinding((ConstraintLayout) rootView, autoOtaStateLayout,
          autoOtaTipTv, autoUpdateTitle, canUpdateCountTv, canUpdateDescTv, canUpdateLayout,
          binding_connectTitleLayout, currentVersionLayout, currentVersionTitle, newestVersionTitleTv,
          otaCheckingLoadingView, otaStateImageView, rootLayout, scrollView, speVcbHasNew,
          switchAutoUpdate, updateNowTv, updatingDescTv, updatingLayout, updatingProgressBar,
          updatingTitleTv, willUpgradeVersionLayout, willUpgradeVersionTitle);
    }
    // Reached only by a break, so id holds the first id that failed. For example, if every lookup
    // through speVcbHasNew succeeds but switchAutoUpdate is missing, the message names
    // switchAutoUpdate and the seven views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name, which makes the failing view easy to
    // find in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
