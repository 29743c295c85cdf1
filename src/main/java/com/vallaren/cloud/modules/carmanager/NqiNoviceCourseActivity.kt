/*
 * Runs a two-step first-use guide for the car given by the "sn" extra. Step 1 lets the user pick
 * classic mode (1) or smart mode (2) and a sensing type, and step 2, reached only in smart mode,
 * offers Bluetooth pairing. The Next button sends sn, mode and sensing type to the view model, and
 * each value its resultLiveData emits moves the shared step counter forward, or back when
 * goingBack is set. updateStep then redraws the screen or finishes. Every finish posts a
 * login-success event and notifies Navigator.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.NqiNoviceCourseActivityBinding
import config.ThemeManager
import com.vallaren.cloud.dialog.DialogCallback
import com.vallaren.cloud.dialog.SmartKeyTipDialog
import com.vallaren.cloud.event.LoginSuccessEvent
import com.vallaren.cloud.modules.carble.CarBlePairingActivity
import com.vallaren.cloud.modules.carble.CarBleSensingKeySettingsActivity
import com.vallaren.cloud.modules.carmanager.model.NqiNoviceViewModel
import com.vallaren.cloud.manager.BindRequestCounter
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.Navigator
import com.vallaren.utils.DensityUtils
import toast.ToastUtils
import app.shape.ShapeDrawableFactory as ShapeDrawables
import org.greenrobot.eventbus.EventBus

class NqiNoviceCourseActivity : BaseMVVMActivity<NqiNoviceCourseActivityBinding, NqiNoviceViewModel>(), View.OnClickListener {
    /**
     * Read from ThemeManager in createViewBinding; the lazy dialog, the mode card colors and the
     * extra_mode flag sent to the sensing settings screen all read it afterwards, so it must be
     * set before any of them.
     */
    @set:JvmName("setDarkModeProperty")
    var darkMode = false
    /**
     * Car serial from the "sn" extra, empty when missing; it keys the smart-mode tip counter and
     * is passed to the view model and the sensing settings screen.
     */
    private var sn = ""
    private var skuType = ""
    private var goingBack = false
    /**
     * Current guide step, starting at 1; only updateStep changes it, and onBackPressed reads it to
     * decide whether back leaves the screen.
     */
    private var step = 1
    /**
     * 1 is classic, the default, which matches the red frame drawn on the classic card at
     * creation; 2 is smart. It decides whether step 2 shows the pairing panel or the guide ends.
     */
    private var mode: Short = 1
    private lateinit var mBinding: NqiNoviceCourseActivityBinding
    /**
     * Sensing type code shown in the sensing row; initData sets it to "2" and only a non-empty
     * result from the settings screen replaces it.
     */
    private var bleSensingType = ""

    companion object {
        /**
         * Request code for the sensing settings screen; onClick passes the literal 1, which has to
         * stay equal to this.
         */
        private const val requestBleSensing = 1

        /**
         * skuName is stored under the "type" extra, which initData reads back into skuType.
         */
        fun start(context: Context, sn:String , skuName:String){
           context.startActivity(Intent(context,NqiNoviceCourseActivity::class.java).apply {
                putExtra("sn",sn)
                putExtra("type",skuName)
            })
        }
    }
    /**
     * Built on first use, so it picks up darkMode as it stands then; it shows only the right
     * button, and confirming records for this sn that the tip was shown.
     */
    private val dialog by lazy {
        SmartKeyTipDialog(this@NqiNoviceCourseActivity).apply {
            setLeftButtonVisibility(View.GONE)
            setTitleText(R.string.Text_1403_L)
            setMessageText(R.string.Text_1133_L)
            setRightButtonText(R.string.Text_1404_L)
            setMessageGravity(3)
            setDarkMode(this@NqiNoviceCourseActivity.darkMode)
            setOnButtonClickListener(object: DialogCallback{
                override fun onConfirm() {
                    BindRequestCounter.getInstance().setSmartModeTipShown(sn)
                }
            })
        }
    }

    private fun showDialog() {
        // Skips when the counter says this sn has already seen the tip, and avoids a second show
        // while the dialog is open.
        if (!BindRequestCounter.getInstance().shouldShowSmartModeTip(sn)) return
        if (dialog.isShowing) return
        dialog.show()
    }

    override fun createViewBinding(): NqiNoviceCourseActivityBinding {
        // mBinding keeps this binding for the rest of the class; darkMode is read before any dark
        // colors are chosen.
        mBinding = NqiNoviceCourseActivityBinding.inflate(layoutInflater)
        darkMode = ThemeManager.getInstance().isDarkMode()
        // 1.模式选择框UI适配暗黑
        val color_smart = when {
            darkMode -> Color.parseColor("#ff343535")
            else -> ViewUtils.getColor(applicationContext, R.color.color_e7eaef)
        }
        // Classic is selected by default, so it gets the 2dp red border while smart gets the plain
        // rounded fill; onClick swaps these two backgrounds when the mode changes.
        mBinding.layoutNqiNoviceClassic.rlNqiMode.background = ShapeDrawables.strokeRoundRect(10f,color_smart,ViewUtils.getColor(this@NqiNoviceCourseActivity,R.color.color_DF001F),DensityUtils.dp2px(this@NqiNoviceCourseActivity,2f))
        mBinding.layoutNqiNoviceSmart.rlNqiMode.background = ShapeDrawables.roundRect(10f,color_smart)
        mBinding.layoutNqiInclude.nqiNoviceBleSkip.background = ShapeDrawables.roundRect(10f,ViewUtils.getColor(this@NqiNoviceCourseActivity,R.color.color_2c2d2e))
        mBinding.layoutNqiNoviceSmart.btnNqiMode.text = resources.getString(R.string.car_launch_smart_mode_label)
        mBinding.layoutNqiNoviceSmart.tvBeta.text = "Beta"
        // The sensing row starts hidden because it is shown only while smart mode is selected.
        mBinding.nqiBleSensingState.visibility = View.GONE
        // 2.页面UI适配暗黑
        if (darkMode) {

            // 颜色适配
            val color_bg = ViewUtils.getColor(applicationContext, R.color.color_222222)
            val color_item_bg = Color.parseColor("#ff343535")
            val textColor = ViewUtils.getColor(applicationContext, R.color.dark_text_color)

            mBinding.clBg.setBackgroundColor(color_bg)
            mBinding.tvNqiNoviceTitle.setTextColor(textColor)

            mBinding.tvNqiNoviceSkip.setTextColor(textColor)
            mBinding.layoutNqiNoviceClassic.btnNqiMode.setTextColor(textColor)
            mBinding.layoutNqiNoviceSmart.btnNqiMode.setTextColor(textColor)

            mBinding.layoutNqiNoviceClassic.ivMode.setBackgroundColor(color_item_bg)
            mBinding.layoutNqiNoviceSmart.ivMode.setBackgroundColor(color_item_bg)

            mBinding.llSmartMode.setBackgroundColor(ViewUtils.getColor(applicationContext, R.color.color_292929))

            mBinding.nqiBleSensingState.setBackgroundColor(color_item_bg)
            mBinding.nqiBleSensingState.leftTextView.setTextColor(textColor)

            mBinding.layoutNqiNoviceSmart.ivMode.setBackgroundColor(color_bg)
            mBinding.layoutNqiNoviceClassic.ivMode.setBackgroundColor(color_bg)

            mBinding.layoutNqiInclude.noviceBlePair.setTextColor(ViewUtils.getColor(applicationContext,R.color.white))
        }

        return mBinding
    }

    /**
     * Detaches the click listeners set in setEventListeners so the views stop calling back into
     * this activity.
     */
    override fun clearEventListeners() {
        super.clearEventListeners()
        mBinding.layoutNqiNoviceSmart.rlNqiMode.setOnClickListener(null)
        mBinding.layoutNqiNoviceClassic.rlNqiMode.setOnClickListener(null)

        mBinding.tvNqiNoviceSkip.setOnClickListener(null)
        mBinding.btnNqiNext.setOnClickListener(null)
        mBinding.btnNqiNext.setOnClickListener(null)

        binding.layoutNqiInclude.noviceBlePair.setOnClickListener(null)
        binding.nqiNoviceBack.setOnClickListener(null)
        binding.btnNqiNext.setOnClickListener(null)
        binding.nqiBleSensingState.setOnClickListener(null)
    }


    override fun initData(savedInstanceState: Bundle?) {

        // Missing extras become empty strings, so sn is never null when passed to the counter or
        // the view model.
        sn = intent.getStringExtra("sn") ?: ""
        skuType = intent.getStringExtra("type") ?: ""
        // Default sensing type until the settings screen returns another; updateSensingText shows
        // its label right away.
        bleSensingType = "2"
        updateSensingText()
        // 引导步骤变更监听
        viewModel.resultLiveData.observe(this) { t ->
            updateStep(t)
        }

    }

    /**
     * Skip, the pairing handoff and the last step all leave through here, so each of them posts
     * the login-success event and notifies Navigator.
     */
    override fun finish() {
        super.finish()
        EventBus.getDefault().post(LoginSuccessEvent("UserLoginSuccess"))
        Navigator.onActivityFinished(this)
    }

    override fun onBackPressed() {
        // On step 2, system back clicks the in-page back button, which takes the same goingBack
        // path to step 1; only on step 1 does it close the activity.
        if (step != 1) {
            binding.nqiNoviceBack.performClick()
            return
        }
        super.onBackPressed()
    }

    /**
     * 新手引导步骤更新，回退时步骤减一，否则加一
     */
    private fun updateStep(integer: Int?) {
        // 回退时应该向上步骤
        step = if (goingBack) {
            // The emitted value is not read; only the direction flag decides whether the step
            // moves down or up.
            step - 1
        } else {
            step + 1
        }
        // Example: on step 1 in smart mode, Next makes step 2 and shows the pairing panel, and
        // back there makes step 1 again. In classic mode Next also makes step 2, but no branch
        // matches, so the guide finishes.
        if (step == 1) {
            binding.nqiNoviceBack.visibility = View.INVISIBLE
            binding.tvNqiNoviceTitle.text = getString(R.string.Text_1542_L)
            binding.layoutNqiInclude.root.visibility = View.GONE
            binding.tvNqiNoviceSkip.visibility = View.VISIBLE
            binding.clMode.visibility = View.VISIBLE
            // Coming back to step 1, the sensing row returns only if smart mode is still selected.
            binding.nqiBleSensingState.visibility = if (mode == (2.toShort())) View.VISIBLE else View.GONE

        } else if(step == 2 && mode == (2.toShort())){
            // 蓝牙
            binding.tvNqiNoviceTitle.text = getString(R.string.Text_1554_L)
            binding.clMode.visibility = View.GONE
            binding.nqiNoviceBack.visibility = View.VISIBLE
            binding.tvNqiNoviceSkip.visibility = View.GONE
            binding.nqiBleSensingState.visibility = View.GONE
            binding.layoutNqiInclude.root.visibility = View.VISIBLE

        } else {
            // Any other step, such as step 2 in classic mode or step 3, ends the guide.
            finish()
        }
    }

    override fun setEventListeners() {
        super.setEventListeners()
        // The activity handles every click itself, and onClick dispatches by view id.
        mBinding.layoutNqiNoviceSmart.rlNqiMode.setOnClickListener(this)
        mBinding.layoutNqiNoviceClassic.rlNqiMode.setOnClickListener(this)

        mBinding.tvNqiNoviceSkip.setOnClickListener(this)
        mBinding.btnNqiNext.setOnClickListener(this)
        mBinding.layoutNqiInclude.nqiNoviceBleSkip.setOnClickListener(this)

        binding.layoutNqiInclude.noviceBlePair.setOnClickListener(this)
        binding.nqiNoviceBack.setOnClickListener(this)
        binding.btnNqiNext.setOnClickListener(this)
        binding.nqiBleSensingState.setOnClickListener(this)
    }

    /**
     * This runs one second after the tap, so the activity may already be finishing. The guard
     * skips a later run, so finish and the pairing screen happen once. The pairing screen is
     * started from the application context.
     */
    private fun openBlePairing() {
        if (isFinishing) return
        finish()
        CarBlePairingActivity.start(
            applicationContext
        )
    }

    override fun getViewModelClass(): Class<NqiNoviceViewModel> {
        return NqiNoviceViewModel::class.java
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Selecting smart may show the one-time tip, then moves the red border to the smart
            // card, shows the sensing row and sets mode 2; nothing is sent until Next is tapped.
            R.id.layout_nqi_novice_smart -> {
                // 显示温馨提示弹窗
                showDialog()

                val color_smart = if (darkMode) {
                    Color.parseColor("#ff343535")
                } else {
                    ViewUtils.getColor(applicationContext, R.color.color_e7eaef)
                }

                mBinding.layoutNqiNoviceSmart.rlNqiMode.background = ShapeDrawables.strokeRoundRect(10f, color_smart, ViewUtils.getColor(this@NqiNoviceCourseActivity, R.color.color_DF001F), DensityUtils.dp2px(this@NqiNoviceCourseActivity, 2f))
                mBinding.layoutNqiNoviceClassic.rlNqiMode.background = ShapeDrawables.roundRect(10f,color_smart)
                mBinding.nqiBleSensingState.visibility = View.VISIBLE
                mode = 2
            }
            R.id.layout_nqi_novice_classic -> {
                // 绘制经典模式可点击框边线
                val color_classic = if (darkMode) {
                    Color.parseColor("#ff343535")
                } else {
                    ViewUtils.getColor(applicationContext, R.color.color_e7eaef)
                }
                // Same as the smart branch but reversed: the border goes to classic, the sensing
                // row is hidden, and mode becomes 1.
                mBinding.layoutNqiNoviceClassic.rlNqiMode.background = ShapeDrawables.strokeRoundRect(10f, color_classic, ViewUtils.getColor(this@NqiNoviceCourseActivity, R.color.color_DF001F), DensityUtils.dp2px(this@NqiNoviceCourseActivity, 2f))
                mBinding.layoutNqiNoviceSmart.rlNqiMode.background = ShapeDrawables.roundRect(10f,color_classic)

                mBinding.nqiBleSensingState.visibility = View.GONE

                mode = 1
            }
            R.id.tv_nqi_novice_skip -> {
                finish()
            }
            R.id.nqi_novice_back -> {
                // The flag must be set before call(), because the observer reads it to pick
                // the step direction.
                goingBack = true
                viewModel.resultLiveData.call()
            }
            R.id.btn_nqi_next -> {
                // Clears a back flag left by an earlier back tap so the next emission moves
                // forward; the view model gets the current mode and sensing type.
                goingBack = false
                viewModel.submitSensing(sn, mode,bleSensingType)
            }

            R.id.novice_ble_pair -> {
                // The toast shows at once and openBlePairing runs one second later; each tap
                // queues its own delayed run.
                ToastUtils.show(R.string.Text_1384_L)
                binding.layoutNqiInclude.noviceBlePair.postDelayed(
                    { openBlePairing() },
                    1000L
                )
            }
            R.id.nqi_novice_ble_skip -> {
                finish()
            }
            R.id.nqiBleSensingState ->{
                val intent: Intent = Intent(applicationContext, CarBleSensingKeySettingsActivity::class.java)
                intent.putExtra("sn", sn)
                intent.putExtra("extra_mode", darkMode)
                intent.putExtra("bleSensingType", bleSensingType)
                // Request code 1 equals requestBleSensing, so onActivityResult handles the
                // returned type; the dark mode flag travels as extra_mode.
                startActivityForResult(intent, 1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.debug("_like", "onActivityResult resultCode = $resultCode, requestCode = $requestCode")
        // A cancelled result, or one with no data, leaves the current sensing type in place.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                requestBleSensing -> {
                    // 获取传递的数据
                    val data = data.getStringExtra("bleSensingType") ?: ""
                    // An empty or missing value is ignored, so bleSensingType keeps its earlier
                    // code.
                    if (data.isNotEmpty()) {
                        bleSensingType = data
                        updateSensingText()
                    }
                }
            }
        }
    }

    private fun updateSensingText() {
        // Only codes "1" to "4" have labels; any other value leaves the row text as it was.
        when (bleSensingType) {
            "1" -> {
                binding.nqiBleSensingState.setValueText(resources.getString(R.string.B_8_C_12))
            }
            "2" -> {
                binding.nqiBleSensingState.setValueText(resources.getString(R.string.Text_1229_C))
            }
            "3" -> {
                binding.nqiBleSensingState.setValueText(resources.getString(R.string.Text_1230_C))
            }
            "4" -> {
                binding.nqiBleSensingState.setValueText(resources.getString(R.string.Text_1231_C))
            }
        }
    }
}
