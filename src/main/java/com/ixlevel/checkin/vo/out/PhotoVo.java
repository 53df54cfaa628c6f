/*
 * Plain holder for one photo's company ID, employee ID, length and time string, with no base
 * class. Each field is public and has a getter and setter; PhotoVoFactory fills in the two IDs
 * from the cached employee and leaves PhotoLength at 0.
 */
package com.ixlevel.checkin.vo.out;

public class PhotoVo {

    public int CompanyID;
    public int EmployeeID;
    public int PhotoLength;
    public String Time;

    public int getCompanyID() {
        return CompanyID;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public int getPhotoLength() {
        return PhotoLength;
    }

    public String getTime() {
        return Time;
    }

    public void setCompanyID(int CompanyID) {
        this.CompanyID = CompanyID;
    }

    public void setEmployeeID(int EmployeeID) {
        this.EmployeeID = EmployeeID;
    }

    public void setPhotoLength(int PhotoLength) {
        this.PhotoLength = PhotoLength;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }
}
