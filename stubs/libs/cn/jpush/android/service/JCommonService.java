// Stand-in for cn.jpush.android.service.JCommonService (JPush SDK, not served here).
// Own code written from the callers: the service the app declares to keep the push connection; the stand-in
// keeps no connection, so it only accepts starts and binds.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
