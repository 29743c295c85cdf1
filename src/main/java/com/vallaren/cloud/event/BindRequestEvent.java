package com.vallaren.cloud.event;

/**
 * 绑定申请已处理
 *
 * The handling page sets requestId, the list page reads id: {@link #getRequestId()} gives either.
 */
public class BindRequestEvent {

    /** the request's id */
    public String id;
    /** the request's id, as the handling page sets it */
    public String requestId;
    public String status;

    public String getRequestId() {
        return requestId != null ? requestId : id;
    }
}
