/*
 * Binds the Q&A category header: an all button plus a FlexboxLayout holding category items.
 * inflate adds the layout's contents into the given parent and binds the parent itself, so the
 * parent is root and both children are searched for beneath it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.vallaren.cloud.R;

public final class QaCategoryHearderViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final TextView allButton;

  @NonNull
  public final FlexboxLayout itemContainer;

  private QaCategoryHearderViewBinding(@NonNull View rootView, @NonNull TextView btnAll,
      @NonNull FlexboxLayout flItem) {
    this.root = rootView;
    this.allButton = btnAll;
    this.itemContainer = flItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static QaCategoryHearderViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Parent cannot be null, because it both receives the inflated children and is the view that
    // bind searches and returns as root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so no addView call follows.
    inflater.inflate(R.layout.qa_category_hearder_view, parent);
    return bind(parent);
  }

  @NonNull
  public static QaCategoryHearderViewBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // btn_all is looked up before fl_item, so when both are absent the message names btn_all.
    missingId: {
      id = R.id.btn_all;
      TextView btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.fl_item;
      FlexboxLayout flItem = ViewBindings.findChildViewById(rootView, id);
      if (flItem == null) {
        break missingId;
      }

      return new QaCategoryHearderViewBinding(rootView, btnAll, flItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
