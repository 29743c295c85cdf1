/*
 * Shows up to six pet images in an "all pets" grid and switches to a single-pet view with looping
 * and one-shot MP4 animations. A click on a pet image hides the others, animates the clicked view
 * onto the centre target `ivPet`, and then calls `switchPetMode(false, pet)` to show the
 * single-pet layout and start playback. `resetPetMode` reverses that animation before returning to
 * the grid. The fields `currentPet`, `pendingPet` and `selectedPetView` carry the state between
 * these steps. Swipes on the finger view replay actions only while a single pet is showing.
 */
package com.vallaren.cloud.modules.pet.view

import android.animation.Animator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vallaren.cloud.R
import app.url.ApiEndpoints
import com.vallaren.cloud.bean.pet.PetDataBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.ElePetAllPreLayoutBinding
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.ViewAnimations
import com.vallaren.image.ImageLoader
import com.vallaren.log.AppLog
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import java.io.File

/**
 *
 * 多个宠物同时预览 含主页文本描述部分
 *
 */
class ElePetAllPreLayout: ConstraintLayout {

    companion object{
        private const val TAG = "ElePetAllPreLayout"
    }

    /**
     * Property initializers run before any secondary constructor body, so `binding` and
     * `animListener` already exist when `init` is called.
     */
    private val binding: ElePetAllPreLayoutBinding =
        ElePetAllPreLayoutBinding.inflate(
            LayoutInflater.from(context), this,true
        )

    /**
     * Keys are pet ids, and only ids 1–6 are filled in. `bindPetList` ignores pets whose id has no
     * entry here.
     */
    private val petViews: HashMap<Int, CusTranClickIgnoreImageView> = HashMap() // 宠物区域图片视图
    var showAll: Boolean = true // 当前是否显示全部宠物
        private set

    private var currentPet: PetDataBean.PetItemData? = null // 当前展示的宠物对象
    /**
     * Stored while the move-to-centre animation runs. `onMoveToCenterEnd` reads it because the
     * animator callback carries no pet data.
     */
    private var pendingPet: PetDataBean.PetItemData? = null // 点击准备移动到中心播放的宠物
    /**
     * Set on click and cleared only by `setPetViewsVisible(true)`. `resetPetMode` checks it to
     * decide whether a return animation is needed.
     */
    private var selectedPetView: CusTranClickIgnoreImageView? = null // 当前被点击的宠物视图

    private var modeChangeListener: ValueCallback2<Boolean>? = null// 切换全部宠物当前宠物展示模式监听
    private var centerListener: ValueCallback2<Boolean>? = null  // 宠物开始移向中心时回调 false，开始返回全部预览时回调 true

    /**
     * Both parameters default to null, so each call replaces both listeners, and a call without
     * arguments clears them.
     */
    fun setCallbacks(
        modeChangeListener: ValueCallback2<Boolean>? = null ,
        centerListener: ValueCallback2<Boolean>? = null
    ){
        this.modeChangeListener = modeChangeListener
        this.centerListener = centerListener
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Attached only to `ivSingle`, the one-shot player. It hides the looping `ivSingleLoop` while
     * a one-shot action plays and shows it again when the action ends.
     */
    private val animListener = object : IAnimListener {
        override fun onFailed(errorType: Int, errorMsg: String?) {
            if(AppLog.isPrinterSet()){
                AppLog.info(TAG,"onFailed errorType=$"+errorType + ",errorMsg=" + errorMsg)
            }
        }

        override fun onVideoComplete() {
            if(AppLog.isPrinterSet()){
                AppLog.info(TAG,"onVideoComplete")
            }
            setAlphaVideo(true)
        }

        override fun onVideoDestroy() {
            if(AppLog.isPrinterSet()){
                AppLog.info(TAG,"onVideoDestroy")
            }
        }

        override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
            if (config != null) {
                // Frame indices start at zero. With `totalFrames` 90, frame 89 restores the loop
                // view, which can happen before `onVideoComplete` fires.
                if(frameIndex + 1 == config.totalFrames){
                    setAlphaVideo(true)
                }
            }
        }

        override fun onVideoStart() {
            if(AppLog.isPrinterSet()){
                AppLog.info(TAG,"onVideoStart")
            }
            setAlphaVideo(false)
        }
    }

