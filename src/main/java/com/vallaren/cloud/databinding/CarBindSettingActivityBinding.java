/*
 * Binds the bind setting screen, car_bind_setting_activity, whose three SettingItemChooseLayout
 * widgets sit beside a rule text view and two linear layouts. inflate builds the tree and passes
 * it to bind. bind looks up the six required ids in a fixed order and throws a
 * NullPointerException naming the first one absent. getRoot returns the FrameLayout root, and the
 * public fields are typed handles to its descendants.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SettingItemChooseLayout;

public final class CarBindSettingActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Custom SettingItemChooseLayout; allowAll, needVerification and refuseAll all share this type.
   */
  @NonNull
  public final SettingItemChooseLayout allowAll;

  @NonNull
  public final TextView bindRule;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final SettingItemChooseLayout needVerification;

  @NonNull
  public final SettingItemChooseLayout refuseAll;

  private CarBindSettingActivityBinding(@NonNull FrameLayout rootView,
      @NonNull SettingItemChooseLayout allowAll, @NonNull TextView bindRule,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout descLayout,
      @NonNull SettingItemChooseLayout needVerification,
      @NonNull SettingItemChooseLayout refuseAll) {
    this.rootView = rootView;
    this.allowAll = allowAll;
    this.bindRule = bindRule;
    this.contentLayout = contentLayout;
    this.descLayout = descLayout;
    this.needVerification = needVerification;
    this.refuseAll = refuseAll;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBindSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a non-null parent can still provide layout params. Attaching happens
    // explicitly and needs that parent.
    View root = inflater.inflate(R.layout.car_bind_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // The block exits on the first lookup that returns null. With allowAll and bind_rule found but
    // contentLayout missing, the error names a resource ending in id/contentLayout.
    missingId: {
      id = R.id.allowAll;
      // The view at allowAll must be a SettingItemChooseLayout, or the typed findViewById result
      // throws ClassCastException.
      SettingItemChooseLayout allowAll = rootView.findViewById(id);
      if (allowAll == null) {
        break missingId;
      }

      id = R.id.bind_rule;
      TextView bindRule = rootView.findViewById(id);
      if (bindRule == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      LinearLayout descLayout = rootView.findViewById(id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.needVerification;
      SettingItemChooseLayout needVerification = rootView.findViewById(id);
      if (needVerification == null) {
        break missingId;
      }

      id = R.id.refuseAll;
      SettingItemChooseLayout refuseAll = rootView.findViewById(id);
      if (refuseAll == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new CarBindSettingActivityBinding((FrameLayout) rootView, allowAll, bindRule,
          contentLayout, descLayout, needVerification, refuseAll);
    }
    // getResourceName converts the numeric id left by the failed lookup into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
