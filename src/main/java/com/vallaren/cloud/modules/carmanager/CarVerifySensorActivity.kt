/*
 * Runs an NCT sensor calibration screen through four states: an idle prepare view, a 60-second
 * counting phase, and a success or failure result. Tapping the button submits a calibration
 * request. On acceptance, the send time is stored per nctEid, so reopening the screen within 60
 * seconds resumes counting instead of asking again. While counting, a one-second loop updates the
 * button with the seconds left, and a five-second loop polls the car detail until the sensor
 * reports calibrated. Both loops stop once state leaves STATE_COUNTING or the activity finishes,
 * and a 60-second timeout shows the failure result.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.VerifySensorActivityNewBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger2
import api.ApiResult
import toast.ToastUtils

class CarVerifySensorActivity : BaseActivityNew(), View.OnClickListener {

    companion object {
        /**
         * The extras keys "nctEid", "sn" and "isFirst" are the same keys that saveState writes and
         * restoreState reads. With isFirst true, the prepare view shows first-run tips, and
         * leaving the screen opens the main activity instead of finishing.
         */
        fun start(context: Context, nctEid: String, sn: String, isFirst: Boolean = false) {
            val bundle = Bundle()
            bundle.putString("nctEid", nctEid)
            bundle.putBoolean("isFirst", isFirst)
            bundle.putString("sn", sn)
            context.startActivity(
                IntentUtils.createIntent(
                    context,
                    CarVerifySensorActivity::class.java, bundle
                )
            )
        }
    }

    /**
     * The countdown and polling loops each check state on every tick, and only STATE_COUNTING lets
     * them schedule another run.
     */
    private val STATE_IDLE = 0
    private val STATE_COUNTING = 1
    private val STATE_SUCCESS = 2
    private val STATE_FAILED = 3
    private val TAG = "CarVerifySensorActivityNew"
    private var nctEid = ""
    private var sn = ""
    private var firstLaunch = false
    private var state: Int = STATE_IDLE
    /**
     * Wall-clock milliseconds of the last accepted calibration request, mirrored in AppDataShare
     * under nctEid; 0 means nothing is pending.
     */
    private var lastSendTime:Long = 0L
    private val binding: VerifySensorActivityNewBinding by lazy {
        VerifySensorActivityNewBinding.inflate(layoutInflater)
    }
    /**
     * Compositions are cached after their first asset load, so returning to a state replays the
     * animation without loading it again.
     */
    private var beforeAdjustAnimation: LottieComposition? = null
    private var adjustAnimation: LottieComposition? = null

    override fun onLeftTitleClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onRightTitleClick(view: TextView?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        nctEid = savedInstanceState.getString("nctEid", nctEid)
        sn = savedInstanceState.getString("sn", sn)
        firstLaunch = savedInstanceState.getBoolean("isFirst", firstLaunch)
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.startAdjustTv.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        binding.startAdjustTv.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        initStatusBar()
        return binding.root
    }

    override fun getHeaderTitle(): String {
        return getString(R.string.J1_10_Header_01_24)
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putString("nctEid", nctEid)
        outState.putString("sn", sn)
        outState.putBoolean("isFirst", firstLaunch)
    }

    /**
     * Tablets ignore the tap. The action depends on the button's current text: the BT_07 or
     * J1_10_Title_02_38 strings submit a calibration, and BT_07 is the text showResult sets on
     * failure. Any other text leaves the screen, by opening the main activity on a first launch or
     * by finishing otherwise.
     */
    override fun onClick(v: View?) {
        if (AppInfo.isTablet()) return
        if (v?.id == R.id.startAdjustTv) {
            val text = binding.startAdjustTv.text.toString()
            if (text == getString(R.string.BT_07) || text == getString(R.string.J1_10_Title_02_38)) {
                submitVerify()
            } else {
                if (firstLaunch) {
                    IntentUtils.startMainActivity(this)
                } else {
                    finish()
                }
            }
        }
    }

    private fun submitVerify() {
        showLoadingDialog()
        // On error the screen only shows a toast and keeps its previous state, so the user can tap
        // again.
        CarManager.calibrateNct(nctEid, sn, object : HttpCallback<String?>() {
            override fun onError(
                msg: String,
                code: Int
            ) {
                if (isFinishing) return
                dismissLoading()
                ToastUtils.show(msg)
            }

            override fun onResult(result: ApiResult<String?>) {
                if (isFinishing) return
                dismissLoading()
                // This call must come before startCountdown, because startCountdown returns early
                // unless state is already STATE_COUNTING.
                showSendingState()
                // 请求成功后记录发送时间并启动倒计时
                lastSendTime = System.currentTimeMillis()
                // Persisting the time lets initData resume the countdown if the screen is reopened
                // within 60 seconds.
                AppDataShare.setVerifyTime(nctEid,lastSendTime)
                startCountdown()
                // 轮询校准结果：每5s一次
                binding.contentLayout.postDelayed({ pollCalibrationStatus() }, 5000)
            }
        })
    }

    /**
     * Each round checks finishing, state and the 60-second window before sending a request. Both
     * an error and a not-yet-calibrated result schedule another round 5 seconds later. Example:
     * with a send at t=0, requests go out at 5, 10, …, 55 s, and the round at 60 s shows failure
     * if the countdown has not already done so.
     */
    private fun pollCalibrationStatus() {
        if (isFinishing) return
        // After showResult moves state away from counting, any rounds already posted end here.
        if (state != STATE_COUNTING) return
        if (System.currentTimeMillis() - lastSendTime >= 60_000) {
            showResult(false)
            return
        }
        CarManager.requestCarDetail(sn, true, object : HttpCallback<CarManageBean?>() {
            override fun onError(
                msg: String,
                code: Int
            ) {
                if (isFinishing) return
                // 网络异常时继续轮询，直到倒计时结束
                binding.contentLayout.postDelayed({
                    if (!isFinishing) pollCalibrationStatus()
                }, 5000)
            }

            override fun onResult(result: ApiResult<CarManageBean?>) {
                if (isFinishing) return
                val car = result.data
                // Null data counts the same as an uncalibrated sensor and keeps polling.
                val success = car?.nctSensorCalibrated() == true
                if (success) {
                    showResult(true)
                } else {
                    binding.contentLayout.postDelayed({
                        if (!isFinishing) pollCalibrationStatus()
                    }, 5000)
                }
            }
        })
    }

    override fun onDestroy() {
        // The animations loop forever, so a running one is cancelled before the view goes away.
        if (binding.lottieView.isAnimating) {
            binding.lottieView.cancelAnimation()
        }
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        // The stored time is read per nctEid, and the content stays hidden until a state view
        // makes it visible. Example: a request sent 20 s ago resumes counting from 40 and polls at
        // once; a stored 0, or a send 60 s or more ago, shows the prepare view.
        lastSendTime = AppDataShare.getVerifyTime(nctEid)
        binding.contentLayout.visibility = View.INVISIBLE
        //判断一分钟内是否已经发送了请求
        if (lastSendTime != 0L && System.currentTimeMillis() - lastSendTime < 60_000) {
            showSendingState()
            startCountdown()
            pollCalibrationStatus()
        } else {
            showPrepareState()
        }
    }

    private fun showPrepareState() {
        if (isFinishing) return
        state = STATE_IDLE
        if (binding.contentLayout.visibility != View.VISIBLE) {
            binding.contentLayout.visibility = View.VISIBLE
        }
        if (binding.lottieView.visibility != View.VISIBLE) {
            binding.lottieView.visibility = View.VISIBLE
        }
        if (binding.resultIv.visibility == View.VISIBLE) {
            binding.resultIv.visibility = View.INVISIBLE
        }
        // On a first launch, the title bar swaps its left icon for a right text button, and extra
        // tips are shown.
        if (firstLaunch) {
            binding.firstTipsLayout.visibility = View.VISIBLE
            setTitleBarLeftIconVisibility(View.GONE)
            setTitleBarRightVisibility(View.VISIBLE)
            setTitleBarRightText(getString(R.string.BT_04))
        } else {
            binding.firstTipsLayout.visibility = View.GONE
        }
        binding.titleTv.text = getString(R.string.Text_1159_L)
        binding.descTv.text = getString(R.string.J1_10_Text_01_256)
        binding.descTv.setGravity(Gravity.LEFT)
        // The asset loads asynchronously; the listener caches the composition and then plays it.
        if (beforeAdjustAnimation == null) {
            LottieCompositionFactory.fromAsset(this, "nct_before_sensor_adjust.json")
                .addListener { composition ->
                    beforeAdjustAnimation = composition
                    playAnimation(composition)
                }
        } else {
            playAnimation(beforeAdjustAnimation)
        }
    }

    private fun showSendingState() {
        if (isFinishing) return
        state = STATE_COUNTING
        if (binding.contentLayout.visibility != View.VISIBLE) {
            binding.contentLayout.visibility = View.VISIBLE
        }
        if (binding.lottieView.visibility != View.VISIBLE) {
            binding.lottieView.visibility = View.VISIBLE
        }
        if (binding.resultIv.visibility == View.VISIBLE) {
            binding.resultIv.visibility = View.INVISIBLE
        }
        binding.titleTv.text = getString(R.string.J1_11_Title_01_38)
        binding.descTv.text = getString(R.string.J1_10_Text_01_256)
        if (adjustAnimation == null) {
            LottieCompositionFactory.fromAsset(this, "nct_sensor_adjust.json")
                .addListener { composition ->
                    adjustAnimation = composition
                    playAnimation(composition)
                }
        } else {
            playAnimation(adjustAnimation)
        }

    }

    private fun showResult(isSuccess: Boolean) {
        if (isFinishing) return
        // Success clears the stored time to 0, so a reopened screen starts from the prepare view.
        // Failure leaves the stored time as it is, but on timeout it is already 60 seconds or more
        // old, so initData also shows the prepare view. The button is set to BT_07 on failure so
        // that onClick submits again, and to BT_03 on success so that onClick leaves the screen.
        state = if (isSuccess) STATE_SUCCESS else STATE_FAILED
        if (binding.contentLayout.visibility != View.VISIBLE) {
            binding.contentLayout.visibility = View.VISIBLE
        }
        if (binding.lottieView.isAnimating) {
            binding.lottieView.cancelAnimation()
        }
        if (binding.lottieView.visibility == View.VISIBLE) {
            binding.lottieView.visibility = View.INVISIBLE
        }
        binding.firstTipsLayout.visibility = View.GONE
        binding.resultIv.visibility = View.VISIBLE
        binding.lottieView.visibility = View.INVISIBLE
        binding.descTv.gravity = Gravity.CENTER_HORIZONTAL
        if (isSuccess) {
            AppDataShare.setVerifyTime(nctEid,0L)
            binding.titleTv.text = getString(R.string.J1_12_Title_01_38)
            binding.descTv.text = getString(R.string.J1_12_Text_01_256)
            binding.startAdjustTv.alpha = 1f
            binding.startAdjustTv.text = getString(R.string.BT_03)
            binding.resultIv.setImageResource(R.mipmap.icon_success)
        } else {
            binding.titleTv.text = getString(R.string.J1_13_Title_01_38)
            binding.descTv.text = getString(R.string.J1_13_Text_01_256)
            binding.startAdjustTv.alpha = 1f
            binding.startAdjustTv.text = getString(R.string.BT_07)
            binding.resultIv.setImageResource(R.mipmap.icon_warning_red)
        }
    }

    /**
     * A null composition, for example one still loading, plays nothing; otherwise playback loops
     * until cancelled.
     */
    private fun playAnimation(animation: LottieComposition?) {
        animation?.also {
            binding.lottieView.setComposition(it)
            binding.lottieView.repeatCount = LottieDrawable.INFINITE
            binding.lottieView.playAnimation()
        }
    }

    /**
     * The remaining time is computed from lastSendTime on every tick rather than from a
     * decremented counter, so it stays correct after a resume or a late tick. Example: 23.7 s
     * elapsed becomes 23 by integer division, and 37 is shown. At 0 or below the failure result is
     * shown. While counting, the button is dimmed to 0.4 alpha.
     */
    private fun startCountdown() {
        Logger2.d(TAG, "startTimeDown: 开始倒计时")
        if (isFinishing) return
        if (state != STATE_COUNTING) {
            Logger2.d(TAG, "startTimeDown: 倒计时状态不对")
            return
        }
        val elapsed = (System.currentTimeMillis() - lastSendTime) / 1000
        val remaining = 60 - elapsed
        if (remaining <= 0L) {
            showResult(false)
        } else {
            binding.startAdjustTv.alpha = 0.4f
            Logger2.d(TAG, "startTimeDown: $remaining")
            binding.startAdjustTv.text = remaining.toString()
            binding.startAdjustTv.postDelayed({ startCountdown() }, 1000)
        }
    }
}