    private fun setAlphaVideo(visible: Boolean){
        // The alpha change is posted to the main looper, so the view update runs on the UI thread
        // whichever thread calls the listener.
        Handler(Looper.getMainLooper()).post {
            binding.ivSingleLoop.setAlpha(if(visible){
                1.0f
            }else{
                0.0f
            })
        }
    }

    private fun stopPlayers(){
        binding.ivSingle.stopPlay()
        binding.ivSingleLoop.stopPlay()
    }

    private fun getScreenLocation(sView: View): IntArray {
        val sLocation = IntArray(2)
        sView.getLocationOnScreen(sLocation)
        Log.i(TAG, "getLocationOnScreen sView=" + sView.id + "," + sView.width + "," + sView.height + ",sLocation=" + sLocation[0] + "," + sLocation[1])
        return sLocation
    }

    /**
     * Returns 285 divided by a size fixed for each view. For example, `ivPet1` gives 285/276 ≈
     * 1.03 and `ivPet6` gives 285/129 ≈ 2.21.
     */
    private fun getPetScale(petView: View): Float{
        val petSourceSize =  when(petView){
            binding.ivPet1 -> 276
            binding.ivPet4 -> 210
            binding.ivPet2 -> 195
            binding.ivPet5 -> 174
            binding.ivPet3 -> 162
            else -> { // binding.ivPet6
                if(petView === binding.ivPet6) 129 else return 1f
            }
        }
        return 285f / petSourceSize
    }

    /**
     * 初始化宠物映射关系
     */
    private fun initPetViewMap(){
        petViews[1] = binding.ivPet1
        petViews[4] = binding.ivPet4
        petViews[2] = binding.ivPet2
        petViews[5] = binding.ivPet5
        petViews[3] = binding.ivPet3
        petViews[6] = binding.ivPet6
    }

    private fun initListeners(){
        // 帮助点击事件
        binding.ivPetState.setOnClickListener(this::onHelpClick)

        // 手势识别
        binding.fingerSwipeView.setTeachMode(false)
        binding.fingerSwipeView.setFingerGestureListener(object : FingerLearnSwipeView.SwipeListener{
            override fun onSwipe(direction: FingerLearnSwipeView.SwipeDirection) {
                if(AppLog.isPrinterSet()){
                    AppLog.info(TAG, "onSwipeDirection direction=" + direction +"," + currentPet)
                }
                // No pet is set in grid mode, so gestures are ignored there.
                val sPet = currentPet?:return
                // Directions without a mapping become 0, the same value `switchPetMode` passes for
                // the initial playback.
                val action = when(direction){
                    FingerLearnSwipeView.SwipeDirection.UP-> 2
                    FingerLearnSwipeView.SwipeDirection.DOWN-> 4
                    FingerLearnSwipeView.SwipeDirection.LEFT-> 1
                    FingerLearnSwipeView.SwipeDirection.RIGHT-> 3
                    FingerLearnSwipeView.SwipeDirection.CLICK-> 6
                    else ->  0
                }
                playPetAction(sPet, action)
            }
        })
    }

    /**
     * 点击帮助 弹出宠物帮助界面
     */
     private fun onHelpClick(view: View){
         AppNavigator.openWebPage(context, ApiEndpoints.petHelpUrl(),context.getString(R.string.Text_4010_L))
     }

    private fun init(attrs: AttributeSet?){
        initPetViewMap()
        initListeners()
    }

    /**
     * 播放动作资源MP4
     */
    private fun loadActionMp4(
        view: AnimView,
        looperCount: Int,
        data: PetDataBean.PetItemData,
        actionInt: Int
    ){
        if(AppLog.isPrinterSet()){
            AppLog.info(TAG,"loadActionMp4 looperCount=" + looperCount + ",actionInt=" + actionInt + "," + data)
        }
        // When the resolved path is null or empty, nothing is started and the view keeps whatever
        // it showed before.
        val callback = object : BiCallback<String?, Any?> {
            override fun accept(t1: String?, t2: Any?) {
                AppLog.info(TAG,"loadActionMp4 t1=" + t1 + ",t2=" + t2)
                if(!t1.isNullOrEmpty())
                {
                    view.setLoop(looperCount)
                    view.startPlay(File(t1))
                }
            }
        }
        PetHelper.getPetViewModel().getPetActionMp4(context,data, actionInt,callback)
    }



