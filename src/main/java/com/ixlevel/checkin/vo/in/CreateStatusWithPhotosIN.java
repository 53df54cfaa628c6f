/*
 * Request that pairs a Status object with the integer IDs of common photos to attach.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateStatusWithPhotosIN extends BaseIN {
    /**
     * Status对象，新创建时不能为Null。
     */
    public Status Status;

    /**
     * 通用图片内码
     */
    public List<Integer> CommonPhotoIDs;
}
