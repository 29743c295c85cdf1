/*
 * Binds the zone_article_more_dialog layout, whose LinearLayout root holds several TextViews, most
 * paired with a plain View field named as its line, to final fields. Either inflate overload
 * inflates the layout and passes the root to bind, or bind is called on a root inflated elsewhere.
 * bind resolves every ID, line views and editLayout included, and builds the binding only if all
 * are found, so each field stays non-null for the life of the instance. shieldTv is the one
 * TextView with no matching line field.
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

public final class ZoneArticleMoreDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View because bind looks it up as View, so any view class in the layout is
   * accepted, but only View methods are available without a cast.
   */
  @NonNull
  public final View copyLinkLine;

  @NonNull
  public final TextView copyLinkTv;

  @NonNull
  public final View deleteLine;

  @NonNull
  public final TextView deleteTv;

  /**
   * Found by ID like the rest, so it is a different view from getRoot() unless the layout root
   * itself carries this ID.
   */
  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final View followLine;

  @NonNull
  public final TextView followTv;

  @NonNull
  public final View msgLine;

  @NonNull
  public final TextView msgTv;

  @NonNull
  public final View reportLine;

  @NonNull
  public final TextView reportTv;

  @NonNull
  public final View shareLine;

  @NonNull
  public final TextView shareTv;

  @NonNull
  public final TextView shieldTv;

  /**
   * Only bind calls this; View and TextView parameters alternate, so swapping two neighbours still
   * compiles and binds the wrong view.
   */
  private ZoneArticleMoreDialogBinding(@NonNull LinearLayout rootView, @NonNull View copyLinkLine,
      @NonNull TextView copyLinkTv, @NonNull View deleteLine, @NonNull TextView deleteTv,
      @NonNull LinearLayout editLayout, @NonNull View followLine, @NonNull TextView followTv,
      @NonNull View msgLine, @NonNull TextView msgTv, @NonNull View reportLine,
      @NonNull TextView reportTv, @NonNull View shareLine, @NonNull TextView shareTv,
      @NonNull TextView shieldTv) {
    this.rootView = rootView;
    this.copyLinkLine = copyLinkLine;
    this.copyLinkTv = copyLinkTv;
    this.deleteLine = deleteLine;
    this.deleteTv = deleteTv;
    this.editLayout = editLayout;
    this.followLine = followLine;
    this.followTv = followTv;
    this.msgLine = msgLine;
    this.msgTv = msgTv;
    this.reportLine = reportLine;
    this.reportTv = reportTv;
    this.shareLine = shareLine;
    this.shareTv = shareTv;
    this.shieldTv = shieldTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneArticleMoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneArticleMoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attachToRoot is false; if attachToParent is true
    // while parent is null, addView fails.
    View root = inflater.inflate(R.layout.zone_article_more_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneArticleMoreDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    // On any break, id holds the ID that was being looked up. For example, if followTv is missing,
    // the six lookups before it succeed and the message names followTv.
    missingId: {
      id = R.id.copyLinkLine;
      View copyLinkLine = rootView.findViewById(id);
      if (copyLinkLine == null) {
        break missingId;
      }

      id = R.id.copyLinkTv;
      TextView copyLinkTv = rootView.findViewById(id);
      if (copyLinkTv == null) {
        break missingId;
      }

      id = R.id.deleteLine;
      View deleteLine = rootView.findViewById(id);
      if (deleteLine == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = rootView.findViewById(id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.editLayout;
      LinearLayout editLayout = rootView.findViewById(id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.followLine;
      View followLine = rootView.findViewById(id);
      if (followLine == null) {
        break missingId;
      }

      id = R.id.followTv;
      TextView followTv = rootView.findViewById(id);
      if (followTv == null) {
        break missingId;
      }

      id = R.id.msgLine;
      View msgLine = rootView.findViewById(id);
      if (msgLine == null) {
        break missingId;
      }

      id = R.id.msgTv;
      TextView msgTv = rootView.findViewById(id);
      if (msgTv == null) {
        break missingId;
      }

      id = R.id.reportLine;
      View reportLine = rootView.findViewById(id);
      if (reportLine == null) {
        break missingId;
      }

      id = R.id.reportTv;
      TextView reportTv = rootView.findViewById(id);
      if (reportTv == null) {
        break missingId;
      }

      id = R.id.shareLine;
      View shareLine = rootView.findViewById(id);
      if (shareLine == null) {
        break missingId;
      }

      id = R.id.shareTv;
      TextView shareTv = rootView.findViewById(id);
      if (shareTv == null) {
        break missingId;
      }

      id = R.id.shieldTv;
      TextView shieldTv = rootView.findViewById(id);
      if (shieldTv == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException, even
      // though every lookup succeeded.
      return new ZoneArticleMoreDialogBinding((LinearLayout) rootView, copyLinkLine, copyLinkTv,
          deleteLine, deleteTv, editLayout, followLine, followTv, msgLine, msgTv, reportLine,
          reportTv, shareLine, shareTv, shieldTv);
    }
    // Converts the int ID to its resource name for the message; no binding is returned on this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
