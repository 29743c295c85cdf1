package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.LightTextView;

/**
 * Binding for a layout merged into a caller-supplied parent, so that parent, not an inflated view,
 * becomes the root.
 */
public final class QaFeedItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlexboxLayout flexboxType;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final LinearLayoutCompat answerLayout;

  @NonNull
  public final TextView answerText1;

  @NonNull
  public final TextView answerText2;

  @NonNull
  public final LightTextView commentText;

  @NonNull
  public final LightTextView dateText;

  @NonNull
  public final TextView hotText;

  @NonNull
  public final TextView nameText1;

  @NonNull
  public final TextView nameText2;

  @NonNull
  public final TextView titleText;

  private QaFeedItemViewBinding(@NonNull View rootView, @NonNull FlexboxLayout flexboxType,
      @NonNull ImageView commentIcon, @NonNull LinearLayoutCompat answerLayout,
      @NonNull TextView answerText1, @NonNull TextView answerText2, @NonNull LightTextView commentText,
      @NonNull LightTextView dateText, @NonNull TextView hotText, @NonNull TextView nameText1,
      @NonNull TextView nameText2, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.flexboxType = flexboxType;
    this.commentIcon = commentIcon;
    this.answerLayout = answerLayout;
    this.answerText1 = answerText1;
    this.answerText2 = answerText2;
    this.commentText = commentText;
    this.dateText = dateText;
    this.hotText = hotText;
    this.nameText1 = nameText1;
    this.nameText2 = nameText2;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QaFeedItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The inflated views need a parent to be merged into, so a null parent is rejected before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children to parent at once, so calling this
    // twice on one parent adds a second set.
    inflater.inflate(R.layout.qa_feed_item_view, parent);
    // Binding starts at parent because the merged views have no root of their own.
    return bind(parent);
  }

  @NonNull
  public static QaFeedItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before testing it, so after a break id names the first view not
    // found, in the order listed.
    missingId: {
      id = R.id.fbl_type;
      // The search covers the views below rootView; rootView itself is not matched by id.
      FlexboxLayout flexboxType = ViewBindings.findChildViewById(rootView, id);
      if (flexboxType == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.ll_answer;
      LinearLayoutCompat answerLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.tv_answer1;
      TextView answerText1 = ViewBindings.findChildViewById(rootView, id);
      if (answerText1 == null) {
        break missingId;
      }

      id = R.id.tv_answer2;
      TextView answerText2 = ViewBindings.findChildViewById(rootView, id);
      if (answerText2 == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      LightTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.tv_date;
      LightTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_hot;
      TextView hotText = ViewBindings.findChildViewById(rootView, id);
      if (hotText == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView nameText1 = ViewBindings.findChildViewById(rootView, id);
      if (nameText1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView nameText2 = ViewBindings.findChildViewById(rootView, id);
      if (nameText2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new QaFeedItemViewBinding(rootView, flexboxType, commentIcon, answerLayout,
          answerText1, answerText2, commentText, dateText, hotText, nameText1, nameText2,
          titleText);
    }
    // Reached only through a break; turns the numeric id into a resource name so the message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
