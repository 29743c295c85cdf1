/*
 * Wraps the inflated settings screen layout so callers reach its child views through typed final
 * fields instead of repeated id lookups. Either inflate overload turns the layout resource into a
 * view tree and hands the root to bind. Callers that already hold an inflated root can call bind
 * directly. bind finds every required child by id, stops at the first one that is absent, and
 * otherwise passes all of them to the private constructor. The only state is the set of final view
 * references captured once at construction, and nothing is looked up again afterwards.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.base.BaseTitleBarV2;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Holds the views of R.layout.settings_activity. Every field is non-null once bind succeeds.
 */
public final class SettingsActivityBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot; bind casts the root it receives
   * to this type, so a layout whose top element is not a LinearLayout fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockUserCountTv;

  @NonNull
  public final ButtonLayout accountSecurityBtn;

  @NonNull
  public final LinearLayout pushSettingsLayout;

  @NonNull
  public final LinearLayout backgroundRunSettingsLayout;

  @NonNull
  public final LinearLayout languageSettingsLayout;

  @NonNull
  public final RelativeLayout rlColorMode;

  /**
   * Declared as a plain View, so any view class under this id satisfies bind; callers needing a
   * more specific type must cast it themselves.
   */
  @NonNull
  public final View mileageUnitSettings;

  @NonNull
  public final LinearLayout clearCachedLayout;

  @NonNull
  public final LinearLayout aboutLayout;

  @NonNull
  public final LinearLayout blockUserLayout;

  @NonNull
  public final LinearLayout infoCollectionLayout;

  @NonNull
  public final LinearLayout thirdPartShareLayout;

  @NonNull
  public final TextView dropOutTv;

  @NonNull
  public final TextView cacheSizeTv;

  @NonNull
  public final TextView languageTv;

  @NonNull
  public final TextView mileageUnitTv;

  @NonNull
  public final TextView tvVersion;

  /**
   * Also a plain View like mileageUnitSettings, so no particular view class is enforced for this
   * id.
   */
  @NonNull
  public final View layoutThirdPartShare;

  @NonNull
  public final BaseTitleBarV2 titleBar;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final FrameLayout settingItemContainer;

  @NonNull
  public final TextView pushSettingsTv;

  @NonNull
  public final TextView backgroundRunSettingsTv;

  @NonNull
  public final TextView languageSettingsTv;

  @NonNull
  public final TextView colorModeTitleTv;

  @NonNull
  public final TextView mileageUnitTitleTv;

  @NonNull
  public final TextView clearCachedTv;

  @NonNull
  public final TextView aboutTv;

  @NonNull
  public final TextView blockUserTv;

  @NonNull
  public final TextView infoCollectionTv;

  @NonNull
  public final TextView thirdPartShareTv;

  /**
   * This and the following five divider fields are plain View references, yet bind requires each
   * of them as strictly as the text and layout fields, so removing a divider from the layout makes
   * bind throw.
   */
  @NonNull
  public final View aboutLine;

  @NonNull
  public final View languageLine;

  @NonNull
  public final View colorModeLine;

  @NonNull
  public final View mileageLine;

  @NonNull
  public final View blockUserLine;

  @NonNull
  public final View thirdPartShareLine;

  @NonNull
  public final TextView colorModeTv;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each field is assigned once
   * with a view from the same root; the parameter order must match bind's return statement
   * position by position, because many parameters share a type and a swapped pair would still
   * compile.
   */
  private SettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blockUserCountTv, @NonNull ButtonLayout accountSecurityBtn,
      @NonNull LinearLayout pushSettingsLayout, @NonNull LinearLayout backgroundRunSettingsLayout,
      @NonNull LinearLayout languageSettingsLayout, @NonNull RelativeLayout rlColorMode,
      @NonNull View mileageUnitSettings, @NonNull LinearLayout clearCachedLayout,
      @NonNull LinearLayout aboutLayout, @NonNull LinearLayout blockUserLayout,
      @NonNull LinearLayout infoCollectionLayout, @NonNull LinearLayout thirdPartShareLayout,
      @NonNull TextView dropOutTv, @NonNull TextView cacheSizeTv, @NonNull TextView languageTv,
      @NonNull TextView mileageUnitTv, @NonNull TextView tvVersion,
      @NonNull View layoutThirdPartShare, @NonNull BaseTitleBarV2 titleBar,
      @NonNull LinearLayout mainLayout, @NonNull FrameLayout settingItemContainer,
      @NonNull TextView pushSettingsTv, @NonNull TextView backgroundRunSettingsTv,
      @NonNull TextView languageSettingsTv, @NonNull TextView colorModeTitleTv,
      @NonNull TextView mileageUnitTitleTv, @NonNull TextView clearCachedTv,
      @NonNull TextView aboutTv, @NonNull TextView blockUserTv, @NonNull TextView infoCollectionTv,
      @NonNull TextView thirdPartShareTv, @NonNull View aboutLine, @NonNull View languageLine,
      @NonNull View colorModeLine, @NonNull View mileageLine, @NonNull View blockUserLine,
      @NonNull View thirdPartShareLine, @NonNull TextView colorModeTv) {
    this.rootView = rootView;
    this.blockUserCountTv = blockUserCountTv;
    this.accountSecurityBtn = accountSecurityBtn;
    this.pushSettingsLayout = pushSettingsLayout;
    this.backgroundRunSettingsLayout = backgroundRunSettingsLayout;
    this.languageSettingsLayout = languageSettingsLayout;
    this.rlColorMode = rlColorMode;
    this.mileageUnitSettings = mileageUnitSettings;
    this.clearCachedLayout = clearCachedLayout;
    this.aboutLayout = aboutLayout;
    this.blockUserLayout = blockUserLayout;
    this.infoCollectionLayout = infoCollectionLayout;
    this.thirdPartShareLayout = thirdPartShareLayout;
    this.dropOutTv = dropOutTv;
    this.cacheSizeTv = cacheSizeTv;
    this.languageTv = languageTv;
    this.mileageUnitTv = mileageUnitTv;
    this.tvVersion = tvVersion;
    this.layoutThirdPartShare = layoutThirdPartShare;
    this.titleBar = titleBar;
    this.mainLayout = mainLayout;
    this.settingItemContainer = settingItemContainer;
    this.pushSettingsTv = pushSettingsTv;
    this.backgroundRunSettingsTv = backgroundRunSettingsTv;
    this.languageSettingsTv = languageSettingsTv;
    this.colorModeTitleTv = colorModeTitleTv;
    this.mileageUnitTitleTv = mileageUnitTitleTv;
    this.clearCachedTv = clearCachedTv;
    this.aboutTv = aboutTv;
    this.blockUserTv = blockUserTv;
    this.infoCollectionTv = infoCollectionTv;
    this.thirdPartShareTv = thirdPartShareTv;
    this.aboutLine = aboutLine;
    this.languageLine = languageLine;
    this.colorModeLine = colorModeLine;
    this.mileageLine = mileageLine;
    this.blockUserLine = blockUserLine;
    this.thirdPartShareLine = thirdPartShareLine;
    this.colorModeTv = colorModeTv;
  }

  /**
   * Narrows the return type from View to LinearLayout, which the ViewBinding interface allows as a
   * covariant return.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without any parent, so the layout parameters on the resource's root element are not
   * resolved against a container and nothing is attached.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout parameters are generated for that container, then
   * attaches by hand; attachToParent true needs a non-null parent, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root rather than parent, and
    // bind needs that root as its starting view.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 38 required ids in the order written and builds the binding only when all are found;
   * the first absent id ends the search, so a layout missing several views reports only the
   * earliest one in this order.
   */
  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; each step assigns it before searching, so when a
    // break leaves the block it still names the view that was not found.
    int id;
    // Labeled block whose breaks jump to the error path below; it shares its name with the String
    // declared after it, which Java allows because labels live in a separate namespace.
    missingId: {
      id = R.id.blockUserCountTv;
      // findChildViewById returns null when no view below rootView has this id; the target type
      // comes from the assignment, so a view of another class under this id fails with a
      // ClassCastException rather than yielding null.
      TextView blockUserCountTv = ViewBindings.findChildViewById(rootView, id);
      if (blockUserCountTv == null) {
        break missingId;
      }

      id = R.id.accountSecurityBtn;
      ButtonLayout accountSecurityBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurityBtn == null) {
        break missingId;
      }

      id = R.id.pushSettingsLayout;
      LinearLayout pushSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsLayout == null) {
        break missingId;
      }

      id = R.id.backgroundRunSettingsLayout;
      LinearLayout backgroundRunSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRunSettingsLayout == null) {
        break missingId;
      }

      id = R.id.languageSettingsLayout;
      LinearLayout languageSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingsLayout == null) {
        break missingId;
      }

      id = R.id.rlColorMode;
      RelativeLayout rlColorMode = ViewBindings.findChildViewById(rootView, id);
      if (rlColorMode == null) {
        break missingId;
      }

      id = R.id.mileageUnitSettings;
      View mileageUnitSettings = ViewBindings.findChildViewById(rootView, id);
      if (mileageUnitSettings == null) {
        break missingId;
      }

      id = R.id.clearCachedLayout;
      LinearLayout clearCachedLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearCachedLayout == null) {
        break missingId;
      }

      id = R.id.aboutLayout;
      LinearLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutLayout == null) {
        break missingId;
      }

      id = R.id.blockUserLayout;
      LinearLayout blockUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockUserLayout == null) {
        break missingId;
      }

      id = R.id.infoCollectionLayout;
      LinearLayout infoCollectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoCollectionLayout == null) {
        break missingId;
      }

      id = R.id.thirdPartShareLayout;
      LinearLayout thirdPartShareLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartShareLayout == null) {
        break missingId;
      }

      id = R.id.dropOutTv;
      TextView dropOutTv = ViewBindings.findChildViewById(rootView, id);
      if (dropOutTv == null) {
        break missingId;
      }

      id = R.id.cacheSizeTv;
      TextView cacheSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (cacheSizeTv == null) {
        break missingId;
      }

      id = R.id.languageTv;
      TextView languageTv = ViewBindings.findChildViewById(rootView, id);
      if (languageTv == null) {
        break missingId;
      }

      id = R.id.mileageUnitTv;
      TextView mileageUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageUnitTv == null) {
        break missingId;
      }

      // The layout resource id here is tv_version, while the field is named tvVersion, so a search
      // of the layout for the field name will not find this view.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.layoutThirdPartShare;
      View layoutThirdPartShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutThirdPartShare == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BaseTitleBarV2 titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.settingItemContainer;
      FrameLayout settingItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingItemContainer == null) {
        break missingId;
      }

      id = R.id.pushSettingsTv;
      TextView pushSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (pushSettingsTv == null) {
        break missingId;
      }

      id = R.id.backgroundRunSettingsTv;
      TextView backgroundRunSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRunSettingsTv == null) {
        break missingId;
      }

      id = R.id.languageSettingsTv;
      TextView languageSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (languageSettingsTv == null) {
        break missingId;
      }

      id = R.id.colorModeTitleTv;
      TextView colorModeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (colorModeTitleTv == null) {
        break missingId;
      }

      id = R.id.mileageUnitTitleTv;
      TextView mileageUnitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageUnitTitleTv == null) {
        break missingId;
      }

      id = R.id.clearCachedTv;
      TextView clearCachedTv = ViewBindings.findChildViewById(rootView, id);
      if (clearCachedTv == null) {
        break missingId;
      }

      id = R.id.aboutTv;
      TextView aboutTv = ViewBindings.findChildViewById(rootView, id);
      if (aboutTv == null) {
        break missingId;
      }

      id = R.id.blockUserTv;
      TextView blockUserTv = ViewBindings.findChildViewById(rootView, id);
      if (blockUserTv == null) {
        break missingId;
      }

      id = R.id.infoCollectionTv;
      TextView infoCollectionTv = ViewBindings.findChildViewById(rootView, id);
      if (infoCollectionTv == null) {
        break missingId;
      }

      id = R.id.thirdPartShareTv;
      TextView thirdPartShareTv = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartShareTv == null) {
        break missingId;
      }

      id = R.id.aboutLine;
      View aboutLine = ViewBindings.findChildViewById(rootView, id);
      if (aboutLine == null) {
        break missingId;
      }

      id = R.id.languageLine;
      View languageLine = ViewBindings.findChildViewById(rootView, id);
      if (languageLine == null) {
        break missingId;
      }

      id = R.id.colorModeLine;
      View colorModeLine = ViewBindings.findChildViewById(rootView, id);
      if (colorModeLine == null) {
        break missingId;
      }

      id = R.id.mileageLine;
      View mileageLine = ViewBindings.findChildViewById(rootView, id);
      if (mileageLine == null) {
        break missingId;
      }

      id = R.id.blockUserLine;
      View blockUserLine = ViewBindings.findChildViewById(rootView, id);
      if (blockUserLine == null) {
        break missingId;
      }

      id = R.id.thirdPartShareLine;
      View thirdPartShareLine = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartShareLine == null) {
        break missingId;
      }

      id = R.id.colorModeTv;
      TextView colorModeTv = ViewBindings.findChildViewById(rootView, id);
      if (colorModeTv == null) {
        break missingId;
      }

      // Reached only when none of the 38 lookups broke out, so every argument is non-null; the
      // cast assumes the layout's root element is a LinearLayout.
      return new SettingsActivityBinding((LinearLayout) rootView, blockUserCountTv,
          accountSecurityBtn, pushSettingsLayout, backgroundRunSettingsLayout,
          languageSettingsLayout, rlColorMode, mileageUnitSettings, clearCachedLayout, aboutLayout,
          blockUserLayout, infoCollectionLayout, thirdPartShareLayout, dropOutTv, cacheSizeTv,
          languageTv, mileageUnitTv, tvVersion, layoutThirdPartShare, titleBar, mainLayout,
          settingItemContainer, pushSettingsTv, backgroundRunSettingsTv, languageSettingsTv,
          colorModeTitleTv, mileageUnitTitleTv, clearCachedTv, aboutTv, blockUserTv,
          infoCollectionTv, thirdPartShareTv, aboutLine, languageLine, colorModeLine, mileageLine,
          blockUserLine, thirdPartShareLine, colorModeTv);
    }
    // Turns the failing id into its full resource name in package:type/entry form so the message
    // names the view; for example, a layout without accountSecurityBtn passes the first lookup,
    // breaks at the second, and reports that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull contract on bind; nothing in this
    // class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
