/*
 * Gives typed access to ten views of R.layout.message_notify_wechat_activity, three of them the
 * project's TwoTextViewLayout. Either inflate overload builds the tree and passes its root to
 * bind. bind looks up every id in declaration order, keeps the current id so a failure names the
 * first missing view, and builds the binding only once all ten are found. The root itself must be
 * a LinearLayout.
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
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.TwoTextViewLayout;

/**
 * Holds the views of R.layout.message_notify_wechat_activity. Every field is non-null once bind succeeds.
 */
public final class MessageNotifyWechatActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, not any of the fields found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout notifyWeChatSaveLayout;

  @NonNull
  public final TextView titleText;

  /**
   * tipOne to tipThree are custom TwoTextViewLayout views; findChildViewById returns whatever view
   * it finds, so a different class at this id fails with ClassCastException on assignment in bind.
   */
  @NonNull
  public final TwoTextViewLayout tipOne;

  @NonNull
  public final TwoTextViewLayout tipTwo;

  @NonNull
  public final TwoTextViewLayout tipThree;

  @NonNull
  public final TextView tipLabel;

  @NonNull
  public final TextView saveButton;

  /**
   * tipText1 to tipText3 are looked up by their own ids and are separate plain TextViews, apart
   * from tipOne to tipThree.
   */
  @NonNull
  public final TextView tipText1;

  @NonNull
  public final TextView tipText2;

  @NonNull
  public final TextView tipText3;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private MessageNotifyWechatActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout notifyWeChatSaveLayout, @NonNull TextView titleText,
      @NonNull TwoTextViewLayout tipOne, @NonNull TwoTextViewLayout tipTwo,
      @NonNull TwoTextViewLayout tipThree, @NonNull TextView tipLabel, @NonNull TextView saveButton,
      @NonNull TextView tipText1, @NonNull TextView tipText2, @NonNull TextView tipText3) {
    this.rootView = rootView;
    this.notifyWeChatSaveLayout = notifyWeChatSaveLayout;
    this.titleText = titleText;
    this.tipOne = tipOne;
    this.tipTwo = tipTwo;
    this.tipThree = tipThree;
    this.tipLabel = tipLabel;
    this.saveButton = saveButton;
    this.tipText1 = tipText1;
    this.tipText2 = tipText2;
    this.tipText3 = tipText3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller places getRoot() itself.
   */
  @NonNull
  public static MessageNotifyWechatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static MessageNotifyWechatActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but false supplies layout params from parent while leaving the
    // single addView below to attach the root.
    View root = inflater.inflate(R.layout.message_notify_wechat_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNotifyWechatActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path can report the exact id that failed.
    int id;
    // A failed lookup breaks to the exception below, so no binding is created with a missing view.
    missingId: {
      id = R.id.notifyWeChatSaveLayout;
      LinearLayout notifyWeChatSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyWeChatSaveLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The type of this local decides the cast that findChildViewById performs, here
      // TwoTextViewLayout.
      id = R.id.tipOne;
      TwoTextViewLayout tipOne = ViewBindings.findChildViewById(rootView, id);
      if (tipOne == null) {
        break missingId;
      }

      id = R.id.tipTwo;
      TwoTextViewLayout tipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipTwo == null) {
        break missingId;
      }

      id = R.id.tipThree;
      TwoTextViewLayout tipThree = ViewBindings.findChildViewById(rootView, id);
      if (tipThree == null) {
        break missingId;
      }

      id = R.id.tipLabel;
      TextView tipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipLabel == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tipText1;
      TextView tipText1 = ViewBindings.findChildViewById(rootView, id);
      if (tipText1 == null) {
        break missingId;
      }

      id = R.id.tipText2;
      TextView tipText2 = ViewBindings.findChildViewById(rootView, id);
      if (tipText2 == null) {
        break missingId;
      }

      id = R.id.tipText3;
      TextView tipText3 = ViewBindings.findChildViewById(rootView, id);
      if (tipText3 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new MessageNotifyWechatActivityBinding((LinearLayout) rootView, notifyWeChatSaveLayout,
          titleText, tipOne, tipTwo, tipThree, tipLabel, saveButton, tipText1, tipText2, tipText3);
    }
    // For example, if tipLabel is absent, id is R.id.tipLabel and its resource name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
