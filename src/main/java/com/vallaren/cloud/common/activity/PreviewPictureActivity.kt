/*
 * Shows one picture full screen, can save it to local storage, and can replace it with a cropped
 * photo from the camera or the album. The display settings live in private fields that saveState
 * and restoreState carry across recreation, and loadData uses them to choose which icons appear
 * and to load a size-limited copy of the image. Saving downloads the picture to a timestamped
 * path, passes it to ImageMediaUtils.saveImage and reports the outcome with a toast. Replacing
 * runs through PhotoPicker: showMoreView configures it, onActivityResult forwards results to it,
 * its listener returns the cropped path to the caller as the "data" extra, and onDestroy resets
 * it.
 */
package com.vallaren.cloud.common.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.common.clipImg.ClipImgState
import com.vallaren.cloud.common.clipImg.ImageUtils
import com.vallaren.cloud.common.clipImg.PhotoPicker
import com.vallaren.cloud.databinding.PreviewPictureActivityBinding
import com.vallaren.cloud.dialog.SelectItemDialog
import com.vallaren.cloud.manager.ImageManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.statistic.FirebaseHelper
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.image.ImageLoader
import com.vallaren.image.listener.DrawableListener
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.ThreadUtils
import album.MediaPicker
import toast.ToastUtils
import java.io.File

/**
 * 预览图片页面
 */
class PreviewPictureActivity : BaseRequestPermissionActivity(), View.OnClickListener {

    /**
     * Assigned in createContentView, so every member that touches views depends on that having run
     * first.
     */
    private lateinit var bindView: PreviewPictureActivityBinding
    private val tag = "PreviewPictureActivityTag"

    /**
     * Within this class only restoreState assigns it, and both loadData and doSave read it.
     */
    private var imageUrl = ""
    private var showEdit = false
    private var showSave = false
    private var needCrop = false
    private var waterMark = false
    /**
     * cropWidth and cropHeight are read back only when needCrop is true, so otherwise they stay 0
     * after recreation.
     */
    private var cropWidth = 0
    private var cropHeight = 0
    /**
     * Passed to the image loader as the error image in loadData.
     */
    private var errorImageRes = R.mipmap.image_error

    /**
     * Built with this activity at construction; pickAlbumImage uses it to get the chosen album
     * picture as a Uri.
     */
    private val imagePicker = MediaPicker(this, null)

