/*
 * Shows a dialog with a QR code for a vehicle serial number and its nickname, and can save a
 * styled card image of it to the gallery. show() wires the buttons and draws the on-screen QR.
 * When storage access is granted, the save button runs saveQrCode(), which fills the separate view
 * passed in through setQrCodeView(), captures it as a bitmap and saves it. productType decides
 * what the QR encodes: for the two device kinds checked through DeviceType it is a web address
 * built from sn, otherwise sn itself. savedPath remembers a successful save until dismiss() clears
 * it, so repeated taps only repeat the success toast.
 */
package com.vallaren.cloud.modules.carmanager

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.DeviceType
import common.LocaleHelper as LanguageManager
import com.vallaren.cloud.R
import com.vallaren.cloud.common.StoragePermissionCallback
import com.vallaren.cloud.dialog.BaseDialog
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.QrCodeUtils
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import toast.ToastUtils

internal class CarSnQrCodeDialog : BaseDialog, View.OnClickListener {
    private val saveButton: View
    private val closeButton: View
    private val qrCodeImage: ImageView
    private val nameText: TextView
    private val snText: TextView
    private val titleText: TextView
    private val sn: String
    private val nickName: String
    /**
     * Card layout that createSaveImage captures; it stays null until setQrCodeView() is called,
     * and saving does nothing while it is null.
     */
    private var qrCodeView: View? = null
    /**
     * Asked for storage access when the save button is tapped without it; if it is null, that
     * request is silently skipped.
     */
    private var storagePermissionCallback: StoragePermissionCallback? = null
    private val productType: String
    private var savedPath: String = ""

    constructor(context: Context, sn: String, nickName: String) : super(
        context,
        R.style.my_dialog
    ) {
        this.sn = sn
        this.nickName = nickName
        // With an empty productType, the QR holds the bare sn in both show() and the saved image.
        this.productType = ""
        val view = LayoutInflater.from(context).inflate(R.layout.car_sn_qrcode_dialog, null)
        val screenWidth = DensityUtils.getScreenWidth(context)
        val margin = DensityUtils.dpToPx(context, 75f)
        // The dialog width is the screen width minus 75 dp in pixels; for example, if dpToPx gives
        // 225 on a 1080-pixel-wide screen, the dialog is 855 pixels wide.
        setContentView(view, ViewGroup.LayoutParams(screenWidth - margin, ViewGroup.LayoutParams.WRAP_CONTENT))
        saveButton = view.findViewById(R.id.bt_save)
        closeButton = view.findViewById(R.id.bt_close)
        qrCodeImage = view.findViewById(R.id.iv_qrcode_view)
        nameText = view.findViewById(R.id.tv_name)
        snText = view.findViewById(R.id.tv_sn)
        titleText = view.findViewById(R.id.tv_title)
    }

    constructor(context: Context, sn: String, nickName: String, productType: String) : super(
        context,
        R.style.my_dialog
    ) {
        this.sn = sn
        this.nickName = nickName
        this.productType = productType
        val view = LayoutInflater.from(context).inflate(R.layout.car_sn_qrcode_dialog, null)
        val screenWidth = DensityUtils.getScreenWidth(context)
        val margin = DensityUtils.dpToPx(context, 75f)
        setContentView(view, ViewGroup.LayoutParams(screenWidth - margin, ViewGroup.LayoutParams.WRAP_CONTENT))
        saveButton = view.findViewById(R.id.bt_save)
        closeButton = view.findViewById(R.id.bt_close)
        qrCodeImage = view.findViewById(R.id.iv_qrcode_view)
        nameText = view.findViewById(R.id.tv_name)
        snText = view.findViewById(R.id.tv_sn)
        titleText = view.findViewById(R.id.tv_title)
    }

    /**
     * Fills the card view and saves its screenshot. It returns a non-null name only when both the
     * QR bitmap and the gallery save succeed; a null from QrCodeUtils ends it before any view is
     * touched.
     */
    private fun createSaveImage(context: Context, rootView: View): String? {
        var qrCodeValue = sn
        var snLabel = "SN"
        var tipsText = ""
        // The QR content and SN label chosen here mirror the choice in show(); changing one
        // without the other makes the saved card differ from the dialog.
        if (DeviceType.isNctV1(productType)) {
            qrCodeValue = "https://vallaren.com/nctv/$sn"
            snLabel = "ID"
            tipsText = context.resources.getString(R.string.Text_1181_L)
        } else if (DeviceType.isNctV3(productType)) {
            qrCodeValue = "https://vallaren.com/nctv3/$sn"
            snLabel = "ID"
            tipsText = context.resources.getString(R.string.Text_1181_L)
        }
        // Fixed numbers are used here, whereas show() converts dp to pixels for the same two
        // arguments, so the saved card's QR does not follow screen density.
        val qrCodeBitmap = QrCodeUtils.createQrCode(qrCodeValue, 560, 30) ?: return null

        val nameTv = rootView.findViewById<TextView>(R.id.nameTv)
        val qrCodeSubtitleTv = rootView.findViewById<TextView>(R.id.qrCodeSubtitleTv)
        val qrCodeIv = rootView.findViewById<ImageView>(R.id.qrCodeIv)
        val carTypeValueTv = rootView.findViewById<TextView>(R.id.carTypeValueTv)
        val carSnKeyTv = rootView.findViewById<TextView>(R.id.carSnKeyTv)
        val carSnValueTv = rootView.findViewById<TextView>(R.id.carSnValueTv)

        applySubtitleStyle(qrCodeSubtitleTv)
        qrCodeIv.setImageBitmap(qrCodeBitmap)
        // The card shows the logged-in user's nickname at the top and the vehicle nickname as its
        // type value; these are two different values.
        nameTv.text = LoginStore.getInstance().nickname
        carTypeValueTv.text = nickName
        carSnKeyTv.text = snLabel
        carSnValueTv.text = sn
        // tipsTv is only written for the two device kinds, so for other kinds it keeps whatever
        // the layout or an earlier save left in it.
        if (!TextUtils.isEmpty(tipsText)) {
            val tipsTv = rootView.findViewById<TextView>(R.id.tipsTv)
            tipsTv.text = tipsText
        }

        // The capture runs after every text is set, so the image holds the filled card; a null
        // capture counts as a failed save.
        val bitmap = ScreenshotUtils.captureView(rootView)
        // The saved picture's gallery name stands for it: handleSaveResult only tells saved from not.
        return if (bitmap != null && ImageMediaUtils.saveBitmap(context, bitmap, sn, nickName)) {
            sn + "_" + nickName
        } else null
    }

