/*
 * Gives typed access to the thirteen views of the bbs_article_edit_activity layout. They are two
 * layouts, three text views, two image views, a RecyclerView and five plain Views. inflate turns
 * the layout into a LinearLayout-rooted tree, optionally attaches it to a parent, and passes the
 * root to bind. bind searches the thirteen ids in a fixed order, stops at the first one it cannot
 * find and throws with that id's resource name. It builds the binding only when all thirteen are
 * present.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_article_edit_activity. Every field is non-null once bind succeeds.
 */
public final class BbsArticleEditActivityBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, as circleLayout is; getRoot returns this outer view, not
   * circleLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout circleLayout;

  @NonNull
  public final TextView circleName;

  @NonNull
  public final ImageView articleBold;

  @NonNull
  public final ImageView articlePic;

  @NonNull
  public final TextView addTopic;

  @NonNull
  public final View publishArticle;

  @NonNull
  public final View cancelArticle;

  @NonNull
  public final View articleChooseCircle;

  @NonNull
  public final View circleActivityPush;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as FrameLayout so callers can add child views to it directly; the binding itself adds
   * none.
   */
  @NonNull
  public final FrameLayout editorContainer;

  @NonNull
  public final RecyclerView topicRecycler;

  @NonNull
  public final View deleteCircle;

  /**
   * Private, so instances come only from bind, which ensures that each of the thirteen arguments
   * is non-null.
   */
  private BbsArticleEditActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout circleLayout, @NonNull TextView circleName,
      @NonNull ImageView articleBold, @NonNull ImageView articlePic, @NonNull TextView addTopic,
      @NonNull View publishArticle, @NonNull View cancelArticle, @NonNull View articleChooseCircle,
      @NonNull View circleActivityPush, @NonNull TextView titleText,
      @NonNull FrameLayout editorContainer, @NonNull RecyclerView topicRecycler,
      @NonNull View deleteCircle) {
    this.rootView = rootView;
    this.circleLayout = circleLayout;
    this.circleName = circleName;
    this.articleBold = articleBold;
    this.articlePic = articlePic;
    this.addTopic = addTopic;
    this.publishArticle = publishArticle;
    this.cancelArticle = cancelArticle;
    this.articleChooseCircle = articleChooseCircle;
    this.circleActivityPush = circleActivityPush;
    this.titleText = titleText;
    this.editorContainer = editorContainer;
    this.topicRecycler = topicRecycler;
    this.deleteCircle = deleteCircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent to inflate while leaving attach false lets the root's layout attributes
    // resolve against parent. The separate addView then attaches the root only when requested, and
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.bbs_article_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleEditActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circleLayout;
      LinearLayout circleLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleLayout == null) {
        break missingId;
      }

      id = R.id.circleName;
      TextView circleName = ViewBindings.findChildViewById(rootView, id);
      if (circleName == null) {
        break missingId;
      }

      // Lookups switch between underscore ids such as article_bold and camel-case ids such as
      // circleName. Every field uses the camel-case form, so searching for the id text may not
      // find the field.
      id = R.id.article_bold;
      ImageView articleBold = ViewBindings.findChildViewById(rootView, id);
      if (articleBold == null) {
        break missingId;
      }

      id = R.id.article_pic;
      ImageView articlePic = ViewBindings.findChildViewById(rootView, id);
      if (articlePic == null) {
        break missingId;
      }

      id = R.id.add_topic;
      TextView addTopic = ViewBindings.findChildViewById(rootView, id);
      if (addTopic == null) {
        break missingId;
      }

      // publish_article, cancel_article, article_choose_circle and circle_activity_push, like
      // deleteCircle further down, are taken as plain View. Only View methods such as
      // setOnClickListener are available on them without a cast.
      id = R.id.publish_article;
      View publishArticle = ViewBindings.findChildViewById(rootView, id);
      if (publishArticle == null) {
        break missingId;
      }

      id = R.id.cancel_article;
      View cancelArticle = ViewBindings.findChildViewById(rootView, id);
      if (cancelArticle == null) {
        break missingId;
      }

      id = R.id.article_choose_circle;
      View articleChooseCircle = ViewBindings.findChildViewById(rootView, id);
      if (articleChooseCircle == null) {
        break missingId;
      }

      id = R.id.circle_activity_push;
      View circleActivityPush = ViewBindings.findChildViewById(rootView, id);
      if (circleActivityPush == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.editorContainer;
      FrameLayout editorContainer = ViewBindings.findChildViewById(rootView, id);
      if (editorContainer == null) {
        break missingId;
      }

      id = R.id.topicRecycler;
      RecyclerView topicRecycler = ViewBindings.findChildViewById(rootView, id);
      if (topicRecycler == null) {
        break missingId;
      }

      id = R.id.deleteCircle;
      View deleteCircle = ViewBindings.findChildViewById(rootView, id);
      if (deleteCircle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the LinearLayout cast is the final check.
      return new BbsArticleEditActivityBinding((LinearLayout) rootView, circleLayout, circleName,
          articleBold, articlePic, addTopic, publishArticle, cancelArticle, articleChooseCircle,
          circleActivityPush, titleText, editorContainer, topicRecycler, deleteCircle);
    }
    // If circleLayout is missing, none of the other twelve ids are searched, and the message names
    // circleLayout even when others are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
