/*
 * Plays a Lottie background animation that follows a numeric vehicle state, loading each state's
 * composition from assets when it is first needed. All instances share companion state: a strongly
 * held idle composition, used for both idle and standby, and a map of soft references for the
 * power-on, alerting and charging compositions, which the garbage collector may clear so that they
 * are loaded again. Every state change goes through updateState. It cancels the running animation,
 * then either starts a load and retries every 300 ms, or sets frame ranges, alpha and end
 * listeners. Those listeners chain an intro into a loop, or a leave animation into the idle frame.
 */
package com.vallaren.cloud.main.niustatus.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.vallaren.log.NiuLog
import config.ThemeManager
import java.lang.ref.SoftReference

/**
 * CarStateBgAnimView2 - 车辆状态动画背景 View
 *
 * 按车辆状态播放对应的 Lottie 动画，非怠速状态的 Composition 以 SoftReference 缓存。
 */
class CarStateBgAnimView2 : LottieAnimationView {

    /**
     * State codes are compared by value everywhere; 0, the initial value of state, matches none of
     * them.
     */
    companion object {
        const val STATE_IDLE: Short = 1      // 怠速
        const val STATE_POWER_ON: Short = 2  // 开机
        const val STATE_ALERTING: Short = 3  // 报警
        const val STATE_CHARGING: Short = 4  // 充电中
        const val STATE_STANDBY: Short = 5   // 待机

        private var idleComposition: LottieComposition? = null
        /**
         * Keyed by state code and written only by putInCache; an entry whose SoftReference has
         * been cleared reads back as null, which sends updateState down its load-and-retry path.
         */
        private val compositionCache = HashMap<Short, SoftReference<LottieComposition>>()

        private fun getCachedComposition(state: Short): LottieComposition? {
            // Idle and standby share one composition, so switching between them never needs a
            // separate load.
            return if (state == STATE_IDLE || state == STATE_STANDBY) {
                getIdleComposition()
            } else {
                compositionCache[state]?.get()
            }
        }

        /**
         * Every code other than the three listed, including idle and standby, uses the normal
         * folder.
         */
        private fun getImagesFolder(state: Short): String {
            return when(state) {
                STATE_POWER_ON -> "carState/power_on/images"
                STATE_ALERTING -> "carState/alerting/images"
                STATE_CHARGING -> "carState/charging/images"
                else -> "carState/normal/images"
            }
        }

        /**
         * Only starts an asynchronous asset load and returns before the composition exists, so the
         * caller has to look again later; updateState does this through its 300 ms retry.
         */
        private fun notifyStatePropertyChanged(context: Context, state: Short) {
            if (state == STATE_IDLE || state == STATE_STANDBY) {
                if (getIdleComposition() == null) {
                    loadDefaultComposition(context)
                }
            } else {
                // Unknown states get no path here, so no load is started for them.
                val path = when (state) {
                    STATE_POWER_ON -> "carState/power_on/data.json"
                    STATE_ALERTING -> "carState/alerting/data.json"
                    STATE_CHARGING -> "carState/charging/data.json"
                    else -> null
                }
                if (path != null) {
                    // On success the result is stored under this state as a soft reference,
                    // replacing any earlier entry for it.
                    LottieCompositionFactory.fromAsset(context, path).addListener { result ->
                        putInCache(state, result!!)
                    }
                }
            }
        }

        fun getIdleComposition(): LottieComposition? {
            return idleComposition
        }

        /**
         * Loads the idle composition ahead of the status screen (the launch screen calls this
         * off the main thread); nothing happens once it is loaded.
         */
        fun preload(context: Context) {
            if (idleComposition == null) {
                loadDefaultComposition(context.applicationContext ?: context)
            }
        }

        /**
         * Loads without checking and overwrites idleComposition when the load finishes, so callers
         * test for null first to avoid repeated loads.
         */
        fun loadDefaultComposition(context: Context) {
            LottieCompositionFactory.fromAsset(context, "carState/normal/data.json").addListener { result ->
                setIdleComposition(result)
            }
        }

        private fun putInCache(state: Short, composition: LottieComposition) {
            compositionCache[state] = SoftReference<LottieComposition>(composition)
        }

        /**
         * Also drops the idle composition, so the next idle or standby update starts a fresh load
         * and retries until it arrives.
         */
        fun clearCache() {
            setIdleComposition(null)
            compositionCache.clear()
        }

        fun setIdleComposition(composition: LottieComposition?) {
            idleComposition = composition
        }
    }

    /**
     * Starts at 0, which is not a state code, so the first real state always passes the equality
     * check in updateState.
     */
    var state: Short = 0
        private set

