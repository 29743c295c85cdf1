/*
 * Answers weather queries locally. getWeather makes no request and always calls onError with the
 * Text_1453_L string and code -1, and getWeatherIconType always returns 0.
 */
package com.vallaren.cloud.manager;

import com.vallaren.cloud.R;
import com.vallaren.cloud.bean.WeatherBean;
import com.vallaren.cloud.utils.http.ResponseCallback;
import com.vallaren.utils.ActivityStack;

public class WeatherManager {

    public static final int DEFAULT_TYPE = 1;

    /**
     * 获取本地显示图标
     */
    public static int getWeatherIconType(String weatherCode, int weathertStatus) {
        return 0;
    }

    public static void getWeather(double lat, double lng, ResponseCallback<WeatherBean> callback) {
        String message = ActivityStack.instance.getApplication().getResources().getString(R.string.Text_1453_L);
        callback.onError(message, -1);
    }
}
