package com.vallaren.cloud.modules.community.cityselect;

import androidx.annotation.Nullable;

import com.vallaren.cloud.modules.community.cityselect.bean.Hot_List;

/**
 * What the city list reports: a city tapped, or a tap on the location row asking to locate again.
 */
public interface CityActionListener {

    void onCitySelect(int position, @Nullable Hot_List city);

    void onTryToRequestLocation();
}
