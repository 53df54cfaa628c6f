package com.ixlevel.checkin.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.checkin.entity.ClientStatus;

import java.util.ArrayList;
import java.util.List;

//客户状态表
public class ClientStatusDao extends BaseDao {
    private SQLiteDatabase database;
    private Context context;

    /**
     * The no-argument super constructor runs here, so BaseDao's context stays null and only
     * this class's context holds the one passed in.
     */
    public ClientStatusDao(Context context) {
        this.context = context;
    }

    //保存
    public long insertClientStatus(ClientStatus clientStatus) {
        // The handle is taken from the base class on every call, so database only mirrors it.
        database = getDatabase();
        ContentValues value = new ContentValues();
        value.put("ClientRecordID", clientStatus.ClientRecordID);
        value.put("CreateDate", clientStatus.CreateDate);
        value.put("Description", clientStatus.Description);
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return database.insert("ClientStatus", null, value);
    }

    /** The oldest saved statuses, at most limit of them, in ascending ClientRecordID order. */
    public List<ClientStatus> getClientStatuses(int limit) {
        database = getDatabase();
        List<ClientStatus> statuses = new ArrayList<>();
        try (Cursor cursor = database.query("ClientStatus", null, null, null, null, null,
                "ClientRecordID ASC", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                ClientStatus status = new ClientStatus();
                status.ClientRecordID = cursor.getLong(cursor.getColumnIndexOrThrow("ClientRecordID"));
                status.CreateDate = cursor.getString(cursor.getColumnIndexOrThrow("CreateDate"));
                status.Description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                statuses.add(status);
            }
        }
        return statuses;
    }

    /** Removes the statuses whose ClientRecordID is at most lastRecordId (the ones sent). */
    public int deleteUpTo(long lastRecordId) {
        database = getDatabase();
        return database.delete("ClientStatus", "ClientRecordID <= ?",
                new String[]{String.valueOf(lastRecordId)});
    }
}
