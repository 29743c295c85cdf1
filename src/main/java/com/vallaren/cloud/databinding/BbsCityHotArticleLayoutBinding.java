/*
 * Gives typed access to the hot-article layout: its root LinearLayout and one EventDetailView
 * child. Inflation goes through the three-argument inflate, which inflates unattached, adds the
 * view to a parent when asked, and delegates to bind. bind looks up the child, builds the binding,
 * or throws, naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailView;

public final class BbsCityHotArticleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EventDetailView articleItem;

  private BbsCityHotArticleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EventDetailView articleItem) {
    this.root = rootView;
    this.articleItem = articleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCityHotArticleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the view is returned detached and its root layout_ attributes are not
    // applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCityHotArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_city_hot_article_layout, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly; the returned
    // root is the inflated layout either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCityHotArticleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      EventDetailView articleItem = (EventDetailView) ViewBindings.findChildViewById(rootView,
          R.id.article_item);
      // Breaking out with the id defers the error to the shared throw below, which turns the int
      // id into a readable resource name.
      if (articleItem == null) {
        id = R.id.article_item;
        break missingId;
      }
      return new BbsCityHotArticleLayoutBinding((LinearLayout) rootView, articleItem);
    }
    // getResourceName yields a name of the form package:id/article_item, which appears in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
