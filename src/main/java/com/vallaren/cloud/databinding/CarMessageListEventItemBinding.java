/*
 * Binds the nine views of one event entry in the car_message_list_event_item layout: title, time,
 * info, a content area, an action row with its button and arrow, and a timeline line and node.
 * inflate creates the tree and passes its root to bind. bind looks each view up by id in a fixed
 * order and stops at the first absent one, so a returned binding has every field set. The root
 * must be a LinearLayout for the final cast to succeed.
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

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.message.CarMsgItemContentLayout;

public final class CarMessageListEventItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView messageActionArrow;

  @NonNull
  public final TextView messageActionBtn;

  @NonNull
  public final LinearLayout messageActionLayout;

  /**
   * Typed as the custom CarMsgItemContentLayout, so the view found under R.id.messageContentLayout
   * must be that class, or the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final CarMsgItemContentLayout messageContentLayout;

  @NonNull
  public final TextView messageInfo;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final View timeLine;

  @NonNull
  public final ImageView timeLineNode;

  private CarMessageListEventItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView messageActionArrow, @NonNull TextView messageActionBtn,
      @NonNull LinearLayout messageActionLayout,
      @NonNull CarMsgItemContentLayout messageContentLayout, @NonNull TextView messageInfo,
      @NonNull TextView messageTime, @NonNull TextView messageTitle, @NonNull View timeLine,
      @NonNull ImageView timeLineNode) {
    this.rootView = rootView;
    this.messageActionArrow = messageActionArrow;
    this.messageActionBtn = messageActionBtn;
    this.messageActionLayout = messageActionLayout;
    this.messageContentLayout = messageContentLayout;
    this.messageInfo = messageInfo;
    this.messageTime = messageTime;
    this.messageTitle = messageTitle;
    this.timeLine = timeLine;
    this.timeLineNode = timeLineNode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarMessageListEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attachment, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarMessageListEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here only lets the inflater build matching layout params. The view is
    // attached below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.car_message_list_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarMessageListEventItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Nine lookups run in order, and the first to return null breaks out with id naming it. For
    // example, a layout lacking both timeLine and timeLineNode reports only timeLine.
    missingId: {
      id = R.id.messageActionArrow;
      ImageView messageActionArrow = rootView.findViewById(id);
      if (messageActionArrow == null) {
        break missingId;
      }

      id = R.id.messageActionBtn;
      TextView messageActionBtn = rootView.findViewById(id);
      if (messageActionBtn == null) {
        break missingId;
      }

      id = R.id.messageActionLayout;
      LinearLayout messageActionLayout = rootView.findViewById(id);
      if (messageActionLayout == null) {
        break missingId;
      }

      id = R.id.messageContentLayout;
      CarMsgItemContentLayout messageContentLayout = rootView.findViewById(id);
      if (messageContentLayout == null) {
        break missingId;
      }

      id = R.id.messageInfo;
      TextView messageInfo = rootView.findViewById(id);
      if (messageInfo == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = rootView.findViewById(id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      TextView messageTitle = rootView.findViewById(id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.timeLine;
      View timeLine = rootView.findViewById(id);
      if (timeLine == null) {
        break missingId;
      }

      id = R.id.timeLineNode;
      ImageView timeLineNode = rootView.findViewById(id);
      if (timeLineNode == null) {
        break missingId;
      }

      // The constructor receives the nine views in its own parameter order, and the root is cast
      // to LinearLayout, which throws ClassCastException for any other root type.
      return new CarMessageListEventItemBinding((LinearLayout) rootView, messageActionArrow,
          messageActionBtn, messageActionLayout, messageContentLayout, messageInfo, messageTime,
          messageTitle, timeLine, timeLineNode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
