/*
 * Binds the car_link_setting_sound_activity layout, a RelativeLayout root, to typed fields. These
 * cover a save card and text, switch cards, two RectSeekBars with their min and max icons, a
 * ConstraintLayout Group, a RecyclerView, text and image views and an included title bar. inflate
 * produces the view tree and hands it to bind. bind looks up each id in a fixed order and stops at
 * the first missing one with a NullPointerException that names it. The root is also exposed as
 * contentRoot, and the title bar is wrapped in its own BaseTitlebarNewBinding. Because the
 * constructor is private, every field of a built instance points into the same tree that getRoot
 * returns.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBar;
import com.vallaren.cloud.view.CardSwitchLayout;

/**
 * <p>{@link ViewBinding} for {@link /car_link_setting_sound_activity.xml}</p>
 */
public final class CarLinkSettingSoundActivityBinding implements ViewBinding {
    /**
     * <p>The root view of the layout.</p>
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * <p>{@code @+id/carLinkSaveRl}</p>
     */
    @NonNull
    public final CardView carLinkSaveRl;

    /**
     * <p>{@code @+id/carLinkSaveTv}</p>
     */
    @NonNull
    public final TextView carLinkSaveTv;

    /**
     * <p>{@code @+id/clSoundDrive}</p>
     */
    @NonNull
    public final ConstraintLayout clSoundDrive;

    /**
     * <p>{@code @+id/cslSoundDrive}</p>
     */
    @NonNull
    public final CardSwitchLayout cslSoundDrive;

    /**
     * <p>The root {@link RelativeLayout}, exposed under its own field.</p>
     */
    @NonNull
    public final RelativeLayout contentRoot;

    /**
     * <p>{@code @+id/soundAudioCl}</p>
     */
    @NonNull
    public final CardSwitchLayout soundAudioCl;

    /**
     * <p>{@code @+id/soundCl}</p>
     */
    @NonNull
    public final ConstraintLayout soundCl;

    /**
     * <p>{@code @+id/soundDriveGroup}</p>
     */
    @NonNull
    public final Group soundDriveGroup;

    /**
     * <p>{@code @+id/soundDriveMaxIv}</p>
     */
    @NonNull
    public final ImageView soundDriveMaxIv;

    /**
     * <p>{@code @+id/soundDriveMinIv}</p>
     */
    @NonNull
    public final ImageView soundDriveMinIv;

    /**
     * <p>{@code @+id/soundDriveSeekBar}</p>
     */
    @NonNull
    public final RectSeekBar soundDriveSeekBar;

    /**
     * <p>{@code @+id/soundHintTitle}</p>
     */
    @NonNull
    public final TextView soundHintTitle;

    /**
     * <p>{@code @+id/soundHintTv}</p>
     */
    @NonNull
    public final TextView soundHintTv;

    /**
     * <p>{@code @+id/soundIconIv}</p>
     */
    @NonNull
    public final ImageView soundIconIv;

    /**
     * <p>{@code @+id/soundMaxIv}</p>
     */
    @NonNull
    public final ImageView soundMaxIv;

    /**
     * <p>{@code @+id/soundMinIv}</p>
     */
    @NonNull
    public final ImageView soundMinIv;

    /**
     * <p>{@code @+id/soundPersonalizedCl}</p>
     */
    @NonNull
    public final CardSwitchLayout soundPersonalizedCl;

    /**
     * <p>{@code @+id/soundRl}</p>
     */
    @NonNull
    public final RelativeLayout soundRl;

    /**
     * <p>{@code @+id/soundRv}</p>
     */
    @NonNull
    public final RecyclerView soundRv;

    /**
     * <p>{@code @+id/soundSeekBar}</p>
     */
    @NonNull
    public final RectSeekBar soundSeekBar;

    /**
     * <p>{@code @+id/starThemeSoundLayout}</p>
     */
    @NonNull
    public final LinearLayout starThemeSoundLayout;

    /**
     * <p>{@code @+id/titleLayout}</p>
     */
    @NonNull
    public final BaseTitlebarNewBinding titleLayout;

    /**
     * <p>{@code @+id/tvSound}</p>
     */
    @NonNull
    public final TextView tvSound;

