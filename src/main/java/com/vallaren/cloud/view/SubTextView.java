/*
 * Draws a main text and a smaller sub text side by side, such as a value and its unit, using one
 * paint for each. initAttrs reads colors, sizes, texts and padding from XML and fills in defaults.
 * updateSize turns the texts into measuredWidth and measuredHeight, which onMeasure reports and
 * updateLayout writes into the layout params, and onDraw places the texts in the order that
 * subRight picks. The text and color setters remeasure only when a text changes and redraw only
 * when a value really changes. initAttrs and every setter keep text non-null, which the equals
 * calls rely on.
 */
package com.vallaren.cloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.vallaren.lib.widget.R;
import com.vallaren.utils.DensityUtil;
import com.vallaren.view.ViewUtils;

public class SubTextView extends View {

	protected String text;
	protected int textWidth;
	protected Paint textPaint;
	/**
	 * A color of 0 means unset: initAttrs then leaves the paint's default color.
	 */
	protected int textColor = 0;
	protected float textSize = 0;
	
	protected String subText;
	protected int subTextWidth;
	protected int subTextHeight;
	protected Paint subPaint;
	protected int subTextColor = 0;
	protected float subTextSize = 0;
	/**
	 * When true the sub text is drawn right of the main text, otherwise left of it.
	 */
	protected boolean subRight = true;
	protected int subTextPadding;
    /**
     * Extra downward shift applied only to the sub text baseline.
     */
    protected int subTextAdjustmentPaddingTop;
	
	protected int measuredWidth;
	protected int measuredHeight;
	/**
	 * Horizontal spacing in pixels, added at both outer edges and after each text's own width.
	 */
	protected int gap;
	protected int fontLeading;

	/**
	 * Size of the digit "0" at the main text size, used as a minimum so an empty or narrow text
	 * still reserves room.
	 */
	private int defaultTextHeight;
    private int defaultTextWidth;
	protected final Rect textBounds = new Rect();

	protected int textHeight;

	public SubTextView(Context context) {
		super(context);
		initAttrs(null);
	}

