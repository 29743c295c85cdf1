/*
 * Draws a single-line, auto-fitting number by painting the text itself, centring its glyph bounds
 * in the view, and can fill the text with a vertical two-colour gradient. The text bounds are
 * cached and measured again only after the text or its size changes. onTextChanged and
 * onTextSizeChange report those changes through a shared flag, which onDraw and applyGradient read
 * and clear.
 */
package com.vallaren.cloud.main.myinfo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.vallaren.log.NiuLog;
import com.vallaren.utils.DensityUtils;
import com.vallaren.view.autotextview.AutofitTextView;

public class RidingMileageTextView extends AutofitTextView {

    private TextPaint paint;
    /**
     * True when textBounds no longer match the current text or size; starts true so the first draw
     * measures.
     */
    private boolean needsMeasure = true;
    private final Rect textBounds = new Rect();

    public RidingMileageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RidingMileageTextView(Context context) {
        super(context);
        initView();
    }

    public RidingMileageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void updateTextBounds(){
        NiuLog.info("RidingMileageTextView","---createGradient---" + paint);
        // The paint is read again on every call, even when the cached bounds are reused, so
        // applyGradient and onDraw always use the view's current paint.
        paint = getPaint();
        if (paint == null || !needsMeasure) {
            return;
        }

        needsMeasure = false;
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    private void initView(){
        // Auto-fit shrinks no lower than 40, and the text stays on one line, ending in an ellipsis
        // when it still does not fit.
        setMinTextSize(40);
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
        NiuLog.info("RidingMileageTextView","---onTextSizeChange---");
        needsMeasure = true;
    }

    public void applyGradient(int startColor, int endColor, float gradientBottomAdd){
        updateTextBounds();
        // The gradient runs vertically from 15 dp down to the font's line height (descent minus
        // ascent) plus gradientBottomAdd, and CLAMP keeps the end colours beyond that span. The
        // shader stays on the paint, so later draws use it until it is replaced.
        Shader shader = new LinearGradient(0, DensityUtils.dpToPxFloat(getContext(), 15),
                 0, paint.descent() - paint.ascent() + gradientBottomAdd,
                new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        NiuLog.debug("RidingMileageTextView","---onDraw---");
        updateTextBounds();
        if (paint != null) {
            float startX = 0;
            // Centres horizontally only when the text is narrower than the view: a width of 300
            // and a text width of 100 give startX 100, while wider text starts at 0.
            if (textBounds.width() < getMeasuredWidth()) {
                startX = getMeasuredWidth() / 2.f - textBounds.width() / 2.f;
            }
            // Puts the baseline at half the view height plus half the glyph height: a height of 80
            // and a glyph height of 40 put it at 60.
            canvas.drawText(getText().toString(), startX, getMeasuredHeight() / 2.f
                    + textBounds.height() / 2.f, paint);
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        NiuLog.info("RidingMileageTextView","---onTextChanged---");
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsMeasure = true;
    }
}