    /**
     * The parameter order must match the argument order in bind exactly. Several parameters share
     * a type, so a swap still compiles but puts views in the wrong fields.
     */
    private CarLinkSettingSoundActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView carLinkSaveRl, @NonNull TextView carLinkSaveTv,
            @NonNull ConstraintLayout clSoundDrive, @NonNull CardSwitchLayout cslSoundDrive,
            @NonNull RelativeLayout contentRoot, @NonNull CardSwitchLayout soundAudioCl,
            @NonNull ConstraintLayout soundCl, @NonNull Group soundDriveGroup,
            @NonNull ImageView soundDriveMaxIv, @NonNull ImageView soundDriveMinIv,
            @NonNull RectSeekBar soundDriveSeekBar, @NonNull TextView soundHintTitle,
            @NonNull TextView soundHintTv, @NonNull ImageView soundIconIv,
            @NonNull ImageView soundMaxIv, @NonNull ImageView soundMinIv,
            @NonNull CardSwitchLayout soundPersonalizedCl, @NonNull RelativeLayout soundRl,
            @NonNull RecyclerView soundRv, @NonNull RectSeekBar soundSeekBar,
            @NonNull LinearLayout starThemeSoundLayout, @NonNull BaseTitlebarNewBinding titleLayout,
            @NonNull TextView tvSound) {
        this.rootView = rootView;
        this.carLinkSaveRl = carLinkSaveRl;
        this.carLinkSaveTv = carLinkSaveTv;
        this.clSoundDrive = clSoundDrive;
        this.cslSoundDrive = cslSoundDrive;
        this.contentRoot = contentRoot;
        this.soundAudioCl = soundAudioCl;
        this.soundCl = soundCl;
        this.soundDriveGroup = soundDriveGroup;
        this.soundDriveMaxIv = soundDriveMaxIv;
        this.soundDriveMinIv = soundDriveMinIv;
        this.soundDriveSeekBar = soundDriveSeekBar;
        this.soundHintTitle = soundHintTitle;
        this.soundHintTv = soundHintTv;
        this.soundIconIv = soundIconIv;
        this.soundMaxIv = soundMaxIv;
        this.soundMinIv = soundMinIv;
        this.soundPersonalizedCl = soundPersonalizedCl;
        this.soundRl = soundRl;
        this.soundRv = soundRv;
        this.soundSeekBar = soundSeekBar;
        this.starThemeSoundLayout = starThemeSoundLayout;
        this.titleLayout = titleLayout;
        this.tvSound = tvSound;
    }

    /**
     * Returns the RelativeLayout that was bound, the same object as contentRoot.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the root has no parent layout params until
     * it is placed.
     */
    @NonNull
    public static CarLinkSettingSoundActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarLinkSettingSoundActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater receives the parent only to build layout params; attaching is done by
        // addView when asked. That call throws if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.car_link_setting_sound_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each child is found by id under rootView, and the results are kept so later code reads
     * fields instead of searching again.
     */
    @NonNull
    public static CarLinkSettingSoundActivityBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives a single exit for every failed lookup. id always holds the most
        // recently searched id, which is the one reported if that search returns null.
        missingId: {
            id = R.id.carLinkSaveRl;
            CardView carLinkSaveRl = ViewBindings.findChildViewById(rootView, id);
            if (carLinkSaveRl == null) {
                break missingId;
            }

            id = R.id.carLinkSaveTv;
            TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
            if (carLinkSaveTv == null) {
                break missingId;
            }

            id = R.id.clSoundDrive;
            ConstraintLayout clSoundDrive = ViewBindings.findChildViewById(rootView, id);
            if (clSoundDrive == null) {
                break missingId;
            }

            id = R.id.cslSoundDrive;
            CardSwitchLayout cslSoundDrive = ViewBindings.findChildViewById(rootView, id);
            if (cslSoundDrive == null) {
                break missingId;
            }

            // contentRoot is the root itself, taken by a cast with no lookup. It is ordered
            // between the cslSoundDrive and soundAudioCl lookups, so a root of the wrong type
            // throws a ClassCastException before soundAudioCl is searched.
            RelativeLayout contentRoot = (RelativeLayout) rootView;

            id = R.id.soundAudioCl;
            CardSwitchLayout soundAudioCl = ViewBindings.findChildViewById(rootView, id);
            if (soundAudioCl == null) {
                break missingId;
            }

            id = R.id.soundCl;
            ConstraintLayout soundCl = ViewBindings.findChildViewById(rootView, id);
            if (soundCl == null) {
                break missingId;
            }

            // A ConstraintLayout Group is found by id like any other view, and a missing one fails
            // binding the same way.
            id = R.id.soundDriveGroup;
            Group soundDriveGroup = ViewBindings.findChildViewById(rootView, id);
            if (soundDriveGroup == null) {
                break missingId;
            }

            id = R.id.soundDriveMaxIv;
            ImageView soundDriveMaxIv = ViewBindings.findChildViewById(rootView, id);
            if (soundDriveMaxIv == null) {
                break missingId;
            }

            id = R.id.soundDriveMinIv;
            ImageView soundDriveMinIv = ViewBindings.findChildViewById(rootView, id);
            if (soundDriveMinIv == null) {
                break missingId;
            }

            id = R.id.soundDriveSeekBar;
            RectSeekBar soundDriveSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (soundDriveSeekBar == null) {
                break missingId;
            }

            id = R.id.soundHintTitle;
            TextView soundHintTitle = ViewBindings.findChildViewById(rootView, id);
            if (soundHintTitle == null) {
                break missingId;
            }

            id = R.id.soundHintTv;
            TextView soundHintTv = ViewBindings.findChildViewById(rootView, id);
            if (soundHintTv == null) {
                break missingId;
            }

            id = R.id.soundIconIv;
            ImageView soundIconIv = ViewBindings.findChildViewById(rootView, id);
            if (soundIconIv == null) {
                break missingId;
            }

            id = R.id.soundMaxIv;
            ImageView soundMaxIv = ViewBindings.findChildViewById(rootView, id);
            if (soundMaxIv == null) {
                break missingId;
            }

            id = R.id.soundMinIv;
            ImageView soundMinIv = ViewBindings.findChildViewById(rootView, id);
            if (soundMinIv == null) {
                break missingId;
            }

            id = R.id.soundPersonalizedCl;
            CardSwitchLayout soundPersonalizedCl = ViewBindings.findChildViewById(rootView, id);
            if (soundPersonalizedCl == null) {
                break missingId;
            }

            id = R.id.soundRl;
            RelativeLayout soundRl = ViewBindings.findChildViewById(rootView, id);
            if (soundRl == null) {
                break missingId;
            }

            id = R.id.soundRv;
            RecyclerView soundRv = ViewBindings.findChildViewById(rootView, id);
            if (soundRv == null) {
                break missingId;
            }

            id = R.id.soundSeekBar;
            RectSeekBar soundSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (soundSeekBar == null) {
                break missingId;
            }

            id = R.id.starThemeSoundLayout;
            LinearLayout starThemeSoundLayout = ViewBindings.findChildViewById(rootView, id);
            if (starThemeSoundLayout == null) {
                break missingId;
            }

            // The included title bar is found first as a plain View so that its own binding class
            // can wrap it.
            id = R.id.titleLayout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            // This runs before the tvSound lookup. If tvSound turns out to be missing, the title
            // bar binding has already been created and is dropped. If BaseTitlebarNewBinding.bind
            // throws, its exception leaves this method directly instead of reaching the missing-id
            // message below.
            BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

            // tvSound is the last required child. Only when it is found does control reach the
            // constructor.
            id = R.id.tvSound;
            TextView tvSound = ViewBindings.findChildViewById(rootView, id);
            if (tvSound == null) {
                break missingId;
            }

            // The cast rootView and contentRoot are the same object, passed in both root
            // positions.
            return new CarLinkSettingSoundActivityBinding((RelativeLayout) rootView, carLinkSaveRl,
                    carLinkSaveTv, clSoundDrive, cslSoundDrive, contentRoot, soundAudioCl, soundCl,
                    soundDriveGroup, soundDriveMaxIv, soundDriveMinIv, soundDriveSeekBar,
                    soundHintTitle, soundHintTv, soundIconIv, soundMaxIv, soundMinIv,
                    soundPersonalizedCl, soundRl, soundRv, soundSeekBar, starThemeSoundLayout,
                    binding_titleLayout, tvSound);
        }
        // Reached only by a break. For example, if soundRv is missing, the lookups for
        // soundSeekBar, starThemeSoundLayout, the title bar and tvSound are skipped, and the
        // message names soundRv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
