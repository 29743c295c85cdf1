/*
 * Binds one draft record into a draft-list row and passes clicks from the row, its choose icon and
 * its delete button to one listener, along with the row's adapter position. bind picks one of two
 * layouts by type: type 2 shows its first media as the cover and hides the title, and any other
 * type shows the stored cover image, a title and parsed content. setChooseMode switches the choose
 * icon and the left padding, while updateChooseState refreshes only the icon's selected state.
 * Clicks reach no one until setViewClickListener has been called.
 */
package com.vallaren.cloud.modules.community.draft.holder

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bbs.bean.PublishBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.widget.util.ImageLoader2
import com.vallaren.widget.util.ViewVisibilityUtils

import listener.OnViewClickListener as ViewClickListener

import recycler.RecyclerAdapterUtils

import me.nereo.multi_image_selector.bean.Image

/**
 * -----------------------------------------------------
 * @Description 草稿Item ViewHolder
 * <p>
 * -----------------------------------------------------
 */
class DraftItemHolder(view: View) : BaseViewHolder(view), View.OnClickListener {
    private var clickListener: ViewClickListener? = null

    init {
        // The whole row reports through onClick, as do choose_item and del_draft, which bind
        // registers.
        itemView.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    fun bind(bean: PublishBean?) {
        // A null bean changes no view, so the row keeps whatever it showed before.
        if (bean == null) {
            return
        }
        // Types 1 and 2 get their own labels, and every other value, including 0, gets the third
        // string.
        getView<TextView>(R.id.tv_draft_type).text = if (bean.type == 1) getStringRes(R.string.Text_1011_C) //文章
            else if (bean.type == 2) getStringRes(R.string.Text_1012_C) //动态
            else getStringRes(R.string.B39_Title_03_12)
        //获取界面UI控件
        val coverRelative: RelativeLayout = getView(R.id.cover_image_rl)
        val coverImg: ImageView = getView(R.id.cover_image)
        val titleView: TextView = getView(R.id.tv_article_title)
        val contentView: TextView = getView(R.id.tv_article_content)
        val videoIcon: ImageView = getView(R.id.cover_image_video)
        val original = "..."
        if (bean.type != 2) {
            //编辑保存类型
            ViewVisibilityUtils.visible(coverRelative)
            // Clearing the drawable when there is no cover keeps a recycled row from showing
            // another draft's cover.
            if (!bean.coverImage.isNullOrEmpty()) {
                ImageLoader2.loadImage(coverImg, bean.coverImage)
            }else  {
                coverImg.setImageDrawable(null)
            }
            ViewVisibilityUtils.gone(videoIcon)
            ViewVisibilityUtils.visible(titleView)
            var articleTitle: CharSequence = bean.articleDetailBean?.title ?: original
            // The elvis above only catches a null title, so this check also sends an empty title
            // to the "..." fallback.
            articleTitle = if(articleTitle.isNullOrEmpty()) {
                original
            } else {
                articleTitle
            }
            titleView.text = articleTitle
            var articleContent: CharSequence = RecyclerAdapterUtils.parseContent(bean.content)
            // An empty parseContent result is replaced by "...", so this branch never shows a
            // blank content line.
            articleContent = if(articleContent.isNullOrEmpty()) {
                original
            } else {
                articleContent
            }
            contentView.text = articleContent
        } else {
            //动态、评论是否存在封面
            coverRelative.visibility = if (bean.medias.isNotEmpty()) View.VISIBLE else View.GONE
            if (bean.medias.isNotEmpty()) {
                val media: Image = bean.medias[0]
                videoIcon.visibility = if (media.isVideo) View.VISIBLE else View.GONE
                val cover = media.coverPath  //封面
                val temp = media.tempPath  //temp
                val uri = media.pathUri // uri
                val url = media.url // url
                val path = media.path // path
                //video -> cover or temp  or mUri
                //image -> url or path
                if(media.isVideo && !cover.isNullOrEmpty()) {
                    ImageLoader2.loadImage(coverImg, media.coverPath)
                }else if(media.isVideo && !temp.isNullOrEmpty()) {
                    ImageLoader2.loadImage(coverImg, media.tempPath)
                }else if(media.isVideo && !uri.isNullOrEmpty()){
                    ImageLoader2.loadImageUri(coverImg, media.getmUri())
                }else if(!url.isNullOrEmpty()) {
                    ImageLoader2.loadImage(coverImg, media.url)
                }else if(!path.isNullOrEmpty()) {
                    ImageLoader2.loadImage(coverImg, media.path)
                }
            }
            ViewVisibilityUtils.gone(titleView)
            //文本内容
            var content = bean.content
            // Empty post text falls back to the detail bean's content, or to "..." when the detail
            // or its content is null.
            if (content.isNullOrEmpty()) {
                content = bean.articleDetailBean?.content ?: original
            }
            contentView.text = content
        }

        //选择模式icon
        val chooseItem = getView<ImageView>(R.id.choose_item)
        chooseItem.isSelected = bean.choose
        chooseItem.setOnClickListener(this)
        setClickListenerById(R.id.del_draft)
        //发布时间
        val time = DateUtils.formatTime(bean.time / 1000, itemView.context)
        getView<TextView>(R.id.tv_article_publish_time).text = "" + getStringRes(R.string.Text_1944_L) + " " + time

    }

    /**
     * dp转px
     */
    fun dpToPx(dp: Float): Int {
        // This uses system display metrics rather than the view's context, and toInt truncates.
        // For example, 18dp at density 2.625 gives 47.25, which becomes 47px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, Resources.getSystem().displayMetrics).toInt()
    }

    fun getStringRes(@StringRes resId: Int): String {
        return itemView.context.getString(resId)
    }

    fun setChooseMode(chooseMode: Boolean) {
        // Out of choose mode the content is inset 18dp, and in choose mode the inset goes to 0 so
        // the visible choose icon takes that space.
        getView<View>(R.id.content_view).setPadding(if(chooseMode) 0 else dpToPx(18f),0,0,0)
        getView<View>(R.id.choose_item).visibility = if (chooseMode) View.VISIBLE else View.GONE
    }


    fun setViewClickListener(viewClickListener: ViewClickListener) {
        this.clickListener = viewClickListener
    }

    /**
     * The clicked view is passed on unchanged, so the listener tells del_draft apart from the row
     * or icon by its id.
     */
    fun setClickListenerById(@IdRes viewId: Int): BaseViewHolder {
        getView<View>(viewId).setOnClickListener(this)
        return this
    }

    /**
     * 更新选择状态
     */
    fun updateChooseState(bean: PublishBean?) {
        // This only toggles the icon's selected state, without rebinding text or images. A null
        // bean is ignored.
        if (bean != null) {
            getView<ImageView>(R.id.choose_item).isSelected = bean.choose
        }
    }

    override fun onClick(v: View) {
        // adapterPosition is read at click time, so it reflects moves since binding. It is
        // RecyclerView.NO_POSITION (-1) once the row is detached from the adapter.
        clickListener?.onViewClick(v, adapterPosition)
    }

}
