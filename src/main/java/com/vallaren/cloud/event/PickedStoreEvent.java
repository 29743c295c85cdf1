package com.vallaren.cloud.event;

import com.vallaren.cloud.bean.BranchesListBean;

/**
 * 选中的服务网点
 * <p>
 * The store pickers post event.BranchesListHolder; a subscriber of this type receives it once
 * BranchesListHolder implements it.
 */
public interface PickedStoreEvent {

    BranchesListBean getBranchesListBean();

    default BranchesListBean getBranch() {
        return getBranchesListBean();
    }

    default BranchesListBean getStore() {
        return getBranchesListBean();
    }
}
