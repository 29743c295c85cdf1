/*
 * Event objects posted on the EventBus by the socket layer. The constructor is private, so the
 * three factories are the only way to build one, each pairing an event-type string with an
 * optional status payload.
 */
package com.vallaren.cloud.main.socket;

import com.vallaren.cloud.bean.StatusUpdatedBean;

public class SocketEvent {

    public static final String CONNECT = "connect";
    public static final String DISCONNECT = "disconnect";
    public static final String JWT_TOKEN_LOGIN = "JWT_TOKEN_LOGIN";
    public static final String JWT_TOKEN_LOGIN_SUCCESS = "JWT_TOKEN_LOGIN_SUCCESS";
    public static final String JWT_TOKEN_LOGIN_FAILED = "JWT_TOKEN_LOGIN_FAILED";
    public static final String VEHICLE_STATUS_UPDATED = "VEHICLE_STATUS_UPDATED";
    /**
     * Holds one of the constants above. The factories only ever use the login-success,
     * login-failed and status-updated names.
     */
    private final String eventType;
    private StatusUpdatedBean bean;

    private SocketEvent(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Carries no status, so getBean returns null for this event.
     */
    public static SocketEvent createLoginFailedEvent() {
        return new SocketEvent(JWT_TOKEN_LOGIN_FAILED);
    }

    public static SocketEvent createLoginSuccessEvent(StatusUpdatedBean statusUpdate) {
        SocketEvent event = new SocketEvent(JWT_TOKEN_LOGIN_SUCCESS);
        event.bean = statusUpdate;
        return event;
    }

    public static SocketEvent createStatusUpdatedEvent(StatusUpdatedBean statusUpdate) {
        SocketEvent event = new SocketEvent(VEHICLE_STATUS_UPDATED);
        event.bean = statusUpdate;
        return event;
    }

    public String getEventType() {
        return eventType;
    }

    public StatusUpdatedBean getBean() {
        return bean;
    }

}
