// Stand-in for cn.jpush.android.api.CmdMessage (JPush SDK, not served here).
// Own code written from the callers: the type of JPushMessageService.onCommandResult, which the app overrides and
// only logs; the stand-in runs no SDK commands, so it never makes one.
package cn.jpush.android.api;

public class CmdMessage {
}
