/*
 * Serializable point on a visit's trail: coordinates, address, creation time, a note, a photo URL
 * and a distance kept as a string, with Record pointing back to the owning visit. Getters and
 * setters only read and assign the public fields.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 拜访单轨迹
 */
public class VisitingGPSData implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = -7126356552042175119L;

    // 地址
    public String Address;
    // 创建时间
    public String CreateDate;
    // 筛选距离
    public String Distance;
    public int ID;
    // 拜访单记录
    public VisitingCustomerRecord Record;
    // 纬度
    public double Latitude;
    // 经度
    public double Longitude;
    // 说明
    public String News;
    // 照片
    public String PhotoUrl;

    public String getAddress() {
        return Address;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    /**
     * Distance is a String, so any numeric use has to parse it first.
     */
    public String getDistance() {
        return Distance;
    }

    public int getID() {
        return ID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getNews() {
        return News;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public com.ixlevel.checkin.entity.VisitingCustomerRecord getRecord() {
        return Record;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public void setDistance(String distance) {
        this.Distance = distance;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public void setNews(String news) {
        this.News = news;
    }

    public void setPhotoUrl(String photoUrl) {
        this.PhotoUrl = photoUrl;
    }

    /**
     * Only assigns the back reference; it does not add this point to the record's VisitingGPSDatas
     * list, so both sides must be set to keep them consistent.
     */
    public void setRecord(VisitingCustomerRecord record) {
        this.Record = record;
    }

}
