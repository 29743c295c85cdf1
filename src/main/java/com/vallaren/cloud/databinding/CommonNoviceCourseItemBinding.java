/*
 * Binds the seven child views of the common_novice_course_item layout: a description text, an
 * image, a video view, and a failure area made of an icon, a message, a repeat text and a Group.
 * The inflate methods inflate that layout and pass the root to bind. bind resolves every id in a
 * fixed order and builds the binding only when all seven are present; otherwise it throws a
 * NullPointerException naming the first missing id. The public final fields are the only way
 * callers reach these views, and they never change after construction.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SimpleVideoView;

public final class CommonNoviceCourseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commonNoviceCourseDesc;

  /**
   * A ConstraintLayout Group: setting its visibility sets the visibility of every view it
   * references. Callers can therefore show or hide the failure views as one unit through this
   * field instead of toggling each view.
   */
  @NonNull
  public final Group commonNoviceCourseFailGroup;

  @NonNull
  public final ImageView commonNoviceCourseFailIcon;

  @NonNull
  public final TextView commonNoviceCourseFailRepeat;

  @NonNull
  public final TextView commonNoviceCourseFailText;

  @NonNull
  public final ImageView commonNoviceCourseImage;

  /**
   * The binding only stores this reference; nothing here starts, stops or configures the video
   * view.
   */
  @NonNull
  public final SimpleVideoView commonNoviceCourseVideo;

  /**
   * Private; each argument has passed the null check in bind before it reaches here.
   */
  private CommonNoviceCourseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commonNoviceCourseDesc, @NonNull Group commonNoviceCourseFailGroup,
      @NonNull ImageView commonNoviceCourseFailIcon, @NonNull TextView commonNoviceCourseFailRepeat,
      @NonNull TextView commonNoviceCourseFailText, @NonNull ImageView commonNoviceCourseImage,
      @NonNull SimpleVideoView commonNoviceCourseVideo) {
    this.rootView = rootView;
    this.commonNoviceCourseDesc = commonNoviceCourseDesc;
    this.commonNoviceCourseFailGroup = commonNoviceCourseFailGroup;
    this.commonNoviceCourseFailIcon = commonNoviceCourseFailIcon;
    this.commonNoviceCourseFailRepeat = commonNoviceCourseFailRepeat;
    this.commonNoviceCourseFailText = commonNoviceCourseFailText;
    this.commonNoviceCourseImage = commonNoviceCourseImage;
    this.commonNoviceCourseVideo = commonNoviceCourseVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonNoviceCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonNoviceCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params because attachToRoot is false. Attaching
    // happens in the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_novice_course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonNoviceCourseItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: desc, fail group, fail icon, fail repeat, fail text, image,
    // video. The first miss breaks out at once. If both the image and the video are missing, only
    // common_novice_course_image is reported.
    missingId: {
      id = R.id.common_novice_course_desc;
      TextView commonNoviceCourseDesc = rootView.findViewById(id);
      if (commonNoviceCourseDesc == null) {
        break missingId;
      }

      id = R.id.common_novice_course_fail_group;
      // The lookup works for a Group because it is itself a View with an id in this layout.
      Group commonNoviceCourseFailGroup = rootView.findViewById(id);
      if (commonNoviceCourseFailGroup == null) {
        break missingId;
      }

      id = R.id.common_novice_course_fail_icon;
      ImageView commonNoviceCourseFailIcon = rootView.findViewById(id);
      if (commonNoviceCourseFailIcon == null) {
        break missingId;
      }

      id = R.id.common_novice_course_fail_repeat;
      TextView commonNoviceCourseFailRepeat = rootView.findViewById(id);
      if (commonNoviceCourseFailRepeat == null) {
        break missingId;
      }

      id = R.id.common_novice_course_fail_text;
      TextView commonNoviceCourseFailText = rootView.findViewById(id);
      if (commonNoviceCourseFailText == null) {
        break missingId;
      }

      id = R.id.common_novice_course_image;
      ImageView commonNoviceCourseImage = rootView.findViewById(id);
      if (commonNoviceCourseImage == null) {
        break missingId;
      }

      id = R.id.common_novice_course_video;
      SimpleVideoView commonNoviceCourseVideo = rootView.findViewById(id);
      if (commonNoviceCourseVideo == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // after all seven lookups have passed.
      return new CommonNoviceCourseItemBinding((ConstraintLayout) rootView, commonNoviceCourseDesc,
          commonNoviceCourseFailGroup, commonNoviceCourseFailIcon, commonNoviceCourseFailRepeat,
          commonNoviceCourseFailText, commonNoviceCourseImage, commonNoviceCourseVideo);
    }
    // The name has the form package:type/entry, e.g.
    // "com.vallaren.cloud:id/common_novice_course_video".
    String missingId = rootView.getResources().getResourceName(id);
    // Because inflate goes through bind, inflate callers get this exception too, and no binding
    // with a missing view is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
