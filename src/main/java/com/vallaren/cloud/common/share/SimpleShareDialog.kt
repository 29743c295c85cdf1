/*
 * Shows up to five share targets in fixed slots of a bottom share dialog built on BaseShareDialog.
 * The slot views are found in onContentInflated and filled by setShareItems, and each slot carries
 * its ShareBtnItem as its view tag. show attaches this class as click listener to the close button
 * and every slot, and dismiss detaches the slots again, so slot clicks only arrive while the
 * dialog is shown. onClick turns a tap into onCloseShareDialog or onShareItemClick on the
 * listener.
 */
package com.vallaren.cloud.common.share

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import config.ThemeManager

/**
 * 支持最多5个分享
 */
class SimpleShareDialog : BaseShareDialog, View.OnClickListener {


    /**
     * These are lateinit with no initializer because they are assigned in onContentInflated, which
     * runs from the base constructor; a property initializer would run afterwards and overwrite
     * them.
     */
    private lateinit var firstShareItemView: ViewGroup
    private lateinit var secondShareItemView: ViewGroup
    private lateinit var thirdShareItemView: ViewGroup
    private lateinit var fourthShareItemView: ViewGroup
    private lateinit var fifthShareItemView: ViewGroup

    /**
     * Without an explicit flag, the current theme's dark setting is used.
     */
    constructor(context: Context) : this(context, ThemeManager.getInstance().isDark)

    constructor(context: Context, cancelable: Boolean) : super(context, cancelable) {
        titleLine.visibility = View.GONE
        rootView.setBackgroundResource(R.drawable.dialog_window_bg_share)
    }

    /**
     * The slot's first child must be a TextView, and the icon is drawn 40dp square above the text;
     * an icon id of 0 leaves the text without a drawable. With six items under IS_OVERSEAS,
     * itemCount 6 > 4 shrinks the text to 11sp.
     */
    private fun bindShareItem(group: ViewGroup, shareItem: ShareBtnItem, itemCount: Int) {
        group.tag = shareItem
        group.visibility = View.VISIBLE
        val child = group.getChildAt(0)
        val textView = child as TextView
        textView.text = shareItem.title
        textView.setLines(2)
        textView.ellipsize = TextUtils.TruncateAt.END
        if (itemCount > 4 && AppEnvironment.IS_OVERSEAS) {
            // 超过4个时缩小字体
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        }

        // icon bounds
        if (shareItem.icon != 0) {
            val icon: Drawable? = CommonUtils.getDrawable(context, shareItem.icon)
            icon?.let {
                val dp40 = DensityUtil.dpToPx(context, 40f)
                it.setBounds(0, 0, dp40, dp40)
                // 调整图标位置 上面一张 title 下面一张
                textView.setCompoundDrawables(null, it, null, null)
            }
        }
    }

    private fun hideShareItems() {
        firstShareItemView.visibility = View.GONE
        secondShareItemView.visibility = View.GONE
        thirdShareItemView.visibility = View.GONE
        fourthShareItemView.visibility = View.GONE
        fifthShareItemView.visibility = View.GONE
    }

    override fun setDarkMode(isDark: Boolean) {
        super.setDarkMode(isDark)
        if (isDark) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.white))
            rootView.setBackgroundResource(R.drawable.dialog_window_bg_share_dark)
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_2c2d2e))
            rootView.setBackgroundResource(R.drawable.dialog_window_bg_share)

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.common_share_dialog_item
    }

    override fun onContentInflated(rootView: View) {
        super.onContentInflated(rootView)
        firstShareItemView = rootView.findViewById(R.id.shareItemView1)
        secondShareItemView = rootView.findViewById(R.id.shareItemView2)
        thirdShareItemView = rootView.findViewById(R.id.shareItemView3)
        fourthShareItemView = rootView.findViewById(R.id.shareItemView4)
        fifthShareItemView = rootView.findViewById(R.id.shareItemView5)
    }

    /**
     * Listeners are cleared after the parent dismisses; show sets them again, so a reshown dialog
     * still responds.
     */
    override fun dismiss() {
        super.dismiss()
        firstShareItemView.setOnClickListener(null)
        secondShareItemView.setOnClickListener(null)
        thirdShareItemView.setOnClickListener(null)
        fourthShareItemView.setOnClickListener(null)
        fifthShareItemView.setOnClickListener(null)

    }

    /**
     * An empty list changes nothing. Otherwise every slot is hidden and the first five items are
     * bound in order: three items show slots 1 to 3 and leave 4 and 5 gone, and any item from the
     * sixth onwards is ignored.
     */
    override fun setShareItems(shareBtnItemArr: List<ShareBtnItem>) {
        if (shareBtnItemArr.isNotEmpty()) {
            hideShareItems()
            val size = shareBtnItemArr.size
            shareBtnItemArr.forEachIndexed { index, shareItem ->
                when (index) {
                    0 -> {
                        bindShareItem(firstShareItemView, shareItem, size)
                    }

                    1 -> {
                        bindShareItem(secondShareItemView, shareItem, size)
                    }

                    2 -> {
                        bindShareItem(thirdShareItemView, shareItem, size)
                    }

                    3 -> {
                        bindShareItem(fourthShareItemView, shareItem, size)
                    }

                    4 -> {
                        bindShareItem(fifthShareItemView, shareItem, size)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * On tablets taps do nothing and the dialog stays open. Otherwise it dismisses first; the
     * close button reports onCloseShareDialog, and any view whose tag is a ShareBtnItem reports
     * its shareMedia.
     */
    override fun onClick(v: View) {
        if (CommonUtils.isTablet()) {
            return
        }
        dismiss()
        //取消按钮
        if (v.id == closeButton.id) {
            getShareListener()?.onCloseShareDialog()
        }

        // 其他分享按钮
        val shareBtnItem = v.tag
        shareBtnItem?.let {
            if (it is ShareBtnItem) {
                getShareListener()?.onShareItemClick(it.shareMedia)
            }
        }
    }

    /**
     * Hidden slots also get the listener, but gone views cannot be tapped.
     */
    override fun show() {
        super.show()
        closeButton.setOnClickListener(this)
        firstShareItemView.setOnClickListener(this)
        secondShareItemView.setOnClickListener(this)
        thirdShareItemView.setOnClickListener(this)
        fourthShareItemView.setOnClickListener(this)
        fifthShareItemView.setOnClickListener(this)
    }
}
