/*
 * Maps Contact rows to objects and back: get reads one row by ID column by column, and toValues
 * writes the same eleven columns for save and update. update tries an UPDATE first and falls back
 * to an insert-or-replace, so callers can use it for new and existing contacts alike.
 */
package com.ixlevel.checkin.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.checkin.entity.Contact;

/**
 * 客户联系人表（Contact）的读写
 */
public class ContactStore extends BaseDao {

    public ContactStore(Context context) {
        super(context);
    }

    /** 按ID读取联系人，没有时为null */
    public Contact get(int id) {
        // All columns are selected, and only the first matching row is read.
        Cursor cursor = getDatabase().query(Contact.TABLE_NAME, null, Contact.COLUMN_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        // The finally block closes the cursor on every path, including the early return of a found
        // contact.
        try {
            if (cursor.moveToFirst()) {
                Contact c = new Contact();
                c.ID = cursor.getInt(cursor.getColumnIndex(Contact.COLUMN_ID));
                c.CustomerID = cursor.getInt(cursor.getColumnIndex(Contact.COLUMN_CUSTOMER_ID));
                c.CustomerName = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_CUSTOMER_NAME));
                c.Name = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_NAME));
                c.Pinyin = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_PINYIN));
                c.FirstLetters = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_PINYIN_FIRST_LETTERS));
                c.TelNumber = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_TEL));
                c.Email = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_EMAIL));
                c.Remark = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_REMARK));
                c.QQ = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_QQ));
                c.Position = cursor.getString(cursor.getColumnIndex(Contact.COLUMN_POSITION));
                return c;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public Contact getContactById(int id) {
        return get(id);
    }

    /** 保存联系人，已有同ID的记录时替换 */
    public void save(Contact contact) {
        if (contact == null) {
            return;
        }
        // The row ID or -1 returned by insertWithOnConflict is discarded, so a failed insert goes
        // unreported.
        getDatabase().insertWithOnConflict(Contact.TABLE_NAME, null, toValues(contact), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 更新联系人；本地没有该记录时插入 */
    public void update(Contact contact) {
        if (contact == null) {
            return;
        }
        int rows = getDatabase().update(Contact.TABLE_NAME, toValues(contact), Contact.COLUMN_ID + " = ?",
                new String[]{String.valueOf(contact.ID)});
        // Zero rows means no local record has this ID, for example a contact not yet stored on
        // this device, so it is inserted instead.
        if (rows == 0) {
            save(contact);
        }
    }

    /** 删除联系人 */
    public int remove(int id) {
        // Returns the number of rows removed, 0 when the ID was not stored.
        return getDatabase().delete(Contact.TABLE_NAME, Contact.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Must stay in step with get: a field written here but not read there, or the reverse, is lost
     * on a round trip.
     */
    private static ContentValues toValues(Contact c) {
        ContentValues values = new ContentValues();
        values.put(Contact.COLUMN_ID, c.ID);
        values.put(Contact.COLUMN_CUSTOMER_ID, c.CustomerID);
        values.put(Contact.COLUMN_CUSTOMER_NAME, c.CustomerName);
        values.put(Contact.COLUMN_NAME, c.Name);
        values.put(Contact.COLUMN_PINYIN, c.Pinyin);
        values.put(Contact.COLUMN_PINYIN_FIRST_LETTERS, c.FirstLetters);
        values.put(Contact.COLUMN_TEL, c.TelNumber);
        values.put(Contact.COLUMN_EMAIL, c.Email);
        values.put(Contact.COLUMN_REMARK, c.Remark);
        values.put(Contact.COLUMN_QQ, c.QQ);
        values.put(Contact.COLUMN_POSITION, c.Position);
        return values;
    }
}
