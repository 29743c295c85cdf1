/*
 * Shows a navigation card with the destination, the next-step icon and distance, the remaining
 * distance and the arrival time, all filled from a NaviInfo by bindNaviInfo. The close button
 * opens a confirmation dialog, created lazily, and a confirm there notifies the close listener and
 * hides this card. The dialog and button handlers are wired in onFinishInflate, which Android
 * calls only when the view is inflated from XML.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.NaviWidgetBinding
import com.vallaren.cloud.dialog.CloseConfirmDialog
import com.vallaren.cloud.modules.dashboard.util.NaviTextFormatter
import com.vallaren.cloud.modules.dashboard.navi.NaviInfo
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
open class NavigationWidget : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val binding = NaviWidgetBinding.bind(LayoutInflater.from(context).inflate(R.layout.navi_widget, this, true))

    /**
     * The dialog is built on first access, which is the onFinishInflate wiring, and is then
     * reused.
     */
    private val closeDialog: CloseConfirmDialog by lazy {
        CloseConfirmDialog(context).apply {
            setTitleRes(R.string.Text_1515_L)
        }
    }

    private var onCloseNaviListener: (() -> Unit)? = null

    fun setOnCloseNaviListener(listener: (() -> Unit)?) {
        onCloseNaviListener = listener
    }

    init {
        // The card background is a rounded shape with a 4 dp radius in l_black.
        val background = ShapeDrawables.createRoundedDrawable(DensityUtils.dpToPx(context, 4f), ViewUtils.getColor(context, R.color.l_black))
        binding.root.background = background
    }

    fun bindNaviInfo(info: NaviInfo) {
        binding.dashboardNaviAddress.text = info.address
        // The number and the unit text are formatted separately from the same distance value and
        // go into two views.
        val distanceConverter = NaviTextFormatter.formatUnit(context, info.distance)
        // The step distance goes through formatNumber, as the remaining distance below does.
        binding.dashboardNaviDistance.text = NaviTextFormatter.formatNumber(info.distance)
        binding.dashboardNaviDistanceCompany.text = distanceConverter

        binding.dashboardNaviImage.setImageResource(info.iconRes)
        val remaining = resources.getString(R.string.Text_1516_L)
        // The number and unit are joined with no separator, then placed into the Text_1516_L
        // format string.
        val last = NaviTextFormatter.formatNumber(info.remainingDistance)+NaviTextFormatter.formatUnit(context,info.remainingDistance)
        binding.dashboardNaviLast.text =String.format(remaining,last )
        binding.dashboardNaviTime.text = NaviTextFormatter.formatTime(context, info.arrivalTime)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listener runs first, then the card hides itself. Because the layout was inflated
        // into this view, binding.root is this widget, and it stays GONE until something sets it
        // visible again.
        closeDialog.setOnCloseAction { v ->
            onCloseNaviListener?.invoke()
            binding.root.visibility = GONE
        }
        binding.dashboardNaviClose.setOnClickListener {
            // Skips the call while the dialog is open, so repeated taps do not show it again.
            if (closeDialog.isShowing) {
                return@setOnClickListener
            }
            closeDialog.show()
        }
    }
}
