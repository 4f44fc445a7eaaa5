/* Stand-in for JPush's JCommonService (cn.jpush.android.service), written for this project from its
 * one caller, ui/recevier/PushService, which extends it with no body. The push connection it would
 * keep alive does not exist here, so it is a plain service nobody binds to. */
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
