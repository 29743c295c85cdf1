/*
 * Runs a screen where the user finds a preferred store, most often by scanning a QR code with the
 * camera, then sees that store's details and binds a device. initView reads the intent extras,
 * picks the visible panel from scanType and sets up the camera. A decoded code goes to the view
 * model, and the view model's answers come back through the LiveData observers set up in initData.
 * Those answers lead from store id to branch details (scanType 4), then to the bind result after
 * submit, and last to saving or finishing. The camera follows the surface callbacks and the
 * onResume/onPause pair through hasSurface and captureHandler.
 */
package com.vallaren.cloud.modules.pocket

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import androidx.lifecycle.Observer
import java.io.IOException
import java.text.MessageFormat
import com.vallaren.log.NiuLog as Logger
import com.google.zxing.Result
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.bean.BranchesListBean
import com.vallaren.cloud.bean.StoreIdBean
import com.vallaren.cloud.common.activity.CommonRequestResultActivity
import com.vallaren.cloud.databinding.ActivityPreferredStoreBinding
import config.ThemeManager
import com.vallaren.cloud.modules.bind.BindingActiveActivity
import com.vallaren.cloud.modules.servicestore.bean.PreferredStore
import com.vallaren.cloud.modules.pocket.model.PreferredStoreModel
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.utils.PayManager
import com.vallaren.cloud.utils.StatusBarUtils
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.view.TagCloudView
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.NetworkUtils2
import toast.ToastUtils
import com.zxing.camera.CameraManager
import com.zxing.decoding.CaptureActivityHandler
import com.zxing.decoding.InactivityTimer
import com.zxing.view.ViewfinderView

/**
 * 首选门店
 */
