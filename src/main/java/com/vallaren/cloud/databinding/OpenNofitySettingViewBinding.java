/*
 * Binds the notification-setting view by finding its text and container children under whatever
 * root the layout inflates to. Both inflate overloads end in bind. bind needs both children to be
 * present and otherwise throws a NullPointerException naming the missing id. The root is kept as a
 * plain View, so building the instance involves no cast of the root.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.open_nofity_setting_view. Every field is non-null once bind succeeds.
 */
public final class OpenNofitySettingViewBinding implements ViewBinding {
  /**
   * Typed as View, so getRoot gives callers no layout-specific methods without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView newNotifyOpenText;

  @NonNull
  public final LinearLayout notifyLayout;

  private OpenNofitySettingViewBinding(@NonNull View rootView,
      @NonNull TextView newNotifyOpenText, @NonNull LinearLayout notifyLayout) {
    this.rootView = rootView;
    this.newNotifyOpenText = newNotifyOpenText;
    this.notifyLayout = notifyLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenNofitySettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenNofitySettingViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.open_nofity_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenNofitySettingViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break reports the text view's id if that lookup
    // fails first, and the container's id otherwise.
    missingId: {
      id = R.id.newNotifyOpenText;
      // findChildViewById searches only within the children of a ViewGroup. If rootView is not a
      // ViewGroup, this first lookup returns null and bind throws right away.
      TextView newNotifyOpenText = ViewBindings.findChildViewById(rootView, id);
      if (newNotifyOpenText == null) {
        break missingId;
      }

      id = R.id.notifyLayout;
      LinearLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      // rootView is passed unchanged, because the field's type needs no cast.
      return new OpenNofitySettingViewBinding(rootView, newNotifyOpenText,
          notifyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
