/*
 * Binds the card item layout, whose RatioConstraintLayout root carries two text views. Inflation
 * routes through bind, which resolves the children by ID and throws for the first one absent. It
 * returns a binding only when both exist.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ratio.RatioConstraintLayout;

public final class LayoutItemNiuCardBinding implements ViewBinding {
    @NonNull
    private final RatioConstraintLayout rootView;

    @NonNull
    public final TextView cardName;

    @NonNull
    public final TextView cardTitle;

    /**
     * Refers to the root itself rather than to a child; bind fills it with the same object as
     * rootView.
     */
    @NonNull
    public final RatioConstraintLayout clNiuCard;

    private LayoutItemNiuCardBinding(@NonNull RatioConstraintLayout rootView,
            @NonNull TextView cardName, @NonNull TextView cardTitle,
            @NonNull RatioConstraintLayout clNiuCard) {
        this.rootView = rootView;
        this.cardName = cardName;
        this.cardTitle = cardTitle;
        this.clNiuCard = clNiuCard;
    }

    @Override
    @NonNull
    public RatioConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutItemNiuCardBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutItemNiuCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given here for layout params only. Attaching is left to the attachToParent
        // branch, which needs parent to be non-null when the flag is true.
        View root = inflater.inflate(R.layout.layout_item_niu_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutItemNiuCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cardName;
            TextView cardName = rootView.findViewById(id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.cardTitle;
            TextView cardTitle = rootView.findViewById(id);
            if (cardTitle == null) {
                break missingId;
            }

            // No lookup guards this entry because it is the root. The cast throws
            // ClassCastException, not the missing-view exception, when the root has another type.
            RatioConstraintLayout clNiuCard = (RatioConstraintLayout) rootView;

            return new LayoutItemNiuCardBinding((RatioConstraintLayout) rootView, cardName,
                    cardTitle, clNiuCard);
        }
        // This point is reached only by a break, so id holds the ID of the first child that
        // findViewById could not locate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
