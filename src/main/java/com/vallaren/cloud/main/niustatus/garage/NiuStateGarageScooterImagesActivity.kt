/*
 * Lets the user choose which garage image stands for the scooter whose serial arrives in the "sn"
 * extra. initViews finds the car record and closes with a toast if the serial, the record or its
 * image list is missing. Otherwise it preselects the current image and fills a one-column list.
 * Taps only move the adapter's highlight. On back, saveSelectedImage compares the adapter's
 * position with the starting index and, only if it differs, writes the chosen full image and
 * thumbnail into the record, updates the cache and CarManager, and reports RESULT_OK and an event.
 * The adapter reads the activity's darkTheme flag to pick row backgrounds.
 */
package com.vallaren.cloud.main.niustatus.garage

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.databinding.NiuStateGarageScooterImagesActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import com.view.decoration.CommonDecoration
import event.SnMessage
import org.greenrobot.eventbus.EventBus
import toast.ToastUtils

class NiuStateGarageScooterImagesActivity : BaseActivityNew() {

    companion object {
        /**
         * Starts the screen for a result, so the caller only gets RESULT_OK when the image
         * changed; the serial is passed under the "sn" key that initViews reads.
         */
        fun start(activity: Activity, sn: String, requestCode: Int) {
            val intent = AppNavigator.createIntent(activity, NiuStateGarageScooterImagesActivity::class.java)
            intent.putExtra("sn", sn)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var sn = ""
    private var carBean: CarManageBean? = null
    private var imageAdapter: ScooterImagesAdapter? = null
    /**
     * Index of the image in use when the screen opened, kept at 0 when that image is not in the
     * array; saveSelectedImage treats any other final position as a change.
     */
    private var selectedIndex = 0
    private lateinit var binding: NiuStateGarageScooterImagesActivityBinding
    /**
     * Set by applyDarkMode and read in initStatusBar and in the adapter's convert; rows bound
     * while it is still false get the light backgrounds.
     */
    private var darkTheme = false

    override fun createContentView(): View {
        binding = NiuStateGarageScooterImagesActivityBinding.inflate(layoutInflater)
        return binding.rootView
    }

    override fun getTitleBarText(): String {
        return getString(R.string.Text_3209_L)
    }

    override fun handleBackPressed(): Boolean {
        // Saving happens before `super.handleBackPressed()` so the result code and event are set while
        // the activity is still open; both happen only when the selection changed.
        if (saveSelectedImage()) {
            EventBus.getDefault().post(SnMessage(sn, 2))
            setResult(Activity.RESULT_OK)
        }
        return super.handleBackPressed()
    }

    override fun applyDarkMode() {
        darkTheme = true
        binding.root.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
    }

    override fun initViews() {
        sn = intent.getStringExtra("sn") ?: ""
        if (TextUtils.isEmpty(sn)) {
            ToastUtils.showToast(R.string.B44_Text_01)
            finish()
            return
        }
        carBean = CarManager.getInstance().getCarBySn(sn)
        if (carBean == null) {
            ToastUtils.showToast(R.string.B44_Text_01)
            finish()
            return
        }
        val imagesArray = carBean!!.garageDeviceImgArr
        if (imagesArray.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.B44_Text_01)
            finish()
            return
        }
        // Preselect the image the scooter currently uses
        carBean!!.garageDeviceImgArr?.let { array ->
            if (array.isNotEmpty()) {
                // indexOf matches by string equality, so a current image that is missing or null
                // yields -1 and leaves the default 0; for example, [a, b, c] with current b gives
                // 1.
                val index = array.indexOf(carBean!!.garageDeviceImg)
                if (index != -1) {
                    selectedIndex = index
                }
            }
        }
        imageAdapter = ScooterImagesAdapter().also { adapter ->
            adapter.setList(imagesArray.toList())
            // A click only changes the highlighted row; nothing is written to the record until
            // saveSelectedImage runs on back.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.setSelectedPosition(position)
            }
            adapter.setSelectedPosition(selectedIndex)
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(CommonDecoration.ofVertical(DensityUtil.dpToPx(this@NiuStateGarageScooterImagesActivity, 8.0f)))
            (itemAnimator!! as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = imageAdapter
        }
    }

    override fun initStatusBar() {
        setStatusBarTranslucent()
        super.initStatusBar()
        setStatusBarDarkMode(darkTheme)
    }

    override fun onTitleLeftClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Stores the chosen image when it differs from the initial one; returns whether anything changed.
     */
    private fun saveSelectedImage(): Boolean {
        carBean?.let { carBean ->
            imageAdapter?.let { adapter ->
                val currentSelectedIndex = adapter.getSelectedPosition()
                // When the position is unchanged the method returns false, so there is no cache
                // write, no event and no result code.
                if (currentSelectedIndex != selectedIndex) {
                    carBean.garageDeviceImgArr?.let { imagesArray ->
                        if (currentSelectedIndex >= 0 && currentSelectedIndex < imagesArray.size) {
                            carBean.garageDeviceImg = imagesArray[currentSelectedIndex]
                        }
                    }
                    carBean.indexScooterImgArr?.let { thumbArray ->
                        if (currentSelectedIndex >= 0 && currentSelectedIndex < thumbArray.size) {
                            carBean.indexScooterImg = thumbArray[currentSelectedIndex]
                        }
                    }
                    // The cache update and CarManager.setImageIndex both use the same new index,
                    // so the stored record and the index stay in step.
                    CacheManager.updateCarInfo(carBean, false)
                    CarManager.setImageIndex(sn, currentSelectedIndex, null)
                    return true
                }
            }
        }
        return false
    }

    private inner class ScooterImagesAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.niu_state_garage_scooter_images_item) {

        private var imageWidth = 0
        private var imageHeight = 0
        /**
         * Starts at 0 and is replaced by selectedIndex in initViews before the adapter is attached
         * to the list.
         */
        private var selectedPosition = 0

        private fun calculateImageWidth(): Int {
            val activity = context
            return DensityUtil.getScreenWidth(activity) - DensityUtil.dpToPx(activity, 36.0f)
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            // The size is worked out on the first bind and reused: screen width minus 36 dp. For a
            // 1080 px screen at density 3 that is 1080 - 108 = 972 wide and 972 / 1.41 ≈ 689 high.
            if (imageWidth == 0) {
                imageWidth = calculateImageWidth()
                // Width-to-height ratio of 1.41
                imageHeight = (imageWidth / 1.41f).toInt()
            }
            val imageView = holder.getView<AppCompatImageView>(R.id.scooterImage)
            val layoutParams = imageView.layoutParams
            layoutParams.height = imageHeight
            layoutParams.width = imageWidth
            imageView.layoutParams = layoutParams
            val activity = context
            ImageLoaderFacade.loadImageSimple(
                activity,
                ImageMediaUtils.limitImageWidthHeight(item, imageWidth, imageHeight),
                imageView
            )
            // The position is found by matching the URL, so entries with the same URL all resolve
            // to the first one's index.
            val index = getItemPosition(item)
            val isSelected = selectedPosition == index
            holder.setVisible(R.id.scooterImageCheckIcon, isSelected)
            if (isSelected) {
                holder.setBackgroundResource(
                    R.id.scooterImageRootView,
                    if (darkTheme) R.drawable.rect_131313_r10 else R.drawable.rect_e6eaef_r10
                )
            } else {
                holder.setBackgroundResource(
                    R.id.scooterImageRootView,
                    if (darkTheme) R.drawable.rect_303133_r10 else R.drawable.rect_fff_r10
                )
            }
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        fun setSelectedPosition(position: Int) {
            // A position past the end of the list is ignored and keeps the current selection.
            if (position >= data.size) {
                return
            }
            val previousPosition = selectedPosition
            selectedPosition = position
            // The old row is redrawn to clear its check icon and background, then the new row to
            // show them; if both are the same, that row is simply notified twice.
            if (previousPosition != -1) {
                notifyItemChanged(previousPosition)
            }
            notifyItemChanged(selectedPosition)
        }
    }
}
