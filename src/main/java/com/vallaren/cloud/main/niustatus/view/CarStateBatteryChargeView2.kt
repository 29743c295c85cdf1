/*
 * Draws a compact battery indicator: one or two charge rings with a percentage, a ring split into
 * ten segments, a central-control ring, or only a line of battery info text, each with an optional
 * status line showing a charging countdown, offline age or long-standby notice. Callers push data
 * through refreshBatteryCharge, refreshCentreCtrlBattery or reset. Each of these picks a display
 * type, stores charge values and state bits in fields, rebuilds the status text, resizes the view
 * through its layout params and invalidates. onDraw then works only from those stored fields.
 * applyTheme recolours the paints and the rounded background on its own, and the constructors
 * force it once.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import com.vallaren.utils.CommonUtils as ParseUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.shape.ShapeDrawableFactory
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * All fields below are render state. They are written by the refresh and reset methods and by
 * applyTheme, and read by onDraw, so changing a field without calling invalidate leaves the screen
 * stale.
 */
class CarStateBatteryChargeView2 : View {
    /**
     * Diameter of a battery circle in whole pixels (33dp). Widths, arc rectangles and tick radii
     * are all derived from it.
     */
    private val circleSize: Int
    /**
     * Half the ring thickness: arcPaint strokes at twice this value (5dp), and the arc rectangle
     * is inset by this amount so the ring stays inside the circleSize box.
     */
    private val strokeWidth: Float
    private val arcRect: RectF
    private val arcPaint: Paint
    private val textPaint: Paint
    private val descPaint: Paint
    /**
     * Fill colour of the rounded background. Tick marks are drawn in this same colour so they cut
     * visible gaps in the segmented ring.
     */
    private var foregroundColor = 0
    /**
     * Translucent colour for the unfilled part of a ring and for the full background circle.
     */
    private var trackColor = 0

    /**
     * 电量范围判断的规则（4个电量范围值）
     */
    private var levelRule: IntArray? = null

    // 是否白天模式
    private var isLightTheme = true
    /**
     * Every getTextBounds call overwrites this rect, so its size must be read before the next
     * measurement.
     */
    private val textBounds = Rect() // 只需要这个区域变量，不用每次实例化
    /**
     * One of the TYPE_ constants. It selects the onDraw branch, the width rule in updateViewWidth
     * and the text rule in getDescText.
     */
    private var batteryType = TYPE_NORMAL
    /**
     * Charge percent of battery A, or of the single or central battery; VALUE_UNKNOWN (-1) or
     * VALUE_DISCONNECTED (-2) when no reading applies.
     */
    private var batteryAValue = VALUE_UNKNOWN
    /**
     * Used only by TYPE_DUAL; in other modes it is VALUE_UNKNOWN or VALUE_DISCONNECTED.
     */
    private var batteryBValue = VALUE_UNKNOWN
    /**
     * Text drawn centred in TYPE_HIDDEN mode. While it is empty in that mode the view is made
     * fully transparent.
     */
    private var batteryInfo = ""
    /**
     * Cached result of getDescText, refreshed only by updateViewWidth and drawn by onDraw.
     */
    private var descText = ""
    /**
     * Bit set of FLAG_OFFLINE, FLAG_CHARGING, FLAG_LONG_STANDBY and FLAG_DESC_SHOWN.
     */
    private var stateFlags = 0
    /**
     * Remaining charge time as parsed from the status bean; 0 when not charging or not in
     * TYPE_NORMAL/TYPE_DUAL.
     */
    private var chargingLeftTime = 0f
    /**
     * Offline reference time. 0 means no offline text is shown; a negative value selects a fixed
     * string with "..." instead of a formatted duration.
     */
    private var timestamp: Long = 0

    /**
     * Both constructors build the same paints. The init block has already run by the time either
     * body runs, so strokeWidth and circleSize are set here.
     */
    constructor(context: Context) : super(context) {
        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        arcPaint.strokeWidth = strokeWidth * 2
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        CommonUtils.applyDefaultTypeface(textPaint, getContext())
        textPaint.textSize = DensityUtil.dpToPxFloat(getContext(), 14f)
        descPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        descPaint.textSize = DensityUtil.dpToPxFloat(getContext(), 12f)
        descPaint.style = Paint.Style.FILL_AND_STROKE
        // force is true because isLightTheme starts as true, and a plain call with a light theme
        // would return early without setting any colours or the background.
        applyTheme(ThemeManager.getInstance().isLight, true)
        arcRect = RectF()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        arcPaint.strokeWidth = strokeWidth * 2
        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        CommonUtils.applyDefaultTypeface(textPaint, getContext())
        textPaint.textSize = DensityUtil.dpToPxFloat(getContext(), 14f)
        descPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        descPaint.textSize = DensityUtil.dpToPxFloat(getContext(), 12f)
        descPaint.style = Paint.Style.FILL_AND_STROKE
        applyTheme(ThemeManager.getInstance().isLight, true)
        arcRect = RectF()
    }

    /**
     * Runs before the secondary constructor bodies, which read strokeWidth when setting the arc
     * stroke.
     */
    init {
        circleSize = DensityUtil.dpToPx(getContext(), 33f)
        strokeWidth = DensityUtil.dpToPxFloat(getContext(), 2.5f)
    }

