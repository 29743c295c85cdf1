package com.vallaren.cloud.modules.rideblog.bean;

import androidx.annotation.Keep;

import com.vallaren.cloud.bean.NiuPoi;

/**
 * A place offered as a ride blog's start or end point: a NiuPoi shown in the position lists.
 */
@Keep
public class RideBlogPoiBean extends NiuPoi {

    public RideBlogPoiBean() {
    }

    public RideBlogPoiBean(NiuPoi poi) {
        super(poi.getPoiId(), poi.getName(), poi.getAddress(), poi.getLat(), poi.getLng(), poi.getDistance(), poi.getType());
    }
}
