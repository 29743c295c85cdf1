package com.vallaren.utils;

import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    /**
     * Read only when the executor is first built; later changes do not affect it.
     */
    public static int MAX_POOL_SIZE = 32;
    private static volatile ThreadPoolExecutor executor;

    private static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadUtils.class) {
                if (executor == null) {
                    // With an unbounded queue, tasks beyond the 8 core threads wait in the queue
                    // instead of starting new threads.
                    executor = new ThreadPoolExecutor(8, MAX_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return executor;
    }

    @Deprecated
    public static void execute2(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /** Runs [runnable] on the shared background pool (executeAsync). */
    public static void execute(Runnable runnable) {
        executeAsync(runnable);
    }

    /** Runs [runnable] on the shared background pool (executeAsync). */
    public static void runInBackground(Runnable runnable) {
        executeAsync(runnable);
    }

    /** Runs [runnable] on the shared background pool (executeAsync). */
    public static void runOnThread(Runnable runnable) {
        executeAsync(runnable);
    }

    /** Runs [runnable] on the shared background pool (executeAsync). */
    public static void runOnBackground(Runnable runnable) {
        executeAsync(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 提交异步任务
     *
     * @param task 任务
     */
    public static Future<?> submit2(Runnable task) {
        // An exception from the task is held in the Future rather than thrown on the worker.
        return getExecutor().submit(task);
    }

    /**
     * 提交异步任务
     *
     * @param task   任务
     * @param result 执行结果
     * @param <T>    执行结果类型
     * @return 返回future
     */
    public static <T> Future<T> submitWithResult(Runnable task, T result) {
        // The Future yields the given result once the task finishes.
        return getExecutor().submit(task, result);
    }
}
