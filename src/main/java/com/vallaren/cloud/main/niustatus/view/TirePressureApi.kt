/*
 * Adds press feedback to views. A touch that stays down enlarges the view after a short delay and
 * vibrates after a longer hold. The view shrinks back on release, on cancel, or when the finger
 * leaves it. onTouch hands each event to TouchHelper, which drives the single PressScaleController
 * held in the companion. Every implementer shares that controller, so only one press is tracked at
 * a time and a new down replaces the previous pressed view.
 */
package com.vallaren.cloud.main.niustatus.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DeviceUtils
import com.vallaren.view.ViewUtils

/**
 * 按下放大、长按震动的触摸处理接口
 */
interface TirePressureApi : View.OnTouchListener {

    companion object {
        private val TAG = TirePressureApi::class.java.simpleName

        const val PRESS_DELAY_MS = 210L

        private val pressState = PressScaleController()
    }

    class PressScaleController {

        private var pressedView: View? = null
        private var downTime: Long = 0
        private var scaleTask: Runnable? = null
        private var vibrateTask: Runnable? = null

        /**
         * Posts the enlarge at 20 ms and the vibration at 400 ms on the view. Each task clears its
         * own field when it runs, so a later cancel does not try to remove it. The view is
         * expected to be a BigModeStatusView.
         */
        fun onPressDown(
            view: View,
        ) {
            NiuLog.verbose(TAG, "down")
            pressedView = view
            downTime = System.currentTimeMillis()
            cancelDelayedTasks(view)

            val scale = Runnable {
                NiuLog.verbose(TAG, "delayScaleTask 放大")
                scaleTask = null
                (view as BigModeStatusView?)?.setBigMode(true)
            }
            scaleTask = scale

            val vibrate = Runnable {
                NiuLog.verbose(TAG, "delayVibrateTask 震动")
                vibrateTask = null
                // Vibrates only while a press is still recorded.
                if (pressedView != null) {
                    DeviceUtils.vibrate(ActivityStack.instance.application, 30)
                }
            }
            vibrateTask = vibrate

            view.postDelayed(scale, 20)
            view.postDelayed(vibrate, 400)
        }

        fun isPressing(): Boolean {
            return pressedView != null
        }

        /**
         * 返回true表示触发了长按
         */
        fun onPressUp(currentVibrate: Boolean): Boolean {
            NiuLog.verbose(TAG, "up")
            // pressedView is cleared first, so isPressing is false from here on even while a
            // shrink is still pending.
            val v = pressedView
            pressedView = null
            val duration = System.currentTimeMillis() - downTime
            var triggered = false
            if (v != null) {
                cancelDelayedTasks(v)

                // A press longer than 100 ms shrinks at once, and a shorter one shrinks 100 ms
                // later. For example, a 60 ms tap enlarges at 20 ms and shrinks about 100 ms after
                // release. A 10 ms tap has its enlarge task removed before it runs, yet the shrink
                // is still posted.
                if (duration > 100) {
                    (v as BigModeStatusView).setBigMode(false)
                } else {
                    v.postDelayed({
                        (v as BigModeStatusView).setBigMode(false)
                    }, 100)
                }
            }

            if (v == null) return triggered

            // The press counts as triggered, with a release vibration, when held over 400 ms (for
            // example 500 ms) or when shouldVibrate is true. A 300 ms press with the default false
            // returns false.
            if (duration > 400) {
                DeviceUtils.vibrate(ActivityStack.instance.application, 30)
                triggered = true
            } else {
                if (currentVibrate) {
                    DeviceUtils.vibrate(ActivityStack.instance.application, 30)
                    triggered = true
                }
            }

            return triggered
        }

        fun cancelPress() {
            NiuLog.verbose(TAG, "cancel 缩小")
            // Returns at once when no press is active, so a second cancel does nothing.
            val v = pressedView ?: return
            cancelDelayedTasks(v)
            (v as BigModeStatusView).setBigMode(false)
            pressedView = null
        }

        private fun cancelDelayedTasks(v: View) {
            scaleTask?.let {
                v.removeCallbacks(it)
                scaleTask = null
            }
            vibrateTask?.let {
                v.removeCallbacks(it)
                vibrateTask = null
            }
        }
    }

    object TouchHelper {
        /**
         * 检测按下抬起时间来确认触发的动作
         */
        @SuppressLint("ClickableViewAccessibility")
        fun dispatchTouch(self: TirePressureApi, view: View, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    pressState.onPressDown(view)
                }

                // Raw screen coordinates are tested against the view. Leaving its bounds ends the
                // press, so the later UP stops at the isPressing check and returns false.
                MotionEvent.ACTION_MOVE -> {
                    if (!pressState.isPressing()) return false
                    val x = event.rawX.toInt()
                    val y = event.rawY.toInt()
                    if (!ViewUtils.isPointInside(view, x, y)) {
                        pressState.cancelPress()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    if (!pressState.isPressing()) return false
                    val triggered = pressState.onPressUp(
                        self.shouldVibrate()
                    )
                    // Returning true consumes the UP, so the view's own touch handling, including
                    // its click, is skipped. Every other path returns false and normal handling
                    // continues.
                    if (triggered) {
                        val x = event.rawX.toInt()
                        val y = event.rawY.toInt()
                        if (ViewUtils.isPointInside(view, x, y)) {
                            NiuLog.info(TAG, "-------------控件范围内长按抬起")
                            return true
                        }
                    }
                }

                MotionEvent.ACTION_CANCEL -> {
                    pressState.cancelPress()
                }
            }
            return false
        }
    }

    /**
     * 是否进行震动
     */
    fun shouldVibrate(): Boolean {
        // Default false. An implementer returning true makes every completed press count as
        // triggered.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        return TouchHelper.dispatchTouch(this, v, event)
    }
}