    /**
     * 相册里拿出来的图片进行裁剪
     */
    private fun handleAlbumImage(uri: Uri) {
        // The resolved path decides the route: when it is readable the picture is clipped
        // directly, and when it is not, a local copy is clipped instead.
        val path = ImageUtils.getRealPath(this, uri)
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(tag, "handAlbumImage uri=${uri}")
            NiuLog.debug(tag, "handAlbumImage realPath=${path}")
        }
        // 检测是否是可以读取的路径
        if (ImageUtils.canAccessPath(applicationContext, path)) {
            // Records the original path for the clipper and clips straight from the given Uri.
            ClipImgState.imgPathOri = path
            PhotoPicker.getInstance(this).startClip(uri)
        } else {
            // Copies the image into local storage on a worker thread while the loading dialog
            // shows, then switches back to the UI thread to clip from a file Uri.
            showLoadingDialog()
            ThreadUtils.executeAsync{

                val path = ImageMediaUtils.copyImageToLocal(applicationContext, uri)
                NiuLog.debug(tag, "handAlbumImage path=${path}")
                ClipImgState.imgPathOri = path
                runOnUiThread {
                    dismissLoading()
                    // If the copy returns null, the dialog still closes but no clipping starts,
                    // and imgPathOri is left null.
                    if (path != null) {
                        PhotoPicker.getInstance(this@PreviewPictureActivity)
                            .startClip(Uri.fromFile(File(path)))
                    }
                }
            }
        }
    }

    /**
     * Downloads the shown picture to a new timestamped file, then registers it through
     * ImageMediaUtils.saveImage. The local imageUrl shadows the field, so the watermarked URL is
     * used only for this download.
     */
    private fun doSave() {
        NiuLog.debug(tag, "doSave waterMark=${waterMark}")
        val picName = ImageMediaUtils.getTimestampString()
        val savePath = ImageMediaUtils.getPictureFilePath(picName)
        val imageUrl = if (waterMark) {
            ImageMediaUtils.applyDefaultWatermark(imageUrl)
        } else {
            imageUrl
        }
        showLoadingDialog()
        ImageManager.downloadFile(this, ImageManager.DownloadBuilder()
            .setUrl(imageUrl)
            .setSavePath(savePath)
            .setSuccessInBackground(true)
            .setCallback(object : ImageManager.DownloadCallback {
                override fun onSuccess(filePath: String, url: String) {
                    NiuLog.debug(tag, "doSave onSuccess")
                    // Nothing runs once the activity is closing, so no dialog or toast change
                    // reaches a finishing screen.
                    if (isFinishing) return
                    var result = false
                    try {
                        // Any exception from saveImage is logged and becomes the failure toast
                        // instead of a crash.
                        ImageMediaUtils.saveImage(applicationContext, savePath, picName)
                        result = true
                    } catch (e: Exception) {
                        NiuLog.printStackTrace(e)
                    }
                    // The outcome is posted with runOnUiThread, so the dialog is dismissed and the
                    // toast shown on the main thread.
                    runOnUiThread {
                        onProcessSaveFinished(result)
                    }
                }

                override fun onError2() {
                    if (isFinishing) return
                    onProcessSaveFinished(false)
                }
            }))
    }

    /**
     * Both save outcomes end here. It closes the loading dialog opened in doSave and shows either
     * the success toast or the error toast.
     */
    private fun onProcessSaveFinished(result: Boolean) {
        dismissLoading()
        if (result) {
            ToastUtils.showSuccess(R.string.E_362_L)
        } else {
            ToastUtils.showError(R.string.E_163_L)
        }
    }

    /**
     * Reads back the keys that saveState writes. The crop sizes are read only when needCrop is
     * true, even though saveState always writes them.
     */
    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        imageUrl = savedInstanceState.getString("imgUrl", "")
        showEdit = savedInstanceState.getBoolean("showEdit", false)
        showSave = savedInstanceState.getBoolean("showSave", false)
        needCrop = savedInstanceState.getBoolean("needCrop", false)
        waterMark = savedInstanceState.getBoolean("waterMark", false)
        if (needCrop) {
            cropWidth = savedInstanceState.getInt("cropWidth", 0)
            cropHeight = savedInstanceState.getInt("cropHeight", 0)
        }
    }

    /**
     * Registers this activity on the more, save and picture views; unbindListeners clears the same
     * three.
     */
    override fun bindListeners() {
        super.bindListeners()
        bindView.rightMoreIcon.setOnClickListener(this)
        bindView.saveIcon.setOnClickListener(this)
        bindView.photoView.setOnClickListener(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        bindView.rightMoreIcon.setOnClickListener(null)
        bindView.saveIcon.setOnClickListener(null)
        bindView.photoView.setOnClickListener(null)
    }

    override fun createContentView(): View? {
        bindView = PreviewPictureActivityBinding.inflate(layoutInflater)
        return bindView.root
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        outState.putString("imgUrl", imageUrl)
        outState.putBoolean("showEdit", showEdit)
        outState.putBoolean("showSave", showSave)
        outState.putBoolean("needCrop", needCrop)
        outState.putBoolean("waterMark", waterMark)
        outState.putInt("cropWidth", cropWidth)
        outState.putInt("cropHeight", cropHeight)
    }

    /**
     * Forwarding here lets camera and clip results reach the PhotoPicker listener set in
     * showMoreView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PhotoPicker.getInstance(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The more icon opens the replace dialog. The save icon saves at once when isLocationEnabled
     * is true and otherwise asks for permission. Tapping the picture closes the page.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rightMoreIv -> showMoreView()
            R.id.saveIv -> {
                if (isLocationEnabled()) {
                    doSave()
                } else {
                    showPermissionRequest(createMediaImageParams())
                }
            }
            R.id.photoView -> finish()
        }
    }

    /**
     * Resets the PhotoPicker obtained through getInstance once the page is destroyed, pairing with
     * the setup in showMoreView.
     */
    override fun onDestroy() {
        super.onDestroy()
        PhotoPicker.getInstance(this).reset()
    }

    /**
     * Hides the icons the caller did not ask for and shows the loading view before the load
     * starts. Image URLs go through limitImageWidthHeight with the screen width and display
     * height, for example a 1080 by 2340 limit on such a screen. Any other string is loaded as
     * given.
     */
    override fun loadData() {
        super.loadData()
        bindView.photoView.setScaleEnable(true)
        if (!showSave) {
            AppInfo.setVisibility(bindView.saveIcon, View.GONE)
        }
        if (!showEdit) {
            AppInfo.setVisibility(bindView.rightMoreIcon, View.GONE)
        }
        AppInfo.setVisibility(bindView.loadingView, View.VISIBLE)
        val pictureUrl = if (ImageMediaUtils.isImageUrl(imageUrl)) {
            ImageMediaUtils.limitImageWidthHeight(
                imageUrl,
                DensityUtil.getScreenWidth(applicationContext),
                DensityUtil.getDisplayHeight(applicationContext)
            )
        } else {
            imageUrl
        }
        ImageLoader.getInstance().loadWithListener(
            this, pictureUrl, bindView.photoView,
            0, errorImageRes, object : DrawableListener {
                override fun onDrawableReady(drawable: Drawable) {
                    if (isFinishing) return
                    bindView.photoView.setAdjustViewBounds(true)
                    // The save icon appears only after a successful load and only when showSave is
                    // set.
                    if (showSave) {
                        AppInfo.setVisibility(bindView.saveIcon, View.VISIBLE)
                    }
                    AppInfo.setVisibility(bindView.loadingView, View.GONE)
                }

                override fun onLoadFailed(ex: Exception?) {
                    if (isFinishing) return
                    // On failure the save icon is hidden whatever showSave says, so a picture that
                    // never loaded cannot be saved.
                    AppInfo.setVisibility(bindView.loadingView, View.GONE)
                    AppInfo.setVisibility(bindView.saveIcon, View.GONE)
                }
            })
    }

    /**
     * Request code 2 opens the camera through PhotoPicker and code 4 runs doSave. showMoreView
     * also calls this directly with 2 when camera permission is already held.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        when (requestCode) {
            2 -> PhotoPicker.getInstance(this).openCamera()
            4 -> doSave()
        }
    }

    /**
     * Configures PhotoPicker for clipping with type 2, ratio 1f and result zoom off, with the
     * clipped path routed to onProcessFinish. It then offers two choices: item "1" takes a photo
     * and item "2" picks one from the album.
     */
    private fun showMoreView() {
        // 拍照剪切图片
        PhotoPicker.getInstance(this)
            .setClipEnabled(true)
            .setClipType(2)
            .setClipRatio(1f)
            .setResultZoomEnabled(false)
            .setOnImageSelectedListener { path -> onProcessFinish(path) }

        val itemArray = ArrayList<SelectItemDialog.Item>(2)
        itemArray.add(SelectItemDialog.Item("1", resources.getString(R.string.E1_4_Title_02_38)))
        itemArray.add(SelectItemDialog.Item("2", resources.getString(R.string.A_3_C_22)))
        SelectItemDialog(this,
            resources.getString(R.string.E1_4_Title_01_40),
            itemArray,
            object : SelectItemDialog.ItemClickListener {
                override fun onItemSelected(extra: Any) {
                    when (extra) {
                        "1" -> {
                            // 拍张图片
                            if (DeviceUtils.hasCameraPermission(applicationContext)) {
                                // Camera permission is already held, so the grant handler is
                                // reused directly with code 2.
                                onPermissionGranted(2)
                            } else {
                                showPermissionRequest(createDefaultBluetoothParams())
                            }
                        }
                        "2" -> {
                            // 从相册选择
                            pickAlbumImage()
                        }
                    }
                }
            }).show()
    }

    /**
     * A null Uri is ignored, so nothing happens and the page stays as it is.
     */
    private fun pickAlbumImage() {
        imagePicker.pickImage { uri ->
            if (uri != null) {
                handleAlbumImage(uri)
            }
        }
    }

    /**
     * Requires a non-null path; the !! throws on null before any result is set.
     */
    private fun onProcessFinish(path: String?) {
        NiuLog.debug(tag, "onProcessFinish.path---" + path)
        returnResult(path!!)
    }

    /**
     * Passes the clipped image path back to the caller as the "data" extra with RESULT_OK and
     * closes the page.
     */
    private fun returnResult(path: String) {
        val ret = Intent()
        ret.putExtra("data", path)
        setResult(Activity.RESULT_OK, ret)
        finish()
    }

    /**
     * Any exception from launching an activity for a result becomes a warning toast and a recorded
     * Firebase exception instead of a crash.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            ToastUtils.showWarning(R.string.E1_2_Text_02)
            FirebaseHelper.recordException(e)
        }
    }
}
