/*
 * Binds the novice course screen: back, next and skip controls, a title, a radio group with top
 * and bottom options and their descriptions, a SimpleVideoView and a Group. It also exposes an
 * embedded pairing prompt as its own M2NoviceBleViewBinding. bind looks the children up in a fixed
 * order and hands the novice_ble subtree to M2NoviceBleViewBinding.bind. A failure inside that
 * subtree therefore surfaces from the nested call, before the remaining outer children are
 * checked. The result is built only after all twelve lookups succeed.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SimpleVideoView;

public final class M2sNoviceCourseActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView noviceBack;

  /**
   * This is not a view but a binding over the novice_ble subtree; noviceBle.getRoot() gives the
   * view itself.
   */
  @NonNull
  public final M2NoviceBleViewBinding noviceBle;

  @NonNull
  public final TextView noviceNext;

  @NonNull
  public final RadioButton noviceRadioBottom;

  @NonNull
  public final TextView noviceRadioBottomDesc;

  @NonNull
  public final RadioGroup noviceRadioGroup;

  @NonNull
  public final RadioButton noviceRadioTop;

  @NonNull
  public final TextView noviceRadioTopDesc;

  @NonNull
  public final TextView noviceSkip;

  @NonNull
  public final TextView noviceTitle;

  @NonNull
  public final SimpleVideoView noviceVideo;

  /**
   * Group is a ConstraintLayout helper, and it is found by ID like the other children.
   */
  @NonNull
  public final Group noviceViewGroup;

  private M2sNoviceCourseActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView noviceBack, @NonNull M2NoviceBleViewBinding noviceBle,
      @NonNull TextView noviceNext, @NonNull RadioButton noviceRadioBottom,
      @NonNull TextView noviceRadioBottomDesc, @NonNull RadioGroup noviceRadioGroup,
      @NonNull RadioButton noviceRadioTop, @NonNull TextView noviceRadioTopDesc,
      @NonNull TextView noviceSkip, @NonNull TextView noviceTitle,
      @NonNull SimpleVideoView noviceVideo, @NonNull Group noviceViewGroup) {
    this.rootView = rootView;
    this.noviceBack = noviceBack;
    this.noviceBle = noviceBle;
    this.noviceNext = noviceNext;
    this.noviceRadioBottom = noviceRadioBottom;
    this.noviceRadioBottomDesc = noviceRadioBottomDesc;
    this.noviceRadioGroup = noviceRadioGroup;
    this.noviceRadioTop = noviceRadioTop;
    this.noviceRadioTopDesc = noviceRadioTopDesc;
    this.noviceSkip = noviceSkip;
    this.noviceTitle = noviceTitle;
    this.noviceVideo = noviceVideo;
    this.noviceViewGroup = noviceViewGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M2sNoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M2sNoviceCourseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is kept for layout params only. The novice_ble subtree is part of this same
    // inflated tree, so no separate inflation happens for it.
    View root = inflater.inflate(R.layout.m2s_novice_course_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M2sNoviceCourseActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.novice_back;
      ImageView noviceBack = rootView.findViewById(id);
      if (noviceBack == null) {
        break missingId;
      }

      // This check only confirms that a view with this ID exists. The nested bind below then
      // requires its three children and a ConstraintLayout root.
      id = R.id.novice_ble;
      View noviceBle = rootView.findViewById(id);
      if (noviceBle == null) {
        break missingId;
      }
      // This runs before novice_next is looked up. If both the prompt's novice_ble_pair and the
      // outer novice_next are absent, the NullPointerException names novice_ble_pair and comes
      // from M2NoviceBleViewBinding, not from the throw at the end of this method.
      M2NoviceBleViewBinding binding_noviceBle = M2NoviceBleViewBinding.bind(noviceBle);

      id = R.id.novice_next;
      TextView noviceNext = rootView.findViewById(id);
      if (noviceNext == null) {
        break missingId;
      }

      id = R.id.novice_radio_bottom;
      RadioButton noviceRadioBottom = rootView.findViewById(id);
      if (noviceRadioBottom == null) {
        break missingId;
      }

      id = R.id.novice_radio_bottom_desc;
      TextView noviceRadioBottomDesc = rootView.findViewById(id);
      if (noviceRadioBottomDesc == null) {
        break missingId;
      }

      id = R.id.novice_radio_group;
      RadioGroup noviceRadioGroup = rootView.findViewById(id);
      if (noviceRadioGroup == null) {
        break missingId;
      }

      id = R.id.novice_radio_top;
      RadioButton noviceRadioTop = rootView.findViewById(id);
      if (noviceRadioTop == null) {
        break missingId;
      }

      id = R.id.novice_radio_top_desc;
      TextView noviceRadioTopDesc = rootView.findViewById(id);
      if (noviceRadioTopDesc == null) {
        break missingId;
      }

      id = R.id.novice_skip;
      TextView noviceSkip = rootView.findViewById(id);
      if (noviceSkip == null) {
        break missingId;
      }

      id = R.id.novice_title;
      TextView noviceTitle = rootView.findViewById(id);
      if (noviceTitle == null) {
        break missingId;
      }

      id = R.id.novice_video;
      SimpleVideoView noviceVideo = rootView.findViewById(id);
      if (noviceVideo == null) {
        break missingId;
      }

      id = R.id.novice_view_group;
      Group noviceViewGroup = rootView.findViewById(id);
      if (noviceViewGroup == null) {
        break missingId;
      }

      // Passes the nested binding rather than the raw view, matching the type of the noviceBle
      // field.
      return new M2sNoviceCourseActivityBinding((ConstraintLayout) rootView, noviceBack,
          binding_noviceBle, noviceNext, noviceRadioBottom, noviceRadioBottomDesc, noviceRadioGroup,
          noviceRadioTop, noviceRadioTopDesc, noviceSkip, noviceTitle, noviceVideo, noviceViewGroup);
    }
    // Covers only the outer lookups; an exception from the nested bind leaves the method directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
