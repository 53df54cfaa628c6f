/*
 * Serializable push payload holding a notification ID and a type code, both private and reached
 * only through their getters and setters.
 */
package com.ixlevel.checkin.entity.pushentity;

import java.io.Serializable;

/**
 * @描述 推送自定义内容
 */

public class PushExtraData implements Serializable {
    /**
     * Fixed serialVersionUID keeps serialized instances compatible while the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 8436611838090557566L;
    private int notificationid;//NotificationID
    private int type;//type 0: 下班   1： 上班   2： 自定义通知   3: 业务员活勤点新增或删除  4: 业务员日常签到点新增或删除 5:交接班数据变更提示 6:任务类型新增或删除 7:下班通知特例

    public int getNotificationid() {
        return notificationid;
    }

    public int getType() {
        return type;
    }

    public void setNotificationid(int notificationid) {
        this.notificationid = notificationid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
