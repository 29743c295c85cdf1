/*
 * Lays out a list of strings as single-line TextView labels that flow left to right and wrap to a
 * new line when the next one would pass the width. setTags copies the strings, and rebuild makes
 * one child per string, in order, styled from the current background, colour and listener fields.
 * The style setters change those fields and also restyle the children already shown, so they may
 * be called before or after setTags. onMeasure and onLayout walk the visible children with the
 * same wrap rule and spacing, so the lines that layout places are the ones that measure sized.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.vallaren.cloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags (a store's features or services) as small labels that run in lines: each line holds as many
 * as fit, then the next line starts. The labels take the set background and text colour; a tap on
 * one is reported with its position.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    /**
     * Size and padding of each label; the padding values are in dp and are converted to pixels in
     * rebuild, while the text size is applied in sp.
     */
    private static final float TAG_TEXT_SIZE_SP = 11f;
    private static final float TAG_PADDING_H_DP = 6f;
    private static final float TAG_PADDING_V_DP = 2f;
    /**
     * Gap between labels on a line and gap between lines; both are converted once, in the
     * constructor, into tagSpacing and lineSpacing.
     */
    private static final float TAG_SPACING_DP = 6f;
    private static final float LINE_SPACING_DP = 6f;

    private final List<String> tags = new ArrayList<>();
    @DrawableRes
    private int specifyBackground = R.drawable.breathe_tag_bg;
    @ColorInt
    private int tagColor = Color.parseColor("#FF7C828C");
    private final int tagSpacing;
    private final int lineSpacing;
    @Nullable
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagCloudView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tagSpacing = dp(TAG_SPACING_DP);
        lineSpacing = dp(LINE_SPACING_DP);
    }

    /**
     * The cast truncates toward zero: 2dp at a density of 2.625 gives 5.25, so 5 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows these tags (in order) in place of the ones before; null shows none.
     */
    public void setTags(@Nullable List<String> newTags) {
        // The strings are copied, so later changes to the caller's list do not reach the view; the
        // children are rebuilt even when the new list equals the old one.
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        rebuild();
    }

    public List<String> getTags() {
        // A copy, so callers cannot change the shown tags without going through setTags.
        return new ArrayList<>(tags);
    }

    /**
     * The labels' background (applies to the shown tags too).
     */
    public void setmSpecifyBackground(@DrawableRes int background) {
        specifyBackground = background;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(background);
        }
    }

    /**
     * The labels' text colour (applies to the shown tags too).
     */
    public void setmTagColor(@ColorInt int color) {
        tagColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void setOnTagClickListener(@Nullable OnTagClickListener listener) {
        onTagClickListener = listener;
        // The click listeners set in rebuild read onTagClickListener at tap time, so only the
        // clickable flag needs updating here.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(listener != null);
        }
    }

    private void rebuild() {
        removeAllViews();
        int padH = dp(TAG_PADDING_H_DP);
        int padV = dp(TAG_PADDING_V_DP);
        for (int i = 0; i < tags.size(); i++) {
            // Each label reports its index in tags as it stood when rebuild ran.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(tags.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAG_TEXT_SIZE_SP);
            tv.setTextColor(tagColor);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padH, padV, padH, padV);
            tv.setBackgroundResource(specifyBackground);
            tv.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            });
            // Must follow setOnClickListener, which makes the view clickable; with no listener,
            // the label is turned back to not clickable.
            tv.setClickable(onTagClickListener != null);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width a line never wraps. Otherwise the limit is the given size
        // minus horizontal padding; this is negative if the padding exceeds it, and then every tag
        // after the first on a line wraps.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // Children may be at most one line wide, so a long label is cut to the line width rather
        // than overflowing; with no limit they take their natural width. Math.max keeps a negative
        // line width from becoming a negative spec size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxLineWidth == Integer.MAX_VALUE ? 0 : maxLineWidth),
                maxLineWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first tag on a line is never wrapped, even when it is wider than the line.
            // Example with maxLineWidth 100 and tagSpacing 6: widths 40 and 50 give 40, then 96,
            // which fits; a third tag of 30 needs 132, so the line closes at 96 and a new line
            // starts at 30.
            int needed = lineWidth == 0 ? w : lineWidth + tagSpacing + w;
            if (lineWidth > 0 && needed > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                // A closed line adds its tallest label plus lineSpacing; no spacing is added after
                // the last line.
                totalHeight += lineHeight + lineSpacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // Closes the last line; with no visible children both widest and totalHeight stay 0,
        // leaving only padding.
        widest = Math.max(widest, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given width, AT_MOST shrinks to the widest line plus padding but not
        // past the given size, and UNSPECIFIED takes the widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure: x already includes the previous label plus tagSpacing,
            // so x + w passing maxRight matches needed passing the line width, and the labels land
            // on the lines that were measured.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            // Labels are top-aligned within a line, so a shorter label leaves space below it.
            child.layout(x, y, x + w, y + h);
            x += w + tagSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
