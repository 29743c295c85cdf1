/*
 * Wraps a view tree built from the common_setting_choose_item layout and gives typed access to its
 * bottom line, description text, icon and top text. The layout is merged straight into a caller's
 * parent: inflate adds the children to that parent, then bind finds them beneath it, so the parent
 * becomes the root. bind can also be called alone on any view that already holds these four
 * children.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonSettingChooseItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View chooseItemBottomLine;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView topTxtView;

  private CommonSettingChooseItemBinding(@NonNull View rootView,
      @NonNull View chooseItemBottomLine, @NonNull TextView descTextView,
      @NonNull ImageView ivIcon, @NonNull TextView topTxtView) {
    this.rootView = rootView;
    this.chooseItemBottomLine = chooseItemBottomLine;
    this.descTextView = descTextView;
    this.ivIcon = ivIcon;
    this.topTxtView = topTxtView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSettingChooseItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // naming the first view not found, checked in the order bottom line, description, icon, top
    // text.
    missingId: {
      id = R.id.chooseItemBottomLine;
      View chooseItemBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (chooseItemBottomLine == null) {
        break missingId;
      }

      id = R.id.descTextView;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.topTxtView;
      TextView topTxtView = ViewBindings.findChildViewById(rootView, id);
      if (topTxtView == null) {
        break missingId;
      }

      return new CommonSettingChooseItemBinding(rootView, chooseItemBottomLine, descTextView,
          ivIcon, topTxtView);
    }
    // Reached only through a break. getResourceName turns the id into a "package:type/name"
    // string, so a missing icon gives a message ending in id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommonSettingChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's children are attached directly to it and there
    // is no separate root view to return.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.common_setting_choose_item, parent);
    return bind(parent);
  }
}
