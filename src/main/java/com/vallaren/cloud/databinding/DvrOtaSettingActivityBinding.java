/*
 * Gives typed access to fifteen views under a LinearLayout root: eight TextViews, five nested
 * LinearLayouts, a ProgressBar and an ImageView. inflate produces the root unattached, optionally
 * adds it to a parent, and hands it to bind, which looks up every child by ID one after another.
 * Callers get either a complete holder or a NullPointerException naming the first absent ID, never
 * a partly filled binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.dvr_ota_setting_activity. Every field is non-null once bind succeeds.
 */
public final class DvrOtaSettingActivityBinding implements ViewBinding {
  /**
   * The bound root, reachable only through getRoot. It is separate from rootLayout, which is
   * looked up among the root's descendants and so can never be the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView updateNowTv;

  @NonNull
  public final TextView currentVersionTitleTv;

  @NonNull
  public final LinearLayout currentVersionLayout;

  @NonNull
  public final LinearLayout updateAvailableLayout;

  @NonNull
  public final LinearLayout upgradingLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView noUpgradeTv;

  @NonNull
  public final ProgressBar upgradeProgressBar;

  @NonNull
  public final TextView updateCountTv;

  @NonNull
  public final TextView upgradeProgressTv;

  @NonNull
  public final LinearLayout willUpgradeVersionLayout;

  @NonNull
  public final ImageView otaStateIv;

  @NonNull
  public final TextView updateNoticeTv;

  @NonNull
  public final TextView willUpgradeTitleTv;

  @NonNull
  public final TextView upgradeTipTv;

  /**
   * The constructor is private, so a holder is created only by bind. bind passes each argument
   * only after its lookup returned a non-null view; the constructor checks nothing itself.
   */
  private DvrOtaSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView updateNowTv, @NonNull TextView currentVersionTitleTv,
      @NonNull LinearLayout currentVersionLayout, @NonNull LinearLayout updateAvailableLayout,
      @NonNull LinearLayout upgradingLayout, @NonNull LinearLayout rootLayout,
      @NonNull TextView noUpgradeTv, @NonNull ProgressBar upgradeProgressBar,
      @NonNull TextView updateCountTv, @NonNull TextView upgradeProgressTv,
      @NonNull LinearLayout willUpgradeVersionLayout, @NonNull ImageView otaStateIv,
      @NonNull TextView updateNoticeTv, @NonNull TextView willUpgradeTitleTv,
      @NonNull TextView upgradeTipTv) {
    this.rootView = rootView;
    this.updateNowTv = updateNowTv;
    this.currentVersionTitleTv = currentVersionTitleTv;
    this.currentVersionLayout = currentVersionLayout;
    this.updateAvailableLayout = updateAvailableLayout;
    this.upgradingLayout = upgradingLayout;
    this.rootLayout = rootLayout;
    this.noUpgradeTv = noUpgradeTv;
    this.upgradeProgressBar = upgradeProgressBar;
    this.updateCountTv = updateCountTv;
    this.upgradeProgressTv = upgradeProgressTv;
    this.willUpgradeVersionLayout = willUpgradeVersionLayout;
    this.otaStateIv = otaStateIv;
    this.updateNoticeTv = updateNoticeTv;
    this.willUpgradeTitleTv = willUpgradeTitleTv;
    this.upgradeTipTv = upgradeTipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrOtaSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Works the same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvrOtaSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, which is what bind needs. The parent then receives the root through addView;
    // attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dvr_ota_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrOtaSettingActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. The labelled block below is left by break as soon as
    // a lookup returns null, and it carries that ID to the error message.
    int id;
    missingId: {
      id = R.id.updateNowTv;
      // If the view found under this ID is of another class, this assignment throws
      // ClassCastException rather than taking the missing-ID path. A rootView that is not a
      // ViewGroup returns null here, so the error names updateNowTv.
      TextView updateNowTv = ViewBindings.findChildViewById(rootView, id);
      if (updateNowTv == null) {
        break missingId;
      }

      id = R.id.currentVersionTitleTv;
      TextView currentVersionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionTitleTv == null) {
        break missingId;
      }

      id = R.id.currentVersionLayout;
      LinearLayout currentVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentVersionLayout == null) {
        break missingId;
      }

      id = R.id.updateAvailableLayout;
      LinearLayout updateAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateAvailableLayout == null) {
        break missingId;
      }

      id = R.id.upgradingLayout;
      LinearLayout upgradingLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradingLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.noUpgradeTv;
      TextView noUpgradeTv = ViewBindings.findChildViewById(rootView, id);
      if (noUpgradeTv == null) {
        break missingId;
      }

      id = R.id.upgradeProgressBar;
      ProgressBar upgradeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressBar == null) {
        break missingId;
      }

      id = R.id.updateCountTv;
      TextView updateCountTv = ViewBindings.findChildViewById(rootView, id);
      if (updateCountTv == null) {
        break missingId;
      }

      id = R.id.upgradeProgressTv;
      TextView upgradeProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeProgressTv == null) {
        break missingId;
      }

      id = R.id.willUpgradeVersionLayout;
      LinearLayout willUpgradeVersionLayout = ViewBindings.findChildViewById(rootView, id);
      if (willUpgradeVersionLayout == null) {
        break missingId;
      }

      id = R.id.otaStateIv;
      ImageView otaStateIv = ViewBindings.findChildViewById(rootView, id);
      if (otaStateIv == null) {
        break missingId;
      }

      id = R.id.updateNoticeTv;
      TextView updateNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (updateNoticeTv == null) {
        break missingId;
      }

      id = R.id.willUpgradeTitleTv;
      TextView willUpgradeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (willUpgradeTitleTv == null) {
        break missingId;
      }

      id = R.id.upgradeTipTv;
      TextView upgradeTipTv = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTipTv == null) {
        break missingId;
      }

      // The cast is one more check: a root that is not a LinearLayout throws ClassCastException
      // even though all fifteen children were found.
      return new DvrOtaSettingActivityBinding((LinearLayout) rootView, updateNowTv,
          currentVersionTitleTv, currentVersionLayout, updateAvailableLayout, upgradingLayout,
          rootLayout, noUpgradeTv, upgradeProgressBar, updateCountTv, upgradeProgressTv,
          willUpgradeVersionLayout, otaStateIv, updateNoticeTv, willUpgradeTitleTv, upgradeTipTv);
    }
    // For example, if every view but upgradeTipTv is present, all fourteen earlier lookups pass
    // and id ends as R.id.upgradeTipTv. The message then ends in id/upgradeTipTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
