/*
 * Builds a typed holder for the message_activity layout. inflate loads the layout without
 * attaching it and can add it to a parent. It then passes the root to bind, which looks up twelve
 * child views by id and stops at the first one that is absent. The children are three
 * text/count/indicator groups (activity, niuYou, service), a tab ConstraintLayout, a FrameLayout
 * container and a notification-settings view. The private constructor sets each one once in a
 * final field. The root LinearLayout also serves as contentViewLayout, so both references point at
 * the same view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.system.OpenNotifySettingView;

public final class MessageActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityCountTv;

  @NonNull
  public final View activityIndicator;

  @NonNull
  public final TextView activityTv;

  @NonNull
  public final FrameLayout container;

  /**
   * Not looked up by id: bind casts the root to fill this field, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout contentViewLayout;

  @NonNull
  public final OpenNotifySettingView messageOpenNotifySettingView;

  @NonNull
  public final TextView niuYouCountTv;

  @NonNull
  public final View niuYouIndicator;

  @NonNull
  public final TextView niuYouTv;

  @NonNull
  public final TextView serviceCountTv;

  @NonNull
  public final View serviceIndicator;

  @NonNull
  public final TextView serviceTv;

  @NonNull
  public final ConstraintLayout tabLayout;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup before
   * calling this.
   */
  private MessageActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView activityCountTv,
      @NonNull View activityIndicator, @NonNull TextView activityTv,
      @NonNull FrameLayout container, @NonNull LinearLayout contentViewLayout,
      @NonNull OpenNotifySettingView messageOpenNotifySettingView,
      @NonNull TextView niuYouCountTv, @NonNull View niuYouIndicator, @NonNull TextView niuYouTv,
      @NonNull TextView serviceCountTv, @NonNull View serviceIndicator, @NonNull TextView serviceTv,
      @NonNull ConstraintLayout tabLayout) {
    this.rootView = rootView;
    this.activityCountTv = activityCountTv;
    this.activityIndicator = activityIndicator;
    this.activityTv = activityTv;
    this.container = container;
    this.contentViewLayout = contentViewLayout;
    this.messageOpenNotifySettingView = messageOpenNotifySettingView;
    this.niuYouCountTv = niuYouCountTv;
    this.niuYouIndicator = niuYouIndicator;
    this.niuYouTv = niuYouTv;
    this.serviceCountTv = serviceCountTv;
    this.serviceIndicator = serviceIndicator;
    this.serviceTv = serviceTv;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, because parent.addView is called on
   * it directly. Passing a parent with false still lets the inflater build the root's layout
   * params from that parent.
   */
  @NonNull
  public static MessageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the view is added at most once, below, and
    // bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.message_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order inside the labeled block. Each one assigns id before searching,
   * so a null result breaks out with id naming exactly that view. Example: if the first three
   * lookups succeed and container is absent, id is R.id.container at the break and the message
   * names container, even if later views are missing too.
   */
  @NonNull
  public static MessageActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activityCountTv;
      TextView activityCountTv = ViewBindings.findChildViewById(rootView, id);
      if (activityCountTv == null) {
        break missingId;
      }

      id = R.id.activityIndicator;
      View activityIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.activityTv;
      TextView activityTv = ViewBindings.findChildViewById(rootView, id);
      if (activityTv == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root is cast, not searched, so a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-view exception. This happens only after the
      // first four lookups have passed.
      LinearLayout contentViewLayout = (LinearLayout) rootView;

      id = R.id.messageOpenNotifySettingView;
      OpenNotifySettingView messageOpenNotifySettingView = ViewBindings.findChildViewById(rootView, id);
      if (messageOpenNotifySettingView == null) {
        break missingId;
      }

      id = R.id.niuYouCountTv;
      TextView niuYouCountTv = ViewBindings.findChildViewById(rootView, id);
      if (niuYouCountTv == null) {
        break missingId;
      }

      id = R.id.niuYouIndicator;
      View niuYouIndicator = ViewBindings.findChildViewById(rootView, id);
      if (niuYouIndicator == null) {
        break missingId;
      }

      id = R.id.niuYouTv;
      TextView niuYouTv = ViewBindings.findChildViewById(rootView, id);
      if (niuYouTv == null) {
        break missingId;
      }

      id = R.id.serviceCountTv;
      TextView serviceCountTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceCountTv == null) {
        break missingId;
      }

      id = R.id.serviceIndicator;
      View serviceIndicator = ViewBindings.findChildViewById(rootView, id);
      if (serviceIndicator == null) {
        break missingId;
      }

      id = R.id.serviceTv;
      TextView serviceTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceTv == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      ConstraintLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The root is passed twice: once as
      // rootView and once as contentViewLayout.
      return new MessageActivityBinding((LinearLayout) rootView, activityCountTv, activityIndicator,
          activityTv, container, contentViewLayout, messageOpenNotifySettingView, niuYouCountTv,
          niuYouIndicator, niuYouTv, serviceCountTv, serviceIndicator, serviceTv, tabLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
