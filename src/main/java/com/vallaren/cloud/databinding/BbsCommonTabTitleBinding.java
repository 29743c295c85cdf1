/*
 * Binds the tab title layout, a FrameLayout root that holds one subtitle TextView. inflate
 * inflates the layout unattached, optionally adds it to a parent, and then passes it to bind. bind
 * finds the subtitle below the root and returns the binding, or throws, naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsCommonTabTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView tabSubtitle;

  private BbsCommonTabTitleBinding(@NonNull FrameLayout rootView, @NonNull TextView tabSubtitle) {
    this.root = rootView;
    this.tabSubtitle = tabSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCommonTabTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCommonTabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here, and the flag is honoured below with addView, so
    // the caller always gets the tab view itself back.
    View root = inflater.inflate(R.layout.bbs_common_tab_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCommonTabTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView tabSubtitle = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tab_subtitle);
      // With only one child to check, a failure can only ever report tab_subtitle.
      if (tabSubtitle == null) {
        id = R.id.tab_subtitle;
        break missingId;
      }
      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new BbsCommonTabTitleBinding((FrameLayout) rootView, tabSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
