/*
 * Binds the message_activity_tab_item layout, a LinearLayout row with an image and three texts
 * (title, description, end). bind finds the four children by id in a fixed order and throws on the
 * first one missing. The root itself fills messageAdapterLayout, so that field and getRoot return
 * the same view. Instances come only through bind, either directly or via inflate.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class MessageActivityTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityDescTv;

  @NonNull
  public final TextView activityEndTv;

  @NonNull
  public final ImageView activityImg;

  @NonNull
  public final TextView activityTitleTv;

  /**
   * 消息列表项布局
   */
  @NonNull
  public final LinearLayout messageAdapterLayout;

  /**
   * The last parameter is stored in messageAdapterLayout; bind always passes the root for it.
   */
  private MessageActivityTabItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityDescTv, @NonNull TextView activityEndTv,
      @NonNull ImageView activityImg, @NonNull TextView activityTitleTv,
      @NonNull LinearLayout llMessageAdapterFather) {
    this.rootView = rootView;
    this.activityDescTv = activityDescTv;
    this.activityEndTv = activityEndTv;
    this.activityImg = activityImg;
    this.activityTitleTv = activityTitleTv;
    this.messageAdapterLayout = llMessageAdapterFather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the attach step below runs only on request. That step requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.message_activity_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityTabItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is description, end, image, then title. A row lacking both activityImg and
    // activityTitleTv reports activityImg, because that lookup breaks out first.
    missingId: {
      id = R.id.activityDescTv;
      TextView activityDescTv = ViewBindings.findChildViewById(rootView, id);
      if (activityDescTv == null) {
        break missingId;
      }

      id = R.id.activityEndTv;
      TextView activityEndTv = ViewBindings.findChildViewById(rootView, id);
      if (activityEndTv == null) {
        break missingId;
      }

      id = R.id.activityImg;
      ImageView activityImg = ViewBindings.findChildViewById(rootView, id);
      if (activityImg == null) {
        break missingId;
      }

      id = R.id.activityTitleTv;
      TextView activityTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (activityTitleTv == null) {
        break missingId;
      }

      // The root is cast only after all four lookups pass. A root of another type therefore gives
      // ClassCastException rather than the missing-view message.
      LinearLayout llMessageAdapterFather = (LinearLayout) rootView;

      return new MessageActivityTabItemBinding((LinearLayout) rootView, activityDescTv,
          activityEndTv, activityImg, activityTitleTv, llMessageAdapterFather);
    }
    // id holds whichever of the four ids was being searched when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
