/*
 * Binds ride blog comments into a list: each row shows an avatar, name, formatted date, text and a
 * like indicator. The adapter also supports load-more paging. Click wiring reads the row's
 * position when the tap happens and hands that position and its comment to a single listener. Rows
 * are filled through convert, which ends by applying the like state. Callers replace the list with
 * setComments or append a page with addComments.
 */
package com.vallaren.cloud.modules.rideblog.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCommentBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.view.ViewUtils
class RideBlogCommentDetailListAdapter :
    BaseQuickAdapter<RideBlogCommentBean, BaseViewHolder>(R.layout.ride_blog_comment_detail_list_item),
    LoadMoreModule {
    /**
     * Both icons are loaded lazily on the first row that needs them and then reused by every later
     * row, so each drawable is decoded once per adapter.
     */
    private var unlikeDrawable: Drawable? = null
    private var likeDrawable: Drawable? = null
    /**
     * While this is null, taps are still consumed but nothing is reported.
     */
    private var clickListener: AdapterClickListener? = null

    interface AdapterClickListener {
        fun onContentLongClick(position: Int, comment: RideBlogCommentBean)
        fun onContentClick(position: Int, comment: RideBlogCommentBean)
        fun onAvatarClick(position: Int, commentBean: RideBlogCommentBean)
        fun onLikeClick(position: Int, commentBean: RideBlogCommentBean)
    }

    /**
     * The base call must run first so the row is bound. Only holders of the given view type then
     * get a bold title.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // 加载更多视图类型
        if (holder.itemViewType == 268436002) {
            holder.getView<TextView>(R.id.loadmoreTitle).apply {
                paint.isFakeBoldText = true
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: RideBlogCommentBean) {
        val headImg = holder.getView<ImageView>(R.id.ivAvatar)
        val content = holder.getView<TextView>(R.id.contentTv)
        val date = holder.getView<TextView>(R.id.dateTv)
        val nameTxt = holder.getView<TextView>(R.id.nameTv)

        ImageLoader.getInstance().loadImage(headImg.context, item.userimg, headImg, R.mipmap.user_head_portrait_default_image_light)
        nameTxt.text = item.name
        // A date is shown as month-day then hour:minute, for example 03-07, 14:05.
        date.text = DateUtils.formatDate(item.date, "MM-dd, HH:mm")
        content.text = item.content

        bindLikeState(holder,item)
    }

    /**
     * None of the listeners capture a position. Each one reads adapterPosition when the tap
     * happens, so it stays correct after the holder is reused or items shift.
     */
    override fun bindViewClickListener(viewHolder: BaseViewHolder, viewType: Int) {
        super.bindViewClickListener(viewHolder, viewType)
        val headImg = viewHolder.getView<ImageView>(R.id.ivAvatar)
        val content = viewHolder.getView<TextView>(R.id.contentTv)

        val likeTxt = viewHolder.getView<TextView>(R.id.likeTv)

        //长按评论内容
        content.setOnLongClickListener {
            val pos = viewHolder.adapterPosition
            // NO_POSITION means the row is being removed or relaid out. The long press is still
            // consumed here, so it is not passed on as a normal click.
            if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            clickListener?.onContentLongClick(pos, data[pos])
            true
        }

        //点击评论内容
        content.setOnClickListener {
            val pos = viewHolder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.onContentClick(pos, data[pos])
        }

        // Tapping the name forwards to the avatar, so both views report onAvatarClick with the
        // same position.
        viewHolder.getView<TextView>(R.id.nameTv).setOnClickListener {
            headImg.performClick()
        }
        headImg.setOnClickListener {
            val pos = viewHolder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.onAvatarClick(pos, data[pos])
        }
        likeTxt.setOnClickListener {
            val pos = viewHolder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener?.onLikeClick(pos, data[pos])
        }
    }

    fun setComments(data: List<RideBlogCommentBean>) {
        // Replaces all rows, for example on the first load or a refresh.
        this.setList(data)
    }

    fun addComments(data: List<RideBlogCommentBean>) {
        // Appends a page after the existing rows, for load-more.
        this.addData(data)
    }

    fun setAdapterClickListener(adapterClickListener: AdapterClickListener?) {
        this.clickListener = adapterClickListener
    }

    //设置点赞的图标、颜色和文本
    private fun bindLikeState(viewHolder: BaseViewHolder, itemData: RideBlogCommentBean) {
        val likeTxt = viewHolder.getView<TextView>(R.id.likeTv)
        val like = itemData.likeCount
        if (itemData.isLiked) {  //已点赞时点亮图标
            if (likeDrawable == null)
                likeDrawable = ViewUtils.getDrawable(likeTxt.context, R.mipmap.icon_like)
            // The icon is placed at the start of the text using its own size.
            likeTxt.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
            likeTxt.setTextColor(ViewUtils.getColor(likeTxt.context, R.color.color_ff2f23))
        } else {
            if (unlikeDrawable == null)
                unlikeDrawable = ViewUtils.getDrawable(likeTxt.context, R.mipmap.icon_unlike)
            //未点过赞置灰图标
            likeTxt.setCompoundDrawablesWithIntrinsicBounds(unlikeDrawable, null, null, null);
            likeTxt.setTextColor(ViewUtils.getColor(likeTxt.context, R.color.d_gray_100))
        }
        //点赞总数字显示在图标后
        if (like == 0) {
            likeTxt.text = ""
        } else {
            likeTxt.text = like.toString()
        }
    }
}
