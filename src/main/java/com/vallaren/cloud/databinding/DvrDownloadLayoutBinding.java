/*
 * Gives typed access to the views of a LinearLayout root holding a ProgressBar and three
 * TextViews. Both inflate overloads end in bind, which looks up each child by ID in a fixed order
 * and either builds the holder or throws, naming the first ID it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.dvr_download_layout. Every field is non-null once bind succeeds.
 */
public final class DvrDownloadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvCount;

  private DvrDownloadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressView, @NonNull TextView tvTitle, @NonNull TextView tvProgress,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.tvTitle = tvTitle;
    this.tvProgress = tvProgress;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvrDownloadLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated against parent but not attached, so the root can take the parent's
    // layout params while the call still returns the root itself for bind. If attachToParent is
    // true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dvr_download_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrDownloadLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so after a break it names the first absent view, and
    // the views after it are never looked up.
    missingId: {
      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new DvrDownloadLayoutBinding((LinearLayout) rootView, progressView, tvTitle,
          tvProgress, tvCount);
    }
    // The message carries the full resource name, for example Missing required view with ID:
    // com.vallaren.cloud:id/tvTitle when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
