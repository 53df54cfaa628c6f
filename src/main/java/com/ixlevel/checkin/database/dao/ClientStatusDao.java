package com.ixlevel.checkin.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.checkin.entity.ClientStatus;

//客户状态表
public class ClientStatusDao extends BaseDao {
    private SQLiteDatabase database2;
    private Context context2;

    /**
     * The no-argument super constructor runs here, so the base context stays null and only
     * context2 holds the one passed in.
     */
    public ClientStatusDao(Context context) {
        this.context2 = context;
    }

    //保存
    public long insertClientStatus(ClientStatus clientStatus) {
        // The handle is taken from the base class on every call, so database2 only mirrors it.
        database2 = getDatabase();
        ContentValues value = new ContentValues();
        value.put("ClientRecordID", clientStatus.ClientRecordID);
        value.put("CreateDate", clientStatus.CreateDate);
        value.put("Description", clientStatus.Description);
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        long result = database2.insert("ClientStatus", null, value);
        return result;
    }
}
