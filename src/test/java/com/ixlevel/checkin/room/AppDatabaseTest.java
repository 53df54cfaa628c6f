/*
 * Writes a print setting with id 11 through the DAO, reads it back, updates it and reads it again.
 * An id with no row gives null. Every call runs on the io scheduler and is awaited, as Room by
 * default rejects queries on the main thread.
 */
package com.ixlevel.checkin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ixlevel.checkin.room.entity.PrintSetting;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The print settings that the print preview keeps in Room, by document type, off the main thread as it does. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void keepsAndReadsBackAPrintSetting() {
        AppDatabase db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        PrintSetting setting = new PrintSetting();
        setting.id = 11;
        setting.title = "销售单";
        setting.pQty = true;
        setting.custom = "{\"lines\":2}";
        // blockingAwait keeps the test from reading before the insert has finished on the io
        // thread.
        Completable.fromAction(() -> db.printSettingDao().insert(setting)).subscribeOn(Schedulers.io()).blockingAwait();

        PrintSetting read = db.printSettingDao().findById(11).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("销售单", read.title);
        assertTrue(read.pQty);
        // pPrice was never set, so it reads back as false, the default of a boolean field.
        assertFalse(read.pPrice);
        assertEquals("{\"lines\":2}", read.custom);

        read.pPrice = true;
        Completable.fromAction(() -> db.printSettingDao().update(read)).subscribeOn(Schedulers.io()).blockingAwait();
        // The fresh query shows that the update reached the database, not just the object held in
        // read.
        assertTrue(db.printSettingDao().findById(11).subscribeOn(Schedulers.io()).blockingGet().pPrice);
        // No row for a type gives an empty Maybe, which makes the caller insert the default.
        assertNull(db.printSettingDao().findById(12).subscribeOn(Schedulers.io()).blockingGet());
    }
}
