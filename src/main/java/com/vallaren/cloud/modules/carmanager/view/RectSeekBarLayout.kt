/*
 * Wraps a RectSeekBar with a row of title labels, colouring and bolding the label that matches the
 * current step. initViews inflates the layout and hooks up the seek bar listener; configure or
 * setup then supplies titles, optional progress values per title, step counts and the listener.
 * Progress changes are forwarded to the SeekListener with a SeekPhase and stored in currentIndex.
 * Label colours refresh only when tracking stops or a setter is called. When selectedIndices is
 * non-empty, it maps each label to the progress value that selects it.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils

class RectSeekBarLayout : ConstraintLayout {

    /**
     * Callers can read it, but only this class replaces it.
     */
    lateinit var seekBar: RectSeekBar
        private set
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var seekBarTitle: LinearLayout
    private var titleList = mutableListOf<String>()
    private var currentIndex = 0 // 当前选中的索引
    private var listener: SeekListener? = null
    private var selectedWhite: Boolean = false
    private var selectedIndices = mutableListOf<Int>()

    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(attrs)
    }

    private fun buildTitles() {
        // 清空容器
        seekBarTitle.removeAllViews()
        // Ends get weight 1 and middle labels get 1.5, so with three titles the middle one takes
        // 1.5/3.5 of the row. A single title matches index 0 first and is start-aligned.
        for (index in titleList.indices) {
            val textView = TextView(context)
            textView.setTextColor(CommonUtils.getColor(context, R.color.l_gray))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val params = LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )
            when (index) {
                0 -> {
                    textView.gravity = Gravity.START
                    params.weight = 1f
                }
                titleList.size - 1 -> {
                    textView.gravity = Gravity.END
                    params.weight = 1f
                }
                else -> {
                    textView.gravity = Gravity.CENTER
                    params.weight = 1.5f
                }
            }
            textView.layoutParams = params
            textView.text = titleList[index]
            seekBarTitle.addView(textView)
        }
    }

    private fun initViews(attrs: AttributeSet?) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.rect_seek_bar_layout, this)
        rootLayout = rootView.findViewById(R.id.clRoot)
        seekBarTitle = rootView.findViewById(R.id.seekBarTitle)
        seekBar = rootView.findViewById(R.id.seekBar)
        bindSeekBarListener()
    }

    private var alphaProgress = 1f

    private fun updateTitleColors(progress: Int) {
        val selectedColor =
            if (selectedWhite) CommonUtils.getColor(context, R.color.i_white) else CommonUtils.getColor(context, R.color.l_black)
        var defaultColor = CommonUtils.getColor(context, R.color.l_gray)
        val childCount = seekBarTitle.childCount
        // 更新 TextView 样式
        for (i in 0 until childCount) {
            val childTextView = seekBarTitle.getChildAt(i)
            if (childTextView is TextView) {
                // Label i is checked when progress equals i, or equals selectedIndices[i] when
                // that list is set. For example, labels at [0, 5, 10] bold the middle label at
                // progress 5. selectedIndices needs an entry for every label.
                var isChecked = progress == i
                if (selectedIndices.isNotEmpty()){
                    isChecked = progress == selectedIndices[i]
                }
                childTextView.setTextColor(if (isChecked) selectedColor else defaultColor)
                childTextView.setTypeface(if (isChecked) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                // Alpha follows setSeekBarEnable, so labels dim along with the bar.
                childTextView.alpha = alphaProgress
            }
        }
    }

    // 绑定 SeekBar
    fun bindSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The listener runs before currentIndex is updated, so during the callback this
                // layout still holds the previous index.
                listener?.onSeekBarChange(seekBar, progress, fromUser, SeekPhase.SEEKING)
                currentIndex = progress  // 同步当前索引
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                listener?.onSeekBarChange(seekBar, phase = SeekPhase.START)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                listener?.onSeekBarChange(seekBar, phase = SeekPhase.END)
                // Labels recolour only on release, not while dragging or on programmatic progress
                // changes.
                updateTitleColors(currentIndex) // 当前索引
            }
        })
    }

    /**
     * Keeps any selectedIndices already set and recolours against currentIndex.
     */
    fun setTitleList(titleList: MutableList<String>) {
        this.titleList = titleList
        buildTitles()
        updateTitleColors(currentIndex)
    }

    fun setSelectedIndices(titleListIndex: MutableList<Int>) {
        this.selectedIndices = titleListIndex
        updateTitleColors(currentIndex)
    }

    enum class SeekPhase {
        START, SEEKING, END
    }

    // 公共设置方法
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        updateTitleColors(index)
    }

    fun setSeekBarEnable(isEnable: Boolean = true) {
        seekBar.isEnabled = isEnable
        seekBar.alpha = if (isEnable) 1f else 0.4f
        // The same 0.4 alpha reaches the labels through alphaProgress.
        alphaProgress = if (isEnable) 1f else 0.4f
        updateTitleColors(currentIndex)
    }

    interface SeekListener {
        fun onSeekBarChange(
            seekBar: SeekBar?,
            progress: Int = 0,
            fromUser: Boolean = false,
            phase: SeekPhase
        )
    }

    /**
     * The pages' form of configure: titles at the progress positions tabPos (one per step when
     * null) on a bar of seekMax steps, the selected title white in the dark theme, and the bar put
     * at currentIndex when given.
     */
    fun setup(
        tabTitle: List<String>,
        tabPos: List<Int>? = null,
        seekMax: Int? = null,
        currentIndex: Int? = null,
        isDarkTheme: Boolean = false,
        listener: SeekListener? = null
    ) {
        // isDarkTheme becomes the white-selected flag, and seekMax sets both the tick count and
        // the progress max. Null values fall back to the title count minus one.
        configure(tabTitle.toMutableList(), tabPos?.toMutableList(), seekMax, seekMax, isDarkTheme, listener)
        currentIndex?.let {
            // Setting progress updates currentIndex through the listener but does not recolour, so
            // setCurrentIndex follows to refresh the labels.
            seekBar.progress = it
            setCurrentIndex(it)
        }
    }

    fun configure(
        titleList: MutableList<String>,
        selectedIndices: MutableList<Int>? = null,
        maxCount: Int? = null,
        maxProgress: Int? = null,
        selectedWhiteFlag: Boolean? = true,
        listener: SeekListener? = null
    ) {
        // titleList is always replaced, while null arguments leave the earlier selectedIndices,
        // flag and listener in place.
        this.titleList = titleList
        selectedIndices?.let { this.selectedIndices = it }
        selectedWhiteFlag?.let { this.selectedWhite = it }
        listener?.let { this.listener = it }
        buildTitles() // 重新构建标题视图
        updateTitleColors(currentIndex)

        // 设置 SeekBar 配置
        seekBar.setDrawCenter(true)
        seekBar.setMaxCount(maxCount ?: (titleList.size - 1))
        seekBar.max = maxProgress ?: (titleList.size - 1)

    }
}
