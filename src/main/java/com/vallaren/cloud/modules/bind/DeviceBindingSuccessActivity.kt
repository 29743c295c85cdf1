/*
 * Shows the screen that follows a device bind, driven by the BindDeviceResult passed under the
 * intent extra "data". A master binding gets the owner form, which loads SKU details and asks for
 * a vehicle name; any other binding gets the guest card with the owner's avatar and nickname.
 * Submitting a name sends it to the server, hides both layouts and inflates the success stub,
 * whose confirm button can launch up to two OOBE web pages before routing on. onActivityResult and
 * proceedAfterBinding join those paths: the car is saved locally, the list is refreshed after a
 * delay, and the user goes to Bluetooth connection or the main screen. bindResult and carName are
 * shared and updated along the way.
 */
package com.vallaren.cloud.modules.bind

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.CarSkuInfo
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.manager.ServiceApiManager
import com.vallaren.cloud.modules.bind.bean.MaintenanceHaveBean
import com.vallaren.cloud.modules.smartservice.NiuOOBEServiceActivity
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.StatusBarHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.view.compat.StatusBarView
import com.vallaren.image.ImageLoader
import com.vallaren.utils.StringCipherUtils
import config.AppEnvironment
import config.ThemeManager
import event.CarManageEvent
import org.greenrobot.eventbus.EventBus
import api.ApiResult
import app.common.DeviceType
import toast.ToastUtils

/**
 * Views are bound in initViews and filled in initData, so initData depends on initViews having
 * already run. The maintenance views start as null and are set only when the success stub is
 * inflated.
 */
class DeviceBindingSuccessActivity : BaseActivityNew(), View.OnClickListener {

    private var titleOwnerView: TextView? = null
    private var carSnOwnerView: TextView? = null
    private var carImageOwnerView: ImageView? = null
    private var guestLayout: ConstraintLayout? = null
    private var statusBarGuest: StatusBarView? = null
    private var titleGuestView: TextView? = null
    private var carImageGuestView: ImageView? = null
    private var guestAnimView: LottieAnimationView? = null
    private var ownerAvatarView: ImageView? = null
    private var ownerNameGuestView: TextView? = null
    private var carTypeGuestView: TextView? = null
    private var nextGuestButton: TextView? = null
    private var maintenanceLayout: ConstraintLayout? = null
    private var cardNameView: TextView? = null
    private var cardDateView: TextView? = null

    /**
     * Read once from the intent. loadCarSkuInfo later overwrites its type and scootorImg, and the
     * success confirm button overwrites its name, so later steps see the updated values.
     */
    private var bindResult: BindDeviceResult? = null
    private var fromSource: String? = null

    private var ownerLayout: LinearLayout? = null
    private var statusBarOwner: StatusBarView? = null
    private var carTypeOwnerView: TextView? = null
    private var carNameInput: EditText? = null
    private var carNameClearView: ImageView? = null
    private var confirmButton: TextView? = null

    /**
     * The request codes tell onActivityResult which OOBE page has just closed: 2 for the
     * smart-service page, 3 for the cover page.
     */
    private val requestCodeOobe = 2
    private val requestCodeCover = 3

    /**
     * Holds the converted name after a submit. inflateSuccessView displays it, and the confirm
     * click copies it into bindResult.
     */
    private var carName: String = ""

    /**
     * Returns true only when it has started the smart-service OOBE page. Otherwise it returns
     * false, so the caller can try the next page or move on. Its result arrives in
     * onActivityResult under requestCodeOobe.
     */
    private fun openSmartServiceOobe(): Boolean {
        if (!AppEnvironment.IS_LOG_ENABLED) {
            return false
        }
        val bindResult = bindResult
        if (bindResult == null) {
            return false
        }
        val smartServiceOobe = bindResult.smartServiceOobe
        // The page opens only for a network URL, so a null or malformed link makes the method
        // return false.
        val isUrl = FileManager.isNetworkUrl(smartServiceOobe)
        if (!isUrl) {
            return false
        }
        NiuOOBEServiceActivity.launch(this, smartServiceOobe!!, requestCodeOobe, false)
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.binding_device_success_activity
    }

