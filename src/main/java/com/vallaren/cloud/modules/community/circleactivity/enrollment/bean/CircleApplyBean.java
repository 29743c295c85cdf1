/*
 * The fields are public. items has no default, so it stays null when absent and needs a check
 * before iterating.
 */
package com.vallaren.cloud.modules.community.circleactivity.enrollment.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 活动报名用户列表的一页
 */
@Keep
public class CircleApplyBean {
    public int total;
    public List<ApplyItem> items;
}
