package com.vallaren.cloud.modules.periphery

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import anim.EaseInterpolator as TransitionInterpolator
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.PeripheryMainActivityBinding
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.periphery.view.PeripheryDevicesItemView
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import com.view.gallery.GalleryRecyclerView
import com.view.gallery.IndicatorView
import toast.ToastUtils

/**
 * 配件主页
 */
class PeripheryMainActivity : BaseActivityNew() {

    companion object {
        private val TAG: String = PeripheryMainActivity::class.java.simpleName


        /**
         * 首页过度的时间长度
         */
        const val HOME_TRANSITION_TIME = 500L

        /**
         * 首页过度的 alpha过渡时间长度
         */
        const val HOME_ALPHA_TIME = 300L

        /**
         * 缩放动画时长
         */
        const val scaleAnimationTime = 500L

        /**
         * 标题出现动画 时长
         */
        const val playTime = 600L

        const val itemShowAnimatorDuration = 500L

        fun start(context: Context, sn: String) {
            val intent = Intent(context, PeripheryMainActivity::class.java)
            intent.putExtra("sn", sn)
            IntentUtils.prepareIntent(context, intent)
            context.startActivity(intent)
        }
    }

    internal lateinit var binding: PeripheryMainActivityBinding

    internal var adapter: PeripheryDevicesAdapter? = null
    internal var currentPosition: Int = 0

    private var isDarkMode: Boolean = false

    private val transitionTime = HOME_TRANSITION_TIME

    internal val MSG_SCROLL: Int = 1

    /** 当前 SN 信息 */
    private var sn: String = ""

    override fun getTitleText(): String {
        return getString(R.string.Text_2961_L)
    }

