/*
 * Gives typed access to a single TextView inside R.layout.my_info_main_footer_layout, whose root
 * is the custom MyInfoFooterLayout. inflate builds the tree and passes its root to bind, which
 * finds the TextView or throws with its resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.myinfo.MyInfoFooterLayout;

/**
 * Holds the views of R.layout.my_info_main_footer_layout. Every field is non-null once bind succeeds.
 */
public final class MyInfoMainFooterLayoutBinding implements ViewBinding {
  /**
   * The root is typed as MyInfoFooterLayout, and getRoot returns it with that type.
   */
  @NonNull
  private final MyInfoFooterLayout rootView;

  @NonNull
  public final TextView versionView;

  private MyInfoMainFooterLayoutBinding(@NonNull MyInfoFooterLayout rootView,
      @NonNull TextView versionView) {
    this.rootView = rootView;
    this.versionView = versionView;
  }

  @Override
  @NonNull
  public MyInfoFooterLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoMainFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static MyInfoMainFooterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_info_main_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoMainFooterLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id tried, so the exception below can name it.
    int id;
    missingId: {
      id = R.id.versionView;
      TextView versionView = ViewBindings.findChildViewById(rootView, id);
      if (versionView == null) {
        break missingId;
      }

      // Casts the root to MyInfoFooterLayout, so binding a tree whose root is another class throws
      // ClassCastException.
      return new MyInfoMainFooterLayoutBinding((MyInfoFooterLayout) rootView, versionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
