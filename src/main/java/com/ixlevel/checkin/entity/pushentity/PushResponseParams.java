/*
 * Holds the channel, user and app identifiers of a push reply as public strings, each also
 * reachable through a plain getter and setter.
 */
package com.ixlevel.checkin.entity.pushentity;

/**
 * 描述：百度推送返回参数实体
 */

public class PushResponseParams {
    /**
     * channel_id:
     * 推送通道标识，每个设备唯一
     * 推送平台对该设备的用户标识，可以大致标识
     * 用户设备是否绑定绑定
     */
    public String channel_id,user_id;

    /**
     * appid:
     * 应用标识
     */
    public String appid;

    /**
     * Each getter returns its field as is, which is null until a setter or a direct write fills
     * it.
     */
    public String getAppid() {
        return appid;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
