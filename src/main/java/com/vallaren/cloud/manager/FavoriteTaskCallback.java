/*
 * Adapts a favorite-location HTTP response to a TaskChain task. Whichever callback fires, it calls
 * markSuccess on the holder under its task name, passing the parsed list on success and the error
 * message string on failure.
 */
package com.vallaren.cloud.manager;

import androidx.annotation.NonNull;

import com.vallaren.cloud.bean.FavoriteLocationBean;
import com.vallaren.cloud.utils.TaskChain;
import com.vallaren.cloud.utils.http.ResponseCallback;

import java.util.List;

import api.ApiResult;

class FavoriteTaskCallback extends ResponseCallback<List<FavoriteLocationBean>> {
    final TaskChain taskHolder;
    final String taskName;

    FavoriteTaskCallback(final TaskChain holder, final String name) {
        taskHolder = holder;
        taskName = name;
    }

    @Override
    public void onError(@NonNull String message, int responseCode) {
        taskHolder.markSuccess(taskName, message);
    }

    @Override
    public void onResult(@NonNull ApiResult<List<FavoriteLocationBean>> result) {
        taskHolder.markSuccess(taskName, result.getData());
    }
}
