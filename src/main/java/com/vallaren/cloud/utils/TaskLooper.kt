/*
 * Runs a suspend task over and over on Dispatchers.Default after a start delay. It stops when the
 * task reports completion, when more than maxCount passes are reached, when totalTime has passed,
 * or on cancellation or an error, and it reports each stop to onComplete as a code. start and
 * cancel each launch a coroutine in the given scope and take the same Mutex, so replacing or
 * cancelling job happens one call at a time. The loop body gets a callback; passing true to it
 * sets the running field, which the loop checks at the top of its next pass.
 */
package com.vallaren.cloud.utils

import android.os.SystemClock
import com.vallaren.log.NiuLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 定时执行协程任务
 * 该类支持定时循环任务，可配置最大执行次数、总超时等，使用协程实现，可在生命周期管理的 CoroutineScope 中启动。
 */
class TaskLooper(
    private val coroutineScope: CoroutineScope, // 启动和管理定时任务的作用域
    private val taskName: String = "",     // 任务名
    private val intervalTime: Long = 1_000, // 每轮循环之间的间隔时间（ms）
    private val totalTime: Long = 10_000,   // 总执行时间（ms），超过将自动停止
    private val startDelay: Long = 3_000,   // 任务启动前延迟时间（ms）
    private val maxCount: Int = 10,         // 最大执行次数
    private val onLoopFunction: suspend ((Boolean) -> Unit) -> Unit, // 循环函数，参数为完成回调
    private val onComplete: (Int) -> Unit,  // 任务结束回调，参数为结束原因：1 满足条件，2 超过次数，3 超时，4 取消或异常
    private val onError: (Throwable) -> Unit = {} // 任务异常回调
) {
    private var job: Job? = null                  // 当前运行的协程任务
    private val mutex = Mutex()                   // 用于同步启动/取消操作的互斥锁
    // Set to true by the body's callback when it passes true. The loop resets it when it stops,
    // and start clears it before launching a new loop.
    private var running = false                   // 循环是否已因满足条件而结束

    /**
     * 打印日志
     */
    private fun logState(state: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                "TaskLooper",
                "name=$state," +
                        "taskName=$taskName," +
                        "intervalTime=$intervalTime," +
                        "totalTime=$totalTime," +
                        "maxCount=$maxCount"
            )
        }
    }

    /**
     * 取消定时任务，外部调用取消
     */
    fun cancel() {
        logState("cancel")
        coroutineScope.launch {
            mutex.withLock {
                val active = job?.isActive == true
                job?.cancel()
                job = null
                // Code 4 is sent here only when no job was active. An active job reports its own
                // cancellation from the catch in launchLoop.
                if (!active) onComplete(4)
            }
        }
    }

    /**
     * 启动定时任务
     * - 会延迟一段时间再启动任务
     * - 若已有任务在运行则取消旧任务
     */
    fun start() {
        logState("startTask")
        coroutineScope.launch {
            mutex.withLock {
                job?.cancel() // 取消之前的任务
                // The delay runs while the lock is held. A cancel called during it therefore waits
                // until the new job is launched, and then cancels that job.
                delay(startDelay) // 延迟启动
                running = false
                job = launchLoop() // 启动新任务
            }
        }
    }

    /**
     * 内部方法：启动定时任务协程
     */
    private fun launchLoop(): Job {
        return coroutineScope.launch(Dispatchers.Default) {
            val startTime = SystemClock.elapsedRealtime()
            var count = 0
            try {
                while (isActive) { // 协程未被取消
                    if (running) {
                        running = false
                        return@launch
                    }
                    // With maxCount 10, passes 1 to 10 run the body and pass 11 reports code 2.
                    // maxCount of 0 or less turns the limit off.
                    count++
                    if (maxCount in 1..<count) {
                        // 超过最大次数，终止任务
                        onComplete(2)
                        return@launch
                    }
                    // 累计时间超过最大时间，终止任务
                    if (totalTime > 0) {
                        // Time is measured from the start of the loop, after startDelay, and
                        // checked only before each pass. A slow body can therefore run past
                        // totalTime.
                        if (SystemClock.elapsedRealtime() - startTime > totalTime) {
                            onComplete(3)
                            return@launch
                        }
                    }
                    // 启动循环任务体
                    kotlinx.coroutines.coroutineScope {
                        // Exceptions thrown by the loop body are rethrown here and reach the catch blocks.
                        onLoopFunction { isLoopEnd ->
                            if (isLoopEnd) {
                                // Code 1 is sent from inside the callback, before the body
                                // returns. The loop only exits at the top of the next pass, after
                                // any interval delay.
                                onComplete(1) // 成功结束
                                running = true
                            }
                        }
                    } // 挂起当前循环直到本轮任务结束再继续
                    // 如果达到最大次数，则不再进行延迟（否则最后一次无效延迟）
                    if (maxCount <= 0 || count < maxCount) {
                        delay(intervalTime)
                    }
                }
            } catch (e: CancellationException) {
                // Reached when cancel or a later start cancels this job. Cancelling the whole
                // scope also ends up here.
                onComplete(4)
            } catch (e: Exception) {
                // Any other exception goes to onError first, and then code 4 is reported.
                onError(e)
                onComplete(4)
            }
        }
    }
}
