package com.vallaren.cloud.utils

import android.os.CountDownTimer

object CountDownHelper {
    /**
     * Ticks every 1000 ms and reports whole seconds remaining.
     */
    class TickingCountDownTimer(
        private val listener: TimerListener,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down. With duration 5, the timer runs 6000 ms, and the first
            // tick sees about 5999 ms and reports 5.
            listener.onTimeUpdate((millisUntilFinished / 1000), false)
        }

        override fun onFinish() {
            // A finished timer is cleared so that the next startTimer builds a fresh one.
            if (timer === this) {
                timer = null
            }
            // Finishing always reports 0 seconds with isFinished true.
            listener.onTimeUpdate(0, true)
        }
    }

    /**
     * A single timer is shared by every caller. While it exists, startTimer reuses it and ignores
     * the new duration and listener.
     */
    private var timer: CountDownTimer? = null

    /**
     * 取消定时器任务
     */
    fun cancelTimer() {
        timer?.cancel()
        // Cleared so that the next startTimer builds a fresh timer with its own duration and
        // listener.
        timer = null
    }

    /**
     * 启动定时器任务
     * @param duration 定时器的持续时间，单位为秒
     * @param timerListener 定时器的监听器，用于处理定时器的不同事件
     */
    fun startTimer(duration: Int, timerListener: TimerListener) {
        // 如果定时器不存在，则初始化定时器
        if (timer == null) {
            // 多加一秒，使第一次回调的剩余秒数等于 duration
            timer = TickingCountDownTimer(timerListener, (duration + 1) * 1000L)
        }
        // 开始或重新开始定时器
        timer?.start()
    }

    /**
     * 定时器监听器接口
     * 用于处理定时器更新和完成事件
     */
    interface TimerListener {
        /**
         * 时间更新回调方法
         * @param secondsUntilFinished 剩余秒数
         * @param isFinished 定时器是否已完成
         */
        fun onTimeUpdate(secondsUntilFinished: Long, isFinished: Boolean)
    }

    @JvmStatic
    fun getInstance(): CountDownHelper = this
}
