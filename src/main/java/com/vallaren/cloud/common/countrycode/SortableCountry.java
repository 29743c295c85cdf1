/*
 * Extends CountryInfo with list fields: sortKey, taken from firstCode, and sectionId and
 * sectionType, which the sticky adapter reads. toString renders the object as JSON.
 */
package com.vallaren.cloud.common.countrycode;

import com.vallaren.cloud.utils.JsonParser2;

import app.country.CountryInfo;

public class SortableCountry extends CountryInfo{

    public String sortKey;
    public int sectionId;
    public int sectionType;

    public SortableCountry(CountryInfo mModel) {
        super(mModel.name,mModel.phoneCode,mModel.countryCode,mModel.flag,mModel.firstCode);
        sortKey = mModel.firstCode;
    }

    @Override
    public String toString() {
        return JsonParser2.toJsonString(this);
    }

}
