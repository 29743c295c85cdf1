/*
 * Binds follower entries to rows of the new-fans message list, styled for either a light or dark
 * theme chosen at construction. Each bind writes the avatar, name and signature, and then the
 * follow controls, from the entry's fields. Click listeners are attached once when a row holder is
 * created; at click time they forward the row's current adapter position to the registered
 * OnFansItemClickListener. The adapter also takes part in the list library's load-more support,
 * with pages replaced or appended through replaceItems and appendItems.
 */
package com.vallaren.cloud.modules.message.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule as e_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.zone.bean.ZoneDynamicBean
import com.vallaren.cloud.manager.UserManager
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.view.SwipeMenuLayout
import com.vallaren.image.ImageLoader
/**
 * 名称：新增粉丝 Adapter
 */
class MessageNewFansAdapter(private val isLight: Boolean) : BaseQuickAdapter<ZoneDynamicBean, BaseViewHolder>(R.layout.message_new_fans_item, null), e_2 {
    /**
     * Shared by all four click handlers; while it is null, taps on the avatar, follow controls and
     * delete area do nothing.
     */
    private var clickListener: OnFansItemClickListener? = null

    /**
     * Placeholder drawable passed to the image loader, so an avatar that is missing or still
     * loading matches the current theme.
     */
    private val defaultAvatarRes: Int
        get() = if (isLight) R.mipmap.user_head_portrait_default_image_light else R.mipmap.user_head_portrait_default_image_dark

    /**
     * Recolors the row background, name text and divider for the theme; the signature and follow
     * views are not touched here.
     */
    private fun applyThemeColors(helper: BaseViewHolder) {
        val context = helper.itemView.context
        val contentLayout: View = helper.getView(R.id.contentLayout)
        val nameTv: TextView = helper.getView(R.id.nameTv)
        val lineView: View = helper.getView(R.id.lineView)
        if (isLight) {
            contentLayout.setBackgroundColor(ViewUtils.getColor(context, R.color.i_white))
            nameTv.setTextColor(ViewUtils.getColor(context, R.color.light_text_color))
            lineView.setBackgroundColor(ViewUtils.getColor(context, R.color.color_e5e5e5))
        } else {
            contentLayout.setBackgroundColor(ViewUtils.getColor(context, R.color.color_292929))
            nameTv.setTextColor(ViewUtils.getColor(context, R.color.i_white))
            lineView.setBackgroundColor(ViewUtils.getColor(context, R.color.black_20))
        }
    }

    protected override fun convert(holder: BaseViewHolder, zoneDynamicBean: ZoneDynamicBean) {
        // The item view's tag records the theme it was last styled with. A recycled view that
        // already carries the same value skips recoloring, and a new view has a null tag and is
        // always styled once.
        if (holder.itemView.tag == null || holder.itemView.tag != isLight) {
            holder.itemView.tag = isLight
            applyThemeColors(holder)
        }
        val headIv: ImageView = holder.getView<SimpleDraweeViewExt>(R.id.headIv)
        val nameTv: TextView = holder.getView(R.id.nameTv)
        val signatureTv: TextView = holder.getView(R.id.signatureTv)
        // The avatar view's layout-param width and height are passed as the target size for the
        // loaded image.
        ImageLoader.getInstance().displayImage(headIv, zoneDynamicBean.opuserimg, defaultAvatarRes, 0, headIv.getLayoutParams().width, headIv.getLayoutParams().height)
        // TextUtils.isEmpty is true for both null and "", so either case shows the fallback string
        // resource instead.
        nameTv.text = if (TextUtils.isEmpty(zoneDynamicBean.opusername)) nameTv.context.getResources().getString(R.string.B26_Title_02_36) else zoneDynamicBean.opusername
        signatureTv.text = if (TextUtils.isEmpty(zoneDynamicBean.opuserdesc)) signatureTv.context.getString(R.string.E_301_C) else zoneDynamicBean.opuserdesc
        updateFollowState(holder, zoneDynamicBean)
    }

