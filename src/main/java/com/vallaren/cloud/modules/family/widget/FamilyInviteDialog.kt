/*
 * Shows a dialog that invites someone to bind a car as a family member and lets the user save or
 * share a QR card for it. bindCar fills the on-screen title, the serial-number QR code and the car
 * name. show applies dark colors and wires the save button, and dismiss unwires it. Saving and the
 * WeChat share both need carBean and a caller-supplied qrView; they fill and capture that view
 * through buildQrBitmap, then write or share the bitmap. When storage permission is missing, the
 * request is handed to storagePermissionCallback rather than made here.
 */
package com.vallaren.cloud.modules.family.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.DeviceType
import app.shape.ShapeDrawableFactory
import config.ThemeManager
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.StoragePermissionCallback
import com.vallaren.cloud.common.share.ShareCallback
import com.vallaren.cloud.common.share.ShareHelper2
import com.vallaren.cloud.common.share.ShareInfo
import com.vallaren.cloud.common.share.SharePlatform
import com.vallaren.cloud.databinding.FamilyInviteBindDialogBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.LoginStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.QrCodeUtils
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.view.ViewUtils
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.DensityUtils
import toast.ToastUtils

class FamilyInviteDialog(private val activity: Activity) : Dialog(
    activity,
    R.style.my_dialog
), View.OnClickListener {
    /**
     * Set by the caller; checkAndSave asks it to request storage permission when that permission
     * is missing.
     */
    var storagePermissionCallback: StoragePermissionCallback? = null
    /**
     * Reset to false on every show; set once checkAndSave finds permission granted.
     */
    private var storagePermitted: Boolean = false
    /**
     * Separate card view supplied by the caller; buildQrBitmap fills and captures it, and save and
     * share do nothing while it is null.
     */
    var qrView: View? = null
    /**
     * Set by bindCar; save and share return early until it is set.
     */
    private var carBean: CarManageBean? = null
    /**
     * Inflated with no parent; first touched in init, where it becomes the content view.
     */
    private val binding: FamilyInviteBindDialogBinding by lazy {
        FamilyInviteBindDialogBinding.inflate(LayoutInflater.from(context), null, false)
    }

    private val shareHelper: ShareHelper2 by lazy { ShareHelper2(activity) }
    /**
     * Path of the JPEG last written for a WeChat share.
     */
    private var imagePath: String = ""
    /**
     * Cleared in dismiss, which drops any pending callbacks or messages.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Read once on first use, so a theme change during this instance's life is not picked up.
     */
    private val isDarkMode: Boolean by lazy { ThemeManager.getInstance().isDark }
    /**
     * Side of the on-screen QR image in pixels, fixed in init.
     */
    private val qrSize: Int
    /**
     * Success gets its own toast; error and cancel share one message.
     */
    private val shareListener = object : ShareCallback {

        override fun onStart(platform: SharePlatform) {}

        override fun onSuccess(platform: SharePlatform) {
            ToastUtils.showToast(context.getString(R.string.B2_8_Text_01))
        }

        override fun onError(platform: SharePlatform, throwable: Throwable) {
            ToastUtils.showToast(context.getString(R.string.B2_8_Text_02))

        }

        override fun onCancel(platform: SharePlatform) {
            ToastUtils.showToast(context.getString(R.string.B2_8_Text_02))
        }
    }

    init {
        // The dialog is the screen width less 40 dp on each side.
        val width = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 40 * 2f)

        setContentView(binding.root, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The QR side is the dialog width less 50 dp on each side, but never below 180 dp. For
        // example, a 1080 px screen at 3x density gives an 840 px dialog; 840 - 300 = 540 px,
        // which equals the 540 px minimum, so 540 px is used.
        qrSize = binding.qrCodeIv.let {
            val minSize = DensityUtils.dpToPx(context, 180f)
            val size = width - DensityUtils.dpToPx(context, 50 * 2f)
            if (size <= minSize) minSize else size
        }
        // Makes the on-screen QR view square at that size; the cast expects it to sit in a
        // ConstraintLayout.
        binding.qrCodeIv.layoutParams = (binding.qrCodeIv.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.width = qrSize
            this.height = qrSize
        }
    }

    private fun showSaveFailedToast() {
        ToastUtils.showToast(activity.getString(R.string.E2_1_Text_02))
    }

    private fun saveQrCodeImage() {
        // Without a bound car or a card view, nothing is saved.
        val carManageBean = carBean ?: return
        val qrView = qrView ?: return

        val bitmap = buildQrBitmap(qrView, carManageBean)
        if (bitmap != null) {
            // Saves under the car's serial and the displayed car name, which is the custom name or
            // the SKU name as chosen in bindCar.
            ImageMediaUtils.saveBitmap(
                context,
                bitmap,
                carManageBean.sn,
                binding.carNameTv.text.toString()
            )
        }
        showSaveFailedToast()
    }

    /**
     * Fills the card view with the car's QR code and details and captures it as a bitmap.
     */
    private fun buildQrBitmap(carView: View, carManageBean: CarManageBean): Bitmap? {
        val productType = carManageBean.productType
        val sn = carManageBean.sn
        val isNctV1 = DeviceType.isNctV1(productType)
        val tipsStr: String
        val snKey: String
        val qrCodeBean: String
        // NctV1 and NctV3 products encode a product-specific link containing the serial, labelled
        // "ID", with tips text. All other products encode the bare serial, labelled "SN", and the
        // tips view keeps its text.
        when {
            isNctV1 -> {
                snKey = "ID"
                qrCodeBean = "https://vendor.example/nctv/$sn"
                tipsStr = context.resources.getString(R.string.Text_1181_L)
            }

            DeviceType.isNctV3(productType) -> {
                snKey = "ID"
                qrCodeBean = "https://vendor.example/nctv3/$sn"
                tipsStr = context.resources.getString(R.string.Text_1181_L)
            }

            else -> {
                snKey = "SN"
                qrCodeBean = sn
                tipsStr = ""
            }
        }
        // Returns null when QR generation fails, leaving the card unfilled.
        val bitmap = QrCodeUtils.createQrCode(qrCodeBean, 560, 30) ?: return null
        // Views are looked up in carView, not in this dialog's binding, so the card layout must
        // contain these ids.
        val nameTv = carView.findViewById<TextView>(R.id.nameTv)
        val ivQr = carView.findViewById<ImageView>(R.id.qrCodeIv)
        val carTypeTv = carView.findViewById<TextView>(R.id.carTypeValueTv)
        val carSnKeyTv = carView.findViewById<TextView>(R.id.carSnKeyTv)
        val carSnTv = carView.findViewById<TextView>(R.id.carSnValueTv)

        ivQr.setImageBitmap(bitmap)
        // The card shows the logged-in user's nickname, read at capture time.
        nameTv.text = LoginStore.getInstance().nickname
        carTypeTv.text = carManageBean.skuName
        carSnKeyTv.text = snKey
        carSnTv.text = sn
        if (!TextUtils.isEmpty(tipsStr)) carView.findViewById<TextView>(R.id.tipsTv).text = tipsStr
        return ScreenshotUtils.captureView(carView)
    }

    /**
     * Removes the save listener after dismissing; show sets it again.
     */
    override fun dismiss() {
        super.dismiss()
        handler.removeCallbacksAndMessages(null)
        binding.familySaveTv.setOnClickListener(null)
    }

    fun checkAndSave() {
        if (storagePermitted) {
            showSaveFailedToast()
            return
        }
        // When permission is missing, nothing is saved here; only the callback's request is made,
        // and with no callback the tap has no effect.
        if (ViewUtils.isStoragePermitted(context)) {
            storagePermitted = true
            saveQrCodeImage()
        } else {
            if (storagePermissionCallback != null) {
                storagePermissionCallback!!.toRequestStoragePermission()
            }
        }
    }

    fun bindCar(carBean: CarManageBean) {
        this.carBean = carBean
        val nickName = LoginStore.getInstance().nickname
        binding.titleTv.text = String.format(context.getString(R.string.Text_2417_L), nickName)

        // The on-screen QR encodes the bare serial even for NctV1 and NctV3 products, whose saved
        // card encodes a link.
        binding.qrCodeIv.setImageBitmap(
            QrCodeUtils.createQrCode(
                carBean.sn, qrSize,
                DensityUtils.dpToPx(context, 20f)
            )
        )
        // An empty custom name falls back to the SKU name.
        binding.carNameTv.text = if (TextUtils.isEmpty(carBean.name)) carBean.skuName else carBean.name
        binding.snTv.text = carBean.sn
    }

    /**
     * show registers this listener only on familySaveTv.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.familySaveTv -> {
                checkAndSave()
            }

            R.id.weChatTv -> {
                // Needs both a bound car and the card view; otherwise the tap is ignored without
                // feedback.
                val tempCarBean = carBean ?: return
                val tempQrView = qrView ?: return
                EventTracker.shareInviteDialog(tempCarBean.sn ?: "")
                val bitmap = buildQrBitmap(tempQrView, tempCarBean)
                // The file name falls back to the current time in milliseconds when the car has no
                // serial.
                val defaultName = carBean?.sn ?: System.currentTimeMillis().toString()
                imagePath = ImageMediaUtils.getPictureFilePath(defaultName)
                BitmapUtils.saveJpeg(bitmap, imagePath)
                val shareInfo = ShareInfo(SharePlatform.WEIXIN).apply {
                    shareUrl = imagePath
                }
                // Shares the written local file by path, so the JPEG is saved first.
                shareHelper.shareItemLocalImage(shareInfo,shareListener)
            }
        }
    }

    override fun show() {
        super.show()
        // Only dark mode is applied here; in light mode the layout's own background and colors
        // stay.
        if (isDarkMode) {
            val darkColor = AppInfo.getColor(context, R.color.color_303133)
            binding.root.background = ShapeDrawableFactory.createSolidDrawable(
                DensityUtils.dpToPxFloat(context, 14f), darkColor
            )
            val textColor = AppInfo.getColor(context, R.color.i_white)
            binding.titleTv.setTextColor(textColor)
            binding.carNameTv.setTextColor(textColor)
        }
        // Each showing starts with the flag cleared, so permission is checked again.
        storagePermitted = false
        binding.familySaveTv.setOnClickListener(this)
    }
}
