// Stands in for Fresco's com.facebook.drawee.view.SimpleDraweeView (com.facebook.fresco:fresco).
// The app loads every picture into these views through its Glide image loader, never through
// Fresco's pipeline, and Fresco's view needs Fresco.initialize (SoLoader's native code) before it
// can be inflated, which the JVM under Robolectric cannot load. This is an ImageView that keeps
// the layout attributes Fresco's view reads (placeholder, actual image, round as circle / corner
// radius) and loads a URI with Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.vallaren.cloud.R;

public class SimpleDraweeView extends AppCompatImageView {
    private boolean roundAsCircle;
    private float cornerRadius;
    private int placeholderRes;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
            placeholderRes = ta.getResourceId(R.styleable.SimpleDraweeView_placeholderImage, 0);
            int actual = ta.getResourceId(R.styleable.SimpleDraweeView_actualImageResource, 0);
            roundAsCircle = ta.getBoolean(R.styleable.SimpleDraweeView_roundAsCircle, false);
            cornerRadius = ta.getDimension(R.styleable.SimpleDraweeView_roundedCornerRadius, 0f);
            ta.recycle();
            if (actual != 0) {
                setImageResource(actual);
            } else if (placeholderRes != 0) {
                setImageResource(placeholderRes);
            }
        }
        applyRounding();
    }

    /** Clips the view to a circle or to rounded corners, as Fresco's rounding params would. */
    private void applyRounding() {
        if (!roundAsCircle && cornerRadius <= 0f) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getWidth();
                int h = view.getHeight();
                if (roundAsCircle) {
                    int d = Math.min(w, h);
                    outline.setOval((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2);
                } else {
                    outline.setRoundRect(0, 0, w, h, cornerRadius);
                }
            }
        });
        setClipToOutline(true);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        applyRounding();
        invalidateOutline();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        applyRounding();
        invalidateOutline();
    }

    /** Loads the picture at [uri] (null clears it to the placeholder). */
    @Override
    public void setImageURI(@Nullable Uri uri) {
        if (uri == null) {
            Glide.with(this).clear(this);
            setImageResource(placeholderRes);
            return;
        }
        Glide.with(this).load(uri).placeholder(placeholderRes).into(this);
    }

    public void setImageURI(@Nullable String uriString) {
        setImageURI(uriString == null || uriString.isEmpty() ? null : Uri.parse(uriString));
    }

    /** Fresco's call for a picture from the app's resources. */
    public void setActualImageResource(int resourceId) {
        setImageResource(resourceId);
    }
}
