/*
 * Reads and writes the local Employee table. Each write first deletes the row with the employee's
 * ID and then inserts a fresh row, so a save acts as a replace. Insert also stores a pinyin form
 * of the name and its upper-cased initials. A lookup by id returns the first matching row or null,
 * and the list queries return every row. Several methods are plain aliases of getById and getAll.
 */
package com.ixlevel.checkin.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.letterlist.PinyinUtil;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

//员工
public class EmployeeDao extends BaseDao {

    public EmployeeDao(Context context) {
        super(context);
    }

    public EmployeeDao() {
    }

    //根据id删除员工
    public int deleteById(int id) {
        // Returns the number of rows removed, 0 when no row has this ID.
        SQLiteDatabase database = getDatabase();
        return database.delete("Employee", "ID = ?", new String[]{String.valueOf(id)});
    }

    public Employee getById(int id) {
        return queryById(String.valueOf(id));
    }

    /**
     * Alias of getById; returns null when no row has this id.
     */
    public Employee getEmployee(int id) {
        return getById(id);
    }

    /**
     * 当前登录的员工（按缓存的员工ID查）；不在本地表中时为 null
     */
    public Employee getCurrentEmployee() {
        return getById(CacheUtils.getEmployeeId());
    }

    /**
     * 打开员工表所在的数据库（首次使用时建表），之后的查询可直接读
     */
    public void init() {
        getDatabase();
    }

    //根据ID查询员工
    public Employee queryById(String id) {
        // A null or blank id returns null without touching the database.
        if (StringUtils2.isBlank(id))
            return null;
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.query("Employee"
                , null
                , "id =  ? "
                , new String[]{id}, null, null, null);
        ArrayList<Employee> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Employee e = new Employee();
            e.ID = cursor.getInt(cursor.getColumnIndex("ID"));
            e.Name = cursor.getString(cursor.getColumnIndex("Name"));
            e.GroupID = cursor.getInt(cursor.getColumnIndex("GroupId"));
            e.GroupName = cursor.getString(cursor.getColumnIndex("GroupName"));
            e.Photo = cursor.getString(cursor.getColumnIndex("Photo"));
            e.TelNumber = cursor.getString(cursor.getColumnIndex("TelNumber"));
            e.PhoneNum = cursor.getString(cursor.getColumnIndex("PhoneNum"));
            e.PhoneExtension = cursor.getString(cursor.getColumnIndex("PhoneExtension"));
            e.QQ = cursor.getString(cursor.getColumnIndex("QQ"));
            e.Email = cursor.getString(cursor.getColumnIndex("Email"));
            e.Introduction = cursor.getString(cursor.getColumnIndex("Introduction"));
            e.TimeMillis = cursor.getLong(cursor.getColumnIndex("TimeMillis"));
            // The cursor is closed before returning the first row, so only one employee is built
            // even if several rows share the id.
            cursor.close();
            return e;
        }
        // Reached only when no row matched.
        cursor.close();
        return null;
    }

    //查询员工表
    public ArrayList<Employee> getAll() {
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.query("Employee", null, null, null, null, null, null);
        ArrayList<Employee> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Employee e = new Employee();
            e.ID = cursor.getInt(cursor.getColumnIndex("ID"));
            e.Name = cursor.getString(cursor.getColumnIndex("Name"));
            e.GroupID = cursor.getInt(cursor.getColumnIndex("GroupId"));
            e.GroupName = cursor.getString(cursor.getColumnIndex("GroupName"));
            e.Photo = cursor.getString(cursor.getColumnIndex("Photo"));
            e.TelNumber = cursor.getString(cursor.getColumnIndex("TelNumber"));
            e.PhoneNum = cursor.getString(cursor.getColumnIndex("PhoneNum"));
            e.PhoneExtension = cursor.getString(cursor.getColumnIndex("PhoneExtension"));
            e.QQ = cursor.getString(cursor.getColumnIndex("QQ"));
            e.Email = cursor.getString(cursor.getColumnIndex("Email"));
            e.Introduction = cursor.getString(cursor.getColumnIndex("Introduction"));
            e.TimeMillis = cursor.getLong(cursor.getColumnIndex("TimeMillis"));
            // Unlike queryById, the full list also reads the PinYin and FirstLetters columns that
            // insert writes.
            e.PinYin = cursor.getString(cursor.getColumnIndex("PinYin"));
            e.FirstLetters = cursor.getString(cursor.getColumnIndex("FirstLetters"));
            list.add(e);
        }
        // Closing releases the cursor's resources.
        cursor.close();
        return list;
    }

    public ArrayList<Employee> getEmployees() {
        return getAll();
    }

    public ArrayList<Employee> queryAll() {
        return getAll();
    }

    /**
     * 保存一个员工：替换同ID的旧记录
     */
    public long save(Employee employee) {
        // Deleting first turns the insert into a replace: saving employee 7 twice leaves one row
        // with ID 7 holding the latest values.
        deleteById(employee.ID);
        return insert(employee);
    }

    //员工保存到数据库
    public long insert(Employee employee) {
        SQLiteDatabase database = getDatabase();
        ContentValues value = new ContentValues();
        value.put("ID", employee.getID());
        value.put("Name", employee.getName());
        value.put("GroupId", employee.getGroupID());
        value.put("GroupName", employee.getGroupName());
        value.put("Photo", employee.getPhoto());
        value.put("TelNumber", employee.getTelNumber());
        value.put("PhoneNum", employee.getPhoneNum());
        value.put("PhoneExtension", employee.getPhoneExtension());
        value.put("QQ", employee.getQQ());
        value.put("Email", employee.getEmail());
        value.put("Introduction", employee.getIntroduction());
        value.put("TimeMillis", employee.getTimeMillis());
        // Both derived columns come from the Name field at insert time, so they follow the name
        // stored in this row; FirstLetters is upper-cased.
        value.put("PinYin", PinyinUtil.toPinyin(employee.Name));
        value.put("FirstLetters", PinyinUtil.getInitials(employee.Name).toUpperCase());
        // Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails.
        return database.insert("Employee", null, value);
    }

    public void saveAll(List<? extends Employee> employees) {
        // A null list does nothing.
        if (employees == null) return;
        for (Employee employee : employees) {
            deleteById(employee.ID);
            // An employee flagged IsDeleted is only removed: for ID 7 with IsDeleted true, row 7
            // is deleted and nothing is inserted.
            if (employee.IsDeleted) {
                continue;
            }
            insert(employee);
        }
    }
}
