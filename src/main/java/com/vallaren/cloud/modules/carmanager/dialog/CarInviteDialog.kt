/*
 * Shows a dialog that invites others to bind a car. bindCar fills the title, a QR code of the
 * serial number and the car name, show() attaches the save and share listeners, and dismiss()
 * detaches them. Saving and sharing both fill a separate card view passed to setShareView and
 * capture it as a bitmap through createCardBitmap, which picks the QR content and labels by
 * product type. Saving needs storage permission; when it is missing, the request goes to the
 * callback set through setPermissionRequester. bindCar and setShareView must be called before the
 * buttons are tapped, since both paths return quietly without a car or a card view.
 */
package com.vallaren.cloud.modules.carmanager.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.StoragePermissionCallback
import com.vallaren.cloud.common.share.ShareCallback
import com.vallaren.cloud.common.share.ShareHelper2
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.CarManagerInviteBindDialogBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.QrCodeUtils
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import app.common.DeviceType
import common.LocaleHelper as LanguageManager
import toast.ToastUtils

class CarInviteDialog(private val activity: Activity) : Dialog(activity, R.style.my_dialog), View.OnClickListener {
    /**
     * The binding is created lazily on first access, which is the setContentView call in init, so
     * the root exists before any other binding use.
     */
    private val binding: CarManagerInviteBindDialogBinding by lazy {
        CarManagerInviteBindDialogBinding.inflate(LayoutInflater.from(context), null, false)
    }
    /**
     * This flag is reset on every show(). Once it is set, later save taps only show the saved
     * toast and write no further image.
     */
    private var storageGranted = false
    private var car: CarManageBean? = null
    /**
     * This is the card layout that createCardBitmap fills and captures; it is not the dialog's own
     * content.
     */
    private var shareView: View? = null
    private var permissionRequester: StoragePermissionCallback? = null
    private val shareManager: ShareHelper2 by lazy { ShareHelper2(activity) }

    /**
     * 二维码图片
     */
    private var imagePath = ""
    /**
     * The handler uses the main looper, and dismiss() clears its pending callbacks and messages.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Share results are reported only by toast, and cancel and error show the same message.
     */
    private val shareListener: ShareCallback = object : ShareCallback {
        override fun onStart(platform: SharePlatform) {}
        override fun onSuccess(platform: SharePlatform) {
            ToastUtils.show(context.getString(R.string.B2_8_Text_01))
        }

        override fun onCancel(platform: SharePlatform) {
            ToastUtils.show(context.getString(R.string.B2_8_Text_02))
        }

        override fun onError(platform: SharePlatform, error: Throwable) {
            ToastUtils.show(context.getString(R.string.B2_8_Text_02))
        }
    }