    /**
     * At most one retry is queued: updateState removes the previous one before posting, and
     * resetAnimation removes and clears it.
     */
    private var pendingRetry: Runnable? = null

    constructor(context: Context) : super(context) {
        // Until a state is set, images resolve from the power-on folder and any repeat restarts
        // from the range start.
        repeatMode = ValueAnimator.RESTART
        setImageAssetsFolder(getImagesFolder(STATE_POWER_ON))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        repeatMode = ValueAnimator.RESTART
        setImageAssetsFolder(getImagesFolder(STATE_POWER_ON))
    }

    /**
     * 设置车辆状态
     */
    fun setState(newState: Short) {
        // Always animated, and equal states are ignored.
        updateState(newState, true, false)
    }

     fun setStateAnimated(newState: Short, animated: Boolean) {
        val isForce = false
         updateState(newState, animated, isForce)
    }

    // 移除已有的监听器后添加新的监听器
    private fun addEndListener(listener: AnimatorEndListener) {
        // Keeps a single listener, so a chain step from an earlier state cannot run after a newer
        // state has been applied.
        removeAllAnimatorListeners()
        addAnimatorListener(listener)
    }

    private fun updateState(newState: Short, animated: Boolean, isForSetColorMode: Boolean) {
        if (NiuLog.isPrinterSet()) NiuLog.error("CarStateBgAnimView2","CarInfoAndStateLayout.call**************-->setState, ${state.toInt()} --> ${newState.toInt()}  $isForSetColorMode  $animated")
        // Equal states are skipped unless the call is forced; the retry forces itself because it
        // runs again with the same state once the composition has loaded.
        if (!isForSetColorMode && this.state == newState) return

        // The previous state picks which leave range plays below.
        val oldState = this.state
        this.state = newState

        // 清理之前的动画和监听器
        resetAnimation()

        val composition = getCachedComposition(newState)
        if (NiuLog.isPrinterSet()) NiuLog.warn("CarStateBgAnimView2","composition is null = ${composition == null}")
        // Missing composition: the state is already stored, so the retry picks it up once the load
        // lands.
        if (composition == null) {
            // 资源尚未加载：触发加载，300ms 后以当前状态强制重试
            notifyStatePropertyChanged(context, newState)
            // 取消之前可能存在的重试任务
            pendingRetry?.let { removeCallbacks(it) }
            
            // The retry reads the view's current state, not newState, so if another state was set
            // in between, that later state is retried.
            val retryTask = object : Runnable {
                override fun run() {
                    updateState(this@CarStateBgAnimView2.state, animated, true)
                }
            }
            pendingRetry = retryTask
            postDelayed(retryTask, 300)
            return
        }

        // 透明度
        val isLight = ThemeManager.getInstance().isLight
        
        // Example: alerting in light mode gives alpha 0.3, in dark mode 1.
        applyAlpha(isLight, newState)

        val current = this.composition

        // Set before playback so the composition's images are looked up in this state's folder.
        setImageAssetsFolder(getImagesFolder(newState))

        if (animated) {
            // The intro runs frames 0 to 7 once; frame 7 is also the frame showIdle holds, and the
            // leave range 8 to 16 continues from it.
            if (newState == STATE_POWER_ON) {
                // 开机：播放 0-7
                if (current != composition) {
                    setComposition(composition)
                }
                setMinAndMaxFrame(0, 7)
                repeatCount = 0
            } else if (newState == STATE_ALERTING) {
                // 播放 0-71，然后循环 71-107
                if (current != composition) {
                    setComposition(composition)
                }
                setMinAndMaxFrame(0, 71)
                repeatCount = 0
                // The switch from intro range to loop range is attached only on API 29 and above;
                // below that the intro plays once and stops.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    addEndListener(object : AnimatorEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            removeAnimatorListener(this)
                            // Loops frames 71 to 107 without end until another state resets the
                            // animation.
                            setMinAndMaxFrame(71, 107)
                            repeatCount = ValueAnimator.INFINITE
                            playAnimation()
                        }
                    })
                }
            } else if (newState == STATE_CHARGING) {
                // 播放 0-79，然后循环 79-116
                if (current != composition) {
                    setComposition(composition)
                }
                setMinAndMaxFrame(0, 79)
                repeatCount = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    addEndListener(object : AnimatorEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            removeAnimatorListener(this)
                            // Loops frames 79 to 116 until the next reset.
                            setMinAndMaxFrame(79, 116)
                            repeatCount = ValueAnimator.INFINITE
                            playAnimation()
                        }
                    })
                }
            } else {
                // 切换到其他状态
                repeatCount = 0
                
                // 从开机状态切换：播放 8-16
                if (oldState == STATE_POWER_ON) {
                    // This branch never calls setComposition, so the leave frames come from the
                    // composition already shown, here the power-on one.
                    setMinAndMaxFrame(8, 16)
                    addEndListener(object : AnimatorEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            removeAnimatorListener(this)
                            showIdle()
                        }
                    })
                } else {
                    // 播放结束后切换到怠速
                    if (oldState == STATE_ALERTING) {
                        // 状态: 报警 -> 其他状态
                        // 动画: 108-116
                        setMinAndMaxFrame(108, 116)
                    } else if (oldState == STATE_CHARGING) {
                        // 状态: 充电中 -> 其他状态
                        // 动画: 116-124
                        setMinAndMaxFrame(116, 124)
                    }
                    
                    // Added even when no leave range was set above; the range then stays as it was
                    // last set.
                    addEndListener(object : AnimatorEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            removeAnimatorListener(this)
                            showIdle()
                        }
                    })
                    // 没有可播放的切换动画且未在播放时直接切换到怠速
                    if (oldState != STATE_ALERTING && oldState != STATE_CHARGING && !isAnimating) {
                        showIdle()
                    }
                }
            }
        } else {
            // 无动画切换
            when(newState) {
                // A non-animated switch to idle returns before playAnimation() at the end.
                STATE_IDLE, STATE_STANDBY -> {
                    // Returning skips the final playAnimation, so the idle frame is held still.
                    showIdle()
                    return
                }
                else -> {
                    if (current != composition) setComposition(composition)
                }
            }
        }

        // Starts the range chosen above; end listeners attached above continue the chain when it
        // finishes.
        playAnimation()
    }

    /**
     * Holds the idle composition on frame 7 with no repeat and does nothing while it is unloaded.
     * Its resetAnimation cancels playback, removes all listeners and any pending retry, so calling
     * it from an end listener ends that chain.
     */
    private fun showIdle() {
        NiuLog.warn("CarStateBgAnimView2","toIdle")
        val idle = idleComposition
        if (idle != null) {
            if (composition != idle) setComposition(idle)
            setMinAndMaxFrame(7, 7)
            repeatCount = 0
            resetAnimation()
        }
    }

    /**
     * 预加载状态组合（使用 SoftReference 缓存）
     */
    fun preloadComposition(context: Context, currentState: Short, nextState: Short) {
        // 只有在怠速/待机状态下才预加载
        if (currentState == STATE_IDLE || currentState == STATE_STANDBY) {
            // Warms the cache only from idle or standby; a load for the next state starts only if
            // its composition is not cached.
            if (nextState != STATE_IDLE && nextState != STATE_STANDBY) {
                if (getCachedComposition(nextState) == null) {
                    notifyStatePropertyChanged(context, nextState)
                }
            } else if (idleComposition == null) {
                loadDefaultComposition(context)
            }
        }
    }

    /**
     * Cancels playback and drops every listener and the queued retry, so nothing from the previous
     * state can run afterwards.
     */
    fun resetAnimation() {
        pendingRetry?.let { 
            // The queued retry is removed in every state, so it no longer fires.
            removeCallbacks(it)
            pendingRetry = null
        }
        cancelAnimation()
        clearAnimation()
        removeAllAnimatorListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the posted retry so no callback runs while detached.
        resetAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The retry removed at detach starts again while the state's composition is still missing.
        if (state != 0.toShort() && getCachedComposition(state) == null) {
            updateState(state, false, true)
        }
    }

    /**
     * 设置颜色模式（用于跟随主题切换透明度）
     */
    fun setColorMode(light: Boolean) {
        // Changes only alpha; the composition and playback are left as they are.
        applyAlpha(light, state)
    }

    private fun applyAlpha(light: Boolean, state: Short) {
        // Idle, standby and unknown codes fall to the last branch and look like power-on: 0.7
        // light, 0.4 dark.
        val alpha = when(state) {
            STATE_POWER_ON -> if (light) 0.7f else 0.4f
            STATE_ALERTING -> if (light) 0.3f else 1f
            STATE_CHARGING -> if (light) 1f else 0.7f
            else -> if (light) 0.7f else 0.4f    // 其他状态
        }

        // Skips setAlpha when the value is unchanged.
        if (getAlpha() == alpha) return;
        setAlpha(alpha)
    }

    /**
     * No-op defaults, so each subclass overrides only onAnimationEnd.
     */
    private abstract class AnimatorEndListener : android.animation.Animator.AnimatorListener {
        override fun onAnimationStart(animation: android.animation.Animator) {}
        override fun onAnimationEnd(animation: android.animation.Animator) {}
        override fun onAnimationCancel(animation: android.animation.Animator) {}
        override fun onAnimationRepeat(animation: android.animation.Animator) {}
    }
}
