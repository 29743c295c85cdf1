/*
 * Shows ride blog entries with load-more support, drawing items flagged invalidate as an
 * empty-state row and all other items as RideBlogViewHolder rows. The delegate picks the view type
 * from the flag, and onCreateDefViewHolder inflates the matching layout. It hands the listener,
 * self mode and dark flag to each holder only when that holder is created, so setListener and
 * setSelfMode must come before rows appear. The score is read again on every bind, so setScore
 * followed by a refresh is enough to update it.
 */
package com.vallaren.cloud.modules.zone.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.rideblog.bean.RideBlogBean
import com.vallaren.view.ViewUtils
class RideBlogListAdapter(
        private var isDark: Boolean
) : BaseDelegateMultiAdapter<RideBlogBean, BaseViewHolder>(null), LoadMoreModule {

    /*－ 普通状态 －*/
    private val normalViewType = 0
    /*－ 空状态 －*/
    private val emptyViewType = 1
    /*－ 是否是个人模式 －*/
    private var selfMode = false
    /*--评分--*/
    private var score: String = ""

    /**
     * Passed to each holder when it is created, so replacing it later does not reach existing
     * holders.
     */
    private var listener: RideBlogItemListener? = null

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<RideBlogBean>() {
            override fun getItemType(data: List<RideBlogBean>, position: Int): Int {
                // A position at or past data.size falls back to the normal type, so only a real
                // item with invalidate set becomes the empty view.
                return if (position < data.size && data[position].invalidate) {
                    return emptyViewType
                } else {
                    normalViewType
                }
            }
        })
    }

    override fun convert(holder: BaseViewHolder, item: RideBlogBean) {
        // Dispatch goes by holder class rather than view type, matching the classes chosen in
        // onCreateDefViewHolder.
        when (holder) {
            is EmptyViewHolder -> {
                holder.setScore(score)
            }
            is RideBlogViewHolder -> {
                // The second argument is true only for the final item in data.
                holder.bind(item, holder.adapterPosition == data.size - 1)
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(getLayoutForViewType(viewType), parent, false)
        return if (viewType == emptyViewType) {
            // selfMode is read once here, so changing it afterwards affects only empty views
            // created later.
            EmptyViewHolder(selfMode, inflate).also {
                it.setListener(listener)
            }
        } else {
            RideBlogViewHolder(inflate, isDark).also {
                it.setListener(listener)
            }
        }

    }

    private fun getLayoutForViewType(type: Int): Int {
        return if (type == emptyViewType) {
            R.layout.zone_ride_blog_list_empty_view
        } else {
            R.layout.zone_ride_blog_item_view
        }
    }

    fun setRideBlogs(data: List<RideBlogBean>) {
        setList(data)
    }

    /**
     * addData appends after the existing entries, whereas setRideBlogs replaces the whole list.
     */
    fun appendRideBlogs(data: List<RideBlogBean>) {
        addData(data)
    }

    fun setScore(score: String) {
        this.score = score
    }

    fun setListener(l: RideBlogItemListener?) {
        this.listener = l
    }

    fun setSelfMode(self: Boolean) {
        selfMode = self
    }

    /**
     * Outside self mode the stub is never inflated, so scoreTv stays null and setScore cannot show
     * a score.
     */
    private class EmptyViewHolder(self: Boolean, itemView: View) : BaseViewHolder(itemView) {

        private var listener: RideBlogItemListener? = null
        private var scoreTv: TextView? = null

        init {
            if (self) {
                ViewUtils.setVisibility(getView(R.id.adapterEmptyDescTv), View.VISIBLE)
                // A ViewStub inflates only once, so doing it in init gives each empty holder
                // exactly one create form.
                getView<ViewStub>(R.id.adapterCreateRideBlogViewStub)?.let { viewStub ->
                    val createRideBlogForm = viewStub.inflate()
                    scoreTv = createRideBlogForm.findViewById(R.id.createRideBlogScoreTv)
                    createRideBlogForm.setOnClickListener {
                        // The listener is read at click time, so one set after init still receives
                        // the publish click.
                        listener?.onPublishClick()
                    }
                }
            }
        }

        fun setScore(score: String) {
            // An empty score or "0" hides the label; a score of "15" shows "+15".
            if (score.isEmpty() || score == "0") {
                ViewUtils.setVisibility(scoreTv, View.GONE)
            } else {
                ViewUtils.setVisibility(scoreTv, View.VISIBLE)
                scoreTv?.text = "+$score"
            }
        }

        fun setListener(listener: RideBlogItemListener?) {
            this.listener = listener
        }

    }
}
