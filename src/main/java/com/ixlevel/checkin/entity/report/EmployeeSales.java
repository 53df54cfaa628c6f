package com.ixlevel.checkin.entity.report;

/**
 * 描述：ReportItem 业务员销售收入排行版
 */
public class EmployeeSales {
    //Count	int	成交门店数
    //Amount	double	销售额
    //EmployeeGroupName	string	业务组名称
    //EmployeeID	int	业务员ID
    //EmployeeName	string	业务员名称
    //RankingPosition	int	排名
    //EmployeePhoto	string	业务员照片地址
    //SalesVolume	double	销量
    //进销版排行榜
    //OrderCount 订单量
    //OrderAmount 订单总额

    // OrderAmount	double	订单总额
    //    Amount	double	销售额
    public double OrderAmount;
    // OrderCount	int	订单量
    //    Count	int	成交门店数
    public int OrderCount;
    //SalesVolume	int	销量
    public int SalesVolume;
    //    EmployeeID	int	业务员ID
    public int EmployeeID;
    //    EmployeeName	string	业务员名称
    public String EmployeeName;
    //      EmployeeGroupName	string	业务组名称
    public String EmployeeGroupName;
    //      EmployeePhoto	string	业务员照片地址
    public String EmployeePhoto;
}