	public SubTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
	}

	public SubTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
	}
	
	@SuppressLint("NewApi")
	private void initAttrs(AttributeSet attrs) {

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface typeface =Typeface.DEFAULT;
		textPaint.setTypeface(typeface);
        subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setTypeface(typeface);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SubTextView);
			textColor = a.getColor(R.styleable.SubTextView_txtColor, 0);
			text = a.getString(R.styleable.SubTextView_txtString);
			textSize = a.getDimension(R.styleable.SubTextView_txtSize1, 0);

			subRight = a.getBoolean(R.styleable.SubTextView_subRight, true);
			subTextColor = a.getColor(R.styleable.SubTextView_subTextColor, 0);
			subTextSize = a.getDimension(R.styleable.SubTextView_subTextSize, 0);
			subText = a.getString(R.styleable.SubTextView_subTextString);
			subTextPadding = a.getDimensionPixelSize(R.styleable.SubTextView_subTextPadding, 0);
            subTextAdjustmentPaddingTop = a.getDimensionPixelSize(R.styleable.SubTextView_subTextAdjustmentPaddingTop, 0);
			a.recycle();
		}
		// The sub text takes the main color only when its own color was not given.
		if (subTextColor == 0 && textColor != 0) {
			subTextColor = textColor;
		}
		// When the attribute is absent or 0, the sub text defaults to 10 sp and the main text to
		// 20 sp.
		if (subTextSize == 0) {
			subTextSize = DensityUtil.spToPx(getContext(), 10);
		}
		if (textSize == 0) {
			textSize = DensityUtil.spToPx(getContext(), 20);
		}
		if (textColor != 0) {
			textPaint.setColor(textColor);
		}
		textPaint.setTextSize(textSize);
		subPaint.setTextSize(subTextSize);
		if (subTextColor != 0) {
			subPaint.setColor(subTextColor);
		}
		// Twice the display density, rounded up; for example, density 2.75 gives ceil(5.5) = 6
		// pixels.
		gap = (int) Math.ceil(getContext().getResources().getDisplayMetrics().density * 2);

		// Example: ascent -30, top -34, descent 8 and bottom 9 give a fontLeading of max(4, 1) =
		// 4.
		final Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Some fonts have a glyph that is taller than ascent. Its bounding box
		// defines the negative top value. Similarly, for bottom.
		fontLeading = Math.max(Math.abs((int) (fm.ascent - fm.top)), Math.abs((int) (fm.bottom - fm.descent)));

        // Measured once here with the initial size and typeface, so later paint changes do not
        // update these defaults.
        textPaint.getTextBounds("0", 0, 1, textBounds);
        defaultTextHeight = textBounds.height();
        defaultTextWidth = textBounds.width();

		if (text == null) {
			text = "";
		}
	}

	/**
	 * Width adds the horizontal padding, the main text width, subTextPadding, the sub text width
	 * and two gaps, each text width already holding one gap. Example: gap 6, "12" 30 wide, "km" 20
	 * wide, padding 4 give 36 + 4 + 26 + 12 = 78. Height is the vertical padding, the main text
	 * height and fontLeading twice; the sub text height is left out.
	 */
	protected void updateSize() {

        updateSubTextSize();
		if(!TextUtils.isEmpty(text)) {
		    textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textWidth = Math.max(defaultTextWidth, textBounds.width()) + gap;
            textHeight = Math.max(defaultTextHeight, textBounds.height());
		} else {
			textWidth = defaultTextWidth + gap;
			textHeight = defaultTextHeight;
		}
		measuredHeight = getPaddingBottom()+ getPaddingTop() + textHeight + fontLeading*2;
		measuredWidth = getPaddingLeft() + getPaddingRight() + textWidth + subTextPadding + subTextWidth + gap*2;
	}

    /**
     * Runs before the main text is measured because the width needs subTextWidth; an empty sub
     * text still takes one gap.
     */
    protected void updateSubTextSize() {
        if(!TextUtils.isEmpty(subText)) {
            subPaint.getTextBounds(subText, 0, subText.length(), textBounds);
            subTextWidth = textBounds.width() + gap;
            subTextHeight = textBounds.height();
        } else {
            subTextWidth = gap;
            subTextHeight = 0;
        }
    }

    /**
     * With no LayoutParams yet, only the measured fields are updated.
     */
    protected void updateLayout() {
		updateSize();
		ViewGroup.LayoutParams lp = getLayoutParams();
		if(lp != null) {
			if (lp.width != measuredWidth || lp.height != measuredHeight) {
				lp.width = measuredWidth;
				lp.height = measuredHeight;
				requestLayout();
			}
		}
	}
	
	public void setColors(@ColorInt int textColor, @ColorInt int subTextColor) {
		boolean needToDraw = false;
		if (this.textColor!=textColor) {
			this.textColor = textColor;
			textPaint.setColor(textColor);
			needToDraw = true;
		}
		if (this.subTextColor!=subTextColor) {
			this.subTextColor = subTextColor;
			subPaint.setColor(subTextColor);
			needToDraw = true;
		}
		if (needToDraw) {
			invalidate();
		}
	}
    
	/**
	 * A value with its unit as the sub text (e.g. "1234" and "km"); same as setTexts.
	 */
	public void setValueWithUnit(String value, String unit) {
		setTexts(value, unit);
	}

	/**
	 * The sub text may stay null here; TextUtils.equals treats two nulls as equal.
	 */
	public void setTexts(String text, String subText) {
		if(text == null) {
			text = "";
		}
		boolean needToUpdateLayout = false;
		boolean needToDraw = false;
		if(!this.text.equals(text)) {
			this.text = text;
			needToUpdateLayout = true;
			needToDraw = true;
		}
		if(!TextUtils.equals(this.subText, subText)) {
			this.subText = subText;
			needToUpdateLayout = true;
			needToDraw = true;
		}
		if(needToUpdateLayout) {
			updateLayout();
		}
		if(needToDraw) {
			invalidate();
		}
	}

	public void setText(String text) {
		if(text == null) {
			text = "";
		}
		if(this.text.equals(text)) {
			return;
		}
		this.text = text;
		updateLayout();
		invalidate();
	}
	/**
	 * Only the paint changes here; nothing is remeasured or redrawn.
	 */
	public void setTypeface(Typeface typeface) {
		if(textPaint.getTypeface() != typeface) {
			textPaint.setTypeface(typeface);
		}
	}

	public void setTypefaces(Typeface txtTypeface, Typeface subTypeface) {
		if(textPaint.getTypeface() != txtTypeface) {
			textPaint.setTypeface(txtTypeface);
		}
		if(subPaint.getTypeface() != subTypeface) {
			subPaint.setTypeface(subTypeface);
		}
	}
	/**
	 * The one color goes to both the main and the sub text; only a change of the main text
	 * remeasures.
	 */
	public void setTextAndColor(String text,@ColorInt int textColor) {
		if(text == null) {
			text = "";
		}
		boolean needToUpdateLayout = false;
		boolean needToDraw = false;
		if (this.textColor!=textColor) {
			this.textColor = textColor;
			textPaint.setColor(textColor);
			needToDraw = true;
		}
		
		if (this.subTextColor!=textColor) {
			this.subTextColor = textColor;
			subPaint.setColor(textColor);
			needToDraw = true;
		}
		
		if(!this.text.equals(text)) {
			this.text = text;
			needToUpdateLayout = true;
			needToDraw = true;
		}
		if(needToUpdateLayout){
			updateLayout();
		}
		if(needToDraw) {
			invalidate();
		}
	}
	
	public void setSubTextColor(@ColorInt int subTextColor) {
		if (this.subTextColor!=subTextColor) {
			this.subTextColor = subTextColor;
			subPaint.setColor(subTextColor);
			invalidate();
		}
	}
	
	public void setTextColor(@ColorInt int textColor) {
		if (this.textColor!=textColor) {
			this.textColor = textColor;
			textPaint.setColor(textColor);
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (subRight) {
			if (!TextUtils.isEmpty(text)) {
				// Text starts one gap in from the left padding, and the baseline sits textHeight
				// plus fontLeading below the top padding, so glyphs rising above ascent still fit.
				canvas.drawText(text, getPaddingLeft() + gap, getPaddingTop() + textHeight + fontLeading, textPaint);
			}
			if (!TextUtils.isEmpty(subText)) {
				// The x position follows textWidth, which already ends in a gap, plus
				// subTextPadding. The baseline uses the sub text's own height, so a shorter sub
				// text sits higher unless subTextAdjustmentPaddingTop moves it down.
				canvas.drawText(subText, getPaddingLeft() + gap + textWidth + subTextPadding, getPaddingTop() + subTextHeight + fontLeading + subTextAdjustmentPaddingTop, subPaint);
			}
		} else {
			if (!TextUtils.isEmpty(subText)) {
				// Same placement mirrored: the sub text comes first and the main text follows
				// after subTextWidth and subTextPadding.
				canvas.drawText(subText, getPaddingLeft() + gap, getPaddingTop() + subTextHeight + fontLeading + subTextAdjustmentPaddingTop, subPaint);
			}
			if (!TextUtils.isEmpty(text)) {
				canvas.drawText(text, getPaddingLeft() + gap + subTextWidth + subTextPadding, getPaddingTop() + textHeight + fontLeading, textPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		updateSize();
		
		// updateSize runs on every measure pass, and each computed size is resolved against its
		// spec through ViewUtils.
		setMeasuredDimension(ViewUtils.INSTANCE.resolveMeasureSpec(widthMeasureSpec, measuredWidth), ViewUtils.INSTANCE.resolveMeasureSpec(heightMeasureSpec, measuredHeight));
	}

	/**
	 * One color goes to both texts; this only redraws.
	 */
	public void setAllTextColor(@ColorInt int textColor) {
		boolean needToDraw = false;
		if (this.textColor!=textColor) {
			this.textColor = textColor;
			textPaint.setColor(textColor);
			needToDraw = true;
		}
		
		if (this.subTextColor!=textColor) {
			this.subTextColor = textColor;
			subPaint.setColor(textColor);
			needToDraw = true;
		}
		if(needToDraw){
			invalidate();
		}
	}

	public int getSubTextWidth() {
		return subTextWidth;
	}

	/**
	 * Unlike setTexts, a null sub text becomes "" here.
	 */
	public void setTextsAndColor(String text, String subText, @ColorInt int textColor) {
		if(text == null) {
			text = "";
		}
		if (subText == null) {
			subText = "";
		}
		boolean needToUpdateLayout = false;
		boolean needToDraw = false;
		if (this.textColor!=textColor) {
			this.textColor = textColor;
			textPaint.setColor(textColor);
			needToDraw = true;
		}
		if (this.subTextColor!=textColor) {
			this.subTextColor = textColor;
			subPaint.setColor(textColor);
			needToDraw = true;
		}
		if(!this.text.equals(text)) {
			this.text = text;
			needToUpdateLayout = true;
			needToDraw = true;
		}
		if(!TextUtils.equals(this.subText, subText)) {
			this.subText = subText;
			needToUpdateLayout = true;
			needToDraw = true;
		}
		if(needToUpdateLayout) {
			updateLayout();
		}
		if(needToDraw) {
			invalidate();
		}
	}

	/**
	 * Sets separate colors for the two texts and leaves the sub text string unchanged.
	 */
	public void setTextAndColors(String text, @ColorInt int textColor, @ColorInt int subTextColor) {
		if(text == null) {
			text = "";
		}
		boolean needToUpdateLayout = false;
		boolean needToDraw = false;
		if (this.textColor!=textColor) {
			this.textColor = textColor;
			textPaint.setColor(textColor);
			needToDraw = true;
		}
		if (this.subTextColor!=subTextColor) {
			this.subTextColor = subTextColor;
			subPaint.setColor(subTextColor);
			needToDraw = true;
		}
		if(!this.text.equals(text)) {
			this.text = text;
			needToUpdateLayout = true;
			needToDraw = true;
		}
		if(needToUpdateLayout){
			updateLayout();
		}
		if(needToDraw) {
			invalidate();
		}
	}
}
