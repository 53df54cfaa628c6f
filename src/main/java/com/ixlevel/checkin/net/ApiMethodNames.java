/*
 * Holds the remote method names as strings, each written exactly as it is sent to the server. Most
 * names also have a camelCase alias initialised from the capitalised field. All fields are mutable
 * statics, so an alias copies the value once at class initialisation and does not follow any later
 * reassignment of its source.
 */
package com.ixlevel.checkin.net;

public class ApiMethodNames {

    //==========================盘点=====
    public static String GetBusinessProcessList = "GetBusinessProcessList"; // 获取盘点商品列表
    /**
     * The alias holds the same value, so either name works as long as neither field is reassigned
     * at runtime.
     */
    public static String businessProcessList = GetBusinessProcessList;
    public static String GetGraspDTypeList = "GetGraspDTypeList";      //获取盘点部门列表
    public static String graspDTypeList = GetGraspDTypeList;
    public static String GetCodeByParCode = "GetCodeByParCode";        //根据条形码获取商品信息
    public static String codeByParCode = GetCodeByParCode;
    public static String GetHH_PTypeList = "GetHH_PTypeList";        //获取商品列表
    public static String hhPTypeList = GetHH_PTypeList;

    public static String PostingAccountList = "PostingAccountList";  //获取核算方案列表
    public static String postingAccountList = PostingAccountList;
    /**
     * Lowercase only, with no capitalised twin, unlike the surrounding entries.
     */
    public static String postingAccount = "PostingAccount";     //过账
    public static String GetCheckLimit = "GetCheckLimit";       //权限检查
    public static String checkLimit = GetCheckLimit;
    public static String GetDDOrdersList = "GetDDOrdersList";     //获取往来单据明细
    public static String ddOrdersList = GetDDOrdersList;
    public static String GetDDDetailedList = "GetDDDetailedList";   //获取收付日记账明细
    /**
     * No alias is declared for this name.
     */
    public static String GetDDPTypeListDetail = "GetDDPTypeListDetail";   //往来单据商品明细
    /**
     * Declared after GetDDPTypeListDetail but still aliases GetDDDetailedList.
     */
    public static String ddDetailedList = GetDDDetailedList;
    public static String GetOperationSummary = "GetOperationSummary"; //获取我分析插件信息
    public static String operationSummary = GetOperationSummary;
    /**
     * No alias is declared for this name.
     */
    public static String CreateDDList = "CreateDDList";        //期初录入接口
    public static String Get_DDPlistDetailed = "Get_DDPlistDetailed"; //进销存明细帐
    public static String ddPlistDetailed = Get_DDPlistDetailed;
    public static String GetHH_BTypeList = "GetHH_BTypeList";     //往来单位各种
    public static String hhBTypeList = GetHH_BTypeList;
    public static String GetAreaTypeList = "GetAreaTypeList";     //区域接口
    public static String areaTypeList = GetAreaTypeList;
    /**
     * The string sent keeps the _3_20 suffix; only the alias field name below drops it.
     */
    public static String CreateGraspStore_3_20 = "CreateGraspStore_3_20"; //客户创建
    public static String createGraspStore = CreateGraspStore_3_20;
    public static String GetBTypeDetail = "GetBTypeDetail";      //往来单位应用详情
    public static String bTypeDetail = GetBTypeDetail;
    public static String UpdateGraspStore = "UpdateGraspStore";    //往来单位更新
    public static String updateGraspStore = UpdateGraspStore;
    public static String GetSalesCountTreeList = "GetSalesCountTreeList"; //销售统计
    public static String salesCountTreeList = GetSalesCountTreeList;
    public static String GetSalesCountLineList = "GetSalesCountLineList"; //销售明细
    public static String salesCountLineList = GetSalesCountLineList;
    public static String IsExistGraspBTypeName = "IsExistGraspBTypeName"; //客户查重
    public static String isExistGraspBTypeName = IsExistGraspBTypeName;
    public static String GetGraspMenuAuth = "GetGraspMenuAuth";      //菜单权限
    public static String graspMenuAuth = GetGraspMenuAuth;
    public static String GetApprovalList = "GetApprovalList";        //待审核列表
    public static String approvalList = GetApprovalList;
    public static String GetAuditing = "GetAuditing";       //审核反审
    public static String auditing = GetAuditing;
    public static String GetSKFKList = "GetSKFKList";       //收续付款列表
    public static String skfkList = GetSKFKList;
    public static String GetAccountTree = "GetAccountTree";    //账户树
    public static String accountTree = GetAccountTree;
    /**
     * InsertSKFK and GetSKFKList share the SKFK segment but are separate server calls with
     * separate aliases.
     */
    public static String InsertSKFK = "InsertSKFK";        //收续付款
    public static String insertSKFK = InsertSKFK;
    public static String GetSFDetail = "GetSFDetail";       //收续付款详细
    public static String sfDetail = GetSFDetail;
    public static String CreateSameAllocation = "CreateSameAllocation"; //同价调拨
    public static String createSameAllocation = CreateSameAllocation;
    public static String GetSameAllocationList = "GetSameAllocationList";// 同价调拨列表
    /**
     * The alias is named after a voucher type rather than the method, yet it holds
     * GetSameAllocationList.
     */
    public static String vchType17BillList = GetSameAllocationList;
    public static String GetSameAllocationDetail = "GetSameAllocationDetail";   //同价调拨详情
    public static String getSameAllocationDetail = GetSameAllocationDetail;
    public static String GetStockAlarm = "GetStockAlarm"; //库存报警
    public static String getStockAlarm = GetStockAlarm;
    public static String GetStockAlarmTips = "GetStockAlarmTips"; //库存报警提醒
    public static String getStockAlarmTips = GetStockAlarmTips;
    /**
     * Neither this name nor GetReturnOrder below has an alias.
     */
    public static String GetVirtualStockInfomation = "GetVirtualStockInfomation";
    public static String GetReturnOrder = "GetReturnOrder";
    public static String GetParPTypeList = "GetParPTypeList";  //管大师商品
    public static String getParPTypeList = GetParPTypeList;
    public static String CreatePType = "CreatePType";      //保存商
    public static String createPType = CreatePType;
    public static String IsBarCodeRepeat = "IsBarCodeRepeat";
    public static String isBarCodeRepeat = IsBarCodeRepeat;
    public static String GetOrderNumber = "GetOrderNumber";
    public static String getOrderNumber = GetOrderNumber;
    public static String GetExchangeOrder = "GetExchangeOrder";
    public static String getExchangeOrder = GetExchangeOrder;
    public static String GetExchangeList = "GetExchangeList";
    /**
     * The alias is named xsOrderList, but its value is GetExchangeList.
     */
    public static String xsOrderList = GetExchangeList;
    public static String GetExchangeDetail = "GetExchangeDetail";
    public static String getExchangeDetail = GetExchangeDetail;
    public static String GetGraspInfoList = "GetGraspInfoList"; //获取问题反馈列表
    public static String getGraspInfoList = GetGraspInfoList;
    public static String ChooseGraspInfo = "ChooseGraspInfo"; //反馈订单
    public static String chooseGraspInfo = ChooseGraspInfo;
    public static String GetMTypeList = "GetMTypeList";   //计量单位
    public static String getMTypeList = GetMTypeList;
    /**
     * No alias is declared for this name.
     */
    public static String GetStockDistribution = "GetStockDistribution";
    public static String GetDataGoodsSaleCostDetail = "GetDataGoodsSaleCostDetail";    //销售成本明细
    /**
     * Constant-style alias; like every field here it is not final and can be reassigned.
     */
    public static String GET_DATA_GOODS_SALE_COST_DETAIL = GetDataGoodsSaleCostDetail;
}