    /**
     * 宠物 view 移动到目标 view 中心并缩放
     */
    private fun moveToCenter(
        pView: View,
        sView: View
    ){
        val sLocation = getScreenLocation(pView)
        val tLocation = getScreenLocation(sView)
        // The offsets line up the two views' centres. Example: pet at (100,200) sized 60×60 and
        // target at (300,400) sized 120×120 gives transX = 200 + 30 = 230 and transY = 230.
        val transX = (tLocation[0] - sLocation[0] + ((sView.width - pView.width) / 2.0f))
        val transY = (tLocation[1] - sLocation[1] + ((sView.height - pView.height) / 2.0f))
        val scale = getPetScale(pView)
        Log.i(TAG,"moreToCenter offX=$transX,offY=$transY,petScale=$scale")

        // Listeners learn about the move before the animation starts, not after it.
        centerListener?.accept(false)
        ViewAnimations.translateAndScale(pView ,transX, transY, 1.0f, scale){
            onMoveToCenterEnd(it)
        }
    }

    /**
     * 移动到中心结束
     */
    private fun onMoveToCenterEnd(animation: Animator){
        // Uses the stored `pendingPet` because this callback only receives the animator.
        switchPetMode(false, pendingPet)
    }

    /**
     * 点击全部预览中的宠物图标
     */
    private fun onPetViewClicked(data: PetDataBean.PetItemData, petView: CusTranClickIgnoreImageView) {
        // All pet images are hidden first, then only the clicked one is shown again, so it is the
        // only image visible while it moves.
        setPetViewsVisible(false)
        pendingPet = data
        selectedPetView = petView
        petView.visibility = VISIBLE
        moveToCenter(petView, binding.ivPet)
    }



    /**
     * 设置所有宠物图片 显示 or 隐藏
     */
    private fun setPetViewsVisible( show: Boolean){
        // INVISIBLE keeps each view's layout space, so the other images do not shift during the
        // animation.
        val visibility = if (show) VISIBLE else INVISIBLE
        for(entry in petViews.entries){
            entry.value.visibility = visibility
        }
        if (show) {
            selectedPetView = null
        }
    }

    private fun restoreSelectedPet(petView: View){
        centerListener?.accept(true)
        // The info panel is hidden at once, before the return animation finishes.
        binding.clPetInfo.visibility = GONE
        ViewAnimations.translateAndScale(petView, 0f, 0f, 1f, 1f){
            onRestoreEnd(it)
        }
    }

    /**
     * Only after the view is back at translation 0 and scale 1 does the grid state get restored.
     */
    private fun onRestoreEnd(animation: Animator) {
        switchPetMode(true)
    }

    /**
     * 返回全部宠物预览
     */
    fun resetPetMode(){
        val petView = selectedPetView
        if (petView != null) {
            // The grid container must be visible again before the animation, or the returning view
            // would not be seen.
            binding.clAllPet.visibility = VISIBLE
            binding.clSinglePet.visibility = GONE
            // Needed because `switchPetMode(false)` made every pet image invisible, including the
            // selected one.
            petView.visibility = VISIBLE
            restoreSelectedPet(petView)
        } else {
            // With no selected view, as on a direct call, the mode switches without animation.
            switchPetMode(true)
        }
    }

