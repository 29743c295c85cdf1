/*
 * Shows a smart examine score as a percentage on a status card and opens the smart examine page on
 * tap. refreshData alone decides visibility. The score row shows only when the smart service flag
 * in CacheManager is off, the bean holds examine data, and the score is above zero. Scores arrive
 * through updateCardBean or through an ExamineResultEvent on the EventBus, which the view receives
 * only between attach and detach. onProductChanged clears the old data, score and url before
 * refreshing.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntRange
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.launch.LoginFlowHelper
import com.vallaren.cloud.main.card.bean.NiuStateCardBean2
import com.vallaren.cloud.main.card.bean.NiuStateCardSmartExamineData
import com.vallaren.cloud.modules.riding.view.RidingDataTextView
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.DeepLinkRouter
import com.vallaren.utils.DensityUtils
import event.ExamineResultEvent
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils as ToastHelper
/**
 * 智能体检卡片
 */
@SuppressLint("ViewConstructor")
class NiuStateCardSmartExamineView : NiuStateCardChildCardView2 {

    private val contentLayout: ViewGroup

    private val valueText: RidingDataTextView

    private var url: String = ""

    /**
     * -1 means no score is known. The value also stops an event that carries the current score
     * from refreshing again.
     */
    private var lastScore = -1

    constructor(context: Context, cardBean: NiuStateCardBean2) : super(context, cardBean) {
        val maxPadding = DensityUtils.dpToPx(context, 16f)
        setPadding(0, maxPadding, 0, maxPadding)
        val contentView = LayoutInflater.from(context).inflate(R.layout.niu_state_card_smart_examine_card_view, this)
        bindViews(contentView)
        contentLayout = contentView.findViewById(R.id.cardSmartExamineContentLayout)
        valueText = contentLayout.findViewById(R.id.cardSmartExamineValue)
        valueText.setUnitAndTextSize("%", 14f)
    }

    //智能体检提示弹窗,type为1时只显示一个按钮
    private fun showExamineTipDialog(@IntRange(from = 1, to = 3) type: Int) {
        val ctx = context
        if (ctx is Activity && ctx.isFinishing) {
            return
        }
        val dialog = TwoButtonMsgDialog(context)
        dialog.setTitle(R.string.C4_11_Title_01_24)
        if (type == 1) {
            dialog.showSingleButton()
        } else if (type == 2 || type == 3) {
            dialog.setLeftButtonText(R.string.BT_02)
            dialog.setRightButtonText(R.string.BT_07)
        }
        dialog.setOutsideCancelable(false)
        when (type) {
            1 -> dialog.setMessage(String.format(Locale.ENGLISH, context.getString(R.string.Text_1446_L), context.getString(R.string.PN_202)))
            2 -> dialog.setMessageRes(R.string.C4_13_Text_01)
            3 -> dialog.setMessageRes(R.string.C4_13_Text_02)
        }
        dialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(leftBtn: View) {
            }

            override fun onRightClick(rightBtn: View) {
                // The right button reruns the same path as tapping the card, including the login
                // and alpha checks.
                onCardClicked(this@NiuStateCardSmartExamineView)
            }
        })
        dialog.show()
    }

    override fun isClickableWhenDisconnected(): Boolean = false

    override fun onCardClicked(v: View) {
        // Returns before tracking when either LoginFlowHelper check returns true.
        if (LoginFlowHelper.checkLoginOrPrivacy(context) || LoginFlowHelper.isLoginBlocked()) {
            return
        }
        val skuName = VehicleStore.getInstance().skuName
        val sn  = VehicleStore.getInstance().sn
        EventTracker.trackSmartCheckClick(skuName,sn)
        // A view drawn with alpha below 1 is treated as disabled: the click is still tracked, but
        // only a toast is shown.
        if (v.alpha < 1f) {
            ToastHelper.show(R.string.Text_2304_L)
            return
        }

        // Navigation needs a non-empty url that DeepLinkRouter accepts, yet the page opened is
        // chosen by the current serial, not by the url.
        if (!TextUtils.isEmpty(url) && DeepLinkRouter.isRoutableUrl(url)) {
            AppNavigator.openSmartExamine(context.applicationContext,VehicleStore.getInstance().sn)
        }

    }

    override fun onProductChanged(productType: String) {
        super.onProductChanged(productType)
        // Only examine data is cleared, so data of another type stays in the bean.
        if (mCardBean. niuStateCardData is NiuStateCardSmartExamineData) {
            mCardBean.setNiuStateCardData(null)
        }
        lastScore = -1
        url = ""
        refreshData()
    }

    override fun updateCardBean(newCardBean2: NiuStateCardBean2): Boolean {
        val ret = super.updateCardBean(newCardBean2)
        if (!ret) {
            return false
        }
        refreshData()
        return ret
    }

    override fun refreshData() {
        super.refreshData()
        if (!CacheManager.isSmartServiceAvailable
                && mCardBean.niuStateCardData is NiuStateCardSmartExamineData){
            url = mCardBean.url
            val data =  mCardBean.niuStateCardData as NiuStateCardSmartExamineData
            lastScore = data.score
            // A score of 0 or below hides the row, as does any bean without examine data.
            if (lastScore > 0) {
                CommonUtils.setVisibilityIfChanged(contentLayout, View.VISIBLE)
                valueText.setDataValue(data.score.toString())
            }else{
                CommonUtils.setVisibilityIfChanged(contentLayout, View.GONE)
            }
        } else {
            CommonUtils.setVisibilityIfChanged(contentLayout, View.GONE)
        }
    }

    override fun resetCard() {
        super.resetCard()
        lastScore = -1
    }

    override fun updateEnabledState() {
        super.updateEnabledState()
        refreshData()
    }

    override fun updateTextColor(light: Boolean) {
        super.updateTextColor(light)
        valueText.setTextColor(getThemeTextColor(light))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 检测结果事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartExamineCompleteEvent(event: ExamineResultEvent) {
        // The view must be attached and visible, the event's serial must match the current
        // vehicle, and the score must differ from lastScore. For example, a second event with the
        // same score is dropped.
        if (isAttachedToWindow && visibility == View.VISIBLE && event.sn() == VehicleStore.getInstance().sn && lastScore != event.result().score) {
            lastScore = event.result().score
            val smartExamineData = NiuStateCardSmartExamineData()
            smartExamineData.score = event.result().score
            // The new data object replaces the bean's data, so fields other than score keep their
            // defaults. refreshData still reads the url from the bean.
            mCardBean.setNiuStateCardData(smartExamineData)
            refreshData()
        }
    }

}
