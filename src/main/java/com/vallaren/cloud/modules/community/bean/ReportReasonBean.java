/*
 * Holds one report reason: an id and a name that starts empty.
 */
package com.vallaren.cloud.modules.community.bean;

import androidx.annotation.Keep;

/**
 * 举报原因
 */
@Keep
public class ReportReasonBean {
    public int id;
    public String name = "";
}
