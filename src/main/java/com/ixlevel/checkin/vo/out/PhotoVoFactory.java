/*
 * Static builders that stamp a new PhotoVo with the ID and company ID of the employee cached under
 * the key EmployeeInfo; the PhotoInfo variant also copies that info's createTime into Time.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.cameraview.PhotoInfo;

import java.io.File;

public class PhotoVoFactory {
    public static PhotoVo createPhotoVo(File file) {
        // A cached employee is a precondition: if getObject returns null, the getID call below
        // throws NullPointerException.
        Employee employeeInfo = CacheUtils.getObject("EmployeeInfo", Employee.class);
        PhotoVo photoVo = new PhotoVo();
        photoVo.setEmployeeID(employeeInfo.getID());
        photoVo.setCompanyID(employeeInfo.getCompanyID());
        // In this variant, Time stays null and PhotoLength stays 0.
        return photoVo;
    }

    public static PhotoVo createPhotoVo(PhotoInfo info) {
        Employee employeeInfo = CacheUtils.getObject("EmployeeInfo", Employee.class);
        PhotoVo photoVo = new PhotoVo();
        photoVo.setEmployeeID(employeeInfo.getID());
        photoVo.setCompanyID(employeeInfo.getCompanyID());
        photoVo.setTime(info.createTime);
        return photoVo;
    }
}
