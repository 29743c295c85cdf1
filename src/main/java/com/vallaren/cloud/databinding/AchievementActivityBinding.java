/*
 * Binds the achievement screen layout to typed fields: a ConstraintLayout root with two count
 * labels, a RecyclerView, a background image and an included title bar. inflate inflates the
 * layout and delegates to bind. bind resolves each child by id and either constructs the binding
 * or throws, naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class AchievementActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView achievementNum;

  @NonNull
  public final RecyclerView achievementRecycler;

  /**
   * This wraps the included title view in its own BaseTitlebarNewBinding, so the title's children
   * are reached through this object.
   */
  @NonNull
  public final BaseTitlebarNewBinding achievementTitle;

  @NonNull
  public final ImageView achievementTitleBg;

  @NonNull
  public final TextView achievementTotalNum;

  private AchievementActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView achievementNum, @NonNull RecyclerView achievementRecycler,
      @NonNull BaseTitlebarNewBinding achievementTitle, @NonNull ImageView achievementTitleBg,
      @NonNull TextView achievementTotalNum) {
    this.root = rootView;
    this.achievementNum = achievementNum;
    this.achievementRecycler = achievementRecycler;
    this.achievementTitle = achievementTitle;
    this.achievementTitleBg = achievementTitleBg;
    this.achievementTotalNum = achievementTotalNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AchievementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added manually afterwards, so the returned binding
    // always wraps this layout's root, not the parent.
    View root = inflater.inflate(R.layout.achievement_activity, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order from achievement_num to achievement_total_num. The first null
    // breaks out of the block with its id still in id.
    missingId: {
      id = R.id.achievement_num;
      TextView achievementNum = ViewBindings.findChildViewById(rootView, id);
      if (achievementNum == null) {
        break missingId;
      }

      id = R.id.achievement_recycler;
      RecyclerView achievementRecycler = ViewBindings.findChildViewById(rootView, id);
      if (achievementRecycler == null) {
        break missingId;
      }

      id = R.id.achievement_title;
      View achievementTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementTitle == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_achievementTitle = BaseTitlebarNewBinding.bind(achievementTitle);

      id = R.id.achievement_title_bg;
      ImageView achievementTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (achievementTitleBg == null) {
        break missingId;
      }

      id = R.id.achievement_total_num;
      TextView achievementTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (achievementTotalNum == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all lookups, so a root of another
      // type throws ClassCastException at this point.
      return new AchievementActivityBinding((ConstraintLayout) rootView, achievementNum,
          achievementRecycler, binding_achievementTitle, achievementTitleBg, achievementTotalNum);
    }
    // This converts the saved numeric id to its resource name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
