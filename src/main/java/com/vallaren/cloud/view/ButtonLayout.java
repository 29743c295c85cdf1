/*
 * A clickable settings-style row that inflates common_button_layout into itself and keeps the left
 * text, right text, right icon and bottom line it finds there. XML attributes are read once, in
 * initAttributes, during construction. After that, callers restyle the row through chained setters
 * or the exposed child views. The useDefaultIcon flag links the icon setters to setLightMode:
 * while it is true, setLightMode swaps the icon between the light and dark arrows, and while it is
 * false a custom icon is left alone. Every constructor runs initAttributes, so the child fields
 * are set before any setter can run.
 */
package com.vallaren.cloud.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.CommonUtils;
import com.vallaren.utils.DensityUtil;

/**
 * 系统按钮布局
 * <p>
 * 包含一个左边文字，一个右边文字，和一个向右的图标
 */
public class ButtonLayout extends RelativeLayout {
    /**
     * 左边的文字
     */
    private TextView leftTextView;
    /**
     * 右边的文字
     */
    private TextView rightTextView;
    /**
     * 右边的图标
     */
    private ImageView rightIcon;
    /**
     * 底部的线
     */
    private View bottomLine;
    /**
     * 是否使用默认的图标
     */
    private boolean useDefaultIcon = true;

