/*
 * Takes a push message carried as a Serializable extra and turns it into a monitor rule through
 * MonitorRuleFactory. The result is cached under the key "MonitorRule".
 */
package com.ixlevel.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.entity.factory.MonitorRuleFactory;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.vo.in.PushMessage;

/**
 *
 * 开启监控
 *
 */
public class OpenMonitorReceiver extends BroadcastReceiver {
    private Context context;
    private ApiClient monitor;

    public OpenMonitorReceiver() {
        this.monitor= ApiClient.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The extra under INTENT_KEY_PUSH_MSG must hold a PushMessage. If the key is missing, the
        // value is null and nothing is cached.
        PushMessage pushMessage = (PushMessage) intent.getExtras().getSerializable("INTENT_KEY_PUSH_MSG");
        if (pushMessage != null) {
            handlePushMessage(pushMessage);
        }
    }

    //处理推送消息
    private void handlePushMessage(PushMessage msg) {
        saveMonitorRule(msg);
    }

    private void saveMonitorRule(PushMessage msg) {
        if (msg != null) {
            CacheUtils.putObject("MonitorRule", MonitorRuleFactory.create(msg));
        }
    }
}
