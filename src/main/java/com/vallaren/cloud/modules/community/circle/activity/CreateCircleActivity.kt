/*
 * Runs one screen in three modes chosen by the "ActivityType" extra: creating a circle, editing an
 * existing circle's images and description, or applying to own a circle. The mode string is read
 * into activityType during title and UI setup. Every later step branches on it: which views show,
 * the shared text watcher, when the submit button is enabled, and what the bottom button does.
 * Images come from the camera or gallery and are cropped through ClipImageHelper into local paths;
 * they are uploaded only when the bottom button is tapped, and the returned URLs replace the local
 * paths in the same fields. Create mode chains the avatar upload, the background upload and the
 * submission, while edit mode runs the needed uploads side by side and submits once a counter
 * reaches zero.
 */
package com.vallaren.cloud.modules.community.circle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.common.clipImg.ClipImageHelper
import com.vallaren.cloud.common.clipImg.ClipImageState
import com.vallaren.cloud.common.clipImg.ImageUriResolver
import com.vallaren.cloud.databinding.BbsCreateCircleActivityBinding
import com.vallaren.cloud.dialog.OnItemSelectedListener
import com.vallaren.cloud.dialog.PhotoSourceDialog
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.cityselect.SelectCityActivity
import com.vallaren.cloud.modules.community.cityselect.bean.CityCodeEventBean
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.PermissionUtils
import com.vallaren.utils.PhoneUtils
import com.vallaren.utils.ColorUtils as ResourceUtils
import com.vallaren.cloud.R
import http.HttpResult
import toast.ToastUtils
import api.CircleApi
import me.nereo.multi_image_selector.niu.NiuImagePickHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import network.NetworkManager

/**
 * Handles clicks on its own views through View.OnClickListener; the camera and gallery permission
 * flow reaches it through onItemClickWithPermission.
 */
class CreateCircleActivity : BaseRequestPermissionActivity(), View.OnClickListener, StatisticsPage {

    /**
     * Assigned in createContentView; every other member reads views through it, so none of them
     * may run before that.
     */
    private lateinit var binding: BbsCreateCircleActivityBinding

    /**
     * Says which image the next crop result fills: 1 for the avatar, 2 for the background, and 0
     * before any image view is tapped. onClick sets it right before the source dialog opens, and
     * it also picks the crop aspect ratio.
     */
    private var imageTarget = 0
    /**
     * The circle being edited or applied for. Edit mode reads it from "circleId" and apply-owner
     * mode from "circle_id"; in create mode it stays 0.
     */
    private var circleId = 0

    /**
     * Set by the shared text watcher when the name field holds non-blank text; only the
     * create-mode button rule reads it.
     */
    private var nameFilled = false
    /**
     * Non-blank state of whichever description field was edited last, the circle description or
     * the apply reason, since both go through the same watcher branch.
     */
    private var descFilled = false
    /**
     * The last crop output path, whichever image it went to.
     */
    private var currentImageUrl = ""
    private var activityType = "" // 表示 跳转到的页面类型
    /**
     * Avatar image: empty until cropped, then a local crop path, then the uploaded URL with its
     * query string cut off. The "https" and isUrl checks tell these stages apart.
     */
    private var avatarUrl = ""
    /**
     * Background image, with the same three stages as avatarUrl.
     */
    private var backgroundUrl = ""
    /**
     * Edit mode only: the existing avatar shown on screen. It is never uploaded or submitted.
     */
    private var circleAvatarUrl = ""
    /**
     * Edit mode only: the existing background shown on screen. It is never uploaded or submitted.
     */
    private var initialBackground = ""
    /**
     * The description passed in for edit mode. The button rule and the edit request both compare
     * the current text against it to detect a change.
     */
    private var initialContent = ""
    /**
     * Edit mode only: the uploads started by the last tap that have not reported back yet.
     * onEditUploadDone counts it down and submits at zero.
     */
    private var pendingEditUploads = 0
    /**
     * Edit mode only: set once any upload of the current tap fails. It stops the edit from being
     * sent and keeps later errors from being toasted. Each tap resets it.
     */
    private var editUploadFailed = false