    /**
     * A row created in code has no attributes, so initAttributes only sets the default arrow and
     * leaves the padding unchanged.
     */
    public ButtonLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public ButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Inflates the children, then applies each styled attribute in a fixed order. Later steps read
     * values set by earlier ones, so reordering changes the results; the text-size fallback and
     * the right-margin override both depend on this order.
     */
    @SuppressLint("NewApi")
    private void initAttributes(@Nullable AttributeSet attrs) {
        setClickable(true); // 使其响应事件
        int defaultPadding = DensityUtil.dpToPx(getContext(), 16.0F);
        // Inflating with this as parent attaches the children to the row and returns the row
        // itself, so the findViewById calls search the inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.common_button_layout, this);
        leftTextView = root.findViewById(R.id.left_txt);
        rightTextView = root.findViewById(R.id.right_txt);
        rightIcon = root.findViewById(R.id.right_icon);
        bottomLine = root.findViewById(R.id.bottom_line);

        // Without attributes, the method stops before the padding, text, color and bottom-line
        // steps, which leaves the layout file's own values in place.
        if (null == attrs) {
            rightIcon.setImageResource(R.drawable.ic_arrow_right);
            return;
        }
        // 再设置 左右padding
        setPadding(defaultPadding, getPaddingTop(), defaultPadding, getPaddingBottom());

        // The styled array is released by recycle at the end. The early return above happens
        // before the array is obtained, so that path has nothing to release.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonLayout);
        int padding = defaultPadding;
        // Index 4 gives one padding for both sides, but only when it resolves to more than zero;
        // otherwise the 16dp default stays.
        if (ta.hasValue(4)) {
            int temp = ta.getDimensionPixelSize(4, -1);
            if (temp > 0) {
                padding = temp;
            }
        }
        // Each side falls back to the shared value, not to the other side. For example, with index
        // 4 at 20px and only index 6 set, to 8px, left is 8 and right is 20.
        int paddingLeft = padding, paddingRight = padding;
        if (ta.hasValue(6)) {
            paddingLeft = ta.getDimensionPixelSize(6, padding);
        }
        if (ta.hasValue(14)) {
            paddingRight = ta.getDimensionPixelSize(14, paddingLeft);
        }
        setPadding(paddingLeft, getPaddingTop(), paddingRight, getPaddingBottom());

        boolean isLeftSpChanged = false;
        boolean isRightSpChanged = false;
        // Both sizes start from the inflated views in pixels, and every size below is also in
        // pixels, which is why setTextSize uses COMPLEX_UNIT_PX.
        float textSize = leftTextView.getTextSize();
        float textSizeRight = rightTextView.getTextSize();
        // Index 5 sets both sides when it is positive, and indexes 10 and 19 then override one
        // side each. For example, with index 5 at 30px and index 10 at 40px, the left text gets 40
        // and the right text gets 30.
        if (ta.hasValue(5)) {
            int temp = ta.getDimensionPixelSize(5, -1);
            if (temp > 0) {
                isLeftSpChanged = true;
                isRightSpChanged = true;
                textSize = temp;
                textSizeRight = temp;
            }
        }
        if (ta.hasValue(10)) {
            isLeftSpChanged = true;
            textSize = ta.getDimensionPixelSize(10, (int) textSize);
        }
        // The fallback for the right size is the left size as computed so far, not textSizeRight.
        if (ta.hasValue(19)) {
            isRightSpChanged = true;
            textSizeRight = ta.getDimensionPixelSize(19, (int) textSize);
        }
        // Sizes are written only when an attribute changed them, so untouched views keep the size
        // from the layout file.
        if (isLeftSpChanged) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (isRightSpChanged) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRight);
        }

        // Max lines are applied only when the attribute is set. The 1 and 3 in the reads are only
        // fallbacks for those reads.
        if (ta.hasValue(9)) {
            int leftMaxLines = ta.getInteger(9, 1);
            leftTextView.setMaxLines(leftMaxLines);
        }
        if (ta.hasValue(18)) {
            int rightMaxLines = ta.getInteger(18, 3);
            rightTextView.setMaxLines(rightMaxLines);
        }

        // Texts and the hint are applied only when given; otherwise the layout file's text stays.
        String leftText = ta.getString(7);
        if (null != leftText) {
            leftTextView.setText(leftText);
        }
        String rightText = ta.getString(15);
        if (null != rightText) {
            rightTextView.setText(rightText);
        }
        String rightHint = ta.getString(11);
        if (null != rightHint) {
            rightTextView.setHint(rightHint);
        }
        // A custom icon clears useDefaultIcon so that setLightMode will not replace it. Otherwise
        // the light arrow is set and the flag stays true.
        Drawable icon = ta.getDrawable(12);
        if (null != icon) {
            useDefaultIcon = false;
            rightIcon.setImageDrawable(icon);
        } else {
            rightIcon.setImageResource(R.drawable.ic_arrow_right);
        }

        // The icon is visible by default, and hiding it zeroes the right text's right margin.
        // Index 17 is applied afterwards and overrides that margin whether or not the icon shows.
        boolean rightIconVisible = ta.getBoolean(13, true);
        rightIcon.setVisibility(rightIconVisible ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightTextView.getLayoutParams();
        if (!rightIconVisible) {
            lp.rightMargin = 0;
        }
        if (ta.hasValue(17)) {
            lp.rightMargin = ta.getDimensionPixelSize(17, 0);
        }

        // Colors are read as resource ids and resolved through CommonUtils. An attribute that is
        // not a color resource reference falls back to the default color resource.
        int leftTextColor = ta.getResourceId(8, R.color.light_text_color);
        leftTextView.setTextColor(CommonUtils.getColor(getContext(), leftTextColor));

        int rightTextColor = ta.getResourceId(16, R.color.main_grey_txt_color);
        rightTextView.setTextColor(CommonUtils.getColor(getContext(), rightTextColor));

        // The bottom line is hidden unless index 3 is true. Its margins from indexes 1 and 2 are
        // set even while it is hidden, so they still apply if it is shown later.
        boolean bottomLineVisible = ta.getBoolean(3, false);
        bottomLine.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
        if (ta.hasValue(1)) {
            ViewGroup.MarginLayoutParams blp = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
            blp.leftMargin = ta.getDimensionPixelSize(1, 0);
        }
        if (ta.hasValue(2)) {
            ViewGroup.MarginLayoutParams blp = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
            blp.rightMargin = ta.getDimensionPixelSize(2, 0);
        }
        int bottomLineColor = ta.getResourceId(0, R.color.color_FFF3F3F3);
        bottomLine.setBackgroundColor(CommonUtils.getColor(getContext(), bottomLineColor));

        ta.recycle();
    }

    /**
     * 设置左边标题文字
     */
    public ButtonLayout setLeftText(CharSequence text) {
        // Returns this so calls can be chained, like the other setters that return ButtonLayout.
        leftTextView.setText(text);
        return this;
    }

    /**
     * 设置左边标题文字
     */
    public ButtonLayout setLeftText(@StringRes int textResId) {
        leftTextView.setText(textResId);
        return this;
    }

    /**
     * 设置左边标题文字包装高度
     */
    public void setWrapHeight(){
        // Does nothing while the row has no layout params, such as before it is added to a parent.
        // Otherwise it makes the row wrap its content in height and allows the left text two
        // lines.
        ViewGroup.LayoutParams params = getLayoutParams();
        if(null == params){
            return;
        }
        params.height =   ViewGroup.LayoutParams.WRAP_CONTENT;
        setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTextView.setMaxLines(2);
    }

    /**
     * 获取底部线
     */
    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * 获取左边标题文字控件
     */
    public TextView getLeftTextView() {
        return leftTextView;
    }

    /**
     * 获取右边图片
     */
    public ImageView getRightIcon() {
        // The getters return the live child views, and changing the icon through them leaves
        // useDefaultIcon as it was, so setLightMode may still overwrite that icon.
        return rightIcon;
    }

    /**
     * 获取右边内容文字控件
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * 清除右边图片（设为透明）
     */
    public ButtonLayout resetRightIcon() {
        // Leaves a transparent image but marks the icon as default, so the next setLightMode call
        // brings back the light or dark arrow.
        useDefaultIcon = true;
        rightIcon.setImageResource(R.color.transparent);
        return this;
    }

    /**
     * 设置右边图片
     */
    public ButtonLayout setRightIconRes(@DrawableRes int iconRes) {
        // useDefaultIcon becomes false, so a later setLightMode keeps this icon.
        useDefaultIcon = false;
        rightIcon.setImageResource(iconRes);
        return this;
    }

    /**
     * 设置右边图片
     */
    public ButtonLayout setRightIcon(Drawable icon) {
        // A later setLightMode overwrites this drawable.
        useDefaultIcon = true;
        rightIcon.setImageDrawable(icon);
        return this;
    }

    /**
     * 设置左文字字体颜色值
     */
    public ButtonLayout setLeftTextColor(@ColorInt int colorValue) {
        leftTextView.setTextColor(colorValue);
        return this;
    }

    /**
     * 设置左文字字体颜色值
     */
    public ButtonLayout setLeftTextColorRes(@ColorRes int colorRes) {
        // Resolves the color resource through CommonUtils against this view's context, as
        // initAttributes does.
        leftTextView.setTextColor(CommonUtils.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * 设置右边文字
     */
    public ButtonLayout setRightText(CharSequence result) {
        rightTextView.setText(result);
        return this;
    }


    /**
     * 设置右边文字
     */
    public ButtonLayout setRightText(@StringRes int textResId) {
        rightTextView.setText(textResId);
        return this;
    }

    /**
     * 设置右边文字字体颜色值
     */
    public ButtonLayout setRightTextColor(@ColorInt int colorValue) {
        rightTextView.setTextColor(colorValue);
        return this;
    }

    /**
     * 设置右边文字字体颜色值
     */
    public ButtonLayout setRightTextColorRes(@ColorRes int colorRes) {
        rightTextView.setTextColor(CommonUtils.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * 隐藏右边文字
     */
    public void hideRightText() {
        // Hides the right text, lifts the left text's width cap and gives the left text the right
        // text's right margin. The left text can then span the space the right text used.
        CommonUtils.setVisibilityIfChanged(rightTextView, View.GONE);
        leftTextView.setMaxWidth(Integer.MAX_VALUE);
        ViewGroup.MarginLayoutParams leftLayoutParams = (ViewGroup.MarginLayoutParams) leftTextView.getLayoutParams();
        ViewGroup.MarginLayoutParams rightLayoutParams = (ViewGroup.MarginLayoutParams) rightTextView.getLayoutParams();
        leftLayoutParams.rightMargin = rightLayoutParams.rightMargin;
    }

    /**
     * 设置浅色|深色模式
     */
    public void setLightMode(boolean isLight) {
        // Only the left text and the bottom line are recolored; the right text keeps its color in
        // both modes.
        leftTextView.setTextColor(CommonUtils.getColor(getContext(), isLight ? R.color.light_text_color : R.color.dark_text_color));
        bottomLine.setBackgroundColor(CommonUtils.getColor(getContext(), isLight ? R.color.color_FFF3F3F3 : R.color.app_bg_dark));
        if (useDefaultIcon) {
            rightIcon.setImageResource(isLight ? R.drawable.ic_arrow_right : R.drawable.ic_arrow_right_dark);
        }
    }

    /** The value shown on the right. */
    public void setValueText(CharSequence text) {
        // Same effect as setRightText(CharSequence), but it does not return this.
        rightTextView.setText(text);
    }

    /** The arrow (or other icon) shown on the right. */
    public void setArrowDrawable(android.graphics.drawable.Drawable drawable) {
        // Does not change useDefaultIcon, so whether setLightMode later replaces this drawable
        // depends on whichever call last set the flag.
        rightIcon.setImageDrawable(drawable);
    }

    /**
     * 设置右箭头状态
     */
    public void setRightIconVisible(boolean visible) {
        // The 16dp margin matches the default padding in initAttributes. Turning the icon back on
        // replaces any margin set from index 17 with that value.
        rightIcon.setVisibility(visible ? VISIBLE : GONE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightTextView.getLayoutParams();
        lp.rightMargin = visible ? DensityUtil.dpToPx(getContext(), 16.0F) : 0;
    }

    /**
     * 右侧值跟随左侧title同行展示（横向布局）
     */
    public void layoutRightTextInline() {
        // Lets the left text fill the space up to the right text. Removing the right text's
        // RIGHT_OF rule keeps the two views from depending on each other in a cycle, which
        // RelativeLayout cannot resolve.
        leftTextView.setMaxWidth(Integer.MAX_VALUE);
        LayoutParams leftParams = (LayoutParams) leftTextView.getLayoutParams();
        leftParams.width = LayoutParams.MATCH_PARENT;
        leftParams.addRule(RelativeLayout.LEFT_OF, rightTextView.getId());
        // The right value is limited to one line so it stays on the same row as the title.
        rightTextView.setMaxLines(1);
        LayoutParams rightParams = (LayoutParams) rightTextView.getLayoutParams();
        rightParams.width = LayoutParams.WRAP_CONTENT;
        rightParams.removeRule(RelativeLayout.RIGHT_OF);
    }
}
