/*
 * Wraps the personalized sound screen's view tree, whose root is a RelativeLayout, in one holder
 * of typed references. inflate builds the tree from the layout resource and hands it to bind. bind
 * finds each of the ten required children by id, including a custom card-switch layout, a tip
 * header and a nested title bar binding, and returns an instance only when all ten are present.
 * The fields are final and public, so callers read and configure these views directly. The only
 * way to change which tree they point at is to bind again.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.CardSwitchLayout;

public final class SoundPersonalizedActivityBinding implements ViewBinding {
  /**
   * Same object as rootLayout, typed as RelativeLayout so getRoot() can return the narrower type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout soundEventLL;

  /**
   * Typed as the app's CardSwitchLayout. The view under this id must be that class, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CardSwitchLayout soundFestivalCl;

  @NonNull
  public final LinearLayout soundLL;

  @NonNull
  public final LinearLayout soundQuickSettingsLayout;

  @NonNull
  public final TextView soundTipDescTv;

  @NonNull
  public final ImageView soundTipTitleIcon;

  @NonNull
  public final ConstraintLayout soundTipTitleLayout;

  @NonNull
  public final TextView soundTipTitleTv;

  /**
   * A nested binding, not a view. The title bar's own children are reached through titleLayout and
   * its root through titleLayout.getRoot().
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvEventAdd;

  /**
   * Private, so every instance comes from bind with all twelve arguments already checked for null.
   */
  private SoundPersonalizedActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull LinearLayout soundEventLL,
      @NonNull CardSwitchLayout soundFestivalCl, @NonNull LinearLayout soundLL,
      @NonNull LinearLayout soundQuickSettingsLayout, @NonNull TextView soundTipDescTv,
      @NonNull ImageView soundTipTitleIcon, @NonNull ConstraintLayout soundTipTitleLayout,
      @NonNull TextView soundTipTitleTv, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvEventAdd) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.soundEventLL = soundEventLL;
    this.soundFestivalCl = soundFestivalCl;
    this.soundLL = soundLL;
    this.soundQuickSettingsLayout = soundQuickSettingsLayout;
    this.soundTipDescTv = soundTipDescTv;
    this.soundTipTitleIcon = soundTipTitleIcon;
    this.soundTipTitleLayout = soundTipTitleLayout;
    this.soundTipTitleTv = soundTipTitleTv;
    this.titleLayout = titleLayout;
    this.tvEventAdd = tvEventAdd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root gets no LayoutParams
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build LayoutParams for it. The addView below
    // does the attaching, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sound_personalized_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The root is cast before any id is assigned. This compiles because every break follows an
    // assignment to id, so id is definitely assigned at the throw. A failed cast throws
    // ClassCastException rather than the missing-view exception.
    missingId: {
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.soundEventLL;
      // findChildViewById is generic, so the result is cast to whatever type the variable
      // declares. A view found under this id but of another class fails here at runtime.
      LinearLayout soundEventLL = ViewBindings.findChildViewById(rootView, id);
      if (soundEventLL == null) {
        break missingId;
      }

      id = R.id.soundFestivalCl;
      CardSwitchLayout soundFestivalCl = ViewBindings.findChildViewById(rootView, id);
      if (soundFestivalCl == null) {
        break missingId;
      }

      id = R.id.soundLL;
      LinearLayout soundLL = ViewBindings.findChildViewById(rootView, id);
      if (soundLL == null) {
        break missingId;
      }

      id = R.id.soundQuickSettingsLayout;
      LinearLayout soundQuickSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundQuickSettingsLayout == null) {
        break missingId;
      }

      id = R.id.soundTipDescTv;
      TextView soundTipDescTv = ViewBindings.findChildViewById(rootView, id);
      if (soundTipDescTv == null) {
        break missingId;
      }

      id = R.id.soundTipTitleIcon;
      ImageView soundTipTitleIcon = ViewBindings.findChildViewById(rootView, id);
      if (soundTipTitleIcon == null) {
        break missingId;
      }

      id = R.id.soundTipTitleLayout;
      // The tip header is a ConstraintLayout inside the RelativeLayout root. It is looked up like
      // any other child and must keep that class.
      ConstraintLayout soundTipTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundTipTitleLayout == null) {
        break missingId;
      }

      id = R.id.soundTipTitleTv;
      TextView soundTipTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (soundTipTitleTv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Wrapping happens right after the null check. A title bar that lacks its own inner views
      // therefore fails inside BaseTitlebarNewBinding.bind, before tvEventAdd is checked.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvEventAdd;
      TextView tvEventAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvEventAdd == null) {
        break missingId;
      }

      // All ten lookups have passed. rootView is passed twice, once as the private root and once
      // as rootLayout.
      return new SoundPersonalizedActivityBinding((RelativeLayout) rootView, rootLayout,
          soundEventLL, soundFestivalCl, soundLL, soundQuickSettingsLayout, soundTipDescTv,
          soundTipTitleIcon, soundTipTitleLayout, soundTipTitleTv, binding_titleLayout, tvEventAdd);
    }
    // id holds the first absent view in lookup order, for example R.id.soundLL when soundEventLL
    // and soundFestivalCl were found but soundLL was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
