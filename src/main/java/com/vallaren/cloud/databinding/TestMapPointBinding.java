/*
 * Binds a layout that has a title bar include and a single map point text view under a
 * RelativeLayout root. bind finds map_point and title by id, wraps the title view in its own
 * binding, and reuses the root as contentView. A missing child aborts with a NullPointerException
 * naming its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class TestMapPointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final TextView mapPointView;

  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Parameter order differs from field order: the text view comes second and the content layout
   * third, so callers must pass mapPoint before rootContentView.
   */
  private TestMapPointBinding(@NonNull RelativeLayout rootView, @NonNull TextView mapPoint,
      @NonNull RelativeLayout rootContentView, @NonNull BaseTitlebarNewBinding title) {
    this.rootView = rootView;
    this.contentView = rootContentView;
    this.mapPointView = mapPoint;
    this.titleLayout = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestMapPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestMapPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.test_map_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestMapPointBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.map_point;
      TextView mapPoint = ViewBindings.findChildViewById(rootView, id);
      if (mapPoint == null) {
        break missingId;
      }

      // This cast runs before the title lookup, so a root that is not a RelativeLayout throws
      // ClassCastException even when title is also absent.
      RelativeLayout rootContentView = (RelativeLayout) rootView;

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      return new TestMapPointBinding((RelativeLayout) rootView, mapPoint, rootContentView,
          binding_title);
    }
    // If map_point is absent, id still holds its value and the message names it. title is never
    // checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
