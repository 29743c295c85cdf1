/*
 * Shows a panel of brush-past records in one of four states, each picking which of three child
 * layouts (empty, not-open, record list) is visible. setBrushPastData hands records to the
 * adapter, shows their count and shows the first record's name and signature. After that, page
 * selection on the recycler view changes the selected record and the text shown. Taps on the
 * centred item, the name or the signature report the selected record to the BrushPastListener,
 * while taps on other items only scroll. The views are bound in onFinishInflate, so every setter
 * and touch handler needs inflation to have finished.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.CarTrackDetailBrushPastLayoutBinding
import com.vallaren.cloud.modules.cycling.adapter.BrushPastAdapter
import com.vallaren.cloud.modules.cycling.bean.CarTrackBrushPastBean
import com.vallaren.utils.DensityUtils
import java.text.MessageFormat

/**
 * 刷车记录看板内容
 */
class CarTrackDetailBrushPastLayout : FrameLayout, View.OnClickListener, BrushPastAdapter.OnItemClickListener {

    /**
     * The !! makes a null context throw NullPointerException before the view exists.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    companion object {

        /** 轨迹页面看板数据状态：未开通（显示开通按钮）**/
        const val STATE_NOT_OPEN = 0

        /** 轨迹页面看板数据状态：未开通（不显示开通按钮）**/
        const val STATE_UNAVAILABLE = 1

        /** 轨迹页面看板数据状态：空状态**/
        const val STATE_EMPTY = 2

