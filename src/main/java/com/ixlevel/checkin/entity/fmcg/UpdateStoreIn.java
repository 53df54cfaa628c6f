package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * Describe: 更新门店
 */

public class UpdateStoreIn extends BaseIN {
   /*ID	int	门店ID
Store	Store[]	门店
AddedKeys	List<String>	新上传的TokenKey列表
AddedPhotoKeys	List<PhotoKey>	新图片参数
DeletedCustomPhotosIDs	List<int>	要删除的门店自定义照片列表
DeletedPhotosIDs	List<int>	要删除的门店照片列表*/

    public double SpaceUsage;

    /**
     * Request to update a store. Only additions and deletions are listed, so photos that are not
     * named stay as they are.
     */
    public Store Store;                 //门店

    public List<String> AddedKeys;       //          新上传的TokenKey列表

    public List<PhotoKey> AddedPhotoKeys;       //          新上传的图片参数列表

    /**
     * Custom-field photos and store photos are deleted through separate lists.
     */
    public List<Integer> DeletedCustomPhotosIDs; //      要删除的门店自定义照片列表

    public List<Integer> DeletedPhotosIDs;

    public String BUserCode;
    public String ParID;

}
