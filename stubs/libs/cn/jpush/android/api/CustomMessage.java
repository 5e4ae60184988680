// Stand-in for cn.jpush.android.api.CustomMessage (JPush SDK, not served here).
// Own code written from the callers: a custom (in-app) push message as handed to JPushMessageService.onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