        /** 轨迹页面看板数据状态：有记录**/
        const val STATE_LOADED = 3
    }

    /**
     * While this is null, every click callback is skipped.
     */
    private var clickListener: BrushPastListener? = null

    /**
     * Record whose name and signature are on screen; it is set by setBrushPastData, page selection
     * and taps on the centred item.
     */
    private var selectedBean: CarTrackBrushPastBean? = null
    /**
     * Any use before onFinishInflate, such as a state or data setter or a touch event, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: CarTrackDetailBrushPastLayoutBinding

    /** 刷车记录适配器  **/
    private val adapter = BrushPastAdapter()

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = CarTrackDetailBrushPastLayoutBinding.bind(this)

        val itemWidth = DensityUtils.dp2px(context, 60f)
        // Offset that centres a 60dp item in the screen width less 36dp, then less two item gaps.
        // For example, on a 1080px screen at density 3 the result is (1080 - 108) / 2 - 90 = 396,
        // minus itemDiver * 2.
        val pageOffset = ((DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 36f)) / 2 - itemWidth / 2)- viewBinding.brushPastRecyclerView.itemDiver * 2
        viewBinding.brushPastRecyclerView.itemWidth = itemWidth
        viewBinding.brushPastRecyclerView.setPageOffset(pageOffset)
        viewBinding.brushPastRecyclerView.adapter = adapter
        // Equal padding on both ends lets the first and last items also reach the centre.
        viewBinding.brushPastRecyclerView.setPadding(pageOffset, 0, pageOffset, 0)

        viewBinding.notOpenBtn.setOnClickListener(this)
        viewBinding.nameTv.setOnClickListener(this)
        viewBinding.signatureTv.setOnClickListener(this)
        adapter.setOnItemClickListener(this)

        // pageScrollListener is a property initializer, so it already exists here even though it
        // is declared further down.
        viewBinding.brushPastRecyclerView.setMOnScrollListener(pageScrollListener)
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Routes every touch on the panel to the list, so a swipe anywhere in it moves the
        // records.
        return viewBinding.brushPastRecyclerView.onTouchEvent(event)
    }

    /**
     * 设置刷车看板状态
     *  0：未开通（显示开通按钮）
     *  1：未开通（不显示开通按钮）
     *  2：无记录
     *  3：有记录
     */
    fun setBrushPastState(state: Int) {
        when (state) {
            STATE_NOT_OPEN -> {          //未开通
                viewBinding.emptyLayout.visibility = View.INVISIBLE
                viewBinding.notOpenLayout.visibility = View.VISIBLE
                viewBinding.brushPastLayout.visibility = View.INVISIBLE
                // Lets a long description scroll inside its own TextView.
                viewBinding.notOpenDescTv.movementMethod = ScrollingMovementMethod.getInstance()
                viewBinding.notOpenTitleTv.text = context.getString(R.string.B_172_C)
                viewBinding.notOpenDescTv.text =
                    context.getString(R.string.B_176_L) + context.getString(R.string.B_173_L)
                viewBinding.notOpenBtn.visibility = View.VISIBLE
            }
            STATE_UNAVAILABLE -> {
                viewBinding.emptyLayout.visibility = View.INVISIBLE
                viewBinding.notOpenLayout.visibility = View.VISIBLE
                viewBinding.brushPastLayout.visibility = View.INVISIBLE
                viewBinding.notOpenDescTv.movementMethod = ScrollingMovementMethod.getInstance()
                viewBinding.notOpenTitleTv.text = context.getString(R.string.B_174_C)
                viewBinding.notOpenDescTv.text = context.getString(R.string.B_175_L)
                // GONE, unlike the other state, leaves no button space in this layout.
                viewBinding.notOpenBtn.visibility = View.GONE
            }
            STATE_EMPTY -> {
                viewBinding.emptyLayout.visibility = View.VISIBLE
                viewBinding.notOpenLayout.visibility = View.INVISIBLE
                viewBinding.brushPastLayout.visibility = View.INVISIBLE
            }
            STATE_LOADED -> {            //有记录
                viewBinding.emptyLayout.visibility = View.INVISIBLE
                // Any state value other than the four constants leaves all visibilities unchanged.
                viewBinding.notOpenLayout.visibility = View.GONE
                viewBinding.brushPastLayout.visibility = View.VISIBLE
            }
        }
    }


    private fun buildCountText(size: Int): CharSequence {
        // MessageFormat puts the count into the string resource's {0} placeholder.
        val content = MessageFormat.format(context.getString(R.string.B_155_L), size)
        val spannableStr = SpannableString(content)
        val boldSpan = StyleSpan(Typeface.BOLD)//字体加粗
        // Bold and the 1.13x size cover only the first size.toString().length characters. For size
        // 12 that is characters 0 to 2, which is the number only when the pattern starts with it.
        spannableStr.setSpan(boldSpan, 0, size.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val scaleSpan = RelativeSizeSpan(1.13f)
        spannableStr.setSpan(scaleSpan, 0, size.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableStr
    }

    /**
     * 点击当前选中项时回调详情，否则滚动到被点击项
     */
    override fun onItemClick(
        position: Int,
        clickBean: CarTrackBrushPastBean
    ) {

        // Only a tap on the item already centred opens details. Any other
        // tap just scrolls to that item.
        if (viewBinding.brushPastRecyclerView.selectedItemPosition == position) {
            // Kept as selected so later name or signature taps report the same record.
            selectedBean = clickBean
            clickListener?.onBeanClick(clickBean)
        } else {
            // The later page selection updates selectedBean and the text.
            viewBinding.brushPastRecyclerView.setCurrentItem(position)
        }
    }

    fun setBrushPastData(datas: List<CarTrackBrushPastBean>?) {
        // For null or empty input only the empty layout is shown; the adapter data and
        // selectedBean stay as they were.
        if (datas.isNullOrEmpty()) {
            setBrushPastState(STATE_EMPTY)
        } else {
            viewBinding.brushPastCount.text = buildCountText(datas.size)
            adapter.setData(datas)
            setBrushPastState(STATE_LOADED)
            // The first record stays shown until a page selection replaces it.
            selectedBean = datas[0]
            viewBinding.nameTv.text = datas[0].nickName
            viewBinding.signatureTv.text = datas[0].signature
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only fires while the button is visible, which is the STATE_NOT_OPEN state.
            R.id.notOpenBtn -> {
                clickListener?.onNotOpenClick()
            }
            R.id.nameTv, R.id.signatureTv -> {
                // Name and signature taps open details for the record whose name is shown,
                // and do nothing while selectedBean is null.
                selectedBean?.let { clickListener?.onBeanClick(it) }
            }
        }
    }

    constructor(context: Context?) : super(context!!)

    fun setClickListener(clickListener: BrushPastListener?) {
        this.clickListener = clickListener
    }

    private val pageScrollListener: CarTrackBrushPastRecyclerView.PageChangeListener =
        object : CarTrackBrushPastRecyclerView.PageChangeListener{
            // Positions outside the adapter's range, such as -1, are ignored, so the selection and
            // text stay unchanged.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val datas = adapter.getData()
                if (position >= 0 && position < datas.size) {
                    val bean = datas[position]
                    selectedBean = bean
                    viewBinding.nameTv.text = bean.nickName
                    viewBinding.signatureTv.text = bean.signature
                }

            }
        }

    /**
     * Implemented by the host to handle activation and opening the detail page.
     */
    interface BrushPastListener {
        /**
         * 未开通按钮点击
         */
        fun onNotOpenClick()

        /**
         * 刷车故事点击，跳转至详情
         */
        fun onBeanClick(clickBean: CarTrackBrushPastBean)
    }

}
