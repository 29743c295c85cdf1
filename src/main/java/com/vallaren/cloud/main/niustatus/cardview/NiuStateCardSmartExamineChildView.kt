/*
 * Card for smart examination: it shows either a bold prompt or the latest score with a smaller
 * unit suffix. SmartExamineCompleteEvent arrives through EventBus while the card is attached and
 * is passed to updateExamine. That method stores the result and switches the text style. bindCar
 * clears the stored result when the car changes. A click opens the result page when a result with
 * an id is stored. Otherwise it opens the examination page, or an error dialog when the smart
 * service has expired. isAvailable is false, so the card is always dimmed, and clicks pass only
 * when StatusManager is not restricted.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.IntRange
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.car.CurrentCarManager
import com.vallaren.cloud.dialog.BaseDialog2
import com.vallaren.cloud.dialog.ConfirmDialog
import com.vallaren.cloud.main.niustatus.StatusManager
import com.vallaren.cloud.modules.examination.SmartExamineActivity
import com.vallaren.cloud.modules.examination.SmartExamineResultActivity
import com.vallaren.cloud.modules.examination.bean.SmartExamineBean
import com.vallaren.cloud.modules.examination.event.SmartExamineCompleteEvent
import com.vallaren.cloud.utils.JsonUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import app.ui2.FontLoader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 智能检测子卡片View
 *
 */
