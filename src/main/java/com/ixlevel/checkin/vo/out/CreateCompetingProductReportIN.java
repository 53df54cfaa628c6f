/*
 * Ties a title, description, custom field values and photo references to StoreID, PatrolStoreID
 * and PatrolStoreItemID. The fields match CreateProductDisplayCheckIN, except that CommonPhotoIDs
 * is declared as an ArrayList here.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;

import java.util.ArrayList;
import java.util.List;

public class CreateCompetingProductReportIN extends BaseIN {

    public int StoreID;
    public int PatrolStoreItemID;
    public int PatrolStoreID;
    public List<String> Keys;
    public List<PatrolStoreItemCustomFieldValue> Values;
    public double SpaceUsage;
    public String Title;
    public String Description;
    public ArrayList<Integer> CommonPhotoIDs;
    public List<PhotoKey> PhotoKeys;
}
