/*
 * Declares batch insert and update of PrintSetting rows and an RxJava Maybe lookup by id.
 */
package com.ixlevel.checkin.room.dao;

import com.ixlevel.checkin.room.entity.PrintSetting;

import io.reactivex.Maybe;

public interface PrintSettingDao {
    void insert(PrintSetting... printSettings);

    void update(PrintSetting... printSettings);

    Maybe<PrintSetting> findById(int id);
}
