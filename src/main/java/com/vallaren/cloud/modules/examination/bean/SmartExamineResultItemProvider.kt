/*
 * Binds the rows of an examination result list in a node-based RecyclerView adapter. The type
 * number given at construction selects both the view type and the layout, and convert then
 * dispatches on each node's resultUiType to one of seven binders: result row, text, switch, level
 * slider, bullet list, shop and Bluetooth pairing. Every binder fills its texts, hides empty
 * descriptions, applies dark-mode colors and calls setItemBackground, which shapes the corners
 * according to whether the row is first or last in its group. Interactive rows report the node
 * code and a value through the optional BiCallback, and the switch and level rows restore their
 * state on rebind from the view's tag or from node.resetValue. setSaveAlbumState and the car-link
 * flag decide whether switch and level rows show live controls or static text, so they must be set
 * before the rows are bound.
 */
package com.vallaren.cloud.modules.examination.bean

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout
import com.vallaren.cloud.modules.examination.ExamSystemHelper
import com.vallaren.cloud.modules.examination.view.SmartExamineExecutingView
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.MetricUtils
import com.vallaren.cloud.view.LeftDotTextView
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.NumberUtils
import com.vallaren.view.SwitchButton
import app.common.DeviceType
import place.StatusHolder
import app.shape.ShapeDrawableFactory

/**
 * 动态渲染检测结果列表
 */
class SmartExamineResultItemProvider : BaseNodeProvider {

    /**
     * Log tag for the NiuLog calls; the when-blocks in the level and switch binders declare a
     * local val named tag that hides it inside those blocks.
     */
    private val tag: String = javaClass.simpleName

    //是否黑色模式
    private var isDark = false

    // 类型
    private var mType = 1

    //是否支持车联设置
    private var isSupportCarLinkSetting = false

    /**
     * Receives (node code, value) from interactive rows. Switch taps send boolToCode of the state
     * read after handleClick. The level slider sends 0, 100 or 200. Clickable text rows send an
     * empty value, and the shop distance text sends the shop id. The field stays null with the
     * two-argument constructor, and then every `?.accept` call does nothing.
     */
    private var mSuggestCallback: BiCallback<String, String>? = null

    /**
     * Display-only variant: car-link settings stay unsupported and no callback is set, so switch
     * and level rows show static state text instead of controls.
     */
    constructor(isDark: Boolean, mType: Int) {
        this.isDark = isDark
        this.mType = mType
    }

    /**
     * Delegates to the two-argument constructor first, so isDark and mType are set before the
     * car-link flag and the callback.
     */
    constructor(
        isDark: Boolean,
        mType: Int,
        isSupportCarLinkSetting: Boolean,
        callback: BiCallback<String, String>?
    ) : this(isDark, mType) {
        this.isSupportCarLinkSetting = isSupportCarLinkSetting
        this.mSuggestCallback = callback
    }

    /**
     * When true, rows are drawn for an image export: switches and the level slider become static
     * text and the pairing icon is hidden. Rows that are already bound change only when they are
     * rebound.
     */
    private var isSaveAlbumState = false

    fun setSaveAlbumState(isSaveAlbumState: Boolean) {
        this.isSaveAlbumState = isSaveAlbumState
    }

    /**
     * The adapter matches nodes to providers by this number, so one provider instance serves
     * exactly one row kind and mType must equal the item type the nodes report.
     */
    override val itemViewType: Int
        get() = mType

    /**
     * Any type outside 1..7 falls back to the result row layout, the same as type 1.
     */
    override val layoutId: Int
        get() = when (mType) {
            1 -> {
                R.layout.smart_examine_recycle_item_result_content
            }
            2 -> {
                R.layout.smart_examine_recycle_item_suggest_txt_layout
            }
            3 -> {
                R.layout.smart_examine_recycle_item_suggest_switch_layout
            }
            4 -> {
                R.layout.smart_examine_recycle_item_suggest_level_layout
            }
            5 -> {
                R.layout.smart_examine_recycle_item_suggest_list_layout
            }
            6 -> {
                R.layout.smart_examine_recycle_item_suggest_shop_layout
            }
            7 -> {
                R.layout.smart_examine_recycle_item_suggest_ble_paired_layout
            }
            else -> {
                R.layout.smart_examine_recycle_item_result_content
            }
        }

