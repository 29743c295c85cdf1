package com.vallaren.cloud.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A store's star score, shown (not set by a touch): five small stars, filled to the rating in
 * tenths.
 */
public class NiuRatingBar extends AppCompatRatingBar {

    public NiuRatingBar(Context context) {
        this(context, null);
    }

    public NiuRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public NiuRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        setMax(5);
        setStepSize(0.1f);
        setIsIndicator(true);
    }

    /**
     * Ratings outside 0-5 are held at the nearest end.
     */
    @Override
    public synchronized void setRating(float rating) {
        super.setRating(Math.max(0f, Math.min(rating, getNumStars())));
    }
}