    override fun shouldApplyStatusBarPadding(): Boolean {
        return true
    }

    /**
     * Styles both status bar views, whichever layout ends up visible. In dark mode the
     * light-status-bar flag is left out, so the system draws light icons on the dark background;
     * light mode adds it so the icons turn dark.
     */
    private fun applyStatusBarTheme() {
        statusBarGuest?.let { view ->
            StatusBarHelper.instance.applyStatusBarStyle(this, view)
        }
        statusBarOwner?.let { view ->
            StatusBarHelper.instance.applyStatusBarStyle(this, view)
        }
        if (ThemeManager.getInstance().isDark) {
            val white = CommonUtils.getColor(this, R.color.i_white)
            val bg = CommonUtils.getColor(this, R.color.color_222222)

            ownerLayout?.setBackgroundColor(bg)
            titleOwnerView?.setTextColor(white)
            carTypeOwnerView?.setTextColor(white)
            carNameInput?.setTextColor(white)
            carNameInput?.setBackgroundResource(R.drawable.rect_303133_r5)
            confirmButton?.setTextColor(white)
            confirmButton?.setBackgroundResource(R.drawable.rect_303133_r5)

            guestLayout?.setBackgroundColor(bg)
            titleGuestView?.setTextColor(white)
            ownerNameGuestView?.setTextColor(white)
            nextGuestButton?.setTextColor(white)
            nextGuestButton?.setBackgroundResource(R.drawable.rect_303133_r5)

            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Every returning request goes through here. Closing the smart-service page (code 2) first
     * gives the cover page a chance to open. If that page opens, its own return (code 3) comes
     * back here and skips that branch, so the flow continues with proceedAfterBinding. Any other
     * request code goes straight to proceedAfterBinding.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeOobe) {
            val openCoverOobe = openCoverOobe()
            if (openCoverOobe) {
                return
            }
        }
        proceedAfterBinding()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The guest path saves the car and leaves for the main screen without asking for a
            // name.
            R.id.nextBtnGuest -> {
                saveCarAndReport()
                goHome()
            }

            R.id.btnOwner -> {
                CommonUtils.isViewShown(carNameInput)
                // The button can only be clicked when the name is non-blank, because
                // afterTextChanged disables it otherwise.
                submitCarName()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a result there is nothing to show, so the screen reports an error and closes
        // before any layout is chosen.
        bindResult = intent.getSerializableExtra("data") as BindDeviceResult?
        if (bindResult == null) {
            ToastUtils.showError(getString(R.string.B44_Text_01))
            finish()
            return
        }
        fromSource = intent.getStringExtra("from")
        val bindResultSafe = bindResult!!
        // Only master bindings fetch SKU info. The guest card relies entirely on the fields
        // already present in bindResult.
        if (bindResultSafe.isMaster()) {
            ownerLayout!!.visibility = View.VISIBLE
            guestLayout!!.visibility = View.GONE
            showOwnerInfo()
            loadCarSkuInfo(bindResult?.sn)
        } else {
            ownerLayout!!.visibility = View.GONE
            guestLayout!!.visibility = View.VISIBLE
            showGuestInfo()
        }
    }

    override fun initViews() {
        initBaseViews()
        ownerLayout = findViewById(R.id.layout_binding_success_owner)
        titleOwnerView = findViewById(R.id.tvTitleOwner)
        statusBarOwner = findViewById(R.id.stateBarOwner)
        carSnOwnerView = findViewById(R.id.tvCarSnOwner)
        carTypeOwnerView = findViewById(R.id.tvCarTypeOwner)
        carNameInput = findViewById(R.id.etCarNameOwner)
        carNameClearView = findViewById(R.id.ivCarNameDel)
        carImageOwnerView = findViewById(R.id.ivImgOwner)
        confirmButton = findViewById(R.id.btnOwner)
        confirmButton?.setOnClickListener(this)
        carNameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Characters at or below the space character are trimmed before testing. For example,
            // "   " disables the button, dims it to 0.5 alpha and hides the clear icon, while "ab
            // " enables the button.
            override fun afterTextChanged(s: Editable) {
                val hasText = if (s.isNotEmpty()) {
                    s.toString().trim { it <= ' ' }.isNotEmpty()
                } else {
                    false
                }
                confirmButton?.setEnabled(hasText)
                confirmButton?.setAlpha(if (hasText) 1.0f else 0.5f)
                carNameClearView?.setVisibility(if (hasText) View.VISIBLE else View.GONE)
            }
        })
        carNameClearView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing the text runs afterTextChanged again, which disables the button and
                // hides this icon.
                carNameInput?.setText("")
            }
        })

        guestLayout = findViewById(R.id.layout_binding_success_guest)
        statusBarGuest = findViewById(R.id.stateBarGuest)
        titleGuestView = findViewById(R.id.tvTitleGuest)
        carImageGuestView = findViewById(R.id.ivImgGuest)
        guestAnimView = findViewById(R.id.ivImgGuestAnim)
        ownerAvatarView = findViewById(R.id.ivCarOwnerAvatarGuest)
        ownerNameGuestView = findViewById(R.id.tvCarOwnerNameGuest)
        carTypeGuestView = findViewById(R.id.tvCarTypeGuest)
        nextGuestButton = findViewById(R.id.nextBtnGuest)
        nextGuestButton?.setOnClickListener(this)

        applyStatusBarTheme()
    }

    private fun showGuestInfo() {
        val bindResult = bindResult
        if (bindResult != null) {
            if (!TextUtils.isEmpty(bindResult.scootorImg)) {
                ImageLoader.getInstance().loadInto(this, bindResult.scootorImg, carImageGuestView!!)
            }
            val masterAvatar = bindResult.master_user_profile_photo
            if (!TextUtils.isEmpty(masterAvatar)) {
                ImageLoader.getInstance().loadWithPlaceholderOnly(this, masterAvatar, ownerAvatarView!!, com.vallaren.cloud.R.mipmap.user_head_portrait_default_image_light)
            }
            // Joins name and type with a single space only when both are present. For example,
            // name "A" and type "B" give "A B", while a type alone gives "B".
            var nameText = StringBuilder()
            if (!TextUtils.isEmpty(bindResult.name)) {
                nameText.append(bindResult.name)
            }
            if (!TextUtils.isEmpty(bindResult.type)) {
                if (!TextUtils.isEmpty(nameText)) {
                    nameText.append(" ")
                }
                nameText.append(bindResult.type)
            }
            carTypeGuestView?.text = nameText.toString()
            // The owner line is the label string plus ":" and the nickname. An empty nickname
            // leaves just the label and colon.
            nameText = StringBuilder(getString(R.string.C8_2_Title_02_10))
            nameText.append(":")
            val masterName = bindResult.master_user_nickname
            if (!TextUtils.isEmpty(masterName)) {
                nameText.append(masterName)
            }
            ownerNameGuestView?.text = nameText.toString()
        }
    }

    /**
     * Fills in the initial image and type from the bind result. loadCarSkuInfo may replace both
     * once the SKU response arrives.
     */
    private fun showOwnerInfo() {
        val bindResult = bindResult
        if (bindResult != null) {
            if (!TextUtils.isEmpty(bindResult.scootorImg)) {
                ImageLoader.getInstance().loadInto(this, bindResult.scootorImg, carImageOwnerView!!)
            }
            carTypeOwnerView?.text = bindResult.type
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss, unless the activity is already
     * finishing, in which case no view is touched.
     */
    private fun loadCarSkuInfo(sn: String?) {
        showLoadingDialog()
        CarManager.getCarSkuInfo(sn, object : HttpCallback<CarSkuInfo>() {
            override fun onResult(result: ApiResult<CarSkuInfo>) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                val data = result.data
                if (data != null) {
                    val skuName = data.skuName
                    carTypeOwnerView?.text = skuName
                    val indexScooterImg = data.indexScooterImg
                    if (!TextUtils.isEmpty(indexScooterImg)) {
                        ImageLoader.getInstance().loadInto(this@DeviceBindingSuccessActivity, indexScooterImg, carImageOwnerView!!)
                    }
                    // Writes the SKU name and image back into bindResult, so the success view
                    // built later shows the same values as the owner form.
                    bindResult?.type = skuName
                    bindResult?.scootorImg = indexScooterImg
                }
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
            }
        })
    }

    /**
     * Requires a non-null bindResult. The add event is posted only when addCar reports success.
     * carNameInput is used just as the host for a 500 ms delayed list refresh, and it exists on
     * the guest path too because initViews binds it for both layouts.
     */
    private fun saveCarAndReport() {
        val carBean: CarManageBean? = bindResult!!.createCarManageBean()
        val saved: Boolean = CarManager.getInstance().addCar(carBean)
        if (saved) {
            EventBus.getDefault().post(CarManageEvent(10, carBean!!))
        }
        carNameInput!!.postDelayed(Runnable { finishBinding() }, 500)
    }

    private fun finishBinding() {
        CarManager.getInstance().refreshCarList()
    }

    /**
     * Must run after inflateSuccessView, because the maintenance views are only assigned there.
     * Before that, the safe calls would do nothing. The card is shown only when the response
     * reports that the maintenance record exists.
     */
    private fun loadMaintenanceInfo(sn: String) {
        ServiceApiManager.fetchMaintenance(sn, object :
            HttpCallback<MaintenanceHaveBean?>() {
            public override fun onResult(result: ApiResult<MaintenanceHaveBean?>) {
                val data: MaintenanceHaveBean? = result.data
                if (data != null) {
                    val name = data.getName()
                    if (data.isExisted()) {
                        maintenanceLayout?.setVisibility(View.VISIBLE)
                        cardNameView?.text = name
                        cardDateView?.text = getString(R.string.Text_1742_L)
                    }
                }
            }

            public override fun onError(msg: String, code: Int) {
                // 忽略错误
            }
        })
    }

    private fun goHome() {
        IntentUtils.startMainActivity(this.getApplicationContext())
    }

    /**
     * The car is saved before any routing, so every exit path below has already stored and
     * announced it. Missing serial, battery devices and non-master bindings go to the main screen.
     * A BLE kick scooter V2, smart-key support or dashboard BLE support each open the Bluetooth
     * connect screen and close the activity stack. Anything else goes home.
     */
    private fun proceedAfterBinding() {
        saveCarAndReport()
        val bindResult = bindResult
        if (bindResult == null || TextUtils.isEmpty(bindResult.sn)) {
            goHome()
            return
        }
        if (DeviceType.isBattery(bindResult.productType)) {
            goHome()
            return
        }
        if (!bindResult.isMaster()) {
            goHome()
            return
        }
        if (DeviceType.isBleKickScooterV2(bindResult.productType)) {
            IntentUtils.startBleConnectActivity(this.getApplicationContext())
            IntentUtils.finishActivities()
            return
        }
        if (bindResult.isSupportSmartKey()) {
            IntentUtils.startBleConnectActivity(this.getApplicationContext())
            IntentUtils.finishActivities()
            return
        }
        if (bindResult.getIsSupportDashBoardBle()) {
            IntentUtils.startBleConnectActivity(this.getApplicationContext())
            IntentUtils.finishActivities()
            return
        }
        goHome()
    }

    /**
     * The converted text is stored in the carName field before the request, because the success
     * view and confirm click read it later. The server call sends this same local copy.
     */
    private fun submitCarName() {
        carName = StringCipherUtils.convert(carNameInput!!.getText().toString())
        showLoadingDialog()
        val carName = carName
        CarManager.setScooterName(carName, bindResult!!.sn, object : HttpCallback<String?>() {
            public override fun onResult(result: ApiResult<String?>) {
                if (isFinishing()) {
                    return
                }
                dismissLoading()
                // The success view is inflated before the maintenance lookup starts, so the views
                // that lookup fills already exist when its response arrives.
                inflateSuccessView()
                if (AppEnvironment.IS_DOMESTIC) {
                    loadMaintenanceInfo(bindResult!!.sn)
                }
            }

            public override fun onError(msg: String, code: Int) {
                if (isFinishing()) {
                    return
                }
                dismissLoading()
                ToastUtils.showError(msg)
            }
        })
    }

    /**
     * Hides both layouts and inflates the success stub in their place. If the stub is not found,
     * the method returns and leaves an empty screen.
     */
    private fun inflateSuccessView() {
        ownerLayout?.setVisibility(View.GONE)
        guestLayout?.setVisibility(View.GONE)
        val successLayout = findViewById<ViewStub>(R.id.binding_device_success_layout)
        if (successLayout == null) {
            return
        }
        val successView = successLayout.inflate()
        val successTitleView = successView.findViewById<TextView>(R.id.tvSuccessTitle)
        val carImageView = successView.findViewById<ImageView>(R.id.ivSuccessImage)
        maintenanceLayout = successView.findViewById(R.id.clSuccessMaintenance)
        cardNameView = successView.findViewById(R.id.cardName)
        cardDateView = successView.findViewById(R.id.cardDate)
        val carTypeView = successView.findViewById<TextView>(R.id.tvSuccessCarType)
        val carNameView = successView.findViewById<TextView>(R.id.tvSuccessCarName)
        val confirmView = successView.findViewById<TextView>(R.id.btnSuccessComp)

        if (ThemeManager.getInstance().isDark) {
            val white = CommonUtils.getColor(this, R.color.i_white)
            val bg = CommonUtils.getColor(this, R.color.color_222222)
            successView.setBackgroundColor(bg)
            successTitleView.setTextColor(white)
            carNameView.setTextColor(white)
            confirmView.setTextColor(white)
            confirmView.setBackgroundResource(R.drawable.rect_303133_r5)
        }

        carNameView.text = carName
        val bindResult = bindResult
        if (bindResult != null) {
            if (!TextUtils.isEmpty(bindResult.scootorImg)) {
                ImageLoader.getInstance().loadInto(this, bindResult.scootorImg, carImageView!!)
            }
            carTypeView.text = bindResult.type
        }

        // Copies the submitted name into bindResult. On the first binding of this serial number it
        // tries the smart-service page, then the cover page, and stops as soon as one opens,
        // leaving the rest to onActivityResult. Otherwise, or when neither opens, it routes on
        // directly.
        confirmView.setOnClickListener { _ ->
            val activity = this@DeviceBindingSuccessActivity
            val bindResultSafe = activity.bindResult!!
            bindResultSafe.setName("$carName")
            // 首次绑定时先尝试打开OOBE页面
            if (activity.bindResult!!.isFirstBindThisSn()) {
                if (activity.openSmartServiceOobe()) {
                    return@setOnClickListener
                } else if (activity.openCoverOobe()) {
                    return@setOnClickListener
                }
            }
            activity.proceedAfterBinding()
        }
    }

    /**
     * Returns true only when the cover OOBE page was started, which requires the domestic build
     * and a network URL in niuCoverOobe. Its close returns to onActivityResult with code 3.
     */
    private fun openCoverOobe(): Boolean {
        if (!AppEnvironment.IS_DOMESTIC) {
            return false
        }
        val bindResult = bindResult
        if (bindResult == null) {
            return false
        }
        val coverOobe = bindResult.niuCoverOobe
        val isUrl = FileManager.isNetworkUrl(coverOobe)
        if (!isUrl) {
            return false
        }
        NiuOOBEServiceActivity.launch(this, coverOobe!!, requestCodeCover)
        return true
    }
}
