/*
 * Binds the SOS contacts screen: a LinearLayout root with an avatar ImageView, three
 * LinearLayouts, a ButtonLayout, two TextViews and an included title bar. bind finds each view by
 * ID in field order and throws on the first one that is absent. The title bar is first found as a
 * plain View and then passed to BaseTitlebarNewBinding.bind, and the field stores that nested
 * result rather than the view. A built instance gives direct access to the seven other views and,
 * through titleBar, to whatever that nested binding holds.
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
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Holds the views of R.layout.sos_contacts_activity. Every field is non-null once bind succeeds.
 */
public final class SosContactsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userAvatar;

  /**
   * A separate LinearLayout found by ID beneath the root; it is never the rootView object, because
   * the lookup searches only descendants.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Holds the nested binding built from the view with ID titleBar, not that view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  @NonNull
  public final LinearLayout ownerCardLayout;

  @NonNull
  public final ButtonLayout ownerLayout;

  @NonNull
  public final TextView contactCountText;

  @NonNull
  public final LinearLayout contactsLayout;

  @NonNull
  public final TextView addContactButton;

  private SosContactsActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView userAvatar,
      @NonNull LinearLayout rootLayout, @NonNull BaseTitlebarNewBinding titleBar,
      @NonNull LinearLayout ownerCardLayout, @NonNull ButtonLayout ownerLayout,
      @NonNull TextView contactCountText, @NonNull LinearLayout contactsLayout,
      @NonNull TextView addContactButton) {
    this.rootView = rootView;
    this.userAvatar = userAvatar;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.ownerCardLayout = ownerCardLayout;
    this.ownerLayout = ownerLayout;
    this.contactCountText = contactCountText;
    this.contactsLayout = contactsLayout;
    this.addContactButton = addContactButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SosContactsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SosContactsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sos_contacts_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SosContactsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Looked up as plain View because only the nested bind receives it; no cast to a concrete
      // class happens at this step.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception thrown by the nested bind propagates
      // from here before a missing ID further down could be reported.
      BaseTitlebarNewBinding binding_titleBar = BaseTitlebarNewBinding.bind(titleBar);

      id = R.id.ownerCardLayout;
      LinearLayout ownerCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerCardLayout == null) {
        break missingId;
      }

      id = R.id.ownerLayout;
      // The generic lookup's result is cast to ButtonLayout here. A view of another class under
      // this ID throws ClassCastException rather than the missing-ID error.
      ButtonLayout ownerLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerLayout == null) {
        break missingId;
      }

      id = R.id.contactCountText;
      TextView contactCountText = ViewBindings.findChildViewById(rootView, id);
      if (contactCountText == null) {
        break missingId;
      }

      id = R.id.contactsLayout;
      LinearLayout contactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsLayout == null) {
        break missingId;
      }

      id = R.id.addContactButton;
      TextView addContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactButton == null) {
        break missingId;
      }

      // binding_titleBar, not the raw titleBar view, fills the titleBar field. The three
      // LinearLayout and two TextView arguments would compile in any order among themselves, so
      // this order must match the constructor's parameters.
      return new SosContactsActivityBinding((LinearLayout) rootView, userAvatar, rootLayout,
          binding_titleBar, ownerCardLayout, ownerLayout, contactCountText, contactsLayout, addContactButton);
    }
    // Reached only through a break; id then names the lookup that failed. For example, a missing
    // contactsLayout yields a message ending in id/contactsLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
