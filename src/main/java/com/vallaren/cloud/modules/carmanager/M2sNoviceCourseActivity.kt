/*
 * Runs a guided setup for one vehicle, named by its serial number. The view model loads video
 * paths for each route. Each emission of pathsLiveData moves stepIndex forward or back, depending
 * on isBackward, which the back and next buttons set. Step 1 shows the route choice with a looping
 * video. Step 2 on route 2 shows the Bluetooth pairing panel, and any other step ends the course.
 * Every finish also posts a login event and opens the main screen.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.M2sNoviceCourseActivityBinding
import com.vallaren.cloud.event.LoginSuccessEvent
import com.vallaren.cloud.modules.carble.CarBlePairingActivity
import com.vallaren.cloud.modules.carmanager.model.M2sNoviceViewModel
import com.vallaren.cloud.utils.IntentUtils as Navigator
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * M2S新手教程
 */
class M2sNoviceCourseActivity : BaseMVVMActivity<M2sNoviceCourseActivityBinding, M2sNoviceViewModel>() {

    companion object {
        /**
         * Passes the vehicle serial in the "sn" extra, which initData reads back into
         * serialNumber.
         */
        fun start(context: Context, sn: String) {
            val intent = Intent(context, M2sNoviceCourseActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    //记录新手页面步骤
    private var stepIndex = 0

    //是否回退
    private var isBackward = false

    //默认第二条路线
    private var routeIndex: Short = 2

    //记录视频资源路径(0->第一条路线,1->第二条路线)
    private var videoPaths: MutableMap<Int, String?> = mutableMapOf()

    //当前车辆sn
    private var serialNumber: String? = ""

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Looping is set before any path is played, so each route video repeats while the user
        // decides.
        viewBinding.noviceVideo.setLooping(true)

        serialNumber = intent.getStringExtra("sn")

        viewModel.loadCourses(serialNumber)

        viewModel.pathsLiveData.observe(this) {
            // The counter moves before the page is chosen, so the first emission takes it from 0
            // to 1. Next from step 1 gives 2, and a back press on step 2 gives 1.
            stepIndex = if (isBackward) --stepIndex else ++stepIndex
            // A null or empty emission (a back press, a sent check) keeps the paths, so the
            // radio listener can still play a video and change routeIndex.
            if (it != null && it.isNotEmpty()) {
                videoPaths.clear()
                videoPaths.putAll(it)
            }
            // Step 1 is the route choice: the video resumes and the skip button is shown.
            if (stepIndex == 1) {
                viewBinding.noviceBack.visibility = View.INVISIBLE
                viewBinding.noviceViewGroup.visibility = View.VISIBLE
                viewBinding.noviceBle.root.visibility = View.GONE
                viewBinding.noviceSkip.visibility = View.VISIBLE
                viewBinding.noviceVideo.resume()
            } else if (stepIndex == 2 && routeIndex.toInt() == 2) {
                //仅第二条路线时显示蓝牙配对页面
                viewBinding.noviceBle.root.visibility = View.VISIBLE
                viewBinding.noviceViewGroup.visibility = View.GONE
                viewBinding.noviceBack.visibility = View.VISIBLE
                viewBinding.noviceSkip.visibility = View.GONE
                viewBinding.noviceVideo.pause()
            } else {
                // Reached on step 2 with route 1, on step 3 or later, or on step 0, so moving past
                // the last page ends the course.
                finish()
            }
        }
        viewModel.radioLiveData.observe(this) {
            // Checking the button fires the checked-change listener, which plays that route's
            // video and sets routeIndex.
            viewBinding.noviceRadioGroup.check(it)
        }
        viewModel.finishLiveData.observe(this) {
            // Waits one second before closing. The isFinishing check stops a second finish, which
            // would post the login event and open the main screen again.
            viewBinding.noviceBack.postDelayed({
                if (!this.isFinishing) {
                    finish()
                }
            }, 1000)
        }
        viewModel.pathsUpdateLiveData.observe(this) {
            videoPaths.clear()
            // Replaces the stored paths outright, unlike pathsLiveData, which keeps them on an
            // empty emission.
            videoPaths.putAll(it!!)
        }
    }

    override fun initViews() {
        viewBinding.noviceTitle.setText(R.string.Text_1371_L)
        viewBinding.noviceRadioTop.setText(R.string.Text_1429_C)
        viewBinding.noviceRadioTopDesc.setText(R.string.Text_1378_L)
        viewBinding.noviceRadioBottom.setText(resources.getString(R.string.car_launch_smart_mode_label))
        viewBinding.noviceRadioBottomDesc.setText(R.string.Text_1377_L)
    }

    override fun createViewBinding(): M2sNoviceCourseActivityBinding {
        // Dark mode is set before the layout is inflated.
        setDarkMode(true)
        return M2sNoviceCourseActivityBinding.inflate(layoutInflater)
    }

    override fun finish() {
        super.finish()
        // Runs on every way out, including skip, pairing and the last step, so the login event
        // always follows the course.
        EventBus.getDefault().post(LoginSuccessEvent("UserLoginSuccess"))
        Navigator.startMainActivity(this)
    }

    override fun setEventListener() {
        viewBinding.noviceRadioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.novice_radio_top -> {
                    viewBinding.noviceRadioTopDesc.visibility = View.VISIBLE
                    viewBinding.noviceRadioBottomDesc.visibility = View.GONE
                    // Before paths load, only the descriptions toggle and routeIndex stays as it
                    // was.
                    if (videoPaths.isEmpty()) return@setOnCheckedChangeListener
                    // Route 1 uses key 0 and route 2 uses key 1.
                    val videoLeft: String? = videoPaths[0]
                    Logger.log("zdu__", "当前路径1：$videoLeft")
                    viewBinding.noviceVideo.play(videoLeft!!)
                    this.routeIndex = 1
                }

                R.id.novice_radio_bottom -> {
                    viewBinding.noviceRadioTopDesc.visibility = View.GONE
                    viewBinding.noviceRadioBottomDesc.visibility = View.VISIBLE
                    if (videoPaths.isEmpty()) return@setOnCheckedChangeListener
                    val videoRight: String? = videoPaths[1]
                    Logger.log("zdu__", "当前路径2：$videoRight")
                    viewBinding.noviceVideo.play(videoRight!!)
                    this.routeIndex = 2
                }
            }
        }
        viewBinding.noviceBack.setOnClickListener {
            isBackward = true
            // Fires the paths observer with no new paths. Because isBackward is set, stepIndex
            // goes down by one.
            viewModel.pathsLiveData.call() //返回上一个界面回调
        }
        viewBinding.noviceNext.setOnClickListener {
            this.isBackward = false
            // Sends routeIndex, which stays 2 unless the top option was picked after the paths
            // loaded.
            viewModel.submitSensing(serialNumber, routeIndex)
        }
        viewBinding.noviceSkip.setOnClickListener {
            finish()
        }
        viewBinding.noviceBle.noviceBleSkip.setOnClickListener {
            finish()
        }
        viewBinding.noviceBle.noviceBlePair.setOnClickListener {
            ToastUtils.show(R.string.Text_1384_L)
            // Calling finish here posts the login event and opens the main screen. The pairing
            // screen is then started from the application context.
            viewBinding.noviceBle.noviceBleSkip.postDelayed({
                if (isFinishing) {
                    CarBlePairingActivity.start(applicationContext)
                } else {
                    finish()
                    CarBlePairingActivity.start(applicationContext)
                }
            }, 1000)
        }
    }

    override fun getViewModelClass(): Class<M2sNoviceViewModel> {
        return M2sNoviceViewModel::class.java
    }

    override fun onBackPressed() {
        // On any step but 1, back acts like the on-screen back button and returns one page.
        if (stepIndex != 1) {
            viewBinding.noviceBack.performClick()
        } else {
            super.onBackPressed()
        }
    }
}
