/*
 * Single DAO for the OfflineData table, where each row holds a type, a related ID, a file hash and
 * a JSON payload. Callers insert rows and read them back by type, related ID or hash, always in ID
 * order. The delete methods and updateType remove or re-type rows. The type column holds the enum
 * ordinal, so reordering or inserting OfflineType constants changes the meaning of rows already
 * stored.
 */
package com.ixlevel.checkin.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.offline.OfflineData;

import java.util.ArrayList;

/**
 * 离线数据表（OfflineData）的读写：离线位置、离线位置对应的照片等。
 * <p>
 * offlineType is stored as the enum's ordinal.
 */
public class OfflineDataManager extends BaseDao {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile OfflineDataManager instance;

    private OfflineDataManager() {
    }

    public static OfflineDataManager getInstance() {
        if (instance == null) {
            synchronized (OfflineDataManager.class) {
                if (instance == null) {
                    instance = new OfflineDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 插入一条离线数据
     *
     * @return 自增主键，失败时为-1
     */
    public int insert(OfflineData data) {
        ContentValues values = new ContentValues();
        // A null type is stored as 0, the ordinal of the first OfflineType constant, so it reads
        // back as that constant.
        values.put(OfflineData.COLUMN_OFFLINE_TYPE, data.offlineType == null ? 0 : data.offlineType.ordinal());
        values.put(OfflineData.COLUMN_RELATED_ID, data.relatedId);
        values.put(OfflineData.COLUMN_HASH_CODE, data.hashCode);
        values.put(OfflineData.COLUMN_JSON, data.json);
        // SQLiteDatabase.insert returns the new row ID, or -1 on error; the long is narrowed to
        // int and also written into data.id, so the caller's object carries the key.
        long id = getDatabase().insert(OfflineData.TABLE_NAME, null, values);
        data.id = (int) id;
        return (int) id;
    }

    /** 某类型的离线数据条数 */
    public int getCount(OfflineType type) {
        Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM " + OfflineData.TABLE_NAME
                + " WHERE " + OfflineData.COLUMN_OFFLINE_TYPE + " = ?", new String[]{String.valueOf(type.ordinal())});
        try {
            // COUNT(*) always yields one row; the 0 fallback only covers an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** 某类型的全部离线数据，按插入顺序 */
    public ArrayList<OfflineData> getByType(OfflineType type) {
        return query(OfflineData.COLUMN_OFFLINE_TYPE + " = ?", new String[]{String.valueOf(type.ordinal())});
    }

    /** 某类型下关联到relatedId的离线数据 */
    public ArrayList<OfflineData> getByRelatedId(OfflineType type, int relatedId) {
        // Both the type and the related ID must match; the same relatedId under another type is
        // not returned.
        return query(OfflineData.COLUMN_OFFLINE_TYPE + " = ? AND " + OfflineData.COLUMN_RELATED_ID + " = ?",
                new String[]{String.valueOf(type.ordinal()), String.valueOf(relatedId)});
    }

    /** 文件hashCode在列表中的离线照片 */
    public ArrayList<OfflineData> getByHashCode(String hashCode) {
        return query(OfflineData.COLUMN_HASH_CODE + " = ?", new String[]{hashCode});
    }

    /** 删除某类型的全部离线数据 */
    public int deleteByType(OfflineType type) {
        return getDatabase().delete(OfflineData.TABLE_NAME, OfflineData.COLUMN_OFFLINE_TYPE + " = ?",
                new String[]{String.valueOf(type.ordinal())});
    }

    public int clear(OfflineType type) {
        return deleteByType(type);
    }

    /** 删除某个文件的离线照片记录 */
    public int deleteByHashCode(String hashCode) {
        // A null hash deletes nothing and returns 0 without touching the database.
        if (hashCode == null) {
            return 0;
        }
        return getDatabase().delete(OfflineData.TABLE_NAME, OfflineData.COLUMN_HASH_CODE + " = ?", new String[]{hashCode});
    }

    /** 删除关联到某个位置（服务端GPSDataID）的离线照片记录 */
    public int removeRelated(int relatedId) {
        // Only rows of type GPS_PHOTO_RELATED_GPS_ID are removed, so removeRelated(5) leaves a row
        // of another type with relatedId 5 in place.
        return getDatabase().delete(OfflineData.TABLE_NAME,
                OfflineData.COLUMN_OFFLINE_TYPE + " = ? AND " + OfflineData.COLUMN_RELATED_ID + " = ?",
                new String[]{String.valueOf(OfflineType.GPS_PHOTO_RELATED_GPS_ID.ordinal()), String.valueOf(relatedId)});
    }

    /** 把一种类型的离线数据全部改为另一种类型 */
    public int updateType(OfflineType from, OfflineType to) {
        ContentValues values = new ContentValues();
        // Rows keep their id, hash and payload, and only the type column changes; returns the
        // number of rows moved, 0 when none had the source type.
        values.put(OfflineData.COLUMN_OFFLINE_TYPE, to.ordinal());
        return getDatabase().update(OfflineData.TABLE_NAME, values, OfflineData.COLUMN_OFFLINE_TYPE + " = ?",
                new String[]{String.valueOf(from.ordinal())});
    }

    public int moveData(OfflineType from, OfflineType to) {
        return updateType(from, to);
    }

    private ArrayList<OfflineData> query(String selection, String[] args) {
        SQLiteDatabase database = getDatabase();
        Cursor cursor = database.query(OfflineData.TABLE_NAME, null, selection, args, null, null,
                OfflineData.COLUMN_ID + " ASC");
        ArrayList<OfflineData> list = new ArrayList<>();
        try {
            // values() is fetched once per query instead of once per row.
            OfflineType[] types = OfflineType.values();
            while (cursor.moveToNext()) {
                OfflineData data = new OfflineData();
                data.id = cursor.getInt(cursor.getColumnIndex(OfflineData.COLUMN_ID));
                data.relatedId = cursor.getInt(cursor.getColumnIndex(OfflineData.COLUMN_RELATED_ID));
                data.hashCode = cursor.getString(cursor.getColumnIndex(OfflineData.COLUMN_HASH_CODE));
                data.json = cursor.getString(cursor.getColumnIndex(OfflineData.COLUMN_JSON));
                int type = cursor.getInt(cursor.getColumnIndex(OfflineData.COLUMN_OFFLINE_TYPE));
                // A stored number outside the enum's range, for example 7 when OfflineType has 5
                // constants, becomes null rather than throwing.
                data.offlineType = type >= 0 && type < types.length ? types[type] : null;
                list.add(data);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
