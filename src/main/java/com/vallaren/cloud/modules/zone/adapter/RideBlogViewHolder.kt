/*
 * Binds one ride-blog entry into a list row: a title with clickable #topics#, start and end
 * locations, a date or date range, the praise state and count, and a resized cover image. Theme
 * colors are set once in the constructor. bind refreshes everything for the current item and
 * remembers it for clicks. Clicks on the row and on the praise icon both go through onClick, which
 * forwards them to the listener given to setListener.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.image.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.imageurl.ImageUrlUtils
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DateUtils
import com.vallaren.view.TopicTextView
import java.text.SimpleDateFormat
import java.util.Locale

class RideBlogViewHolder(itemView: View, isDark: Boolean) : BaseViewHolder(itemView),
    View.OnClickListener {

    private val coverImage: ImageView = itemView.findViewById(R.id.blogImageView)
    private val titleView: TopicTextView = itemView.findViewById(R.id.blogNameTv)
    private val startLocationView: TextView = itemView.findViewById(R.id.blogStartLocationTv)
    private val endLocationView: TextView = itemView.findViewById(R.id.blogEndLocationTv)
    private val timeView: TextView = itemView.findViewById(R.id.blogTimeTv)
    private val praisedIcon: ImageView = itemView.findViewById(R.id.blogIsPraisedIv)
    private val praiseCountView: TextView = itemView.findViewById(R.id.blogPraiseCountTv)
    private val underLineView: View = itemView.findViewById(R.id.underLineView)
    /**
     * Formats epoch milliseconds as year-month-day; one instance per holder is reused on every
     * bind.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * The item last passed to bind; onClick ignores clicks while it is null.
     */
    private var rideBlog: RideBlogBean? = null
    private var listener: RideBlogItemListener? = null

    /**
     * Dark rows get white text and a dark divider here, once per holder; light rows keep the
     * layout's colors.
     */
    init {
        if (isDark) {
            titleView.setTextColor(Color.WHITE)
            startLocationView.setTextColor(Color.WHITE)
            endLocationView.setTextColor(Color.WHITE)
            underLineView.setBackgroundColor(ViewUtils.getColor(itemView.context, R.color.line_dark))
        }
        titleView.setLightTextColor(
            ViewUtils.getColor(
                itemView.context,
                R.color.i_blue
            )
        )
        itemView.setOnClickListener(this)
    }

    /**
     * lastOne hides the divider under the final row. A null item leaves the title and locations
     * empty and the time blank.
     */
    fun bind(item: RideBlogBean?, lastOne: Boolean) {
        rideBlog = item

        // Topic formatting needs at least two #, since the first and last index must differ.
        // "#ride# today" gets clickable topics, while "a #ride" or a title without # is shown as
        // plain text with the topic listener removed.
        if (item?.title?.contains("#") == true) {
            val firstIndex = item.title.indexOf("#")
            val lastIndex = item.title.lastIndexOf("#")

            if (firstIndex != lastIndex) {
                titleView.setFormatText(item.title)
                titleView.setOnTopicClickListener { topic -> openTopic(this, topic) }
            } else {
                titleView.text = item.title
                titleView.setOnTopicClickListener(null)
            }
        } else {
            titleView.text = item?.title
            titleView.setOnTopicClickListener(null)
        }

        startLocationView.text = item?.startlocation
        endLocationView.text = item?.endlocation

        // Zero or null dates count as missing. Both set on the same day give one date, and both
        // set on different days give "start ~ end". If only one is set, that date is shown; if
        // none is set, the result is an empty string.
        val timeStr = item?.let {
            val startTime = it.startdate ?: 0L
            val endTime = it.enddate ?: 0L
            when {
                startTime > 0 && endTime > 0 -> {
                    if (DateUtils.isSameDay(startTime, endTime)) {
                        dateFormat.format(startTime)
                    } else {
                        StringBuilder(24)
                            .append(dateFormat.format(startTime))
                            .append(" ~ ")
                            .append(dateFormat.format(endTime))
                            .toString()
                    }
                }
                startTime > 0 -> {
                    dateFormat.format(startTime)
                }
                endTime > 0 -> {
                    dateFormat.format(endTime)
                }
                else -> ""
            }
        }.orEmpty()

        timeView.text = timeStr

        // The "red" tag records the current praise look, so the color and icon are reset only when
        // the state flips. A new view starts untagged and keeps its layout's look until it is
        // first praised.
        if (item?.isIspraised == true) {
            if ("red" != praiseCountView.tag) {
                praiseCountView.tag = "red"
                praiseCountView.setTextColor(ViewUtils.getColor(itemView.context, R.color.color_ff2f23))
                praisedIcon.setImageResource(R.mipmap.icon_like)
            }
        } else {
            if ("red" == praiseCountView.tag) {
                praiseCountView.tag = ""
                praiseCountView.setTextColor(ViewUtils.getColor(itemView.context, R.color.d_gray_100))
                praisedIcon.setImageResource(R.mipmap.icon_unlike)
            }
        }

        val priseCountStr = item?.parseCountToStr().orEmpty()
        praiseCountView.text = priseCountStr

        // Resizing is skipped when there is no cover. The target size comes from the ImageView's
        // layout params, so it follows the sizes declared in the layout.
        val token = if (TextUtils.isEmpty(item?.coverimg)) {
            ""
        } else {
            ImageUrlUtils.getResizedUrl(
                item?.coverimg, 40, coverImage.layoutParams.width,
                coverImage.layoutParams.height
            )
        }

        ImageLoader.getInstance().display(
            coverImage,
            token,
            R.drawable.d_gray100_img,
            coverImage.layoutParams.width,
            coverImage.layoutParams.height
        )

        ViewUtils.setVisibility(
            underLineView,
            if (lastOne) View.INVISIBLE else View.VISIBLE
        )
    }

    /**
     * Praise icon clicks are wired only while a listener is set. The row click from init stays
     * wired but does nothing without a listener.
     */
    fun setListener(listener: RideBlogItemListener?) {
        this.listener = listener
        if (listener != null) {
            praisedIcon.setOnClickListener(this)
        } else {
            praisedIcon.setOnClickListener(null)
        }
    }

    override fun onClick(v: View?) {
        // Clicks are dropped when ViewUtils.isFastClick() reports true. The praise icon reports
        // the item with its adapter position; any other view counts as a row click.
        if (v == null || ViewUtils.isFastClick()) return
        rideBlog?.let {
            if (v.id == R.id.blogIsPraisedIv) {
                listener?.onPraise(it, adapterPosition)
            } else {
                listener?.onItemClick(it)
            }
        }
    }

    companion object {
        /**
         * Expects the topic to begin and end with #, so "#ride#" opens the topic page for "ride".
         */
        private fun openTopic(holder: RideBlogViewHolder, topic: String) {
            // 提取话题内容（去掉首尾的#）
            val topicName = topic.substring(1, topic.length - 1)
            Navigator.openTopicPage(holder.itemView.context, topicName)
        }
    }

}
