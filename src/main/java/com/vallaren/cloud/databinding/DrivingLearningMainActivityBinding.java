/*
 * Binds the views of one inflated layout to typed fields, so callers reach them without repeated
 * findViewById calls. A caller gets an instance from either inflate overload or from bind. inflate
 * inflates the layout and hands its root to bind. bind looks up twenty-two child views by id in a
 * fixed order and then calls the private constructor, which only stores them. If any lookup fails,
 * bind stops at the first missing id and throws, so it never returns a half-filled binding. The
 * instance holds only final references and no other state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;

/**
 * Holds the views of R.layout.driving_learning_main_activity. Every field is non-null once bind succeeds.
 */
public final class DrivingLearningMainActivityBinding implements ViewBinding {
  /**
   * This is the outer view of the inflated layout, returned by getRoot. bind casts whatever view
   * it receives to LinearLayout. A root of any other class therefore makes bind throw
   * ClassCastException, and this happens only after all child lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView learningSpeedLabelTv;

  /**
   * RidingDataTextView is a project view class. The generic lookup result is cast to it at the
   * assignment in bind, so a view of another class under this id makes bind throw
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final RidingDataTextView learningMileage;

  @NonNull
  public final RidingDataTextView learningTimeHour;

  @NonNull
  public final RidingDataTextView learningTimeMinute;

  @NonNull
  public final TextView learningLimitSpeedTitle;

  @NonNull
  public final TextView learningSpeedValueTv;

  @NonNull
  public final LinearLayout learningLimitSpeedLayout;

  /**
   * This view is looked up among the descendants of rootView, never rootView itself, so it is a
   * different view from the one getRoot returns, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final AppCompatTextView learningLimitSpeedClose;

  /**
   * learningLimitSpeedClose and the three numbered fields are typed AppCompatTextView, so callers
   * can use AppCompat-specific methods on them without a cast. Each one is found by its own id
   * rather than by a loop.
   */
  @NonNull
  public final AppCompatTextView learningLimitSpeed1;

  @NonNull
  public final AppCompatTextView learningLimitSpeed2;

  @NonNull
  public final AppCompatTextView learningLimitSpeed3;

  @NonNull
  public final LinearLayout learningFeatureLayout;

  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ImageView topImageBg;

  /**
   * learningFeature1 and learningFeature2 are declared as plain View, so bind accepts a view of
   * any class under these ids. Callers get only View methods on them unless they cast.
   */
  @NonNull
  public final View learningFeature1;

  @NonNull
  public final View learningFeature2;

  @NonNull
  public final ImageView learningFeatureImg1;

  @NonNull
  public final ImageView learningFeatureImg2;

  @NonNull
  public final TextView learningFeatureText1;

  @NonNull
  public final TextView learningFeatureText2;

  @NonNull
  public final ImageView carImg;

