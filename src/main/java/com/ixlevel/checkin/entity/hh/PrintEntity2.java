/*
 * A second print model that, like PrintEntity, holds header text and totals as strings. Its
 * product lines are PrintPType, its accounts are PrintAccount, and it adds RPAccounts text lines,
 * a Draft flag, a set of daily-report total strings and per-row PrintDailyReportData entries. The
 * constructor sets title and rbbData so those two are never null on a new instance.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintEntity2 implements Serializable {
    public int VchCode;
    public int VchType;
    public String bc;
    public String lj;
    public String outTotal;
    public String inTotal;
    public String yj;
    public String YH;
    public String Number;
    public String Date;

    /**
     * 业务员及电话,多个电话以 "\n" 为界换行显示
     */
    public String PersonAndTel;
    public String TelAndAddress;
    public String Supply;
    public String Person;//业务员

    public String InputName;
    public String KName;
    public String KOutName;

    public String Comment;
    public String QtyTotal;
    public String Total;
    public String SettleName;
    public String DefDiscount;//折扣
    public String Address;
    public String InMoney;//已收
    public String OutMoney;//未收
    public String EName;//工号
    public String Summary;
    public String title;
    public String BName;//客户名称

    /**
     * 所有销售数量
     */
    public String AllSaleQty;
    /**
     * 所有库存数量
     */
    public String AllStockQty;

    /**
     * PriceCheckAuth is a plain int flag, read only by outside code.
     */
    public int PriceCheckAuth;//0使用了复核功能,1没有

    /**
     * PList, PList2, AccountSubjects and RPAccounts all start null, unlike rbbData.
     */
    public List<PrintPType> PList;
    public List<PrintPType> PList2;
    public List<PrintAccount> AccountSubjects;
    public List<String> RPAccounts;

    //是否为页尾草稿打印
    public int Draft;
    //用户输入折扣
    public String YHTotal;
    //日报表-昨日欠款
    public String rbbyhhj;
    //日报表-今日销售
    public String rbbxshj;
    //日报表-今日退货
    public String rbbthhj;
    //日报表-今日收款
    public String rbbskhj;
    //日报表-前日欠款
    public String rbbfkhj;
    //日报表-当前应收
    public String rbbyishj;
    //日报表-当前预收
    public String rbbyushj;
    //日报表合计项
    public String rbbhhhj;
    /**
     * Declared as ArrayList rather than List, so only an ArrayList or one of its subclasses can be
     * assigned here.
     */
    public ArrayList<PrintDailyReportData> rbbData;

    /**
     * Static nested and Serializable, so rows serialize along with the outer object without
     * holding a reference to it. Each row keeps a name, a code and three figures as strings.
     */
    public static class PrintDailyReportData implements Serializable{
        public String name;
        public String code;
        public String xs;//销售
        public String ys;//预收
        public String sk;//收款
    }

    /**
     * Starts title as an empty string and rbbData as an empty list, so code can append rows or
     * read the title without a null check. Every other field still starts null or zero.
     */
    public PrintEntity2() {
        title = "";
        rbbData = new ArrayList<>();
    }
}
