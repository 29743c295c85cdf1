/*
 * Binds the seven child views of the my_ranking_item_view layout, whose root is a
 * MyRankingItemView. Inflation always ends in bind, which fetches each child in field order and
 * throws a NullPointerException naming the first missing one. The returned holder keeps the root
 * and all seven views for direct access.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.adapter.MyRankingItemView;

public final class MyRankingItemViewBinding implements ViewBinding {
  @NonNull
  private final MyRankingItemView rootView;

  @NonNull
  public final ImageView awardIv;

  @NonNull
  public final TextView milesTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView rankDescTv;

  @NonNull
  public final TextView rankTv;

  @NonNull
  public final TextView riseRankTv;

  @NonNull
  public final SimpleDraweeViewExt userHeaderImg;

  /**
   * Only bind constructs it, after all seven lookups succeed, so every public field is non-null.
   */
  private MyRankingItemViewBinding(@NonNull MyRankingItemView rootView, @NonNull ImageView awardIv,
      @NonNull TextView milesTv, @NonNull TextView nameTv, @NonNull TextView rankDescTv,
      @NonNull TextView rankTv, @NonNull TextView riseRankTv,
      @NonNull SimpleDraweeViewExt userHeaderImg) {
    this.rootView = rootView;
    this.awardIv = awardIv;
    this.milesTv = milesTv;
    this.nameTv = nameTv;
    this.rankDescTv = rankDescTv;
    this.rankTv = rankTv;
    this.riseRankTv = riseRankTv;
    this.userHeaderImg = userHeaderImg;
  }

  @Override
  @NonNull
  public MyRankingItemView getRoot() {
    // The item's top view; bind casts rootView to MyRankingItemView only at the end.
    return rootView;
  }

  @NonNull
  public static MyRankingItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the view is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyRankingItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that root is the item layout itself; with attachToParent true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.my_ranking_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyRankingItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.awardIv;
      // The search starts from rootView's children, never rootView itself, and returns null when
      // no descendant has the ID.
      ImageView awardIv = ViewBindings.findChildViewById(rootView, id);
      if (awardIv == null) {
        break missingId;
      }

      id = R.id.milesTv;
      TextView milesTv = ViewBindings.findChildViewById(rootView, id);
      if (milesTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.rankDescTv;
      TextView rankDescTv = ViewBindings.findChildViewById(rootView, id);
      if (rankDescTv == null) {
        break missingId;
      }

      id = R.id.rankTv;
      TextView rankTv = ViewBindings.findChildViewById(rootView, id);
      if (rankTv == null) {
        break missingId;
      }

      id = R.id.riseRankTv;
      TextView riseRankTv = ViewBindings.findChildViewById(rootView, id);
      if (riseRankTv == null) {
        break missingId;
      }

      id = R.id.userHeaderImg;
      // Looked up last, so its absence is reported only when the six views before it all exist.
      SimpleDraweeViewExt userHeaderImg = ViewBindings.findChildViewById(rootView, id);
      if (userHeaderImg == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so missing children are reported before a root of
      // the wrong type can throw ClassCastException.
      return new MyRankingItemViewBinding((MyRankingItemView) rootView, awardIv, milesTv, nameTv,
          rankDescTv, rankTv, riseRankTv, userHeaderImg);
    }
    // Example: if rankTv and userHeaderImg are both absent, the block exits at rankTv, so id holds
    // R.id.rankTv and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
