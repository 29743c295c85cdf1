/*
 * Maps a widget type string and a brand value to the layout, provider class, component and action
 * each widget variant needs, and answers size questions about placed widgets. For brands other
 * than the dedicated one, the choice of layout, the preview size and the large or tall flags
 * depend on span sizes read from WidgetShareStore. Those sizes exist only after
 * WidgetShareStore.saveWidgetSize has run, so every size-based method falls back to defaults while
 * the stored width or height is zero. getSpanCount turns a pixel size into a span count that can
 * later be saved there.
 */
package com.vallaren.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.RemoteViews

import com.vallaren.appwidget.widget.AppWidgetInfoAndMap
import com.vallaren.appwidget.widget.AppWidgetInfoAndMapComm
import com.vallaren.appwidget.widget.AppWidgetInfoLarge
import com.vallaren.appwidget.widget.AppWidgetInfoLargeComm
import com.vallaren.appwidget.widget.AppWidgetInfoSmall
import com.vallaren.appwidget.widget.AppWidgetInfoSmallComm
import com.vallaren.appwidget.widget.AppWidgetMapLarge
import com.vallaren.appwidget.widget.AppWidgetMapLargeComm
import com.vallaren.appwidget.widget.AppWidgetMapSmall
import com.vallaren.appwidget.widget.AppWidgetMapSmallComm
import com.vallaren.log.NiuLog
import com.vallaren.utils.DeviceSettingsHelper

object WidgetLayoutHelper {

    private val TAG = WidgetLayoutHelper::class.java.simpleName

    /**
     * The dedicated brand gets fixed layouts, with separate pad or foldable variants for the three
     * info types. Other brands get a layout chosen from the stored span size, and each type's
     * default resource is passed in. Any unknown type uses the small info layout.
     */
    fun createRemoteViews(
        context: Context,
        widgetType: String,
        brandType: String,
        widgetId: Int
    ): RemoteViews {
        val layoutId = when (widgetType) {
            "2x2" -> {
                if (brandType == "honor") {
                    if (BatteryIconDrawer.isPadOrFold(context)) {
                        R.layout.app_widget_info_small_pad
                    } else {
                        R.layout.app_widget_info_small
                    }
                } else {
                    getInfoCommLayoutRes(widgetType, R.layout.app_widget_info_comm_2x2, widgetId)
                }
            }

            "4x2" -> {
                if (brandType == "honor") {
                    if (BatteryIconDrawer.isPadOrFold(context)) {
                        R.layout.app_widget_info_large_pad
                    } else {
                        R.layout.app_widget_info_large
                    }
                } else {
                    getInfoCommLayoutRes(widgetType, R.layout.app_widget_info_comm_4x2, widgetId)
                }
            }

            "4x4" -> {
                if (brandType == "honor") {
                    if (BatteryIconDrawer.isPadOrFold(context)) {
                        R.layout.app_widget_info_and_map_pad
                    } else {
                        R.layout.app_widget_info_and_map
                    }
                } else {
                    getInfoMapCommLayoutRes(widgetType, R.layout.app_widget_info_map_comm_4x4, widgetId)
                }
            }

            "2x2MAP" -> {
                if (brandType == "honor") {
                    R.layout.app_widget_map_small
                } else {
                    getMapCommLayoutRes(widgetType, R.layout.app_widget_map_comm_2x2, widgetId)
                }
            }

            "4x2MAP" -> {
                if (brandType == "honor") {
                    R.layout.app_widget_map_large
                } else {
                    getMapCommLayoutRes(widgetType, R.layout.app_widget_map_comm_4x2, widgetId)
                }
            }

            else -> R.layout.app_widget_info_small
        }
        return RemoteViews(context.packageName, layoutId)
    }

