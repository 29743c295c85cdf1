package com.vallaren.cloud.event;

/**
 * 绑定申请已处理
 */
public class BindRequestEvent {

    /** the request's id */
    public String id;
    public String status;
}
