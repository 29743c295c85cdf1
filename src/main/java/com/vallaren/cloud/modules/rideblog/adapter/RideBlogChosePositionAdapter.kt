/*
 * Binds a list of place entries with load-more support, showing each entry's name and address, a
 * tick on the picked entry and a divider under every row but the last. Outside search mode, a row
 * click calls the listener and moves a single selection, which is tracked both in selectedPoi and
 * in the entries' isSelected flags. In search mode, clicks only reach the listener. A non-empty
 * search word colours every literal match in the name red, and the dark style is applied whenever
 * a holder's recorded state differs from darkMode. The setters only store values, so a refresh
 * must follow for rows already shown.
 */
package com.vallaren.cloud.modules.rideblog.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.rideblog.bean.RideBlogPoiBean
import com.vallaren.view.ViewUtils
import java.util.regex.Pattern

/**
 * 骑行博客-选择起始位置和终点位置的地步地点列表适配器
 */
class RideBlogChosePositionAdapter(private val searchMode: Boolean) : BaseQuickAdapter<RideBlogPoiBean, BaseViewHolder>(R.layout.ride_blog_chose_start_and_end_item), LoadMoreModule {

    /**
     * The picked entry, or null before any pick or after clearSelection; clicks compare against it
     * by name only.
     */
    private var selectedPoi: RideBlogPoiBean? = null
    private var itemClickListener: ItemClickListener? = null
    private var searchWord: String = ""
    private var darkMode: Boolean = false

    fun replaceItems(list: List<RideBlogPoiBean>?) {
        setList(list)
    }

    fun addItems(list: List<RideBlogPoiBean>) {
        addData(list)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        setOnItemClickListener { _, view, position ->
            if (position >= 0 && position < data.size) {
                val poi = data[position]
                // A click on an entry whose name equals the pick's is ignored, listener included,
                // so two different places both named "Gate" count as one; when selectedPoi is null
                // every click passes.
                if (selectedPoi == null || selectedPoi?.name != poi.name) {
                    itemClickListener?.onItemClick(position, view)
                    // In search mode selectedPoi is never set, so every click on an entry reaches
                    // the listener.
                    if (!searchMode) {
                        selectedPoi?.isSelected = false
                        poi.isSelected = true
                        selectedPoi = poi
                        // A full refresh redraws both the old row losing its tick and the new row
                        // gaining it.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: RideBlogPoiBean) {
        val addressTv = holder.getView<TextView>(R.id.addressTv)
        val addressDescTv = holder.getView<TextView>(R.id.addressDescTv)
        val selectedIv = holder.getView<ImageView>(R.id.selectedIv)
        val lineView = holder.getView<View>(R.id.line)

        val name = item.name ?: ""
        // A name shorter than the search word cannot contain it, so it is shown plain.
        if (!TextUtils.isEmpty(searchWord) && name.length >= searchWord.length) {
            val spannableString = SpannableString(name)
            val redColor = ViewUtils.getColor(addressTv.context, R.color.color_DF001F)
            try {
                // 搜索词按字面文本匹配
                val pattern = Pattern.compile(Pattern.quote(searchWord))
                val matcher = pattern.matcher(name)
                // Each match gets its own span; for example, the word "ab" in "abcab" colours the
                // ranges 0..2 and 3..5.
                while (matcher.find()) {
                    val colorSpan = ForegroundColorSpan(redColor)
                    spannableString.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                addressTv.text = spannableString
            } catch (e: Exception) {
                addressTv.text = name
            }
        } else {
            addressTv.text = name
        }
        addressDescTv.text = item.address

        if (!searchMode) {
            if (item.isSelected) {
                ViewUtils.setVisibility(selectedIv, View.VISIBLE)
            } else {
                // 占据控件位置
                ViewUtils.setVisibility(selectedIv, View.INVISIBLE)
            }
        } else {
            ViewUtils.setVisibility(selectedIv, View.GONE)
        }

        // INVISIBLE keeps the divider's space on the last row, so row heights stay equal.
        if (holder.adapterPosition == data.size - 1) {
            ViewUtils.setVisibility(lineView, View.INVISIBLE)
        } else {
            ViewUtils.setVisibility(lineView, View.VISIBLE)
        }

        // 记录已应用的深色状态，状态变化时才重新设置样式
        val isDarkMode = holder.itemView.tag
        // The tag is null on a holder's first bind and otherwise holds the Boolean last applied.
        if (isDarkMode == null || isDarkMode != darkMode) {
            holder.itemView.tag = darkMode
            applyDarkStyle(holder)
        }
    }

    private fun applyDarkStyle(holder: BaseViewHolder) {
        // Only the dark colours are set here; with darkMode false nothing is changed.
        if (darkMode) {
            val addressTv = holder.getView<TextView>(R.id.addressTv)
            val lineView = holder.getView<View>(R.id.line)
            addressTv.setTextColor(ViewUtils.getColor(holder.itemView.context, R.color.i_white))
            lineView.setBackgroundColor(ViewUtils.getColor(holder.itemView.context, R.color.black_20))
            holder.itemView.setBackgroundColor(ViewUtils.getColor(holder.itemView.context, R.color.color_292929))
        }
    }

    /**
     * Rows already bound keep their old highlighting until they are bound again.
     */
    fun setSearchWord(searchWord: String) {
        this.searchWord = searchWord
    }

    /**
     * This unmarks and refreshes only when an entry was picked, and forgets the pick, so the same
     * entry can be picked again.
     */
    fun clearSelection() {
        selectedPoi?.apply {
            isSelected = false
            notifyDataSetChanged()
        }
        selectedPoi = null
    }

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, view: View)
    }
}