class NiuStateCardSmartExamineChildView : NiuStateCardChildCardView {
    // 最近一次智能检测结果
    private var examineBean: SmartExamineBean? = null
    /**
     * True while the bold prompt style is applied and false while the score style is; it flips
     * only in updateExamine, so each style is applied once per switch.
     */
    private var defaultStyle: Boolean = false
    constructor(context: Context) : super(context, "CARD_0004") {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.niu_state_card_child_simple_layout, this)
        bindViews(rootView)
        val messageTv: TextView = requireMessageTv()
        messageTv.typeface = Typeface.DEFAULT_BOLD
        // Same prompt as the empty branch of updateExamine, which is why defaultStyle starts as
        // true.
        messageTv.text = context.resources.getString(R.string.B_137_C_12)
        defaultStyle = true
    }

    override fun onCardClick(v: View) {
        Analytics.trackSmartExamineClick(CurrentCarManager.getInstance().skuName, CurrentCarManager.getInstance().sn)
        // A result with an empty id is treated the same as no result.
        if (examineBean != null && !TextUtils.isEmpty(examineBean?.id)) {
            // 最近一次智能检测==>跳转智能检测结果页
            val intent = Intent(context.applicationContext, SmartExamineResultActivity::class.java)
            // The result page gets the result as JSON, the expiry flag, and the sn of
            // CurrentCarManager's current car.
            intent.putExtra("data", JsonUtils.toJson(examineBean))
            intent.putExtra("smartServiceExpire", StatusManager.getInstance().isSmartServiceExpired())
            intent.putExtra("sn", CurrentCarManager.getInstance().sn)
            // Required by Android because the activity is started from the application context,
            // which has no task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.applicationContext.startActivity(intent)
        } else {
            if (StatusManager.getInstance().isSmartServiceExpired()) {
                // Only status 1 is used here, which shows a single button.
                return showErrorDialog(1)
            }
            // 最近一次智能检测==>跳转智能检测首页
            val intent = Intent(context.applicationContext, SmartExamineActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.applicationContext.startActivity(intent)
        }
    }

    override fun bindCar(carManageBean: CarManageBean?): Boolean {
        if (super.bindCar(carManageBean)) {
            // 重置【智能检测】状态
            examineBean = null
        }
        return false
    }

    override fun release() {
        super.release()
        examineBean = null
    }

    override fun isAvailable(): Boolean {
        // 智能检测卡片视为不可用
        return false
    }

    override fun dimIfUnavailable() {
        // Since isAvailable is false, the base call always sets alpha to 0.3; when expired, the
        // message is also cleared.
        super.dimIfUnavailable()
        if (StatusManager.getInstance().isSmartServiceExpired()) {
            niuStateCardMessageTv?.text = ""
        }
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        if (isLightMode) {
            setDescMessageTextColor(ViewUtils.getColor(context, R.color.light_text_color))
        } else {
            setDescMessageTextColor(ViewUtils.getColor(context, R.color.i_white))
        }
    }

    fun updateExamine(smartExamineBean: SmartExamineBean?): Unit {
        val messageTv: TextView = requireMessageTv()
        if (StatusManager.getInstance().isSmartServiceExpired()) {
            // When expired, the text is cleared and examineBean is not replaced, so a click still
            // sees any earlier result.
            messageTv.text = ""
            return
        }
        examineBean = smartExamineBean
        if (smartExamineBean != null && !TextUtils.isEmpty(smartExamineBean.id)) {
            if (defaultStyle) {
                defaultStyle = false
                messageTv.typeface = FontLoader.getFont(context, R.font.avenir_next_lt_pro_demi_it)
                messageTv.textSize = 16f
                messageTv.setPadding(0, 0, 0, 0)
            }
            // For a score of 86, numDesc is "86" and content is "86 " plus the unit. Both spans
            // cover index 3 to the end, so the unit is drawn at 62.5% size in the default
            // typeface, while "86" keeps the italic font.
            val numDesc: String = smartExamineBean.score.toString()
            val content: String = "$numDesc ${context.resources.getString(R.string.PN_127)}"
            val ss: SpannableString = SpannableString(content)

            // 字号不一致处理
            ss.setSpan(RelativeSizeSpan(0.625f), numDesc.length + 1, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // 去掉字体不一致
            ss.setSpan(CustomTypefaceSpan(Typeface.DEFAULT), numDesc.length + 1, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            messageTv.text = ss
        } else {
            if (!defaultStyle) {
                defaultStyle = true
                messageTv.typeface = Typeface.DEFAULT_BOLD
                messageTv.textSize = 15f
                // Restores the 15 sp size and the 2 dp top padding that the score style removes.
                messageTv.setPadding(0, DensityUtils.dp2px(context, 2f), 0, 0)
            }
            messageTv.text = context.resources.getString(R.string.B_137_C_12)
        }
    }

    private fun showErrorDialog(@IntRange(from = 1, to = 3) errorStatus: Int) {
        (context as? Activity)?.let {
            if (it.isFinishing) {
                return
            }
        }
        val dialog: ConfirmDialog = ConfirmDialog(context)
        dialog.setTitle(R.string.C4_11_Title_01_24)
        // Status 1 hides the left button; statuses 2 and 3 get two buttons. Each status also has
        // its own message below.
        when (errorStatus) {
            1 -> dialog.hideLeftButton()
            2, 3 -> {
                dialog.setLeftButtonText(R.string.BT_02)
                dialog.setRightButtonText(R.string.BT_07)
            }
        }
        dialog.setCancelableOutside(false)
        when (errorStatus) {
            1 -> dialog.setMessage(R.string.Text_1446_L)
            2 -> dialog.setMessage(R.string.C4_13_Text_01)
            3 -> dialog.setMessage(R.string.C4_13_Text_02)
        }
        dialog.setButtonListener(object : BaseDialog2.DialogButtonListener {
            override fun onLeftClick(leftBtn: View) {}
            override fun onRightClick(rightBtn: View) {
                // The right button calls onCardClick directly, skipping the 80 ms delay and the
                // availability check; if the service is still expired, the dialog opens again.
                onCardClick(this@NiuStateCardSmartExamineChildView)
            }
        })
        dialog.show()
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
     * 智能检测结果更新
     * 1、检测完成
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmartExamineCompleteEvent(event: SmartExamineCompleteEvent) {
        // An event that reaches a detached card is ignored, so the result is not stored.
        if (isAttachedToWindow) {
            updateExamine(event.getExamineBean())
        }
    }
}
