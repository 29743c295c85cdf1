/*
 * Binds the four TextView entries of the zone_add_article_dialog layout, whose root is a
 * LinearLayout. inflate builds the view tree, bind looks up each ID in turn, and the constructor
 * stores the results.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneAddArticleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView draftTv;

  @NonNull
  public final TextView shareMomentTv;

  @NonNull
  public final TextView writeArticleTv;

  @NonNull
  public final TextView writeRideBlogTv;

  /**
   * Called only from bind, after every view has been found.
   */
  private ZoneAddArticleDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView draftTv,
      @NonNull TextView shareMomentTv, @NonNull TextView writeArticleTv,
      @NonNull TextView writeRideBlogTv) {
    this.rootView = rootView;
    this.draftTv = draftTv;
    this.shareMomentTv = shareMomentTv;
    this.writeArticleTv = writeArticleTv;
    this.writeRideBlogTv = writeRideBlogTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneAddArticleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneAddArticleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachment happens once, through addView, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_add_article_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneAddArticleDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and the first null breaks out with id naming the missing
    // view; for example, a missing writeArticleTv fails only after draftTv and shareMomentTv
    // resolve.
    missingId: {
      id = R.id.draftTv;
      TextView draftTv = (TextView) rootView.findViewById(id);
      if (draftTv == null) {
        break missingId;
      }

      id = R.id.shareMomentTv;
      TextView shareMomentTv = (TextView) rootView.findViewById(id);
      if (shareMomentTv == null) {
        break missingId;
      }

      id = R.id.writeArticleTv;
      TextView writeArticleTv = (TextView) rootView.findViewById(id);
      if (writeArticleTv == null) {
        break missingId;
      }

      id = R.id.writeRideBlogTv;
      TextView writeRideBlogTv = (TextView) rootView.findViewById(id);
      if (writeRideBlogTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even when all four
      // views exist.
      return new ZoneAddArticleDialogBinding((LinearLayout) rootView, draftTv, shareMomentTv,
          writeArticleTv, writeRideBlogTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
