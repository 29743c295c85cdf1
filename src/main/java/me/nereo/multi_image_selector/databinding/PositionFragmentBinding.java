/*
 * Binds the fragment layout R.layout.position_fragment, with a FrameLayout root and three
 * children, to typed fields. inflate builds the tree detached, optionally attaches it, and hands
 * it to bind. bind resolves emptyDescTv, loading and recyclerView in that order and throws
 * NullPointerException naming the first one missing.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.nereo.multi_image_selector.R;

public final class PositionFragmentBinding implements ViewBinding {
  /**
   * The layout root must be a FrameLayout. bind casts it only after the three child lookups
   * succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyDescTv;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerView;

  private PositionFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyDescTv,
      @NonNull ProgressBar loading, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyDescTv = emptyDescTv;
    this.loading = loading;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PositionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PositionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false so that inflate returns this layout's own root for bind. The parent,
    // when given, only supplies layout params until the optional addView below.
    View root = inflater.inflate(R.layout.position_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PositionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing child for the
    // message after this block.
    missingId: {
      id = R.id.emptyDescTv;
      TextView emptyDescTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyDescTv == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast runs last. A root of another class fails with ClassCastException only
      // when all three children were found.
      return new PositionFragmentBinding((FrameLayout) rootView, emptyDescTv, loading, recyclerView);
    }
    // getResourceName converts the failing ID into its readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
