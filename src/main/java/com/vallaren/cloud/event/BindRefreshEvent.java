package com.vallaren.cloud.event;

/**
 * 绑定管理需要刷新的部分
 *
 * The pages that post this event set settingChanged, binderChanged and listRefreshed, while the
 * bind manager page reads bindVerification, bindRequestCount and bindUserList. Use
 * {@link #isVerificationChanged()}, {@link #isRequestCountChanged()} and
 * {@link #isUserListChanged()} to read either name.
 */
public class BindRefreshEvent {

    /** the binding verification setting changed */
    public boolean bindVerification;
    /** the count of pending requests changed */
    public boolean bindRequestCount;
    /** the list of bound users changed */
    public boolean bindUserList;

    /** Same as {@link #bindVerification}, as the settings page sets it. */
    public boolean settingChanged;
    /** Same as {@link #bindUserList}, as the rename and request pages set it. */
    public boolean binderChanged;
    /** Same as {@link #bindRequestCount}: the request list was refreshed and its count reset. */
    public boolean listRefreshed;

    public boolean isVerificationChanged() {
        return bindVerification || settingChanged;
    }

    public boolean isRequestCountChanged() {
        return bindRequestCount || listRefreshed;
    }

    public boolean isUserListChanged() {
        return bindUserList || binderChanged;
    }
}
