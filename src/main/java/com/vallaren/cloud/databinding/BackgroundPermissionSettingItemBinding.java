/*
 * Binds a settings-row layout whose views are placed directly into a parent the caller supplies,
 * instead of under a root of their own. inflateInto inflates the layout into that parent and then
 * binds the parent, so the binding's root is the parent. bind finds the button, title and
 * description text views beneath the root and throws on the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BackgroundPermissionSettingItemBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view was passed to bind, including the parent
   * given to inflateInto.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView settingButton;

  @NonNull
  public final AppCompatTextView settingTitleText;

  @NonNull
  public final AppCompatTextView locationDescText;

  private BackgroundPermissionSettingItemBinding(@NonNull View rootView,
      @NonNull AppCompatTextView bpSettingBtn, @NonNull AppCompatTextView bpSettingTitleTv,
      @NonNull AppCompatTextView locationDescTv) {
    this.rootView = rootView;
    this.settingButton = bpSettingBtn;
    this.settingTitleText = bpSettingTitleTv;
    this.locationDescText = locationDescTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Accepts any view whose descendants carry the three ids; no cast is made, so the root keeps its
   * own type.
   */
  @NonNull
  public static BackgroundPermissionSettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bpSettingBtn;
      AppCompatTextView bpSettingBtn = ViewBindings.findChildViewById(rootView, id);
      if (bpSettingBtn == null) {
        break missingId;
      }

      id = R.id.bpSettingTitleTv;
      AppCompatTextView bpSettingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (bpSettingTitleTv == null) {
        break missingId;
      }

      id = R.id.locationDescTv;
      AppCompatTextView locationDescTv = ViewBindings.findChildViewById(rootView, id);
      if (locationDescTv == null) {
        break missingId;
      }

      return new BackgroundPermissionSettingItemBinding(rootView, bpSettingBtn, bpSettingTitleTv,
          locationDescTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BackgroundPermissionSettingItemBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at once with the message "parent", since both the inflation and the
    // later bind work on it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the following bind
    // searches parent for the three ids.
    inflater.inflate(R.layout.background_permission_setting_item, parent);
    // getRoot then returns the parent itself, which may also hold children that do not come from
    // this layout.
    return bind(parent);
  }
}
