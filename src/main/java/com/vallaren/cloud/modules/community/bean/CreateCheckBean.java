/*
 * Public-field pair of a name, defaulting to "", and an int pass value.
 */
package com.vallaren.cloud.modules.community.bean;

import androidx.annotation.Keep;

@Keep
public class CreateCheckBean {
    public String name = "";
    public int pass;
}
