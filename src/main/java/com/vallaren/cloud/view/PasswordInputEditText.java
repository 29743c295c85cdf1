package com.vallaren.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code entry (verification code, family password) drawn as a row of boxes, one character in
 * each. Its length is android:maxLength (6 when not set). Typing reports each change
 * (onTextChange) and, once every box is filled, the whole code (onInputOver). An error state
 * (setVerifyCodeError) draws the boxes' borders red until the code is edited.
 */
public class PasswordInputEditText extends AppCompatEditText {

    public interface PasswordInputListener {
        /** The code as it stands after an edit. */
        default void onTextChange(@Nullable String text) {
        }

        /** Every box is filled: the whole code. */
        void onInputOver(@Nullable String input);
    }

    private static final int DEFAULT_LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    private int codeLength = DEFAULT_LENGTH;
    @ColorInt
    private int codeTextColor = Color.BLACK;
    @ColorInt
    private int dstColor = Color.parseColor("#FFF4F5F7");
    @ColorInt
    private int borderColor = Color.parseColor("#FFD8DBE0");
    @ColorInt
    private int focusBorderColor = Color.parseColor("#FF333333");
    @ColorInt
    private int errorColor = Color.parseColor("#FFDF001F");
    private boolean verifyCodeError;
    @Nullable
    private PasswordInputListener listener;

    public PasswordInputEditText(Context context) {
        this(context, null);
    }

    public PasswordInputEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordInputEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            int maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);
            if (maxLength > 0) {
                codeLength = maxLength;
            }
        }
        codeTextColor = getCurrentTextColor();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setBackground(null);
        // The boxes draw the characters; the field's own text stays invisible.
        super.setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1f));
        boxPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCodeError = false;
                String text = s.toString();
                if (listener != null) {
                    listener.onTextChange(text);
                    if (text.length() == codeLength) {
                        listener.onInputOver(text);
                    }
                }
                invalidate();
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnInputOverListener(@Nullable PasswordInputListener listener) {
        this.listener = listener;
    }

    /**
     * The code typed so far.
     */
    @NonNull
    public String getInputText() {
        CharSequence text = getText();
        return text != null ? text.toString() : "";
    }

    /**
     * The number of boxes (the code's length); longer text is cut.
     */
    public void setCodeLength(int length) {
        if (length <= 0) {
            return;
        }
        codeLength = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        invalidate();
    }

    public int getCodeLength() {
        return codeLength;
    }

    /**
     * True draws the boxes' borders red (a wrong code) until the code is edited.
     */
    public void setVerifyCodeError(boolean error) {
        verifyCodeError = error;
        invalidate();
    }

    public boolean isVerifyCodeError() {
        return verifyCodeError;
    }

    /**
     * The boxes' fill colour.
     */
    public void setDstColor(@ColorInt int color) {
        dstColor = color;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // The characters are drawn in the boxes in this colour.
        codeTextColor = color;
        super.setTextColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int boxSize = (int) dp(44f);
        int gap = (int) dp(8f);
        int wantedW = codeLength * boxSize + (codeLength - 1) * gap + getPaddingLeft() + getPaddingRight();
        int wantedH = boxSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedW, widthMeasureSpec), resolveSize(wantedH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = dp(8f);
        float boxW = Math.max(1f, (contentW - gap * (codeLength - 1)) / codeLength);
        float boxH = Math.min(contentH, Math.max(boxW, contentH));
        float top = getPaddingTop() + (contentH - boxH) / 2f;
        float radius = dp(6f);
        String text = getInputText();
        textPaint.setTextSize(Math.min(boxW, boxH) * 0.5f);
        textPaint.setColor(codeTextColor);
        boxPaint.setColor(dstColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < codeLength; i++) {
            float left = getPaddingLeft() + i * (boxW + gap);
            box.set(left, top, left + boxW, top + boxH);
            canvas.drawRoundRect(box, radius, radius, boxPaint);
            if (verifyCodeError) {
                borderPaint.setColor(errorColor);
            } else if (isFocused() && i == Math.min(text.length(), codeLength - 1)) {
                borderPaint.setColor(focusBorderColor);
            } else {
                borderPaint.setColor(borderColor);
            }
            canvas.drawRoundRect(box, radius, radius, borderPaint);
            if (i < text.length()) {
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The caret always stays at the end.
        CharSequence text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
