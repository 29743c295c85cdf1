/*
 * Base for service-store list fragments. It holds the store-type filter, pick mode and selected
 * store id that subclasses read when building adapters and requests. fillQueryParams turns the
 * current location and store type into request parameters. refreshIfAdded reloads through initData
 * only while the fragment is attached.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

import com.vallaren.cloud.base.BaseRequestPermissionFragment;
import com.vallaren.cloud.store.LocationStore;

import java.util.Map;

public abstract class BaseServiceStoreListFragment extends BaseRequestPermissionFragment {
    protected String serviceStoreType = "all";
    protected boolean pickMode = false;
    // 选中的门店id
    protected long selectStoreId = 0;


    /**
     * 根据门店类型填充查询参数
     */
    protected static void fillQueryParams(Map<String, Object> params, String serviceStoreType) {
        // Latitude and longitude are concatenated into strings, while page_size goes in as the
        // integer 20 that subclasses compare page lengths against.
        double[] loc = LocationStore.getInstance().getLocationChecked(false);
        params.put("lat", loc[0] + "");
        params.put("lng", loc[1] + "");
        params.put("page_size", 20);
        // The default type "all" matches no branch and adds no filter. online_repair adds the same
        // parameters as niu_warranty, plus limit "1".
        if ("online_repair".equals(serviceStoreType)) {
            params.put("is_after_sales", "1");
            params.put("is_repair", true);
            params.put("limit", "1");
        } else if ("niu_warranty".equals(serviceStoreType)) {
            params.put("is_after_sales", "1");
            params.put("is_repair", true);
        } else if ("niu_care".equals(serviceStoreType)) { // NIU   CARE 门店
            params.put("is_niu_care", "1");
        } else if ("niu_wash".equals(serviceStoreType)) { // NIU   WASH 门店
            params.put("niu_wash", "1");
        }
    }

    public void refreshIfAdded() {
        if (isAdded()) {
            initData();
        }
    }


    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    public void setSelectStoreId(long selectStoreId) {
        this.selectStoreId = selectStoreId;
    }

    public void setServiceStoreType(String serviceStoreType) {
        this.serviceStoreType = serviceStoreType;
    }
}
