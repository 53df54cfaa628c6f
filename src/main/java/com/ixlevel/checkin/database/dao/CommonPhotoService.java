package com.ixlevel.checkin.database.dao;

import android.database.Cursor;

import com.ixlevel.checkin.entity.CommonPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * 已记录（已上传）照片表 CommonPhotoCache 的查询
 */
public class CommonPhotoService extends BaseDao {

    /**
     * 查询本地路径在列表中的照片记录
     *
     * @return 有记录的照片，列表为空时返回空列表
     */
    public ArrayList<CommonPhoto> query(List<String> paths) {
        ArrayList<CommonPhoto> result = new ArrayList<>();
        if (paths == null || paths.isEmpty()) {
            return result;
        }
        for (String path : paths) {
            Cursor cursor = getDatabase().query("CommonPhotoCache", null, "Path = ?", new String[]{path},
                    null, null, null);
            try {
                while (cursor.moveToNext()) {
                    CommonPhoto photo = new CommonPhoto();
                    photo.ID = cursor.getInt(cursor.getColumnIndex("ID"));
                    photo.CreateDateTime = cursor.getString(cursor.getColumnIndex("CreateDate"));
                    photo.LocalPath = cursor.getString(cursor.getColumnIndex("Path"));
                    photo.IsBind = true;
                    result.add(photo);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public ArrayList<CommonPhoto> findByPaths(List<String> paths) {
        return query(paths);
    }

    public ArrayList<CommonPhoto> queryByPaths(List<String> paths) {
        return query(paths);
    }

    public ArrayList<CommonPhoto> findByLocalPaths(List<String> paths) {
        return query(paths);
    }
}
