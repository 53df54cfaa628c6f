/*
 * Holds one announcement as plain data: text, title, update time, poster, target groups and
 * attached photos, each kept in a public field that the getters and setters read and write
 * directly. Both routes reach the same field, so code may mix them, and setters store the given
 * reference, so a list passed in is shared rather than copied. It implements Serializable with a
 * fixed serialVersionUID, so a whole instance can be written out provided the referenced Employee,
 * AnnouncePhoto and EmployeeGroup objects are serializable too.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.List;

public class Announce implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7948285316844421184L;

    public String Content;

    public int GroupID;

    public String GroupName;

    public int ID;

    public String Title;

    /**
     * Kept as a raw string; nothing here parses it or checks its format.
     */
    public String UpdateTime;
    public boolean IsCompany;
    public Employee Employee;
    public List<AnnouncePhoto> AnnouncePhotos;
    public List<EmployeeGroup> Groups;
    public boolean Stickie;

    public List<AnnouncePhoto> getAnnouncePhotos() {
        return AnnouncePhotos;
    }

    public String getContent() {
        return Content;
    }

    public Employee getEmployee() {
        return Employee;
    }

    public int getGroupID() {
        return GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public List<EmployeeGroup> getGroups() {
        return Groups;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public boolean isIsCompany() {
        return IsCompany;
    }

    public boolean isStickie() {
        return Stickie;
    }

    public void setAnnouncePhotos(List<AnnouncePhoto> announcePhotos) {
        AnnouncePhotos = announcePhotos;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setEmployee(Employee employee) {
        Employee = employee;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setGroups(List<EmployeeGroup> groups) {
        Groups = groups;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIsCompany(boolean isCompany) {
        IsCompany = isCompany;
    }

    public void setStickie(boolean stickie) {
        Stickie = stickie;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    /**
     * Static accessor that returns the private serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
