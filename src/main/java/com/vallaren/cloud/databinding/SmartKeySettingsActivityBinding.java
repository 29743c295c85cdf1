/*
 * Holds typed references to the smart_key_settings_activity layout: a LinearLayout root, three
 * SettingItemChooseLayout rows and a help TextView. inflate creates the tree from
 * com.vallaren.cloud.R and forwards it to bind, while the child IDs come from the imported
 * com.vallaren.manager.R. bind looks each child up under the root and constructs the binding only
 * when all four exist.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.view.SettingItemChooseLayout;
import com.vallaren.manager.R;

public final class SmartKeySettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with ID phoneBleKey; the other two item fields likewise add an Item
   * suffix to their layout ID.
   */
  @NonNull
  public final SettingItemChooseLayout phoneBleKeyItem;

  @NonNull
  public final SettingItemChooseLayout remoteCtrlAndPhoneBleKeyItem;

  @NonNull
  public final SettingItemChooseLayout remoteCtrlKeyItem;

  @NonNull
  public final TextView smartKeyHelpTv;

  private SmartKeySettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemChooseLayout phoneBleKeyItem,
      @NonNull SettingItemChooseLayout remoteCtrlAndPhoneBleKeyItem,
      @NonNull SettingItemChooseLayout remoteCtrlKeyItem, @NonNull TextView smartKeyHelpTv) {
    this.rootView = rootView;
    this.phoneBleKeyItem = phoneBleKeyItem;
    this.remoteCtrlAndPhoneBleKeyItem = remoteCtrlAndPhoneBleKeyItem;
    this.remoteCtrlKeyItem = remoteCtrlKeyItem;
    this.smartKeyHelpTv = smartKeyHelpTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartKeySettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartKeySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means the root goes
    // through bind whether or not it was attached. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_key_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeySettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control breaks out of the block with id still set, and
    // getResourceName turns that ID into a readable name for the exception. Lookups run in the
    // order shown, so only the first missing view is reported.
    missingId: {
      id = R.id.phoneBleKey;
      SettingItemChooseLayout phoneBleKey = rootView.findViewById(id);
      if (phoneBleKey == null) {
        break missingId;
      }

      id = R.id.remoteCtrlAndPhoneBleKey;
      SettingItemChooseLayout remoteCtrlAndPhoneBleKey = rootView.findViewById(id);
      if (remoteCtrlAndPhoneBleKey == null) {
        break missingId;
      }

      id = R.id.remoteCtrlKey;
      SettingItemChooseLayout remoteCtrlKey = rootView.findViewById(id);
      if (remoteCtrlKey == null) {
        break missingId;
      }

      id = R.id.smartKeyHelpTv;
      TextView smartKeyHelpTv = rootView.findViewById(id);
      if (smartKeyHelpTv == null) {
        break missingId;
      }

      return new SmartKeySettingsActivityBinding((LinearLayout) rootView, phoneBleKey,
          remoteCtrlAndPhoneBleKey, remoteCtrlKey, smartKeyHelpTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
