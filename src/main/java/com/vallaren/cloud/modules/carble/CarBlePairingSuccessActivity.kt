/*
 * Shows a confirmation screen after a vehicle's BLE pairing and tells other screens about it when
 * the user leaves. Callers open it through start, which passes a dark-mode flag and an optional
 * fromConnect flag as extras, and initViews reads both back. On every exit path (the button, back,
 * or the one-second auto-close when fromConnect is set) a BleConfigChangedEvent is posted with the
 * current car's sn and 1. The car name shown comes from CurrentCarManager.
 */
package com.vallaren.cloud.modules.carble

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.CarBlePairingSuccessActivityBinding
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.modules.carble.event.BleConfigChangedEvent
import com.vallaren.cloud.utils.Navigator
import com.vallaren.view.ViewUtils
import org.greenrobot.eventbus.EventBus

class CarBlePairingSuccessActivity: BaseActivityNew(), View.OnClickListener {

    /**
     * Inflated lazily on first access, which is createContentView, so every later lifecycle method
     * works on that same view tree.
     */
    private val binding: CarBlePairingSuccessActivityBinding by lazy {
        CarBlePairingSuccessActivityBinding.inflate(layoutInflater)
    }
    private var darkMode = false

    companion object {
        /**
         * fromConnect is written only when true, and the reader defaults to false. darkMode is
         * always written, so the theme fallback in initViews applies only when the activity is
         * opened some other way.
         */
        fun start(context: Context, fromConnect: Boolean = false, darkMode: Boolean) {
            val intent = Navigator.createIntent(context, CarBlePairingSuccessActivity::class.java)
            if(fromConnect){
                intent.putExtra("fromConnect",true)
            }
            intent.putExtra("extra_mode", darkMode)
            context.startActivity(intent)
        }
    }

    /**
     * Uses the same event and arguments as onBackPressed, so closing through the button or the
     * timer looks the same to subscribers as pressing back.
     */
    private fun finishAndNotify(){
        finish()
        EventBus.getDefault().post(BleConfigChangedEvent(CurrentCarManager.getInstance().sn,1))
    }

    /**
     * Releases the listener that bindListeners set on the button.
     */
    override fun clearClickListeners() {
        super.clearClickListeners()
        binding.paringSuccessBtn.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        prepareContentView()
        return binding.getRoot()
    }

    override fun initViews() {
        super.initViews()
        setTitleBarLeftIconVisibility(View.GONE)
        // A missing extra falls back to the account's current theme setting.
        darkMode = intent.getBooleanExtra("extra_mode", ThemeManager.AccountHolder.getInstance().isDarkMode())
        if(darkMode){
            val contextApp = applicationContext
            binding.contentLayout.setBackgroundColor(ViewUtils.getColor(contextApp, R.color.color_222222))
            binding.pairingTitleTv.setTextColor(ViewUtils.getColor(contextApp, R.color.dark_text_color))
        } else {
            //更新状态栏颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow()?.apply {
                    // Only a transparent or white status bar is replaced, so a colour set
                    // elsewhere is kept.
                    if(this.statusBarColor==Color.TRANSPARENT||this.statusBarColor==Color.WHITE) {
                        statusBarColor = ViewUtils.getColor(applicationContext,R.color.l_black_alpha10)
                    }
                }
            }
        }
        val fromConnect = intent.getBooleanExtra("fromConnect",false)
        if(fromConnect){
            binding.pairingTitleTv.setText(R.string.Text_1214_C)
            ViewUtils.setVisibility(binding.paringSuccessBtn,View.INVISIBLE)
            // Closes the screen after 1000 ms. The isFinishing check stops a second finish and a
            // duplicate event if the user already left during that second.
            binding.pairingTitleTv.postDelayed({
                if(!this.isFinishing){
                    finishAndNotify()
                }
            }, 1000)
        }

        val displayName = CurrentCarManager.getInstance().vehicleName
        // An empty vehicleName falls back to the manager's defaultName; for example "" shows
        // defaultName, while "Scooter" is shown as is.
        val name = if(displayName.isEmpty()){
            CurrentCarManager.getInstance().defaultName
        }else if(displayName.isEmpty()){
            CurrentCarManager.getInstance().sn
        }else{
            displayName
        }
        binding.carNameTv.setText(name)
    }

    override fun onNavigationClick(view: View?) {
        onBackPressed()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.paringSuccessBtn.setOnClickListener(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posted after the superclass handles back, matching the event sent by finishAndNotify.
        EventBus.getDefault().post(BleConfigChangedEvent(CurrentCarManager.getInstance().sn,1))
    }

    override fun onClick(v: View?) {
        // A null view or a click that ViewUtils treats as too fast is ignored, which prevents a
        // double tap from posting two events.
        if (v == null || ViewUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.paringSuccessBtn -> {
                finishAndNotify()
            }
        }
    }
}
