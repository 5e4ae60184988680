// Stand-in for cn.jpush.android.api.NotificationMessage (JPush SDK, not served here).
// Own code written from the callers: the type of JPushMessageService's notification methods, which the app
// overrides and only logs; the stand-in shows no notifications, so it never makes one.
package cn.jpush.android.api;

public class NotificationMessage {
}
