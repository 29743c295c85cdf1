/*
 * Binds the ConstraintLayout-rooted header of a blog editor: title and content EditTexts, a nested
 * contentLayout, placeholder and line views, a recommend TextView and a
 * RideBlogRecommendArticleLayout. inflate builds R.layout.blog_create_top_layout and hands the
 * tree to bind. bind finds all seven children by ID before calling the private constructor. The
 * public final fields point into that one tree, so a newly inflated tree needs a new binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.rideblog.view.RideBlogRecommendArticleLayout;

public final class BlogCreateTopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final EditText contentEt;

  /**
   * A ConstraintLayout inside the root, separate from rootLayout; bind finds it by ID rather than
   * taking the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View contentPlaceHolder;

  @NonNull
  public final TextView recommendOptTv;

  @NonNull
  public final RideBlogRecommendArticleLayout recommendTextLayout;

  @NonNull
  public final EditText titleEt;

  @NonNull
  public final View titleLine;

  private BlogCreateTopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText contentEt, @NonNull ConstraintLayout contentLayout,
      @NonNull View contentPlaceHolder, @NonNull TextView recommendOptTv,
      @NonNull RideBlogRecommendArticleLayout recommendTextLayout, @NonNull EditText titleEt,
      @NonNull View titleLine) {
    this.rootLayout = rootView;
    this.contentEt = contentEt;
    this.contentLayout = contentLayout;
    this.contentPlaceHolder = contentPlaceHolder;
    this.recommendOptTv = recommendOptTv;
    this.recommendTextLayout = recommendTextLayout;
    this.titleEt = titleEt;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BlogCreateTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root: with no parent there are no parent layout params, and nothing
    // is added to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogCreateTopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.blog_create_top_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogCreateTopLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentEt;
      EditText contentEt = (EditText) rootView.findViewById(id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      // findViewById searches the root and every descendant, so this lookup and the others succeed
      // however deeply the views are nested.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentPlaceHolder;
      View contentPlaceHolder = rootView.findViewById(id);
      if (contentPlaceHolder == null) {
        break missingId;
      }

      id = R.id.recommendOptTv;
      TextView recommendOptTv = (TextView) rootView.findViewById(id);
      if (recommendOptTv == null) {
        break missingId;
      }

      id = R.id.recommendTextLayout;
      RideBlogRecommendArticleLayout recommendTextLayout = (RideBlogRecommendArticleLayout) rootView.findViewById(id);
      if (recommendTextLayout == null) {
        break missingId;
      }

      id = R.id.titleEt;
      EditText titleEt = (EditText) rootView.findViewById(id);
      if (titleEt == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another class passes every child check and
      // then throws ClassCastException here.
      return new BlogCreateTopLayoutBinding((ConstraintLayout) rootView, contentEt, contentLayout,
          contentPlaceHolder, recommendOptTv, recommendTextLayout, titleEt, titleLine);
    }
    // For example, if titleEt is absent, contentEt through recommendTextLayout are found first. id
    // is left as R.id.titleEt, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
