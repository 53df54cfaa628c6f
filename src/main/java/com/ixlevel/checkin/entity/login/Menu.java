package com.ixlevel.checkin.entity.login;

import com.ixlevel.checkin.entity.DataAuthority;
import com.ixlevel.checkin.entity.MenuAuthority;

import java.io.Serializable;

/**
 * Menus form a tree through ParID and Level. Type 1 marks a phone module and type 2 a desktop
 * module.
 */
public class Menu implements Serializable {
    //    ID	int	栏目id
    public int ID;
    //    Name	string	项目名称
    public String Name;
    //    ParID	int	父项目id
    public int ParID;
    //    Level	int	项目所属级别
    public int Level;
    //    Type	int	项目类别  (0-二级栏目) (1-手机模块)  (2-桌面模块)
    public int Type;
    //    MenuAuthority	MenuAuthority	栏目须知、操作权限
    public MenuAuthority MenuAuthority;
    //    DataAuthority	DataAuthority	数据权限
    public DataAuthority DataAuthority;
    //    CreateTime	string	创建时间
    public String CreateTime;
    //    IsDeleted	int	是否删除
    public int IsDeleted;
}
