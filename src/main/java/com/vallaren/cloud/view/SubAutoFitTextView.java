/*
 * Extends SubTextView so the main text shrinks to fit an available width. updateSize runs during
 * the base class's measure and layout updates. It takes the width from setAllowMaxWidth or else
 * from the parent's content width, and subtracts this view's horizontal margins. It then lowers
 * the main text size by 2 pixels at a time until the measured width fits or the minimum is
 * reached. The minimum defaults to one and a half times the sub text size, and setMinTxtSize can
 * change it.
 */
package com.vallaren.cloud.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.vallaren.utils.DensityUtil;

public class SubAutoFitTextView extends SubTextView {

	private int allowMaxWidth; //允许宽度

	/**
	 * Lower bound in pixels for the shrinking loop.
	 */
	private float minTxtSize;

	public SubAutoFitTextView(Context context) {
		super(context);
		initMinTxtSize();
	}

	public SubAutoFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMinTxtSize();
	}

	public SubAutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMinTxtSize();
	}
	private void initMinTxtSize() {
		// The base constructor has already set subTextSize here, so its 10 sp default gives a 15
		// sp minimum.
		minTxtSize = subTextSize * 3 / 2;
	}
	@Override
	protected void updateSize() {
        updateSubTextSize();
		// With no main text, only the sub text height and a placeholder one gap wide are measured.
		if (TextUtils.isEmpty(text)) {
			textWidth = gap;
			textHeight = subTextHeight;
			measuredHeight = getPaddingBottom()+ getPaddingTop() + textHeight + fontLeading*2;
			measuredWidth= getPaddingLeft() + getPaddingRight() + textWidth + subTextPadding + subTextWidth + gap*2;
		} else {
			// The parent width is read only while allowMaxWidth is unset, and once stored it is
			// kept for later calls.
			if(allowMaxWidth <= 0) {
				ViewGroup parent = (ViewGroup) getParent();
				if(parent != null && parent.getMeasuredWidth() > 0) {
					allowMaxWidth = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
				}
			}
			// When no width is known yet, for example before the parent is measured, the text is
			// measured at the current paint size without fitting.
			if(allowMaxWidth <= 0) {
				textPaint.getTextBounds(text, 0, text.length(), textBounds);
				textWidth = textBounds.width() + gap;
				textHeight = textBounds.height();
				measuredHeight = getPaddingBottom()+ getPaddingTop() + textHeight + fontLeading*2;
				measuredWidth= getPaddingLeft() + getPaddingRight() + textWidth + subTextPadding + subTextWidth + gap*2;
			} else {
			    int realMaxWidth = allowMaxWidth;
				ViewGroup.LayoutParams lp = getLayoutParams();
				if(lp instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
					realMaxWidth -= (marginLayoutParams.leftMargin + marginLayoutParams.rightMargin);
				}
				// Shrink the text size step by step until the whole content fits
				float size = textSize + 2;
				do {
					size -= 2;
					// Starting at textSize plus 2 makes the first pass use textSize itself, and
					// the second condition always lets that size through. Example: textSize 60 and
					// minimum 30 try 60, 58 … 32, then break at 30, leaving paint and measurements
					// at 32 even if still too wide; textSize stays 60, so the next call restarts
					// there.
					if (size > minTxtSize || size >= textSize - 1) {
						textPaint.setTextSize(size);
					} else {
						break;
					}
					textPaint.getTextBounds(text, 0, text.length(), textBounds);
					textWidth = textBounds.width() + gap;
					textHeight = textBounds.height();
					measuredHeight = getPaddingBottom()+ getPaddingTop() + textHeight + fontLeading*2;
					measuredWidth= getPaddingLeft() + getPaddingRight() + textWidth + subTextPadding + subTextWidth + gap*2;
				} while (measuredWidth > realMaxWidth);
			}
		}
	}

	public void setAllowMaxWidth(int pxW) {
		if(allowMaxWidth == pxW) {
			return;
		}
		allowMaxWidth = pxW;
		// updateLayout remeasures through this class's updateSize and requests layout only if the
		// size changed.
		updateLayout();
	}

	public void setMinTxtSize(float spSizeValue) {
		// Changing the minimum does not rerun the fit; it applies at the next measure or layout
		// update.
		this.minTxtSize = DensityUtil.spToPx(getContext(), spSizeValue);
	}
}
