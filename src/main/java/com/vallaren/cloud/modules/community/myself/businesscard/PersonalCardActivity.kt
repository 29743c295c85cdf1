/*
 * Shows the signed-in user's business card, filled from UserStore data (avatar, nickname,
 * signature) plus a QR code built from qrCodeUrl, and lets the user share it. Three seconds after
 * creation, the measured card container is drawn into a bitmap and placed in a separately inflated
 * layout. Both views go to PicGenerator, whose callback opens the share dialog. The share dialog's
 * save-to-album channel decodes the cached QR file at qrFilePath. If storage permission is
 * missing, it is requested and the save finishes in onPermissionGranted.
 */
package com.vallaren.cloud.modules.community.myself.businesscard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.share.ShareChannel
import com.vallaren.cloud.common.share.ShareContent
import com.vallaren.cloud.common.share.ShareHelper
import com.vallaren.cloud.databinding.ZoneMainPersonalCardActivityBinding
import com.vallaren.cloud.launch.ActivityUtils
import com.vallaren.cloud.manager.ImageUrlUtils
import com.vallaren.cloud.modules.community.myself.bean.Identity
import com.vallaren.cloud.modules.community.myself.businesscard.pic.PicGenerator
import com.vallaren.cloud.modules.community.myself.businesscard.pic.PicTask
import com.vallaren.cloud.statistic.StatisticTracker
import com.vallaren.cloud.statistic.StatisticsPage
import com.vallaren.cloud.store.UserStore
import com.vallaren.cloud.utils.QrCodeUtils
import com.vallaren.widget.util.loadImage
import com.vallaren.widget.util.loadImageWithPlaceholder
import com.vallaren.widget.util.onClick
import toast.ToastUtils
import config.AppConfig2
import java.io.File
import java.util.ArrayList

/**
 * Des:我的-名片
 */
class PersonalCardActivity : BaseMVVMActivity<ZoneMainPersonalCardActivityBinding, PersonalInfoViewModel>(), PicGenerator.GenerateCallback,StatisticsPage {

    //保存qr码的文件地址路径
    private val qrFilePath = AppConfig2.cachePath + "/" + UserStore.getInstance().getUserId() + "qr.jpg"
    /**
     * Assigned only inside generatePicture once the card has a size; onGenerateFinished recycles
     * it, so that callback depends on generatePicture having run first.
     */
    private lateinit var picBitmap: Bitmap
    /**
     * Default QR content, replaced by the "QRCODE" intent extra when present.
     */
    private var qrCodeUrl:String = "https://www.vendor.example"

    /**
     * One helper per activity, so isShareDialogShow can see a dialog opened from the title bar,
     * the QR click or the generation callback.
     */
    private val shareHelper by lazy {
        ShareHelper()
    }

