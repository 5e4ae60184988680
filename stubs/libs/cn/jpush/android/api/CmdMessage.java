// Stand-in for cn.jpush.android.api.CmdMessage (JPush SDK, not served here).
// Own code written from the callers: the result of an SDK command as handed to onCommandResult.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
