/*
 * Shows only the Bluetooth pairing panel, themed by the account's dark-mode setting. Back closes
 * the screen, while skip opens the main screen without closing this one. Pair waits one second,
 * closes the screen unless it is already closing, and then opens the pairing screen from the
 * application context.
 */
package com.vallaren.cloud.modules.carmanager

import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import config.ThemeManager
import com.vallaren.cloud.databinding.ActivityNoviceBleBinding
import com.vallaren.cloud.modules.carble.CarBlePairingActivity
import com.vallaren.cloud.utils.IntentUtils as Navigator

class NoviceBleActivity : BaseActivityNew() {

    lateinit var binding: ActivityNoviceBleBinding

    override fun createContentView(): View {
        setTranslucentStatusBar()
        // The theme is read from the account holder before the layout is inflated.
        setDarkMode(ThemeManager.AccountHolder.getInstance().isDarkMode())
        binding = ActivityNoviceBleBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
        super.initViews()
        binding.noviceBle.noviceBleBg.setBackgroundResource(R.mipmap.novice_ble_board_bg)
    }

    override fun setEventListener() {
        binding.noviceBack.setOnClickListener { finish() }
        binding.noviceBle.noviceBleSkip.setOnClickListener {
            // Unlike the course screen, this does not call finish, so no login event is posted.
            Navigator.startMainActivity(this)
        }
        binding.noviceBle.noviceBlePair.setOnClickListener {
            // The one-second delay is posted on a view; start uses applicationContext because this
            // activity may already be finishing.
            binding.noviceBle.noviceBleSkip.postDelayed({
                if (isFinishing) {
                    CarBlePairingActivity.start(applicationContext)
                } else {
                    finish()
                    CarBlePairingActivity.start(applicationContext)
                }
            }, 1000)
        }
    }
}
