/*
 * Binds one conversation row of the message_niu_you_conversation_item layout. A SwipeMenuLayout
 * root holds a ConstraintLayout with the avatar, name, message, count and date views, and a
 * FrameLayout delete area. bind searches for seven child views in a fixed order and stores each in
 * a final field. It throws a NullPointerException naming the first id it cannot find. inflate only
 * creates the tree, optionally attaches it, and hands it to bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SwipeMenuLayout;

public final class MessageNiuYouConversationItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootLayout;

  @NonNull
  public final ConstraintLayout conversationLayout;

  /**
   * Found under the id dateTv; the field names in this class differ from their ids, which all end
   * in Tv, Iv or Layout.
   */
  @NonNull
  public final TextView dateText;

  @NonNull
  public final FrameLayout deleteLayout;

  @NonNull
  public final TextView messageCountText;

  @NonNull
  public final TextView messageText;

  /**
   * Typed as the extension class from the Fresco drawee package, so the layout's view under
   * userHeadIv must be that class for the assignment to succeed.
   */
  @NonNull
  public final SimpleDraweeViewExt userHeadImage;

  @NonNull
  public final TextView userNameText;

  /**
   * Parameters arrive in the same order bind searched for them, which is alphabetical by id.
   */
  private MessageNiuYouConversationItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull ConstraintLayout conversationLayout, @NonNull TextView dateText,
      @NonNull FrameLayout deleteLayout, @NonNull TextView messageCountText,
      @NonNull TextView messageText, @NonNull SimpleDraweeViewExt userHeadImage,
      @NonNull TextView userNameText) {
    this.rootLayout = rootView;
    this.conversationLayout = conversationLayout;
    this.dateText = dateText;
    this.deleteLayout = deleteLayout;
    this.messageCountText = messageCountText;
    this.messageText = messageText;
    this.userHeadImage = userHeadImage;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessageNiuYouConversationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNiuYouConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent if given; attaching is a separate step that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.message_niu_you_conversation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNiuYouConversationItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Seven lookups run in sequence, each writing id first, so a failure at, say, messageTv leaves
    // id as R.id.messageTv. The four views before it have been found but are discarded, and the
    // error names messageTv.
    missingId: {
      id = R.id.conversationLayout;
      ConstraintLayout conversationLayout = rootView.findViewById(id);
      if (conversationLayout == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.delLayout;
      FrameLayout deleteLayout = rootView.findViewById(id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.messageCountTv;
      TextView messageCountText = rootView.findViewById(id);
      if (messageCountText == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.userHeadIv;
      // findViewById's generic return type is inferred from this variable, so a view of an
      // unrelated class under userHeadIv throws ClassCastException rather than breaking out with a
      // missing id.
      SimpleDraweeViewExt userHeadImage = rootView.findViewById(id);
      if (userHeadImage == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameText = rootView.findViewById(id);
      if (userNameText == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null; the root must be a SwipeMenuLayout
      // for this cast.
      return new MessageNiuYouConversationItemBinding((SwipeMenuLayout) rootView,
          conversationLayout, dateText, deleteLayout, messageCountText, messageText, userHeadImage,
          userNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
