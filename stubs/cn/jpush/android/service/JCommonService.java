// Stand-in for the JPush SDK's JCommonService: the service the app subclasses so that the push
// SDK can run in the app's process. The stand-in has nothing to run and binds nothing.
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
