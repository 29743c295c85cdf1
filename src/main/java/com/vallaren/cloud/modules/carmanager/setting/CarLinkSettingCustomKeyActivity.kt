/*
 * Reads the vehicle's custom-key setup through the view model and fills two rows, one for the wink
 * key and one for the media key. It keeps the last answer in keyBean so that a row tap can pass it
 * to that key's list page. The serial number is read once in readIntentExtras and is then used for
 * every request. loadData starts the first read, and each OK result from either list page reads
 * the keys again.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.CarLinkSettingCustomKeyActivityBinding
import com.vallaren.cloud.modules.carmanager.bean.CustomKeyBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingCustomKeyViewModel
import com.vallaren.cloud.utils.AppNavigator

/**
 * The custom keys page of the car-link appearance settings: the function the wink key and the
 * media key have now (the server's answer, then the vehicle's), each row opening its list page.
 * A key the vehicle does not support (empty list) has no row.
 */
class CarLinkSettingCustomKeyActivity : BaseMVVMActivity<CarLinkSettingCustomKeyActivityBinding, CarLinkSettingCustomKeyViewModel>() {

    companion object {
        private const val REQUEST_WINK_KEY = 1
        private const val REQUEST_MEDIA_KEY = 2

        /**
         * Starts the page without asking for a result; the serial number travels as the "sn"
         * extra.
         */
        fun start(activity: Activity, sn: String) {
            val intent = AppNavigator.createIntent(activity, CarLinkSettingCustomKeyActivity::class.java)
            intent.putExtra("sn", sn)
            activity.startActivity(intent)
        }
    }

    /**
     * Empty when the extra is missing; requests are still made with that empty string.
     */
    private var serialNumber = ""
    /**
     * Null until the first answer arrives, so row taps before then do nothing.
     */
    private var keyBean: CustomKeyBean? = null

    override fun createViewBinding(): CarLinkSettingCustomKeyActivityBinding =
        CarLinkSettingCustomKeyActivityBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<CarLinkSettingCustomKeyViewModel> = CarLinkSettingCustomKeyViewModel::class.java

    override fun getTitleText(): String = getString(R.string.Text_3831_L)

    override fun readIntentExtras(savedInstanceState: Bundle?) {
        serialNumber = intent.getStringExtra("sn") ?: ""
    }

    override fun initViews() {
        // Each list page gets its own request code, so onActivityResult can tell a key change
        // apart from other results.
        binding.customKeysBtnLayout.setOnClickListener {
            keyBean?.let { CarLinkSettingCustomKeyListActivity.start(this, serialNumber, it, REQUEST_WINK_KEY) }
        }
        binding.multimediaKeysBtnsLayout.setOnClickListener {
            keyBean?.let { CarLinkSettingMultiMediaListActivity.start(this, serialNumber, it, REQUEST_MEDIA_KEY) }
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.requestCustomKeyBean(serialNumber) { showKeys(it) }
    }

    private fun showKeys(bean: CustomKeyBean) {
        // The answer comes back asynchronously; a closing page leaves its views alone.
        if (isFinishing) return
        keyBean = bean
        val winkKeys = bean.supWinkCustomList
        // A null list and an empty list both hide the section. For example, a supMediaCustomList
        // of [] hides the media row while a non-empty wink list keeps its row.
        binding.customKeysLayout.visibility = if (winkKeys != null && winkKeys.isNotEmpty()) View.VISIBLE else View.GONE
        // The row text is set even while the row is hidden, so it is current once the row is
        // shown.
        binding.customKeysBtnLayout.rightTextView.text = viewModel.getWinkKeyDisplay(bean)
        val mediaKeys = bean.supMediaCustomList
        binding.multimediaKeysLayout.visibility = if (mediaKeys != null && mediaKeys.isNotEmpty()) View.VISIBLE else View.GONE
        binding.multimediaKeysBtnsLayout.rightTextView.text = viewModel.getMediaKeyDisplay(bean)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A key changed on its list page: read the keys again.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_WINK_KEY || requestCode == REQUEST_MEDIA_KEY)) {
            viewModel.requestCustomKeyBean(serialNumber) { showKeys(it) }
        }
    }
}