    fun getInfoCommLayoutRes(widgetType: String, defaultRes: Int, widgetId: Int): Int {
        // Index 0 is the stored width span and index 1 is the height span; both are 0 when no size
        // was saved for this type and id.
        val widgetSize = WidgetShareStore.getWidgetSize(widgetType, widgetId)
        val spanX = widgetSize[0]
        val spanY = widgetSize[1]
        NiuLog.info(TAG, "getInfoCommLayoutRes $widgetType $spanX $spanY $widgetId")
        // With no stored size the caller's default is used, for example the 4x2 layout when the
        // type is "4x2".
        if (spanX == 0 || spanY == 0) {
            return defaultRes
        }
        // Cases are tried in order, so spanX 5 with spanY 5 gets the 4x4 layout and spanY 7 gets
        // 4x6. Any spanX below 3, or spanX 3 with spanY 1, falls to 2x2.
        return when {
            spanX == 3 && spanY >= 2 -> R.layout.app_widget_info_comm_3x2
            spanX >= 4 && spanY == 2 -> R.layout.app_widget_info_comm_4x2
            spanX >= 4 && spanY == 3 -> R.layout.app_widget_info_comm_4x3
            spanX >= 4 && spanY >= 4 && spanY < 6 -> R.layout.app_widget_info_comm_4x4
            spanX >= 4 && spanY >= 4 -> R.layout.app_widget_info_comm_4x6
            else -> R.layout.app_widget_info_comm_2x2
        }
    }

    fun getInfoMapCommLayoutRes(widgetType: String, defaultRes: Int, widgetId: Int): Int {
        val widgetSize = WidgetShareStore.getWidgetSize(widgetType, widgetId)
        val spanX = widgetSize[0]
        val spanY = widgetSize[1]
        NiuLog.info(TAG, "getInfoMapCommLayoutRes $widgetType $spanX $spanY")
        // There is no zero-size guard here: a missing size (0,0) meets the first case and gives
        // the 4x4 layout. The default is returned only for sizes such as 5x5, which match neither
        // case.
        return when {
            spanX <= 4 && spanY <= 4 -> R.layout.app_widget_info_map_comm_4x4
            spanX >= 4 && spanY >= 6 -> R.layout.app_widget_info_map_comm_4x6
            else -> defaultRes
        }
    }

    // Without a stored size the layout follows the widget type; defaultRes is not consulted.
    fun getMapCommLayoutRes(widgetType: String, defaultRes: Int, widgetId: Int): Int {
        val widgetSize = WidgetShareStore.getWidgetSize(widgetType, widgetId)
        val spanX = widgetSize[0]
        val spanY = widgetSize[1]
        NiuLog.info(TAG, "getMapCommLayoutRes $widgetType $spanX $spanY $widgetId")
        if (spanX != 0 && spanY != 0) {
            // The same span buckets as the info layouts, except that heights 3 to 5 all share the
            // 4x3 map layout.
            return when {
                spanX == 3 && spanY >= 2 -> R.layout.app_widget_map_comm_3x2
                spanX >= 4 && spanY == 2 -> R.layout.app_widget_map_comm_4x2
                spanX >= 4 && spanY >= 3 && spanY < 6 -> R.layout.app_widget_map_comm_4x3
                spanX >= 4 && spanY >= 6 -> R.layout.app_widget_map_comm_4x6
                else -> R.layout.app_widget_map_comm_2x2
            }
        }
        return if (widgetType == "4x2MAP") {
            R.layout.app_widget_map_comm_4x2
        } else {
            R.layout.app_widget_map_comm_2x2
        }
    }

    fun createWidgetIntent(context: Context, widgetType: String, brandType: String): Intent {
        return when (widgetType) {
            "2x2" -> {
                val cls = if (brandType == "honor") AppWidgetInfoSmall::class.java else AppWidgetInfoSmallComm::class.java
                Intent(context, cls)
            }
            "4x2" -> {
                val cls = if (brandType == "honor") AppWidgetInfoLarge::class.java else AppWidgetInfoLargeComm::class.java
                Intent(context, cls)
            }
            "4x4" -> {
                val cls = if (brandType == "honor") AppWidgetInfoAndMap::class.java else AppWidgetInfoAndMapComm::class.java
                Intent(context, cls)
            }
            "2x2MAP" -> {
                val cls = if (brandType == "honor") AppWidgetMapSmall::class.java else AppWidgetMapSmallComm::class.java
                Intent(context, cls)
            }
            "4x2MAP" -> {
                val cls = if (brandType == "honor") AppWidgetMapLarge::class.java else AppWidgetMapLargeComm::class.java
                Intent(context, cls)
            }
            else -> Intent(context, AppWidgetInfoSmall::class.java)
        }
    }


    /**
     * Decodes one shared background drawable and crops it to the aspect ratio that calcWidgetSize
     * gives for this widget's stored span size.
     */
    fun createPreviewBitmap(context: Context, widgetType: String, widgetId: Int): Bitmap {
        val bg = BitmapFactory.decodeResource(
            context.resources,
            R.drawable.icon_app_widget_map_info_map
        )
        val widgetSize = WidgetShareStore.getWidgetSize(widgetType, widgetId)
        val (cw, ch) = calcWidgetSize(
            widgetSize[0],
            widgetSize[1],
            widgetType
        )
        return BatteryIconDrawer.cropToAspect(bg, cw, ch)
    }

