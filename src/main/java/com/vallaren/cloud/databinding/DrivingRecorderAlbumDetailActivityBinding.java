/*
 * Binds a layout that includes a reusable operation bar, a ViewStub, a date text view and a
 * RecyclerView. bind finds the root of the included bar by id and hands it to
 * DrivingRecorderOperationLayoutBinding.bind, so the nested binding is complete before the
 * remaining views are looked up. A missing view, whether in this layout or inside the included
 * bar, ends binding with a NullPointerException that names it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.driving_recorder_album_detail_activity. Every field is non-null once bind succeeds.
 */
public final class DrivingRecorderAlbumDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a nested binding rather than a view. editLayout.getRoot() is the included view
   * with id editLayout, and the bar's tvDelete and tvDownload are reached through it.
   */
  @NonNull
  public final DrivingRecorderOperationLayoutBinding editLayout;

  /**
   * The stub is kept as found. Inflating it replaces the stub in the hierarchy, so from then on
   * this field refers to a view that is no longer attached.
   */
  @NonNull
  public final ViewStub downloadStub;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final RecyclerView rvAlbum;

  private DrivingRecorderAlbumDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull DrivingRecorderOperationLayoutBinding editLayout, @NonNull ViewStub downloadStub, @NonNull TextView tvDate,
      @NonNull RecyclerView rvAlbum) {
    this.rootView = rootView;
    this.editLayout = editLayout;
    this.downloadStub = downloadStub;
    this.tvDate = tvDate;
    this.rvAlbum = rvAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderAlbumDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderAlbumDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.driving_recorder_album_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderAlbumDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editLayout;
      // Typed as plain View because only its presence is checked here. The nested bind casts it to
      // LinearLayout.
      View editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }
      // Runs before downloadStub is looked up. A missing tvDelete or tvDownload inside the bar is
      // therefore reported, through the nested bind's own exception, ahead of any missing view
      // later in this layout.
      DrivingRecorderOperationLayoutBinding binding_editLayout = DrivingRecorderOperationLayoutBinding.bind(editLayout);

      id = R.id.downloadStub;
      ViewStub downloadStub = ViewBindings.findChildViewById(rootView, id);
      if (downloadStub == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.rvAlbum;
      RecyclerView rvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbum == null) {
        break missingId;
      }

      // The nested binding, not the raw editLayout view, is passed to the constructor.
      return new DrivingRecorderAlbumDetailActivityBinding((LinearLayout) rootView, binding_editLayout,
          downloadStub, tvDate, rvAlbum);
    }
    // id holds the last id assigned before the break. Failures inside the nested bind never reach
    // this line, because they throw directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
