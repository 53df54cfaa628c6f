/*
 * Request carrying one bill's header: code, type, party and location IDs, date, amounts, discount,
 * five custom text slots, notes and a posting flag. It also holds links to the current store
 * visit.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class IndexCommonIn extends BaseIN {
    public String BillCode;
    public String DID;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
    public String KTypeID2;
    public String Date;
    public int UpdateVchCode;
    public int BillType;
    /**
     * Discount, TotalMoney, TotalInMoney and PreferenceMoney are doubles, so these amounts carry
     * binary floating-point rounding.
     */
    public double Discount;
    public double TotalMoney;
    public double TotalInMoney;
    public String DTypeID;
    public String AID;
    public String AID1;
    public String STypeID;
    public String SID;
    public String KID;
    public String KID2;
    public String EID;
    public String BID;
    public int CargoID;
    public int CargoID2;
    public String BillDIY_Ud1;
    public String BillDIY_Ud2;
    public String BillDIY_Ud3;
    public String BillDIY_Ud4;
    public String BillDIY_Ud5;
    public String Explain;
    public String Comment;
    public boolean IsGuoZhang;
    public double PreferenceMoney;
    /**
     * Both visit link IDs are ints and arrive as 0 when the caller leaves them out.
     */
    public int PatrolStoreID;        //添加到本次拜访中的PatrolStoreID,更新拜访信息时需要传该值
    public int PatrolStoreItemID;    //添加到本次拜访中的PatrolItemID,更新拜访信息时需要传该值
    public String BTypeName;
}
