/*
 * Binds car_unbnd_notes_activity, whose root must be a LinearLayout, to four TextView fields.
 * inflate creates the layout detached, adds it to the parent on request and passes it to bind.
 * bind checks the four ids through nested ifs. Each level stores its id in i before the lookup, so
 * the throw at the end names whichever lookup returned null first.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarUnbndNotesActivityBinding implements ViewBinding {
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView descTv;
    @NonNull
    public final TextView nextTv;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView unbindNoteTv;

    /**
     * Private so that only bind, after all four lookups succeed, can create an instance.
     */
    private CarUnbndNotesActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTv, @NonNull TextView descTv, @NonNull TextView nextTv, @NonNull TextView unbindNoteTv) {
        this.rootView = rootView;
        this.cancelTv = cancelTv;
        this.descTv = descTv;
        this.nextTv = nextTv;
        this.unbindNoteTv = unbindNoteTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CarUnbndNotesActivityBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent and false leave the root unattached and without parent layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CarUnbndNotesActivityBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed only for layout params; attachment happens, if asked for, through
        // addView below.
        View root = layoutInflater.inflate(R.layout.car_unbnd_notes_activity, viewGroup, false);
        // attachToParent true needs a non-null viewGroup, because addView is called on it
        // directly.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CarUnbndNotesActivityBinding bind(@NonNull View view) {
        // i starts as the first id and each nested level overwrites it before its own lookup, e.g.
        // a missing nextTv leaves i set to R.id.nextTv.
        int i = R.id.cancelTv;
        TextView cancelTv = (TextView) ViewBindings.findChildViewById(view, R.id.cancelTv);
        if (cancelTv != null) {
            i = R.id.descTv;
            TextView descTv = (TextView) ViewBindings.findChildViewById(view, R.id.descTv);
            if (descTv != null) {
                i = R.id.nextTv;
                TextView nextTv = (TextView) ViewBindings.findChildViewById(view, R.id.nextTv);
                if (nextTv != null) {
                    i = R.id.unbindNoteTv;
                    TextView unbindNoteTv = (TextView) ViewBindings.findChildViewById(view, R.id.unbindNoteTv);
                    if (unbindNoteTv != null) {
                        // The cast comes after all four lookups, so a root that is not a
                        // LinearLayout throws ClassCastException only when every child was found.
                        return new CarUnbndNotesActivityBinding((LinearLayout) view, cancelTv, descTv, nextTv, unbindNoteTv);
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
