/*
 * Dashboard panel that switches between a speed readout and status messages, based on the
 * connection state and flag bits in DashboardData. bindData is the full refresh: when
 * DashboardDataProvider reports a connection, it forces applyDataDiff to redraw everything.
 * Otherwise applyDataDiff compares an old and a new snapshot and updates only what changed. The
 * checks run in order of priority: power-off bit 0x02000 of statusFlags, then bit 0x04 of
 * driveFlags, then bit 0x02 of driveFlags, then speed and the discharge curve. parkShown remembers
 * across calls that the speed text holds "P", and the left speed image's tag caches the last gear
 * applied.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.vallaren.cloud.R
import com.vallaren.cloud.databinding.DashboardCarStatusViewBinding
import com.vallaren.cloud.modules.dashboard.data.DashboardData
import com.vallaren.cloud.modules.dashboard.data.DashboardDataProvider
import com.vallaren.view.ViewUtils
import com.vallaren.utils.BitUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.style.CustomTypefaceSpan
import app.ui2.FontLoader
class CarStatusPanel : FrameLayout {
    /**
     * Bound in the constructor right after inflation, so it is ready before onFinishInflate calls
     * bindData.
     */
    private val binding : DashboardCarStatusViewBinding

    /**
     * True while speedValueText shows "P". It blocks speed text updates, and the next bit 0x02
     * change writes "0".
     */
    private var parkShown = false

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other constructors delegate here. inflate attaches the layout's children to this frame,
     * and bind then looks them up.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.dashboard_car_status_view,this)
        binding = DashboardCarStatusViewBinding.bind(this)
        val font = FontLoader.loadFont(context, R.font.avenir_next_lt_pro_bold_it)
        binding.speedUnitText.typeface = font
        binding.speedValueText.typeface = font
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showParkLabel(parked: Boolean){

        if (parked){
            binding.statusText.compoundDrawablePadding= DensityUtils.dp2px(
                context,
                8f
            )
            @Suppress("DEPRECATION")
            val drawable = resources.getDrawable(R.mipmap.dash_car_status_warning,null)
            binding.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable,null,null,null)

            val ss = SpannableStringBuilder(resources.getString(R.string.Text_1506_L))
            val font = ResourcesCompat.getFont(
                context, R.font.avenir_next_lt_pro_bold_it
            )
            ss.setSpan(CustomTypefaceSpan(font), 3, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.statusText.text = ss
        }else{
            binding.statusText.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null)
            binding.statusText.compoundDrawablePadding = 0;
        }
    }
    /**
     * The tag starts as null, so the first call always applies. A gear outside 1 to 3 is still
     * stored and passed to the curve, but leaves both images as they were.
     */
    private fun setSpeedImg(gear:Int){
        if(binding.speedLeftImg.tag  == gear){
            return
        }
        binding.speedLeftImg.tag = gear
        binding.dischargeCurveView.setGears(gear)
        when(gear){
            1 ->{
                binding.speedLeftImg.setImageResource(R.mipmap.dashboard_mode_esaving_speed_left)
                binding.speedRightImg.setImageResource(R.mipmap.dashboard_mode_esaving_speed_right)
            }
            2 ->{
                binding.speedLeftImg.setImageResource(R.mipmap.dashboard_mode_dynamic_speed_left)
                binding.speedRightImg.setImageResource(R.mipmap.dashboard_mode_dynamic_speed_right)
            }
            3 ->{
                binding.speedLeftImg.setImageResource(R.mipmap.dashboard_mode_sport_speed_left)
                binding.speedRightImg.setImageResource(R.mipmap.dashboard_mode_sport_speed_right)
            }
        }
    }


    /**
     * Handles only states 8, 3 and 6, and ignores other values. State 8 restores speed from the
     * provider's current data but never changes the curve's visibility; bindData and applyDataDiff
     * handle that.
     */
    fun applyState(state:Short){
        when (state) {
            8.toShort() ->{       //已连接
                binding.speedValueText.text = DashboardDataProvider.currentData().speed().toString()
                ViewUtils.setVisibility(binding.speedValueText, VISIBLE)
                ViewUtils.setVisibility(binding.speedUnitText, VISIBLE)
                setSpeedImg(DashboardDataProvider.currentData().gear())
                ViewUtils.setVisibility(binding.statusIconView, GONE)
                ViewUtils.setVisibility(binding.statusText, GONE)
            }
            3.toShort() -> { //正在连接
                ViewUtils.setVisibility(binding.speedValueText, INVISIBLE)
                ViewUtils.setVisibility(binding.speedUnitText, INVISIBLE)
                ViewUtils.setVisibility(binding.statusIconView, VISIBLE)
                binding.statusIconView.setConnectionState(state)
                ViewUtils.setVisibility(binding.statusText, VISIBLE)
                binding.statusText.setText(R.string.Text_1507_L)
                showParkLabel(false)
                ViewUtils.setVisibility(binding.dischargeCurveView, GONE)
            }
            6.toShort() ->{    //断开连接
                ViewUtils.setVisibility(binding.speedValueText, INVISIBLE)
                ViewUtils.setVisibility(binding.speedUnitText, INVISIBLE)
                // Setting the cached gear to 0 means the gear images are applied again after
                // reconnecting, even if the gear has not changed.
                setSpeedImg(0)
                ViewUtils.setVisibility(binding.statusIconView, VISIBLE)
                binding.statusIconView.setConnectionState(state)
                ViewUtils.setVisibility(binding.statusText, VISIBLE)
                binding.statusText.setText(R.string.Text_1508_L)
                showParkLabel(false)
                ViewUtils.setVisibility(binding.dischargeCurveView, GONE)
            }
        }
    }

    /**
     * When connected, it clears the curve and then diffs the snapshot against itself, so only
     * force drives the updates. When disconnected, the gear images are set first, and
     * applyState(6) then leaves them showing while it sets the cached gear to 0.
     */
    fun bindData(dbData: DashboardData) {
        if(DashboardDataProvider.isConnected()){
            applyState(8)
            binding.dischargeCurveView.reset()
            applyDataDiff(dbData,dbData,true)
        }else{
            setSpeedImg(dbData.gear())
            applyState(6)
            ViewUtils.setVisibility(binding.dischargeCurveView, GONE)

        }
    }

    /**
     * Runs after this panel is inflated from XML, once the constructor has already bound the
     * children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindData(DashboardDataProvider.currentData())
    }

    /**
     * Example: old driveFlags 0x04 with speed 0, new driveFlags 0x02 with speed 12, and no
     * power-off bit. The park branch is skipped. The 0x02 branch shows the speed views, writes "0"
     * because parkShown is true and clears it. The speed check then writes "12". If both speeds
     * were 0, the text would stay "0".
     */
    fun applyDataDiff(oldDbData: DashboardData, dbData:DashboardData, force:Boolean = false){
        if(force || oldDbData.gear() !=  dbData.gear()){
            setSpeedImg(dbData.gear())
        }
        // The power-off views are set only when statusFlags changed or force is set; while the bit
        // stays set, the early return still applies.
        if(!force && oldDbData.statusFlags() == dbData.statusFlags()){
            // 状态未变化，不处理
            if(BitUtils.hasBit(dbData.statusFlags(), 0x02000)) return
        }else if(BitUtils.hasBit(dbData.statusFlags(), 0x02000)){
            // Hides the speed, shows the power-off icon and Text_1509_L, and returns before the
            // park and speed steps.
            ViewUtils.setVisibility(binding.speedUnitText, INVISIBLE)
            ViewUtils.setVisibility(binding.speedValueText, INVISIBLE)
            ViewUtils.setVisibility(binding.statusIconView, VISIBLE)
            binding.statusIconView.showPowerOff()
            ViewUtils.setVisibility(binding.statusText, VISIBLE)
            showParkLabel(false)
            binding.statusText.setText(R.string.Text_1509_L)
            ViewUtils.setVisibility(binding.dischargeCurveView, GONE)
            return
        }

        // If driveFlags are unchanged and bit 0x04 is still set, this returns before the speed and
        // curve steps, so the "P" display persists.
        if(!force && oldDbData.driveFlags() ==  dbData.driveFlags()){
            // 状态未变化，不处理
            if(BitUtils.hasBit(dbData.driveFlags(), 0x04)) return
        }else if(BitUtils.hasBit(dbData.driveFlags(), 0x04)){
            parkShown = true
            binding.speedValueText.text = "P"
            ViewUtils.setVisibility(binding.speedValueText, VISIBLE)
            ViewUtils.setVisibility(binding.speedUnitText, INVISIBLE)
            ViewUtils.setVisibility(binding.statusIconView, GONE)
            ViewUtils.setVisibility(binding.statusText, VISIBLE)
            showParkLabel(true)
            ViewUtils.setVisibility(binding.dischargeCurveView, GONE)
            return
        }

        // Runs only on a forced call or a driveFlags change with bit 0x02 set. It restores the
        // speed views after a park or status display.
        if((force || oldDbData.driveFlags() !=  dbData.driveFlags()) && BitUtils.hasBit(dbData.driveFlags(), 0x02) ){
            ViewUtils.setVisibility(binding.statusIconView, GONE)
            ViewUtils.setVisibility(binding.statusText, GONE)
            ViewUtils.setVisibility(binding.speedValueText, VISIBLE)
            if(parkShown){
                binding.speedValueText.text = "0"
            }
            ViewUtils.setVisibility(binding.speedUnitText, VISIBLE)
            parkShown = false
        }
        // Skipped while parkShown is true, so a speed change cannot overwrite "P". A forced call
        // always writes the speed.
        if(force || (oldDbData.speed() !=  dbData.speed() && !parkShown)){
            binding.speedValueText.text = dbData.speed().toString()
        }

        // Reached only when neither the power-off nor the park branch returned, so every such call
        // shows the curve again.
        ViewUtils.setVisibility(binding.dischargeCurveView, VISIBLE)
        if(force || oldDbData.gear() !=  dbData.gear()) {
            binding.dischargeCurveView.setGears(dbData.gear())
        }

        if(force || oldDbData.discharge() !=  dbData.discharge()) {
            binding.dischargeCurveView.refreshData(dbData.discharge())
        }

    }
}
