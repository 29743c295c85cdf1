/*
 * Binds the views of qa_feed_item_view, a layout inflated straight into an existing parent, so the
 * binding's root is that parent rather than a new view. inflate adds the layout's children to the
 * parent and then hands the parent to bind, which looks up eleven required children by ID in a
 * fixed order. All fields are final and set once in the private constructor, so a binding exists
 * only when every child was found.
 */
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

public final class QaFeedItemViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FlexboxLayout fblType;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final LinearLayoutCompat llAnswer;

  @NonNull
  public final TextView tvAnswer1;

  @NonNull
  public final TextView tvAnswer2;

  @NonNull
  public final LightTextView tvCommentNum;

  @NonNull
  public final LightTextView tvTime;

  @NonNull
  public final TextView answerLabel;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvContent;

  private QaFeedItemViewBinding(@NonNull View rootView, @NonNull FlexboxLayout fblType,
      @NonNull ImageView ivComment, @NonNull LinearLayoutCompat llAnswer,
      @NonNull TextView tvAnswer1, @NonNull TextView tvAnswer2, @NonNull LightTextView tvCommentNum,
      @NonNull LightTextView tvTime, @NonNull TextView answerLabel, @NonNull TextView tvName1,
      @NonNull TextView tvName2, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.fblType = fblType;
    this.ivComment = ivComment;
    this.llAnswer = llAnswer;
    this.tvAnswer1 = tvAnswer1;
    this.tvAnswer2 = tvAnswer2;
    this.tvCommentNum = tvCommentNum;
    this.tvTime = tvTime;
    this.answerLabel = answerLabel;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QaFeedItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the two-argument inflate call attaches the layout's views to
    // it, and the binding then uses it as root; the @NonNull annotation alone is not checked at
    // runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.qa_feed_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static QaFeedItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, then breaks out of this labeled block if the view is
    // absent, so after a break id names the first missing view. For example, if fbl_type is found
    // but iv_comment is not, the block exits with id equal to R.id.iv_comment and no later IDs are
    // checked.
    missingId: {
      id = R.id.fbl_type;
      FlexboxLayout fblType = ViewBindings.findChildViewById(rootView, id);
      if (fblType == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ll_answer;
      LinearLayoutCompat llAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llAnswer == null) {
        break missingId;
      }

      id = R.id.tv_answer1;
      TextView tvAnswer1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer1 == null) {
        break missingId;
      }

      id = R.id.tv_answer2;
      TextView tvAnswer2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAnswer2 == null) {
        break missingId;
      }

      id = R.id.tv_comment_num;
      LightTextView tvCommentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentNum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      LightTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.answer_label;
      TextView answerLabel = ViewBindings.findChildViewById(rootView, id);
      if (answerLabel == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, so every @NonNull field receives a real
      // view; the root is passed through without a cast.
      return new QaFeedItemViewBinding(rootView, fblType, ivComment, llAnswer,
          tvAnswer1, tvAnswer2, tvCommentNum, tvTime, answerLabel, tvName1, tvName2,
          tvContent);
    }
    // Turns the numeric ID left by the break into its resource name, so the exception message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
