package com.vallaren.cloud.dialog.multiple;

import android.graphics.Typeface;

import androidx.annotation.ColorRes;

import org.jetbrains.annotations.Nullable;

/**
 * Style setters for a dialog builder. Each returns T, which is declared nullable, so chained calls
 * must allow for null.
 */
public interface DialogStyleBuilder<T> {

    /**
     * 设置可取消
     *
     * @param cancelAble 可取消
     */
    @Nullable
    T setCancelable(boolean cancelAble);


    /**
     * 设置Gravity
     */
    @Nullable
    T setGravity(int gravity);

    /**
     * 设置自动消失
     *
     * @param autoDismiss 自动消失
     */
    @Nullable
    T setAutoDismiss(boolean autoDismiss);

    /**
     * 设置字体
     *
     * @param typeface 字体
     */
    @Nullable
    T setTypeface(@Nullable Typeface typeface);

    /**
     * Takes a color resource id, not a packed color value.
     */
    @Nullable
    T setTextColorRes(@ColorRes int selected);

    @Nullable
    T setTextSize(float textSize);

    @Nullable
    T setLineSpacing(float lineSpacing);

    /**
     * 设置背景色
     *
     * @param selected 颜色id
     */
    @Nullable
    T setBackgroundColorRes(@ColorRes int selected);

    /**
     * 设置最大高度
     *
     * @param selected 像素
     */
    @Nullable
    T setMaxHeight(int selected);

    /**
     * 设置padding
     *
     * @param padding 像素
     */
    @Nullable
    T setPadding(int padding);

    /**
     * 设置margin
     *
     * @param selected 像素
     */
    @Nullable
    T setMargin(int selected);


    /**
     * 设置title的字体
     *
     * @param typeface 字体
     */
    @Nullable
    T setTitleTypeface(@Nullable Typeface typeface);
}
