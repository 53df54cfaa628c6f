/*
 * Reads offline location reports and photos back from OfflineDataManager rows, parsing each row's
 * json with one shared Gson instance. getAll returns the GPS_DATA rows as GPSData, keeping the
 * order of the rows from getByType. The two photo lookups collect rows by related GPS id or by
 * file hash code, and both parse through toPhotos. Rows whose json is null or malformed are
 * skipped without notice.
 */
package com.ixlevel.checkin.cache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixlevel.checkin.database.dao.OfflineDataManager;
import com.ixlevel.checkin.enmu.OfflineType;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.offline.OfflineData;
import com.ixlevel.checkin.entity.offline.OfflinePhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取离线保存的位置上报和照片（OfflineData表中的json）
 */
public class GpsDataCache {
    private static final Gson gson = new Gson();

    /** 全部离线位置，按保存顺序 */
    public static ArrayList<GPSData> getAll() {
        ArrayList<GPSData> list = new ArrayList<>();
        for (OfflineData data : OfflineDataManager.getInstance().getByType(OfflineType.GPS_DATA)) {
            GPSData gpsData = parse(data.json, GPSData.class);
            if (gpsData != null) {
                list.add(gpsData);
            }
        }
        return list;
    }

    /** 已上报到服务端的位置（GPSDataID）对应的离线照片 */
    public static ArrayList<OfflinePhotoInfo> getOfflinePhotos(int gpsDataId) {
        return toPhotos(OfflineDataManager.getInstance().getByRelatedId(OfflineType.GPS_PHOTO_RELATED_GPS_ID, gpsDataId));
    }

    /** 文件hashCode在列表中的离线照片；列表为空时返回空列表 */
    public static ArrayList<OfflinePhotoInfo> getPhotos(List<String> hashCodes) {
        // Runs one query per hash code, so a repeated code returns its rows twice.
        ArrayList<OfflineData> rows = new ArrayList<>();
        if (hashCodes != null) {
            for (String hashCode : hashCodes) {
                rows.addAll(OfflineDataManager.getInstance().getByHashCode(hashCode));
            }
        }
        return toPhotos(rows);
    }

    private static ArrayList<OfflinePhotoInfo> toPhotos(List<OfflineData> rows) {
        ArrayList<OfflinePhotoInfo> photos = new ArrayList<>();
        for (OfflineData data : rows) {
            OfflinePhotoInfo info = parse(data.json, OfflinePhotoInfo.class);
            if (info != null) {
                // When the stored json has no hash code, the row's own hashCode column fills it
                // in.
                if (info.hashCode == null) {
                    info.hashCode = data.hashCode;
                }
                photos.add(info);
            }
        }
        return photos;
    }

    private static <T> T parse(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
