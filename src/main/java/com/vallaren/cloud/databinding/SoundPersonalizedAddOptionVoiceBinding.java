/*
 * Gives typed access to the thirteen public views the sound_personalized_add_option_voice layout
 * must contain, rooted in a LinearLayout. inflate builds the tree and passes its root to bind,
 * which runs twelve id lookups in a fixed order and takes the root itself as contentLayout. The
 * first lookup that finds nothing ends bind with a NullPointerException naming that id, so the
 * private constructor only ever receives views that were found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView;

public final class SoundPersonalizedAddOptionVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView classicsSoundIv;

  @NonNull
  public final LinearLayout classicsSoundLayout;

  @NonNull
  public final TextView classicsSoundTv;

  @NonNull
  public final LinearLayout llStarThemeVoice;

  @NonNull
  public final LinearLayout llUserVoice;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView soundConfirmBtn;

  @NonNull
  public final TextView soundFileUpdateTv;

  @NonNull
  public final ImageView soundQuickSettingArrowIv;

  @NonNull
  public final TextView soundQuickSettingValueTv;

  @NonNull
  public final SoundOptionItemView soundSilentItem;

  @NonNull
  public final LinearLayout soundUserUpdateLayout;

  @NonNull
  public final TextView soundVideoUpdateTv;

  private SoundPersonalizedAddOptionVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView classicsSoundIv, @NonNull LinearLayout classicsSoundLayout,
      @NonNull TextView classicsSoundTv, @NonNull LinearLayout llStarThemeVoice,
      @NonNull LinearLayout llUserVoice, @NonNull LinearLayout contentLayout,
      @NonNull TextView soundConfirmBtn, @NonNull TextView soundFileUpdateTv,
      @NonNull ImageView soundQuickSettingArrowIv, @NonNull TextView soundQuickSettingValueTv,
      @NonNull SoundOptionItemView soundSilentItem, @NonNull LinearLayout soundUserUpdateLayout,
      @NonNull TextView soundVideoUpdateTv) {
    this.rootView = rootView;
    this.classicsSoundIv = classicsSoundIv;
    this.classicsSoundLayout = classicsSoundLayout;
    this.classicsSoundTv = classicsSoundTv;
    this.llStarThemeVoice = llStarThemeVoice;
    this.llUserVoice = llUserVoice;
    this.contentLayout = contentLayout;
    this.soundConfirmBtn = soundConfirmBtn;
    this.soundFileUpdateTv = soundFileUpdateTv;
    this.soundQuickSettingArrowIv = soundQuickSettingArrowIv;
    this.soundQuickSettingValueTv = soundQuickSettingValueTv;
    this.soundSilentItem = soundSilentItem;
    this.soundUserUpdateLayout = soundUserUpdateLayout;
    this.soundVideoUpdateTv = soundVideoUpdateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedAddOptionVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout parameters declared on the root element
    // are dropped; the three-argument overload applies them when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedAddOptionVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, because inflating with true would return
    // the parent, and bind needs the layout root. parent still lends its layout parameters, and
    // the root is added to it by hand only when asked.
    View root = inflater.inflate(R.layout.sound_personalized_add_option_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedAddOptionVoiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      id = R.id.classicsSoundIv;
      // Each lookup assigns to a typed local, so a view holding this id with an incompatible class
      // fails here with ClassCastException instead of reaching the null check.
      ImageView classicsSoundIv = ViewBindings.findChildViewById(rootView, id);
      if (classicsSoundIv == null) {
        break missingId;
      }

      id = R.id.classicsSoundLayout;
      LinearLayout classicsSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (classicsSoundLayout == null) {
        break missingId;
      }

      id = R.id.classicsSoundTv;
      TextView classicsSoundTv = ViewBindings.findChildViewById(rootView, id);
      if (classicsSoundTv == null) {
        break missingId;
      }

      id = R.id.llStarThemeVoice;
      LinearLayout llStarThemeVoice = ViewBindings.findChildViewById(rootView, id);
      if (llStarThemeVoice == null) {
        break missingId;
      }

      id = R.id.llUserVoice;
      LinearLayout llUserVoice = ViewBindings.findChildViewById(rootView, id);
      if (llUserVoice == null) {
        break missingId;
      }

      // No search is done for contentLayout; the root is cast directly. A layout whose root is not
      // a LinearLayout throws ClassCastException after the first five lookups have already
      // succeeded.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.soundConfirmBtn;
      TextView soundConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (soundConfirmBtn == null) {
        break missingId;
      }

      id = R.id.soundFileUpdateTv;
      TextView soundFileUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (soundFileUpdateTv == null) {
        break missingId;
      }

      id = R.id.soundQuickSettingArrowIv;
      ImageView soundQuickSettingArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (soundQuickSettingArrowIv == null) {
        break missingId;
      }

      id = R.id.soundQuickSettingValueTv;
      TextView soundQuickSettingValueTv = ViewBindings.findChildViewById(rootView, id);
      if (soundQuickSettingValueTv == null) {
        break missingId;
      }

      id = R.id.soundSilentItem;
      SoundOptionItemView soundSilentItem = ViewBindings.findChildViewById(rootView, id);
      if (soundSilentItem == null) {
        break missingId;
      }

      id = R.id.soundUserUpdateLayout;
      LinearLayout soundUserUpdateLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundUserUpdateLayout == null) {
        break missingId;
      }

      // Last of the twelve lookups. If only this view is missing, eleven lookups succeed, no
      // binding is built, and the message names soundVideoUpdateTv.
      id = R.id.soundVideoUpdateTv;
      TextView soundVideoUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (soundVideoUpdateTv == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field; by now the earlier cast has
      // already proved it a LinearLayout.
      return new SoundPersonalizedAddOptionVoiceBinding((LinearLayout) rootView, classicsSoundIv,
          classicsSoundLayout, classicsSoundTv, llStarThemeVoice, llUserVoice, contentLayout,
          soundConfirmBtn, soundFileUpdateTv, soundQuickSettingArrowIv, soundQuickSettingValueTv,
          soundSilentItem, soundUserUpdateLayout, soundVideoUpdateTv);
    }
    // id holds whichever lookup broke out; getResourceName expands it to its package:type/entry
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
