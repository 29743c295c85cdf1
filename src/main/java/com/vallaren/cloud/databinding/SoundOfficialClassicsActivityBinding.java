/*
 * Wraps the official classics sound screen's view tree in one holder of typed references. It
 * exposes an empty-state text view, a linear container, a scroll view and a V2 title bar binding.
 * inflate builds the tree from the layout resource and passes its root to bind. bind checks each
 * required child by id and fails on the first one that is absent, so a returned instance always
 * holds non-null views.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SoundOfficialClassicsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final LinearLayout llOfficialVoice;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView soundOfficialScrollView;

  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  /**
   * Only bind reaches this constructor, after every lookup has succeeded.
   */
  private SoundOfficialClassicsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTv, @NonNull LinearLayout llOfficialVoice,
      @NonNull ConstraintLayout rootLayout, @NonNull ScrollView soundOfficialScrollView,
      @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.llOfficialVoice = llOfficialVoice;
    this.rootLayout = rootLayout;
    this.soundOfficialScrollView = soundOfficialScrollView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundOfficialClassicsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place getRoot() somewhere,
    // for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundOfficialClassicsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets LayoutParams match the parent while the
    // addView below does the attaching. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.sound_official_classics_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundOfficialClassicsActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and goes to the throw. id still holds
    // the last id assigned, which is the view that was not found.
    missingId: {
      id = R.id.emptyTv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.llOfficialVoice;
      LinearLayout llOfficialVoice = ViewBindings.findChildViewById(rootView, id);
      if (llOfficialVoice == null) {
        break missingId;
      }

      // rootLayout is the root view cast, not a child lookup, so it and getRoot() return the same
      // object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.soundOfficialScrollView;
      ScrollView soundOfficialScrollView = ViewBindings.findChildViewById(rootView, id);
      if (soundOfficialScrollView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The title bar uses the V2 binding type. The view with id titleLayout must therefore match
      // what BaseTitlebarV2Binding.bind expects.
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      return new SoundOfficialClassicsActivityBinding((ConstraintLayout) rootView, emptyTv,
          llOfficialVoice, rootLayout, soundOfficialScrollView, binding_titleLayout);
    }
    // The lookups run in a fixed order, so when several views are absent only the first, emptyTv
    // before llOfficialVoice and so on, appears in this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