    /**
     * Apply-owner mode: the button needs only a non-blank reason.
     */
    private fun updateSubmitEnabledByDesc(){
        binding.bottomBtn.isEnabled = descFilled
    }
    /**
     * Shows the reason length against 400 and sets a 400-character LengthFilter on the reason
     * field, which replaces any filters it had.
     */
    private fun updateDescCounter(count: Int){
        binding.tvTextCount.text = "$count / 400"
        binding.etApplyReason.filters = arrayOf(InputFilter.LengthFilter(400))
    }
    /**
     * Sends the apply-owner request with the reason text, the circle id, and the stored user's
     * city code and mobile. On success it tracks the event, opens the shared result screen and
     * closes this one. On failure it only logs and hides the loading dialog.
     */
    private fun submitOwnerApplication() {
        showLoadingDialog()
        val params = HashMap<String, Any>()
        params["group_id"] = circleId
        params["reason"] = binding.etApplyReason.text.toString()
        params["city_code"] = UserStore.getInstance().cityCode
        params["mobile"] = UserStore.getInstance().mobile

        CircleApi.applyOwner(params, object : HttpCallback<String>() {
            override fun onFailure(msg: String, rt: Int) {
                Logger.debug("upDateBGImage：", msg)
                dismissLoading()
            }

            override fun onSuccess(result: HttpResult<String>) {
                StatisticTracker.trackEvent("applyOwner",circleId)
                CommonRequestResultActivity.start(
                    this@CreateCircleActivity,
                    getString(com.vallaren.cloud.R.string.E_81_C_24),
                    getString(com.vallaren.cloud.R.string.Text_2156_L),
                    1,
                    getString(com.vallaren.cloud.R.string.BT_03)
                )
                finish()
            }

        })
    }
    // region 监听输入内容
    private inner class TextLimitWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * One instance watches the name, description and apply-reason fields. The name field is
         * recognised by its Editable. Any other field falls into the else branch, where the mode
         * picks the limit and the counter: 400 for the apply reason, 60 for the circle
         * description. Every change ends by recomputing the submit button.
         */
        override fun afterTextChanged(s: Editable) {
            when (s) {
                binding.etCircleName.editableText -> {
                    nameFilled = !s.isNullOrBlank()
                    // Only warns at 14 characters; the hint set in setupPageViews shows the same
                    // number.
                    showMaxLengthToast(s.length, 14)
                }
                else -> {
                    if (activityType==APPLY_OWNER_TYPE) { // 申请圈主特殊处理
                        showMaxLengthToast(s.length, 400)
                        updateDescCounter(s.length)
                    }else{
                        showMaxLengthToast(s.length, 60)
                        updateIntroCounter(s.length)
                    }

                    // Both description fields share this branch, so descFilled follows whichever
                    // field changed last.
                    descFilled = !s.isNullOrBlank()
                }
            }
            refreshSubmitState()
        }
    }

    /**
     * Created once and attached to all three fields in setupPageViews.
     */
    private val textLimitWatcher = TextLimitWatcher()
    // endregion

    private fun updateIntroCounter(count: Int) {
        // Circle-description counter. It writes to the same tvTextCount as updateDescCounter.
        binding.tvTextCount.text = "$count / 60"
        // InputFilter 限制输入最大60字
        binding.etCircleDesc.setFilters(arrayOf(InputFilter.LengthFilter(60)))
    }
    /**
     * Create mode needs a name, a description, a cropped avatar and a cropped background. Example:
     * with both texts filled but no background chosen, the button stays off.
     */
    private fun updateCreateButtonState() {
        binding.bottomBtn.isEnabled =
            nameFilled && descFilled && backgroundUrl.isNotEmpty() && avatarUrl.isNotEmpty()
    }

    /**
     * Called after each text change and each crop result, so the button follows the current mode's
     * rule.
     */
    private fun refreshSubmitState() {
        when (activityType) {
            CREATE_TYPE -> updateCreateButtonState()
            UPDATE_TYPE -> updateEditSubmitState()
            else -> updateSubmitEnabledByDesc() // 申请圈主
        }
    }

    /**
     * Edit mode: the button is enabled by any newly cropped image, or by a non-empty description
     * that differs from initialContent. Example: if initialContent "abc" is edited to "", the
     * button stays off unless an image was picked.
     */
    private fun updateEditSubmitState() {
        val enabled =
            backgroundUrl.isNotEmpty() || avatarUrl.isNotEmpty() || (binding.etCircleDesc.text.toString().isNotEmpty() && binding.etCircleDesc.text.toString() != initialContent)
        binding.bottomBtn.isEnabled = enabled
    }

    /**
     * Opens the single-image picker. Both tapping an image and confirming a selection store the
     * resolved file path in ClipImageState and hand the URI to the cropper. An empty selection
     * does nothing.
     */
    private fun openImagePicker() {
        NiuImagePickHelper.getInstance()
            .setSingleMode()
            .setMode(1)
            .setImageClickListener { _, image ->
                ClipImageState.pendingImagePath =
                    ImageUriResolver.resolve(this, image.getmUri())
                ClipImageHelper.of(this).loadUri(image.getmUri())
            }
            .setImageSelectedListener { _, images ->
                if (images.isEmpty()) return@setImageSelectedListener
                val uri = images[0].getmUri()
                ClipImageState.pendingImagePath = ImageUriResolver.resolve(this, uri)
                ClipImageHelper.of(this).loadUri(uri)
            }
            .start(this)
    }

    /**
     * Configures the cropper for the image chosen by imageTarget. The aspect ratio is fixed at
     * this point, so imageTarget must already be set, which onClick does. The result callback
     * reads imageTarget when it fires. It stores the crop path in avatarUrl or backgroundUrl,
     * shows the image, and rechecks the submit button.
     */
    private fun initImageSelector() {
        Logger.debug("imageUrl", "---initImageSelector---")

        // Background crops use a ratio of 0.6 and avatars a square ratio of 1.
        val aspect = if (imageTarget == 2) 0.6f else 1f

        ClipImageHelper.of(this)
            .setCropEnabled(true)
            .setMode(2)
            .setAspectRatio(aspect)
            .setShowGrid(false)
            .setOnResult { outPath ->
                currentImageUrl = outPath
                Logger.debug("imageUrl", "imageUrl---${outPath}")
                when (imageTarget) {
                    1 -> {
                        avatarUrl = outPath
                        ImageLoader.getInstance().load(binding.ivCircleAvatar, currentImageUrl)
                    }
                    2 -> {
                        backgroundUrl = outPath
                        ImageLoader.getInstance().load(binding.ivCircleBg, currentImageUrl)
                    }
                }
                refreshSubmitState()
            }
    }

    /**
     * The ids come from showImageSourceDialog: 2 opens the camera, and 3 or any other id opens the
     * gallery picker.
     */
    override fun onItemClickWithPermission(id: Int) {
        if (id == 2) {
            ClipImageHelper.of(this).openCamera()
        } else {
            openImagePicker()
        }
    }


    override fun getTitleBarText(): String {
        // activityType is set here and in upDateUI, and initView, the watcher and onClick all
        // branch on it. A missing extra becomes the text "null", which matches no mode constant,
        // so the title falls back to the create text.
        activityType = intent.getStringExtra("ActivityType").toString()
        return when {
            activityType == UPDATE_TYPE -> getString(com.vallaren.cloud.R.string.Text_2153_L)
            activityType == APPLY_OWNER_TYPE ->getString(com.vallaren.cloud.R.string.Text_2142_L)
            else -> getString(com.vallaren.cloud.R.string.Text_2104_L)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets the cropper receive the camera and crop results started from this
        // activity.
        ClipImageHelper.of(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Receives the city picked in SelectCityActivity, on the main thread. Only the label changes;
     * submitInfo still sends the stored user's city code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityCodeEvent(eventBean: CityCodeEventBean) {
        binding.tvCity.text = eventBean.name
    }

    /**
     * Styles the title bar, moves topLayout down by the status-bar height, then builds the views
     * for the current mode.
     */
    override fun upDateUI() {
        super.upDateUI()
        // Read here too: the base asks for the title text only when it finds a title view.
        activityType = intent.getStringExtra("ActivityType").toString()
        setStatusBar(false)
        initToolbar()
        val view = getTitleBarView()
        view?.setBackgroundColor(Color.WHITE)
        setTitleBarLeftIcon(com.vallaren.cloud.R.mipmap.icon_back_gray)
        setTitleBarTextColor(
            ColorUtils.getColor(
                applicationContext,
                com.vallaren.cloud.R.color.light_text_color
            )
        )
        //适配状态栏高度
        val layoutParams = binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Adds to the margin the layout already has. Example: a margin of 16 plus a status bar of
        // 24 gives 40.
        layoutParams.topMargin = layoutParams.topMargin + statusBarHeight
        setupPageViews()
    }

    /** 初始化View */
    private fun setupPageViews() {
        // Shows and fills the views for the current mode, then sets up what all modes share. A
        // mode string that matches no constant skips the first part.
        when (activityType) {
            CREATE_TYPE -> { // 创建
                binding.etCircleName.visibility = View.VISIBLE
                binding.nameLayout.visibility = View.VISIBLE
                binding.ownerLayout.visibility = View.GONE
                val instance = UserStore.getInstance()
                binding.tvMobile.text =
                    PhoneUtils.format(instance.mobile, instance.countryCode)
                binding.tvNickname.text = instance.nickname
                val city = instance.cityName
                // The city row can be tapped only when the stored user has no city; otherwise the
                // city name is shown and cannot be changed here.
                if (TextUtils.isEmpty(city)) {
                    binding.rlCreateCity.setOnClickListener(this)
                } else {
                    binding.tvCity.text = city
                }
                setOwnerFieldsVisible(true)
            }
            // Edit mode loads everything it shows from the launchEdit extras. A missing string
            // becomes empty and a missing id becomes 0.
            UPDATE_TYPE -> {
                binding.ownerLayout.visibility = View.VISIBLE
                binding.tvCircleName.visibility = View.VISIBLE
                binding.etCircleName.visibility = View.GONE
                binding.nameLayout.visibility = View.GONE
                binding.nameTipLayout.visibility = View.GONE
                setOwnerFieldsVisible(false)
                val ownerTitle = (intent.getStringExtra("ownerTitle")) ?: ""
                val city = intent.getStringExtra("city") ?: ""
                val circleName = intent.getStringExtra("circleName") ?: ""
                circleAvatarUrl = intent.getStringExtra("circleAvatar") ?: ""
                initialBackground = intent.getStringExtra("background") ?: ""
                initialContent = intent.getStringExtra("circleContent") ?: ""
                circleId = intent.getIntExtra("circleId", 0)
                ImageLoader.getInstance().load(binding.ivCircleBg, initialBackground)
                ImageLoader.getInstance().load(binding.ivCircleAvatar, circleAvatarUrl)
                binding.tvOwnerName.text = ownerTitle
                binding.tvOwnerName.setTextColor(ResourceUtils.getColor(com.vallaren.cloud.R.color.main_grey_txt_color))
                binding.tvCity.text = city
                binding.tvCity.setTextColor(ResourceUtils.getColor(com.vallaren.cloud.R.color.main_grey_txt_color))
                binding.tvCircleName.text = circleName
                binding.tvCircleName.setTextColor(ResourceUtils.getColor(com.vallaren.cloud.R.color.main_grey_txt_color))
                // This setText runs before the watcher is attached at the end of this method, so
                // it changes neither descFilled nor the button.
                binding.etCircleDesc.setText(initialContent)
                // Sets the counter and the 60-character filter for the prefilled text.
                updateIntroCounter(initialContent.length)
            }
            APPLY_OWNER_TYPE -> { // 申请圈主
                // Apply-owner mode reads the key "circle_id", unlike edit mode's "circleId".
                circleId  =intent.getIntExtra("circle_id",0)
                binding.imagePickLayout.visibility =  View.GONE
                binding.imagePickTitle.visibility = View.GONE
                binding.etCircleName.visibility = View.GONE
                binding.nameTipLayout.visibility = View.GONE
                binding.descLayout.visibility = View.GONE
                binding.etApplyReason.visibility = View.VISIBLE
                binding.etCircleDesc.visibility = View.GONE
                binding.ownerLayout.visibility = View.VISIBLE
                binding.tvOwnerLabel.text = getString(com.vallaren.cloud.R.string.Text_2151_L)
                // Only this one owner row is shown in this mode; setOwnerFieldsVisible is not
                // called here.
                binding.ownerLine5.visibility = View.VISIBLE
                binding.tvOwnerName.text =UserStore.getInstance().nickname
                binding.tvCity.text =UserStore.getInstance().cityName
                binding.tvMobileLabel.text =getString(com.vallaren.cloud.R.string.Text_2152_L)
                binding.tvMobile.text =UserStore.getInstance().mobile
                // Initial counter text; updateDescCounter keeps it current after the first change.
                binding.tvTextCount.text ="0 / 400"
            }
        }
        setTitleBarRightIcon(com.vallaren.cloud.R.mipmap.icon_close_grey2)
        // The hint shows the 14-character name limit that the watcher warns about.
        binding.etCircleName.hint =
            String.format(getString(com.vallaren.cloud.R.string.Text_1947_L), 14)
        binding.ivCircleBg.setOnClickListener(this)
        binding.bottomBtn.setOnClickListener(this)
        binding.ivCircleAvatar.setOnClickListener(this)
        // The watcher is attached to all three fields in every mode, hidden fields included.
        binding.etCircleDesc.addTextChangedListener(textLimitWatcher)
        binding.etCircleName.addTextChangedListener(textLimitWatcher)
        binding.etApplyReason.addTextChangedListener(textLimitWatcher)
    }

    /** 选择图片方式弹窗 */
    private fun showImageSourceDialog() {
        // Shows a toast and stops when offline. Otherwise it configures the cropper for the
        // current imageTarget and lets the user pick the camera (code 1) or the gallery (any other
        // code). If the permission is already granted, it goes straight to
        // onItemClickWithPermission; if not, it asks for the missing permissions.
        val netWorkManager = NetworkManager.getInstance()
        if (!netWorkManager.isConnected) {
            showToast(R.string.A2_1_Title_09_20)
            return
        }
        // 初始化图片裁剪配置
        initImageSelector()
        val dialog = PhotoSourceDialog(this)
        dialog.setOnItemSelectedListener(object : OnItemSelectedListener {
            override fun onItemSelected(postCode: Int) {
                if (postCode == 1) {
                    // Camera
                    if (PermissionUtils.hasCameraPermission(
                            applicationContext
                        )
                    ) {
                        onItemClickWithPermission(2)
                    } else {
                        requestPermission(getCameraPermissions())
                    }
                } else {
                    // Gallery
                    if (PermissionUtils.hasGalleryPermission(
                            applicationContext
                        )
                    ) {
                        onItemClickWithPermission(3)
                    } else {
                        requestPermission(getStoragePermissions())
                    }
                }
            }
        })
        dialog.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.vallaren.cloud.R.id.rl_create_city -> SelectCityActivity.start(this)
            com.vallaren.cloud.R.id.iv_circleAvatar -> {
                // The image views set imageTarget before the source dialog opens, so the crop
                // lands in the right field.
                imageTarget = 1
                showImageSourceDialog()
            }
            com.vallaren.cloud.R.id.iv_circleBg -> {
                imageTarget = 2
                showImageSourceDialog()
            }
            com.vallaren.cloud.R.id.bottom_btn -> {
                when (activityType) {
                    CREATE_TYPE -> {//创建
                        // Checks the same four inputs as updateCreateButtonState, plus a non-empty
                        // city label.
                        if (binding.etCircleName.text.isNullOrEmpty() || binding.etCircleDesc.text.isNullOrEmpty() || avatarUrl.isEmpty() || backgroundUrl.isEmpty() || binding.tvCity.text.isEmpty()) {
                            ToastUtils.show(getString(com.vallaren.cloud.R.string.Text_2154_L))
                            return
                        }
                        // 图片未上传时，先上传再提交
                        if (!avatarUrl.contains("https")) {
                            // Upload chain: in create mode the avatar upload calls
                            // updateBackground, whose success calls submitInfo. Example: if both
                            // images are still local paths, the avatar is uploaded, then the
                            // background, then the circle is created. If only the background lacks
                            // "https", the chain starts at the background.
                            uploadAvatarImage(); return
                        }
                        if (!backgroundUrl.contains("https")) {
                            updateBackground(); return
                        }
                        // Both images were already uploaded by an earlier tap, so the circle is
                        // created straight away.
                        submitInfo()
                        return
                    }

                    UPDATE_TYPE ->{//编辑
                        showLoadingDialog()
                        editUploadFailed = false
                        // An image already uploaded by an earlier tap is a URL and is not uploaded again.
                        val uploadAvatar = avatarUrl.isNotEmpty() && !ImageUrlUtils.isUrl(avatarUrl)
                        val uploadBackground = backgroundUrl.isNotEmpty() && !ImageUrlUtils.isUrl(backgroundUrl)
                        // Example: a new avatar only gives 1, and the edit is sent after that
                        // upload succeeds. A new avatar and a new background give 2, and a failure
                        // of either one blocks the edit.
                        pendingEditUploads = (if (uploadAvatar) 1 else 0) + (if (uploadBackground) 1 else 0)
                        // Read before the uploads start, so it holds this tap's count and not a
                        // value that later callbacks have changed.
                        val noUploads = pendingEditUploads == 0
                        if (uploadAvatar) {
                            uploadAvatarImage()
                        }
                        if (uploadBackground) {
                            updateBackground()
                        }
                        // The two uploads run in parallel. The edit is sent once every started
                        // upload has succeeded, or right away when there is nothing to upload.
                        if (noUploads) submitEditInfo()
                    }
                    APPLY_OWNER_TYPE -> { // 申请圈主
                      submitOwnerApplication()
                    }
                }

            }
        }
    }

    //region 管理图片上传
    private fun uploadAvatarImage() {
        // Uploads the avatar file. On success, the response's "url" field replaces the local path,
        // with any query string removed: "a.jpg?t=1" becomes "a.jpg". In create mode it then
        // uploads the background. Both outcomes go to onEditUploadDone, which ignores them outside
        // edit mode.
        showLoadingDialog()
        ImageUrlUtils.upload(avatarUrl, object : HttpCallback<String>() {
            override fun onFailure(msg: String, rt: Int) {
                Logger.debug("upDateAVAImage：", msg)
                dismissLoading()
                onEditUploadDone(false, msg)
            }

            override fun onSuccess(result: HttpResult<String>) {
                val data = result.data
                avatarUrl = JsonUtils2.getString(data, "url")
                if (avatarUrl.contains("?")) {
                    avatarUrl = avatarUrl.split("?").toTypedArray()[0] as String
                }
                Logger.debug("upDateBGImage：", avatarUrl)
                if (activityType==CREATE_TYPE){
                    updateBackground()
                }
                onEditUploadDone(true, null)
            }

        })
    }

    /**
     * Edit-mode bookkeeping for one finished upload. A failure is toasted only if it is the first
     * for this tap and the screen is still open, and it blocks the edit. Each call counts
     * pendingEditUploads down, and the edit is sent only at zero with no failure and the screen
     * still open. Example: with two uploads, the first fails (toast, flag set, 1 left); the second
     * succeeds (0 left), but nothing is submitted.
     */
    private fun onEditUploadDone(success: Boolean, msg: String?) {
        if (activityType != UPDATE_TYPE) return
        if (!success) {
            if (!editUploadFailed && !isFinishing && msg != null) ToastUtils.show(msg)
            editUploadFailed = true
        }
        pendingEditUploads--
        if (pendingEditUploads == 0 && !editUploadFailed && !isFinishing) submitEditInfo()
    }

    fun updateBackground(){
        // Uploads the background path and stores the returned URL the same way as
        // uploadAvatarImage. It does not call showLoadingDialog itself.
        ImageUrlUtils.upload(backgroundUrl, object : HttpCallback<String>() {
            override fun onFailure(msg: String, rt: Int) {
                Logger.debug("upDateBGImage：", msg)
                dismissLoading()
                onEditUploadDone(false, msg)
            }

            override fun onSuccess(result: HttpResult<String>) {
                val data = result.data
                backgroundUrl = JsonUtils2.getString(data, "url")
                if (backgroundUrl!!.contains("?")) {
                    backgroundUrl = backgroundUrl!!.split("?").toTypedArray()[0] as String
                }
                Logger.debug("upDateBGImage：", backgroundUrl)
                // Ends the create chain. In edit mode, submitEditInfo is triggered once all
                // started uploads have succeeded.
                if (activityType==CREATE_TYPE){
                    submitInfo()
                }
                onEditUploadDone(true, null)

            }
        })
    }



    // region 创建圈子 提交
    fun submitInfo() {
        // Creates the circle from the name and description fields, the uploaded image URLs and the
        // stored user's city code. Results that arrive after the screen has started finishing are
        // ignored. On success the result screen opens and this one closes; on failure the server
        // message is toasted.
        val mapParams = HashMap<String, Any>()
        if (Logger.isDebug()) {
            Logger.debug("SubmitInfo", "Avatar：$avatarUrl     background：$backgroundUrl")
        }
        mapParams["name"] = binding.etCircleName.text.toString()
        mapParams["desc"] = binding.etCircleDesc.text.toString()
        mapParams["avatar"] = avatarUrl
        mapParams["backgrounds"] = backgroundUrl
        mapParams["city_code"] = UserStore.getInstance().cityCode

        CircleApi.createCircle(mapParams, object : HttpCallback<String>() {
            override fun onSuccess(result: HttpResult<String>) {
                if (isFinishing) return
                dismissLoading()
                StatisticTracker.trackSubmit()
                CommonRequestResultActivity.start(
                    applicationContext,
                    getString(com.vallaren.cloud.R.string.A4_9_Header_01_32),
                    getString(com.vallaren.cloud.R.string.Text_2113_L),
                    1,
                    getString(com.vallaren.cloud.R.string.BT_03)
                )
                finish()
            }

            override fun onFailure(msg: String, rt: Int) {
                if (isFinishing) return
                ToastUtils.show(msg)
                dismissLoading()
            }
        })
    }


    /** 编辑圈子信息 */
    private fun submitEditInfo() {
        // Sends only what changed: group_id every time, desc only when it differs from
        // initialContent, and each image only once it holds an uploaded URL. Example: if only the
        // description was edited, it sends group_id and desc. On failure it only logs and hides
        // the loading dialog.
        val mapParams = HashMap<String, Any>()
        mapParams["group_id"] = circleId
        if (binding.etCircleDesc.text.toString() != initialContent) {
            mapParams["desc"] = binding.etCircleDesc.text.toString()
        }
        if (ImageUrlUtils.isUrl(avatarUrl)) {
            mapParams["avatar"] = avatarUrl
        }
        if (ImageUrlUtils.isUrl(backgroundUrl)) {
            mapParams["backgrounds"] = backgroundUrl
        }
        CircleApi.editCircle(mapParams, object : HttpCallback<String>() {
            override fun onSuccess(result: HttpResult<String>) {
                StatisticTracker.trackEvent("edit",circleId)
                CommonRequestResultActivity.start(
                    this@CreateCircleActivity,
                    getString(com.vallaren.cloud.R.string.A4_9_Header_01_32),
                    getString(com.vallaren.cloud.R.string.Text_2157_L),
                    1,
                    getString(com.vallaren.cloud.R.string.BT_03)
                )
                finish()
            }

            override fun onFailure(msg: String, rt: Int) {
                Logger.debug("upDateBGImage：", msg)
                dismissLoading()
            }
        })
    }
    // endregion


    override fun onDestroy() {
        super.onDestroy()
        // Releases the cropper bound to this activity.
        com.vallaren.cloud.common.clipImg.ClipImageHelper.of(this).release()
    }

    override fun onTitleBarRightClick(v: View?) {
        super.onTitleBarRightClick(v)
        // The close icon set in setupPageViews ends the screen without saving.
        finish()
    }

    // region 提示辅助方法
    /** 若输入达到最大长度则Toast提示 */
    private fun showMaxLengthToast(length: Int, maxLength: Int) {
        // Warns once the length reaches the limit, not only past it. Example: with the
        // 60-character filter, the warning shows at 60.
        if (length >= maxLength) {
            ToastUtils.show(
                String.format(
                    getString(com.vallaren.cloud.R.string.Text_1947_L),
                    maxLength
                )
            )
        }
    }

    /** 设置申请表在页面中的显示/隐藏 */
    private fun setOwnerFieldsVisible(visible: Boolean) {
        // Switches the seven owner rows together. Create mode shows them and edit mode hides them;
        // apply-owner mode does not call this and only shows row 5 directly.
        val fieldVisibility = if (visible) View.VISIBLE else View.GONE
        binding.ownerLine2.visibility = fieldVisibility
        binding.ownerLine1.visibility = fieldVisibility
        binding.ownerLine3.visibility = fieldVisibility
        binding.ownerLine4.visibility = fieldVisibility
        binding.ownerLine5.visibility = fieldVisibility
        binding.ownerLine6.visibility = fieldVisibility
        binding.ownerLine7.visibility = fieldVisibility
    }
    // endregion

    // region EventBus 注册
    override fun removeListeners() {
        super.removeListeners()
        // Paired with addListeners, so city events stop arriving once the listeners are removed.
        EventBus.getDefault().unregister(this)
    }

    override fun addListeners() {
        super.addListeners()
        EventBus.getDefault().register(this)
    }
    // endregion

    override fun createContentView(): View {
        binding = BbsCreateCircleActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    companion object {
        /**
         * Mode strings stored under "ActivityType". Callers get them through the getters below and
         * pass them as type to the launch methods.
         */
        private val CREATE_TYPE = "create"
        fun getCreateType():String{
            return CREATE_TYPE
        }
        private val UPDATE_TYPE = "update"
        fun getUpdateType():String{

            return UPDATE_TYPE
        }
        private val APPLY_OWNER_TYPE = "applyowner" // 申请圈主
        fun getApplyOwnerType():String{

            return APPLY_OWNER_TYPE
        }

        fun launchCreate(context: android.content.Context, type: String) {
            // Passes only the mode extra, which is all that create mode reads.
            val intent = Intent(context, CreateCircleActivity::class.java)
            intent.putExtra("ActivityType", type)
            context.startActivity(intent)
        }

        // 拉起圈子申请圈主
        fun launchApplyOwner(context: android.content.Context, type: String,circleId:Int) {
            // Stores the circle under "circle_id", the key that apply-owner mode reads.
            val intent = Intent(context, CreateCircleActivity::class.java)
            intent.putExtra("ActivityType", type)
            intent.putExtra("circle_id", circleId)
            context.startActivity(intent)
        }

        fun launchEdit(    context: android.content.Context,
                           type: String,
                           ownerTitle: String,
                           city: String,
                           circleId:Int,
                           circleName: String,
                           circleAvatar: String,
                           background: String,
                           circleContent: String) {
            // Passes every value that edit mode shows or compares. circleContent becomes
            // initialContent, and circleId is stored under "circleId".
            val intent = Intent(context, CreateCircleActivity::class.java)
            intent.putExtra("ActivityType", type)
            intent.putExtra("ownerTitle", ownerTitle)
            intent.putExtra("city", city)
            intent.putExtra("circleName", circleName)
            intent.putExtra("circleId", circleId)
            intent.putExtra("circleAvatar", circleAvatar)
            intent.putExtra("background", background)
            intent.putExtra("circleContent", circleContent)
            context.startActivity(intent)
        }
    }
}
