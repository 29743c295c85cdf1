/*
 * Stand-in for the JPush SDK's notification message (cn.jpush.android.api).
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