    /**
     * Dispatch uses node.resultUiType, not mType. A value outside 1..7 binds nothing, so a
     * recycled view keeps its previous content.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Every node given to this provider must be a SmartExamineResultItemNode, or the cast
        // throws ClassCastException; type 6 additionally requires the shop subclass.
        val node = item as SmartExamineResultItemNode
        when (node.resultUiType) {
            1 -> {
                convertResultItemLayout(helper, node)
            }
            2 -> {
                convertTxtLayout(helper, node)
            }
            3 -> {
                convertSwitchLayout(helper, node)
            }
            4 -> {
                convertLevelLayout(helper, node)
            }
            5 -> {
                convertListLayout(helper, node)
            }
            6 -> {
                convertShopLayout(helper, item as SmartExamineResultItemShopNode)
            }
            7 -> {
                convertBlePairedLayout(helper, node)
            }
        }
    }

    /**
     * 检测项目
     */
    private fun convertResultItemLayout(
        holder: BaseViewHolder,
        node: SmartExamineResultItemNode
    ) {
        holder.setText(R.id.examineItemTitle, node.title)
        // Faulty items show statusDesc in the urgent or non-urgent state color and hide the result
        // icon; healthy items show the icon and hide the state text.
        if (node.isFaults) {
            holder.setVisible(R.id.examineItemState, true)
            holder.setGone(R.id.examineItemResultIv, true)
            holder.setText(R.id.examineItemState, node.statusDesc)
            holder.setTextColor(
                R.id.examineItemState,
                ColorUtils
                    .getColor(ExamSystemHelper.getStateColorRes(node.isUrgency == true))
            )
        } else {
            holder.setVisible(R.id.examineItemResultIv, true)
            holder.setGone(R.id.examineItemState, true)
        }
        // A healthy item can still carry a reading; statusDesc is then shown as a value next to
        // the icon. For faulty items statusDesc already fills the state text, so the value view
        // stays hidden.
        if (!node.isFaults && node.hasExtraValue) {
            holder.setVisible(R.id.examineResultValue, true)
            holder.setText(R.id.examineResultValue, node.statusDesc)
        } else {
            holder.setGone(R.id.examineResultValue, true)
        }
        // Only dark mode sets the title color; light mode keeps the layout's default color.
        if (isDark) {
            holder.setTextColorRes(R.id.examineItemTitle, R.color.i_white)
        }
        // Called last, so the group-shaped background replaces any background from the layout.
        setItemBackground(
            holder.getView(R.id.examineItemLayout),
            node.isFirstItem == true,
            node.isLastItem == true
        )
    }

