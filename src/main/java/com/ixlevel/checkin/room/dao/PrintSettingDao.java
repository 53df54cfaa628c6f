package com.ixlevel.checkin.room.dao;

import com.ixlevel.checkin.room.entity.PrintSetting;

import f.a.c_2;

public interface PrintSettingDao {
    /**
     * Varargs, so a call may pass zero, one or many rows.
     */
    void insert(PrintSetting... printSettings);

    void update(PrintSetting... printSettings);

    /**
     * Returns a reactive source rather than a plain row.
     */
    c_2<PrintSetting> findById(int id);
}
