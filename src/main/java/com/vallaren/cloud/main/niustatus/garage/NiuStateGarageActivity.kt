/*
 * Shows the user's vehicles as a paged gallery with a detail card on top, lets the user pick one
 * and switches the active vehicle before closing. initData finds the active vehicle's position in
 * the CarManager list, sizes the layout, starts the enter animations and creates the adapter.
 * loadData binds the chosen car into the card at once and fills the gallery and indicator 500 ms
 * later; click, scroll and EventBus listeners are attached only after playTime. Paging updates
 * selectedIndex and selectedCar and sends a delayed handler message, so car details are fetched
 * only for the page the user stays on. Back presses run the exit animations, then finish without a
 * system transition.
 */
package com.vallaren.cloud.main.niustatus.garage

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.NiuStateGarageActivityBinding
import com.vallaren.cloud.main.niustatus.NiuStatusDialogManager
import com.vallaren.cloud.main.niustatus.garage.view.GarageItemView
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.RouterHelper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import com.view.gallery.GalleryRecyclerView
import com.view.gallery.IndicatorView
import config.ThemeManager
import event.CarManageEvent
import event.UserActionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils as ToastHelper
import anim.EaseInterpolator
import api.ApiResult

/**
 * Holds the current selection in selectedIndex and selectedCar, which must point to the same car:
 * the card view, the detail request and onCarSelected all read them.
 */
class NiuStateGarageActivity : BaseActivityNew() {

    /**
     * Serial of the active vehicle when the page opened; onCarSelected compares the chosen car
     * against it to decide whether a device switch is needed.
     */
    private var originalSelectedCarSn: String = ""

    private val TAG = "NiuStateGarageActivity"

    /**
     * Lazy, so the first access, in createContentView or initData, inflates the layout, and every
     * later access reuses that one binding.
     */
    private val binding: NiuStateGarageActivityBinding by lazy {
        inflateBinding(this)
    }

    var selectedCar: CarManageBean? = null
    var selectedIndex: Int = 0
    /**
     * Read once when the activity is built, so a theme change while the page is open doesn't
     * restyle it.
     */
    private val darkMode = ThemeManager.getInstance().isDark()
    var adapter: NiuStateGarageAdapter? = null

    /**
     * Handler message code for a delayed detail request; arg1 carries the gallery position it was
     * sent for.
     */
    val detailsMessageWhat = 1
    /**
     * Debounce time in ms: a detail request is sent only if the page stays selected this long.
     */
    val detailsDelay = 500L

