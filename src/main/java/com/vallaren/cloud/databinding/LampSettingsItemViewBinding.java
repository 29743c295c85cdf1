/*
 * Binds lamp_settings_item_view, a FrameLayout row with a prefix view, a name TextView, a
 * SwitchButton and a bottom-line view, exposed as final fields. Both inflate methods end in bind,
 * which looks up the four children by id and builds the binding only if all of them are found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class LampSettingsItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  /**
   * Typed as plain View, as lampPrefix is, so any view class under this id satisfies bind; only
   * its presence is checked.
   */
  @NonNull
  public final View lampBottomLine;

  @NonNull
  public final TextView lampNameTv;

  @NonNull
  public final View lampPrefix;

  @NonNull
  public final SwitchButton lampSwitchBtn;

  private LampSettingsItemViewBinding(@NonNull FrameLayout rootLayout,
      @NonNull View lampBottomLine, @NonNull TextView lampNameTv, @NonNull View lampPrefix,
      @NonNull SwitchButton lampSwitchBtn) {
    this.rootLayout = rootLayout;
    this.lampBottomLine = lampBottomLine;
    this.lampNameTv = lampNameTv;
    this.lampPrefix = lampPrefix;
    this.lampSwitchBtn = lampSwitchBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LampSettingsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LampSettingsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the row root is what comes back; attaching, when asked for,
    // is done by the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.lamp_settings_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LampSettingsItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order bottom line, name, prefix, switch. The first id found
    // missing stays in id and is named in the exception, so a row lacking only lampSwitchBtn
    // reports that id.
    missingId: {
      id = R.id.lampBottomLine;
      View lampBottomLine = rootView.findViewById(id);
      if (lampBottomLine == null) {
        break missingId;
      }

      id = R.id.lampNameTv;
      TextView lampNameTv = rootView.findViewById(id);
      if (lampNameTv == null) {
        break missingId;
      }

      id = R.id.lampPrefix;
      View lampPrefix = rootView.findViewById(id);
      if (lampPrefix == null) {
        break missingId;
      }

      id = R.id.lampSwitchBtn;
      SwitchButton lampSwitchBtn = rootView.findViewById(id);
      if (lampSwitchBtn == null) {
        break missingId;
      }

      return new LampSettingsItemViewBinding((FrameLayout) rootView, lampBottomLine, lampNameTv,
          lampPrefix, lampSwitchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
