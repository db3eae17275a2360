// Stand-in for the JPush SDK (cn.jpush.android): the service the app extends so the push process
// can run in it; here there is no push process to bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
