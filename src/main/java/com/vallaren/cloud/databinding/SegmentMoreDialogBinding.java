/*
 * Binds the segment dialog layout, whose root is a FrameLayout holding a close icon, a header row
 * of column titles, a label and a RecyclerView. inflate creates the tree and hands the root to
 * bind. bind resolves eight children by id and then builds the binding, so every public field is
 * non-null once construction succeeds. The root is exposed twice, as the private rootView returned
 * by getRoot and as the public rootFrame. A missing child ends bind with a NullPointerException
 * that names the resource, and no binding is returned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SegmentMoreDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSegmentClose;

  @NonNull
  public final LinearLayout llSegmentRvTitle;

  /**
   * Refers to the same object as rootView, since bind casts the root itself into this field rather
   * than searching for a child.
   */
  @NonNull
  public final FrameLayout rootFrame;

  /**
   * Only the view is bound here; an adapter and layout manager must be set on it elsewhere before
   * it shows rows.
   */
  @NonNull
  public final RecyclerView rvSegment;

  @NonNull
  public final TextView tvSegmentDurationTitle;

  @NonNull
  public final TextView tvSegmentLabel;

  @NonNull
  public final TextView tvSegmentMileageTitle;

  @NonNull
  public final TextView tvSegmentNumTitle;

  @NonNull
  public final TextView tvSegmentSpeedTitle;

  private SegmentMoreDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSegmentClose,
      @NonNull LinearLayout llSegmentRvTitle, @NonNull FrameLayout rootFrame,
      @NonNull RecyclerView rvSegment, @NonNull TextView tvSegmentDurationTitle,
      @NonNull TextView tvSegmentLabel, @NonNull TextView tvSegmentMileageTitle,
      @NonNull TextView tvSegmentNumTitle, @NonNull TextView tvSegmentSpeedTitle) {
    this.rootView = rootView;
    this.ivSegmentClose = ivSegmentClose;
    this.llSegmentRvTitle = llSegmentRvTitle;
    this.rootFrame = rootFrame;
    this.rvSegment = rvSegment;
    this.tvSegmentDurationTitle = tvSegmentDurationTitle;
    this.tvSegmentLabel = tvSegmentLabel;
    this.tvSegmentMileageTitle = tvSegmentMileageTitle;
    this.tvSegmentNumTitle = tvSegmentNumTitle;
    this.tvSegmentSpeedTitle = tvSegmentSpeedTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent. The caller receives a root that is in no
    // view hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflating, so the returned root is always the layout's
    // own FrameLayout. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.segment_more_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentMoreDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path with a single break,
    // while id keeps the id of the view being looked up at that moment.
    missingId: {
      id = R.id.ivSegmentClose;
      // findChildViewById returns a generic type fixed by the assignment, so a view under this id
      // of a class other than ImageView fails with ClassCastException rather than null.
      ImageView ivSegmentClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSegmentClose == null) {
        break missingId;
      }

      id = R.id.llSegmentRvTitle;
      LinearLayout llSegmentRvTitle = ViewBindings.findChildViewById(rootView, id);
      if (llSegmentRvTitle == null) {
        break missingId;
      }

      // The cast sits after two lookups, so a missing ivSegmentClose or llSegmentRvTitle is
      // reported before a root of the wrong class raises ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.rvSegment;
      RecyclerView rvSegment = ViewBindings.findChildViewById(rootView, id);
      if (rvSegment == null) {
        break missingId;
      }

      id = R.id.tvSegmentDurationTitle;
      TextView tvSegmentDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentDurationTitle == null) {
        break missingId;
      }

      id = R.id.tvSegmentLabel;
      TextView tvSegmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentLabel == null) {
        break missingId;
      }

      id = R.id.tvSegmentMileageTitle;
      TextView tvSegmentMileageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentMileageTitle == null) {
        break missingId;
      }

      id = R.id.tvSegmentNumTitle;
      TextView tvSegmentNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentNumTitle == null) {
        break missingId;
      }

      id = R.id.tvSegmentSpeedTitle;
      TextView tvSegmentSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSegmentSpeedTitle == null) {
        break missingId;
      }

      return new SegmentMoreDialogBinding((FrameLayout) rootView, ivSegmentClose, llSegmentRvTitle,
          rootFrame, rvSegment, tvSegmentDurationTitle, tvSegmentLabel, tvSegmentMileageTitle,
          tvSegmentNumTitle, tvSegmentSpeedTitle);
    }
    // getResourceName turns the numeric id into a readable name in the form package:id/entry, so
    // the message identifies which of the eight lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