    /**
     * Returns a width and height in pixels used only for their ratio when cropping the preview.
     * The span buckets follow the ones in getMapCommLayoutRes.
     */
    fun calcWidgetSize(spanX: Int, spanY: Int, widgetType: String): Pair<Int, Int> {
        var bmpW: Int
        var bmpH: Int

        bmpW = when {
            spanX == 3 && spanY >= 2 -> 450 // 3x2, 3x3
            spanX >= 4 && spanY == 2 -> 600 // 4x2
            spanX >= 4 && spanY >= 3 && spanY < 6 -> 600 // 4x3, 4x4, 4x5
            spanX >= 4 && spanY >= 6 -> 600 // 4x6
            else -> 300 // 2x2
        }
        bmpH = when {
            spanX == 3 && spanY >= 2 -> 300 // 3x2, 3x3
            spanX >= 4 && spanY == 2 -> 300 // 4x2
            spanX >= 4 && spanY >= 3 && spanY < 6 -> 450 // 4x3, 4x4, 4x5
            spanX >= 4 && spanY >= 6 -> 900 // 4x6
            else -> 300 // 2x2
        }

        // With no stored size, every type except "4x2MAP" keeps the 300x300 fallback from the else
        // branches.
        if (spanX == 0 || spanY == 0) {
            when (widgetType) {
                "4x2MAP" -> {
                    bmpW = 600
                    bmpH = 300
                }
            }
        }

        // The "4x4" type overrides the buckets. Up to 4x4 spans, including a missing size, it
        // gives 600x393 (150 * 2.62 truncated). At 4x6 and above it gives 600x712 (150 * 4.75
        // truncated). Other sizes, such as 5x5, keep the bucket values.
        if (widgetType == "4x4") {
            if (spanX <= 4 && spanY <= 4) {
                bmpW = 150 * 4
                bmpH = (150 * 2.62).toInt()
            } else if (spanX >= 4 && spanY >= 6) {
                bmpW = 600
                bmpH = (150 * 4.75).toInt()
            }
        }

        return Pair(bmpW, bmpH)
    }


    fun isMapWidget(widgetType: String): Boolean {
        return widgetType == "4x4" || widgetType == "2x2MAP" || widgetType == "4x2MAP"
    }

    fun isInfoWidget(widgetType: String): Boolean {
        return widgetType == "2x2" || widgetType == "4x2" || widgetType == "4x4"
    }

    /**
     * The flag is inverted: "0" when the stored card state is true and "1" when it is false or the
     * card type is unknown. The type constants are numeric strings, so toInt matches them against
     * the Int argument.
     */
    fun getCardStateFlag(cardType: Int): String {
        val raw = when (cardType) {
            WidgetShareStore.TYPE_POWER.toInt()   -> WidgetShareStore.isCardPower()
            WidgetShareStore.TYPE_ALARM.toInt()   -> WidgetShareStore.isCardAlarm()
            WidgetShareStore.TYPE_CUSHION.toInt() -> WidgetShareStore.isCardCushion()
            WidgetShareStore.TYPE_LOCK.toInt()    -> WidgetShareStore.isCardLock()
            else -> false
        }
        return if (raw) "0" else "1"
    }


    /**
     * For the dedicated brand, the type alone decides the result. For other brands, the two info
     * types "4x2" and "4x4" are always large. Any other type is large when its stored width span
     * is 4 or more. With no stored size, it is large unless it is "2x2", so both map types count
     * as large.
     */
    fun isLargeWidget(widgetType: String, brandType: String, widgetId: Int): Boolean {
        return if (brandType == "honor") {
            widgetType == "4x2" || widgetType == "4x4"
        } else {
            val widgetSize = WidgetShareStore.getWidgetSize(widgetType, widgetId)
            if (widgetType == "4x4" || widgetType == "4x2") {
                true
            } else if (widgetSize[0] != 0) {
                widgetSize[0] >= 4
            } else {
                widgetType != "2x2"
            }
        }
    }

    /**
     * Only the "2x2" and "4x2" info types of other brands can be tall, and only when their stored
     * height span is 3 or more.
     */
    fun isTallWidget(widgetType: String, brandType: String, widgetId: Int): Boolean {
        if (brandType == "honor") return false
        val widgetSize = WidgetShareStore.getWidgetSize(widgetType, widgetId)
        return if (widgetSize[1] >= 3) widgetType == "2x2" || widgetType == "4x2" else false
    }



