/*
 * Holds typed references to the five LightTextView children of the bbs_article_bottom_view layout.
 * inflate adds the layout's views straight into the given parent and then binds against that
 * parent, so getRoot returns the caller's container. bind checks the children in a set order and
 * builds the instance only when all five are present.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.LightTextView;

public final class BbsArticleBottomViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LightTextView tvBbsReplyComment;

  @NonNull
  public final LightTextView tvBbsReplyDate;

  @NonNull
  public final LightTextView tvBbsReplyLike;

  @NonNull
  public final LightTextView tvBbsReplyShare;

  @NonNull
  public final LightTextView tvIpCity;

  /**
   * Private; only bind calls it, after every lookup has returned non-null.
   */
  private BbsArticleBottomViewBinding(@NonNull View rootView,
      @NonNull LightTextView tvBbsReplyComment, @NonNull LightTextView tvBbsReplyDate,
      @NonNull LightTextView tvBbsReplyLike, @NonNull LightTextView tvBbsReplyShare,
      @NonNull LightTextView tvIpCity) {
    this.rootView = rootView;
    this.tvBbsReplyComment = tvBbsReplyComment;
    this.tvBbsReplyDate = tvBbsReplyDate;
    this.tvBbsReplyLike = tvBbsReplyLike;
    this.tvBbsReplyShare = tvBbsReplyShare;
    this.tvIpCity = tvIpCity;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this guard makes a null parent fail at once with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why no attach flag is
    // offered.
    inflater.inflate(R.layout.bbs_article_bottom_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsArticleBottomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // With tv_bbs_reply_comment and tv_bbs_reply_date present but tv_bbs_reply_like absent, the
    // block breaks at the third check and id still holds R.id.tv_bbs_reply_like for the message;
    // tv_bbs_reply_share and tv_ip_city are never searched.
    missingId: {
      id = R.id.tv_bbs_reply_comment;
      LightTextView tvBbsReplyComment = ViewBindings.findChildViewById(rootView, id);
      if (tvBbsReplyComment == null) {
        break missingId;
      }

      id = R.id.tv_bbs_reply_date;
      LightTextView tvBbsReplyDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBbsReplyDate == null) {
        break missingId;
      }

      id = R.id.tv_bbs_reply_like;
      LightTextView tvBbsReplyLike = ViewBindings.findChildViewById(rootView, id);
      if (tvBbsReplyLike == null) {
        break missingId;
      }

      id = R.id.tv_bbs_reply_share;
      LightTextView tvBbsReplyShare = ViewBindings.findChildViewById(rootView, id);
      if (tvBbsReplyShare == null) {
        break missingId;
      }

      id = R.id.tv_ip_city;
      LightTextView tvIpCity = ViewBindings.findChildViewById(rootView, id);
      if (tvIpCity == null) {
        break missingId;
      }

      // rootView is stored without a cast because, through inflate, it is whatever parent the
      // caller passed.
      return new BbsArticleBottomViewBinding(rootView, tvBbsReplyComment, tvBbsReplyDate,
          tvBbsReplyLike, tvBbsReplyShare, tvIpCity);
    }
    // Reached only through a break, so id is the resource whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
