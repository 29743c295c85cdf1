/*
 * Binds the single image article layout, whose views are inflated directly into a caller's
 * container rather than under a root of their own. inflate adds the layout's children to parent
 * and then binds parent itself, so getRoot returns that container. bind finds the cover image and
 * both text views, or throws naming the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ZoneArticleSingleImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView coverImage;

  @NonNull
  public final TextView tvArticleContent;

  @NonNull
  public final TextView tvArticleTitle;

  private ZoneArticleSingleImageBinding(@NonNull View rootView, @NonNull ImageFilterView coverImage,
      @NonNull TextView tvArticleContent, @NonNull TextView tvArticleTitle) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.tvArticleContent = tvArticleContent;
    this.tvArticleTitle = tvArticleTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneArticleSingleImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at runtime, so a null parent is caught here with the
    // message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, which is why parent is what
    // gets passed to bind.
    inflater.inflate(R.layout.zone_article_single_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ZoneArticleSingleImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw with id set to that lookup; the root is never cast, so
    // any View holding these children can be bound.
    missingId: {
      id = R.id.cover_image;
      ImageFilterView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_article_content;
      TextView tvArticleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleContent == null) {
        break missingId;
      }

      id = R.id.tv_article_title;
      TextView tvArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      return new ZoneArticleSingleImageBinding(rootView, coverImage, tvArticleContent,
          tvArticleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