    override fun createContentView(): View {
        binding = PeripheryMainActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun setDarkStyle() {
        isDarkMode = true
    }

    override fun initListeners() {
        super.initListeners()
        if (isFinishing) return

        val activity = this
        // The scroll, indicator and scale listeners are attached only after 600 ms, the same
        // length as playTime. Until then, scrolling does not hide the temp view or rescale items.
        binding.peripheryIndicatorView.postDelayed({
            activity.binding.peripheryRcv.setMOnScrollListener(ScrollListener(activity))

            activity.binding.peripheryIndicatorView.setMScrollListener(IndicatorScrollListener(activity))

            activity.binding.peripheryRcv.setScaleChangeListener(
                object : GalleryRecyclerView.ScaleChangeListener {
                    override fun onItemScale(scaleF: Float, itemView: View?) {
                        itemView?.let { v ->
                            (v as? PeripheryDevicesItemView)?.let { item ->
                                item.setCarScale(scaleF)
                            }
                        }
                    }
                })
        }, 600L)


        binding.peripheryBindButton.setOnClickListener {
            IntentUtils.startPeripheryBind(activity)
            EventTracker.trackPeripheryBindClick()
        }
    }

    /**
     * Returns true and finishes itself 150 ms later with no window transition, while the 500 ms
     * reverse animations started here keep running until the activity goes away.
     */
    override fun onLeaveAnimation(): Boolean {
        binding.peripheryDeviceItemTempView.visibility = View.INVISIBLE

        (NiuStatusDialogManager.getInstance()).notifyResume()
        startEntranceAnimations()
        val activity = this
        binding.peripheryRcv.postDelayed({ activity.finishWithoutAnimation() }, 150L)
        return true
    }

    /**
     * Reverse of playEnterAnimation: the card grows from 1 to screenWidth / itemWidth and the text
     * rows slide down by 56dp. Example: screen 1080px and itemWidth 900px give a final scale of
     * 1.2.
     */
    private fun startEntranceAnimations() {
        val screenWidth = DensityUtils.getScreenWidth(this.getApplicationContext())
        val scaleX = (screenWidth * 1f / binding.peripheryRcv.itemWidth) * 1f
        val scaleAnimator = ValueAnimator.ofFloat(0f, 500f)
        scaleAnimator.setInterpolator(TransitionInterpolator())
        scaleAnimator.setDuration(500)
        scaleAnimator.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val fraction = animation.animatedFraction
                // animatedFraction already has TransitionInterpolator applied, so the scale
                // follows the same curve as the value.
                val scale = 1 + (scaleX - 1) * fraction

                binding.peripheryDeviceItemTempView.scaleX = scale
                binding.peripheryDeviceItemTempView.scaleY = scale

                binding.peripheryRcv.scaleX = scale
                binding.peripheryRcv.scaleY = scale
            }
        })
        scaleAnimator.start()

        // 位置移动动画

        DensityUtils.dpToPxFloat(getApplicationContext(), 96f)
        val end = DensityUtils.dpToPxFloat(getApplicationContext(), 56f)

        val animator = ValueAnimator.ofFloat(0f, 500f)
        animator.setInterpolator(TransitionInterpolator())
        animator.setDuration(500)
        animator.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = (animation.getAnimatedValue() as Float)
                // Maps the 0..500 value onto 0..end, so the rows end 56dp lower when the value
                // reaches 500.
                val yT = currentValue * end / 500f

                binding.peripheryDeviceItemTempView.subTitle.translationY = yT
                binding.peripheryDeviceItemTempView.tagLayout.translationY = yT
                binding.peripheryDeviceItemTempView.currentPriceTv.translationY = yT
                binding.peripheryDeviceItemTempView.currentOriginalPriceTv.translationY = yT
            }
        })
        animator.start()
    }

    override fun initViews() {
        super.initViews()
        // The "sn" extra is written by start(). When it is missing or empty, the current vehicle
        // from VehicleStore is used.
        sn = intent.getStringExtra("sn").orEmpty()
        if (TextUtils.isEmpty(sn)) {
            sn = VehicleStore.getInstance().sn
        }
        val hasTranslucent = isStatusTranslucent()
        if (!hasTranslucent) {
            binding.statusBarView.visibility = View.GONE
        }


        val animationSet = AnimationUtils
            .loadAnimation(this, R.anim.alpha_out_1000)
        animationSet.duration = 500
        val controller = LayoutAnimationController(animationSet)
        controller.delay = 0f
        binding.peripheryRcv.setLayoutAnimation(controller)


        val buttonHeight = DensityUtils.dpToPx(this.getApplicationContext(), 70f)
        val galleryHeight = DensityUtils.getScreenHeight(this) - this.getTitleBarHeight() - buttonHeight
        // The gallery is shrunk to the space left under the title bar and the 70dp button only
        // when that space is under 620.5dp. Otherwise the layout height is kept.
        if (galleryHeight < DensityUtils.dpToPx(
                this.getApplicationContext(),
                620.5f
            )
        ) {
            val layoutParams = binding.galleryLayout.getLayoutParams()
            layoutParams.height = galleryHeight
        }

        val screenScale = AppInfo.getScreenScale(this.getApplicationContext())
        // On screens whose scale is below 1, gallery height and list top margin are scaled down by
        // that factor. The button's bottom margin is halved no matter what the factor is.
        if (screenScale < 1f) {
            var layoutParams = binding.galleryLayout.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.height = (layoutParams.height * screenScale).toInt()
            binding.galleryLayout.setLayoutParams(layoutParams)

            var recyclerViewLayoutParams =
                binding.peripheryRcv.getLayoutParams() as ViewGroup.MarginLayoutParams
            recyclerViewLayoutParams.topMargin =
                (recyclerViewLayoutParams.topMargin * screenScale).toInt()

            var buttonLayoutParams =
                binding.peripheryBindButton.getLayoutParams() as ViewGroup.MarginLayoutParams
            buttonLayoutParams.bottomMargin = (buttonLayoutParams.bottomMargin * 0.5f).toInt()
        }

        var galleryLayoutParams =
            binding.peripheryDeviceItemTempView.getLayoutParams() as FrameLayout.LayoutParams
        // The temp card sits 8dp below the list's top margin and is one item wide, so it overlays
        // the centred gallery item.
        galleryLayoutParams.topMargin =
            (binding.peripheryRcv.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin + DensityUtils.dpToPx(
                this, 8f
            )
        galleryLayoutParams.width = binding.peripheryRcv.itemWidth

        var btLayoutParams = binding.peripheryBindButton.getLayoutParams() as LinearLayout.LayoutParams
        btLayoutParams.width = binding.peripheryRcv.itemWidth

        playEnterAnimation()


        val activity = this
        // Runs after layout so the temp view has a measured height. The adapter stays null until
        // then.
        binding.peripheryRcv.post {
            val height = activity.binding.peripheryDeviceItemTempView.height
            val itemWidth = activity.binding.peripheryRcv.itemWidth
            activity.adapter = PeripheryDevicesAdapter(itemWidth, height)
            activity.binding.peripheryRcv.setAdapter(activity.adapter)
            activity.adapter!!.setItemClickListener(object :
                PeripheryDevicesAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, data: PeripheryDeviceBean) {
                    IntentUtils.openStoreLink(activity, data.storeLink)
                    EventTracker.trackPeripheryCardClick()
                }
            })
        }
        // Relies on setDarkStyle having run before initViews. Otherwise isDarkMode is still false
        // and the light theme is used.
        applyTheme()
    }

    override fun loadData() {
        super.loadData()
        // Each callback checks isFinishing first, so a late response does not touch a closing
        // activity.
        if (isFinishing) return

        this.showLoadingDialog()

        CarManager.getPeripheryDeviceList(sn,
            object : HttpCallback<ArrayList<PeripheryDeviceBean>>() {
                override fun onError(msg: String, code: Int) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    ToastUtils.show(msg)
                }

                override fun onResult(resultResponse: ApiResult<ArrayList<PeripheryDeviceBean>>) {
                    if (isFinishing) {
                        return
                    }
                    dismissLoading()
                    val devices = resultResponse.data
                    // A null or empty list only closes the loading dialog. There is no toast, and
                    // the gallery stays empty.
                    if (devices.isNullOrEmpty()) {
                        return
                    }
                    showDevices(devices)
                }
            })
    }

    override fun applyTheme() {
        this.applyDarkMode(isDarkMode)

        if (isDarkMode) {
            window.navigationBarColor = 0xFF18191E.toInt()

            val white = AppInfo.getColor(this, R.color.i_white)
            this.setTitleTextColor(white)
            findViewById<View>(
                R.id.actionBarView
            ).setBackgroundColor(resources.getColor(R.color.transparent))

            // This second title colour call is the one that takes effect. In the light branch the
            // later call sets black.
            this.setTitleTextColor(resources.getColor(R.color.i_white))
            this.setTitleBarLeftIcon(R.mipmap.icon_back_white)

            binding.rootLayout.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_dark))
            binding.peripheryIndicatorView.setIndicatorColor(true)

            binding.peripheryBindText.setTextColor(white)
            val scanIcon = AppInfo.getDrawable(this, R.mipmap.ic_periphery_scan)
            // Only the dark branch tints the scan icon white. The light branch uses the drawable
            // as it is.
            scanIcon?.setColorFilter(ViewUtils.createTintFilter(white))
            binding.peripheryBindText.setCompoundDrawablesWithIntrinsicBounds(scanIcon, null, null, null)

            val resource = AppInfo.getDrawable(this, R.drawable.rect_303133_r10)
            binding.peripheryBindButton.background = resource
        } else {
            this.setTitleTextColor(resources.getColor(R.color.light_text_color))

            findViewById<View>(
                R.id.actionBarView
            ).setBackgroundColor(resources.getColor(R.color.transparent))
            this.setTitleTextColor(resources.getColor(R.color.black))
            this.setTitleBarLeftIcon(R.mipmap.icon_back_gray)

            binding.rootLayout.setBackgroundColor(ColorUtils.getColor(R.color.app_bg_light))
            binding.peripheryIndicatorView.setIndicatorColor(false)
            window.navigationBarColor = AppInfo.getColor(
                this,
                R.color.i_white
            )

            val scanIcon = AppInfo.getDrawable(this, R.mipmap.ic_periphery_scan)
            binding.peripheryBindText.setCompoundDrawablesWithIntrinsicBounds(scanIcon, null, null, null)
            val resource = AppInfo.getDrawable(this, R.drawable.rect_fff_r10)

            binding.peripheryBindButton.background = resource
        }
    }

    /**
     * 开始动画
     */
    private fun playEnterAnimation() {
        // Fades the whole root in over HOME_ALPHA_TIME, so it finishes before the 500 ms scale and
        // 600 ms slide.
        var alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.setInterpolator(LinearInterpolator())
        alphaAnimator.setDuration(HOME_ALPHA_TIME)
        val activity = this
        alphaAnimator.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = (animation.getAnimatedValue() as Float)
                activity.binding.rootLayout.setAlpha(currentValue)
            }
        })
        alphaAnimator.start()


        val screenWidth = DensityUtils.getScreenWidth(this.getApplicationContext())
        // Starting scale is screenWidth / itemWidth, so the card first fills the screen width and
        // then shrinks to 1. Example: 1080px / 900px starts at 1.2.
        val scaleX = (screenWidth * 1f / binding.peripheryRcv.itemWidth) * 1f
        val scaleAnimator = ValueAnimator.ofFloat(0f, 500f)
        scaleAnimator.setInterpolator(TransitionInterpolator())
        scaleAnimator.setDuration(scaleAnimationTime)
        scaleAnimator.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val fraction = animation.animatedFraction
                val scale = scaleX + (1 - scaleX) * fraction

                activity.binding.peripheryDeviceItemTempView.scaleX = scale
                activity.binding.peripheryDeviceItemTempView.scaleY = scale

                binding.peripheryRcv.scaleX = scale
                binding.peripheryRcv.scaleY = scale
            }
        })
        scaleAnimator.start()


        // 位置移动动画

        DensityUtils.dpToPxFloat(getApplicationContext(), 96f)
        val end = DensityUtils.dpToPxFloat(getApplicationContext(), 56f)

        // The animated value runs 0..600 over 600 ms, so one unit is about one millisecond.
        val animator = ValueAnimator.ofFloat(0f, playTime.toFloat())
        animator.setInterpolator(TransitionInterpolator())
        animator.setDuration(playTime)
        animator.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = (animation.getAnimatedValue() as Float)

                // 前 50 保持偏移，50 到 550 之间线性归零，之后为 0
                val yT = if (currentValue < 50f) {
                    end
                } else if (currentValue >= 50f && currentValue <= 550f) {
                    // Example with end = 56dp: value 300 gives 56 - 250 * 56 / 500 = 28dp, which
                    // is half the offset.
                    end - (currentValue - 50) * end / 500f
                } else {
                    0f
                }

                binding.peripheryDeviceItemTempView.subTitle.translationY = yT
                binding.peripheryDeviceItemTempView.tagLayout.translationY = yT
                binding.peripheryDeviceItemTempView.currentPriceTv.translationY = yT
                binding.peripheryDeviceItemTempView.currentOriginalPriceTv.translationY = yT
            }
        })
        animator.start()
    }

    private fun finishWithoutAnimation() {
        finish()
        // Called right after finish() so the exit runs with no window transition and only the view
        // animations are seen.
        overridePendingTransition(0, 0)
    }

    override fun onLeftIconClick(view: View?) {
        // Sends the title-bar back icon through the same dispatcher as the system back key.
        onBackPressedDispatcher.onBackPressed()
    }

    class ScrollListener(private val activity: PeripheryMainActivity) :
        GalleryRecyclerView.OnGalleryScrollListener {

        override fun onScrollStateChanged2(gRecyclerView: RecyclerView, newState: Int) {
            // The temp card is hidden on any scroll state change. After that, the gallery items
            // themselves show the current device.
            if (activity.binding.peripheryDeviceItemTempView.visibility == View.VISIBLE) {
                activity.binding.peripheryDeviceItemTempView.visibility = View.INVISIBLE
            }
        }

        override fun onPageSelected(position: Int) {
            if (activity.currentPosition != position) {
                if (activity.currentPosition != position) {
                    activity.handler?.removeMessages(activity.MSG_SCROLL)
                }
                // The temp view is rebound to the device at the new page, which keeps it ready to
                // overlay that item. Pending MSG_SCROLL messages are dropped first.
                activity.currentPosition = position
                val data = activity.adapter?.getDevice(position)
                if (null != data) {
                    activity.binding.peripheryDeviceItemTempView.bindDevice(data)
                }
            }
        }
    }

    class IndicatorScrollListener(private val activity: PeripheryMainActivity) :
        IndicatorView.OnIndicatorScrollListener {

        override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {
            // Passes the indicator's page offsets to the adapter together with the gallery view.
            activity.adapter?.dispatchPageScroll(
                position, positionOffset, positionOffsetPixels,
                activity.binding.peripheryRcv
            )
        }
    }

    private fun showDevices(list: ArrayList<PeripheryDeviceBean>) {
        // If this runs before the posted adapter creation, adapter is null and the list is not
        // set.
        adapter?.setDevices(list)

        // list is non-empty here because loadData returns early on null or empty data.
        binding.peripheryDeviceItemTempView.bindDevice(list[0])

        binding.peripheryRcv.setCurrentItem(0)
        binding.peripheryIndicatorView.attachRecyclerView(binding.peripheryRcv)
        binding.peripheryIndicatorView.setItemCount(list.size)
        binding.peripheryIndicatorView.setPageOffset(binding.peripheryRcv.offset)
    }
}