class PreferredStoreActivity : BaseMVVMActivity<ActivityPreferredStoreBinding, PreferredStoreModel>(),
    View.OnClickListener, SurfaceHolder.Callback, CaptureActivityHandler.CaptureActivityHolder
{
    private val logTag: String? = PreferredStoreActivity::class.simpleName

    /**
     * 门店信息bean
     */
    private var branch: BranchesListBean? = null

    /**
     * 绑定设备bean
     */
    private var bindResult: BindDeviceResult? = null

    /**
     * 首选门店Bean
     */
    private var preferredStore: PreferredStore? = null

    /**
     * 门店id
     */
    private var bundleStoreId: String? = null

    // Decides in handleBindResult whether a store binding request is sent (true) or the bind
    // result is just saved (false). initView reads it with a default of true, so this false
    // default only holds before initView.
    private var fromFlag = false

    // 相机预览/二维码扫描控件以及耗时操作的定义
    private var surfaceView: SurfaceView? = null

    private var viewfinderView: ViewfinderView? = null

    // Built in startCamera only while null and cleared in onPause. Sending it restart_preview
    // resumes scanning after a failed decode or lookup.
    private var captureHandler: CaptureActivityHandler? = null
    // True while the preview surface exists, so onResume can start the camera at once instead of
    // waiting for surfaceCreated.
    private var hasSurface = false

    private var inactivityTimer: InactivityTimer? = null
    // Both flags stay false until MSG_PLAY_BEEP arrives about 400 ms after initCamera, so a decode
    // before then gives no beep and no vibration.
    private var playBeep = false
    private var vibrate = false

    // Null when beeping is off or the sound failed to load; playBeepAndVibrate then plays nothing.
    private var beepPlayer: MediaPlayer? = null

    /**
     * 当前展示的面板类型
     */
    private var scanType = 1

    // Read from the intent and passed to loadStoreId, bindCar and bindStore. BindingActiveActivity
    // is only opened when it is non-null.
    private var sn: String? = ""

    /**绑定来源*/
    private var extSource = 1
    // Last decoded QR text; an empty value restarts the preview instead of starting a lookup.
    private var qrText: String = ""

    /**扫码来源*/
    private var scanSource = 2


    override fun initView()
    {
        // The extras must be read before updateSectionVisibility, because scanType picks the
        // panel.
        super.initView()
        applyTheme()
        sn = intent.getStringExtra("sn")
        extSource = intent.getIntExtra("ext_source", 1)
        scanType = intent.getIntExtra("type", 1)
        bundleStoreId = intent.getStringExtra("bundle")
        fromFlag = intent.getBooleanExtra("flag", true)
        // 显示相应的view
        updateSectionVisibility()
        // surfaceView must be set here because onResume reads it with !!.
        surfaceView = mViewBinding.scanCode.scanCodeSurface
        viewfinderView = mViewBinding.scanCode.scanCodeViewfinder
        // Checks camera permission, sets up CameraManager, the inactivity timer and the wait
        // dialog, and schedules the beep setup.
        initCamera()
        // Appends one colon per call, so this must run only once per inflated layout.
        appendColons()
    }

    // Only dark theme changes any colors; light theme keeps the layout's own colors.
    private fun applyTheme()
    {
        StatusBarUtils.applyStatusBar(this, mViewBinding.statusBar)
        // 夜间模式
        if (ThemeManager.getInstance().isDarkTheme())
        {
            mViewBinding.preferredLayout.setBackgroundColor(ViewUtils.getColor(this, R.color.color_222222))
            mViewBinding.btnBack.setImageResource(R.mipmap.icon_back_white)
            val colorWhite = ViewUtils.getColor(this, R.color.i_white)
            mViewBinding.titleView.setTextColor(colorWhite)
            mViewBinding.scanCode.scanCodeTitle.setTextColor(colorWhite)
            // 提交按钮
            mViewBinding.btnSubmit.setBackgroundResource(R.drawable.rect_303133_r5)
            mViewBinding.btnSubmit.setTextColor(colorWhite)
            mViewBinding.scanCode.scanCodeSurface.setBackgroundResource(R.drawable.rect_222_stroke_scan)
            // 门店在线
            mViewBinding.storeOnline.storeOnlineLl.setBackgroundResource(R.drawable.rect_303133_r5)
            mViewBinding.storeOnline.storeOnlineText.setTextColor(colorWhite)
            // 添加门店编号
            mViewBinding.shopNo.shopNoLl.setBackgroundResource(R.drawable.rect_303133_r5)
            mViewBinding.shopNo.shopNoText.setTextColor(colorWhite)
            // 门店信息
            mViewBinding.shopInfo.shopNameText.setTextColor(colorWhite)
            // When service tags exist, bindServiceTags replaces this red color with color_ed8989
            // in dark theme.
            mViewBinding.shopInfo.serviceTagLayout.setmTagColor(
                ViewUtils.getColor(
                    this,
                    R.color.niu_main_color_red
                )
            )
            mViewBinding.shopInfo.shopInfoLl.setBackgroundResource(R.drawable.rect_303133_r5)
            mViewBinding.shopInfo.managerLabel.setTextColor(colorWhite)
            mViewBinding.shopInfo.openTimeLabel.setTextColor(colorWhite)
            mViewBinding.shopInfo.phoneLabel.setTextColor(colorWhite)
        }
    }

    private fun updateSectionVisibility()
    {
        // scanType 1 or any unknown value shows the scan panel with no submit button. Values 2 and
        // 5 share the online panel (5 swaps its texts), 3 shows the shop-number panel and 4 shows
        // store info.
        when (scanType)
        {
            2 -> showSection(mViewBinding.storeOnline.storeOnlineLl, true)
            3 ->
            {
                //展示shopno面板
                showSection(mViewBinding.shopNo.shopNoLl, true)
            }
            4 ->
            {
                // 展示门店信息
                showSection(mViewBinding.shopInfo.shopInfoLl, true)
                // On a launch with type 4, branch is still null, so nothing is filled in until
                // handleBranch runs.
                bindStoreInfo()
            }
            5 ->
            {
                //展示sn在线提示
                mViewBinding.storeOnline.storeOnlineText.setText(R.string.Text_1842_L)
                mViewBinding.storeOnline.storeOnlineHint.setText(R.string.Text_1918_L)
                showSection(mViewBinding.storeOnline.storeOnlineLl, true)
            }
            1 -> showSection(mViewBinding.scanCode.scanCodeLl, false)
            else -> showSection(mViewBinding.scanCode.scanCodeLl, false)
        }
    }

    private fun checkCameraPermission()
    {
        // Request code 2 is the only code that onPermissionGranted and onPermissionCancelled act
        // on. When permission is already held, the granted path is called directly, with no
        // prompt.
        if (NetworkUtils2.hasCameraPermission(applicationContext))
        {
            onPermissionGranted(2)
        }
        else
        {
            // 申请相机权限
            destroyWaitDialog()
            val cameraTips = getString(R.string.check_camera_permission_for_scan_qrcode)
            requestPermissions(addPermissionDescription(cameraTips))
        }
    }

    // Styles the tag cloud for the theme, removes null and empty entries, then shows the rest. For
    // example ["A", "", "B"] becomes ["A", "B"]. A null or empty serveTag hides the cloud instead.
    private fun bindServiceTags(branch: BranchesListBean, serviceCloud: TagCloudView)
    {
        val serviceTag = branch.serveTag
        if (serviceTag != null && serviceTag.isNotEmpty())
        {
            if (ThemeManager.getInstance().isDarkTheme())
            {
                serviceCloud.setmSpecifyBackground(R.drawable.breathe_tag_red_dark_bg)
                serviceCloud.setmTagColor(ViewUtils.getColor(this, R.color.color_ed8989))
            }
            else
            {
                serviceCloud.setmSpecifyBackground(R.drawable.breathe_tag_red_bg)
            }
            // toCollection copies into a new list, so removing entries does not touch the bean's
            // tags.
            val list = serviceTag.toCollection(ArrayList<String>())
            val iterator = list.iterator()
            while (iterator.hasNext())
            {
                if (iterator.next().isNullOrEmpty())
                    iterator.remove()
            }
            serviceCloud.setTags(list)
        }
        else
        {
            serviceCloud.visibility = View.GONE
        }
    }

    // Does nothing while branch is null. Fields left empty keep whatever text the layout already
    // shows.
    @SuppressLint("SetTextI18n")
    private fun bindStoreInfo()
    {
        branch?.let{
            // From here on preferredStore is non-null, and handleBindResult uses that to choose
            // its path.
            preferredStore = PreferredStore(it.id, it.name, it.address, it.contact_number, it.lat.toString(), it.lng.toString())
            // scanSource is 1 only when handleStoreId resolved a scanned code; otherwise it stays
            // 2, including when the store id came from the bundle extra.
            preferredStore?.setQrScanned(scanSource)

            // 营业时间
            val openTimeStart = branch?.open_time_start
            val openTimeEnd = branch?.open_time_end
            // Both times must be present; with only one, the text is left unchanged.
            if (!TextUtils.isEmpty(openTimeEnd) && !TextUtils.isEmpty(openTimeStart))
                mViewBinding.shopInfo.openTimeText.text = "$openTimeStart - $openTimeEnd"
            // 手机号
            val contactNumber = branch?.contact_number
            if (!TextUtils.isEmpty(contactNumber))
                mViewBinding.shopInfo.phoneText.text = contactNumber
            //门店经理
            val manager = branch?.manager
            if (!TextUtils.isEmpty(manager))
                mViewBinding.shopInfo.managerText.text = manager
            mViewBinding.shopInfo.shopNameText.text = it.name?:""
            mViewBinding.shopInfo.ratingBar.rating = it.validStarScore
            mViewBinding.shopInfo.starShowText.text = it.starShow
            // MessageFormat fills PN_79's placeholders with servicequantity.
            mViewBinding.shopInfo.serviceCountText.text = MessageFormat.format(getString(R.string.PN_79), it.servicequantity)
            mViewBinding.shopInfo.viewCountText.text = formatViewCount(it.view)
            bindTags(it, mViewBinding.shopInfo.tagLayout)
            bindServiceTags(it, mViewBinding.shopInfo.serviceTagLayout)
            mViewBinding.shopInfo.addressText.text = it.address?:""
        }
    }

    // Same steps as bindServiceTags, but the tags must also pass isTagsValidate, or the cloud is
    // hidden.
    private fun bindTags(branch: BranchesListBean, bundleCloud: TagCloudView)
    {
        val tags = branch.tags
        if (tags != null && branch.isTagsValidate(tags))
        {
            if (ThemeManager.getInstance().isDarkTheme())
            {
                bundleCloud.setmSpecifyBackground(R.drawable.breathe_tag_dark_bg)
                bundleCloud.setmTagColor(ViewUtils.getColor(this, R.color.color_888e99))
            }
            else
            {
                bundleCloud.setmSpecifyBackground(R.drawable.breathe_tag_bg)
            }
            val list = tags.toCollection(ArrayList<String>())
            val iterator = list.iterator()
            while (iterator.hasNext())
            {
                if (iterator.next().isNullOrEmpty())
                    iterator.remove()
            }
            bundleCloud.setTags(list)
        }
        else
        {
            bundleCloud.visibility = View.GONE
        }
    }

    /**
     * 格式化查看次数
     */
    private fun formatViewCount(view: String?): String
    {
        // A count under 10000 is shown as it is. At 10000 or more it is divided by 10000 and the
        // E_385_C unit is appended: 25000 becomes formatCount(2.5f) plus the unit. The result
        // fills Text_1587_L.
        val count = ClipboardUtils.parseCount(view)
        var viewRatesStr = ""+count
        if(count>=10000){
            val formatCount=count/10000.0f
            viewRatesStr=ClipboardUtils.formatCount(formatCount)+getString(R.string.E_385_C)
        }
        return String.format(getString(R.string.Text_1587_L),viewRatesStr)
    }

    // 相机预览/二维码扫描控件以及耗时操作的方法
    private fun initBeepPlayer()
    {
        // The guard keeps it to one player, created only when the ringer mode allows beeping.
        if (playBeep && beepPlayer == null)
        {
            // Makes the hardware volume keys adjust the music stream, which the beep plays on,
            // while this screen is in front.
            volumeControlStream = AudioManager.STREAM_MUSIC
            beepPlayer = MediaPlayer()
            beepPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            beepPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener
            {
                override fun onCompletion(mediaPlayer: MediaPlayer)
                {
                    // Seeking back to 0 after each play makes the next start() play from the
                    // beginning.
                    rewindBeep(mediaPlayer)
                }
            })
            val file: AssetFileDescriptor = resources.openRawResourceFd(R.raw.beep)
            try
            {
                val playerFileDescriptor = file.fileDescriptor
                val playerStartOffset = file.startOffset
                val playerDeclaredLength = file.length
                beepPlayer?.setDataSource(playerFileDescriptor, playerStartOffset, playerDeclaredLength)
                // The descriptor is closed once setDataSource has it. On IOException the player is
                // dropped, so scans make no sound.
                file.close()
                beepPlayer?.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                beepPlayer?.prepare()
            }
            catch (ignored: IOException)
            {
                beepPlayer?.release()
                beepPlayer = null
            }
        }
    }

    private fun rewindBeep(mediaPlayer: MediaPlayer)
    {
        mediaPlayer.seekTo(0)
    }

    private fun startCamera(surfaceHolder: SurfaceHolder)
    {
        try
        {
            // If the driver fails to open, the error is logged and no handler is made, so no
            // decoding happens.
            CameraManager.get().openDriver(surfaceHolder)
        }
        catch (e: Throwable)
        {
            Logger.error(e)
            return
        }
        if (captureHandler == null)
        {
            captureHandler = CaptureActivityHandler(this, this)
            try
            {
                // If the preview fails, the handler is shut down and cleared, so a later
                // startCamera can try again.
                captureHandler?.startPreview()
            }
            catch (t: Throwable)
            {
                Logger.error(t)
                captureHandler?.quitSynchronously()
                captureHandler = null
                ToastUtils.show(R.string.B_77_C_12)
            }
        }
    }

    private fun initCamera()
    {
        checkCameraPermission()
        // Passes the current display rotation so the camera can fit the screen orientation.
        CameraManager.init(application, windowManager.defaultDisplay.rotation)
        this.inactivityTimer = InactivityTimer(this)
        showWaitDialog()
        // Handled in handleMessage, which turns beep and vibrate on.
        mHandler.sendEmptyMessageDelayed(MSG_PLAY_BEEP, 400)
        // Starts without a surface, so onResume registers the callback and the camera starts in
        // surfaceCreated.
        hasSurface = false
    }

    override fun createViewBinding(): ActivityPreferredStoreBinding
    {
        return ActivityPreferredStoreBinding.inflate(layoutInflater)
    }

    override fun initListener()
    {
        super.initListener()
        mViewBinding.btnBack.setOnClickListener(this)
        mViewBinding.btnSubmit.setOnClickListener(this)
        mViewBinding.scanCode.storeScanShopNo.setOnClickListener(this)
    }

    override fun removeListeners()
    {
        super.removeListeners()
        mViewBinding.btnBack.setOnClickListener(null)
        mViewBinding.btnSubmit.setOnClickListener(null)
        mViewBinding.scanCode.storeScanShopNo.setOnClickListener(null)
    }

    override fun onPermissionCancelled(reqCode: Int)
    {
        super.onPermissionCancelled(reqCode)
        Logger.warn(logTag, "--onRequestPermissionCancel--$reqCode")
        // Declining camera permission ends the screen; other request codes are only logged.
        if (reqCode == 2)
            finish()
    }

    override fun onPermissionGranted(reqCode: Int)
    {
        super.onPermissionGranted(reqCode)
        Logger.debug(logTag, "--onRequestPermissionSuccess--$reqCode")
        if (reqCode == 2)
            // Sets up CameraManager again with the current rotation once the camera may be used.
            CameraManager.init(application, windowManager.defaultDisplay.rotation)
    }

    override fun handleDecode(result: Result?, barcode: Bitmap?)
    {
        // Resets the inactivity timer, so scanning is not shut down while codes are arriving.
        inactivityTimer!!.onActivity()
        playBeepAndVibrate()
        qrText= result!!.text
        Logger.debug(logTag, "--handleDecode--$qrText")
        if (TextUtils.isEmpty(qrText))
        {
            ToastUtils.show(R.string.A4_2_Text_04)
            captureHandler?.sendEmptyMessage(R.id.restart_preview)
        }
        else
        {
            //获取门店id
            mViewModel.loadStoreId(qrText, sn, this)
        }
    }

    private fun playBeepAndVibrate()
    {
        if (playBeep)
            beepPlayer?.start()
        if (vibrate)
            NetworkUtils2.vibrate(applicationContext, 200L)
    }

    override fun handleMessage(message: Message)
    {
        super.handleMessage(message)
        if (message.what == MSG_PLAY_BEEP)
        {
            playBeep = true
            val audioService = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Silent and vibrate ringer modes turn off the beep, but vibration is still enabled
            // below.
            if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL)
                playBeep = false
            initBeepPlayer()
            vibrate = true
        }
    }

    override fun initData(savedInstanceState: Bundle?)
    {
        super.initData(savedInstanceState)
        //传入有效门店id时直接获取门店信息
        if (!TextUtils.isEmpty(bundleStoreId) && !bundleStoreId.equals("0"))
            mViewModel.loadBranches(bundleStoreId)
        // Registered after loadBranches is called; LiveData gives a new observer the latest value
        // once the screen is active, so that result is still handled.
        mViewModel.storeId.observe(this, Observer { handleStoreId(it) })
        mViewModel.branches.observe(this, Observer { handleBranch(it) })
        mViewModel.bindResult.observe(this, Observer { handleBindResult(it) })
        mViewModel.bindMessage.observe(this, Observer { handleBindFinished(it) })
    }

    private fun handleStoreId(storeIdBean: StoreIdBean?)
    {
        //门店id有效则获取首选门店信息
        if (null != storeIdBean && !TextUtils.isEmpty(storeIdBean.storeId) && !TextUtils.equals(
                "0",
                storeIdBean.storeId
            )
        )
        {
            // For example, storeId "42" loads that branch, while null, "" or "0" restarts the
            // preview and opens the failure screen.
            val storeId = storeIdBean.storeId
            mViewModel.loadBranches(storeId)
            // Marks the store as found by scan for bindStoreInfo.
            scanSource = 1
        }
        else
        {
            //否则展示失败提示
            captureHandler?.sendEmptyMessage(R.id.restart_preview)
            CommonRequestResultActivity.start(this, getString(R.string.Text_1754_L), getString(R.string.Text_1755_L), 0, getString(R.string.BT_17))
        }
    }

    private fun handleBranch(data: BranchesListBean?)
    {
        // A null branch still switches to the store-info panel, but bindStoreInfo fills nothing
        // and preferredStore stays as it was.
        branch = data
        //展示门店信息
        scanType = 4
        updateSectionVisibility()
    }

    private fun handleBindResult(result: BindDeviceResult)
    {
        bindResult = result
        // A non-empty sn means the device is bound. With no preferred store, or with fromFlag
        // false, the result is saved and the screen closes. Otherwise bindStore runs, and
        // handleBindFinished closes the screen once bindMessage fires.
        if (!TextUtils.isEmpty(result.sn))
        {
            //绑定后未选择首选门店，则保存绑定结果并返回
            if (preferredStore == null)
            {
                PayManager.getInstance().saveBindResult(applicationContext, bindResult)
                finish()
            }
            else
            {
                if (fromFlag)
                    mViewModel.bindStore(sn, preferredStore)
                else
                {
                    //选择首选门店之后，之前绑定的设备信息要保存好
                    PayManager.getInstance().saveBindResult(applicationContext, bindResult)
                    finish()
                }
            }
        }
        else if (!TextUtils.isEmpty(result.type))
        {
            if (sn != null)
                BindingActiveActivity.startFromPreferred(
                    applicationContext,
                    sn!!,
                    result.type,
                    ProductTypeUtil.fromProductType(result.productType),
                    fromFlag,
                    preferredStore
                )
        }
    }

    // The message text is not used; it saves the bindResult stored by the latest handleBindResult.
    private fun handleBindFinished(message: String)
    {
        PayManager.getInstance().saveBindResult(applicationContext, bindResult)
        finish()
    }

    override fun getViewfinderView(): ViewfinderView
    {
        // Set in initView, so this is only valid after initView.
        return viewfinderView!!
    }

    override fun drawViewfinder()
    {
        // Decodes the border bitmap again on every call.
        viewfinderView!!.drawRectAll(
            BitmapFactory.decodeResource(resources, R.mipmap.icon_bg_scan_border),
            true
        )
    }

    override fun onClick(v: View?)
    {
        when (v?.id)
        {
            R.id.btnBack -> back()
            R.id.btnSubmit ->
            {
                // The outcome arrives through the bindResult LiveData in handleBindResult.
                mViewModel.bindCar(this, sn, extSource)
                if (scanType == 3)
                    // Analytics are sent only when submitting from the shop-number panel.
                    Analytics.reportMallShopAddCarClick(sn ?: "")
            }
            R.id.storeScanShopNo ->
            {
                // Back and onBackPressed return from this panel to the scan panel.
                scanType = 3
                updateSectionVisibility()
            }
        }
    }

    private fun showSection(target: View, showBtn: Boolean)
    {
        // Hides all four panels, then shows target, so when target is one of them exactly one
        // panel is visible.
        mViewBinding.btnSubmit.visibility = if (showBtn) View.VISIBLE else View.GONE
        mViewBinding.scanCode.scanCodeLl.visibility = View.GONE
        mViewBinding.storeOnline.storeOnlineLl.visibility = View.GONE
        mViewBinding.shopNo.shopNoLl.visibility = View.GONE
        mViewBinding.shopInfo.shopInfoLl.visibility = View.GONE
        target.visibility = View.VISIBLE
    }

    override fun surfaceCreated(holder: SurfaceHolder)
    {
        Logger.debug(logTag, "--surfaceDestroyed--$hasSurface")
        // The guard stops the camera from starting twice if the surface is created again while
        // still marked as present.
        if (!hasSurface)
        {
            hasSurface = true
            startCamera(holder)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder)
    {
        Logger.debug(logTag, "--surfaceDestroyed--")
        // The next onResume then registers the callback instead of starting the camera directly.
        hasSurface = false
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int)
    {
    }

    override fun onResume()
    {
        super.onResume()
        val surfaceHolder: SurfaceHolder = surfaceView!!.holder
        if (hasSurface)
            // If the surface outlived the pause, the camera restarts at once; otherwise
            // surfaceCreated starts it.
            startCamera(surfaceHolder)
        else
        {
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
    }

    override fun onPause()
    {
        super.onPause()
        if (captureHandler != null)
        {
            // Clearing the handler lets startCamera build a fresh one on resume; the camera driver
            // is then closed.
            captureHandler?.quitSynchronously()
            captureHandler = null
        }
        CameraManager.get()?.closeDriver()
    }

    override fun onDestroy()
    {
        // inactivityTimer is created in initCamera, so this needs initView to have run.
        inactivityTimer!!.shutdown()
        beepPlayer?.release()
        beepPlayer = null
        super.onDestroy()
    }

    // On the shop-number panel this goes back to the scan panel; anywhere else it closes the
    // screen.
    fun back()
    {
        //门店编号面板返回扫码面板
        if (scanType == 3)
        {
            scanType = 1
            updateSectionVisibility()
        }
        else
            finish()
    }

    override fun onBackPressed()
    {
        // System back follows back() only on the shop-number panel.
        if (scanType == 3)
            back()
        else
            super.onBackPressed()
    }

    private fun appendColons()
    {
        // Adds a separator after each label's text.
        mViewBinding.shopInfo.openTimeLabel.append(":")
        mViewBinding.shopInfo.phoneLabel.append(":")
        mViewBinding.shopInfo.managerLabel.append(":")
    }

    override fun getViewModelClass(): Class<PreferredStoreModel>
    {
        return PreferredStoreModel::class.java
    }

    companion object
    {
        // What the 400 ms delayed message sent from initCamera means.
        private const val MSG_PLAY_BEEP = 0x1
        // Left and right volume of the beep, as a fraction of the stream volume.
        private const val BEEP_VOLUME = 0.10f
    }
}
