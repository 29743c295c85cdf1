/*
 * Lets the user pick one of two ride modes for a vehicle identified by a serial number, then
 * returns the saved mode to the calling screen. The chosen mode lives in the view model's
 * modeLiveData. It is seeded from the launch extra, changed by taps on either option, and drives
 * which selection marker is visible. The right title action sends the mode and sn through
 * setRideMode. When successLiveData emits, the activity returns RESULT_OK with the current mode
 * under "extra_mode" and finishes.
 */
package com.vallaren.cloud.modules.carmanager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.RideModeActivityBinding
import com.vallaren.cloud.modules.carmanager.model.RideModeModel

class RideModeActivity : BaseMVVMActivity<RideModeActivityBinding, RideModeModel>() {

    companion object {
        /**
         * The caller gets the result in onActivityResult under requestCode. "extra_mode" is the
         * initially shown mode, and "sn" is later passed to setRideMode.
         */
        fun start(context: Activity, mode: Int, sn: String, requestCode: Int) {
            val intent = Intent(context, RideModeActivity::class.java)
            intent.putExtra("extra_mode", mode)
            intent.putExtra("sn", sn)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun getRightText(): String {
        return getString(R.string.BT_25)
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1489_C)
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        getViewModel().modeLiveData.observe(this) { integer ->
            if (integer == null || integer != 0) {
                getBinding().rideModeOneSelect.visibility = View.INVISIBLE
                getBinding().rideModeTwoSelect.visibility = View.VISIBLE
            } else {
                getBinding().rideModeOneSelect.visibility = View.VISIBLE
                getBinding().rideModeTwoSelect.visibility = View.INVISIBLE
            }
        }

        // Set after the observer is registered, so the markers reflect the launch mode at once.
        // The mode defaults to 0 when the extra is missing.
        getViewModel().modeLiveData.value = intent.getIntExtra("extra_mode", 0)
        // The emitted Boolean is not inspected, so any emission ends the screen with the mode
        // currently held.
        getViewModel().successLiveData.observe(this) { data: Boolean? ->
            val intent = Intent()
            intent.putExtra("extra_mode", getViewModel().modeLiveData.value)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initViews() {
        getBinding().rideModeOneText.setOnClickListener {
            getViewModel().modeLiveData.value = 0
        }
        getBinding().rideModeTwoText.setOnClickListener {
            getViewModel().modeLiveData.value = 1
        }
    }

    override fun onRightActionClick(rightTitle: TextView?) {
        // Nothing is sent while modeLiveData holds no value.
        val value: Int = getViewModel().modeLiveData.value ?: return
        getViewModel().setRideMode(value, intent.getStringExtra("sn"))
    }

    override fun createViewBinding(): RideModeActivityBinding {
        return RideModeActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<RideModeModel> {
        return RideModeModel::class.java
    }
}
