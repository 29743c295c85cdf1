/*
 * Binds the screen layout R.layout.niu_image_selected_activity_new to fifteen typed view fields.
 * Creation always runs inflate, then bind, then the private constructor. The single-argument
 * inflate delegates with no parent, and the three-argument one inflates detached and optionally
 * attaches. bind checks fourteen child IDs in a fixed order and stops at the first one absent,
 * throwing with that view's resource name. The root ConstraintLayout is stored twice, as rootView
 * for getRoot and as contentLayout, so both always refer to one view.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import me.nereo.multi_image_selector.R;

public final class NiuImageSelectedActivityNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from R.id.actionBarView, an ID whose name differs from this field's name. Renaming
   * either side needs the lookup in bind kept in step.
   */
  @NonNull
  public final FrameLayout actionBarLayout;

  @NonNull
  public final ImageView allPictureIv;

  @NonNull
  public final TextView allPictureTv;

  @NonNull
  public final ImageView backIcon;

  /**
   * Typed as AppCompatTextView, so the layout's view with ID confirmBtn must be that class or a
   * subclass. Otherwise the cast in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView confirmBtn;

  @NonNull
  public final RecyclerView folderRecyclerview;

  @NonNull
  public final TextView needAllImagePermissionBtn;

  @NonNull
  public final ImageView needAllImagePermissionClose;

  @NonNull
  public final TextView needAllImagePermissionLabel;

  @NonNull
  public final LinearLayout needAllImagePermissionLayout;

  @NonNull
  public final TextView netPictureTv;

  @NonNull
  public final TextView positionTv;

  /**
   * Same object as rootView. No child lookup backs it; bind casts the root.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed only as View, so callers must cast it themselves to use any subclass methods.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final ViewPager viewpager;

  private NiuImageSelectedActivityNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionBarLayout, @NonNull ImageView allPictureIv,
      @NonNull TextView allPictureTv, @NonNull ImageView backIcon,
      @NonNull AppCompatTextView confirmBtn,
      @NonNull RecyclerView folderRecyclerview, @NonNull TextView needAllImagePermissionBtn,
      @NonNull ImageView needAllImagePermissionClose,
      @NonNull TextView needAllImagePermissionLabel,
      @NonNull LinearLayout needAllImagePermissionLayout, @NonNull TextView netPictureTv,
      @NonNull TextView positionTv, @NonNull ConstraintLayout contentLayout,
      @NonNull View statusBar, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.allPictureIv = allPictureIv;
    this.allPictureTv = allPictureTv;
    this.backIcon = backIcon;
    this.confirmBtn = confirmBtn;
    this.folderRecyclerview = folderRecyclerview;
    this.needAllImagePermissionBtn = needAllImagePermissionBtn;
    this.needAllImagePermissionClose = needAllImagePermissionClose;
    this.needAllImagePermissionLabel = needAllImagePermissionLabel;
    this.needAllImagePermissionLayout = needAllImagePermissionLayout;
    this.netPictureTv = netPictureTv;
    this.positionTv = positionTv;
    this.contentLayout = contentLayout;
    this.statusBar = statusBar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuImageSelectedActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no layout params come from a parent, and the view is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuImageSelectedActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return this layout's own root. That root
    // is what bind and the root cast need; with true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.niu_image_selected_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuImageSelectedActivityNewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when a lookup returns null and breaks out, id still
    // names that view for the message below. The checks run in field order, so only the first
    // missing view is reported even if several are absent.
    missingId: {
      id = R.id.actionBarView;
      // The generic lookup casts its result to the declared type. A view found under this ID but
      // of another class throws ClassCastException here, not the missing-view error.
      FrameLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.allPictureIv;
      ImageView allPictureIv = ViewBindings.findChildViewById(rootView, id);
      if (allPictureIv == null) {
        break missingId;
      }

      id = R.id.allPictureTv;
      TextView allPictureTv = ViewBindings.findChildViewById(rootView, id);
      if (allPictureTv == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      AppCompatTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.folderRecyclerview;
      RecyclerView folderRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (folderRecyclerview == null) {
        break missingId;
      }

      id = R.id.needAllImagePermissionBtn;
      TextView needAllImagePermissionBtn = ViewBindings.findChildViewById(rootView, id);
      if (needAllImagePermissionBtn == null) {
        break missingId;
      }

      id = R.id.needAllImagePermissionClose;
      ImageView needAllImagePermissionClose = ViewBindings.findChildViewById(rootView, id);
      if (needAllImagePermissionClose == null) {
        break missingId;
      }

      id = R.id.needAllImagePermissionLabel;
      TextView needAllImagePermissionLabel = ViewBindings.findChildViewById(rootView, id);
      if (needAllImagePermissionLabel == null) {
        break missingId;
      }

      id = R.id.needAllImagePermissionLayout;
      LinearLayout needAllImagePermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (needAllImagePermissionLayout == null) {
        break missingId;
      }

      id = R.id.netPictureTv;
      TextView netPictureTv = ViewBindings.findChildViewById(rootView, id);
      if (netPictureTv == null) {
        break missingId;
      }

      id = R.id.positionTv;
      TextView positionTv = ViewBindings.findChildViewById(rootView, id);
      if (positionTv == null) {
        break missingId;
      }

      // This root cast runs only after the twelve lookups above succeed. A layout that both lacks
      // one of those children and has a non-ConstraintLayout root therefore reports the missing ID
      // first, and only then can this cast fail.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The same rootView is passed as rootView and again, through contentLayout, as the
      // fourteenth argument. getRoot() and contentLayout therefore return the identical view.
      return new NiuImageSelectedActivityNewBinding((ConstraintLayout) rootView, actionBarLayout,
          allPictureIv, allPictureTv, backIcon, confirmBtn, folderRecyclerview,
          needAllImagePermissionBtn, needAllImagePermissionClose, needAllImagePermissionLabel,
          needAllImagePermissionLayout, netPictureTv, positionTv, contentLayout, statusBar,
          viewpager);
    }
    // Reached only through a break, with id holding the ID that failed. getResourceName gives its
    // readable name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
