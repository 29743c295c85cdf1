/*
 * Shows a popup at the bottom of the screen where the user picks up to three leave messages and
 * confirms them. The constructor inflates the layout, sets the white panel background and wires
 * the close button. bindMessages must be called before the popup is useful: it adds one clickable
 * TextView per message, registers their ids with messageFlow and wires the confirm button. show
 * then opens the window. Each tap updates a bean's select flag, its view's background and tag, and
 * selectedMessages together.
 */
package com.vallaren.cloud.modules.achievement

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.AchievementLeaveMessageViewBinding
import com.vallaren.cloud.modules.achievement.bean.LeaveMessageBean
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class LeaveMessagePopup(val context: Context) {

    private val binding: AchievementLeaveMessageViewBinding
    private val popupWindow: PopupWindow
    /**
     * Beans chosen so far, in tap order. Its size enforces the limit of three, and this same list
     * object is passed to the confirm callback.
     */
    private var selectedMessages = ArrayList<LeaveMessageBean>()

    // 选中和未选中的背景
    private val unselectedBackground: Drawable = ShapeDrawableFactory.createStrokedDrawable(
        DensityUtil.dpToPxFloat(context, 2F), Color.TRANSPARENT,
        CommonUtils.getColor(context, R.color.l_black_alpha40),
        DensityUtil.dpToPxFloat(context, 1F)
    )
    /**
     * Both border drawables are built with the same size arguments and a transparent fill. Only
     * the stroke colour differs: grey-black when unselected, blue when selected.
     */
    private val selectedBackground: Drawable = ShapeDrawableFactory.createStrokedDrawable(
        DensityUtil.dpToPxFloat(context, 2F), Color.TRANSPARENT,
        CommonUtils.getColor(context, R.color.i_blue),
        DensityUtil.dpToPxFloat(context, 1F)
    )

    init {
        // The white panel background takes four corner values: two are 4dp and two are 0.
        val shapeDrawable = ShapeDrawableFactory.createCornerDrawable(
            DensityUtil.dpToPxFloat(context, 4F),
            DensityUtil.dpToPxFloat(context, 4F), 0F, 0F
                , Color.WHITE
        )
        // 初始化布局
        binding = AchievementLeaveMessageViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.achievement_leave_message_view, null)
        )
        binding.contentLayout.background = shapeDrawable
        // The window spans the full width and wraps its height to the message list. Outside
        // touches are not set to dismiss it, so it closes through the close or confirm button.
        popupWindow = PopupWindow(binding.root, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = false

        // 点击关闭弹出框
        binding.closeView.setOnClickListener {
            dismissPopup(it)
        }
    }

    // 关闭弹出框
    private fun dismissPopup(view: View) {
        // Checking isShowing first makes a repeated close tap harmless once the window is already
        // gone.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    // 处理选中逻辑，最多选中3条
    private fun toggleSelection(bean: LeaveMessageBean, view: TextView, onClick: View) {
        val selectedCount = selectedMessages.size
        // The bean's select flag, not the view tag, decides which branch runs. Deselecting removes
        // the bean from the list and restores the grey border.
        if (bean.select) {
            selectedMessages.remove(bean)
            view.background = unselectedBackground
            view.tag = false
            bean.select = false
        } else {
            // With three already chosen, selectedCount is 3, so a fourth tap changes nothing. A
            // newly selected bean is also given the logged-in user's avatar.
            if (selectedCount < 3) {
                bean.select = true
                view.tag = true
                view.background = selectedBackground
                bean.userPic = LoginStore.getInstance().headimg
                selectedMessages.add(bean)
            }
        }
    }

    // 处理确认按钮点击
    private fun confirmSelection(onConfirm: ((messages: List<LeaveMessageBean>) -> Unit), view: View) {
        // If nothing is selected, the callback and the tracking event are skipped, but the popup
        // still closes.
        if (selectedMessages.isNotEmpty()) {
            onConfirm.invoke(selectedMessages) // 统一传递列表
            EventTracker.trackSendLeaveMsg(selectedMessages)
        }
        popupWindow.dismiss()
    }

    // 初始化留言数据
    fun bindMessages(messages: List<LeaveMessageBean>, onConfirm: ((messages: List<LeaveMessageBean>) -> Unit)) {
        // The generated view ids are stored in message order, so messageFlow arranges the
        // TextViews in that same order. An empty list produces an empty array and no chips.
        val flow = IntArray(messages.size)
        for (i in messages.indices) {
            val leaveMessage = messages[i]
            val textView = TextView(context).apply {
                // 设置文本内容
                text = leaveMessage.leaveMsg
                // 设置视图ID
                id = View.generateViewId()
                // 设置文本大小
                textSize = 12F
                // 设置文本颜色
                setTextColor(CommonUtils.getColor(context, R.color.light_text_color))
                // 设置内边距
                setPadding(
                    DensityUtil.dpToPx(context, 9f),
                    DensityUtil.dpToPx(context, 5f),
                    DensityUtil.dpToPx(context, 9f),
                    DensityUtil.dpToPx(context, 5f)
                )
                // 设置布局参数
                val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, // 宽度为自适应内容
                    ViewGroup.LayoutParams.WRAP_CONTENT // 高度为自适应内容
                ).apply {
                    // This margin is 12 raw pixels; unlike the padding above, it is not converted
                    // from dp.
                    topMargin = 12 // 设置顶部外边距
                }
                this.layoutParams = layoutParams // 将布局参数应用于文本视图
                // 初始为未选中状态
                tag = false
            }
            // 记录TextView的ID
            flow[i] = textView.id
            // Views are added directly to the root. A second call to bindMessages adds another
            // set, then replaces the flow ids and the confirm listener.
            binding.root.addView(textView)
            // 设置点击事件以选择或取消选择留言
            textView.setOnClickListener {
                toggleSelection(leaveMessage, textView, it)
            }
        }
        binding.messageFlow.referencedIds = flow
        // 设置确认按钮点击事件
        binding.confirmButton.setOnClickListener {
            confirmSelection(onConfirm, it)
        }
    }

    // 显示弹出框
    fun show(view: View) {
        // The view only supplies the window to attach to. Gravity.BOTTOM with zero offsets places
        // the popup against the bottom edge.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }
}
