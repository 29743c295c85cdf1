/*
 * Wraps an inflated skin list item, a LinearLayout root with a name label and a DbSkinView, and
 * exposes those two children as fields. inflate creates the tree and delegates to bind. bind finds
 * the label first and then the skin view, and fails on the first one that is absent.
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
import com.vallaren.cloud.modules.carmanager.view.DbSkinView;

public final class CarLinkSettingDbSkinItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dbSkinName;

  @NonNull
  public final DbSkinView dbSkinView;

  private CarLinkSettingDbSkinItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dbSkinName, @NonNull DbSkinView dbSkinView) {
    this.rootView = rootView;
    this.dbSkinName = dbSkinName;
    this.dbSkinView = dbSkinView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDbSkinItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingDbSkinItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the separate addView keeps root as the item view,
    // and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.car_link_setting_db_skin_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingDbSkinItemViewBinding bind(@NonNull View rootView) {
    // id holds the view ID looked up last, which is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.dbSkinName;
      TextView dbSkinName = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinName == null) {
        break missingId;
      }

      id = R.id.dbSkinView;
      DbSkinView dbSkinView = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException here.
      return new CarLinkSettingDbSkinItemViewBinding((LinearLayout) rootView, dbSkinName,
          dbSkinView);
    }
    // id names the child lookup that came back null, so a missing dbSkinView reports its own ID
    // even though dbSkinName was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
