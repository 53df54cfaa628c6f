package com.ixlevel.checkin.entity.report;

/**
 * 描述：考勤签到结果分析（表格）对象
 */

public class CheckInAnalysisGPSDataType {
    /**
     * Codes 200 to 206 are store check-in kinds, and for those GPSDataTypeName holds the exact
     * name.
     */
    public int GPSDataType;//(int)	Type    1-签到  0-签退 200-门店考勤 201-拜访考勤 202-陈列考勤 203-购物中心进 204-购物中心出 205-促销考勤 206-会议考勤
    public int CheckInCount;//(int)	打卡总次数
    public String GPSDataTypeName;//(string)	Type 为200-206时  具体的门店考勤类型
    public int UploadPhotoCount;//(int)	上传照片总数
}