  /**
   * The constructor is private, so instances come only from bind. bind passes every argument after
   * checking that it is non-null, and the constructor stores the arguments without checking them
   * again.
   */
  private DrivingLearningMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView learningSpeedLabelTv, @NonNull RidingDataTextView learningMileage,
      @NonNull RidingDataTextView learningTimeHour, @NonNull RidingDataTextView learningTimeMinute,
      @NonNull TextView learningLimitSpeedTitle, @NonNull TextView learningSpeedValueTv,
      @NonNull LinearLayout learningLimitSpeedLayout, @NonNull LinearLayout rootLayout,
      @NonNull AppCompatTextView learningLimitSpeedClose,
      @NonNull AppCompatTextView learningLimitSpeed1,
      @NonNull AppCompatTextView learningLimitSpeed2,
      @NonNull AppCompatTextView learningLimitSpeed3, @NonNull LinearLayout learningFeatureLayout,
      @NonNull ImageView topImage, @NonNull ImageView topImageBg, @NonNull View learningFeature1,
      @NonNull View learningFeature2, @NonNull ImageView learningFeatureImg1,
      @NonNull ImageView learningFeatureImg2, @NonNull TextView learningFeatureText1,
      @NonNull TextView learningFeatureText2, @NonNull ImageView carImg) {
    this.rootView = rootView;
    this.learningSpeedLabelTv = learningSpeedLabelTv;
    this.learningMileage = learningMileage;
    this.learningTimeHour = learningTimeHour;
    this.learningTimeMinute = learningTimeMinute;
    this.learningLimitSpeedTitle = learningLimitSpeedTitle;
    this.learningSpeedValueTv = learningSpeedValueTv;
    this.learningLimitSpeedLayout = learningLimitSpeedLayout;
    this.rootLayout = rootLayout;
    this.learningLimitSpeedClose = learningLimitSpeedClose;
    this.learningLimitSpeed1 = learningLimitSpeed1;
    this.learningLimitSpeed2 = learningLimitSpeed2;
    this.learningLimitSpeed3 = learningLimitSpeed3;
    this.learningFeatureLayout = learningFeatureLayout;
    this.topImage = topImage;
    this.topImageBg = topImageBg;
    this.learningFeature1 = learningFeature1;
    this.learningFeature2 = learningFeature2;
    this.learningFeatureImg1 = learningFeatureImg1;
    this.learningFeatureImg2 = learningFeatureImg2;
    this.learningFeatureText1 = learningFeatureText1;
    this.learningFeatureText2 = learningFeatureText2;
    this.carImg = carImg;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout. The value is the same view passed
   * to bind, so it is an ancestor of every view held in the fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent. With no parent, the layout_ attributes on the layout's root
   * element have nothing to build LayoutParams from until the view is added somewhere.
   */
  @NonNull
  public static DrivingLearningMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView
   * directly.
   */
  @NonNull
  public static DrivingLearningMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot set to false returns the layout's own root view, which is what
    // bind needs. A non-null parent still supplies LayoutParams built from the root's layout_
    // attributes.
    View root = inflater.inflate(R.layout.driving_learning_main_activity, parent, false);
    if (attachToParent) {
      // The view is added after inflation, which appends it as the last child of parent. With a
      // null parent and attachToParent set to true, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingLearningMainActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup below breaks out of this block on its first null result. The block otherwise
    // ends only through the return at its end, so the code after it runs only when a view is
    // missing.
    missingId: {
      id = R.id.learningSpeedLabelTv;
      // findChildViewById searches the children of rootView and their descendants. It returns null
      // when rootView is not a ViewGroup or when no view with that id exists under it.
      TextView learningSpeedLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (learningSpeedLabelTv == null) {
        break missingId;
      }

      id = R.id.learningMileage;
      RidingDataTextView learningMileage = ViewBindings.findChildViewById(rootView, id);
      if (learningMileage == null) {
        break missingId;
      }

      id = R.id.learningTimeHour;
      RidingDataTextView learningTimeHour = ViewBindings.findChildViewById(rootView, id);
      if (learningTimeHour == null) {
        break missingId;
      }

      id = R.id.learningTimeMinute;
      RidingDataTextView learningTimeMinute = ViewBindings.findChildViewById(rootView, id);
      if (learningTimeMinute == null) {
        break missingId;
      }

      id = R.id.learningLimitSpeedTitle;
      TextView learningLimitSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (learningLimitSpeedTitle == null) {
        break missingId;
      }

      id = R.id.learningSpeedValueTv;
      TextView learningSpeedValueTv = ViewBindings.findChildViewById(rootView, id);
      if (learningSpeedValueTv == null) {
        break missingId;
      }

      id = R.id.learningLimitSpeedLayout;
      LinearLayout learningLimitSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (learningLimitSpeedLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.learningLimitSpeedClose;
      AppCompatTextView learningLimitSpeedClose = ViewBindings.findChildViewById(rootView, id);
      if (learningLimitSpeedClose == null) {
        break missingId;
      }

      id = R.id.learningLimitSpeed1;
      AppCompatTextView learningLimitSpeed1 = ViewBindings.findChildViewById(rootView, id);
      if (learningLimitSpeed1 == null) {
        break missingId;
      }

      id = R.id.learningLimitSpeed2;
      AppCompatTextView learningLimitSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (learningLimitSpeed2 == null) {
        break missingId;
      }

      id = R.id.learningLimitSpeed3;
      AppCompatTextView learningLimitSpeed3 = ViewBindings.findChildViewById(rootView, id);
      if (learningLimitSpeed3 == null) {
        break missingId;
      }

      id = R.id.learningFeatureLayout;
      LinearLayout learningFeatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (learningFeatureLayout == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.topImageBg;
      ImageView topImageBg = ViewBindings.findChildViewById(rootView, id);
      if (topImageBg == null) {
        break missingId;
      }

      id = R.id.learningFeature1;
      View learningFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (learningFeature1 == null) {
        break missingId;
      }

      id = R.id.learningFeature2;
      View learningFeature2 = ViewBindings.findChildViewById(rootView, id);
      if (learningFeature2 == null) {
        break missingId;
      }

      id = R.id.learningFeatureImg1;
      ImageView learningFeatureImg1 = ViewBindings.findChildViewById(rootView, id);
      if (learningFeatureImg1 == null) {
        break missingId;
      }

      id = R.id.learningFeatureImg2;
      ImageView learningFeatureImg2 = ViewBindings.findChildViewById(rootView, id);
      if (learningFeatureImg2 == null) {
        break missingId;
      }

      id = R.id.learningFeatureText1;
      TextView learningFeatureText1 = ViewBindings.findChildViewById(rootView, id);
      if (learningFeatureText1 == null) {
        break missingId;
      }

      id = R.id.learningFeatureText2;
      TextView learningFeatureText2 = ViewBindings.findChildViewById(rootView, id);
      if (learningFeatureText2 == null) {
        break missingId;
      }

      id = R.id.carImg;
      ImageView carImg = ViewBindings.findChildViewById(rootView, id);
      if (carImg == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null, so every field of the new
      // binding is set.
      return new DrivingLearningMainActivityBinding((LinearLayout) rootView, learningSpeedLabelTv,
          learningMileage, learningTimeHour, learningTimeMinute, learningLimitSpeedTitle,
          learningSpeedValueTv, learningLimitSpeedLayout, rootLayout, learningLimitSpeedClose,
          learningLimitSpeed1, learningLimitSpeed2, learningLimitSpeed3, learningFeatureLayout,
          topImage, topImageBg, learningFeature1, learningFeature2, learningFeatureImg1,
          learningFeatureImg2, learningFeatureText1, learningFeatureText2, carImg);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry for the
    // message. For example, a layout lacking carImg yields a name ending in id/carImg.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported. For example, if both learningMileage
    // and carImg are absent, the lookup of learningMileage breaks first and the message names
    // learningMileage alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
