/*
 * Subclasses the JPush common service without adding or overriding any behaviour.
 */
package com.ixlevel.checkin.utils.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
    public JPushService() {
    }
}