    /**
     * Returns an angle offset that the callers add to the -90° start and subtract from the percent
     * before scaling to degrees. Example with density 3: percent 5 gives 3, so the arc starts at
     * -87° and sweeps 360*(5-3)/100 = 7.2°; percent 95 gives 5.1; percent 50 gives 3 (start -87°,
     * sweep 169.2°); percent 100 gives 0 (a full 360° sweep).
     */
    private fun computeArcProgress(percent: Int, density: Float): Float {
        return if (percent == 100) {
            0f
        } else if (percent < 10 && percent >= 1) {
            percent / 5f * density
        } else if (percent < 100 && percent > 90) {
            density * 1.7f
        } else {
            density
        }
    }

    /**
     * Draws the number large (20dp bold) and the "%" sign small (12dp bold), right-aligned against
     * paddingRight. smallFlag centres it vertically; otherwise it sits near the bottom beneath the
     * status line.
     */
    private fun drawPercent(canvas: Canvas, percentage: Int, smallFlag: Boolean) {
        setTextStyle(textPaint, 20f, true)
        val str = percentage.toString()
        // Measures the digits plus "%" at the 20dp size, so the right edge is computed as if the
        // whole string used the large size.
        textPaint.getTextBounds("$str%", 0, str.length + 1, textBounds)
        var left = (width - paddingRight - textBounds.width()).toFloat()
        if (smallFlag && percentage < 10) {
            // Single digits are shifted a further 5dp left in the centred layout.
            left -= 5 * AppEnvironment.screenDensity
        }
        // Baseline: centred as (height + textHeight)/2 when smallFlag is set, otherwise 5dp above
        // the bottom edge.
        val y = if (smallFlag) (height + textBounds.height()) / 2f else height - 5 * AppEnvironment.screenDensity
        canvas.drawText(str, left + 3 * AppEnvironment.screenDensity, y, textPaint)
        setTextStyle(textPaint, 12f, true)
        // Places "%" after the share of the measured width that belongs to the digits. For "75%"
        // measured at 60px, the sign starts 60*2/3 = 40px after the digits' start.
        canvas.drawText(
            "%", left + 3 * AppEnvironment.screenDensity + textBounds.width() * str.length / (str.length + 1f),
            y, textPaint
        )
    }

    /**
     * Builds the status line for the given type. It also clears FLAG_DESC_SHOWN and sets it again
     * only when the long-standby string is returned, and updateArcColor reads that bit.
     */
    private fun getDescText(type: Short): String {
        stateFlags = NumberUtils.changeIntFlag(stateFlags, FLAG_DESC_SHOWN, false)
        val flags = stateFlags
        if (type == TYPE_CENTRE) {
            return getContext().resources.getString(R.string.Text_1668_L)
        }
        // Offline and standby come from stateFlags, so refreshBatteryCharge must store those bits
        // before this is called.
        val offline = NumberUtils.hasFlag(flags, FLAG_OFFLINE)
        val longStandby = NumberUtils.hasFlag(stateFlags, FLAG_LONG_STANDBY)
        var offlineText = ""
        val ts = timestamp
        // Offline text exists only when offline with a nonzero timestamp. A timestamp of 0 yields
        // no offline line even while offline.
        if (offline && ts != 0L) {
            offlineText = if (ts < 0) {
                getContext().resources.getString(R.string.Text_1910_L) + "..."
            } else {
                DateUtils.formatDurationMinutes(ts, System.currentTimeMillis(), getContext())
            }
        }
        // Segmented mode priority: offline text, then long standby when online, then a fixed
        // fallback string. The fallback is also returned when offline but without a timestamp.
        if (type == TYPE_PERCENT) {
            if (offline) {
                if (offlineText.length > 0) {
                    return offlineText
                }
            }
            if (!offline && longStandby) {
                stateFlags = NumberUtils.changeIntFlag(stateFlags, FLAG_DESC_SHOWN, true)
                return getContext().resources.getString(R.string.Text_2809_L)
            }
            return getContext().resources.getString(R.string.PN_01)
        }
        var chargingText = ""
        val leftTime = chargingLeftTime
        // Countdown text, formatted as leftTime*60 split into quotient and remainder of 60.
        // Example: 90.5 gives 5430, shown as "-90:30". A value of 0 or below gives no countdown.
        if (leftTime > 0f) {
            val totalSeconds = (leftTime * 60).toInt()
            chargingText = String.format("-%02d:%02d", totalSeconds / 60, totalSeconds % 60)
        }
        // Online priority for the other types: countdown, then long standby, then empty. Offline
        // returns only the offline text or empty.
        if (!offline) {
            if (chargingText.length > 0) {
                return chargingText
            }
            if (longStandby) {
                stateFlags = NumberUtils.changeIntFlag(stateFlags, FLAG_DESC_SHOWN, true)
                return getContext().resources.getString(R.string.Text_2809_L)
            }
            return ""
        } else if (offlineText.length > 0) {
            return offlineText
        }
        return ""
    }

