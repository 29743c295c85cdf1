/*
 * Lets the activity hand out the current branch list and hear whether any branches are available
 * to show.
 */
package com.vallaren.cloud.modules.servicestore;

import androidx.annotation.Nullable;

import com.vallaren.cloud.bean.BranchesListBean;

import java.util.List;

public interface BranchesListCallback {
    @Nullable
    List<BranchesListBean> getBranchesList();

    void hasAvailableBranchesList(boolean flag);
}
