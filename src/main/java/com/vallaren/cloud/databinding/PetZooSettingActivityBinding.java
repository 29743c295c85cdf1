/*
 * Binds the pet zoo settings layout. inflate builds pet_zoo_setting_activity, and bind looks up
 * the card switch and the title bar and wraps the title bar in BaseTitlebarNewBinding. It returns
 * a binding whose root also serves as mainLayout. If either view is missing, bind throws a
 * NullPointerException naming its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.CardSwitchLayout;

/**
 * 宠物动物园设置
 */
public final class PetZooSettingActivityBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardSwitchLayout homeSwitchLayout;

    /**
     * Same ConstraintLayout instance as rootView.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final BaseTitlebarNewBinding titleLayout;

    private PetZooSettingActivityBinding(@NonNull ConstraintLayout rootView, @NonNull CardSwitchLayout cslHome,
                                         @NonNull ConstraintLayout main, @NonNull BaseTitlebarNewBinding titleLayout) {
        this.rootView = rootView;
        this.homeSwitchLayout = cslHome;
        this.mainLayout = main;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PetZooSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PetZooSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters even when the view is not attached. With
        // attachToParent true, a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.pet_zoo_setting_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PetZooSettingActivityBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A failed lookup breaks here with id still set to the view that was not found, for
        // example R.id.titleLayout when the switch exists but the title bar does not.
        missingId:
        {
            id = R.id.cslHome;
            CardSwitchLayout cslHome = ViewBindings.findChildViewById(rootView, id);
            if (cslHome == null) {
                break missingId;
            }

            // The cast runs after cslHome is found, so a missing switch is reported before a wrong
            // root type would raise ClassCastException.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.titleLayout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }
            BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleLayout);

            // root is passed twice, filling both rootView and mainLayout.
            return new PetZooSettingActivityBinding(root, cslHome, root, titleBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
