/*
 * Shows one of two explanations of a reverse function, chosen only by the int "type" extra.
 * isOneTap is worked out again on each read from the intent, and it picks both the title and the
 * body text.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.content.Context
import android.content.Intent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.CarLinkSettingReverseHandleHintActivityBinding

/**
 * How a reverse function of the vehicle settings works (the hint links of
 * CarLinkSettingReviseActivity): type 1 the reverse throttle to back up, type 2 one-tap reverse.
 */
class CarLinkSettingReverseHandleHintActivity : BaseActivityNew() {

    private val binding by lazy { CarLinkSettingReverseHandleHintActivityBinding.inflate(layoutInflater) }

    /**
     * Any value but 2 shows the throttle text, including a missing extra (which defaults to 1);
     * for example, type 3 shows the throttle hint.
     */
    private val isOneTap: Boolean
        get() = intent.getIntExtra("type", 1) == 2

    override fun createContentView(): View = binding.root

    override fun getTitleText(): String = getString(if (isOneTap) R.string.Text_3334_L else R.string.Text_3643_L)

    override fun initView() {
        super.initView()
        // The same title string goes into the page body as well as the title bar.
        binding.tvTitle.text = getTitleText()
        binding.tvHint1.setText(if (isOneTap) R.string.car_reverse_hint_one_tap else R.string.car_reverse_hint_throttle)
    }

    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, CarLinkSettingReverseHandleHintActivity::class.java).putExtra("type", type))
        }
    }
}
