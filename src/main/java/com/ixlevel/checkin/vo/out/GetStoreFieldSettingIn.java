/*
 * Request carrying one store ID on top of the BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class GetStoreFieldSettingIn extends BaseIN {
    public int StoreID;
}
