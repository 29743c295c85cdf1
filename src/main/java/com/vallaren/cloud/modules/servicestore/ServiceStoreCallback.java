package com.vallaren.cloud.modules.servicestore;

import androidx.annotation.Nullable;

import com.vallaren.cloud.bean.BranchesListBean;

import java.util.List;

/**
 * The nearby-store page as its map and list fragments see it: the stores it has loaded, and a
 * retry when loading failed.
 */
public interface ServiceStoreCallback {

    @Nullable
    List<BranchesListBean> getBranchesList();

    void onRetryClick();
}
