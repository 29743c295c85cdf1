/*
 * Shows a vehicle's family-sharing hub: four entries (family members, NFC keys, password keys and
 * a vivo NFC key). Each entry's subtitle carries a current count, and each entry opens its own
 * screen on click. readIntentExtras takes the serial number from the intent, decides which entries
 * the car supports, starts a statistics load and observes the ViewModel result.
 * applyShareStatistics writes that result into the subtitles and rebroadcasts it as SnMessage
 * events. While registered, the activity also handles SnMessage events for the same serial number,
 * updating single subtitles; onResume re-arms statisticsPending so refreshShareStatistics can
 * reload the NFC counts.
 */
package com.vallaren.cloud.modules.family

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.ValueCallback2
import config.ThemeManager
import com.vallaren.cloud.databinding.FamilyMainActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.family.bean.ShareStatisticsBean
import com.vallaren.cloud.modules.family.model.FamilyMainViewModel
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import event.SnMessage
import nfc.VivoNfcHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyMainActivity : BaseMVVMActivity<FamilyMainActivityBinding, FamilyMainViewModel>(),
    View.OnClickListener {

    /**
     * Empty when the "sn" extra is missing, in which case readIntentExtras finishes the activity
     * before reading any car flags.
     */
    private var serialNumber:String? = null
    /**
     * Support flags set once in readIntentExtras from the car found by serial number; all stay
     * false when no car is found, and they decide which entries are visible and which counts are
     * shown and posted.
     */
    private var nfcSupported = false
    private var pwdSupported = false
    private var vivoNfcSupported = false
    private var statisticsPending = true //家人共享统计信息加载是否要求恢复 app后在查询刷新

    /**
     * Picks the background, title text colour and back icon from the current ThemeManager mode;
     * only the dark branch switches the four entry views to their dark theme, and the light branch
     * leaves them as they are.
     */
    private fun trans(){
        val isDark = ThemeManager.getInstance().isDark
        applyDarkMode(isDark)
        if (isDark) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)
            binding.parentLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
            binding.familyMainUser.setDarkTheme(true)
            binding.familyMainNfc.setDarkTheme(true)
            binding.familyMainPwd.setDarkTheme(true)
            binding.familyVivoNfc.setDarkTheme(true)
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)
            binding.parentLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        }
    }

    override fun provideTitle(): String {
        return getString(R.string.Text_2289_L)
    }

    companion object {
        //跳入
        fun start(context:Context,sn:String?){
            // The serial number travels under the "sn" key that readIntentExtras reads back; a
            // null sn ends with the new activity finishing itself.
            val intent = AppNavigator.createIntent(context,FamilyMainActivity::class.java)
            intent.putExtra("sn",sn)
            context.startActivity(intent)
        }
    }

    /**
     * 根据家人共享统计信息，更新首页授权数量显示，并发送数量变更事件。
     *
     * @param bean 当前的家人共享统计信息
     */
    private fun applyShareStatistics(bean: ShareStatisticsBean) {
        // Subtitles show the raw count, so a value of -1 appears as "-1/5", while the posted event
        // carries it clamped to 0 by coerceAtLeast.
        binding.familyMainUser.setSubTitleText("${bean.userNum}/5")
        if (nfcSupported) {
            binding.familyMainNfc.setSubTitleText("${bean.nfcNum}/5")
        }
        if (pwdSupported) {
            binding.familyMainPwd.setSubTitleText("${bean.pwdNum}/3")
        }
        if (vivoNfcSupported) {
            binding.familyVivoNfc.setSubTitleText("${bean.nfcNumVivo}/5")
        }
        // Codes 11, 12, 13 and 15 are the ones onDevicePropChangedEvent handles, so while
        // registered this activity also receives its own posts, and codes 12 and 15 there call
        // refreshShareStatistics.
        EventBus.getDefault().post(SnMessage(serialNumber!!, 11,bean.userNum.coerceAtLeast(0)))
        if (nfcSupported) {
            EventBus.getDefault().post(SnMessage(serialNumber!!, 12,bean.nfcNum.coerceAtLeast(0)))
        }
        if (pwdSupported) {
            EventBus.getDefault().post(SnMessage(serialNumber!!, 13, bean.pwdNum.coerceAtLeast(0)))
        }
        if (vivoNfcSupported) {
            EventBus.getDefault().post(SnMessage(serialNumber!!, 15, bean.nfcNumVivo.coerceAtLeast(0)))
        }
    }

    private fun refreshShareStatistics() {
        // Only cars supporting both NFC kinds reload here; with either flag false, the NFC
        // subtitles change only through applyShareStatistics and incoming events.
        if(!nfcSupported || !vivoNfcSupported){
            return
        }
        // statisticsPending limits this to one completed reload per resume; it is cleared only
        // inside the callback, so until a load answers, later calls request again.
        if(!statisticsPending){
            return
        }
        // The callback updates only the NFC and vivo NFC subtitles and posts those two counts
        // clamped at 0, leaving the member and password subtitles untouched.
        viewModel.loadShareStatisticsWithCallback(serialNumber!!,object : ValueCallback2<ShareStatisticsBean> {
            override fun accept(t: ShareStatisticsBean) {
                binding.familyMainNfc.setSubTitleText("${t.nfcNum}/5")
                val nfcNum = t.nfcNum.coerceAtLeast(0)
                EventBus.getDefault().post(SnMessage(serialNumber!!, 12, nfcNum))
                binding.familyVivoNfc.setSubTitleText("${t.nfcNumVivo}/5")
                val shareNfcNum = t.nfcNumVivo.coerceAtLeast(0)
                EventBus.getDefault().post(SnMessage(serialNumber!!, 15, shareNfcNum))
                statisticsPending = false
            }
        })
    }

    override fun registerListeners() {
        super.registerListeners()
        // Subscribing lets onDevicePropChangedEvent receive counts posted by other screens and by
        // this activity; unregisterListeners undoes it together with the click listeners.
        EventBus.getDefault().register(this)
        binding.familyMainUser.setOnClickListener(this)
        binding.familyMainNfc.setOnClickListener(this)
        binding.familyMainPwd.setOnClickListener(this)
        binding.familyVivoNfc.setOnClickListener(this)
    }

    override fun unregisterListeners() {
        super.unregisterListeners()
        EventBus.getDefault().unregister(this)
        binding.familyMainUser.setOnClickListener(null)
        binding.familyMainNfc.setOnClickListener(null)
        binding.familyMainPwd.setOnClickListener(null)
        binding.familyVivoNfc.setOnClickListener(null)
    }
    override fun getViewModelClass(): Class<FamilyMainViewModel> {
        return FamilyMainViewModel::class.java
    }

    override fun createViewBinding(): FamilyMainActivityBinding {
        return FamilyMainActivityBinding.inflate(layoutInflater)
    }

    override fun onNavigationClick(view: View?) {
        finish()
    }

    /**
     * Every target receives the serial number, and the key screens get an empty string instead of
     * null.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.familyMainUser -> { FamilyMemberMainActivity.start(this,serialNumber,true)  }
            R.id.familyMainNfc -> {
                AppNavigator.startNfcKeyActivity(this,serialNumber?:"")
            }
            R.id.familyMainPwd -> {
                AppNavigator.startPasswordKeyActivity(this,serialNumber?:"")
            }
            R.id.familyVivoNfc -> {
                VivoNfcHelper.start(this, serialNumber?:"")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevicePropChangedEvent(event: SnMessage) {
        // Events for other serial numbers are ignored; TextUtils.equals also counts two nulls as
        // equal.
        if (TextUtils.equals(event.sn, serialNumber)) {
            if (event.code == 11) {//家人
                // For codes 11, 12, 13 and 15 the payload must be an Int or the cast throws; a
                // null payload leaves the subtitle unchanged.
                if (event.payload != null) {
                    val data = event.payload as Int
                    binding.familyMainUser.setSubTitleText("$data/5")
                }
            }else if (event.code == 12) {//NFC
                if (event.payload != null) {
                    val data = event.payload as Int
                    binding.familyMainNfc.setSubTitleText("$data/5")
                    // A new NFC count asks for the NFC reload, which still stops unless both NFC
                    // kinds are supported and statisticsPending is true.
                    refreshShareStatistics()
                }
            }else if (event.code == 13) {//数字钥匙
                if (event.payload != null) {
                    val data = event.payload as Int
                    binding.familyMainPwd.setSubTitleText("$data/3")
                }
            }else if (event.code == 23) {
                // 重新拉取统计数据
                viewModel.loadShareStatistics(serialNumber!!)
            }else if (event.code == 15) {
                if (event.payload != null) {
                    val data = event.payload as Int
                    binding.familyVivoNfc.setSubTitleText("$data/5")
                    refreshShareStatistics()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-armed on every resume so that coming back from a key screen refreshes the NFC counts.
        statisticsPending = true
        refreshShareStatistics()
    }
    override fun readIntentExtras(bundle: Bundle?) {
        super.readIntentExtras(bundle)
        // A missing extra becomes "", which the next line treats as empty, finishing the activity.
        serialNumber = intent.getStringExtra("sn")?:""
        if(TextUtils.isEmpty(serialNumber)){ finish(); return }
        // A null car leaves all three support flags false and so hides the NFC, password and vivo
        // NFC entries.
        val car = CarManager.getInstance().getCarBySn(serialNumber!!)
        nfcSupported = car?.isSupportNfcKey ?: false
        pwdSupported = car?.isSupportPwdKey ?: false
        viewModel.loadShareStatistics(serialNumber!!)
        binding.familyMainNfc.visibility = if (nfcSupported) View.VISIBLE else View.GONE
        binding.familyMainPwd.visibility = if (pwdSupported) View.VISIBLE else View.GONE
        binding.familyVivoNfc.setTitleText("vivo ${getString(R.string.Text_3143_L)}")
        binding.familyVivoNfc.setContentText(String.format(getString(R.string.Text1_3157_L),getString(R.string.Text_VIVO)))
        // The vivo entry needs a known car whose vivoNfcSupportMode is 1 and isMaster is true,
        // plus VivoNfcHelper.isAvailable; the first failing check skips the rest.
        vivoNfcSupported = car != null
                &&car.vivoNfcSupportMode==1&&car.isMaster
                &&VivoNfcHelper.isAvailable(this)
        binding.familyVivoNfc.visibility = if (vivoNfcSupported) View.VISIBLE else View.GONE
        // Results of the load started above reach the subtitles through applyShareStatistics,
        // using the support flags already set here.
        observeShareStatistics()
    }

    private fun observeShareStatistics() {
        viewModel.shareStatisticsEvent.observe(this) {
            applyShareStatistics(it)

        }
    }

    override fun setupViews() {
        // trans runs after initTitleBar, so the title bar colours and back icon chosen there are
        // set after the title bar setup.
        prepareWindow()
        super.setupViews()
        initTitleBar()
        trans()
    }
}
