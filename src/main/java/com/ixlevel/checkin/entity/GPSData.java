/*
 * Represents one recorded location point: time, address, coordinates, speed, accuracy and network
 * state, plus flags marking the start, stay and break points of a track. It also ties the point to
 * an employee, a type and a business type, and to photos, given both as hash codes and as
 * GPSDataPhoto objects. Getters and setters cover only some of the fields; the rest are reached
 * directly.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class GPSData implements Serializable{

    /**
     * Java serialization checks this value on read, so changing it makes previously serialized
     * GPSData unreadable.
     */
    private static final long serialVersionUID = -7317289549005517239L;

    public String Time;//时间
    public String Address;//地址
    public double Speed;//速度    
    /**
     * The field is spelled Latiude, and getLatiude and setLatiude use the same spelling, so
     * renaming the field means renaming both accessors as well.
     */
    public double Latiude;//纬度
    public double Longitude;//经度    
    public int EmployeeID;
    public String NetworkStatus;//所用网络状态：WiFi或手机信号和信号强度：满格，高，一般，低，无信号
    public double Radius;//定位精度（当用GPS定位时才有）
    public String EmployeeName;//人员名字
    public String EmployeePhoto;//人员照片
    public String EndTime;//停留开始时间（停留点标记才有）
    public boolean isStartPoint;//开始打卡之后,记录的第一个点(起点位置)
    public boolean isStayPoint;//徘徊点标记(滨区标记)
    public boolean isEndBreakPoint;//徘徊开始点(徘徊区结束点)
    public boolean isStartBreakPoint;//徘徊结束点(徘徊区开始点)
    public double Course;//航向（特定设备需要）
    public int BatteryLevel;//电池电量（特定设备需要）,0表示正常，1表示低电量
    public int ID;
    public String OperatorStr;
    public String Customer;
    public String Note;
    public boolean EnableWifi;
    public int Type;
    public String TypeName;
    public int BusinessType;
    public String OrganizationName;
    // 图片的hashcode列表
    public ArrayList<String> PhotoHashCodes;

    /**
     * Neither PhotoHashCodes nor this list has an initializer, so both stay null until set; check
     * before iterating. Each GPSDataPhoto carries its own HashCode and GPSDataID fields.
     */
    public ArrayList<GPSDataPhoto> GPSDataPhotos;

    public String getAddress() {
        return Address;
    }

    public String getCustomer() {
        return Customer;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public String getEmployeePhoto() {
        return EmployeePhoto;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this record.
     */
    public ArrayList<GPSDataPhoto> getGPSDataPhotos() {
        return GPSDataPhotos;
    }

    public int getID() {
        return ID;
    }

    public double getLatiude() {
        return Latiude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getNote() {
        return Note;
    }

    public String getOperatorStr() {
        return OperatorStr;
    }

    public String getOrganizationName() {
        return OrganizationName;
    }

    /**
     * Likewise returns the stored list itself rather than a copy.
     */
    public ArrayList<String> getPhotoHashCodes() {
        return PhotoHashCodes;
    }

    public String getTime() {
        return Time;
    }

    public int getType() {
        return Type;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCustomer(String customer) {
        Customer = customer;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public void setEmployeePhoto(String employeePhoto) {
        EmployeePhoto = employeePhoto;
    }

    public void setGPSDataPhotos(ArrayList<GPSDataPhoto> GPSDataPhotos) {
        this.GPSDataPhotos = GPSDataPhotos;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setLatiude(double latiude) {
        Latiude = latiude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setOperatorStr(String operatorStr) {
        OperatorStr = operatorStr;
    }

    public void setOrganizationName(String organizationName) {
        OrganizationName = organizationName;
    }

    public void setPhotoHashCodes(ArrayList<String> photoHashCodes) {
        PhotoHashCodes = photoHashCodes;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