    /**
     * 建议项为文字项目
     */
    private fun convertTxtLayout(holder: BaseViewHolder, entity: SmartExamineResultItemNode) {
        val code = entity.code
        holder.setText(R.id.suggestTxtTitle, entity.title)
        //不支持车联设置时，可点击的建议项显示固定文案
        if (!isSupportCarLinkSetting && isClickableTextSuggest(code)) {
            // With car-link settings unsupported, codes C4, C6 and E3 show a fixed string instead
            // of their own status text.
            holder.setText(R.id.suggestTxtState, context.getString(R.string.Text_2872_L))
        } else {
            holder.setText(R.id.suggestTxtState, entity.statusDesc)
        }
        if (!entity.suggestDesc.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestTxtDesc, true)
            // getExamDesc joins the description array into one multi-line string.
            holder.setText(R.id.suggestTxtDesc, getExamDesc(entity.suggestDesc!!))
        } else {
            holder.setGone(R.id.suggestTxtDesc, true)
        }
        if (!entity.suggestDescAdditional.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestTxtSecondaryDesc, true)
            holder.setText(R.id.suggestTxtSecondaryDesc, getExamDesc(entity.suggestDescAdditional!!))
        } else {
            holder.setGone(R.id.suggestTxtSecondaryDesc, true)
            // Without a secondary description, the primary description is the last text in the row
            // and gets a 16dp bottom margin; this runs only when that description is visible.
            val textView = holder.getView<TextView>(R.id.suggestTxtDesc)
            if (textView.visibility == View.VISIBLE) {
                val params = textView.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = DensityUtil.dpToPx(context, 16f)
                textView.layoutParams = params
            }
        }
        // The same condition drives both the blue state-text color and the click listener below,
        // so a row is blue exactly when it reacts to taps.
        val hasCarLinkSettingClickAction =
            isSupportCarLinkSetting && isClickableTextSuggest(code)

        holder.setTextColor(
            R.id.suggestTxtState,
            ColorUtils.getColor(
                if (hasCarLinkSettingClickAction) {
                    R.color.color_007AEF
                } else {
                    ExamSystemHelper.getStateColorRes(entity.isUrgency == true)
                }
            )
        )

        // The divider shows on every row except the last of a multi-row group; a single row, which
        // is both first and last, still shows it.
        holder.setVisible(R.id.suggestBottomLine, entity.isFirstItem || !entity.isLastItem)
        if (isDark) {
            holder.setTextColorRes(R.id.suggestTxtTitle, R.color.i_white)
            holder.setBackgroundColor(
                R.id.suggestBottomLine,
                ColorUtils.getColor(R.color.line_dark2)
            )
        }
        setItemBackground(
            holder.getView(R.id.suggestTxtLayout),
            entity.isFirstItem == true,
            entity.isLastItem == true
        )
        // 支持车联设置且为可点击的建议项时，点击状态文字回调
        if (hasCarLinkSettingClickAction) {
            holder.getView<View>(R.id.suggestTxtState).setOnClickListener {
                // 返回 码 即可，不传递结果
                mSuggestCallback?.accept(entity.code, "")
            }
        } else {
            // Row views are recycled, so the listener is cleared here; otherwise a view last bound
            // to a clickable code would keep sending callbacks.
            holder.getView<View>(R.id.suggestTxtState).setOnClickListener(null)
        }
    }

    /**
     * Exact, case-sensitive match against three codes; every other code is treated as not
     * clickable.
     */
    private fun isClickableTextSuggest(code: String): Boolean {
        return code == "C4" ||
                code == "C6" ||
                code == "E3"
    }

    /**
     * 建议项为蓝牙配对项目
     */
    private fun convertBlePairedLayout(
        holder: BaseViewHolder,
        entity: SmartExamineResultItemNode
    ) {
        holder.setText(R.id.suggestBlePairedTitle, entity.title)
        holder.setText(R.id.suggestBlePairedState, entity.statusDesc)
        // Same description handling as the text row: the primary text is hidden when empty, and it
        // gets a 16dp bottom margin when there is no secondary text.
        if (!entity.suggestDesc.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestBlePairedDesc, true)
            holder.setText(R.id.suggestBlePairedDesc, getExamDesc(entity.suggestDesc!!))
        } else {
            holder.setGone(R.id.suggestBlePairedDesc, true)
        }
        if (!entity.suggestDescAdditional.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestBlePairedSecondaryDesc, true)
            holder.setText(
                R.id.suggestBlePairedSecondaryDesc,
                getExamDesc(entity.suggestDescAdditional!!)
            )
        } else {
            holder.setGone(R.id.suggestBlePairedSecondaryDesc, true)
            val textView = holder.getView<TextView>(R.id.suggestBlePairedDesc)
            if (textView.visibility == View.VISIBLE) {
                val params = textView.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = DensityUtil.dpToPx(context, 16f)
                textView.layoutParams = params
            }
        }

        holder.setVisible(
            R.id.suggestBottomLine,
            entity.isFirstItem || !entity.isLastItem
        )

        // The pairing icon is gone in album-export mode and visible otherwise.
        holder.setGone(R.id.suggestBlePairedIv, isSaveAlbumState)

        if (isDark) {
            holder.setTextColorRes(R.id.suggestBlePairedTitle, R.color.i_white)
            holder.setBackgroundColor(
                R.id.suggestBottomLine,
                ColorUtils.getColor(R.color.line_dark2)
            )
        }
        setItemBackground(
            holder.getView(R.id.suggestBlePairedLayout),
            entity.isFirstItem,
            entity.isLastItem
        )
        // The icon reflects the Bluetooth state at bind time and changes only when the row is
        // rebound.
        refreshStateIcon(holder.getView(R.id.suggestBlePairedIv))
        // The whole row opens the Bluetooth page and passes the dark-mode flag along.
        holder.getView<View>(R.id.suggestBlePairedLayout).setOnClickListener {
            //跳转蓝牙页面
            AppNavigator.openBluetoothPage(
                context,
                isDark
            )
        }
    }

    /**
     * 建议项为列表项目
     */
    private fun convertListLayout(holder: BaseViewHolder, node: SmartExamineResultItemNode) {
        // The list row takes its bullet lines from suggestDescAdditional instead of showing it as
        // a secondary paragraph.
        holder.setText(R.id.suggestListTitle, node.title)
        if (!node.suggestDesc.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestListDesc, true)
            holder.setText(R.id.suggestListDesc, getExamDesc(node.suggestDesc!!))
        } else {
            holder.setGone(R.id.suggestListDesc, true)
        }
        if (isDark) {
            holder.setTextColorRes(R.id.suggestListTitle, R.color.i_white)
        }

        val suggestLayout = holder.getView<LinearLayout>(R.id.suggestListContentLayout)
        // Each array entry becomes one LeftDotTextView. The list is hidden when the array is null
        // or empty.
        val ary = node.suggestDescAdditional
        if (!ary.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestListContentLayout, true)
            // Old bullets are removed first so that a recycled row does not collect lines from
            // earlier binds.
            suggestLayout.removeAllViews()
            // Code F1 passes a true flag to every bullet view of this row.
            val isF1 = node.code == "F1"
            for (value in ary) {
                val view = LeftDotTextView(context, isF1)
                view.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                view.setTextAppearance(R.style.textBody6)
                view.text = value
                suggestLayout.addView(view)
            }
        } else {
            holder.setGone(R.id.suggestListContentLayout, true)
        }

        // Unlike the other suggestion rows, the list row hides its divider on any last item,
        // including a single row.
        if (node.isLastItem) {
            holder.setGone(R.id.suggestBottomLine, true)
        } else {
            holder.setVisible(R.id.suggestBottomLine, true)
        }
        setItemBackground(
            holder.getView(R.id.suggestListLayout),
            node.isFirstItem == true,
            node.isLastItem == true
        )
    }

    /**
     * 建议项为档位项目
     */
    private fun convertLevelLayout(
        holder: BaseViewHolder,
        item: SmartExamineResultItemNode
    ) {
        holder.setText(R.id.suggestLevelTitle, item.title)
        if (!item.suggestDesc.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestLevelDesc, true)
            holder.setText(R.id.suggestLevelDesc, getExamDesc(item.suggestDesc!!))
        } else {
            holder.setGone(R.id.suggestLevelDesc, true)
        }
        // The divider rule is the same as in the text row: it is hidden only on the last row of a
        // multi-row group.
        holder.setVisible(R.id.suggestBottomLine, item.isFirstItem || !item.isLastItem)
        if (isDark) {
            holder.setTextColorRes(R.id.suggestLevelTitle, R.color.i_white)
            holder.setBackgroundColor(
                R.id.suggestBottomLine,
                ColorUtils.getColor(R.color.line_dark2)
            )
        }
        val seekBarLayout = holder.getView<RectSeekBarLayout>(R.id.suggestLevelSeekBar)
        // Local to this bind and captured by the listener. It holds the last progress seen while
        // dragging, so the END phase can report the value.
        var radarRcwLevel = ""
        // Three positions labeled by the three strings in this order; the slider progress equals
        // the position index.
        seekBarLayout.setupSeekBar(
            mutableListOf<String>(
                context.getString(R.string.N_51_C_32),
                context.getString(R.string.Text_1609_L),
                context.getString(R.string.Text_2801_L)
            ),
            null,
            null,
            null,
            isDark,
            object : RectSeekBarLayout.SeekListener {
                override fun onSeekBarChange(
                    seekBar: SeekBar?,
                    progress: Int,
                    switchData: Boolean,
                    barState: RectSeekBarLayout.SeekPhase
                ) {
                    NiuLog.info(tag, "radarRcwLevel progress=$progress barState=$barState")
                    // Only SEEKING updates the pending level; END reports it. Other phases are
                    // only logged.
                    if (barState == RectSeekBarLayout.SeekPhase.SEEKING) {
                        radarRcwLevel = progress.toString()
                    } else if (barState == RectSeekBarLayout.SeekPhase.END) {
                        // Index 0 maps to 0, index 1 to 100, and anything else to 200, including
                        // an END with no earlier SEEKING, where the string is still empty.
                        // Example: drag to the middle and release, and the callback receives
                        // (code, "100") and the tag becomes 1.
                        val seekValue = when (radarRcwLevel) {
                            "0" -> 0
                            "1" -> 100
                            else -> 200
                        }
                        mSuggestCallback?.accept(item.code, seekValue.toString())
                        try {
                            // The tag keeps the chosen index so a later rebind without resetValue
                            // restores the slider. When the pending level is empty, toInt throws,
                            // the exception is logged and the tag is left unchanged.
                            seekBarLayout.tag = radarRcwLevel.toInt()
                        } catch (e1: NumberFormatException) {
                            NiuLog.printStackTrace(e1)
                        }
                    }
                }

            })

        //设置当前档位的值
        if (item.resetValue != null) {
            // When present, resetValue overrides the cached tag. It is converted to an index by
            // ExamSystemHelper.getStateIndex and applied to the slider and the tag, and a
            // non-numeric value falls back to index 0.
            try {
                val seekValue = item.resetValue!!.toInt()
                val index = ExamSystemHelper.getStateIndex(seekValue)
                seekBarLayout.setCurrentIndex(index)
                seekBarLayout.seekBar.progress = index
                seekBarLayout.tag = index
            } catch (e: NumberFormatException) {
                NiuLog.printStackTrace(e)
                seekBarLayout.setCurrentIndex(0)
                seekBarLayout.seekBar.progress = 0
                seekBarLayout.tag = 0
            }
            // Cleared so the reset value applies to one bind only; later binds use the tag.
            item.resetValue = null
        } else {
            // Without resetValue, the index cached in the view's tag is reused; a fresh view with
            // no Int tag starts at 0.
            when (val tag = seekBarLayout.tag) {
                is Int -> {
                    seekBarLayout.setCurrentIndex(tag)
                    seekBarLayout.seekBar.progress = tag
                }
                else -> {
                    seekBarLayout.setCurrentIndex(0)
                    seekBarLayout.seekBar.progress = 0
                }
            }
        }
        //渲染时支持车联设置，且不是保存相册时
        if (isSupportCarLinkSetting && !isSaveAlbumState) {
            holder.setVisible(R.id.suggestLevelSeekBar, true)
            holder.setGone(R.id.suggestLevelStateTv, true)
            // The description gets 6dp of space above the slider, or 16dp when the static state
            // text ends the row instead.
            setBottomMargin(holder.getView(R.id.suggestLevelDesc), 6f)
        } else {
            holder.setGone(R.id.suggestLevelSeekBar, true)
            holder.setVisible(R.id.suggestLevelStateTv, true)
            setBottomMargin(holder.getView(R.id.suggestLevelDesc), 16f)
        }
        setItemBackground(
            holder.getView(R.id.suggestLevelLayout),
            item.isFirstItem == true,
            item.isLastItem == true
        )
    }

    /**
     * 建议项为开关项目
     */
    private fun convertSwitchLayout(
        holder: BaseViewHolder,
        item: SmartExamineResultItemNode
    ) {
        holder.setText(R.id.suggestSwitchTitle, item.title)
        if (!item.suggestDesc.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestSwitchDesc, true)
            holder.setText(R.id.suggestSwitchDesc, getExamDesc(item.suggestDesc!!))
        } else {
            holder.setGone(R.id.suggestSwitchDesc, true)
        }
        // Secondary description handling matches the text row, including the 16dp margin on a
        // visible primary description.
        if (!item.suggestDescAdditional.isNullOrEmpty()) {
            holder.setVisible(R.id.suggestSwitchSecondaryDesc, true)
            holder.setText(
                R.id.suggestSwitchSecondaryDesc,
                getExamDesc(item.suggestDescAdditional!!)
            )
        } else {
            holder.setGone(R.id.suggestSwitchSecondaryDesc, true)
            val textView = holder.getView<TextView>(R.id.suggestSwitchDesc)
            if (textView.visibility == View.VISIBLE) {
                val params = textView.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = DensityUtil.dpToPx(context, 16f)
                textView.layoutParams = params
            }
        }

        holder.setVisible(R.id.suggestBottomLine, item.isFirstItem || !item.isLastItem)

        // When saving to the album, or when car-link setting is not supported, a static state text
        // replaces the switch. An empty statusDesc clears the text.
        if (isSaveAlbumState || !isSupportCarLinkSetting) {
            // A null or empty statusDesc is written as an empty string, so a recycled view never
            // keeps an earlier row's state text.
            if (!TextUtils.isEmpty(item.statusDesc)) {
                holder.setText(R.id.suggestSwitchStateTv, item.statusDesc)
            } else {
                holder.setText(R.id.suggestSwitchStateTv, "")
            }
            holder.setVisible(R.id.suggestSwitchStateTv, true)
            holder.setGone(R.id.suggestSwitchBtn, true)
        } else {
            holder.setVisible(R.id.suggestSwitchBtn, true)
            holder.setGone(R.id.suggestSwitchStateTv, true)
            val switchButton = holder.getView<SwitchButton>(R.id.suggestSwitchBtn)
            //无重置值时使用缓存的开关状态，否则按重置值展示
            if (item.resetValue == null) {
                // Without a pending resetValue, the checked state cached in the tag is restored; a
                // view with no Boolean tag starts unchecked.
                when (val tag = switchButton.tag) {
                    is Boolean -> {
                        switchButton.isChecked = tag
                    }
                    else -> {
                        switchButton.isChecked = false
                    }
                }
            } else {
                // ExamSystemHelper.isOkValue turns the reset code into a checked state. The tag
                // caches that state and resetValue is cleared, so later binds fall back to the
                // tag.
                val isOpen = ExamSystemHelper.isOkValue(item.resetValue!!)
                switchButton.isChecked = isOpen
                switchButton.tag = isOpen
                item.resetValue = null
            }
            // CarLinkSettingUtil.handleClick receives the tapped view before any state is read,
            // logged or sent.
            switchButton.setOnClickListener {
                CarLinkSettingUtil.handleClick(it)
                NiuLog.info(tag, "convert ${switchButton.isChecked}")
                // resetValue gets the code for the opposite of the state read here (the state
                // before this tap), while the callback and the tag get the state itself. The next
                // bind applies resetValue once and clears it, so the rebind that resetSuggestUi
                // asks for after a failed write puts the switch back.
                item.resetValue = ExamSystemHelper.boolToCode(!switchButton.isChecked)
                mSuggestCallback?.accept(
                    item.code,
                    ExamSystemHelper.boolToCode(switchButton.isChecked)
                )
                //缓存当前开关状态
                switchButton.tag = switchButton.isChecked
            }
        }
        // The background is applied before the dark-mode colors; the two touch different views, so
        // their order does not matter.
        setItemBackground(
            holder.getView(R.id.suggestSwitchLayout),
            item.isFirstItem == true,
            item.isLastItem == true
        )
        // In dark mode the divider color is set on every bind, including rows where the divider is
        // hidden.
        if (isDark) {
            holder.setTextColorRes(R.id.suggestSwitchTitle, R.color.i_white)
            holder.setBackgroundColor(
                R.id.suggestBottomLine,
                ColorUtils.getColor(R.color.line_dark2)
            )
        }
    }


    /**
     * 建议项为门店项目
     */
    private fun convertShopLayout(
        holder: BaseViewHolder,
        node: SmartExamineResultItemShopNode
    ) {
        holder.setText(R.id.suggestShopName, node.shopName)
        // AppSettingsStore.isBit8Clear decides metric display. When it is false, the distance
        // first goes through MetricUtils.roundValue; both branches then round to one decimal and
        // append the mileage unit symbol.
        val isUseMetric = AppSettingsStore.isBit8Clear()
        val mileageUnit = MetricUtils.getUnitSymbol("mileage", isUseMetric)
        val shopDistance = if (isUseMetric) {
            NumberUtils.roundHalfUpFloat(node.shopDistance, 1)
                .toString() + mileageUnit
        } else {
            NumberUtils.roundHalfUpFloat(MetricUtils.roundValue(node.shopDistance), 1)
                .toString() + mileageUnit
        }
        holder.setText(R.id.suggestShopDistanceTv, shopDistance)
        // Opening hours are shown as the start string, " - ", then the end string, with no
        // formatting.
        holder.setText(R.id.suggestShopTimeTv, node.openTimeStart + " - " + node.openTimeEnd)
        if (isDark) {
            holder.setTextColorRes(R.id.suggestShopName, R.color.i_white)
            holder.setTextColorRes(R.id.suggestShopTimeTv, R.color.i_white)
            holder.setImageResource(R.id.suggestShopArrowIv, R.drawable.ic_arrow_right_dark)
        }
        //跳转门店详情页面
        holder.getView<View>(R.id.suggestShopLayout).setOnClickListener {
            // Opens the detail page for this shop with the fixed arguments "all" and false.
            AppNavigator.openStoreDetail(
                context,
                node.shopId,
                "all",
                false
            )
        }
        // Tapping the distance sends the shop id through the callback instead of opening the
        // detail page.
        holder.getView<TextView>(R.id.suggestShopDistanceTv).setOnClickListener {
            mSuggestCallback?.accept(node.code, node.shopId.toString())
        }
        //跳转管家的门店列表页面
        holder.getView<AppCompatImageView>(R.id.suggestShopArrowIv).setOnClickListener {
            gotoNiuCareStoreList()
        }
        setItemBackground(
            holder.getView(R.id.suggestShopLayout),
            node.isFirstItem == true,
            node.isLastItem == true
        )
    }


    /**
     * 将描述数组按行拼接
     */
    private fun getExamDesc(descList: Array<String>): String {
        // Each element is followed by a newline, then trim drops the final newline and any
        // whitespace at the two ends. Example: ["a", "b"] becomes "a\nb"; an empty array gives an
        // empty string.
        val stringBuilder = StringBuilder()
        descList.forEach {
            stringBuilder.append(it).append("\n")
        }
        return stringBuilder.toString().trim()
    }


    /**
     * 跳转到管家的门店列表界面
     */
    private fun gotoNiuCareStoreList() {
        // The label comes from the current vehicle's product type: "KQi" when isKickScooterAny
        // matches, "GOVA" when isGovaFamily matches, otherwise it stays empty. The detail value is
        // the same for every type.
        val productType = VehicleStore.getInstance().getProductType()
        var labelType = ""
        if (DeviceType.isKickScooterAny(productType)) {
            labelType = "KQi"
        } else if (DeviceType.isGovaFamily(productType)) {
            labelType = "GOVA"
        }
        val statusHolder = StatusHolder()
        statusHolder.setLabel(labelType)
        statusHolder.setDetail("niucare_label")
        AppNavigator.openStoreList(context, statusHolder)
    }

    /**
     * 单独设置每个页面的下边距
     */
    private fun setBottomMargin(view: View, bottom: Float) {
        // Throws ClassCastException if the view's layout params are not MarginLayoutParams; the
        // margin is converted from dp to pixels for the current context.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = DensityUtil.dpToPx(context, bottom)
    }

    /**
     * 单独设置每个页面的背景
     */
    private fun setItemBackground(view: View, firstItem: Boolean, lastItem: Boolean) {
        // The fill color depends only on isDark, so all rows of one provider share it.
        val color = ColorUtils
            .getColor(if (isDark) R.color.app_bg_dark_on_darkbg else R.color.i_white)
        // A single row gets a solid drawable with a 10dp radius. The first row passes the radius
        // only as the first two corner arguments and the last row only as the last two. Middle
        // rows get a plain color, so stacked rows read as one block.
        if (firstItem && lastItem) {
            val radius = DensityUtil.dpToPxFloat(
                context,
                10f
            )
            view.background =
                ShapeDrawableFactory.createSolidDrawable(
                    radius,
                    color
                )
        } else if (firstItem) {
            val radius = DensityUtil.dpToPxFloat(
                context,
                10f
            )
            view.background =
                ShapeDrawableFactory
                    .createCornerDrawable(radius, radius, 0f, 0f, color)
        } else if (lastItem) {
            val radius = DensityUtil.dpToPxFloat(
                context,
                10f
            )
            view.background =
                ShapeDrawableFactory
                    .createCornerDrawable(0f, 0f, radius, radius, color)
        } else {
            view.setBackgroundColor(color)
        }
    }

    /**
     * 根据蓝牙状态刷新配对图标
     */
    private fun refreshStateIcon(pairIv: SmartExamineExecutingView) {
        // Bluetooth support and enablement are checked first; either one missing shows the
        // not-connected icon.
        if (BleSdkUtils.isSupportBle(context) && BleSdkUtils.isBlueEnable()) {
            if (CarBleController.getInstance().isConnecting()) {
                // While a connection is in progress, resource 0 is passed to clear the icon.
                pairIv.setImageResource(0)
            } else {
                if (CarBleController.getInstance().isConnectionActive()) {
                    pairIv.setImageResource(R.mipmap.icon_ble_notpaired)
                } else {
                    pairIv.setImageResource(R.mipmap.icon_ble_notconnect)
                }
            }
        } else {
            // The same icon as an inactive connection, so the user sees no difference between
            // Bluetooth being off and the vehicle not being connected.
            pairIv.setImageResource(R.mipmap.icon_ble_notconnect)
        }
    }

}
