/*
 * Abstract store of PDA scan broadcasts; each subclass chooses the storage and what makes two
 * entities equal for contains and remove.
 */
package com.ixlevel.checkin.manager;

import com.ixlevel.checkin.entity.hh.PDABroadcastEntity;

import java.util.List;

/**
 * PDA扫码广播配置的管理：增加、判断、读取、删除已保存的广播
 */
public abstract class ManagerBase {

    public abstract void addBroadcast(PDABroadcastEntity broadcastEntity);

    public abstract boolean containsBroadcast(PDABroadcastEntity broadcastEntity);

    public abstract List<PDABroadcastEntity> getBroadcasts();

    public abstract void removeBroadcast(PDABroadcastEntity broadcastEntity);
}
