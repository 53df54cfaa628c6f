/*
 * Request listing the integer IDs of the images to delete.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class DeleteAccessoryIn extends BaseIN {
    public List<Integer> ImgIDList;// 要删除的图片内码数组
}
