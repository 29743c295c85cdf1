/*
 * Builds the list for composing a ride blog post. Row 0 holds the title and content editors and a
 * recommended-text panel. Rows 1..n show the bean's pictures in a grid, and the last row shows the
 * track count and the start and end addresses. The adapter reads a RideBlogCreateBean passed to
 * setBlog and writes back to it only in syncDraft (title and content) and updateLocation (resolved
 * addresses). Clicks go to an AdapterListener, long presses start a drag through a separately
 * supplied ItemTouchHelper, and clearReferences drops the held views and callbacks.
 */
package com.vallaren.cloud.modules.rideblog.adapter

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.GeoCodeInfo
import com.vallaren.cloud.cache.GeoCacheUtils
import com.vallaren.cloud.geocode.GeoCodeHelper
import com.vallaren.cloud.modules.cycling.view.TrackStartEndLocationView
import com.vallaren.cloud.modules.rideblog.bean.RideBlogCreateBean
import com.vallaren.cloud.modules.rideblog.view.RideBlogRecommendArticleLayout
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.view.filter.LengthInputFilter
import app.shape.ShapeDrawableFactory as ShapeDrawables
import com.vallaren.image.ImageLoader
/**
 * 发布骑行回忆
 */
class RideBlogCreateAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When the first payload equals this tag, the partial bind only updates the cover label and
     * edit button of a picture row and does not reload the image.
     */
    private val coverPayloadTag = "cover"
    /**
     * Row order is fixed: one TOP_TYPE row, then one PIC_TYPE row per picture, then one
     * BOTTOM_TYPE row.
     */
    private val TOP_TYPE = 1
    private val PIC_TYPE = 2
    private val BOTTOM_TYPE = 3
    /**
     * Stays null until setBlog is called; while null the list has just the top and bottom rows.
     */
    private var blog: RideBlogCreateBean? = null
    private var listener: AdapterListener? = null
    private var touchHelper: ItemTouchHelper? = null

    //图片尺寸
    private val picSize: Int
    /**
     * Holds the most recently created top holder so syncDraft can read the editors' text.
     */
    private var topHolder: TopViewHolder? = null
    private var recommendOptView: TextView? = null
    var isDark = false
    /**
     * Pixels per dp, used to scale the corner radius and stroke of the recommend button
     * background.
     */
    private val density = DensityUtils.dpToPxFloat(context, 1f)
    /**
     * A full rebind also resets both editors from the bean, so call syncDraft first if typed text
     * must be kept.
     */
    fun setBlog(bean: RideBlogCreateBean) {
        blog = bean
        notifyDataSetChanged()
    }

    fun getBlog(): RideBlogCreateBean? {
        return blog
    }

    fun setListener(listener: AdapterListener?) {
        this.listener = listener
    }

    fun setTouchHelper(helper: ItemTouchHelper?) {
        touchHelper = helper
    }

    /**
     * The range starts at 1 because row 0 is the top row. With 3 pictures, rows 1..3 are rebound
     * with the cover payload, which moves the cover label to whichever picture is now first.
     */
    fun refreshPictures() {
        val count = blog?.pics?.size ?: 0
        notifyItemRangeChanged(1, count, coverPayloadTag)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The span lookup is installed only for a GridLayoutManager, and only if one is set before
        // the adapter is attached.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = getItemViewType(position)
                // The top and bottom rows take a whole grid row, and each picture takes one cell.
                return if (type == TOP_TYPE || type == BOTTOM_TYPE) {
                    manager.spanCount
                } else 1
            }
        })
    }

    override fun getItemCount(): Int {
        //顶部有标题录入框，底部有选择轨迹和位置布局，所以要2+
        return 2 + (blog?.pics?.size ?: 0)
    }

    /**
     * Example with 3 pictures: size is 4, so row 0 is top, rows 1..3 are pictures and row 4 is
     * bottom. With no pictures, row 1 is bottom.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TOP_TYPE
        } else {
            val size = (blog?.pics?.size ?: 0) + 1
            if (position == size) {
                BOTTOM_TYPE
            } else PIC_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == TOP_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.blog_create_top_layout, parent, false)
            val topHolder = TopViewHolder(view)
            // Each new top holder replaces the stored one, and the recommend views and the active
            // editor are rebound to it.
            this.topHolder = topHolder
            recommendOptView = topHolder.recommendOpt
            recommendLayout = topHolder.recommendArticle
            recommendLayout?.setTheme(isDark)

            //默认情况下选择内容输入框作为文本插入框
            activeEditText = topHolder.contentEdit
            //监听文本输入事件
            topHolder.titleEdit.addTextChangedListener(EditTextWatcher(topHolder.titleEdit))
            topHolder.contentEdit.addTextChangedListener(EditTextWatcher(topHolder.contentEdit))
            topHolder.recommendOpt.setOnClickListener { showRecommendPanel() }
            // Tapping the placeholder focuses the content editor and opens the keyboard 200 ms
            // later, after the focus change has been handled.
            topHolder.contentPlaceholder.setOnClickListener {
                topHolder.contentEdit.requestFocus()
                topHolder.contentEdit.postDelayed({
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(topHolder.contentEdit, 0)
                }, 200)
            }
            recommendLayout?.setOnClick(recommendListener)
            viewHolder = topHolder
        } else if (viewType == PIC_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.blog_create_pic_layout, parent, false)
            // Only the height is forced to picSize; the grid sets the cell width.
            view.layoutParams.height = picSize
            //展示的是图片
            val picHolder = PicViewHolder(view)
            // adapterPosition is read at click time, so a picture that has been dragged reports
            // its current row. That row includes the top-row offset, so picture index = position -
            // 1.
            picHolder.itemView.setOnClickListener {
                if (listener != null) {
                    listener?.onPicPreview(picHolder.adapterPosition)
                }
            }
            picHolder.clearButton.setOnClickListener {
                if (listener != null) {
                    listener?.onPicDelete(picHolder.adapterPosition)
                }
            }
            // The long press is consumed even when no touchHelper is set, in which case nothing is
            // dragged.
            picHolder.itemView.setOnLongClickListener {
                (touchHelper ?: return@setOnLongClickListener true).startDrag(picHolder)
                true
            }
            picHolder.editButton.setOnClickListener {
                if (listener != null) {
                    listener?.onPicEdit(picHolder.adapterPosition)
                }
            }
            viewHolder = picHolder
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.blog_create_bottom_layout, parent, false)
            val bottomHolder = BottomViewHolder(view)
            bottomHolder.trackLayout.setOnClickListener { v -> listener?.onTrackTap(v) }
            bottomHolder.startPositionText.setOnClickListener { v -> listener?.onStartLocationTap(v) }
            bottomHolder.endPositionText.setOnClickListener { v -> listener?.onEndLocationTap(v) }
            viewHolder = bottomHolder
        }
        return viewHolder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val themeTag = holder.itemView.tag
        // The item's tag caches the theme last applied to it, so colors are recomputed only when a
        // recycled view meets a different isDark.
        if (themeTag == null || themeTag != isDark) {
            holder.itemView.tag = isDark
            applyThemeColors(holder)
        }
        val type = getItemViewType(position)
        if (type == TOP_TYPE) {
            //标题和内容输入
            if (holder !is TopViewHolder) return
            // The recommend button is hidden on every bind; only hideRecommendPanel makes it
            // visible again.
            holder.recommendOpt.visibility = View.GONE
            // Both themes use a 10 dp corner radius and a stroke one dp wide; only the colors
            // differ.
            holder.recommendOpt.background = if (isDark) ShapeDrawables.createGradientDrawable(10F * density, 0x19FFFF19, 0x19FFFF19, density) else ShapeDrawables.createGradientDrawable(10F * density, 0x8DECD7C0.toInt(), 0x8DD09A4C.toInt(), density)
            // setText fires the EditTextWatcher, so binding also calls onEditTextChanged for each
            // editor.
            holder.titleEdit.setText(blog?.title ?: "")
            holder.contentEdit.setText(blog?.content ?: "")
        } else {
            //照片和定位
            val pics = blog?.pics
            if (type == PIC_TYPE) {
                if (holder !is PicViewHolder) return
                if (pics == null || pics.size == 0) {
                    holder.picView.setImageResource(R.mipmap.ride_blog_add_pic)
                    holder.coverLabel.visibility = View.INVISIBLE
                    holder.clearButton.visibility = View.GONE
                    holder.editButton.visibility = View.GONE
                    return
                }
                // Row numbers are shifted by the top row, so row 1 reads pics[0].
                val url = pics[position - 1]
                // The marker string "add_picture_constans" in the list stands for the add-picture
                // tile rather than an image.
                if ("add_picture_constans" == url) {
                    //添加照片
                    holder.picView.setImageResource(R.mipmap.ride_blog_add_pic)
                    holder.coverLabel.visibility = View.INVISIBLE
                    holder.clearButton.visibility = View.GONE
                    holder.editButton.visibility = View.GONE
                } else {
                    // The image loads at 200 by 200, with image_error shown if loading fails.
                    ImageLoader.getInstance().loadImage(holder.picView, url, R.mipmap.image_error, 200, 200)
                    holder.clearButton.visibility = View.VISIBLE
                    // The first picture is the cover, so only row 1 shows the cover label and the
                    // edit button.
                    if (position == 1) {
                        //展示封面标签
                        if (url != "add_picture_constans") {
                            holder.coverLabel.visibility = View.VISIBLE
                            holder.editButton.visibility = View.VISIBLE
                        }
                    } else {
                        holder.coverLabel.visibility = View.INVISIBLE
                        holder.editButton.visibility = View.GONE
                    }
                }
            } else if (type == BOTTOM_TYPE) {
                // The bottom row is bound only when selectedTracks is non-null; otherwise its
                // views keep whatever they showed before.
                if (holder !is BottomViewHolder || blog?.selectedTracks == null) return
                // The local copy lets the nullable property be used without repeated null checks.
                val blog = blog
                if (blog != null) {
                    //轨迹数量
                    holder.trackCountText.text = "${blog.selectedTracks?.size}"
                    // An address already stored on the bean wins; otherwise it is resolved from
                    // the coordinates, and the result is written back to the bean.
                    if (!TextUtils.isEmpty(blog.startlocation)) {
                        holder.startPositionText.text = blog.startlocation
                    } else {
                        //根据经纬度获取地址
                        updateLocation(blog.startLat, blog.startLng, holder.startPositionText, true)
                    }
                    if (!TextUtils.isEmpty(blog.endlocation)) {
                        holder.endPositionText.text = blog.endlocation
                    } else {
                        //根据经纬度获取地址
                        updateLocation(blog.endLat, blog.endLng, holder.endPositionText, false)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // Only the first payload is checked. Any other payload falls through to the full bind.
        if (payloads.isNotEmpty() && payloads[0] == coverPayloadTag) {
            //图片封面的更新
            val type = getItemViewType(position)
            if (type == PIC_TYPE) {
                if (holder !is PicViewHolder) return
                val pics = blog?.pics
                val count = blog?.pics?.size ?: 0
                // Without pictures there is no cover to move, so the row is left as it is.
                if (count <= 0) return
                if (position == 1) {
                    if (pics?.get(position - 1) != "add_picture_constans") {
                        holder.coverLabel.visibility = View.VISIBLE
                        holder.editButton.visibility = View.VISIBLE
                    }
                } else {
                    holder.coverLabel.visibility = View.INVISIBLE
                    holder.editButton.visibility = View.GONE
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Copies the editors into the bean; call before reading getBlog for saving or sending. This
     * does nothing until the top row has been created.
     */
    fun syncDraft() {
        topHolder?.let {
            blog?.title = it.titleEdit.text.toString()
            blog?.content = it.contentEdit.text.toString()
        }
    }

    /**
     * Inserts at the start of the selection. When there is no selection (-1) or the cursor is at
     * the end, the text is appended. Example: length 10 with cursor 4 inserts at 4; cursor 10
     * appends.
     */
    fun insertText(txt: String) {
        val editText = activeEditText ?: return
        val index = editText.selectionStart
        val editable = editText.editableText
        if (index >= 0 && index < editText.length()) {
            editable.insert(index, txt)
        } else {
            editable.append(txt)
        }
    }

    /*********推荐文本****************/
    private var activeEditText: EditText? = null
    private var recommendLayout: RideBlogRecommendArticleLayout? = null

    //显示推荐面板
    fun showRecommendPanel() {
        recommendOptView?.visibility = View.GONE
        recommendLayout?.visibility = View.VISIBLE
    }

    //隐藏推荐面板
    fun hideRecommendPanel() {
        recommendOptView?.visibility = View.VISIBLE
        recommendLayout?.visibility = View.GONE
    }

    /**
     * Wired to the panel in onCreateViewHolder: closing hides the panel, and using a text inserts
     * it into activeEditText at the cursor.
     */
    private val recommendListener: RideBlogRecommendArticleLayout.RecommendClickListener = object : RideBlogRecommendArticleLayout.RecommendClickListener {
        override fun onClose() {
            hideRecommendPanel()
        }

        override fun onUse(txt: String) {
            insertText(txt)
        }
    }

    /**
     * Only the dark theme changes colors; in light mode the layout's own colors are kept.
     */
    private fun applyThemeColors(holder: RecyclerView.ViewHolder) {
        if (isDark) {
            val themeColor = ViewUtils.getColor(context, R.color.i_white)
            val holderDarkColor = ViewUtils.getColor(context, R.color.dark_text_color)
            val dividerColor = ViewUtils.getColor(context, R.color.i_white_alpha10)
            if (holder is TopViewHolder) {
                holder.contentEdit.setTextColor(themeColor)
                holder.titleEdit.setTextColor(themeColor)
                holder.titleLine.setBackgroundColor(dividerColor)
                holder.recommendOpt.setTextColor(0xFFE0B17B.toInt())
                // setCompoundDrawables uses the drawable's bounds as given, so they must be set to
                // its minimum size first or it would not show.
                val drawable = context.resources.getDrawable(R.mipmap.ride_blog_create_top_arrow)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                holder.recommendOpt.setCompoundDrawables(drawable, null, null, null)
            } else if (holder is BottomViewHolder) {
                holder.trackText.setTextColor(themeColor)
                holder.startPositionText.setTextColor(holderDarkColor)
                holder.endPositionText.setTextColor(holderDarkColor)
                holder.trackBottomLine.setBackgroundColor(dividerColor)
                holder.startBottomLine.setBackgroundColor(dividerColor)
                holder.endBottomLine.setBackgroundColor(dividerColor)
            }
        }
    }

    class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val picView: SimpleDraweeViewExt = itemView.findViewById(R.id.picIv)
        val coverLabel: TextView = itemView.findViewById(R.id.coverTv)
        val clearButton: ImageView = itemView.findViewById(R.id.clearIv)
        val editButton: ImageView = itemView.findViewById(R.id.editIv)

    }

    private class TopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleEdit: EditText = itemView.findViewById(R.id.titleEt)
        val contentEdit: EditText = itemView.findViewById(R.id.contentEt)
        val titleLine: View = itemView.findViewById(R.id.titleLine)
        val contentPlaceholder: View = itemView.findViewById(R.id.contentPlaceHolder)
        val recommendOpt: TextView = itemView.findViewById(R.id.recommendOptTv)
        val recommendArticle: RideBlogRecommendArticleLayout = itemView.findViewById(R.id.recommendTextLayout)

        init {
            // The title is limited with LengthInputFilter(60) and the content with
            // LengthInputFilter(400).
            titleEdit.filters = arrayOf<InputFilter>(LengthInputFilter(60))
            contentEdit.filters = arrayOf<InputFilter>(LengthInputFilter(400))
        }
    }

    private class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val endBottomLine: View = itemView.findViewById(R.id.endBottomLine)
        val startBottomLine: View = itemView.findViewById(R.id.startBottomLine)
        val trackBottomLine: View = itemView.findViewById(R.id.trackBottomLine)
        val trackText: TextView = itemView.findViewById(R.id.trackTv)
        val trackLayout: RelativeLayout = itemView.findViewById<View>(R.id.trackLayout) as RelativeLayout
        val trackCountText: TextView = itemView.findViewById(R.id.trackCountTv)
        val startEndView: TrackStartEndLocationView = itemView.findViewById(R.id.startEndView)
        val startPositionText: TextView = itemView.findViewById(R.id.startPositionTv)
        val endPositionText: TextView = itemView.findViewById(R.id.endPositionTv)

        init {
            // The start-to-end indicator is drawn with 8 points.
            startEndView.setPointCount(8)
        }
    }

    /**
     * An inner class so it can reach the adapter's listener; each instance reports which of the
     * two editors changed.
     */
    private inner class EditTextWatcher(val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (listener != null) {
                listener?.onEditTextChanged(editText)
            }
        }
    }

    /**
     * Tries the address cache first and reverse geocodes only on a miss. A resolved address is
     * shown, cached and stored on the bean, so later binds use the stored text directly.
     */
    private fun updateLocation(lat: Double, lng: Double, positionTv: TextView, isStart: Boolean) {
        val result = GeoCacheUtils.getCachedAddress(positionTv.context, lat, lng)
        if (!TextUtils.isEmpty(result)) {
            positionTv.text = result
            if (isStart) {
                blog?.startlocation = result
            } else {
                blog?.endlocation = result
            }
        } else {
            GeoCodeHelper.reverseGeoCode(lat, lng) { bean: GeoCodeInfo? ->
                val address = bean?.address ?: ""
                if (!TextUtils.isEmpty(address)) {
                    positionTv.text = address
                    GeoCacheUtils.saveAddress(positionTv.context, lat, lng, address)
                    if (isStart) {
                        blog?.startlocation = address
                    } else {
                        blog?.endlocation = address
                    }
                } else {
                    // An empty lookup shows a fallback string without storing it, so the next bind
                    // tries the lookup again.
                    positionTv.setText(R.string.B33_Title_02_44)
                }
            }
        }
    }

    /**
     * Clears the held views and callbacks but keeps the blog, so getBlog still returns it
     * afterwards.
     */
    fun clearReferences() {
        topHolder = null
        listener = null
        touchHelper = null
        recommendOptView = null
        activeEditText = null
        recommendLayout = null
    }

    /**
     * Picture callbacks receive adapter positions, which are one more than the picture's index in
     * pics.
     */
    interface AdapterListener {
        fun onPicPreview(position: Int)
        fun onPicEdit(position: Int)
        fun onPicDelete(position: Int)
        fun onTrackTap(v: View)
        fun onStartLocationTap(v: View)
        fun onEndLocationTap(v: View)
        fun onEditTextChanged(editText: EditText)
    }

    init {
        //图片布局尺寸的计算
        val screenWidth = DensityUtils.getScreenWidth(context)
        val padding = DensityUtils.dpToPx(context, 72f)
        // Four cells share the screen width minus 72 dp. Example: 1080 px wide with 72 dp = 216 px
        // gives (1080 - 216) / 4 = 216 px.
        picSize = (screenWidth - padding) / 4
    }
}
