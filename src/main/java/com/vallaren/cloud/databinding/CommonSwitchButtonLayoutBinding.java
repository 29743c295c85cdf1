/*
 * Binds the common_switch_button_layout layout, a label TextView and a SwitchButton merged
 * directly into a parent. inflate adds the children to the given parent and binds that parent, so
 * getRoot returns the caller's container. bind throws a NullPointerException naming the first of
 * the two views it can't find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class CommonSwitchButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView commonSwitchBtnLabel;

  @NonNull
  public final SwitchButton commonSwitchButton;

  private CommonSwitchButtonLayoutBinding(@NonNull View rootView,
      @NonNull TextView commonSwitchBtnLabel, @NonNull SwitchButton commonSwitchButton) {
    this.rootView = rootView;
    this.commonSwitchBtnLabel = commonSwitchBtnLabel;
    this.commonSwitchButton = commonSwitchButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSwitchButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If both views are absent the error reports the label's id, and
    // it reports the button's id only when the label exists.
    missingId: {
      id = R.id.commonSwitchBtnLabel;
      TextView commonSwitchBtnLabel = ViewBindings.findChildViewById(rootView, id);
      if (commonSwitchBtnLabel == null) {
        break missingId;
      }

      id = R.id.commonSwitchButton;
      SwitchButton commonSwitchButton = ViewBindings.findChildViewById(rootView, id);
      if (commonSwitchButton == null) {
        break missingId;
      }

      return new CommonSwitchButtonLayoutBinding(rootView, commonSwitchBtnLabel, commonSwitchButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommonSwitchButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has no root of its own, so a null parent is rejected before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.common_switch_button_layout, parent);
    return bind(parent);
  }
}
