/*
 * Request identifying an approval item and a business record by two int IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetApprovalItemCustomFieldSettingIDIn extends BaseIN {

    public int ApprovalItemID;

    public int BusinessID;

}
