/*
 * Binds a week option row: a RelativeLayout root holding a single SoundOptionItemView. The inflate
 * overloads inflate the row and pass its root to bind, which looks up that child and throws if it
 * is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView;

public final class SoundPersonalizedOptionItemWeekBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SoundOptionItemView soWeekItem;

  private SoundPersonalizedOptionItemWeekBinding(@NonNull RelativeLayout rootView,
      @NonNull SoundOptionItemView soWeekItem) {
    this.rootView = rootView;
    this.soWeekItem = soWeekItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedOptionItemWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedOptionItemWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is added to parent only when attachToParent is true, in which case parent must be
    // non-null; otherwise parent only shapes the layout params.
    View root = inflater.inflate(R.layout.sound_personalized_option_item_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedOptionItemWeekBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // With a single lookup, the error path can only name soWeekItem.
    missingId: {
      id = R.id.soWeekItem;
      SoundOptionItemView soWeekItem = ViewBindings.findChildViewById(rootView, id);
      if (soWeekItem == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new SoundPersonalizedOptionItemWeekBinding((RelativeLayout) rootView, soWeekItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
