/*
 * Runs a set of named tasks and reports once they have all finished. addTask registers each task
 * as pending in insertion order, and runAll calls each task's run with this chain, in that order.
 * Tasks report through markSuccess or updateStatus, and every report rescans all tasks. Any failed
 * task triggers onError, and all tasks done triggers onSuccess with the results keyed in task
 * order. The callback has to be set before any task reports.
 */
package com.vallaren.cloud.utils;

import com.vallaren.log.NiuLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskChain {
    private static final String TAG = "h";

    /**
     * 任务处理等待中
     */
    private static final int STATUS_PENDING = 1;
    /**
     * 任务处理成功
     */
    private static final int STATUS_DONE = 2;
    /**
     * 任务处理失败
     */
    private static final int STATUS_FAILED = 3;

    private final Map<String, Integer> taskStatus;
    private final Map<String, Task2> tasks;
    private final Map<String, Object> taskData;
    private final List<String> taskOrder;
    private CompleteCallback completeCallback;

    public TaskChain() {
        this.taskStatus = new HashMap<>();
        this.tasks = new HashMap<>();
        this.taskData = new HashMap<>();
        this.taskOrder = new ArrayList<>();
    }

    /**
     * With A and B added, markSuccess("A", x) leaves B pending and reports nothing;
     * markSuccess("B", y) then yields {A=x, B=y}. A status of 3 on any task gives onError even
     * while others are still pending. The scan runs on every call, so reports made after
     * completion call the callback again.
     */
    public void updateStatus(String taskName, int status, Object result) {
        taskStatus.put(taskName, status);
        taskData.put(taskName, result);

        boolean allCompleted = true;
        for (String name : taskOrder) {
            // Every name in taskOrder got a status in addTask, so this unboxing always finds a
            // value. Names passed only to updateStatus are stored but never scanned.
            int currentStatus = taskStatus.get(name);
            NiuLog.info(TAG, "currentStatus===" + currentStatus);
            if (currentStatus == STATUS_PENDING) {
                allCompleted = false;
            } else if (currentStatus == STATUS_FAILED) {
                // 如果有任务失败，提前退出
                NiuLog.info(TAG, "mCompleteCallback.onError");
                completeCallback.onError();
                return;
            }
        }

        if (allCompleted) {
            NiuLog.info(TAG, "mCompleteCallback.onSuccess");
            Map<String, Object> orderedResults = new LinkedHashMap<>();
            for (String name : taskOrder) {
                orderedResults.put(name, taskData.get(name));
            }
            completeCallback.onSuccess(orderedResults);
        }
    }

    public void markSuccess(String taskName, Object data) {
        updateStatus(taskName, STATUS_DONE, data);
    }

    public void addTask(String taskName, Task2 task) {
        tasks.put(taskName, task);
        taskStatus.put(taskName, STATUS_PENDING);
        // Adding the same name twice replaces the task but lists the name twice, so runAll runs
        // the later task twice.
        taskOrder.add(taskName);
    }

    public void setCompleteCallback(CompleteCallback callback) {
        this.completeCallback = callback;
    }

    public void runAll() {
        for (String name : taskOrder) {
            Task2 task = tasks.get(name);
            // Tasks run one after another on the calling thread, so a task that reports failure
            // inside run triggers onError before later tasks start.
            task.run(this);
        }
    }

    public interface Task2 {
        void run(TaskChain chain);
    }

    public interface CompleteCallback {
        void onSuccess(Map<String, Object> results);

        void onError();
    }
}
