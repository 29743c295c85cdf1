/*
 * Binds follow/fan list rows to the user_follow_item layout, where each row shows an avatar, a
 * nickname and a signature with fallbacks when they are empty, plus follow controls driven by
 * followState. The row theme and click listeners are set once per view holder in
 * onItemViewHolderCreated. convert and updateFollowState rerun on every bind, so per-row content
 * must be reset there. Clicks are forwarded to a single OnFollowClickListener as the holder's
 * adapter position, and the listener maps that back to data. LoadMoreModule lets paging append
 * pages through addData, while replaceData swaps the whole list.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.vallaren.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.zone.bean.UserFollowBean
import com.vallaren.cloud.manager.UserManager
import com.vallaren.view.ViewUtils
/**
 * @title 个人主页跳转—关注&粉丝列表适配
 */
class ZoneFollowAdapter(private val isLight: Boolean) :
    BaseQuickAdapter<UserFollowBean, BaseViewHolder>(R.layout.user_follow_item), LoadMoreModule {
    /**
     * Null until setOnFollowClickListener is called; while it is null, every row click is dropped.
     */
    private var clickListener: OnFollowClickListener? = null
    //默认开启，如需关闭，需要外部调用进行关闭
    private var showFollowState = true

    /**
     * Runs on every bind, including for recycled holders, so each view touched here is given a
     * value for every item.
     */
    override fun convert(holder: BaseViewHolder, item: UserFollowBean) {
        //头像
        val headIv = holder.getView<SimpleDraweeViewExt>(R.id.headIv)
        // A null or empty avatar skips resizing and passes an empty URL. Otherwise the resize
        // target is the avatar view's layout-param width and height, so the fetched size follows
        // the layout.
        val headImgUrl = if (TextUtils.isEmpty(item.headImg)) "" else
            ImageUrlUtils.getResizedUrl(item.headImg, 100, headIv.layoutParams.width, headIv.layoutParams.height)
        // The placeholder follows the light/dark theme through getHeadPlaceholderRes.
        ImageLoader.getInstance().display(headIv.context, headImgUrl, headIv, getHeadPlaceholderRes())
        //名称
        val nameTv = holder.getView<TextView>(R.id.nameTv)
        // TextUtils.isEmpty treats null and empty alike, so both fall back to the string resource;
        // the signature below follows the same rule.
        nameTv.text = if (TextUtils.isEmpty(item.nickName)) nameTv.context.resources.getString(R.string.B26_Title_02_36) else item.nickName
        //签名
        val signatureTv = holder.getView<TextView>(R.id.signatureTv)
        signatureTv.text = if (TextUtils.isEmpty(item.signature)) signatureTv.context.getString(R.string.E_301_C) else item.signature
        //是否关注/关注状态
        updateFollowState(holder, item)
    }

    /**
     * Called once per created holder rather than per bind. Theme colors and click listeners set
     * here therefore survive recycling and must not depend on any particular item.
     */
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        applyItemTheme(viewHolder)
        //关注状态
        val followStateTv = viewHolder.getView<View>(R.id.followStateTv)
        followStateTv.setOnClickListener { view ->
            dispatchFollowTextClick(viewHolder, view)
        }
        //关注
        val followStateBtn = viewHolder.getView<View>(R.id.followStateBtn)
        followStateBtn.setOnClickListener { view ->
            dispatchFollowButtonClick(viewHolder, view)
        }
        viewHolder.itemView.setOnClickListener { view ->
            dispatchItemClick(viewHolder, view)
        }
    }

    private fun dispatchItemClick(viewHolder: BaseViewHolder, view: View) {
        // The position is read at click time, not captured at creation, because the holder may
        // have been rebound to another item since then.
        clickListener?.onItemClick(viewHolder.adapterPosition)
    }

    /**
     * 关注 - btn
     */
    private fun dispatchFollowButtonClick(viewHolder: BaseViewHolder, view: View) {
        clickListener?.onFollowButtonClick(viewHolder.adapterPosition)
    }

    /**
     * 关注状态 - text
     */
    private fun dispatchFollowTextClick(viewHolder: BaseViewHolder, view: View) {
        clickListener?.onFollowTextClick(viewHolder.adapterPosition)
    }

    /**
     * 是否关注/关注状态
     */
    private fun updateFollowState(holder: BaseViewHolder, item: UserFollowBean) {
        val followStateBtn = holder.getView<TextView>(R.id.followStateBtn)  //关注
        val followStateTv = holder.getView<TextView>(R.id.followStateTv)    //已关注，互相关注
        // With follow state turned off, both controls are hidden for every row, before the user id
        // is even checked.
        if (!showFollowState) {
            followStateBtn.visibility = View.GONE
            followStateTv.visibility = View.GONE
            return
        }
        // The row for the signed-in user never shows follow controls.
        if (item.userId == UserManager.getInstance().userId) {
            //自己不显示
            followStateBtn.visibility = View.GONE
            followStateTv.visibility = View.GONE
        } else {
            // A value of 0 shows the follow button, while 1 and 2 both show the status text and
            // differ only in its string. Each branch sets both visibilities because a recycled
            // holder may still carry the other state's views.
            when {
                item.followState == 0 -> {
                    followStateBtn.visibility = View.VISIBLE
                    followStateTv.visibility = View.GONE
                }
                item.followState == 1 -> {
                    followStateBtn.visibility = View.GONE
                    followStateTv.visibility = View.VISIBLE
                    followStateTv.text = followStateTv.context.getString(R.string.E_310_C_12)
                }
                item.followState == 2 -> {
                    followStateBtn.visibility = View.GONE
                    followStateTv.visibility = View.VISIBLE
                    followStateTv.text = followStateTv.context.getString(R.string.E_312_C_12)
                }
            }
        }
    }

    /**
     * setList replaces all rows; addData below appends, as used when another page loads.
     */
    fun replaceData(data: List<UserFollowBean>) {
        setList(data)
    }

    fun addData(data: List<UserFollowBean>) {
        super.addData(data)
    }

    fun setOnFollowClickListener(clickListener: OnFollowClickListener?) {
        this.clickListener = clickListener
    }

    /**
     * 是否显示关注状态
     */
    fun setShowFollowState(show: Boolean) {
        // Triggers no refresh, so rows already bound keep their controls until they are rebound;
        // set this before data arrives or notify the adapter afterwards.
        showFollowState = show
    }

    /**
     * 是否浅色系
     */
    private fun applyItemTheme(viewHolder: BaseViewHolder) {
        val adapterContext = viewHolder.itemView.context
        // Only the row background, the name color and the divider are themed here; the signature
        // keeps its layout color.
        if (isLight) {
            viewHolder.itemView.setBackgroundColor(ViewUtils.getColor(adapterContext, R.color.i_white))
            viewHolder.setTextColor(R.id.nameTv, ViewUtils.getColor(adapterContext, R.color.light_text_color))
            viewHolder.setBackgroundColor(R.id.lineView, ViewUtils.getColor(adapterContext, R.color.color_e5e5e5))
        } else {
            viewHolder.itemView.setBackgroundColor(ViewUtils.getColor(adapterContext, R.color.color_292929))
            viewHolder.setTextColor(R.id.nameTv, ViewUtils.getColor(adapterContext, R.color.i_white))
            viewHolder.setBackgroundColor(R.id.lineView, ViewUtils.getColor(adapterContext, R.color.black_20))
        }
    }

    /**
     * 头像占位图
     */
    private fun getHeadPlaceholderRes(): Int {
        return if (!isLight) R.mipmap.user_head_portrait_default_image_dark else R.mipmap.user_head_portrait_default_image_light
    }

    /**
     * 监听
     */
    interface OnFollowClickListener {
        /**
         * 关注
         */
        fun onFollowButtonClick(position: Int)

        /**
         * 关注状态 - 互相关注、已关注
         */
        fun onFollowTextClick(position: Int)

        /**
         * item
         */
        fun onItemClick(position: Int)
    }
}
