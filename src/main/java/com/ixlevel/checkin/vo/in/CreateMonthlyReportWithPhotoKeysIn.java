/*
 * Report request whose attachments arrive as a list of string keys, not as PhotoKey objects.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateMonthlyReportWithPhotoKeysIn extends BaseIN {
    public String Title; //标题

    public String Content; //内容

    public List<String> Keys; //附件集合的key

    public double SpaceUsage; //app的数据库空间使用率
}