    fun setupPageViews() {
        // Missing extras or a missing key keep the default value.
        qrCodeUrl = intent.extras?.getString("QRCODE") ?: qrCodeUrl
        getBinding().titleBar.run {
            leftView.setImageResource(R.mipmap.ic_back_gary) //返回键
            titleTextView?.setTextColor(resources.getColor(R.color.black)) //标题黑色字体
            rightImageView?.onClick { showCardShareDialog() }
        }
        getBinding().imagePhoto.run {
            //加载头像
            loadImageWithPlaceholder(ImageUrlUtils.getSizedUrl(UserStore.getInstance().getAvatar(), getBinding().imagePhoto.layoutParams.width), R.mipmap.ic_default_avatar)
        }
        //名字
        var nickName = UserStore.getInstance().getNickName()
        if (nickName.isEmpty()) {
            // An empty nickname falls back to a string resource, so the length check below
            // measures that fallback text.
            nickName = resources.getString(R.string.B26_Title_02_36)
        }
        getBinding().tvNickname.setText(nickName)
        // Names longer than 10 characters shrink to 16sp; an 11-character name shrinks, a
        // 10-character one keeps the layout size.
        if (nickName.length > 10) {
            getBinding().tvNickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        val businessCard = UserStore.getInstance().getSignature()
        // With no signature, tagLayout is pinned to the top and bottom of clInfo and to the right
        // of the nickname, which centres the tags vertically beside the name.
        if (TextUtils.isEmpty(businessCard)) {
            //重新定义约束
            val constraintSet = ConstraintSet()
            // Cloning copies the current constraints, so only the three connections below change.
            constraintSet.clone(getBinding().clInfo)
            constraintSet.connect(getBinding().tagLayout.getId(), ConstraintSet.TOP, getBinding().clInfo.getId(), ConstraintSet.TOP)
            constraintSet.connect(getBinding().tagLayout.getId(), ConstraintSet.LEFT, getBinding().tvNickname.getId(), ConstraintSet.RIGHT)
            constraintSet.connect(getBinding().tagLayout.getId(), ConstraintSet.BOTTOM, getBinding().clInfo.getId(), ConstraintSet.BOTTOM)
            constraintSet.applyTo(getBinding().clInfo)
        } else {
            getBinding().tvSignature.visibility = View.VISIBLE
            getBinding().tvSignature.text=businessCard
            // Signatures over 20 characters drop to 10sp.
            if (businessCard.length > 20) {
                getBinding().tvSignature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            }
        }
        // The QR encodes qrCodeUrl, so the extra must be read at the top of this method first.
        getBinding().ivQrCode.setImageBitmap(createQrCode())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupPageViews()
        initPlaceholder()
        Z1Delay()
        getBinding().ivQrCode.onClick {
            showCardShareDialog()
        }
    }

    //3秒后生成名片图片
    private fun Z1Delay() {
        // The delay gives layout time to measure clCard, since generatePicture does nothing while
        // either dimension is zero.
        getBinding().root.postDelayed({ generateDelayed() }, 3000)
    }

    override fun createViewBinding(): ZoneMainPersonalCardActivityBinding {
        return ZoneMainPersonalCardActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<PersonalInfoViewModel> {
        return PersonalInfoViewModel::class.java
    }

    override fun initLifecycle() {
        setFlingBack()
        super.initLifecycle()
        setFlingDestroy()
        setEventHandler(false)
    }

    private fun generatePicture() {
        val viewWidth: Int = getBinding().clCard.getMeasuredWidth()
        val viewHeight: Int = getBinding().clCard.getMeasuredHeight()
        // An unmeasured card yields no picture, no callback and no dialog.
        if (viewWidth != 0 && viewHeight != 0) {
            val content = LinearLayout(this)
            val generateView = LayoutInflater.from(this).inflate(R.layout.zone_main_personal_qr_layout, content, false)
            val ivContent = generateView.findViewById<ImageView>(R.id.iv_content)
            // UNSPECIFIED lets the off-screen layout take its natural size, and layout then gives
            // it bounds so it can be drawn without being attached.
            generateView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            generateView.layout(0, 0, generateView.measuredWidth, generateView.measuredHeight)
            // The bitmap matches the card exactly; ARGB_8888 takes 4 bytes per pixel, so a
            // 1000x1500 card needs about 6 MB.
            picBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(picBitmap)
            getBinding().clCard.draw(canvas)
            ivContent.setImageBitmap(picBitmap)
            val viewGroup = getWindow().decorView as ViewGroup
            // The window's decor view is passed as the original view, together with the layout
            // holding the card image.
            val picTask = PicTask(viewGroup, generateView) //原始view，生成图片view
            PicGenerator.getInstance().generate(picTask, this)
        }
    }

    //将屏幕密度分辨率dp转为px
    private fun dpToPx(dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel: 277dp at density 2.75 gives 761.75 + 0.5 =
        // 762.25, so 762.
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun createQrCode(): Bitmap? {
        return QrCodeUtils.createQrCode(qrCodeUrl, dpToPx(277f), 0)
    }

    private fun initPlaceholder() {
    }

    /**
     * Only tags whose icon URL passes isValidUrl are added; the text label is hidden, so each tag
     * shows an icon sized to the icon view's height.
     */
    private fun addTags(tagList: ArrayList<Identity>) {
        for (identity in tagList) {
            if (ImageUrlUtils.isValidUrl(identity.icon_image)) {
                val tagLayout = LayoutInflater.from(this).inflate(R.layout.zone_main_tag_item, null, false)
                val ivTag = tagLayout.findViewById<ImageView>(R.id.tagIv)
                val tvTag = tagLayout.findViewById<TextView>(R.id.tagNameTv)
                tvTag.visibility = View.GONE
                ivTag.loadImage(ImageUrlUtils.getSizedUrl(identity.icon_image, ivTag.layoutParams.height))
                getBinding().tagLayout.addView(tagLayout)
            }
        }
    }

    private fun showCardShareDialog() {
        // Stops a late generation callback from opening a dialog on a dead activity, and stops a
        // second dialog while one is open.
        if (ActivityUtils.isFinishingOrDestroyed(this)) return
        if (shareHelper.isShareDialogShow()) return
        val shareTitle = resources.getString(R.string.Text_1941_L)
        val qrFilePath=qrFilePath
        // The same title fills all three text fields; the image is the cached QR file path.
        val shareContent = ShareContent(shareTitle, shareTitle, shareTitle, qrFilePath)
        StatisticTracker.tracker.trackPersonalCardShare()
        shareHelper.showShareDialog(this, "PersonalShare", shareContent) { channelID, isSuccessful, errorCode ->
            if (channelID == ShareChannel.SAVE_ALBUM) {
                if (hasStoragePermission()) {
                    saveQrToAlbum()
                    ToastUtils.show(R.string.E_362_L)
                } else {
                    // After a grant, onPermissionGranted performs the save and shows the toast.
                    requestStoragePermission(getStoragePermissions())
                }
            }
        }
    }

    private fun loadQrBitmap (): Bitmap? {
        // A missing file returns null, so saveQrToAlbum writes nothing, while both callers still
        // show the toast.
        return if (File(qrFilePath).exists()) {
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            BitmapFactory.decodeFile(qrFilePath, options)
        } else {
            null
        }
    }

    private fun saveQrToAlbum() {
        val bitmap=loadQrBitmap()
        if (bitmap != null) {
            ImageUrlUtils.saveBitmapToAlbum(this, bitmap, UserStore.getInstance().getUserId() + "QR")
            // The bitmap is decoded fresh for each save, so it is freed right after writing.
            bitmap.recycle()
        }
    }

    override fun onGenerateFinished(error: Throwable?, mergePic: Bitmap?) {
        // On error nothing happens; on success the dialog opens and both bitmaps are recycled,
        // including the one shown in ivContent.
        if (error == null) {
            showCardShareDialog()
            mergePic?.recycle()
            picBitmap.recycle()
        }
    }

    private fun generateDelayed() {
        // The delayed post can fire after finish() has been called, and this check skips
        // generation in that case.
        if (isFinishing) {
            return
        }
        generatePicture()
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        // Runs for any requestCode, so every grant triggers a save and a toast.
        saveQrToAlbum()
        ToastUtils.show(R.string.E_362_L)
    }
}
