package com.ixlevel.checkin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.ixlevel.checkin.room.entity.PrintSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The print settings that HHPrintPreViewFragment keeps in Room, by document type. */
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
        db.printSettingDao().insert(setting);

        PrintSetting read = db.printSettingDao().findById(11).blockingGet();
        assertEquals("销售单", read.title);
        assertTrue(read.pQty);
        assertFalse(read.pPrice);
        assertEquals("{\"lines\":2}", read.custom);

        read.pPrice = true;
        db.printSettingDao().update(read);
        assertTrue(db.printSettingDao().findById(11).blockingGet().pPrice);
        // No row for a type gives an empty Maybe, which makes the caller insert the default.
        assertNull(db.printSettingDao().findById(12).blockingGet());
    }
}
