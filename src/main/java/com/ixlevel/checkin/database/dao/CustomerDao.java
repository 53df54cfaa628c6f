/*
 * Stores customers as a full JSON copy plus separate columns; reads parse only the JSON copy,
 * while the other columns serve the WHERE filters and the TimeMillis ordering. saveCustomers
 * applies a synced batch in one transaction, deleting flagged customers and inserting or replacing
 * the rest. Every getter goes through the private query, so results always come newest TimeMillis
 * first.
 */
package com.ixlevel.checkin.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixlevel.checkin.entity.Customer;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地客户表（Customer）的读写：整条客户数据以json保存在CustomerData列，其余列供查询
 */
public class CustomerDao extends BaseDao {
    private static final String TABLE = "Customer";
    /**
     * One Gson instance serves both toJson in toValues and fromJson in query.
     */
    private final Gson gson = new Gson();

    public CustomerDao(Context context) {
        super(context);
    }

    public ArrayList<Customer> getAllCustomers() {
        return query(null, null);
    }

    /** 我负责的客户 */
    public ArrayList<Customer> getInChargeCustomers() {
        return query("InCharge = ?", new String[]{"1"});
    }

    /** 某员工创建的客户 */
    public ArrayList<Customer> getCreatedCustomers(int employeeId) {
        return query("EmployeeID = ?", new String[]{String.valueOf(employeeId)});
    }

    public Customer getCustomerById(int id) {
        ArrayList<Customer> list = query("ID = ?", new String[]{String.valueOf(id)});
        // Takes the first parsed row; null when the row is missing or its JSON does not parse.
        return list.isEmpty() ? null : list.get(0);
    }

    /** 保存同步下来的客户：已删除的从本地移除，其余插入或替换 */
    public void saveCustomers(List<Customer> customers) {
        if (customers == null || customers.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        // The transaction makes the batch all-or-nothing: if any statement throws, endTransaction
        // runs without setTransactionSuccessful and every change in the batch is rolled back.
        db.beginTransaction();
        try {
            for (Customer c : customers) {
                if (c == null) {
                    continue;
                }
                if (c.IsDeleted) {
                    // Deleted customers are removed by ID; a flagged ID that was never stored
                    // deletes nothing.
                    db.delete(TABLE, "ID = ?", new String[]{String.valueOf(c.ID)});
                } else {
                    db.insertWithOnConflict(TABLE, null, toValues(c), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 清空本地客户 */
    public void clear() {
        getDatabase().delete(TABLE, null, null);
    }

    private ContentValues toValues(Customer c) {
        ContentValues values = new ContentValues();
        values.put("ID", c.ID);
        // The whole object goes into CustomerData, including fields without a column of their own;
        // this is what query returns, so a field missing from the columns below is still read
        // back.
        values.put("CustomerData", gson.toJson(c));
        values.put("EmployeeID", c.EmployeeID);
        values.put("Name", c.Name);
        values.put("EmployeeName", c.EmployeeName);
        values.put("CreateTime", c.CreateTime);
        values.put("UpdateTime", c.UpdateTime);
        values.put("Address", c.Address);
        // Coordinates are stored as text, for example 120.5 becomes "120.5".
        values.put("Longitude", String.valueOf(c.Longitude));
        values.put("Latitude", String.valueOf(c.Latitude));
        values.put("TelNumber", c.TelNumber);
        values.put("WebSite", c.WebSite);
        values.put("Remark", c.Remark);
        values.put("CategoryID", c.CategoryID);
        values.put("IndustryID", c.IndustryID);
        values.put("NumberOfPeople", c.NumberOfPeople);
        values.put("EmployeeGroups", gson.toJson(c.EmployeeGroups));
        values.put("TimeMillis", c.TimeMillis);
        values.put("PinYin", c.PinYin);
        values.put("FirstLetters", c.FirstLetters);
        // Stored as 1 or 0 to match the "1" that getInChargeCustomers filters on.
        values.put("InCharge", c.InCharge ? 1 : 0);
        return values;
    }

    private ArrayList<Customer> query(String selection, String[] args) {
        ArrayList<Customer> list = new ArrayList<>();
        // Only CustomerData is fetched, so getString(0) is that column.
        Cursor cursor = getDatabase().query(TABLE, new String[]{"CustomerData"}, selection, args, null, null,
                "TimeMillis DESC");
        try {
            while (cursor.moveToNext()) {
                String json = cursor.getString(0);
                if (json == null) {
                    continue;
                }
                // A row whose JSON does not parse is skipped rather than failing the whole list.
                try {
                    Customer c = gson.fromJson(json, Customer.class);
                    if (c != null) {
                        list.add(c);
                    }
                } catch (JsonSyntaxException ignored) {
                    // A row that no longer parses is left out.
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
