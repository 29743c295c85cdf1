/*
 * Shows which of two settings are on, as text with check icons. The state is a bitmask of 1 and 2,
 * cached as an Int in statusView.tag. It can come from the bean's option list through refreshData,
 * from ActionCommand events while the view is attached, or from a BLE reply parsed by
 * ResponseCallback, and all of these go through doRefreshState. Because that method skips a mask
 * equal to the cached one, onProductChanged, resetCard and updateTextColor clear the tag first to
 * force a redraw or a blank.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.main.card.CardHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardOptionsData
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import config.ThemeManager
import app.device.command.ActionCommand
import app.device.command.MacPayload
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// RCU设定项显示
@SuppressLint("ViewConstructor")
class NiuStateCardHubRcuView(context: Context, cardBean: NiuStateCardBean2) : NiuStateCardChildCardView2(context, cardBean) {

    /**
     * The tag holds the last drawn mask, or null when the text is blank.
     */
    private val statusView: TextView
    private val dividerView:View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.niu_state_card_hub_rcu_card_view, this)
        bindViews(view)

        dividerView = view.findViewById(R.id.niuStateCardDividerView)
        statusView = view.findViewById(R.id.cardRcuStatusTv)
    }

    override fun isClickableWhenDisconnected(): Boolean {
        return true
    }


    override fun onCardClicked(v: View) {
        RouterHelper.getInstance().openHubRcuSetting(context, VehicleStore.getInstance().sn, "", "card")
    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        if (mCardBean.niuStateCardData is NiuStateCardOptionsData) {
            mCardBean.niuStateCardData = null
        }
        // With the tag cleared, doRefreshState() blanks the text, and the card stays empty until
        // new state arrives.
        statusView.tag = null
        NiuLog.info("", "onDeviceChanged")
        doRefreshState()
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        val flag = super.updateCardBean(newCardBean2)
        if (flag) {
            NiuLog.info("", "refreshCardData")
            refreshData()
        }
        return flag
    }

    override fun refreshData() {
        super.refreshData()
        NiuLog.info("", "refreshCardDataUI")
        // Keys match without regard to case. An item that is on sets bit 1 or bit 2 depending on
        // its key, other keys are ignored, and a repeated key only ORs the same bit again. A null
        // or empty list leaves 0, which blanks the text.
        var state = 0
        if (mCardBean.niuStateCardData is NiuStateCardOptionsData) {
            val data = mCardBean.niuStateCardData as NiuStateCardOptionsData
            val list = data.optionStatusList
            if (list != null && list.isNotEmpty()) {
                for (item in list) {
                    if ("".equals(item.key, true)) {
                        if (item.isOn) state = state or 1
                    } else if ("".equals(item.key, true)) {
                        if (item.isOn) state = state or 2
                    }
                }
            }
        }
        doRefreshState(state)
    }

    override fun resetCard() {
        super.resetCard()
        // Dropping the cached mask makes the next doRefreshState draw even an unchanged mask.
        statusView.tag = null
    }

    override fun updateTextColor(dark: Boolean) {
        super.updateTextColor(dark)
        setLineBackground(dividerView, dark)
        statusView.setTextColor(CardHelper.getCardTextColor(dark))
        // The tag is cleared because doRefreshState returns early for a mask equal to the cached
        // one. The icon is chosen from ThemeManager, not from dark.
        val state = statusView.tag
        if (state is Int) {
            statusView.tag = null
            doRefreshState(state)
        }
    }

    override fun setDividerViewVisible(enable: Boolean) {
        dividerView.visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun doRefreshState(newState: Int? = null) {
        var state: Int? = null
        val oldState = statusView.tag
        if (oldState is Int) {
            state = oldState
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("", "doRefreshState $state --> $newState")
        }

        // Only a non-null mask equal to the cached one is skipped; null or 0 always clears both
        // the text and the tag.
        if (state != null && state == newState) return
        if (newState == null || newState == 0) {
            statusView.text = ""
            statusView.tag = null
            return
        }
        statusView.tag = newState

        // 拼接已开启的设定项
        val stringBuffer = StringBuilder()
        // Each position is the index of the last character of its segment, and the icon replaces
        // that character. A position of 0 counts as no icon, so a one-character first segment gets
        // none.
        var flagPlace = 0
        var voiceTipsPlace = 0
        if (NumberUtils.hasFlag(newState, 1)) {
            stringBuffer.append("")
            flagPlace = stringBuffer.length - 1
        }
        if (NumberUtils.hasFlag(newState, 2)) {
            if (stringBuffer.isNotEmpty()) {
                stringBuffer.append("   ")
            }
            stringBuffer.append("")
            voiceTipsPlace = stringBuffer.length - 1
        }
        // 转图标位置
        var crosseStartIcon = if (!ThemeManager.getInstance().isLight()) {
            R.mipmap.niu_state_hub_rcu_option_checked_dark
        } else {
            R.mipmap.niu_state_hub_rcu_option_checked_light
        }
        var crosseStartDrawable = CommonUtils.getDrawable(context, crosseStartIcon)
        if (crosseStartDrawable == null) {
            // Without a drawable, the plain text is shown with every '#' removed, and the tag
            // still keeps the new mask.
            statusView.text = stringBuffer.toString().replace("#", "")
            return
        }

        // Bounds run from 2 to 17 density units on both axes. At density 3 that is 6 to 51 px: a
        // 45 px square shifted 6 px right and down. Both spans share this one drawable.
        val size = 2*AppEnvironment.screenDensity
        val end = 17*AppEnvironment.screenDensity
        crosseStartDrawable?.setBounds(size.toInt(),size.toInt(),end.toInt(),end.toInt())

        val inputSS = SpannableString(stringBuffer.toString())
        if (flagPlace > 0) {
            val span = ImageSpan(crosseStartDrawable,DynamicDrawableSpan.ALIGN_CENTER)
            inputSS.setSpan(span, flagPlace, flagPlace + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (voiceTipsPlace > 0) {
            val span = ImageSpan(crosseStartDrawable,DynamicDrawableSpan.ALIGN_CENTER)
            inputSS.setSpan(span, voiceTipsPlace, voiceTipsPlace + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        statusView.text = inputSS
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows attachment, so ActionCommand events are missed while the view is
        // detached.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExtDeviceBleEvent(event: MacPayload) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("", "" + event.mac)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExtDeviceEvent(event: ActionCommand) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug("", "" + event.productType + "" + event.action)
        }
        // Only an event with the expected action and product type and an Int in data redraws the
        // card; any other event is only logged.
        if (event.action == "" && event.productType == "") {
            val state = event.data
            if (state is Int) {
                doRefreshState(state)
            }
        }
    }

    /**
     * A cached mask equals the tag, so doRefreshState returns at once and the text is kept. With
     * no cached mask, the text is blanked.
     */
    fun refreshState() {
        NiuLog.info("", "refreshState")
        val state = statusView.tag
        if (state is Int) {
            doRefreshState(state)
        } else {
            doRefreshState()
        }
    }

    /**
     * Turns a BLE reply into a mask: bit 0x10 of the long field sets 1, and a positive int field
     * sets 2. A mask of 0 blanks the text. Unparsable JSON and errors leave the display as it is.
     * The callback holds a strong reference to the view.
     */
    class ResponseCallback(private val mCaddyRcuView: NiuStateCardHubRcuView) : CommandRequest.ResultCallback {

        override fun onError(error: NiuBleException) {
            // 失败时不处理
        }

        override fun onSuccess(responseData: String) {
            val jsonObject = JsonParser2.parseJsonObject(responseData)
            if (jsonObject != null) {
                val value = jsonObject.getLongValue("")
                val voiceTips = jsonObject.getIntValue("")

                var flag = 0
                if (NumberUtils.hasLongFlag(value, 0x10)) {
                    flag = flag or 1
                }

                if (voiceTips > 0) {
                    flag = flag or 2
                }
                mCaddyRcuView.doRefreshState(flag)
            }
        }
    }
}
