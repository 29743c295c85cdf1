/*
 * Shows a device's current wallpaper skin and a list of preset skins, and lets the user make a
 * custom wallpaper from an album photo. A photo is clipped, scaled to the skin size, uploaded, and
 * then opened in the detail page together with the uploaded URL. Picking a preset also opens the
 * detail page. The two skin sizes from the view model drive three things the same way: whether the
 * add button shows, the clip ratio, and the output pixel size. Detail page results come back under
 * request code 10, are kept as a pending skin, and are handed to the caller when the user leaves
 * with back.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.os.Bundle
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.common.clipImg.ClipImgState
import com.vallaren.cloud.common.clipImg.ImageUtils
import com.vallaren.cloud.common.clipImg.PhotoPicker
import com.vallaren.cloud.databinding.CarLinkSettingPersonalizedWallpaperActivityBinding
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.modules.carmanager.bean.SkinItem
import com.vallaren.cloud.modules.carmanager.bean.SkinPersonalityBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingPersonalizedWallpaperViewModel
import com.vallaren.cloud.modules.carmanager.view.DbSkinView
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.ThreadUtils
import api.ApiResult
import album.MediaPicker
import toast.ToastUtils
import java.io.File

class CarLinkSettingPersonalizedWallpaperActivity :
    BaseMVVMActivity<CarLinkSettingPersonalizedWallpaperActivityBinding, CarLinkSettingPersonalizedWallpaperViewModel>(),
    View.OnClickListener {
    /**
     * Device identifier taken from the launch intent; when it is empty the page shows a toast and
     * finishes before any setup.
     */
    private var sn = ""
    /**
     * Colour list from the last response, forwarded as backGroundColors only for detail pages
     * opened from an uploaded photo.
     */
    private var skinColorList: List<SkinPersonalityBean.SkinColorInfo>? = null
    /**
     * Becomes true only in onEnableTheme; it is read later by the header view, the list adapter
     * and showSelectedSkin.
     */
    private var darkTheme = false
    /**
     * Built on first access, so it captures the view model sizes and selectedSkin's big-skin flag
     * as they are at that moment and never re-reads them.
     */
    private val imageClipper by lazy { createImageClipper() }
    private val albumPicker = MediaPicker(this, null)
    
    // 记录最近的皮肤包
    private var selectedSkin: SkinItem? = null
    /**
     * Set only from a successful detail page result; while non-null, leaving with back returns its
     * two URLs to the caller.
     */
    private var pendingSkin: SkinItem? = null

    override fun readIntentData(savedInstanceState: Bundle?) {
        sn = intent.getStringExtra("sn") ?: ""
        if (sn.isEmpty()) {
            ToastUtils.show(R.string.E1_2_Text_03)
            finish()
            return
        }
        // The empty-sn check runs before super, so a page that is about to finish skips all base
        // setup.
        super.readIntentData(savedInstanceState)
        initData()
        setStatusBarTheme(darkTheme)
        binding.myWallpaperImage.applyTheme(darkTheme)

        //处理Drawable大小
        val drawableSize = DensityUtil.dpToPx(this, 18f)
        val drawableLeft = CommonUtils.getDrawable(this, R.drawable.ic_sign_of_plus)
        // setCompoundDrawables uses the drawable's own bounds, so the 18dp bounds must be set
        // first or the icon would not get the intended size.
        drawableLeft?.setBounds(0, 0, drawableSize, drawableSize)
        binding.myWallpaperAddTv.setCompoundDrawables(drawableLeft, null, null, null)
    }

    override fun getViewModelClass() = CarLinkSettingPersonalizedWallpaperViewModel::class.java

    override fun getTitleText() = resources.getString(R.string.Text_3277_L)

    override fun loadInitialData() {
        super.loadInitialData()
        loadSkinPersonality()
    }

    private fun loadSkinPersonality() {
        viewModel.fetchSkinPersonality(sn, object : ValueCallback2<SkinPersonalityBean> {
            override fun accept(t: SkinPersonalityBean) {
                // The response can arrive after the page started closing; views are not touched
                // then.
                if (isFinishing) return
                // 根据接口返回的大图标识和皮肤包尺寸判断是否显示添加按钮
                val bigSkinSize = viewModel.bigSkinSize
                val skinSize = viewModel.skinSize
                
                // The button shows when big skins are supported with a positive big size, or when
                // the regular size is positive; e.g. flag false and regular size 0x0 hides it,
                // while flag true with big size 1920x720 shows it even if the regular size is 0x0.
                val showAddButton = (t.isSupPriBigSkin && bigSkinSize.width > 0 && bigSkinSize.height > 0) || 
                                   (skinSize.width > 0 && skinSize.height > 0)
                
                binding.myWallpaperAddTv.visibility = if (showAddButton) View.VISIBLE else View.GONE
                
                if (showAddButton) {
                    // 设置底部间距为8dp
                    val layoutParams = binding.myWallpaperImage.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.bottomMargin = DensityUtil.dpToPx(applicationContext, 8f)
                    binding.myWallpaperImage.layoutParams = layoutParams
                }
                
                // applySkinState must run first, because it stores selectedSkin with the support
                // flags that showSelectedSkin and the list clicks rely on.
                applySkinState(t)
                showSelectedSkin(t.selectSkin)
                setupSkinList(t)
            }
        })
    }

    override fun bindEvents() {
        super.bindEvents()
        binding.myWallpaperAddTv.setOnClickListener(this)
    }

    override fun unbindEvents() {
        super.unbindEvents()
        binding.myWallpaperAddTv.setOnClickListener(null)
    }

    override fun onBackButtonClick(view: View?) {
        // Sends the toolbar back button through the back dispatcher, so both back paths end the
        // page the same way.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun handleBackKey(): Boolean {
        // With no pending skin no result is set here, and the caller gets whatever the base class
        // sets.
        pendingSkin?.let {
            setResult(RESULT_OK)
            val data = Intent().apply {
                putExtra("backGroundSkin", it.backGroundSkin)
                putExtra("backGroundMaps", it.backGroundMaps)
            }
            setResult(RESULT_OK, data)
        }
        return super.handleBackKey()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10: request code used when opening the wallpaper detail page
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // 从详情页返回的数据
                val backGroundSkin = data.getStringExtra("backGroundSkin")
                val backGroundMaps = data.getStringExtra("backGroundMaps")
                // An ID of 0 is treated as "not returned" by the checks below.
                val backGroundSkinId = data.getIntExtra("backGroundSkinId", 0)
                val backGroundMapId = data.getIntExtra("backGroundMapId", 0)
                
                // 记录返回的皮肤包信息
                setPendingSkin(backGroundSkin, backGroundMaps)
                
                // 重置当前显示的皮肤包
                binding.myWallpaperImage.resetSkin()
                // 显示临时选中的皮肤包
                showSelectedSkin(pendingSkin)
                
                // 更新selectedSkin中的ID，以便在启动详情页时传递正确的皮肤包
                selectedSkin?.let { skin ->
                    if (!TextUtils.isEmpty(backGroundSkin) && backGroundSkinId != 0) {
                        skin.backGroundSkin = backGroundSkin
                        skin.backGroundSkinId = backGroundSkinId
                    }
                    if (!TextUtils.isEmpty(backGroundMaps) && backGroundMapId != 0) {
                        skin.backGroundMaps = backGroundMaps
                        skin.backGroundMapId = backGroundMapId
                    }
                }
            }
        } else {
            // Any other request code belongs to the clip flow started from openAlbum, so it goes
            // to the clipper.
            imageClipper.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        // On tablets the add button does nothing.
        if (v != null && !CommonUtils.isTablet()) {
            when (v.id) {
                R.id.myWallpaperAddTv -> openAlbum()
            }
        }
    }

    override fun onEnableTheme() {
        super.onEnableTheme()
        darkTheme = true
        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        val textColor = CommonUtils.getColor(this, R.color.i_white)

        binding.rootLayout.setBackgroundColor(bgColor)
        binding.myWallpaperLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.myWallpaperLabel.setTextColor(textColor)
        binding.myWallpaperImage.setBackgroundColor(bgColor)
        binding.personalizedWallpapersRv.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    override fun createViewBinding(): CarLinkSettingPersonalizedWallpaperActivityBinding {
        return CarLinkSettingPersonalizedWallpaperActivityBinding.inflate(layoutInflater)
    }

    /**
     * darkTheme is fixed when the adapter is built; in light mode the name keeps the colour from
     * the layout.
     */
    private class SkinAdapter(
        val darkTheme: Boolean
    ) : BaseQuickAdapter<SkinItem, BaseViewHolder>(R.layout.car_link_setting_db_skin_item_view) {

        override fun convert(holder: BaseViewHolder, item: SkinItem) {
            if (darkTheme) {
                holder.setTextColor(
                    R.id.dbSkinName,
                    ColorUtils.getColor(R.color.i_white)
                )
            }
            holder.setText(R.id.dbSkinName, item.skinName)
            holder.getView<DbSkinView>(R.id.dbSkinView).setSkin(item)
        }
    }

    private fun createImageClipper(): PhotoPicker {
        val bigSkinSize = viewModel.bigSkinSize
        val skinSize = viewModel.skinSize
        
        // The big size wins only when the selected skin supports it and both sides are positive;
        // otherwise the regular size is used, and 1 to 1 is the last fallback.
        val (width, height) = when {
            selectedSkin?.isSupPriBigSkin == true && bigSkinSize.width > 0 && bigSkinSize.height > 0 -> {
                bigSkinSize.width to bigSkinSize.height
            }
            skinSize.width > 0 && skinSize.height > 0 -> {
                skinSize.width to skinSize.height
            }
            else -> 1 to 1
        }
        
        return PhotoPicker.getInstance(this)
            .setClipEnabled(true)
            .setClipType(2)
            .setClipRatio(height.toFloat() / width)
            .setResultZoomEnabled(false)
            .setOnImageSelectedListener { path ->
                val scaledPath = scaleBitmap(path!!, width, height)
                uploadToOss(scaledPath)
            }
    }


    /**
     * Overwrites the file at path with a JPEG of exactly the target size. If the file cannot be
     * decoded it is left unchanged, and the same path is still returned.
     */
    private fun scaleBitmap(path: String, targetWidth: Int, targetHeight: Int): String {
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap != null) {
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
            BitmapUtils.saveJpeg(scaledBitmap, path)
        }
        return path
    }

    private fun openAlbum() {
        albumPicker.pickImage { uri ->
            uri?.let {
                // The picked URI is turned into a file path so access to it can be checked before
                // clipping.
                val path = ImageUtils.getRealPath(this@CarLinkSettingPersonalizedWallpaperActivity, it)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(pageLogTag, "selectPicFromAlbum uri=$uri")
                    NiuLog.debug(pageLogTag, "selectPicFromAlbum realPath=$path")
                }
                //如果无法直接访问，那么先复制到本地再进行读取.
                if (!ImageUtils.canAccessPath(applicationContext, path)) {
                    showLoadingDialog()
                    ThreadUtils.executeAsync {
                        val loacalPath = ImageMediaUtils.copyImageToLocal(applicationContext, it)
                        // ClipImgState.path holds the file being clipped, set on both branches
                        // before startClip.
                        ClipImgState.path = loacalPath
                        runOnUiThread {
                            dismissLoading()
                            if (loacalPath != null) {
                                imageClipper.startClip(Uri.fromFile(File(loacalPath)))
                            }
                        }
                    }
                } else {
                    ClipImgState.path = path
                    imageClipper.startClip(it)
                }
            }
        }
    }

    /**
     * Copies the response-level support flags onto the selected skin, so later size choices read
     * them from selectedSkin; with no selectSkin, selectedSkin keeps its earlier value.
     */
    private fun applySkinState(bean: SkinPersonalityBean) {
        skinColorList = bean.skinColorList
        bean.selectSkin?.apply {
            selectedSkin = this
            isSupPriBigSkin = bean.isSupPriBigSkin
            isSupPriOverlaySkin = bean.isSupPriOverlaySkin
        }
    }

    private fun setupSkinList(bean: SkinPersonalityBean) {
        val skinList = bean.skinList
        // With a null or empty list the RecyclerView gets no layout manager or adapter.
        if (!skinList.isNullOrEmpty()) {
            binding.personalizedWallpapersRv.run {
                layoutManager = LinearLayoutManager(this@CarLinkSettingPersonalizedWallpaperActivity)
                adapter = SkinAdapter(darkTheme).also {
                    it.setList(bean.toSkinItems())
                    it.setOnItemClickListener { _, _, pos ->
                        val skinListItem = skinList[pos]
                        val bigSkinSize = viewModel.bigSkinSize
                        val skinSize = viewModel.skinSize
                        
                        val useBigSize = selectedSkin?.isSupPriBigSkin == true && 
                                        bigSkinSize.width > 0 && 
                                        bigSkinSize.height > 0
                        
                        // The rate always comes from the regular size, even when the big size is
                        // sent; e.g. 1280x480 gives 2.667, and a missing size gives 0.
                        skinListItem.bgPicSizeRate = if (skinSize.width > 0 && skinSize.height > 0) {
                            skinSize.width.toFloat() / skinSize.height
                        } else {
                            0f
                        }
                        skinListItem.bgPicWidth = if (useBigSize) bigSkinSize.width else skinSize.width
                        skinListItem.bgPicHeight = if (useBigSize) bigSkinSize.height else skinSize.height
                        
                        // Presets start the detail page with empty URL strings; only the
                        // uploaded-photo path passes URLs.
                        CarLinkSettingPersonalizedWallpaperDetailActivity.start(
                            this@CarLinkSettingPersonalizedWallpaperActivity,
                            sn,
                            skinListItem,
                            selectedSkin ?: bean.selectSkin,
                            "",
                            "",
                            10
                        )
                    }
                }
            }
        }
    }



    /**
     * Turns each list entry into a display item holding its name, its first skin URL, and one map
     * URL.
     */
    private fun SkinPersonalityBean.toSkinItems(): List<SkinItem> {
        val skinList = this.skinList
        return skinList!!.map {
            SkinItem().apply {
                skinName = it.skinName
                val skins = it.backGroundSkin
                if (!skins.isNullOrEmpty()) {
                    backGroundSkin = skins[0]?.url ?: ""
                }

                // Entries with ID 0 first filter their map URLs through backMapIndex, then take
                // the first one kept; other entries take their first map URL directly.
                if (it.id == 0) {
                    val maps = it.backGroundMaps?.map { map -> map.url }?.toTypedArray()
                    val pickedMaps = pickUrlsByIndex(maps, it.backMapIndex)
                    if (!pickedMaps.isNullOrEmpty()) {
                        backGroundMaps = pickedMaps[0]
                    }
                } else {
                    val maps = it.backGroundMaps
                    if (!maps.isNullOrEmpty()) {
                        backGroundMaps = maps[0]?.url ?: ""
                    }
                }
            }
        }
    }

    private fun pickUrlsByIndex(
        urls: Array<String>?,
        index: List<List<Int>>?
    ): Array<String>? {
        // Only the first inner index list counts, and out-of-range indexes are skipped; e.g. urls
        // [a,b,c] with [[2,5,0],[1]] gives [c,a]. A null or empty index returns all URLs, and a
        // null urls array returns null.
        if (urls == null) return null
        if (!index.isNullOrEmpty()) {
            val indexes = index.first()
            val res = ArrayList<String>(indexes.size)
            for (i in indexes) {
                if (i >= 0 && i < urls.size) {
                    res.add(urls[i])
                }
            }
            return res.toTypedArray()
        }
        return urls
    }

    private fun showSelectedSkin(item: SkinItem?) {
        // Without a skin URL the header shows the plain themed placeholder instead.
        if (item != null && !TextUtils.isEmpty(item.backGroundSkin)) {
            binding.myWallpaperImage.setSkin(item)
        } else {
            binding.myWallpaperImage.applyTheme(darkTheme)
        }
    }

    /**
     * Called after upload with the local scaled file path as bgUrl and the uploaded URL as mapUrl;
     * nothing happens when bgUrl is null or empty.
     */
    private fun openDetailWithUrls(bgUrl: String?, mapUrl: String?) {
        if (!bgUrl.isNullOrEmpty()) {
            val skinListItem = SkinPersonalityBean.SkinListItem().apply {
                skinName = getString(R.string.Text_2683_L)
                backGroundColors = skinColorList
                val bigSkinSize = viewModel.bigSkinSize
                val skinSize = viewModel.skinSize
                
                val useBigSize = selectedSkin?.isSupPriBigSkin == true && 
                                bigSkinSize.width > 0 && 
                                bigSkinSize.height > 0
                
                // Same size rules as a preset click, so the detail page gets the same dimensions
                // whichever way it is opened.
                bgPicSizeRate = if (skinSize.width > 0 && skinSize.height > 0) {
                    skinSize.width.toFloat() / skinSize.height
                } else {
                    0f
                }
                bgPicWidth = if (useBigSize) bigSkinSize.width else skinSize.width
                bgPicHeight = if (useBigSize) bigSkinSize.height else skinSize.height
            }
            CarLinkSettingPersonalizedWallpaperDetailActivity.start(
                this@CarLinkSettingPersonalizedWallpaperActivity,
                sn,
                skinListItem,
                selectedSkin,
                bgUrl,
                mapUrl ?: "",
                10
            )
        }
    }

    //记录返回的皮肤包
    private fun setPendingSkin(backGroundSkin: String?, backGroundMaps: String?) {
        NiuLog.verbose(pageLogTag, "updateSelectDbImg, $backGroundSkin, $backGroundMaps")
        // A new item holding only the two URLs; the IDs go onto selectedSkin in onActivityResult
        // instead.
        pendingSkin = SkinItem().apply {
            this.backGroundSkin = backGroundSkin
            this.backGroundMaps = backGroundMaps
        }
    }

    private fun reportUploadResult(code: String?, message: String, trackingMsg: String = "") {
        ToastUtils.showError(message)
        // A non-empty code is appended to the status; e.g. code "500" gives "N0001_500", and an
        // empty code gives "N0001".
        val statusCode = if (!TextUtils.isEmpty(code)) "N0001_$code" else "N0001"
        EventTracker.trackWallpaperSet(sn, 2, false, statusCode, trackingMsg)
    }

    private fun uploadToOss(filePath: String) {
        NiuLog.verbose(pageLogTag, "uploadPicToOss")
        // An empty path skips the upload, so no toast or tracking happens.
        if (TextUtils.isEmpty(filePath)) return

        ImageMediaUtils.uploadImageWithCompress(
            filePath,
            object : HttpCallback<String>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) return
                    val errorMsg = msg
                    // The int code always becomes a non-empty string, so upload errors always
                    // report the suffixed status.
                    reportUploadResult(code.toString(), errorMsg, errorMsg)
                }

                override fun onResult(result: ApiResult<String>) {
                    if (isFinishing) return
                    val url = if (!TextUtils.isEmpty(result.data)) {
                        // The URL is read from the "url" field of the JSON string in result.data.
                        JsonParser2.getString4(result.data, "url")
                    } else {
                        ""
                    }
                    
                    // A missing or empty URL counts as a failure, reported with the generic error
                    // text, and the detail page is not opened.
                    if (TextUtils.isEmpty(url)) {
                        val errorMsg = getString(R.string.Text_1979_L)
                        val trackingMsg = "Returned URL field is null"
                        reportUploadResult("", errorMsg, trackingMsg)
                        return
                    }
                    
                    openDetailWithUrls(filePath, url)
                }
            },
            true
        )
    }

    companion object {
        /**
         * Shared log tag used by the debug and verbose logging on this page.
         */
        private var pageLogTag = CarLinkSettingPersonalizedWallpaperActivity::class.java.simpleName

        fun start(activity: Activity, sn: String, requestCode: Int) {
            val intent = Intent(activity, CarLinkSettingPersonalizedWallpaperActivity::class.java)
            intent.putExtra("sn", sn)
            // Started for a result, so the caller can read the backGroundSkin and backGroundMaps
            // extras set in handleBackKey.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
