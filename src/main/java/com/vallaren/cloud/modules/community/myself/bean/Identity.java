/*
 * A user's identity tag as three Strings, each empty by default; being Serializable, it can be put
 * into a Bundle or Intent.
 */
package com.vallaren.cloud.modules.community.myself.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用户身份标签：类型、名称与图标
 */
@Keep
public class Identity implements Serializable {
    public String type_id = "";
    public String type_name = "";
    public String icon_image = "";
}
