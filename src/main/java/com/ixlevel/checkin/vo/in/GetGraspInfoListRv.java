/*
 * Adds a GraspVersion string and a list of GraspInfo items to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.GraspInfo;

import java.util.List;

/**
 * 控件列表返回
 */

public class GetGraspInfoListRv extends BaseReturnValue {
    /**
     * 错误版本
     */
    public String GraspVersion;
    public List<GraspInfo> InfoList;
}