    /**
     * 切换 全部宠物 预览模式 or 当前选中模式
     */
    fun switchPetMode(isShowAllPet: Boolean, item: PetDataBean.PetItemData? = null){
        if(AppLog.isPrinterSet()){
            AppLog.info(TAG,"switchPetMode showAll=" + isShowAllPet + ",item=" + item)
        }
        if(isShowAllPet){
            // Players are stopped only when returning to the grid. Entering single mode starts new
            // playback instead.
            stopPlayers()
        }
        // Set to null in grid mode, which disables the swipe handler.
        currentPet = item
        showAll = isShowAllPet
        binding.clAllPet.visibility = if(isShowAllPet) View.VISIBLE else View.GONE//全部宠物显示
        binding.clSinglePet.visibility = if(!isShowAllPet) View.VISIBLE else View.GONE//单个宠物显示
        binding.clPetInfo.visibility = if(!isShowAllPet) View.VISIBLE else View.GONE//宠物预览信息显示
        // If `item` is null in single mode, the single layout is shown but no name, text or
        // playback is set.
        if(!isShowAllPet && item != null){

            binding.tvPetName.text = item.petName

            // 播放预览 mp4
            playPetAction(item, 0)

            // 设置宠物文案
            val bPass = item.isOwned
            // The `isOwned` flag chooses the status text and also shows the help icon only for
            // pets that are not owned.
            binding.tvPetState.text =  if(bPass) context.getString(R.string.Text_4092_L) else context.getString(R.string.Text_4093_L)

            // 设置帮助图片
            binding.ivPetState.visibility = if(bPass) View.GONE else View.VISIBLE
        }
        modeChangeListener?.accept(isShowAllPet)

        // The learn overlay is hidden on every mode switch.
        setLearn(false)
        // Runs last, so in grid mode `selectedPetView` is cleared only after the earlier steps
        // have used the state.
        setPetViewsVisible(isShowAllPet)
    }

    /**
     * 宠物动作播放
     */
    fun playPetAction(petItemData: PetDataBean.PetItemData, actionType: Int){
        // `actionType` is passed through `PetHelper.getActionByType` first, so the number sent to
        // the loader is that action's `actionIndex`.
        val type = PetHelper.getActionByType(actionType).actionIndex
        if(AppLog.isPrinterSet()){
            AppLog.info(TAG,"loadActionMp4 $actionType,$type")
        }
        binding.ivSingle.setAnimListener(animListener)
        // The loop view always plays action 1 with an unbounded loop count. The requested action
        // plays once on `ivSingle` above it.
        loadActionMp4(binding.ivSingleLoop, Int.MAX_VALUE, petItemData, 1)
        loadActionMp4(binding.ivSingle, 1, petItemData, type)
    }

    /**
     * 设置颜色模式 true 为深色模式
     *
     */
    fun setColorMode(darkMode: Boolean){
        // Only the dark branch changes anything; passing false leaves the current colours and
        // background unchanged.
        if (darkMode) {
            //深色
            val sWhite = CommonUtils.getColor(context,R.color.white)// 白色

            binding.tvPetName.setTextColor(sWhite)// 设置 Text 颜色

            binding.tvPetState.setTextColor(sWhite)

            binding.ivPetState.setColorFilter(TextStyleUtils.createTintFilter(CommonUtils.getColor(context, R.color.white)))// 设置状态图标颜色

            // 背景
            binding.vBackground.setBackgroundResource(R.mipmap.icon_ele_pet_all_pre_bg2_dark)
        }
    }

    fun setLearn(action: Boolean){
        if(AppLog.isPrinterSet()){
            AppLog.info(TAG,"setLearn learn=" + action)
        }

        binding.rlLearn.visibility = if(action) View.VISIBLE else View.GONE

        if(action){
            // The pulse animation starts only when the overlay is shown.
            ViewAnimations.pulseScale(binding.vFingerCenter)
        }
    }

    /**
     * 绑定宠物图片及点击事件
     */
    fun bindPetList(data: PetDataBean){
        // Each pet gets its click handler even when its preview URL is empty. In that case the
        // image view keeps its current content.
        data.petList.forEach { item ->
            val imageView = petViews[item.petId]
            if (imageView != null) {
                imageView.setOnTranNotClick {
                    onPetViewClicked(item, imageView)
                }
                if(!TextUtils.isEmpty(item.appPreviewBig)){
                    ImageLoader.getInstance(). loadInto(context,item.appPreviewBig,imageView)
                }
            }
        }
    }
}