    /**
     * Recomputes descText and sizes the view's layout width to fit the circle, an 8dp gap and the
     * text (at least 34dp). It must run after the state flags are stored, because getDescText
     * reads them.
     */
    private fun updateViewWidth() {
        val text = getDescText(batteryType)
        descText = text
        val left = paddingLeft + circleSize + DensityUtil.dpToPx(
            getContext(),
            8f
        )
        val descWidth = DensityUtil.dpToPx(getContext(), 34f)
        if (batteryType == TYPE_PERCENT) {
            setTextStyle(descPaint, 12f, false)
            descPaint.getTextBounds(text, 0, text.length, textBounds)
            val width =
                left + max(textBounds.width(), descWidth) + paddingRight
            // Segmented and central modes never shrink below 95dp. For example, 60px of content on
            // a 3x screen becomes 285px.
            val min = max(width, DensityUtil.dpToPx(getContext(), (88 + 7).toFloat()))
            // Reads getLayoutParams() directly, so the view must already have layout params when
            // refresh or reset is called. A relayout is requested only when the width actually
            // changes.
            if (min != getLayoutParams().width) {
                getLayoutParams().width = min
                requestLayout()
            }
        } else if (batteryType == TYPE_CENTRE) {
            setTextStyle(descPaint, 12f, false)
            descPaint.getTextBounds(text, 0, text.length, textBounds)
            val width =
                left + max(textBounds.width(), descWidth) + paddingRight
            val min = max(width, DensityUtil.dpToPx(getContext(), (88 + 7).toFloat()))
            if (min != getLayoutParams().width) {
                getLayoutParams().width = min
                requestLayout()
            }
        } else if (batteryType == TYPE_DUAL) {
            // With no status text, dual mode uses the 95dp base. In both cases it then adds 38dp
            // for the second circle and its spacing.
            var width = if (text.length > 0) {
                setTextStyle(descPaint, 12f, false)
                descPaint.getTextBounds(text, 0, text.length, textBounds)
                left + max(textBounds.width(), descWidth) + paddingRight
            } else {
                max(0, DensityUtil.dpToPx(getContext(), (88 + 7).toFloat()))
            }
            width += DensityUtil.dpToPx(getContext(), 30f + 8f)
            if (width != getLayoutParams().width) {
                getLayoutParams().width = width
                requestLayout()
            }
        } else {
            val width = if (text.length > 0) {
                setTextStyle(descPaint, 12f, false)
                descPaint.getTextBounds(text, 0, text.length, textBounds)
                left + max(textBounds.width(), descWidth) + paddingRight
            } else {
                max(0, DensityUtil.dpToPx(getContext(), (88 + 7).toFloat()))
            }
            if (width != getLayoutParams().width) {
                getLayoutParams().width = width
                requestLayout()
            }
        }
    }

    /**
     * Ring colour priority: when the long-standby text is shown, a neutral grey or white; then red
     * at 20% or below if lowBatteryRed is set; then descColorId; then the default full-level
     * colour.
     */
    private fun updateArcColor(percent: Int, descColorId: Int?, lowBatteryRed: Boolean) {
        val color: Int
        if (NumberUtils.hasFlag(stateFlags, FLAG_DESC_SHOWN)) {
            color = if (isLightTheme) Color.parseColor("#2c2d2e") else Color.WHITE
        } else if (percent <= 20 && lowBatteryRed) {
            color = CommonUtils.getColor(getContext(), R.color.main_color_v2_red)
        } else if (descColorId != null) {
            color = CommonUtils.getColor(getContext(), descColorId)
        } else {
            color = CommonUtils.getColor(getContext(), R.color.car_state_battery_level_full)
        }
        if (arcPaint.color != color) {
            arcPaint.color = color
        }
    }

    private fun setPaintColorIfChanged(paint: Paint, color: Int) {
        if (paint.color != color) {
            paint.color = color
        }
    }

    /**
     * textPaint and descPaint are reused at several sizes within one onDraw, so each draw sets the
     * size and boldness it needs. Writes are skipped when the values already match.
     */
    private fun setTextStyle(paint: Paint, textSizeDp: Float, isFakeBold: Boolean) {
        val textSizePx = DensityUtil.dpToPxFloat(getContext(), textSizeDp)
        if (textSizePx != paint.textSize) {
            paint.textSize = textSizePx
        }
        if (paint.isFakeBoldText != isFakeBold) {
            paint.isFakeBoldText = isFakeBold
        }
    }

    /**
     * 解析设备的电量范围规则
     */
    private fun setBatteryLevelRule(levelRule: String?) {
        // Expects at least four comma-separated integers. Only the first four are used, and they
        // are sorted ascending, so "40,20,60,80" becomes [20,40,60,80]. Empty input, fewer parts,
        // or four equal values clear the rule, and onDraw then falls back to rounding up to tens.
        if (levelRule != null && levelRule.length != 0) {
            val strs = levelRule.split(",")
            if (strs.size >= 4) {
                this.levelRule = intArrayOf(
                    ParseUtils.parseInt(
                        strs[0]
                    ), ParseUtils.parseInt(strs[1]),
                    ParseUtils.parseInt(strs[2]), ParseUtils.parseInt(
                        strs[3]
                    )
                )
                this.levelRule!!.sort()
                if (this.levelRule!![3] == this.levelRule!![0]) {
                    this.levelRule = null
                }
            } else {
                this.levelRule = null
            }
        } else {
            this.levelRule = null
        }
    }

    val isCentreCtrlBattery: Boolean
        /**
         * 判断是否中控电池
         */
        get() = batteryType.toInt() == TYPE_CENTRE.toInt()

