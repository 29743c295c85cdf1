/*
 * Shows TopicBean titles in a RecyclerView and colours every literal occurrence of keyword in each
 * title. onBindViewHolder reads the keyword field when it binds a row, so a change to keyword
 * shows only on rows bound after that change. Taps on a row's layout go to the listener with that
 * row's position, and nothing happens while the listener is null.
 */
package com.vallaren.cloud.modules.community.search

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.community.bean.TopicBean
import java.util.regex.Pattern

class RcAdapterWholeChange(
    private val context: Context,
    private var items: List<TopicBean>
) :
    RecyclerView.Adapter<RcAdapterWholeChange.MyViewHolder>() {
    var listener: ItemClickListener? = null
    var keyword: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.bbs_topic_search_list_item, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Adds one foreground span per match, scanning left to right with no overlaps: for text "cat
     * catalog" and keyword "cat", the spans cover [0,3) and [4,7).
     */
    private fun highlight(color: Int, text: String, keyword: String): SpannableString {
        val ss = SpannableString(text)
        // the keyword is matched literally, not as a regular expression
        val pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher = pattern.matcher(ss)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val fcs = ForegroundColorSpan(color)
            ss.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (keyword == null) {
            holder.textView.text = items[position].title

        } else {
            holder.textView.text =
                (highlight(
                    context.resources.getColor(R.color.i_blue),
                    items[position].title,
                    keyword!!
                ))
        }
        // The position is captured when the row is bound, but the listener is read at tap time, so
        // a listener set after binding still receives the tap.
        holder.layout.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(it, position)
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: LinearLayout = itemView.findViewById<View>(R.id.ll_item) as LinearLayout
        var textView: TextView = itemView.findViewById<View>(R.id.tv_text) as TextView

    }

    fun setOnItemClickListener(setListener: ItemClickListener) {
        listener = setListener
    }

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
