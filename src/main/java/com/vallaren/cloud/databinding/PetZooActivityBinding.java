/*
 * Connects the pet zoo screen's layout to typed fields. inflate builds the view tree from
 * pet_zoo_activity, and bind finds each required child by id, wraps the two included sections in
 * their own binding classes, and passes everything to the private constructor. If any required
 * view is absent, bind throws a NullPointerException naming that id, so a binding that is returned
 * has every field set. The root ConstraintLayout is stored twice: as rootView for getRoot and as
 * the public mainLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pet.view.ElePetAllPreLayout;

/**
 * 宠物动物园
 */
public final class PetZooActivityBinding implements ViewBinding {

    /**
     * Holds the same object as mainLayout; kept private and reached through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ElePetAllPreLayout elePetAllPreLayout;

    @NonNull
    public final AppCompatImageView ivGetPetNew;

    @NonNull
    public final ConstraintLayout mainLayout;

    /**
     * Binding for the view found under id moreLayout, built by PetMoreLayoutBinding.bind from that
     * view.
     */
    @NonNull
    public final PetMoreLayoutBinding moreLayout;

    @NonNull
    public final RecyclerView petRecyclerView;

    /**
     * Binding for the view found under id titleLayout, built by BaseTitlebarNewBinding.bind.
     */
    @NonNull
    public final BaseTitlebarNewBinding titleLayout;

    @NonNull
    public final TextView getPetText;

    @NonNull
    public final View rvForeground;

    private PetZooActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ElePetAllPreLayout epapLayout,
                                  @NonNull AppCompatImageView ivGetPetNew, @NonNull ConstraintLayout main,
                                  @NonNull PetMoreLayoutBinding moreLayout, @NonNull RecyclerView rvPet,
                                  @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvGetPet, @NonNull View vRvForeground) {
        this.rootView = rootView;
        this.elePetAllPreLayout = epapLayout;
        this.ivGetPetNew = ivGetPetNew;
        this.mainLayout = main;
        this.moreLayout = moreLayout;
        this.petRecyclerView = rvPet;
        this.titleLayout = titleLayout;
        this.getPetText = tvGetPet;
        this.rvForeground = vRvForeground;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PetZooActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PetZooActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToParent is false lets the root's layout attributes resolve
        // against the parent's LayoutParams, and attaching is then done by hand with addView. When
        // attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.pet_zoo_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PetZooActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup stores its id in id before searching, and a null result breaks out of this
        // block to the shared throw below. The message therefore names the first missing view in
        // lookup order: if only rvPet is absent, id holds R.id.rvPet when the break runs.
        missingId:
        {
            id = R.id.epapLayout;
            ElePetAllPreLayout epapLayout = ViewBindings.findChildViewById(rootView, id);
            if (epapLayout == null) {
                break missingId;
            }

            id = R.id.ivGetPetNew;
            AppCompatImageView ivGetPetNew = ViewBindings.findChildViewById(rootView, id);
            if (ivGetPetNew == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout; this is reached
            // only after epapLayout and ivGetPetNew were found.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.moreLayout;
            View moreLayout = ViewBindings.findChildViewById(rootView, id);
            if (moreLayout == null) {
                break missingId;
            }
            // The included view must be found before its binding is built, so a missing moreLayout
            // is reported here and never reaches PetMoreLayoutBinding.bind.
            PetMoreLayoutBinding moreLayoutBinding = PetMoreLayoutBinding.bind(moreLayout);

            id = R.id.rvPet;
            RecyclerView rvPet = ViewBindings.findChildViewById(rootView, id);
            if (rvPet == null) {
                break missingId;
            }

            id = R.id.titleLayout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleLayout);

            id = R.id.tvGetPet;
            TextView getPetText = ViewBindings.findChildViewById(rootView, id);
            if (getPetText == null) {
                break missingId;
            }

            id = R.id.vRvForeground;
            View rvForeground = ViewBindings.findChildViewById(rootView, id);
            if (rvForeground == null) {
                break missingId;
            }
            // root fills both the rootView slot and the mainLayout slot.
            return new PetZooActivityBinding(root, epapLayout, ivGetPetNew, root, moreLayoutBinding,
                    rvPet, titleBar, getPetText, rvForeground);
        }
        // getResourceName returns the full "package:type/entry" form, so the example above yields
        // a name ending in "id/rvPet".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
