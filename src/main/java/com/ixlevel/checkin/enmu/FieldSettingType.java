/*
 * Form field control kinds, each tied to an int code that incoming data is matched against.
 * fromValue turns a code into a kind, and getValue gives the code back. The codes run 0 to 20 in
 * declaration order, so each one equals its ordinal. The mapping still lives in the explicit value
 * and in the switch, so adding a constant means extending both.
 */
package com.ixlevel.checkin.enmu;

/**
 * 枚举
 */
public enum FieldSettingType {
    //value值用于匹配数据
    NumberInput(0),//数字输入
    SinglelineTextInput(1),//单行文本输入
    MultilineTextInput(2), //多行文本输入
    RadioButton(3),//单选控件
    TitleLabel(4),//标题栏
    Image(5),//图片选择
    Time(6),//时间
    PeriodOfTime(7),//时间段
    ProductSelector(8),//商品选择
    ControlGroup(9),//控件组
    Contact(10),//联系人选择
   Address(11),//地址选择
    EmployeeMuiltSelector(12), //员工选择
    ProductPrice(13),//商品价格选择
    //--多级复选框--
    TreeRadioButton(14),
    //--请假类型
    VacationType(15),
    //--请假天数
    Days(16),
    //---出差天数---
    TripDays(17),
    //--费用类型--
    CostTypeID(18),
    //--费用录入--
    CostFees(19),
    //----客户经销商贷款
    hhBtype(20);

    /**
     * The initializer 0 is always replaced by the constructor argument.
     */
    private int value = 0;

    private FieldSettingType(int value) {
        this.value = value;
    }

    /**
     * Each code from 0 to 20 returns the constant that holds it. This switch has to be kept in
     * step with the constant list by hand.
     */
    public static FieldSettingType fromValue(int value) {
        switch (value) {
            case 0:
                return NumberInput;
            case 1:
                return SinglelineTextInput;
            case 2:
                return MultilineTextInput;
            case 3:
                return RadioButton;
            case 4:
                return TitleLabel;
            case 5:
                return Image;
            case 6:
                return Time;
            case 7:
                return PeriodOfTime;
            case 8:
                return ProductSelector;
            case 9:
                return ControlGroup;
            case 10:
                return Contact;
            case 11:
                return Address;
            case 12:
                return EmployeeMuiltSelector;
            case 13:
                return ProductPrice;
            //----多级复选框----
            case 14:
                return TreeRadioButton;
            //-----请假类型---
            case 15:
                return VacationType;
            //----请假天数---
            case 16:
                return Days;
            //----出差天数---
            case 17:
                return TripDays;
            //----费用类型---
            case 18:
                return CostTypeID;
            //----费用录入---
            case 19:
                return CostFees;
            //----客户经销商贷款----
            case 20:
                return hhBtype;
            // Unknown codes such as 21 or -1 become SinglelineTextInput, so an unrecognized code
            // is treated as a single-line text field rather than causing an error.
            default:
                return SinglelineTextInput;
        }
    }

    public int getValue() {
        return value;
    }
}