    /**
     * 充电状态、电池属性做改变
     * @param carManageBean 车辆信息
     * @param hasSsaBattery 是否带有A、B电池
     */
    fun refreshBatteryCharge(
        carManageBean: CarManageBean,
        statusUpdatedBean: StatusUpdatedBean,
        hasSsaBattery: Boolean? = false
    ) {
        // Display type: Gova devices with A/B batteries and the NctGova family show a ring (exact
        // or segmented, depending on accurate-battery support) or hide it. All other products use
        // the exact ring.
        var type: Short
        if (DeviceType.isGova(carManageBean.productType)) {
            type = if (hasSsaBattery == true) { // 一定是A、B电池
                if (carManageBean.isSupportAccurateBattery) TYPE_NORMAL else TYPE_PERCENT
            } else {
                TYPE_HIDDEN
            }
        } else if (DeviceType.isNctGovaFamily(carManageBean.productType)) {
            type = if (hasSsaBattery == true || carManageBean.isSupportShowBattery) {
                if (carManageBean.isSupportAccurateBattery) {
                    TYPE_NORMAL
                } else {
                    TYPE_PERCENT
                }
            } else {
                TYPE_HIDDEN
            }
        } else {
            type = TYPE_NORMAL
        }
        // An exact ring turns into two rings only for old-UI devices of the native/Gova family
        // that report exactly two batteries.
        if (type == TYPE_NORMAL && !carManageBean.isBatteryNewUi && carManageBean.battery_nums == 2 && DeviceType.isNativeOrGovaFamily(
                carManageBean.productType
            )) {
            type = TYPE_DUAL
        }
        // Both values stay VALUE_DISCONNECTED unless the status reports a connected battery. In
        // dual mode each battery is read only if it is itself connected.
        var chargeA = VALUE_DISCONNECTED
        var chargeB = VALUE_DISCONNECTED
        if (statusUpdatedBean.isBatteryConnect) {
            if (type == TYPE_DUAL) {
                val batteryA = statusUpdatedBean.batteryA
                val batteryB = statusUpdatedBean.batteryB
                if (batteryA != null && batteryA.isConnected) {
                    chargeA = batteryA.batteryCharging
                }
                if (batteryB != null && batteryB.isConnected) {
                    chargeB = batteryB.batteryCharging
                }
            } else {
                // Single-ring modes take one combined value, and B is marked unknown so onDraw
                // ignores it.
                chargeA = statusUpdatedBean.getBatteryChargeValue(carManageBean.battery_nums)
                chargeB = VALUE_UNKNOWN
            }
        }

        // Online when A/B batteries are present, or when the status says online on a powered
        // product and the dialog cache is not ready. For example, online plus powered with a ready
        // cache counts as offline.
        val isOnline =
            hasSsaBattery == true || (statusUpdatedBean.isOnline && DeviceType.isPowered(carManageBean.productType) && !NiuStatusDialogManager.getInstance()
                .isCacheReady())
        // Long standby and charging are forced false while offline, so the offline text takes
        // precedence in getDescText.
        val longStandby = isOnline && AppDataShare.getInstance().isFlag128Set(carManageBean.sn)
        val charging = isOnline && statusUpdatedBean.isCharging
        var ts: Long = 0
        // The offline timestamp is set only when the BLE info is at least 60 s old, and it is the
        // newer of the two timestamps. If the BLE update was 30 s ago, ts stays 0 and no offline
        // line is shown.
        if (!isOnline && System.currentTimeMillis() - statusUpdatedBean.infoTimestampByBle >= 60000) {
            ts = max(statusUpdatedBean.infoTimestamp, statusUpdatedBean.infoTimestampByBle)
        }
        // A countdown is computed only while charging, and only for the exact and dual layouts.
        val leftTime =
            if (charging && (type == TYPE_NORMAL || type == TYPE_DUAL)) ParseUtils.parseFloat(
                statusUpdatedBean.leftTime
            ) else 0f
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                TAG,
                "refreshBatteryCharge " + "mBatteryType=" + type + " batteryInfo=" + carManageBean.batteryInfo + "\nbatteryAChargeValue=" + chargeA + " batteryBChargeValue=" + chargeB + "\nisOnline=" + isOnline + " isCharging=" + charging + " chargingLeftTime=" + leftTime + " longStandby=" + longStandby + " timestamp=" + ts
            )
        }
        // Returns early when type, both values, the charging and standby bits, left time and
        // timestamp all match the stored ones. batteryInfo, the range rule and the offline bit are
        // then not re-read.
        if (this.batteryType.toInt() == type.toInt() && batteryAValue == chargeA && batteryBValue == chargeB && NumberUtils.hasFlag(
                stateFlags,
                FLAG_CHARGING
            ) == charging && chargingLeftTime == leftTime && timestamp == ts && NumberUtils.hasFlag(
                stateFlags,
                FLAG_LONG_STANDBY
            ) == longStandby
        ) { // 无变化
            NiuLog.debug(TAG, "refreshBatteryCharge 无变化")
            return
        }
        NiuLog.debug(TAG, "refreshBatteryCharge do invalidate")
        batteryAValue = chargeA
        batteryBValue = chargeB
        batteryType = type
        batteryInfo = if (carManageBean.batteryInfo != null) carManageBean.batteryInfo else ""
        stateFlags = NumberUtils.changeIntFlag(stateFlags, FLAG_OFFLINE, !isOnline)
        stateFlags = NumberUtils.changeIntFlag(stateFlags, FLAG_CHARGING, charging)
        stateFlags = NumberUtils.changeIntFlag(stateFlags, FLAG_LONG_STANDBY, longStandby)
        timestamp = ts
        chargingLeftTime = leftTime
        // Order matters: the flags and values above must be stored before updateViewWidth builds
        // descText from them.
        setBatteryLevelRule(carManageBean.batteryRangeRule)
        updateViewWidth()
        // Hidden mode with no info text becomes invisible; any other state restores full opacity.
        if (type == TYPE_HIDDEN && batteryInfo.length == 0) {
            setAlpha(0f)
        } else if (alpha != 1f) {
            setAlpha(1f)
        }
        invalidate()
    }

    /**
     * Switches the view to the central-control layout. It keeps the existing state flags and skips
     * all work when the same value is already shown in that mode.
     */
    fun refreshCentreCtrlBattery(centreCtrlBattery: Int) {
        NiuLog.debug(
            TAG,
            "refreshCentreCtrlBattery , centreCtrlBattery=$centreCtrlBattery"
        )
        if (batteryType.toInt() == TYPE_CENTRE.toInt() && batteryAValue == centreCtrlBattery) {
            return
        }
        batteryType = TYPE_CENTRE
        batteryAValue = centreCtrlBattery
        updateViewWidth()
        if (alpha != 1f) {
            setAlpha(1f)
        }
        invalidate()
    }

    /**
     * @param hasSsaBattery 是否是A、B电池
     */
    fun reset(carManageBean: CarManageBean?, hasSsaBattery: Boolean? = false) {
        // Picks the display type with the same rules as refreshBatteryCharge, treating a null bean
        // as unsupported, then clears all readings, flags and times. batteryInfo is kept from the
        // last refresh.
        NiuLog.debug(TAG, "reset")
        var type: Short
        if (DeviceType.isGova(carManageBean?.productType)) {
            type = if (hasSsaBattery == true) {
                if (carManageBean != null && carManageBean.isSupportAccurateBattery) {
                    TYPE_NORMAL
                } else {
                    TYPE_PERCENT
                }
            } else {
                TYPE_HIDDEN
            }
        } else if (DeviceType.isNctGovaFamily(carManageBean?.productType)) {
            type = if (hasSsaBattery == true || (carManageBean != null && carManageBean.isSupportShowBattery)) {
                if (carManageBean != null && carManageBean.isSupportAccurateBattery) {
                    TYPE_NORMAL
                } else {
                    TYPE_PERCENT
                }
            } else {
                TYPE_HIDDEN
            }
        } else {
            type = TYPE_NORMAL
        }
        if (type == TYPE_NORMAL && carManageBean != null && !carManageBean.isBatteryNewUi && carManageBean.battery_nums == 2 && DeviceType.isNativeOrGovaFamily(
                carManageBean.productType
            )) {
            type = TYPE_DUAL
        }
        batteryType = type
        // Both values become unknown, so a dual layout shows its A and B labels with 0% rather
        // than disconnect icons.
        batteryAValue = VALUE_UNKNOWN
        batteryBValue = VALUE_UNKNOWN
        stateFlags = 0
        chargingLeftTime = 0f
        timestamp = 0
        setBatteryLevelRule(if (carManageBean != null) carManageBean.batteryRangeRule else null)
        updateViewWidth()
        // A null bean dims the view to 0.3 alpha. Otherwise, outside the hidden case, the current
        // alpha is left as it is.
        if (type == TYPE_HIDDEN && batteryInfo.length == 0) {
            setAlpha(0f)
        } else if (carManageBean == null && alpha != 0.3f) {
            setAlpha(0.3f)
        }
        invalidate()
    }

    /**
     * Skips repeated calls for the same theme unless force is set.
     */
    fun applyTheme(isLight: Boolean, force: Boolean = false) {
        if (!force && isLightTheme == isLight) {
            return
        }
        isLightTheme = isLight
        foregroundColor = if (isLight) Color.WHITE else Color.parseColor("#FF2A2E3D")
        trackColor = Color.parseColor("#33808699")
        var textColor = ColorUtils.instance.getColor(if (isLight) R.color.light_text_color else R.color.dark_text_color)
        textPaint.color = textColor
        descPaint.color = textColor
        // The rounded background and the tick marks share foregroundColor, which keeps the ticks
        // looking like gaps.
        background = ShapeDrawableFactory.createSolidDrawable(DensityUtil.dpToPxFloat(getContext(), 30f), foregroundColor)
        TextStyleUtils.instance.setShadowColor(this, TextStyleUtils.instance.pickBlackShade(isLight))
    }

    /**
     * Draws strictly from the stored fields. Each branch shares arcPaint and the two text paints
     * and changes their colour, cap and width along the way, so any stroke or cap change must be
     * restored before the branch ends.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val type: Short = batteryType
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(
                TAG, ("refreshBatteryCharge "
                        + "mBatteryType=" + batteryType
                        + "\nonline=" + !NumberUtils.hasFlag(
                    stateFlags,
                    FLAG_OFFLINE
                )) + "\ncharging=" + NumberUtils.hasFlag(
                    stateFlags,
                    FLAG_CHARGING
                ) + "\nlongStandby=" + NumberUtils.hasFlag(
                    stateFlags,
                    FLAG_LONG_STANDBY
                ) + "\nmDescText=" + descText
            )
        }
        val density = context.resources.displayMetrics.density
        val height = getHeight()
        val width = getWidth()
        // Hidden mode draws only the centred info text at 16dp, or nothing at all.
        if (type == TYPE_HIDDEN) {
            if (batteryInfo.length > 0) {
                setTextStyle(textPaint, 16f, false)
                textPaint.getTextBounds(
                    batteryInfo, 0, batteryInfo.length,
                    textBounds
                )
                canvas.drawText(
                    batteryInfo, (width - textBounds.width()) / 2f,
                    (height + textBounds.height()) / 2f, textPaint
                )
            }
            return
        }
        var flag = false
        var chargingIcon: Bitmap? = null
        val circleLeft = paddingLeft.toFloat()
        val circleCenterX = circleLeft + circleSize / 2f
        val aValue = batteryAValue
        // Central mode draws a 14dp track circle, whose radius matches the arc rectangle (33dp
        // minus two 2.5dp insets, halved), then the filled arc in the central colour, red at 20%
        // or below.
        if (type == TYPE_CENTRE) {
            setPaintColorIfChanged(arcPaint, trackColor)
            canvas.drawCircle(
                paddingLeft + circleSize / 2f, height / 2f,
                14 * density, arcPaint
            )
            if (aValue > 0) {
                updateArcColor(aValue, R.color.car_state_battery_level_ecu, true)
                // Indexed set of left, top, right, bottom: a square circleSize minus 2*strokeWidth
                // wide, centred on the circle and vertically on the view.
                arcRect[circleLeft + strokeWidth, (height - circleSize) / 2f + strokeWidth, circleLeft + strokeWidth + circleSize - 2 * strokeWidth] =
                    (height - circleSize) / 2f + strokeWidth + circleSize - 2 * strokeWidth
                val arcOffset = computeArcProgress(aValue, density)
                canvas.drawArc(
                    arcRect,
                    arcOffset + -90f, 360 * (aValue - arcOffset) / 100f, false, arcPaint
                )
            }
            // The status text sits top-right, with its baseline 2.5dp plus its height below the
            // top; the percentage is drawn below it.
            setTextStyle(descPaint, 12f, false)
            descPaint.getTextBounds(descText, 0, descText.length, textBounds)
            canvas.drawText(
                descText,
                (width - paddingRight - textBounds.width()).toFloat(),
                2.5f * density + textBounds.height(), descPaint
            )
            drawPercent(canvas, Math.max(aValue, 0), false)
            return
        }
        // The charging icon replaces the label or sits in the ring centre, depending on the
        // layout.
        if (NumberUtils.hasFlag(stateFlags, FLAG_CHARGING)) {
            chargingIcon = CommonUtils.getBitmap(
                getContext(),
                if (isLightTheme) R.mipmap.car_state_battery_charging_light else R.mipmap.car_state_battery_charging_dark
            )
            // True when descText is the countdown built in getDescText. That text is then drawn
            // with textPaint and a 5dp offset instead of descPaint and 2.5dp.
            flag = descText.startsWith("-") && descText.contains(":")
        }

        val desc = descText
        // Segmented mode turns the charge into a multiple of 10. With a rule, each gap between
        // thresholds (and between the last threshold and 100) is split in half.
        if (type == TYPE_PERCENT) {
            var percentage: Int
            if (aValue <= 0) {
                percentage = 0
            } else if (levelRule != null) {
                // With rule [20,40,60,80]: 10 or less gives 10, 25 gives 30, 40 gives 40, 85 gives
                // 90, and 95 gives 100.
                if (aValue <= levelRule!![0] / 2) {
                    percentage = 10
                } else if (aValue <= levelRule!![0]) {
                    percentage = 20
                } else if (aValue <= levelRule!![0] + (levelRule!![1] - levelRule!![0]) / 2) {
                    percentage = 30
                } else if (aValue <= levelRule!![1]) {
                    percentage = 40
                } else if (aValue <= levelRule!![1] + (levelRule!![2] - levelRule!![1]) / 2) {
                    percentage = 50
                } else if (aValue <= levelRule!![2]) {
                    percentage = 60
                } else if (aValue <= levelRule!![2] + (levelRule!![3] - levelRule!![2]) / 2) {
                    percentage = 70
                } else if (aValue <= levelRule!![3]) {
                    percentage = 80
                } else if (aValue <= levelRule!![3] + (100 - levelRule!![3]) / 2) {
                    percentage = 90
                } else {
                    percentage = 100
                }
            } else {
                // Without a rule the charge rounds up to tens: 1 gives 10, 45 gives 50, 100 gives
                // 100.
                percentage = ceil((aValue / 10f).toDouble()).toInt() * 10
            }
            if (NiuLog.isPrinterSet()) {
                NiuLog.error(
                    TAG,
                    "levelRule=" + levelRule + "  batteryAValue=" + aValue + "  percentage=" + percentage
                )
            }
            // Each 10% is 36°. A butt cap keeps the filled arc and the track arc from overlapping
            // at their shared ends.
            val sweepAngle = percentage * 3.6f
            arcPaint.strokeCap = Paint.Cap.BUTT
            arcRect[circleLeft + strokeWidth, (height - circleSize) / 2f + strokeWidth, circleLeft + strokeWidth + circleSize - 2 * strokeWidth] =
                (height - circleSize) / 2f + strokeWidth + circleSize - 2 * strokeWidth
            if (percentage > 0) {
                updateArcColor(aValue, null, percentage <= 20)
                canvas.drawArc(arcRect, -90f, sweepAngle, false, arcPaint)
            }
            // The remaining sweep is drawn as track colour, starting where the filled arc ends.
            if (percentage < 100) {
                setPaintColorIfChanged(arcPaint, trackColor)
                canvas.drawArc(
                    arcRect, sweepAngle - 90f, 360 - sweepAngle, false,
                    arcPaint
                )
            }
            // Restores the round cap that the other layouts expect.
            arcPaint.strokeCap = Paint.Cap.ROUND
            if (chargingIcon != null) {
                canvas.drawBitmap(
                    chargingIcon, circleCenterX - chargingIcon.width / 2,
                    (height - chargingIcon.height) / 2f, null
                )
            }
            // 10 条刻度线，从正上方开始每 36° 一条
            val titleAngle = 90 * (Math.PI / 180)
            // The ring spans radii from circleSize/2 - 2*strokeWidth to circleSize/2, which is
            // exactly the band stroked by the arc, so each tick crosses the full ring width.
            val outerRadius = (circleSize / 2).toFloat()
            val innerRadius = outerRadius - strokeWidth * 2
            arcPaint.strokeWidth = density * 1.5f
            setPaintColorIfChanged(arcPaint, foregroundColor)
            // Starting at 90° (straight up) and stepping down by 36°, with y flipped for screen
            // coordinates, places the ticks clockwise around the circle.
            for (temp in 0..9) {
                val angle = titleAngle - temp * (36 * (Math.PI / 180))
                val s = sin(angle).toFloat()
                val c = cos(angle).toFloat()
                canvas.drawLine(
                    c * innerRadius + circleCenterX,
                    height / 2f - s * innerRadius, c * outerRadius + circleCenterX,
                    height / 2f - s * outerRadius, arcPaint
                )
            }
            // Restores the ring width changed for the ticks.
            arcPaint.strokeWidth = 2 * strokeWidth

            if (desc.length > 0) {
                val paint = descPaint
                setTextStyle(paint, 12f, false)
                paint.getTextBounds(desc, 0, desc.length, textBounds)
                canvas.drawText(
                    desc,
                    (width - paddingRight - textBounds.width()).toFloat(),
                    (height + textBounds.height()) / 2f, paint
                )
            }
        } else if (type == TYPE_NORMAL) {
            // Exact mode: track circle, then an arc proportional to the charge, then the charging
            // icon in the centre.
            setPaintColorIfChanged(arcPaint, trackColor)
            canvas.drawCircle(
                paddingLeft + circleSize / 2f, height / 2f,
                14 * density, arcPaint
            )
            if (aValue > 0) {
                updateArcColor(aValue, null, true)
                arcRect[circleLeft + strokeWidth, (height - circleSize) / 2f + strokeWidth, circleLeft + strokeWidth + circleSize - 2 * strokeWidth] =
                    (height - circleSize) / 2f + strokeWidth + circleSize - 2 * strokeWidth
                val arcOffset = computeArcProgress(aValue, density)
                canvas.drawArc(
                    arcRect,
                    arcOffset + -90f, 360 * (aValue - arcOffset) / 100f, false, arcPaint
                )
            }
            if (chargingIcon != null) {
                canvas.drawBitmap(
                    chargingIcon, circleCenterX - chargingIcon.width / 2,
                    (height - chargingIcon.height) / 2f, null
                )
            }
            if (desc.length > 0) {
                val paint = if (flag) textPaint else descPaint
                setTextStyle(paint, 12f, false)
                paint.getTextBounds(desc, 0, desc.length, textBounds)
                canvas.drawText(
                    desc,
                    (width - paddingRight - textBounds.width()).toFloat(),
                    (if (flag) 5 * density else 2.5f * density) + textBounds.height(),
                    paint
                )
                // With a status line the percentage goes to the bottom; without one it is centred
                // vertically.
                drawPercent(canvas, Math.max(aValue, 0), false)
            } else {
                drawPercent(canvas, Math.max(aValue, 0), true)
            }
        } else {  // A、B 双电池
            // Second circle centre: one circleSize plus 5dp to the right of the first circle's
            // left edge, plus half a circle.
            val bValue = batteryBValue
            setPaintColorIfChanged(arcPaint, trackColor)
            val bCenterX = paddingLeft + circleSize + 5f * density + circleSize / 2f
            canvas.drawCircle(circleCenterX, height / 2f, 14 * density, arcPaint)
            canvas.drawCircle(bCenterX, height / 2f, 14 * density, arcPaint)
            var count = 0
            var result = 0
            var aBitmap: Bitmap? = null
            // A disconnected battery shows an icon and is left out of the average. VALUE_UNKNOWN
            // takes the connected path and counts as 0.
            if (aValue == VALUE_DISCONNECTED) {    // 没有A电池
                aBitmap = CommonUtils.getBitmap(
                    getContext(),
                    if (isLightTheme) R.mipmap.car_state_battery_disconnect_light else R.mipmap.car_state_battery_disconnect_dark
                )
                if (aBitmap != null) {
                    canvas.drawBitmap(
                        aBitmap, circleCenterX - aBitmap.width / 2,
                        (height - aBitmap.height) / 2f, null
                    )
                }
            } else {
                if (chargingIcon != null) {
                    canvas.drawBitmap(
                        chargingIcon, circleCenterX - chargingIcon.width / 2,
                        (height - chargingIcon.height) / 2f, null
                    )
                } else {
                    setTextStyle(textPaint, 14f, true)
                    textPaint.getTextBounds("A", 0, 1, textBounds)
                    canvas.drawText(
                        "A", circleCenterX - textBounds.width() / 2, (height + textBounds.height()) / 2f,
                        textPaint
                    )
                }
                // result accumulates clamped values of the counted batteries and count tracks how
                // many there are. For A=80 and B=61, the integer average is 70; if both are
                // disconnected, 0 is shown.
                result = Math.max(aValue, 0)
                if (aValue > 0) {
                    updateArcColor(aValue, null, true)
                    arcRect[circleCenterX - 14 * density, (height - circleSize) / 2f + strokeWidth, circleCenterX - 14 * density + circleSize - 2 * strokeWidth] =
                        (height - circleSize) / 2f + strokeWidth + circleSize - 2 * strokeWidth
                    val arcOffset = computeArcProgress(aValue, density)
                    canvas.drawArc(
                        arcRect,
                        arcOffset + -90f, 360 * (aValue - arcOffset) / 100f, false, arcPaint
                    )
                }
                count++
            }
            if (bValue == VALUE_DISCONNECTED) {    // 没有B电池
                // Reuses the disconnect bitmap already loaded for A, if there is one.
                if (aBitmap == null) {
                    aBitmap = CommonUtils.getBitmap(
                        getContext(),
                        if (isLightTheme) R.mipmap.car_state_battery_disconnect_light else R.mipmap.car_state_battery_disconnect_dark
                    )
                }
                if (aBitmap != null) {
                    canvas.drawBitmap(
                        aBitmap, bCenterX - aBitmap.width / 2,
                        (height - aBitmap.height) / 2f, null
                    )
                }
            } else {
                if (chargingIcon != null) {
                    canvas.drawBitmap(
                        chargingIcon, bCenterX - chargingIcon.width / 2,
                        (height - chargingIcon.height) / 2f, null
                    )
                } else {
                    setTextStyle(textPaint, 14f, true)
                    textPaint.getTextBounds("B", 0, 1, textBounds)
                    canvas.drawText(
                        "B", bCenterX - textBounds.width() / 2,
                        (height + textBounds.height()) / 2f, textPaint
                    )
                }
                result += Math.max(bValue, 0)
                count++
                if (bValue > 0) {
                    updateArcColor(bValue, null, true)
                    arcRect[bCenterX - 14 * density, (height - circleSize) / 2f + strokeWidth, bCenterX - 14 * density + circleSize - 2 * strokeWidth] =
                        (height - circleSize) / 2f + strokeWidth + circleSize - 2 * strokeWidth
                    val arcOffset = computeArcProgress(bValue, density)
                    canvas.drawArc(
                        arcRect,
                        arcOffset + -90f, 360 * (bValue - arcOffset) / 100f, false, arcPaint
                    )
                }
            }
            if (count > 1) {
                result /= count
            }
            // Uses the same status-text and percentage placement as the exact layout, but with the
            // averaged value.
            if (desc.length > 0) {
                val paint = if (flag) textPaint else descPaint
                setTextStyle(paint, 12f, false)
                paint.getTextBounds(desc, 0, desc.length, textBounds)
                canvas.drawText(
                    desc,
                    (width - paddingRight - textBounds.width()).toFloat(),
                    textBounds.height() + (if (flag) 5 * density else 2.5f * density), paint
                )
                drawPercent(canvas, result, false)
            } else {
                drawPercent(canvas, result, true)
            }
        }
    }

    companion object {
        private const val TAG = "CarStateBatteryChargeView"

        /**
         * 显示电池图标、百分比
         */
        private const val TYPE_NORMAL: Short = 1

        /**
         * 显示A、B电池图标，百分比
         */
        private const val TYPE_DUAL: Short = 2

        /**
         * 中控电池图标 + 百分比
         */
        private const val TYPE_CENTRE: Short = 3

        /**
         * 分段显示电量
         */
        private const val TYPE_PERCENT: Short = 4

        /**
         * 不显示电池，仅显示电池信息文字
         */
        private const val TYPE_HIDDEN: Short = 6
        /**
         * Sentinels stored in the charge values; both are negative so that Math.max(..., 0) shows
         * them as 0%.
         */
        private const val VALUE_UNKNOWN = -1
        private const val VALUE_DISCONNECTED = -2
        /**
         * The flag bits are 1, 2, 4 and 8: shl binds more loosely than +, so FLAG_OFFLINE + 1 and
         * FLAG_OFFLINE + 2 are the shift counts.
         */
        private const val FLAG_OFFLINE = 1
        private const val FLAG_CHARGING = 1 shl FLAG_OFFLINE
        private const val FLAG_LONG_STANDBY = 1 shl FLAG_OFFLINE + 1
        private const val FLAG_DESC_SHOWN = 1 shl FLAG_OFFLINE + 2
    }
}
