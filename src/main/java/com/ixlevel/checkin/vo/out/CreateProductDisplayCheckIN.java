/*
 * Links a title, description, custom field values and photo references to StoreID, PatrolStoreID
 * and PatrolStoreItemID; CommonPhotoIDs is declared as a List, so any List implementation fits.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;

import java.util.List;

public class CreateProductDisplayCheckIN extends BaseIN {

    public int StoreID;
    public int PatrolStoreItemID;
    public int PatrolStoreID;
    public List<String> Keys;
    public List<PatrolStoreItemCustomFieldValue> Values;
    public double SpaceUsage;
    public String Title;
    public String Description;
    public List<Integer> CommonPhotoIDs;
    public List<PhotoKey> PhotoKeys;

}
