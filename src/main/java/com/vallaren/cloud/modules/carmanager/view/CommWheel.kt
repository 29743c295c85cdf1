/*
 * A ConstraintLayout that hosts up to two WheelView pickers. Each picker sits in its own
 * LinearLayout with a label, over a shared center background view. Construction inflates the
 * layout and calls setWheelMode(MODE_BOTH), which styles both wheels with three visible rows and
 * gives each a single empty item. Callers then call setWheelMode again to pick the shown wheels,
 * their items and their selection callbacks. setCurrentPositions, setDarkMode and setLabels adjust
 * position, colors and labels afterwards, and wheel selections reach the caller through the
 * companion notify helpers.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import picker.PickerOptions
import app.shape.ShapeDrawableFactory
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtils
import com.vallaren.view.wheelview.view.WheelView
import adapter.ArrayWheelAdapter
import listener.OnItemSelectedCallback

class CommWheel : ConstraintLayout {

    /**
     * The lateinit views are assigned in initViews, which every constructor calls before anything
     * else can touch them.
     */
    private lateinit var wheelFirst: WheelView
    private lateinit var llFirst: LinearLayout
    private lateinit var tvFirstLabel: TextView

    /**
     * Only setDarkMode changes this view, by replacing its background with a rounded drawable.
     */
    private lateinit var viewBgCenter: View

    private lateinit var llSecond: LinearLayout

    private lateinit var wheelSecond: WheelView
    private lateinit var tvSecondLabel: TextView

    constructor(context: Context) : super(context) {
        initViews()
    }

    /**
     * Construct and inflate via XML; initialize child views.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    /**
     * Setup the first wheel's styling and selection callback.
     */
    private fun setupFirstWheel(selected: OnItemSelectedCallback? = null) {
        // Every option except visibleCount keeps the PickerOptions default, and applyWheelStyle
        // reads those defaults.
        val pickerOptions = PickerOptions().apply {
            this.visibleCount = 3
        }
        applyWheelStyle(wheelFirst, pickerOptions)
        // The lambda captures the callback; when it is null, notifyFirstSelected drops the
        // selection.
        wheelFirst.setOnItemSelectedListener { index -> notifyFirstSelected(selected, index) }
    }

    /**
     * Setup the second wheel's styling and selection callback.
     */
    private fun setupSecondWheel(selected: OnItemSelectedCallback? = null) {
        val pickerOptions = PickerOptions().apply {
            this.visibleCount = 3
        }
        applyWheelStyle(wheelSecond, pickerOptions)
        wheelSecond.setOnItemSelectedListener { index -> notifySecondSelected(selected, index) }
    }

    /**
     * Inflate the layout, cache views, and show both wheels by default.
     */
    private fun initViews() {
        // Because attachToRoot is true, inflate returns this layout itself, so the lookups below
        // search its newly added children.
        val view = LayoutInflater.from(context).inflate(R.layout.comm_wheel, this, true)
        viewBgCenter = view.findViewById(R.id.viewBgCenter)
        llFirst = view.findViewById(R.id.llFirst)
        wheelFirst = view.findViewById(R.id.wheelFirst)
        tvFirstLabel = view.findViewById(R.id.tvFirstLabel)
        llSecond = view.findViewById(R.id.llSecond)
        wheelSecond = view.findViewById(R.id.wheelSecond)
        tvSecondLabel = view.findViewById(R.id.tvSecondLabel)

        // No items or callbacks are passed here, so both wheels start with one empty entry and
        // report nothing until setWheelMode is called again.
        setWheelMode(MODE_BOTH)
    }

    /**
     * Set items into the first wheel with a safe default when null.
     */
    private fun setFirstItems(list: MutableList<String?>? = null) {
        // A null list becomes a one-entry list holding an empty string, so the adapter always has
        // at least one item.
        if (list != null) {
            wheelFirst.setAdapter(ArrayWheelAdapter(list))
        } else {
            wheelFirst.setAdapter(ArrayWheelAdapter(mutableListOf("")))
        }
    }

    /**
     * Set items into the second wheel with a safe default when null.
     */
    private fun setSecondItems(list: MutableList<String?>? = null) {
        if (list != null) {
            wheelSecond.setAdapter(ArrayWheelAdapter(list))
        } else {
            wheelSecond.setAdapter(ArrayWheelAdapter(mutableListOf("")))
        }
    }

    /**
     * Apply styling and initial selection to a wheel using picker options.
     */
    private fun applyWheelStyle(wheel: WheelView?, options: PickerOptions) {
        // This only guards the nullable parameter type, because both callers pass initialized
        // lateinit wheels.
        if (wheel == null) return
        wheel.setIsOptions(true)
        // Only the first element of cyclic is used, and a missing array means the wheel does not
        // loop.
        wheel.setCyclic(options.cyclic?.get(0) ?: false)
        options.textXOffsets?.let { wheel.setTextXOffset(it[0]) }
        wheel.setDividerColor(Color.TRANSPARENT)
        wheel.setDividerType(WheelView.DividerType.WRAP)
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier)
        wheel.setTextColorOut(options.textColorOut)
        wheel.setTextColorCenter(options.textColorCenter)
        wheel.setCenterLabel(options.isCenterLabel)
        // Values of zero or below leave the wheel's own setting. visibleCount is always 3 from the
        // setup functions, so it is always applied here.
        if (options.itemHeight > 0) wheel.setItemHeight(options.itemHeight)
        if (options.visibleCount > 0) wheel.setVisibleCount(options.visibleCount)
        wheel.setGravity(options.gravity)
        wheel.setTextSize(options.textSize)
        // Without currentItems the selection resets to 0. For example, setCurrentPositions(4)
        // followed by setWheelMode puts the wheel back on item 0, so set positions after the mode.
        options.currentItems?.let { wheel.setCurrentItem(it[0]) }
            ?: wheel.setCurrentItem(0)
    }

    /**
     * Set initial positions for wheels.
     * Positions are 1-based and map to wheel currentItem accordingly.
     */
    fun setCurrentPositions(first: Int? = null, second: Int? = null) {
        // Positions are converted to the wheel's 0-based index, so first = 3 selects item index 2.
        // A null argument leaves that wheel unchanged.
        first?.let { wheelFirst.setCurrentItem(it - 1) }
        second?.let { wheelSecond.setCurrentItem(it - 1) }
    }

    /**
     * Apply dark or light colors to the center background, the labels and the wheels.
     */
    fun setDarkMode(dark: Boolean) {
        // The wheel text colors set here are overwritten by applyWheelStyle on the next
        // setWheelMode, so call this after choosing the mode.
        if (dark) {
            // The 8dp corner radius is converted to pixels for the current screen density.
            val drawable1 = ShapeDrawableFactory.createRoundRectDrawable(
                DensityUtils.dpToPx(getContext(), 8f), Color.parseColor("#3E3F43")
            )
            viewBgCenter.background = drawable1

            tvFirstLabel.setTextColor(ContextCompat.getColor(context,R.color.white))
            tvSecondLabel.setTextColor(ContextCompat.getColor(context,R.color.white))

            wheelFirst.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            wheelFirst.setTextColorCenter(ContextCompat.getColor(context,R.color.i_white))
            wheelSecond.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            wheelSecond.setTextColorCenter(ContextCompat.getColor(context,R.color.i_white))
        } else {
            val drawable1 = ShapeDrawableFactory.createRoundRectDrawable(
                DensityUtils.dpToPx(getContext(), 8f), Color.parseColor("#E6EAEF")
            )
            viewBgCenter.background = drawable1

            tvFirstLabel.setTextColor(ContextCompat.getColor(context,R.color.l_black))
            tvSecondLabel.setTextColor(ContextCompat.getColor(context,R.color.l_black))

            wheelFirst.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            wheelFirst.setTextColorCenter(ContextCompat.getColor(context,R.color.l_black))
            wheelSecond.setTextColorOut(ContextCompat.getColor(context,R.color.l_gray))
            wheelSecond.setTextColorCenter(ContextCompat.getColor(context,R.color.l_black))
        }
    }

    /**
     * Set visible wheels mode.
     * MODE_FIRST shows only the first wheel, MODE_SECOND only the second,
     * MODE_BOTH shows both; other values are ignored.
     */
    fun setWheelMode(
        mode: Int,
        firstSelectedCallback: OnItemSelectedCallback? = null,
        firstItems: MutableList<String?>? = null,
        secondSelectedCallback: OnItemSelectedCallback? = null,
        secondItems: MutableList<String?>? = null
    ) {
        // A mode other than the three constants changes nothing: no visibility, styling or items.
        when (mode) {
            MODE_FIRST -> {
                llFirst.visibility = VISIBLE
                llSecond.visibility = GONE
                // Styling runs before the adapter is set, which keeps the order the same in all
                // three branches.
                setupFirstWheel(firstSelectedCallback)
                setFirstItems(firstItems)
            }

            MODE_SECOND -> {
                // The hidden wheel keeps whatever adapter and listener it had before.
                llFirst.visibility = GONE
                llSecond.visibility = VISIBLE
                setupSecondWheel(secondSelectedCallback)
                setSecondItems(secondItems)
            }

            MODE_BOTH -> {
                llFirst.visibility = VISIBLE
                llSecond.visibility = VISIBLE
                setupFirstWheel(firstSelectedCallback)
                setFirstItems(firstItems)
                setupSecondWheel(secondSelectedCallback)
                setSecondItems(secondItems)
            }
        }
    }

    /**
     * Show or hide labels; if labels are provided, also update their text.
     */
    fun setLabels(visible: Boolean, first: String? = null, second: String? = null) {
        // Visibility is applied first, but a non-null text then forces that label visible. For
        // example, setLabels(false, "km", null) shows the first label with "km" and hides the
        // second.
        tvFirstLabel.visibility = if (visible) VISIBLE else GONE
        tvSecondLabel.visibility = if (visible) VISIBLE else GONE
        first?.let { tvFirstLabel.text = it;tvFirstLabel.visibility = VISIBLE }
        second?.let { tvSecondLabel.text = it;tvSecondLabel.visibility = VISIBLE }
    }


    /**
     * These constants are the only modes setWheelMode acts on.
     */
    companion object {
        const val MODE_FIRST = 1
        const val MODE_SECOND = 2
        const val MODE_BOTH = 3

        /**
         * Both helpers forward the wheel's index unchanged, and the lambdas in the setup functions
         * capture only the callback.
         */
        private fun notifyFirstSelected(selected: OnItemSelectedCallback?, index: Int) {
            selected?.onItemSelected(index)
        }

        private fun notifySecondSelected(selected: OnItemSelectedCallback?, index: Int) {
            selected?.onItemSelected(index)
        }
    }
}
