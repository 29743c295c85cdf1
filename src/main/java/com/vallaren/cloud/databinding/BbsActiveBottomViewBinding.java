/*
 * Builds a typed handle to four child views of the bbs_active_bottom_view layout. The layout is
 * inflated straight into a parent the caller supplies rather than into a root of its own. inflate
 * adds the layout's children to that parent and then hands the parent itself to bind. bind looks
 * each view up by id and either builds the binding or reports the first id it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_active_bottom_view. Every field is non-null once bind succeeds.
 */
public final class BbsActiveBottomViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView topicList;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final TextView shareView;

  @NonNull
  public final TextView likeView;

  private BbsActiveBottomViewBinding(@NonNull View rootView, @NonNull RecyclerView topicList,
      @NonNull TextView commentView, @NonNull TextView shareView, @NonNull TextView likeView) {
    this.rootView = rootView;
    this.topicList = topicList;
    this.commentView = commentView;
    this.shareView = shareView;
    this.likeView = likeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsActiveBottomViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The check runs up front even though the parameter is annotated, because the two-argument
    // inflate attaches the layout's children to parent and bind then uses parent as its root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.bbs_active_bottom_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsActiveBottomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topicList;
      RecyclerView topicList = ViewBindings.findChildViewById(rootView, id);
      if (topicList == null) {
        break missingId;
      }

      id = R.id.commentView;
      TextView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.shareView;
      TextView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.likeView;
      TextView likeView = ViewBindings.findChildViewById(rootView, id);
      if (likeView == null) {
        break missingId;
      }

      return new BbsActiveBottomViewBinding(rootView, topicList, commentView, shareView, likeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only commentView is absent, topicList is found, id is set to R.id.commentView, the break
    // skips the remaining lookups, and the message ends with commentView's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