    /**
     * Any unknown type falls back to the small info action, just as createWidgetIntent and
     * createRemoteViews fall back to the small info variant.
     */
    fun getWidgetAction(widgetType: String): String {
        return when (widgetType) {
            "4x2" -> "niu.widget.INFO_LARGE"
            "4x4" -> "niu.widget.INFO_AND_MAP"
            "2x2MAP" -> "niu.widget.MAP_SMALL"
            "4x2MAP" -> "niu.widget.MAP_LARGE"
            else -> "niu.widget.INFO_SMALL"
        }
    }


    /**
     * Unlike the intent and layout helpers, an unknown type returns null instead of a fallback
     * component.
     */
    fun getWidgetComponent(context: Context, widgetType: String, brandType: String): ComponentName? {
        return when (widgetType) {
            "2x2" -> {
                if (brandType == "honor") {
                    ComponentName(context, AppWidgetInfoSmall::class.java)
                } else {
                    ComponentName(context, AppWidgetInfoSmallComm::class.java)
                }
            }
            "4x2" -> {
                if (brandType == "honor") {
                    ComponentName(context, AppWidgetInfoLarge::class.java)
                } else {
                    ComponentName(context, AppWidgetInfoLargeComm::class.java)
                }
            }
            "4x4" -> {
                if (brandType == "honor") {
                    ComponentName(context, AppWidgetInfoAndMap::class.java)
                } else {
                    ComponentName(context, AppWidgetInfoAndMapComm::class.java)
                }
            }
            "2x2MAP" -> {
                if (brandType == "honor") {
                    ComponentName(context, AppWidgetMapSmall::class.java)
                } else {
                    ComponentName(context, AppWidgetMapSmallComm::class.java)
                }
            }
            "4x2MAP" -> {
                if (brandType == "honor") {
                    ComponentName(context, AppWidgetMapLarge::class.java)
                } else {
                    ComponentName(context, AppWidgetMapLargeComm::class.java)
                }
            }
            else -> null
        }
    }

    fun isWidgetAdded(context: Context, widgetType: String, brandType: String): Boolean {
        // An unknown type has no component and so counts as not added.
        val componentName = getWidgetComponent(context, widgetType, brandType) ?: return false
        val ids = AppWidgetManager.getInstance(context)?.getAppWidgetIds(componentName)
        // A widget counts as added only when the widget manager reports at least one instance for
        // this provider component.
        val added = ids != null && ids.isNotEmpty()

        NiuLog.info(TAG, "widgetType=$widgetType isWidgetExit=$added")
        return added
    }



    /**
     * Finds the smallest count of 70 px cells whose total, less 30 px of padding, reaches the
     * width, then returns one less, never below 2. For a width of 250 the loop stops at 4 (280 -
     * 30 = 250 is not less than 250) and the result is 3. A width of 100 stays at 2 and also
     * returns 2.
     */
    fun getSpanCount(width: Int, height: Int, isLand: Boolean = false): Int {
        val defaultSize = 70
        val defaultPad = 30
        var count = 2
        var actualSize = count * defaultSize

        while (actualSize - defaultPad < width ) {
            count++
            actualSize = count * defaultSize
        }
        // google 横屏 4x2
        if (Build.BRAND == "google" && isLand && count >= 4 && width < 320) {
            return 3
        }
        // 小米专用计算
        if (DeviceSettingsHelper.isXiaomi()) {
            if (isLand) {
                if (count >= 4 && width < 320) return 3  // 横屏4x2
            } else {
                if (count >= 8) return 4                 // 竖屏4x4
                if (count >= 3 && width < 240) return 2 // 竖屏3x2
            }
        }
        // OPPO 专用计算
        if (DeviceSettingsHelper.isOppo()) {
            if (isLand) {
                if (count >= 4 && width < if (height <= 680) 321 else 320) return 3
            } else {
                // Portrait width is recounted with 60 px cells. For a width of 250 the count
                // becomes 5 (300 - 30 = 270 is not less than 250), so the result is 4 instead of
                // 3.
                val compliantSize = 60 // for oppo
                count = 2
                while (count * compliantSize - defaultPad < width) {
                    ++count
                }
            }
        }
        return (count - 1).coerceAtLeast(2)
    }


}