    override fun initData() {
        super.initData()
        initWindowStyle()

        // Also kept in originalSelectedCarSn so later selections can be compared with the vehicle
        // that was active on entry.
        originalSelectedCarSn = VehicleStore.getInstance().getSn()

        //车库列表数据
        val carList = CarManager.getInstance().getCarList()
        // With no cars there is nothing to show, so the page closes before any view setup.
        if (carList.isEmpty()) {
            onBackPressedDispatcher.onBackPressed()
            return
        }
        val sn = originalSelectedCarSn
        // The loop doesn't stop at the first match, so if several cars share the serial, the last
        // one becomes the selection.
        for ((index, scooter) in carList.withIndex()) {
            if (sn == scooter.getSn()) {
                selectedIndex = index
                selectedCar = scooter
            }
        }
        // The active serial isn't in the list, so the page has no car to centre on and closes.
        if (selectedCar == null) {
            onBackPressedDispatcher.onBackPressed()
            return
        }
        if (!isStatusTranslucent()) {
            binding.statusBarView.visibility = View.GONE
        }
        // The animation is loaded from R.anim.alpha_out_1000 with its duration set to 500 ms and a
        // zero delay, so all gallery children animate together when they are first laid out.
        val animation: Animation = AnimationUtils.loadAnimation(this, R.anim.alpha_out_1000)
        animation.duration = 500
        val layoutAnimationController = LayoutAnimationController(animation)
        layoutAnimationController.delay = 0f
        binding.galleryRecyclerView.layoutAnimation = layoutAnimationController
        // Height left for content: screen height minus title bar minus 70 dp. Example: a 1920 px
        // screen at density 3 with a 144 px title gives 1920 - 144 - 210 = 1566 px. That is below
        // 620.5 dp (1861.5 px), so the content layout is clamped to 1566 px.
        val availableHeight =
            DensityUtils.getScreenHeight(this) - resources.getDimensionPixelSize(R.dimen.title_height) - DensityUtils.dpToPx(
                applicationContext,
                70f
            )
        if (availableHeight < DensityUtils.dpToPx(applicationContext, 620.5f)) {
            binding.contentLayout.layoutParams.height = availableHeight
        }
        val screenScale = CommonUtils.getScreenScale(applicationContext)
        // On scaled-down screens the gallery's top margin shrinks by the same factor, e.g. 40 px
        // at 0.9 becomes 36 px. This must run before the card below copies that margin.
        if (screenScale < 1.0f) {
            (binding.galleryRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = (this.topMargin * screenScale).toInt()
            }
        }
        (binding.garageItemView.layoutParams as FrameLayout.LayoutParams).apply {
            // Places the card over the gallery's centred item: 8 dp below the gallery's possibly
            // scaled top margin, as wide as one gallery item, and as tall as the card reports for
            // getUIHeight(false).
            topMargin =
                (binding.galleryRecyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin + DensityUtils.dpToPx(
                    this@NiuStateGarageActivity,
                    8f
                )
            width = binding.galleryRecyclerView.itemWidth
            height = binding.garageItemView.getUIHeight(false)
        }
        // Starts before the adapter is set. The card view is already bound in size, so it can be
        // animated while the gallery is still empty.
        startEnterAnimation()
        adapter = NiuStateGarageAdapter(binding.galleryRecyclerView.itemWidth)
        binding.galleryRecyclerView.setAdapter(adapter)
        updateTitleBarStyle()
    }

    override fun initListeners() {
        super.initListeners()

        // A page already closing from initData (empty list or no matching car) gets no listeners.
        if (isFinishing) return

        val context = this@NiuStateGarageActivity
        // Waits playTime (600 ms), the length of the longest enter animator (500 + 100 ms), and
        // re-checks isFinishing, since the page may have closed in between.
        binding.galleryRecyclerView.postDelayed(
            {
                if (!isFinishing) registerListeners(context)
            },
            playTime
        )

        binding.garageItemView.getChangeCarIconBtn()?.setOnClickListener { view ->
            onChangeCarClick(context, view)
        }
    }

    override fun releaseListeners() {
        super.releaseListeners()
        adapter?.setItemClickListener(null)
        binding.galleryRecyclerView.setMOnScrollListener(null)
        EventBus.getDefault().unregister(this)
        binding.galleryRecyclerView.setScaleChangeListener(null)
        binding.garageItemView.getChangeCarIconBtn()?.setOnClickListener(null)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun createContentView(): View? {
        // The page is kept in portrait before the view is returned.
        lockPortraitOrientation()
        return binding.root
    }

    /**
     * Runs the debounced detail request only if arg1 still equals selectedIndex. A message for a
     * page the user has already left does nothing.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == detailsMessageWhat) {
            if (msg.arg1 == selectedIndex) {
                requestCarDetails()
            }
        }
    }

    override fun getTitleText(): String {
        return getString(R.string.B_142_C_20)
    }

    override fun onNavBackClick(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onRightButtonClick(view: View?) {
        super.onRightButtonClick(view)
        // If RouterHelper.interceptQuit returns true, the add-car screen isn't opened.
        if (RouterHelper.getInstance().interceptQuit(this, false)) return
        IntentUtils.startAddCar(applicationContext)
    }

    /**
     * Shows the card again, since gallery scrolling may have hidden it, and starts the exit
     * animations. The finish is delayed 150 ms (250 - 100) and the back press is reported as
     * handled by returning true.
     */
    override fun handleBackPressed(): Boolean {
        binding.garageItemView.visibility = View.VISIBLE
        NiuStatusDialogManager.getInstance().notifyResume()
        startExitAnimation()
        val context: NiuStateGarageActivity = this@NiuStateGarageActivity
        binding.galleryRecyclerView.postDelayed(
            {
                finishWithoutTransition(context)
            },
            250 - 100
        )
        return true
    }

    private fun inflateBinding(context: NiuStateGarageActivity): NiuStateGarageActivityBinding {
        return NiuStateGarageActivityBinding.inflate(context.layoutInflater);
    }

    /**
     * Rereads the car list. If it has shrunk below selectedIndex, position 0 is shown instead;
     * e.g. index 3 with two cars binds cars[0].
     */
    override fun loadData() {
        super.loadData()
        if (isFinishing) return
        val cars = CarManager.getInstance().getCarList()
        if (cars.size == 0) {
            finish()
            return
        }
        var currentSelectedIndex = selectedIndex
        if (currentSelectedIndex >= cars.size) {
            currentSelectedIndex = 0
        }
        binding.garageItemView.bindData(cars[currentSelectedIndex])
        val context = this@NiuStateGarageActivity
        // The gallery is filled 500 ms after the card is bound; onCarListLoaded then sets the
        // adapter data and centres the gallery on the same index.
        binding.galleryRecyclerView.postDelayed(
            {
                onCarListLoaded(context, cars, currentSelectedIndex)
            },
            500L
        )
    }

    private fun finishWithoutTransition(context: NiuStateGarageActivity) {
        context.finish()
        // Passing 0, 0 right after finish suppresses the system close transition, so only this
        // page's own exit animation is seen.
        context.overridePendingTransition(0, 0)
    }

    /**
     * Attaches the adapter clicks, EventBus, gallery paging, indicator scrolling and scale
     * listeners; initListeners calls it only after the enter animations.
     */
    private fun registerListeners(context: NiuStateGarageActivity) {
        adapter?.setItemClickListener(object : NiuStateGarageAdapter.ItemClickListener {
            override fun onCarIconClick(sn: String) {
                // On tablets tapping a car picture does nothing; elsewhere it opens the picture
                // screen, whose OK result is handled in onActivityResult.
                if (CommonUtils.isTablet()) return
                NiuStateGarageScooterImagesActivity.start(
                    context,
                    sn,
                    REQUEST_CODE_IMAGES
                )
            }

            override fun onItemClick(position: Int, carBean: CarManageBean?) {
                // Only a tap on the card at selectedIndex confirms a choice; taps on other cards
                // are ignored here.
                if (position == selectedIndex) {
                    onCarSelected()
                }
            }
        })
        EventBus.getDefault().register(this)

        binding.galleryRecyclerView.setMOnScrollListener(object : GalleryRecyclerView.OnGalleryScrollListener {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                //用户滑动画廊时，隐藏设备布局
                if (binding.garageItemView.getVisibility() == View.VISIBLE) {
                    binding.garageItemView.setVisibility(View.INVISIBLE)
                }
            }

            override fun onPageSelected(position: Int) {
                // Runs only when the page actually changes. Any pending detail message for the
                // previous page is removed, so after a swipe from 0 to 1 to 2 within 500 ms only
                // page 2's request is sent.
                if (selectedIndex != position) {
                    if (selectedIndex != position) {
                        handler?.removeMessages(detailsMessageWhat)
                    }
                    selectedIndex = position
                    adapter?.getItem(position)?.let {
                        selectedCar = it
                        binding.garageItemView.bindData(it)
                        //每次更新时再检查有没有详情数据，没有则请求数据
                        if (!it.hasDetailsData()) {
                            val message = Message()
                            message.arg1 = position
                            message.what = detailsMessageWhat
                            handler?.sendMessageDelayed(message, detailsDelay)
                        }
                    }
                }
            }
        })

        //添加滚动监听器
        binding.indicatorView.setMScrollListener(object : IndicatorView.OnIndicatorScrollListener {
            override fun onPageScrolled(
                position: Int,
                pageCount: Int,
                offset: Float
            ) {
                // Passes the indicator's position, offset and page count to the adapter along with
                // the gallery, so the adapter can adjust its items while scrolling.
                adapter?.onItemScrolled(
                    position,
                    offset,
                    pageCount,
                    binding.galleryRecyclerView
                )
            }
        })
        //监听缩放变化事件 - 用于驱动车辆整体缩放
        binding.galleryRecyclerView.setScaleChangeListener { scale, view ->
            onScaleChanged(scale, view)
        }
    }

    /**
     * Only GarageItemView items react to the gallery's scale changes, by scaling their car
     * picture.
     */
    private fun onScaleChanged(scale: Float, view: View) {
        if (view is GarageItemView) {
            view.setCarScale(scale)
        }
    }

    /**
     * Reads the live CarManager list and checks selectedIndex against its size before indexing.
     * Tablets, a missing car or a null serial open nothing.
     */
    private fun onChangeCarClick(context: NiuStateGarageActivity, view: View) {
        if (CommonUtils.isTablet()) return
        val carList: MutableList<CarManageBean> = CarManager.getInstance().getCarList()
        if (this.selectedIndex < carList.size) {
            val scooter = carList.get(
                selectedIndex
            )
            if (scooter != null) {
                scooter.getSn()?.let {
                    NiuStateGarageScooterImagesActivity.start(
                        context,
                        it,
                        REQUEST_CODE_IMAGES
                    )
                }
            }
        }
    }

    /**
     * Fills the adapter, requests details if the car at the index has none, centres the gallery on
     * it, then attaches the indicator with the car count and the gallery's page offset. Does
     * nothing past setData if the index is out of range.
     */
    private fun onCarListLoaded(
        context: NiuStateGarageActivity,
        cars: MutableList<CarManageBean>,
        currentSelectedIndex: Int,
    ) {
        context.adapter?.setData(cars)
        if (currentSelectedIndex >= 0 && currentSelectedIndex < cars.size) {
            if (!cars[currentSelectedIndex].hasDetailsData()) {
                requestCarDetails()
            }
            context.binding.galleryRecyclerView.setCurrentItem(currentSelectedIndex)
            context.binding.indicatorView.attachRecyclerView(context.binding.galleryRecyclerView)
            context.binding.indicatorView.setItemCount(cars.size)
            context.binding.indicatorView.setPageOffset(context.binding.galleryRecyclerView.getOffset())
        }
    }

    /**
     * Styles the title bar, background gradient and indicator for dark or light mode. The title
     * colour is set twice in each branch and the second call wins: white in dark mode, black in
     * light.
     */
    private fun updateTitleBarStyle() {
        setDarkStyle(darkMode)
        if (darkMode) {
            setTitleTextColor(resources.getColor(R.color.i_white))
            //设置ActionBar背景色
            findViewById<View>(R.id.actionBarView).setBackgroundColor(
                resources.getColor(
                    R.color.transparent
                )
            )
            setTitleTextColor(resources.getColor(R.color.i_white))
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
            setTitleBarRightIcon(R.mipmap.garage_add_car_dark)
            binding.gradientBgView.setBackgroundResource(R.drawable.niu_state_garage_gradient_bg_dark)
            binding.indicatorView.setIndicatorColor(true)
        } else {
            setTitleTextColor(resources.getColor(R.color.light_text_color))
            //设置ActionBar背景色
            findViewById<View>(R.id.actionBarView).setBackgroundColor(
                resources.getColor(
                    R.color.transparent
                )
            )
            setTitleTextColor(resources.getColor(R.color.black))
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
            setTitleBarRightIcon(R.mipmap.garage_add_car)
            binding.gradientBgView.setBackgroundResource(R.drawable.niu_state_garage_gradient_bg_light)
            binding.indicatorView.setIndicatorColor(false)
        }
    }

    /**
     * Fetches details for selectedCar. Nothing is sent when its serial is null or empty. Results
     * and errors are ignored once the page is finishing.
     */
    private fun requestCarDetails() {
        val sn = selectedCar?.getSn()
        if (sn.isNullOrEmpty()) return
        val checkSn = sn
        CarManager.getCarInfo(sn, object : HttpCallback<CarManageBean?>() {
            override fun onError(msg: String, errorType: Int) {
                if (isFinishing) return
                ToastHelper.show(msg)
            }

            override fun onResult(result: ApiResult<CarManageBean?>) {
                if (isFinishing) return
                val data = result.getData() ?: return
                //异步返回后校验详情数据包的sn是不是原请求的sn并且是选中车的sn
                if (data.sn == checkSn) {
                    if ((adapter?.findPositionBySn(data) ?: 0) == selectedIndex) {
                        binding.garageItemView.bindData(data)
                    }
                    adapter?.updateItem(data)
                }
            }
        })
    }

    /**
     * Shows the card again, tells NiuStatusDialogManager about the new device, then goes through
     * the back press so the exit animation runs.
     */
    private fun applyCarAndReturn(selectedCar: CarManageBean) {
        binding.garageItemView.visibility = View.VISIBLE
        NiuStatusDialogManager.getInstance().onSwitchDevice(selectedCar)
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Choosing the vehicle that was active on entry, or having no selection, just closes the page.
     * For a different car, canProceedWithConfirm returning true switches at once. Otherwise the
     * switch happens only if the callback later gets true.
     */
    fun onCarSelected() {
        val selectedCar: CarManageBean? = selectedCar
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "onCarSelected selectedCar = " + selectedCar?.getSn())
            NiuLog.info(TAG, "onCarSelected originalSelectedCarSn = " + originalSelectedCarSn)
        }
        if (selectedCar != null && originalSelectedCarSn != selectedCar.getSn()) {
            val value: ValueCallback2<Boolean> = object : ValueCallback2<Boolean> {
                override fun accept(value: Boolean) {
                    onConfirmed(value)
                }

                fun onConfirmed(confirmed: Boolean) {
                    if (confirmed) {
                        applyCarAndReturn(selectedCar)
                    }
                }
            }
            if (NiuStatusDialogManager.getInstance().canProceedWithConfirm(this, value)) {
                applyCarAndReturn(selectedCar)
            }
        } else {
            binding.garageItemView.visibility = View.VISIBLE
            onBackPressedDispatcher.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceOwnerChangedEvent(event: CarManageEvent) {
        NiuLog.debug(TAG, "onDeviceOwnerChangedEvent, event.getEventType = " + event.eventType)
        if (isFinishing) return
        val eventType = event.eventType
        // only these event types close the garage page
        if (eventType == 11 || eventType == 21 || eventType == 30 || eventType == 31 ||
            eventType == 105 || eventType == 106
        ) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(event: UserActionEvent) {
        if (!isFinishing) {
            NiuLog.info(TAG, "onUserLoginEvent")
            if ("UserLoginSuccess" == event.action) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_IMAGES = 10

        /**
         * Used both as an animator duration and as the value range that the translate updates
         * divide by, so both must stay equal.
         */
        const val HOME_TRANSITION_TIME: Long = 500L
        const val HOME_ALPHA_TIME: Long = 300L
        /**
         * Delay before listeners are attached; it equals the enter translate animator's duration
         * (500 + 100).
         */
        const val playTime: Long = 600L
        const val scaleAnimationTime: Long = 500L
        const val itemShowAnimatorDuration: Long = 500L
    }

    /**
     * Three enter animators run together: the gradient fades in over 300 ms, the background and
     * trapezoid shrink to normal size over 500 ms, and the card's parts slide in over 600 ms.
     * scaleFactor = screen width / item width, e.g. 1080 / 810 = 1.333, so the background starts
     * screen-wide.
     */
    private fun startEnterAnimation() {
        val heartBeatAnimator = ValueAnimator.ofFloat(0f, 1f)
        heartBeatAnimator.setInterpolator(LinearInterpolator()) // 确保插值器正确设置

        heartBeatAnimator.duration = HOME_ALPHA_TIME
        val context = this@NiuStateGarageActivity
        heartBeatAnimator.addUpdateListener { it ->
            onEnterAlphaUpdate(context, it)
        }
        heartBeatAnimator.start()
        val scaleFactor =
            1.0f * DensityUtils.getScreenWidth(applicationContext) / binding.galleryRecyclerView.itemWidth * 1.0f
        // Only the animated fraction of this animator is read; the 0 to 500 range itself isn't
        // used.
        val scaleAnimator = ValueAnimator.ofFloat(0f, 500f)
        scaleAnimator.interpolator = EaseInterpolator()
        scaleAnimator.duration = HOME_TRANSITION_TIME
        scaleAnimator.addUpdateListener { it ->
            onEnterScaleUpdate(context, scaleFactor, it)
        }
        scaleAnimator.start()
        //平移动画
        val dx = DensityUtils.dpToPxFloat(applicationContext, 96f)
        val dy = DensityUtils.dpToPxFloat(applicationContext, 188f)
        // Its values run from 0 to 600 over 600 ms and serve as the timeline that
        // onEnterTranslateUpdate stages its parts on.
        val heartBeatAnimatorTranslate = ValueAnimator.ofFloat(0f, 600f)
        heartBeatAnimatorTranslate.interpolator =
            EaseInterpolator()
        heartBeatAnimatorTranslate.duration = HOME_TRANSITION_TIME + 100
        heartBeatAnimatorTranslate.addUpdateListener { it ->
            onEnterTranslateUpdate(
                heartBeatAnimatorTranslate,
                context,
                dx,
                dy,
                it,
            )
        }
        heartBeatAnimatorTranslate.start()
    }

    /**
     * Staged slide-in on a 0 to 600 timeline. The car picture and trapezoid travel from dx or dy
     * to 0 over 0 to 500. The mileage rows wait until 50 and travel until 550. The device row
     * waits until 80 and travels over 520 units. Example with dx = 288 px and dy = 564 px at time
     * 300: car x 115.2, trapezoid y 225.6, mileage rows y 282, device row y 325.4.
     */
    private fun onEnterTranslateUpdate(
        heartBeatAnimatorTranslate: ValueAnimator,
        context: NiuStateGarageActivity,
        dx: Float,
        dy: Float,
        it: ValueAnimator,
    ) {
        val time = heartBeatAnimatorTranslate.animatedValue as Float
        if (heartBeatAnimatorTranslate.animatedValue as Float <= HOME_TRANSITION_TIME) {
            context.binding.garageItemView.carImg
                .translationX =
                dx - dx * time / HOME_TRANSITION_TIME
            context.binding.garageItemView.bottomTrapezoid
                .translationY =
                dy - dy * time / HOME_TRANSITION_TIME
        } else {
            context.binding.garageItemView.getCarImg().translationX = 0f
            context.binding.garageItemView.bottomTrapezoid.translationY = 0f
        }
        if (time < 50) {
            context.binding.garageItemView.mileageAndBatteryValueLayout.translationY =
                dy
            context.binding.garageItemView.mileageAndBatteryLabelLayout.translationY =
                dy
        } else if (50 <= time && time <= 50 + HOME_TRANSITION_TIME) {
            context.binding.garageItemView.mileageAndBatteryValueLayout
                .translationY =
                dy - (time - 50) * dy / HOME_TRANSITION_TIME
            context.binding.garageItemView.mileageAndBatteryLabelLayout
                .translationY =
                dy - (time - 50) * dy / HOME_TRANSITION_TIME
        } else {
            context.binding.garageItemView.mileageAndBatteryValueLayout.translationY = 0f
            context.binding.garageItemView.mileageAndBatteryLabelLayout.translationY =
                0f
        }

        if (time < 80) {
            context.binding.garageItemView.deviceLayout.translationY =
                dy
        } else if (80 <= time && time <= 80 + 520) {
            context.binding.garageItemView.deviceLayout.translationY =
                dy - (time - 80) * dy / 520
        } else {
            context.binding.garageItemView.deviceLayout.translationY = 0f
        }
    }

    /**
     * Eases the car picture from 0.8 to 1 and the background and trapezoid from scaleFactor to 1.
     * Example: scaleFactor 1.333 at fraction 0.5 gives 1.333 - 0.333 × 0.5 ≈ 1.167.
     */
    private fun onEnterScaleUpdate(
        context: NiuStateGarageActivity,
        scaleFactor: Float,
        it: ValueAnimator,
    ) {
        val fraction = it.animatedFraction
        context.binding.garageItemView.carImg.scaleX = 0.8f + 0.2f * fraction
        context.binding.garageItemView.carImg.scaleY = 0.8f + 0.2f * fraction
        context.binding.garageItemView.garageBg.scaleX =
            scaleFactor - (scaleFactor - 1) * fraction
        context.binding.garageItemView.bottomTrapezoid.scaleX =
            scaleFactor - (scaleFactor - 1) * fraction
        context.binding.garageItemView.garageBg.scaleY =
            scaleFactor - (scaleFactor - 1) * fraction
        context.binding.garageItemView.bottomTrapezoid.scaleY =
            scaleFactor - (scaleFactor - 1) * fraction
    }

    /**
     * The gradient background's alpha follows the animator's 0 to 1 value.
     */
    private fun onEnterAlphaUpdate(context: NiuStateGarageActivity, it: ValueAnimator) {
        val value = it.animatedValue as Float
        context.binding.gradientBgView.alpha = value
    }

    /**
     * Mirrors the enter animation: alpha 1 to 0 over 300 ms, scale over 500 ms, and a single 0 to
     * 500 translate over 500 ms with no staging. handleBackPressed finishes the page 150 ms after
     * these start.
     */
    private fun startExitAnimation() {
        val heartBeatAnimator = ValueAnimator.ofFloat(1f, 0f)
        // 确保插值器正确设置
        heartBeatAnimator.setInterpolator(LinearInterpolator())
        heartBeatAnimator.duration = HOME_ALPHA_TIME
        val context = this@NiuStateGarageActivity
        heartBeatAnimator.addUpdateListener { it ->
            onExitAlphaUpdate(context, it)
        }
        heartBeatAnimator.start()
        val scaleFactor =
            1.0f * DensityUtils.getScreenWidth(applicationContext) / binding.galleryRecyclerView.itemWidth * 1.0f
        val scaleAnimator = ValueAnimator.ofFloat(0f, 500f)
        scaleAnimator.interpolator = EaseInterpolator()
        scaleAnimator.duration = HOME_TRANSITION_TIME
        scaleAnimator.addUpdateListener { it ->
            onExitScaleUpdate(context, scaleFactor, it)
        }
        scaleAnimator.start()
        //平移动画
        val dx = DensityUtils.dpToPxFloat(applicationContext, 96f)
        val dy = DensityUtils.dpToPxFloat(applicationContext, 188f)
        val heartBeatAnimatorTranslate = ValueAnimator.ofFloat(0f, 500f)
        heartBeatAnimatorTranslate.interpolator =
            EaseInterpolator()
        heartBeatAnimatorTranslate.duration = HOME_TRANSITION_TIME
        heartBeatAnimatorTranslate.addUpdateListener { it ->
            onExitTranslateUpdate(
                heartBeatAnimatorTranslate,
                context,
                dx,
                dy,
                it,
            )
        }
        heartBeatAnimatorTranslate.start()
    }

    /**
     * Every part moves linearly in the animated value out to its full offset. At value 250 the car
     * is at dx / 2 and each row at dy / 2.
     */
    private fun onExitTranslateUpdate(
        heartBeatAnimatorTranslate: ValueAnimator,
        context: NiuStateGarageActivity,
        dx: Float,
        dy: Float,
        it: ValueAnimator,
    ) {
        val value = heartBeatAnimatorTranslate.animatedValue as Float
        context.binding.garageItemView.carImg
            .translationX =
            dx * value / HOME_TRANSITION_TIME
        context.binding.garageItemView.bottomTrapezoid.translationY =
            dy * value / HOME_TRANSITION_TIME
        context.binding.garageItemView.mileageAndBatteryValueLayout.translationY =
            dy * value / HOME_TRANSITION_TIME
        context.binding.garageItemView.mileageAndBatteryLabelLayout.translationY =
            dy * value / HOME_TRANSITION_TIME
        context.binding.garageItemView.deviceLayout.translationY =
            dy * value / HOME_TRANSITION_TIME
    }

    /**
     * Reverses the enter scaling: the car shrinks from 1 to 0.8, and the background and trapezoid
     * grow from 1 to scaleFactor, e.g. 1.333 at the end.
     */
    private fun onExitScaleUpdate(
        context: NiuStateGarageActivity,
        scaleFactor: Float,
        it: ValueAnimator,
    ) {
        val fraction = it.animatedFraction
        context.binding.garageItemView.carImg.scaleX = 1f - 0.2f * fraction
        context.binding.garageItemView.carImg.scaleY = 1f - 0.2f * fraction
        context.binding.garageItemView.garageBg.scaleX = 1f + (scaleFactor - 1) * fraction
        context.binding.garageItemView.bottomTrapezoid.scaleX =
            1f + (scaleFactor - 1) * fraction
        context.binding.garageItemView.garageBg.scaleY = 1f + (scaleFactor - 1) * fraction
        context.binding.garageItemView.bottomTrapezoid.scaleY =
            1f + (scaleFactor - 1) * fraction
    }

    /**
     * Unlike the enter fade, the exit fade also fades the trapezoid along with the gradient
     * background.
     */
    private fun onExitAlphaUpdate(context: NiuStateGarageActivity, it: ValueAnimator) {
        val value = it.animatedValue as Float
        context.binding.garageItemView.bottomTrapezoid.alpha = value
        context.binding.gradientBgView.alpha = value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the car picture screen refreshes the image; cancelled results and
        // other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGES) {
                refreshCarImage()
            }
        }
    }

    /**
     * Pushes selectedCar back into the adapter and reloads the card's side picture for the current
     * darkMode. Nothing happens without a selection.
     */
    private fun refreshCarImage() {
        if (selectedCar != null) {
            adapter?.updateItem(selectedCar!!)
            binding.garageItemView.loadCarImage(selectedCar!!.getCarImageOfFlank(darkMode))
        }
    }

}
