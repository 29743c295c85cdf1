package com.vallaren.cloud.bean.user;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户资料的参数
 */
public final class UserInfoParamBean {

    private UserInfoParamBean() {
    }

    /** {"key": value}, one field of the profile. */
    public static Map<String, Object> getInnerMap(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
