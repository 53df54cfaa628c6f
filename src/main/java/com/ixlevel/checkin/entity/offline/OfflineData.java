package com.ixlevel.checkin.entity.offline;

import com.ixlevel.checkin.enmu.OfflineType;

/**
 * 描述：离线任务实体对象
 */
public class OfflineData {
    /**
     * These constants name the table and columns of the offline task store, so changing them
     * breaks rows already saved.
     */
    public static final String TABLE_NAME = "OfflineData";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_RELATED_ID = "relatedId";
    /**
     * This column is filled only for photo tasks and stays empty for other task types.
     */
    public static final String COLUMN_HASH_CODE = "hashCode"; // 文件hashCode 仅在任务类型为照片时才有
    public static final String COLUMN_JSON = "json";
    public static final String COLUMN_OFFLINE_TYPE = "offlineType";

    // 主键
    public int id;
    // 对应ID 如任务照片对应任务表ID
    public int relatedId;
    // 文件HashCode TASKPhoto 才有
    public String hashCode;
    // 任务内容
    // 注意 不同任务内容对象不一致
    // 除Files请求外 其他请求均为HashMap<string, object>(String),
    // Files请求为OfflinePhotoInfo 缺参数
    public String json;
    // 任务类型
    public OfflineType offlineType;
}
