/*
 * Same title, content, IsCompany and group fields as CreateAnnounceIN, declared with List types,
 * adding Keys, SpaceUsage and PhotoKey entries.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PhotoKey;

import java.util.List;

public class CreateAnnounceWithPhotoKeysIn extends BaseIN {

    public String Title;
    public String Content;
    public boolean IsCompany;
    public List<Integer> GroupIDs;
    public List<String> Keys;

    public double SpaceUsage;
    public List<PhotoKey> PhotoKeys;
}
