package com.vallaren.cloud.modules.servicestore.adapter;

import com.vallaren.cloud.bean.BranchesListBean;

/**
 * What a row (or the info card) of a service store list reports to the page: the store chosen,
 * its phone, its address (route planning) or the row itself (the store's page).
 */
public interface ServiceBranchItemListener {

    void onShopChooseClickListener(BranchesListBean item);

    void onPhoneCallClickListener(BranchesListBean item);

    void onSiteAddressClickListener(BranchesListBean item);

    void onSiteItemClickListener(BranchesListBean item);
}