    init {
        //设置窗口宽度
        val windowWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 80f)
        // The dialog width is the screen width minus 80dp, so 1080px at density 3.0 gives 1080 -
        // 240 = 840px; the height wraps the content.
        setContentView(binding.root, ViewGroup.LayoutParams(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Returns without saving when no car is bound or no card view is set. The bitmap is stored
     * under the serial number, with the name shown in the dialog as the second label.
     */
    private fun saveQrImage() {
        val car = car ?: return
        if (shareView == null) return
        val bitmap = createCardBitmap(shareView ?: return, car)
        if (bitmap != null) {
            ImageMediaUtils.saveBitmap(context, bitmap, car.sn, binding.carNameTv.text.toString())
        }
        showSavedToast()
    }

    /**
     * By default the QR code encodes the bare serial number under the label SN. For products
     * matched by DeviceType.isNctV1 or isNctV3, the label becomes ID, a tips line is set and the
     * QR code encodes a URL built from the serial. Returns null when no QR bitmap can be made,
     * before any view is touched.
     */
    private fun createCardBitmap(rootView: View, car: CarManageBean): Bitmap? {
        val productType: String = car.productType
        val sn: String = car.sn
        var url = sn
        var typeName = "SN"
        var tips = ""
        if (DeviceType.isNctV1(productType)) {
            tips = context.resources.getString(R.string.Text_1181_L)
            typeName = "ID"
            url = "https://vendor.example/nctv/$sn"
        } else if (DeviceType.isNctV3(productType)) {
            tips = context.resources.getString(R.string.Text_1181_L)
            typeName = "ID"
            url = "https://vendor.example/nctv3/$sn"
        }
        // 生成二维码图片
        val bitmap = QrCodeUtils.createQrCode(url, 560, 30) ?: return null
        val nameTv = rootView.findViewById<TextView>(R.id.nameTv)
        val titleTv = rootView.findViewById<TextView>(R.id.qrCodeSubtitleTv)
        val qrCodeIv = rootView.findViewById<ImageView>(R.id.qrCodeIv)
        val carTypeTv = rootView.findViewById<TextView>(R.id.carTypeValueTv)
        val snTv = rootView.findViewById<TextView>(R.id.carSnKeyTv)
        val snValueTv = rootView.findViewById<TextView>(R.id.carSnValueTv)
        adjustSubtitleWidth(titleTv)
        qrCodeIv.setImageBitmap(bitmap)
        nameTv.text = LoginStore.getInstance().nickname
        carTypeTv.text = car.skuName
        snTv.text = typeName
        snValueTv.text = sn
        // The tips view keeps its layout text unless one of the two ID product types set tips.
        if (!TextUtils.isEmpty(tips)) {
            val tipsTv = rootView.findViewById<TextView>(R.id.tipsTv)
            tipsTv.text = tips
        }
        // Every view is filled synchronously before the capture, so the bitmap shows the values
        // just set.
        return ScreenshotUtils.captureView(rootView)
    }

    /**
     * Chooses the lower auto-size bound from the app language by prefix. Overseas builds use 28
     * for es, de and it, 32 for en, fr and nl, and 42 otherwise; other builds use 32 only for en
     * and 42 otherwise. The upper bound is always 62. For example, "de-DE" on an overseas build
     * gets (28, 62).
     */
    private fun adjustSubtitleWidth(view: TextView) {
        val lang = LanguageManager.getAppDefaultLanguage()
        if (AppEnvironment.IS_OVERSEAS) {
            if (lang.startsWith("es") || lang.startsWith("de") || lang.startsWith("it")) {
                ViewUtils.setAutoSizeText(view, 28, 62)
            } else if (lang.startsWith("en") || lang.startsWith("fr") || lang.startsWith("nl")) {
                ViewUtils.setAutoSizeText(view, 32, 62)
            } else {
                ViewUtils.setAutoSizeText(view, 42, 62)
            }
        } else {
            if (lang.startsWith("en")) {
                ViewUtils.setAutoSizeText(view, 32, 62)
            } else {
                ViewUtils.setAutoSizeText(view, 42, 62)
            }
        }
    }

    /**
     * show() reattaches the listeners that are removed here, so a dialog that is shown again still
     * responds.
     */
    override fun dismiss() {
        super.dismiss()
        handler.removeCallbacksAndMessages(null)
        binding.saveTv.setOnClickListener(null)
        binding.weChatTv.setOnClickListener(null)
    }

    private fun showSavedToast() {
        ToastUtils.show(activity.getString(R.string.E2_1_Text_02))
    }

    /**
     * There are three outcomes. If permission was already granted during this showing, it only
     * toasts. If permission is present now, it marks it granted and saves. Otherwise it asks the
     * requester, if one is set, and the image is saved only by a later call made after the grant.
     */
    fun saveOrRequestPermission() {
        if (storageGranted) {
            showSavedToast()
            return
        }
        if (ViewUtils.isStoragePermitted(context)) {
            storageGranted = true
            saveQrImage()
            return
        }
        permissionRequester?.toRequestStoragePermission()
    }

    /**
     * The blue span covers characters from 0 up to the nickname's length, so it relies on
     * Text_1430_L placing the nickname at the start of the title.
     */
    fun bindCar(car: CarManageBean) {
        this.car = car
        val accountName = LoginStore.getInstance().nickname
        val title = String.format(context.getString(R.string.Text_1430_L), accountName)
        val builder = SpannableString(title)
        builder.setSpan(ForegroundColorSpan(AppInfo.getColor(activity, R.color.i_blue)), 0, accountName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.titleTv.text = builder
        // The on-screen QR code always encodes the plain serial, sized from 167dp and 20dp, while
        // the card's QR code may encode a URL.
        val qrBitmap = QrCodeUtils.createQrCode(car.sn, DensityUtils.dpToPx(context, 167f), DensityUtils.dpToPx(context, 20f))
        binding.qrCodeIv.setImageBitmap(qrBitmap)
        // Falls back to the SKU name when the car has no custom name; saveQrImage passes this text
        // as the image label.
        binding.carNameTv.text = if (TextUtils.isEmpty(car.name)) car.skuName else car.name
        binding.snTv.text = car.sn
    }

    fun setPermissionRequester(requester: StoragePermissionCallback?) {
        permissionRequester = requester
    }

    fun setShareView(view: View?) {
        shareView = view
    }

    /**
     * Clicks with a null view, or from any view other than the two buttons, are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id ?: return) {
            R.id.saveTv -> saveOrRequestPermission()
            // Builds the card and writes it as a JPEG to a picture path named after the serial, or
            // after the current time when the serial is null. That local file is then shared to
            // the WEIXIN platform, and shareListener reports the result.
            R.id.weChatTv -> {
                if (car == null || shareView == null) return
                EventTracker.shareInviteDialog(car!!.sn ?: "")
                val bitmap = createCardBitmap(shareView ?: return, car ?: return)

                // 分享二维码图片
                val imgId = car?.sn ?: System.currentTimeMillis().toString()
                imagePath = ImageMediaUtils.getPictureFilePath(imgId)
                BitmapUtils.saveJpeg(bitmap, imagePath)
                val shareInfo = ShareInfo(SharePlatform.WEIXIN)
                shareInfo.shareUrl = imagePath
                shareManager.shareItemLocalImage(shareInfo, shareListener)
            }
        }
    }

    /**
     * Each time the dialog is shown, it hides the share button, clears the granted flag and
     * reattaches the listeners that dismiss() removed.
     */
    override fun show() {
        super.show()
        if (binding.weChatTv.visibility == View.VISIBLE) {
            binding.weChatTv.visibility = View.GONE
        }
        storageGranted = false
        binding.saveTv.setOnClickListener(this)
        binding.weChatTv.setOnClickListener(this)
    }
}
