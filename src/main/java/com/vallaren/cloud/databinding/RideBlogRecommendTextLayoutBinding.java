/*
 * Binds a recommended-text panel whose views are inflated straight into a caller-supplied parent
 * instead of under a root of their own. The single inflate method adds the layout's views to
 * parent and then binds parent itself. So getRoot returns that parent, and every lookup searches
 * the parent's whole subtree, not only the panel.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class RideBlogRecommendTextLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView changeTv;

  @NonNull
  public final ImageView recommendCloseIv;

  @NonNull
  public final TextView recommendContentTv;

  @NonNull
  public final TextView recommendStrTitleTv;

  @NonNull
  public final TextView useTv;

  private RideBlogRecommendTextLayoutBinding(@NonNull View rootView, @NonNull TextView changeTv,
      @NonNull ImageView recommendCloseIv, @NonNull TextView recommendContentTv,
      @NonNull TextView recommendStrTitleTv, @NonNull TextView useTv) {
    this.rootView = rootView;
    this.changeTv = changeTv;
    this.recommendCloseIv = recommendCloseIv;
    this.recommendContentTv = recommendContentTv;
    this.recommendStrTitleTv = recommendStrTitleTv;
    this.useTv = useTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogRecommendTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent". Without it, the
    // two-argument inflate below would treat a null parent as no parent and leave the views
    // unattached.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, which is why bind receives
    // parent and not a separate root.
    inflater.inflate(R.layout.ride_blog_recommend_text_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static RideBlogRecommendTextLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    missingId: {
      id = R.id.changeTv;
      TextView changeTv = rootView.findViewById(id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.recommendCloseIv;
      ImageView recommendCloseIv = rootView.findViewById(id);
      if (recommendCloseIv == null) {
        break missingId;
      }

      id = R.id.recommendContentTv;
      TextView recommendContentTv = rootView.findViewById(id);
      if (recommendContentTv == null) {
        break missingId;
      }

      id = R.id.recommendStrTitleTv;
      TextView recommendStrTitleTv = rootView.findViewById(id);
      if (recommendStrTitleTv == null) {
        break missingId;
      }

      id = R.id.useTv;
      TextView useTv = rootView.findViewById(id);
      if (useTv == null) {
        break missingId;
      }

      return new RideBlogRecommendTextLayoutBinding(rootView, changeTv, recommendCloseIv,
          recommendContentTv, recommendStrTitleTv, useTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