    /**
     * Listeners are set here rather than in convert, so each holder gets them only once however
     * often it is rebound.
     */
    protected override fun onItemViewHolderCreated(helper: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(helper, viewType)
        val itemView: View = helper.itemView
        // Applies only when the row's root view is a SwipeMenuLayout, the type that wraps the
        // content and the delete area.
        if (itemView is SwipeMenuLayout) {
            itemView.setContentViewIndex(0)
        }
        helper.getView<View>(R.id.followStateTv).setOnClickListener(View.OnClickListener { v: View? -> handleFollowTextClick(helper, v) })
        helper.getView<View>(R.id.followStateBtn).setOnClickListener(View.OnClickListener { v: View? -> handleFollowClick(helper, v) })
        helper.getView<View>(R.id.headIv).setOnClickListener(View.OnClickListener { v: View? -> handleHeadClick(helper, v) })
        helper.getView<View>(R.id.delLayout).setOnClickListener(View.OnClickListener { v: View? -> handleDeleteClick(helper, v) })
    }

    /**
     * Chooses between the follow button and the status text, with isfollow selecting the case: 0
     * shows the button, while 1 and 2 show the text with different string resources.
     */
    private fun updateFollowState(helper: BaseViewHolder, userFollowBean: ZoneDynamicBean) {
        val followStateBtn: TextView = helper.getView(R.id.followStateBtn)
        val followStateTv: TextView = helper.getView(R.id.followStateTv)
        // This is tested before isfollow, so the current user's own entry never shows either
        // follow control, whatever its isfollow value.
        if (userFollowBean.opuserid == UserManager.getInstance().getUserId()) { //自己
            followStateBtn.setVisibility(View.GONE)
            followStateTv.setVisibility(View.GONE)
        } else if (userFollowBean.isfollow == 0) { //未关注
            followStateBtn.setVisibility(View.VISIBLE)
            followStateTv.setVisibility(View.GONE)
        } else if (userFollowBean.isfollow == 1) {
            followStateBtn.setVisibility(View.GONE)
            followStateTv.setVisibility(View.VISIBLE)
            followStateTv.setText(followStateTv.context.getString(R.string.E_310_C_12))
        } else if (userFollowBean.isfollow == 2) {
            followStateBtn.setVisibility(View.GONE)
            followStateTv.setVisibility(View.VISIBLE)
            followStateTv.setText(followStateTv.context.getString(R.string.E_312_C_12))
        }
    }

    private fun handleHeadClick(helper: BaseViewHolder, v: View?) {
        if (null != clickListener) {
            // The position is read at click time, so a recycled holder reports the row it
            // currently shows, not the one it was created for.
            clickListener!!.onHeadClick(helper.adapterPosition)
        }
    }

    private fun handleFollowClick(helper: BaseViewHolder, v: View?) {
        if (null != clickListener) {
            clickListener!!.onFollowClick(helper.adapterPosition)
        }
    }

    private fun handleFollowTextClick(helper: BaseViewHolder, v: View?) {
        if (null != clickListener) {
            clickListener!!.onFollowTextClick(helper.adapterPosition)
        }
    }

    private fun handleDeleteClick(helper: BaseViewHolder, v: View?) {
        if (null != clickListener) {
            clickListener!!.onDeleteClick(helper.adapterPosition)
        }
    }

    /**
     * Sets the fans list of the adapter
     */
    fun replaceItems(list: List<ZoneDynamicBean>) {
        setList(list)
    }

    /**
     * Adds more fans to the adapter
     */
    fun appendItems(list: List<ZoneDynamicBean>) {
        // Keeps the existing rows and adds the new ones after them, as needed when a later page
        // arrives from load-more.
        addData(list)
    }

    /**
     * 设置事件点击监听回调
     */
    fun setOnFansItemClickListener(listener: OnFansItemClickListener?) {
        // Passing null turns all row click callbacks off.
        clickListener = listener
    }

    /**
     * item 事件点击监听
     */
    interface OnFansItemClickListener {
        /**
         * 点击头像
         */
        fun onHeadClick(position: Int)

        /**
         * 点击删除
         */
        fun onDeleteClick(position: Int)

        /**
         * 点击关注状态
         */
        fun onFollowTextClick(position: Int)

        /**
         * 点击关注
         */
        fun onFollowClick(position: Int)
    }
}
