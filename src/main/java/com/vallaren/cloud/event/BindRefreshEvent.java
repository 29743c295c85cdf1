package com.vallaren.cloud.event;

/**
 * 绑定管理需要刷新的部分
 */
public class BindRefreshEvent {

    /** the binding verification setting changed */
    public boolean bindVerification;
    /** the count of pending requests changed */
    public boolean bindRequestCount;
    /** the list of bound users changed */
    public boolean bindUserList;
}
