package com.vallaren.cloud.utils

import android.content.Context
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.widget.TextViewCompat

import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.spanny.ClickableColorSpan
import com.vallaren.utils.style.CustomTypefaceSpan

import kotlin.math.abs

object TextStyleUtils {

    @JvmField
    val instance: TextStyleUtils = this

    @JvmStatic
    fun getInstance(): TextStyleUtils = this

    /**
     * 将"{...}"标记的文本加粗，并可以设置前景色。
     * 例如，对于输入"This is {ALL CAPS}"，输出将是"This is ALL CAPS"（不包括大括号），
     * 并且文本"ALL CAPS"部分被加粗。
     *
     * @param text 需要处理的字符串，其中包含以大括号标记的文本。
     * @param color 可选参数，表示要设置的前景色。默认为0，意味着不更改颜色。
     * @return 返回处理后的SpannableString对象，其中大括号内的文本被加粗，并根据提供的color参数改变前景色。
     */
    fun styleBracedText(text: String, @ColorInt color: Int = 0): SpannableString {
        // Only the first "{" and the first "}" mark the span. Every brace is still removed from
        // the output, so any later pairs show up unstyled.
        val startIndex = text.indexOf("{")
        val spanStartIdx = startIndex
        // Minus 1 because removing the "{" moves every later character one place left, which makes
        // this the exclusive end in the stripped text. For "This is {ALL CAPS}", "{" is at 8 and
        // "}" is at 17, so 8 until 16 covers "ALL CAPS" in "This is ALL CAPS". An empty "{}" gives
        // end equal to start and is left unstyled.
        val spanEndIdx = text.indexOf("}") - 1
        val spannableString = SpannableString(text.replace("{", "").replace("}", ""))

        // 检查是否找到标记的文本，并应用加粗效果及其他属性
        if (spanStartIdx > -1 && spanEndIdx > startIndex) {
            // 设置加粗样式
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                spanStartIdx,
                spanEndIdx,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            //设置颜色
            if (color != 0) {
                // A color of 0 means the color is left unchanged, so fully transparent black can
                // never be applied here.
                spannableString.setSpan(
                    ForegroundColorSpan(
                        color
                    ),
                    spanStartIdx,
                    spanEndIdx,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString // 返回处理后的字符串
    }

    /**
     * 将"{...}"标记的文本变色。
     * 例如，对于输入"This is {ALL CAPS}"，输出将是"This is ALL CAPS"（不包括大括号），
     * 并且文本"ALL CAPS"部分被设置为指定颜色。
     *
     * @param text 需要处理的字符串，其中包含以大括号标记的文本。
     * @param color 表示要设置的前景色。
     * @return 返回处理后的SpannableString对象，其中大括号内的文本根据提供的color参数改变前景色。
     */
    fun colorBracedText(text: String, @ColorInt color: Int): SpannableString {
        val startIndex = text.indexOf("{")
        val spanStartIdx = startIndex
        // This uses the same index shift as styleBracedText: the closing index less the removed
        // "{".
        val spanEndIdx = text.indexOf("}") - 1
        val spannableString = SpannableString(text.replace("{", "").replace("}", ""))

        // 检查是否找到标记的文本，并应用颜色
        if (spanStartIdx > -1 && spanEndIdx > startIndex) {
            spannableString.setSpan(
                ForegroundColorSpan(
                    color
                ),
                spanStartIdx,
                spanEndIdx,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString // 返回处理后的字符串
    }


    /**
     * 为文本的一部分设置点击监听器和颜色，返回一个SpannableString。
     * 此方法允许在文本的特定部分添加点击事件，并设置该部分的颜色。
     *
     * @param part 要设置点击事件和染色的部分。
     * @param color 要应用于文本部分的颜色。
     * @param content 原始文本内容。
     * @param listener 点击监听器，当文本部分被点击时调用。
     * @return 修改后的SpannableString，包含指定的点击事件和颜色。
     */
    fun makeClickable(
        part: String,
        @ColorInt color: Int = ColorUtils.getColor(R.color.i_blue),
        content: String,
        listener: View.OnClickListener
    ): SpannableString {
        // 找到要设置点击事件和染色的部分在文本中的位置
        val partStart = content.indexOf(part)
        // Only the first occurrence of part becomes clickable. Later matches stay plain.
        val spannableString = SpannableString(content)
        // 如果找到了指定的部分，为其设置点击事件和颜色
        if (partStart != -1) {
            spannableString.setSpan(
                ClickableColorSpan(
                    listener,
                    color
                ),
                partStart,
                partStart + part.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }


    /**
     * 创建一个针对图像着色的滤镜
     *
     * 此函数旨在创建一个滤镜，可以根据提供的颜色对图像进行着色它允许开发者在应用场景中
     * 根据颜色对图像进行动态可见性的调整如果未提供颜色，则返回null
     *
     * @param color 可选的颜色参数，用于指定图像着色的目标颜色默认为null，表示不添加任何颜色
     * @return 返回一个ColorFilter对象，用于对图像进行着色处理
     */
    fun createTintFilter(color: Int? = null): ColorFilter? {
        // 如果未提供颜色，则直接返回null
        if (color == null || color == 0) return null
        // 使用PorterDuffColorFilter来创建着色滤镜
        return PorterDuffColorFilter(
            color, PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * 选择黑色的阴影颜色
     *
     * @param useLighter 是否使用较亮的黑色阴影颜色
     * @return 根据useLighter参数选择的颜色，如果为true，则为较亮的黑色阴影颜色，否则为较暗的黑色阴影颜色
     */
    fun pickBlackShade(useLighter: Boolean): Int {
        return if (useLighter) ColorUtils.getColor(R.color.black_20) else ColorUtils.getColor(R.color.black_80)
    }

    /**
     * 创建一个灰度颜色滤镜
     * 通过设置ColorMatrix的饱和度为0，将图像转换为灰度图像
     *
     * @return ColorFilter 返回一个ColorMatrixColorFilter对象，该对象用于将图像转换为灰度
     */
    fun createGrayscaleFilter(): ColorFilter {
        // Saturation 0 turns every pixel gray while keeping its alpha.
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        return ColorMatrixColorFilter(cm)
    }


    /**
     * 在给定的目标列表中找到与指定值最接近的项的索引。
     * @param targetList 一个包含整数的字符串列表，用于查找最接近的值。
     * @param value 可选的字符串参数，表示要查找的数值。为null或空字符串时返回0。
     * @param min 可选的整数参数，用于指定查找的最小值范围。如果不指定，则默认为列表中的第一个值。
     * @param max 可选的整数参数，用于指定查找的最大值范围。如果不指定，则默认为列表中的最后一个值。
     * @return 返回目标列表中最接近指定值的项的索引。如果输入无效或发生异常，返回0。
     */
    fun findClosestIndex(
        targetList: List<String>,
        value: String? = null,
        min: Int? = null,
        max: Int? = null
    ): Int {
        try {
            // This is checked before the list is read, so an empty value returns 0 even for an
            // empty list.
            if (value.isNullOrEmpty()) return 0  // 处理输入为null或空字符串的情况

            // When no bounds are given, the first and last entries act as the range. An empty list
            // or a non-integer entry throws, is caught, and gives 0.
            val minValue = min ?: targetList[0].toInt()  // 设置最小值，默认为列表中的第一个值
            val maxValue = max ?: targetList[targetList.size - 1].toInt()  // 设置最大值，默认为列表中的最后一个值

            // value may hold a fraction such as "24.5". List entries must parse as whole integers.
            val valueToCheck = value.toFloat()  // 将输入值转换为Float类型

            // 检查输入值是否在最小值和最大值的范围之外
            if (valueToCheck <= minValue) return 0
            // Values at or beyond either bound go straight to the first or last index without
            // scanning.
            if (valueToCheck >= maxValue) return targetList.size - 1

            var index = 0  // 初始化最接近值的索引
            // The first entry always replaces the starting index 0.
            var minimum = Float.MAX_VALUE  // 初始化最小差值

            // 遍历目标列表，找到与输入值最接近的项
            targetList.forEachIndexed { i, s ->
                val summation = abs(valueToCheck - s.toInt())  // 计算输入值与目标列表项的差值
                // Strict "<" keeps the earlier index on a tie. For example, ["10","20","30"] with
                // "25" gives differences 15, 5, 5 and returns 1.
                if (summation < minimum) {  // 如果差值小于当前最小差值，则更新最接近值的索引和最小差值
                    index = i
                    minimum = summation
                }
            }
            return index
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }



    /**
     * 获取主色调
     *
     * @return 主色调的颜色值
     */
    fun getPrimaryColor(): Int {
        return Color.parseColor("#426bf2")
    }

    /**
     * 获取错误颜色
     *
     * @return 返回错误时应使用的颜色值
     */
    fun getErrorColor(): Int {
        return Color.parseColor("#DF001F")
    }

    /**
     * 获取白色
     *
     * @return 返回白色的颜色值
     */
    fun getWhiteColor(): Int {
        return Color.parseColor("#FFFFFF")
    }


    /**
     * 找到较小部分在较大部分内容中首次出现的位置。
     *
     * @param large 较大的内容，进行搜索。
     * @param small 较小的部分，要查找的目标。
     * @param ignoreCase 是否忽略大小写，默认为false。
     * @return 如果较小部分存在于较大部分中，则返回其首次出现的位置的索引；如果不存在或任一参数为空，则返回-1。
     */
    fun indexOfPart(large: String, small: String, ignoreCase: Boolean = false): Int {
        if (large.isEmpty()) return -1
        if (small.isEmpty()) return -1
        // Empty inputs return -1 before searching. Otherwise indexOf would report 0 for an empty
        // small.
        return large.indexOf(small, 0, ignoreCase)
    }


    /**
     * 设置TextView的自动大小文本配置
     *
     * 此函数用于调整TextView的自动大小文本功能，以确保文本在给定的范围内以最合适的大小显示
     * 步进大小固定为1，单位为SP
     *
     * @param minSp 最小文本大小，单位为SP，用于定义文本最小可接受的尺寸
     * @param maxSp 最大文本大小，单位为SP，用于定义文本最大可接受的尺寸
     */
    @JvmStatic
    fun setAutoSizeText(textView: TextView, minSp: Int, maxSp: Int) {
        // A step of 1 sp lets the size change one sp at a time between minSp and maxSp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            textView, minSp, maxSp, 1, TypedValue.COMPLEX_UNIT_SP
        )
    }

    /**
     * 设置阴影颜色
     * 本函数为视图设置自定义的环境阴影色和焦点阴影色
     * 它主要在 Android Pie (API level 28) 及以上版本生效，因为这是支持自定义阴影功能的首个版本
     *
     * @param color 视图的环境阴影色和焦点阴影色
     */
    @JvmStatic
    fun setShadowColor(view: View, @ColorInt color: Int) {
        // Below API 28 this does nothing, and the default shadow colors remain.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // 设置环境阴影
            view.outlineAmbientShadowColor = color
            // 设置焦点阴影
            view.outlineSpotShadowColor = color
        }
    }

    /**
     * @param isDarkShadow true时使用black_50作为焦点阴影色，false时使用black
     */
    @JvmStatic
    fun setRoundOutline(view: View, isDarkShadow: Boolean, radius: Int) {
        // Below API 28 neither the shadow colors nor the outline provider are set. The ambient
        // shadow is made transparent so only the spot shadow, in the chosen black, is visible.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // 设置环境阴影
            view.outlineAmbientShadowColor = Color.TRANSPARENT
            // 设置焦点阴影
            view.outlineSpotShadowColor =
                ColorUtils.getColor(if (isDarkShadow) R.color.black_50 else R.color.black)
            view.outlineProvider = RoundOutlineProvider(radius)
        }
    }

    class RoundOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            val r = radius * -1
            if (view != null && outline != null) {
                // 设置圆角矩形的轮廓
                outline.setRoundRect(r, r, view.width - r, view.height, radius.toFloat())
            }
        }
    }


    /**
     * 为文本设置颜色范围。
     *
     * 此函数旨在根据指定的起始索引、结束索引和颜色，为文本的一部分设置前景色。
     * 使用 ForegroundColorSpan 来实现文本颜色的更改。这个方法的灵活性在于它允许开发者精确控制哪些文本部分需要高亮显示。
     *
     * @param originalStr 原始文本字符串。
     * @param start 需要高亮显示的文本的起始索引。
     * @param end 需要高亮显示的文本的结束索引。
     * @param color 用于文本部分的颜色值。
     * @return 带有指定颜色范围的 Spannable 字符串。
     */
    fun colorRange(
        originalStr: String,
        start: Int,
        end: Int,
        @ColorInt color: Int
    ): CharSequence {
        // When the range is rejected, the plain String comes back instead of a Spannable. Callers
        // receive a CharSequence either way.
        if (originalStr.isEmpty()) return originalStr
        if (end > originalStr.length) return originalStr
        // start must be 0 or more and end strictly greater than start, so empty ranges are never
        // spanned.
        if (start <= -1 || end <= start) return originalStr
        val builder = SpannableString(originalStr).apply {
            setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    fun boldPart(
        originalStr: String, subStr: String, caseSensitive: Boolean = false
    ): CharSequence {
        if (subStr.isEmpty()) return originalStr
        if (originalStr.isEmpty()) return originalStr
        // Only the first match is bolded.
        val index = originalStr.indexOf(subStr, 0, ignoreCase = caseSensitive)
        if (index == -1) return originalStr
        return boldRange(originalStr, index, index + subStr.length)
    }

    /**
     * 将给定字符串中的特定部分加粗。
     *
     * 此函数允许对字符串中的任何部分加粗，通过指定开始索引和结束索引。
     * 它使用 StyleSpan 来实现，而不影响原始字符串。
     *
     * @param start 子字符串开始的索引（包括该索引处的字符）。
     * @param end 子字符串结束的索引（不包括该索引处的字符）。
     * @return 包含加粗文本的 Spannable 对象。
     */
    fun boldRange(
        originalStr: String, start: Int, end: Int
    ): CharSequence {
        if (originalStr.isEmpty()) return originalStr
        if (start <= -1 || end <= start) return originalStr
        val spannable = SpannableString(originalStr).apply {
            setSpan(
                StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * 使用指定的颜色为给定字符串中首次出现的子字符串着色。
     *
     * 此函数接受一个子字符串和一个颜色。它会根据传入的颜色参数，
     * 将字符串中第一个匹配该子字符串的文本部分染色。如果字符串中不存在该子字符串，
     * 或者子字符串为空，则返回原始字符串而不作任何修改。
     *
     * @param originalStr 要在其中寻找并着色子字符串的原始字符串。
     * @param subStr String，要在原始字符串中搜索并着色的子字符串。
     * @param caseSensitive 为true时搜索忽略大小写。
     * @param color Int，要应用于子字符串的颜色。
     * @return CharSequence，返回的可能是原始字符串，如果子字符串存在，则为染色后的版本。
     */
    fun colorPart(
        originalStr: String, subStr: String, caseSensitive: Boolean = false, @ColorInt color: Int
    ): CharSequence {
        // An empty subStr is rejected because indexOf would match it at index 0.
        if (subStr.isEmpty()) return originalStr
        // 检查原始字符串是否为空，如果为空，直接返回原始字符串。
        if (originalStr.isEmpty()) return originalStr
        // 在原始字符串中搜索子字符串，并允许忽略大小写。
        val index = originalStr.indexOf(subStr, 0, ignoreCase = caseSensitive)

        // 如果未找到子字符串，则返回原始字符串。
        if (index == -1) return originalStr
        // 调用colorRange来实际执行颜色设置操作。
        return colorRange(originalStr, index, index + subStr.length, color)
    }

    /**
     * 使用指定的字体对给定字符串中的特定部分进行样式设定。
     *
     * 此函数允许你在字符串的任意位置设置字体样式，通过指定起始和结束索引。
     * 它使用 CustomTypefaceSpan 类来改变指定范围内文本的字体。
     *
     * @param start 选择字符串的开始索引（包括该索引处的字符）。
     * @param end 选择字符串的结束索引（不包括该索引处的字符）。
     * @param typeface 要应用于选定部分的字体。
     * @return 包含新字体样式的 Spannable 对象。
     */
    fun setTypefaceRange(
        originalStr: String, start: Int, end: Int, typeface: Typeface
    ): CharSequence {
        if (originalStr.isEmpty()) return originalStr
        if (end > originalStr.length) return originalStr
        if (end <= start) return originalStr
        val spannable = SpannableString(originalStr).apply {
            // With INCLUSIVE_EXCLUSIVE, text later inserted at start in an editable copy takes the
            // typeface. Text inserted at end does not.
            setSpan(
                CustomTypefaceSpan(typeface),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /**
     * 根据系统 SDK 版本获取存储权限的使用情况。
     *
     * 此函数用于检查设备当前的系统版本，并根据不同的版本检查存储权限的可用性。
     *
     * @param context 用于获取系统服务和资源的上下文。
     * @return 返回一个布尔值，指示是否有足够的权限访问设备存储。
     *         在 Android Q 及以上的设备上，此函数直接返回 true。
     */
    fun isStoragePermitted(context: Context): Boolean {
        // Below Android Q, permission is checked through DeviceUtils. From Q on, true is returned
        // without any check.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DeviceUtils.hasStoragePermission(context)
        } else {
            true
        }
    }

    /**
     * 将字符串转换为HTML格式的CharSequence。
     * 此函数旨在将使用HTML标记编写的字符串转换为带有样式的文本显示。
     *
     * @param text 包含HTML标记的字符串。
     * @return 返回处理后的CharSequence，其中HTML标记已被正确解析。
     */
    fun fromHtml2(text: String?): CharSequence {
        // 检查输入文本是否为空或长度为0，如果是，则返回空字符串。
        if (text.isNullOrEmpty()) return ""
        // 使用Html.fromHtml方法将HTML格式的文本转换为CharSequence。
        return Html.fromHtml(text)
    }

    /**
     * 获取灰色文本颜色
     *
     * @return 返回灰色文本颜色的颜色值
     */
    fun getGrayTextColor(): Int {
        return Color.parseColor("#FF7c828c")
    }

    /**
     * 获取深色文本的颜色
     *
     * @return 深色文本颜色的整数值
     */
    fun getDarkTextColor(): Int {
        return Color.parseColor("#FF2c2d2e")
    }

    /**
     * scale is relative to the surrounding text size, so 1.5f draws the range at 150%.
     */
    fun scaleRange(originalStr: String, start: Int, end: Int, scale: Float): CharSequence {
        if (originalStr.isEmpty()) return originalStr
        if (end > originalStr.length) return originalStr
        if (end <= start) return originalStr
        val spannable = SpannableString(originalStr).apply {
            setSpan(
                RelativeSizeSpan(scale), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /** The rounded shadow outline of a button; same as [setRoundOutline]. */
    @JvmStatic
    fun applyButtonStyle(view: View, isDarkShadow: Boolean, radius: Int) = setRoundOutline(view, isDarkShadow, radius)

    /** The main colour, as a property. */
    @get:JvmName("primaryColorValue")
    val primaryColor: Int
        get() = getPrimaryColor()

    /** The index of the list entry nearest to [value]; same as [findClosestIndex]. */
    fun findIndex(targetList: List<String>, value: Any?): Int = findClosestIndex(targetList, value?.toString())

    /** The whole text in bold. */
    fun boldText(text: String?): CharSequence {
        val value = text ?: ""
        val spannable = SpannableString(value)
        spannable.setSpan(android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, value.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /** [part] of [text] in the main colour, clickable. */
    fun makeClickable(part: String, text: String, listener: (View) -> Unit): SpannableString =
        makeClickable(part, ColorUtils.getColor(R.color.i_blue), text, View.OnClickListener { listener(it) })
}
