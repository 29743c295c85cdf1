/*
 * Wraps the bbs_search_topic_header layout, rooted in a LinearLayout, and exposes an ImageView,
 * two TextViews, a RelativeLayout and a RecyclerView found inside it. Callers inflate a new tree
 * or bind an existing one. bind fills the five references in a fixed order and builds the object
 * only when all are found, or throws naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsSearchTopicHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView hotTopicText;

  /**
   * The field name differs from the resource id: bind looks this view up as recently_used_layout.
   */
  @NonNull
  public final RelativeLayout recentlyUsedHeader;

  @NonNull
  public final RecyclerView recentlyUsedList;

  @NonNull
  public final TextView recentlyUsedText;

  private BbsSearchTopicHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull TextView hotTopicText, @NonNull RelativeLayout recentlyUsedHeader,
      @NonNull RecyclerView recentlyUsedList, @NonNull TextView recentlyUsedText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.hotTopicText = hotTopicText;
    this.recentlyUsedHeader = recentlyUsedHeader;
    this.recentlyUsedList = recentlyUsedList;
    this.recentlyUsedText = recentlyUsedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added to parent
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bbs_search_topic_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchTopicHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Checks run as btn_del, hot_topic_text, recently_used_layout, recently_used_RecyclerView,
    // recently_used_text, and id always holds the id being checked, so the first null ends the
    // block with that id kept for the error.
    missingId: {
      id = R.id.btn_del;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.hot_topic_text;
      TextView hotTopicText = ViewBindings.findChildViewById(rootView, id);
      if (hotTopicText == null) {
        break missingId;
      }

      id = R.id.recently_used_layout;
      RelativeLayout recentlyUsedHeader = ViewBindings.findChildViewById(rootView, id);
      if (recentlyUsedHeader == null) {
        break missingId;
      }

      id = R.id.recently_used_RecyclerView;
      RecyclerView recentlyUsedList = ViewBindings.findChildViewById(rootView, id);
      if (recentlyUsedList == null) {
        break missingId;
      }

      id = R.id.recently_used_text;
      TextView recentlyUsedText = ViewBindings.findChildViewById(rootView, id);
      if (recentlyUsedText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root is another type throws
      // ClassCastException here.
      return new BbsSearchTopicHeaderBinding((LinearLayout) rootView, deleteButton, hotTopicText,
          recentlyUsedHeader, recentlyUsedList, recentlyUsedText);
    }
    // getResourceName gives the full resource name, so the message points straight at the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