    /**
     * 根据不同区域的设置不同的字体大小
     */
    private fun applySubtitleStyle(textView: TextView) {
        // The language code is matched by prefix, so for example "de-AT" falls in the first group.
        // Overseas builds pass 28 for es/de/it, 32 for en/fr/nl and 42 otherwise; domestic builds
        // pass 32 for en and 42 otherwise; 62 is the other value in every case.
        val languageCode = LanguageManager.getAppDefaultLanguage()
        if (AppEnvironment.IS_OVERSEAS) {
            if (languageCode.startsWith("es") || languageCode.startsWith("de") || languageCode.startsWith("it")) {
                ViewUtils.instance.setAutoSizeText(textView, 28, 62)
            } else if (languageCode.startsWith("en") || languageCode.startsWith("fr") || languageCode.startsWith("nl")) {
                ViewUtils.instance.setAutoSizeText(textView, 32, 62)
            } else {
                ViewUtils.instance.setAutoSizeText(textView, 42, 62)
            }
        } else {
            if (languageCode.startsWith("en")) {
                ViewUtils.instance.setAutoSizeText(textView, 32, 62)
            } else {
                ViewUtils.instance.setAutoSizeText(textView, 42, 62)
            }
        }
    }

    /**
     * 刷新车型备注名
     */
    private fun refreshCarType() {
        // The type line is only rewritten when a card view is set and nickName is not empty;
        // createSaveImage writes it again anyway.
        val view = qrCodeView
        if (view != null && !TextUtils.isEmpty(nickName)) {
            val carTypeValueTv = view.findViewById<TextView>(R.id.carTypeValueTv)
            carTypeValueTv.text = nickName
        }
    }

    /**
     * An empty or null path shows the failure toast and leaves savedPath unchanged. Otherwise the
     * path is kept, so later save taps skip saving until dismiss().
     */
    private fun handleSaveResult(path: String?) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(R.string.E2_1_Text_03)
        } else {
            savedPath = path!!
            ToastUtils.showToast(R.string.E2_1_Text_02)
        }
    }

    /**
     * The host can call this after storage access is granted following the callback's request; it
     * uses the application context for the save.
     */
    fun saveQrCode() {
        val view = qrCodeView ?: return
        val applicationContext = context.applicationContext
        val path = createSaveImage(applicationContext, view)
        handleSaveResult(path)
    }

    fun setStoragePermissionCallback(callback: StoragePermissionCallback?) {
        storagePermissionCallback = callback
    }

    /**
     * Must be called before the user can save; passing null makes saveQrCode a no-op.
     */
    fun setQrCodeView(view: View?) {
        qrCodeView = view
        refreshCarType()
    }

    /**
     * Listeners are dropped and savedPath is reset here, then added back in show(), so a dialog
     * shown again saves a fresh image.
     */
    override fun dismiss() {
        super.dismiss()
        saveButton.setOnClickListener(null)
        closeButton.setOnClickListener(null)
        savedPath = ""
    }

    override fun onClick(view: View?) {
        // Taps are ignored entirely when CommonUtils.isTablet() returns true.
        if (view == null || CommonUtils.isTablet()) return
        if (view.id == R.id.bt_save) {
            // If an image was already saved while the dialog was showing, the tap only repeats the
            // success toast instead of saving again.
            if(savedPath.isNotEmpty()){
                handleSaveResult(savedPath)
                return
            }
            if (ViewUtils.instance.isStoragePermitted(context)) {
                saveQrCode()
            } else {
                // Without permission nothing is saved here; the host has to call saveQrCode()
                // after the grant.
                storagePermissionCallback?.toRequestStoragePermission()
            }
        } else if (view.id == R.id.bt_close) {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        saveButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        // This uses the same content choice as createSaveImage, so the on-screen code matches the
        // saved one.
        val qrCodeUrl = when {
            DeviceType.isNctV1(productType) -> {
                "https://vallaren.com/nctv/$sn"
            }
            DeviceType.isNctV3(productType) -> {
                "https://vallaren.com/nctv3/$sn"
            }
            else -> {
                sn
            }
        }
        // A 215 dp size and a 20 dp margin are converted to pixels for this device.
        val size = DensityUtils.dpToPx(getContext(), 215f)
        val margin = DensityUtils.dpToPx(getContext(), 20f)
        val qrCodeBitmap = QrCodeUtils.createQrCode(qrCodeUrl, size, margin)
        qrCodeImage.setImageBitmap(qrCodeBitmap)
        nameText.text = nickName
        snText.text = sn
    }
}
