/*
 * Top header of the dashboard, showing the drive-mode label and artwork, a BLE link icon, a
 * blinking error code, a cloud-link icon, and map and exit buttons. updateDbData repaints the mode
 * section only when the mode changed or force is set, while the error and cloud-link sections are
 * recomputed on every call. View tags guard image swaps, so repeated updates with the same value
 * do not reload drawables. onFinishInflate paints the current snapshot and wires both buttons.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardCarStatusHeaderViewBinding
import com.vallaren.cloud.modules.dashboard.data.DashboardDataProvider
import com.vallaren.cloud.modules.dashboard.data.DashboardData
import com.vallaren.cloud.utils.Navigator

class CarStatusHeaderPanel : ConstraintLayout {

    private val binding: DashboardCarStatusHeaderViewBinding

    private var mapClickListener: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.dashboard_car_status_header_view, this)
        binding = DashboardCarStatusHeaderViewBinding.bind(view)
    }

    /**
     * The drawable id is stored as the tag, so setting the icon that is already shown does
     * nothing.
     */
    private fun setBbCarBleStatusImg(@DrawableRes drawableId: Int) {
        if (binding.bleStatus.tag != drawableId) {
            binding.bleStatus.tag = drawableId
            binding.bleStatus.setImageResource(drawableId)
        }
    }

    fun setMapClickListener(goMap: (() -> Unit)?) {
        mapClickListener = goMap
    }

    /**
     * Only states 6 and 8 change anything. State 8 also makes the whole header visible, and no
     * state here hides it.
     */
    fun updateBleState(state: Short) {
        if (state == 6.toShort()) { //指令连接断开
            setBbCarBleStatusImg(R.mipmap.dashboard_car_ble_disconnect)
        } else if (state == 8.toShort()) { //指令连接成功
            visibility = View.VISIBLE
            setBbCarBleStatusImg(R.mipmap.dashboard_car_ble_connect)
        }
    }

    fun updateDbData(oldDbData: DashboardData, dbData: DashboardData, force: Boolean = false) {
        if (force || oldDbData.mode() != dbData.mode()) {
            // Modes 1 and 2 differ only in their label and share the dynamic artwork. Mode 3 uses
            // the sport artwork, and any other mode clears the label and uses the dynamic artwork.
            // Because 1, 2 and the fallback all use tag "1", switching among them does not reload
            // images.
            when (dbData.mode()) {
                1 -> {
                    binding.gearText.setText(R.string.Text_1498_C)

                    if (binding.gearIcon.tag != "1") {
                        binding.gearIcon.tag = "1"
                        binding.gearIcon.setImageResource(R.mipmap.dashboard_mode_dynamic_name_bg)
                        binding.rightImg.setImageResource(R.mipmap.dashboard_mode_dynamic_map_bg)
                    }
                }
                2 -> {
                    binding.gearText.setText(R.string.Text_1499_C)

                    if (binding.gearIcon.tag != "1") {
                        binding.gearIcon.tag = "1"
                        binding.gearIcon.setImageResource(R.mipmap.dashboard_mode_dynamic_name_bg)
                        binding.rightImg.setImageResource(R.mipmap.dashboard_mode_dynamic_map_bg)
                    }
                }
                3 -> {
                    binding.gearText.setText(R.string.Text_1497_C)

                    if (binding.gearIcon.tag != "3") {
                        binding.gearIcon.tag = "3"
                        binding.gearIcon.setImageResource(R.mipmap.dashboard_mode_sport_name_bg)
                        binding.rightImg.setImageResource(R.mipmap.dashboard_mode_sport_map_bg)
                    }
                }
                else -> {
                    binding.gearText.text = ""

                    if (binding.gearIcon.tag != "1") {
                        binding.gearIcon.tag = "1"
                        binding.gearIcon.setImageResource(R.mipmap.dashboard_mode_dynamic_name_bg)
                        binding.rightImg.setImageResource(R.mipmap.dashboard_mode_dynamic_map_bg)
                    }
                }
            }
        }

        // The error group is shown while the code is nonzero; blinking starts when the code is new
        // or force is set. A zero code hides it and clears the animation.
        if (dbData.errorCode() != 0) {
            binding.errorGroup.visibility = VISIBLE

            // The code text is rewritten on every call, but the blink restarts only when the code
            // changes or force is set.
            binding.errorText.text = dbData.errorCode().toString()

            if (force || oldDbData.errorCode() != dbData.errorCode()) {
                binding.errorGroup.animateAlpha(this, 1000L, -1, 1)
            }
        } else {
            binding.errorGroup.visibility = GONE
            binding.errorGroup.clearAnimation()
        }

        // The cloud-link icon shows whenever the state is not 20.
        if (dbData.cloudLinkState() != 20) {
            binding.cloudLinkIcon.visibility = VISIBLE
        } else {
            binding.cloudLinkIcon.visibility = GONE
        }
    }

    /**
     * Applies a View visibility constant to the exit icon only.
     */
    fun setActionVisibility(visibility: Int) {
        binding.exitIcon.visibility = visibility
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Passes the same snapshot as old and new with force set, so every section is painted.
        updateDbData(DashboardDataProvider.currentData(), DashboardDataProvider.currentData(), true)

        // mapClickListener is read at click time. A listener set after inflation therefore still
        // works, and a null one makes the click do nothing.
        binding.goMapIcon.setOnClickListener {
            mapClickListener?.invoke()
        }

        binding.exitIcon.setOnClickListener {
            Navigator.openDetail(context)
        }
    }
}
