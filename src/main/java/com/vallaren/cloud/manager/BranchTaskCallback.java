/*
 * Adapts a branch-list HTTP response to a TaskChain task. Whichever callback fires, it calls
 * markSuccess on the holder under its task name, passing the parsed list on success and the error
 * message string on failure.
 */
package com.vallaren.cloud.manager;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.BranchesListBean;
import com.vallaren.cloud.utils.TaskChain;
import com.vallaren.cloud.utils.http.ResponseCallback;

import java.util.List;

import api.ApiResult;

class BranchTaskCallback extends ResponseCallback<List<BranchesListBean>> {
    final TaskChain taskHolder;
    final String taskName;

    BranchTaskCallback(final TaskChain holder, final String name) {
        taskHolder = holder;
        taskName = name;
    }

    @Override
    public void onError(@NonNull String message, int responseCode) {
        taskHolder.markSuccess(taskName, message);
    }

    @Override
    public void onResult(@NonNull ApiResult<List<BranchesListBean>> result) {
        taskHolder.markSuccess(taskName, result.getData());
    }
}
