/*
 * Loads font resources through ResourcesCompat, routing the din_2014_bold_italic resource to a
 * shared cache held by a weak reference so repeated calls can reuse one Typeface. getTypeface and
 * loadFont only delegate, to the cached path and to getFont.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.vallaren.res.R;

import java.lang.ref.WeakReference;

/**
 * 读取字体
 *
 */
public class FontLoader {

    /**
     * The weak reference lets the Typeface be garbage-collected once nothing else holds it; the
     * next call then loads it from resources again.
     */
    private static WeakReference<Typeface> cachedDinBoldItalic;

    /**
     * 根据 {@code fontResId} 加载对应字体，din_2014_bold_italic 使用缓存
     *
     * @param context 上下文
     * @param fontResId 字体资源编号
     * @return 对应字体实例
     */
    @Nullable
    public static Typeface getFont(@NonNull Context context, @FontRes int fontResId) {
        if (fontResId == R.font.din_2014_bold_italic) {
            return getDinBoldItalicFont(context);
        }
        return ResourcesCompat.getFont(context, fontResId);
    }

    @Nullable
    public static Typeface getDinBoldItalicFont(@NonNull Context context) {
        if (cachedDinBoldItalic != null) {
            Typeface typeface = cachedDinBoldItalic.get();
            if (typeface != null) {
                return typeface;
            }
        }
        Typeface typeface = ResourcesCompat.getFont(context, R.font.din_2014_bold_italic);
        // A null load is not cached, so a later call tries the resource again.
        if (typeface != null) {
            cachedDinBoldItalic = new WeakReference<>(typeface);
        }
        return typeface;
    }

    /** The app's number font, din_2014_bold_italic. */
    @Nullable
    public static Typeface getTypeface(@NonNull Context context) {
        return getDinBoldItalicFont(context);
    }

    @Nullable
    public static Typeface loadFont(@NonNull Context context, @FontRes int fontResId) {
        return getFont(context, fontResId);
    }
}
