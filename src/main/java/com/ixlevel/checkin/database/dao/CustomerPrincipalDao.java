/*
 * Keeps the CustomerPrincipal link table between customers and employees. Reading joins it with
 * Employee to build the employees linked to one customer. Writing replaces a customer's whole set
 * of links by deleting them all and then inserting one row per employee id.
 */
package com.ixlevel.checkin.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.checkin.entity.Employee;

import java.util.ArrayList;

//客户负责人
public class CustomerPrincipalDao extends BaseDao {

    private EmployeeDao employeeDao;

    //根据用户ID得到用户的负责人列表，并剔除手机端不存在的负责人|  删除某客户的负责人信息| 新增某客户的负责人信息

    public CustomerPrincipalDao(Context context) {
        super(context);
        employeeDao = new EmployeeDao(context);
    }

    //根据用户ID得到用户的负责人列表，并剔除手机端不存在的负责人
    public ArrayList<Employee> findEmployeesByCustomer(int customerId) {
        SQLiteDatabase database = getDatabase();
        // The inner join leaves out any link whose EmployeeID has no row in Employee, which is how
        // principals absent on this device are dropped.
        String sql = "SELECT E.* FROM Employee E" +
                " INNER JOIN CustomerPrincipal CP" +
                " on E.ID = CP.EmployeeID" +
                " WHERE CP.CustomerID = ?";
        // The cursor is closed once the rows are read, as in getAll.
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(customerId)});
        ArrayList<Employee> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Employee e = new Employee();
            e.ID = cursor.getInt(cursor.getColumnIndex("ID"));
            e.Name = cursor.getString(cursor.getColumnIndex("Name"));
            // The column is read as "GroupId" while the field is GroupID; this is the column name
            // EmployeeDao.insert writes.
            e.GroupID = cursor.getInt(cursor.getColumnIndex("GroupId"));
            e.GroupName = cursor.getString(cursor.getColumnIndex("GroupName"));
            e.Photo = cursor.getString(cursor.getColumnIndex("Photo"));
            e.TelNumber = cursor.getString(cursor.getColumnIndex("TelNumber"));
            e.PhoneNum = cursor.getString(cursor.getColumnIndex("PhoneNum"));
            e.PhoneExtension = cursor.getString(cursor.getColumnIndex("PhoneExtension"));
            e.QQ = cursor.getString(cursor.getColumnIndex("QQ"));
            e.Email = cursor.getString(cursor.getColumnIndex("Email"));
            e.Introduction = cursor.getString(cursor.getColumnIndex("Introduction"));
            // PinYin and FirstLetters are not read here, so those fields stay unset on the
            // returned employees.
            e.TimeMillis = cursor.getLong(cursor.getColumnIndex("TimeMillis"));
            list.add(e);
        }
        cursor.close();
        return list;
    }

    //删除某客户的负责人信息
    private void deleteByCustomer(int customerId) {
        SQLiteDatabase database = getDatabase();
        database.delete("CustomerPrincipal", "CustomerID = ?", new String[]{String.valueOf(customerId)});
    }

    //新增某客户的负责人信息
    private void insertPrincipal(int customerId, int employeeId) {
        SQLiteDatabase database = getDatabase();
        ContentValues values = new ContentValues();
        values.put("EmployeeID", employeeId);
        values.put("CustomerID", customerId);
        database.insert("CustomerPrincipal", null, values);
    }

    //更新客户的负责人, 原理：先删除原来的，再新增
    public void replacePrincipals(ArrayList<Integer> employeeIds, int customerId) {
        // A null or empty list returns before anything is deleted, so it never clears a customer's
        // principals; the existing links stay.
        if (employeeIds == null || employeeIds.isEmpty()) {
            return;
        }
        deleteByCustomer(customerId);
        // Example: ids [3, 5] for customer 9 first delete every row with CustomerID 9, then insert
        // the pairs (9, 3) and (9, 5).
        for (int employeeId : employeeIds) {
            insertPrincipal(customerId, employeeId);
        }

    }
}
