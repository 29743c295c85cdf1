/*
 * Binds the voice assistant settings screen. inflate creates the tree from
 * R.layout.car_link_setting_os_voice_ass_activity, optionally attaches it and calls bind. bind
 * looks up sixteen views by id beneath the root and treats the root itself as rootLayout. It wraps
 * the view found under R.id.titleLayout in a BaseTitlebarNewBinding, so titleLayout holds a nested
 * binding rather than a View. A missing id stops the sequence with a NullPointerException naming
 * it; otherwise each field is set once.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.SwitchButtonLayout;

public final class CarLinkSettingOsVoiceAssActivityBinding implements ViewBinding {
  /**
   * Same object as rootLayout: both come from casting the view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView carLinkSaveRl;

  @NonNull
  public final TextView carLinkSaveTv;

  @NonNull
  public final LinearLayoutCompat llChat;

  @NonNull
  public final LinearLayoutCompat llListen;

  @NonNull
  public final LinearLayoutCompat llVoice;

  @NonNull
  public final LinearLayoutCompat llVoiceList;

  @NonNull
  public final LinearLayoutCompat llWake;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RectSeekBarLayout rsbListen;

  @NonNull
  public final SwitchButtonLayout sblWakeSwitch;

  @NonNull
  public final ButtonLayout sblWakeWorld;

  /**
   * Holds the binding built from the view under R.id.titleLayout, not that view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvChatMulti;

  @NonNull
  public final TextView tvChatSingle;

  @NonNull
  public final TextView tvChatTitle;

  @NonNull
  public final TextView tvListenTitle;

  @NonNull
  public final TextView tvVoiceTitle;

  private CarLinkSettingOsVoiceAssActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CardView carLinkSaveRl, @NonNull TextView carLinkSaveTv,
      @NonNull LinearLayoutCompat llChat, @NonNull LinearLayoutCompat llListen,
      @NonNull LinearLayoutCompat llVoice, @NonNull LinearLayoutCompat llVoiceList,
      @NonNull LinearLayoutCompat llWake, @NonNull LinearLayout rootLayout,
      @NonNull RectSeekBarLayout rsbListen, @NonNull SwitchButtonLayout sblWakeSwitch,
      @NonNull ButtonLayout sblWakeWorld, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvChatMulti, @NonNull TextView tvChatSingle, @NonNull TextView tvChatTitle,
      @NonNull TextView tvListenTitle, @NonNull TextView tvVoiceTitle) {
    this.rootView = rootView;
    this.carLinkSaveRl = carLinkSaveRl;
    this.carLinkSaveTv = carLinkSaveTv;
    this.llChat = llChat;
    this.llListen = llListen;
    this.llVoice = llVoice;
    this.llVoiceList = llVoiceList;
    this.llWake = llWake;
    this.rootLayout = rootLayout;
    this.rsbListen = rsbListen;
    this.sblWakeSwitch = sblWakeSwitch;
    this.sblWakeWorld = sblWakeWorld;
    this.titleLayout = titleLayout;
    this.tvChatMulti = tvChatMulti;
    this.tvChatSingle = tvChatSingle;
    this.tvChatTitle = tvChatTitle;
    this.tvListenTitle = tvListenTitle;
    this.tvVoiceTitle = tvVoiceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingOsVoiceAssActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingOsVoiceAssActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so LayoutParams come from the XML; the add, if
    // any, follows.
    View root = inflater.inflate(R.layout.car_link_setting_os_voice_ass_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingOsVoiceAssActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Labeled block: each null lookup breaks here with id still holding the id just searched,
    // which the code after the block turns into the error message.
    missingId: {
      // The first null in this sequence decides the reported id. For example, if both llChat and
      // tvVoiceTitle are absent, only llChat is named.
      id = R.id.carLinkSaveRl;
      CardView carLinkSaveRl = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveRl == null) {
        break missingId;
      }

      id = R.id.carLinkSaveTv;
      TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveTv == null) {
        break missingId;
      }

      id = R.id.llChat;
      LinearLayoutCompat llChat = ViewBindings.findChildViewById(rootView, id);
      if (llChat == null) {
        break missingId;
      }

      id = R.id.llListen;
      LinearLayoutCompat llListen = ViewBindings.findChildViewById(rootView, id);
      if (llListen == null) {
        break missingId;
      }

      id = R.id.llVoice;
      LinearLayoutCompat llVoice = ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }

      id = R.id.llVoiceList;
      LinearLayoutCompat llVoiceList = ViewBindings.findChildViewById(rootView, id);
      if (llVoiceList == null) {
        break missingId;
      }

      id = R.id.llWake;
      LinearLayoutCompat llWake = ViewBindings.findChildViewById(rootView, id);
      if (llWake == null) {
        break missingId;
      }

      // Taken from the root by a cast, not a lookup, so it cannot trigger the missing-id path. A
      // root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rsbListen;
      RectSeekBarLayout rsbListen = ViewBindings.findChildViewById(rootView, id);
      if (rsbListen == null) {
        break missingId;
      }

      id = R.id.sblWakeSwitch;
      SwitchButtonLayout sblWakeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sblWakeSwitch == null) {
        break missingId;
      }

      id = R.id.sblWakeWorld;
      ButtonLayout sblWakeWorld = ViewBindings.findChildViewById(rootView, id);
      if (sblWakeWorld == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Looked up as a plain View; only the nested binding built below gives typed access to its
      // contents.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The nested bind runs only after the null check. Any exception it throws propagates out of
      // this method unchanged rather than through the missing-id message.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvChatMulti;
      TextView tvChatMulti = ViewBindings.findChildViewById(rootView, id);
      if (tvChatMulti == null) {
        break missingId;
      }

      id = R.id.tvChatSingle;
      TextView tvChatSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatSingle == null) {
        break missingId;
      }

      id = R.id.tvChatTitle;
      TextView tvChatTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatTitle == null) {
        break missingId;
      }

      id = R.id.tvListenTitle;
      TextView tvListenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvListenTitle == null) {
        break missingId;
      }

      id = R.id.tvVoiceTitle;
      TextView tvVoiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The nested title bar binding is stored in
      // place of the raw view.
      return new CarLinkSettingOsVoiceAssActivityBinding((LinearLayout) rootView, carLinkSaveRl,
          carLinkSaveTv, llChat, llListen, llVoice, llVoiceList, llWake, rootLayout, rsbListen,
          sblWakeSwitch, sblWakeWorld, binding_titleLayout, tvChatMulti, tvChatSingle, tvChatTitle,
          tvListenTitle, tvVoiceTitle);
    }
    // For example, a layout lacking rsbListen yields a message ending in id/rsbListen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
