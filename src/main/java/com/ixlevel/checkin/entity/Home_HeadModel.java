/*
 * Holds an announcement title and publisher, check-in and check-out flags, a flag for whether the
 * daily log is still open, a type code and a content string, each behind a getter and setter.
 */
package com.ixlevel.checkin.entity;

public class Home_HeadModel {
    private String gv_title  ;//公告标题
    private String gv_company   ;//公告发布人

    private boolean gv_checkIn ; //是否是签到    //true 表示已经签到
    private boolean gv_checkOut;//是否是签离
    private boolean gv_IsDaily ; //填写工作日志是否过期 true 表示 没过期

    public int getGv_type() {
        return gv_type;
    }

    public void setGv_type(int gv_type) {
        this.gv_type = gv_type;
    }

    /**
     * Declared public, unlike the other fields, so code can read and write it without getGv_type
     * and setGv_type.
     */
    public int gv_type;//公告 : 1  ,稽查单 :

    public String getGv_title() {
        return gv_title;
    }

    public void setGv_title(String gv_title) {
        this.gv_title = gv_title;
    }

    public String getGv_company() {
        return gv_company;
    }

    public void setGv_company(String gv_company) {
        this.gv_company = gv_company;
    }

    public boolean isGv_checkIn() {
        return gv_checkIn;
    }

    public void setGv_checkIn(boolean gv_checkIn) {
        this.gv_checkIn = gv_checkIn;
    }

    public boolean isGv_checkOut() {
        return gv_checkOut;
    }

    public void setGv_checkOut(boolean gv_checkOut) {
        this.gv_checkOut = gv_checkOut;
    }

    public boolean isGv_IsDaily() {
        return gv_IsDaily;
    }

    public void setGv_IsDaily(boolean gv_IsDaily) {
        this.gv_IsDaily = gv_IsDaily;
    }

    public String getGv_centent() {
        return gv_centent;
    }

    public void setGv_centent(String gv_centent) {
        this.gv_centent = gv_centent;
    }

    /**
     * Declared last but handled like the other fields; it starts null, as do gv_title and
     * gv_company, while the three boolean flags start false.
     */
    private String gv_centent;//内容
}
