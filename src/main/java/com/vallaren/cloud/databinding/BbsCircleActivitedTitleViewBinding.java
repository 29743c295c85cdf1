/*
 * Binds a layout inflated directly into a caller's ViewGroup that holds a title TextView and a
 * CircleActivitedBottomLayout custom view. inflate attaches the layout to parent and binds parent
 * itself, so the binding's root is that parent. bind requires both views and throws a
 * NullPointerException naming the first one not found, checking tvTitle before bottomLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.circleactivity.view.CircleActivitedBottomLayout;

/**
 * Holds the views of R.layout.bbs_circle_activited_title_view. Every field is non-null once bind succeeds.
 */
public final class BbsCircleActivitedTitleViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CircleActivitedBottomLayout bottomLayout;

  private BbsCircleActivitedTitleViewBinding(@NonNull View rootView, @NonNull TextView tvTitle,
      @NonNull CircleActivitedBottomLayout bottomLayout) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleActivitedTitleViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked at runtime because @NonNull is only an annotation; a null parent fails here with the
    // message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.bbs_circle_activited_title_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCircleActivitedTitleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      // The custom type is fixed by the assignment, so a view with this id but another class
      // throws ClassCastException rather than taking the missing-view path.
      CircleActivitedBottomLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      return new BbsCircleActivitedTitleViewBinding(rootView, tvTitle, bottomLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
