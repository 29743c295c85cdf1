/*
 * Binds one achievement item layout: an image, a "new" label, a spacer and a text label under a
 * ConstraintLayout root. Use inflate to build and bind in one step, or call bind on an already
 * inflated view. bind fails with a NullPointerException naming the first child it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class AchievementContentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView achievementImage;

  @NonNull
  public final TextView achievementNew;

  @NonNull
  public final Space achievementSpace;

  @NonNull
  public final TextView achievementText;

  private AchievementContentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView achievementImage, @NonNull TextView achievementNew,
      @NonNull Space achievementSpace, @NonNull TextView achievementText) {
    this.root = rootView;
    this.achievementImage = achievementImage;
    this.achievementNew = achievementNew;
    this.achievementSpace = achievementSpace;
    this.achievementText = achievementText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AchievementContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the item gets no layout parameters from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is never attached during inflation. The flag below decides whether to add the root,
    // which keeps the return value as the item root.
    View root = inflater.inflate(R.layout.achievement_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementContentViewBinding bind(@NonNull View rootView) {
    int id;
    // The four required children are checked in order. The labeled block lets any failed check
    // jump straight to the throw, with id set to that child's id.
    missingId: {
      id = R.id.achievement_image;
      ImageView achievementImage = ViewBindings.findChildViewById(rootView, id);
      if (achievementImage == null) {
        break missingId;
      }

      id = R.id.achievement_new;
      TextView achievementNew = ViewBindings.findChildViewById(rootView, id);
      if (achievementNew == null) {
        break missingId;
      }

      id = R.id.achievement_space;
      Space achievementSpace = ViewBindings.findChildViewById(rootView, id);
      if (achievementSpace == null) {
        break missingId;
      }

      id = R.id.achievement_text;
      TextView achievementText = ViewBindings.findChildViewById(rootView, id);
      if (achievementText == null) {
        break missingId;
      }

      // All four children are present at this point. Only now is the root cast, which throws
      // ClassCastException if it is not a ConstraintLayout.
      return new AchievementContentViewBinding((ConstraintLayout) rootView, achievementImage,
          achievementNew, achievementSpace, achievementText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
