/*
 * Room database stored in "check.db" that exposes PrintSettingDao and is created once per process
 * through a double-checked lock. Its Migration constants upgrade the PrintSetting table one schema
 * version at a time from 1 to 11, mostly by adding integer columns with NOT NULL defaults. Room
 * chains them in order, so a device at version 4 runs 4_5 through 10_11.
 */
package com.ixlevel.checkin.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixlevel.checkin.room.dao.PrintSettingDao;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase INSTANCE;
    private static final Object sLock = new Object();

    /**
     * The outer null check skips locking once the database is built. The inner check stops two
     * threads that both saw null from building two databases. The application context is used so
     * the singleton does not hold an Activity.
     */
    public static AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (sLock) {
                if (INSTANCE == null) {
                    // Every step from 1 up to 11 must be registered. If an installed version has
                    // no path to the current one, Room fails to open the database instead of
                    // migrating.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "check.db").addMigrations(MIGRATION_1_2,
                            MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5,MIGRATION_5_6,MIGRATION_6_7,MIGRATION_7_8,MIGRATION_8_9,MIGRATION_9_10, MIGRATION_10_11).build();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Room generates the implementation of this accessor.
     */
    public abstract PrintSettingDao printSettingDao();

    /**
     * Each ALTER adds one column, and NOT NULL needs a DEFAULT so existing rows can be filled.
     * Room then checks the resulting table against the entity, so column names, types and
     * nullability must match PrintSetting.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column kOutType INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column pRemark INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column yh INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column yhTotal INTEGER not null default 0");
        }
    };
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column account INTEGER not null default 0");
            // pQty defaults to 1 while its siblings default to 0, so existing rows get 1 here.
            database.execSQL("alter table PrintSetting add column pQty INTEGER not null default 1");
            database.execSQL("alter table PrintSetting add column inMoney INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column outMoney INTEGER not null default 0");

        }
    };
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column pGoodsNum INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column summary INTEGER not null default 0");
        }
    };
    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // All three columns in this step default to 1, so existing rows start with that value.
            database.execSQL("alter table PrintSetting add column pTotal INTEGER not null default 1");
            database.execSQL("alter table PrintSetting add column pName INTEGER not null default 1");
            database.execSQL("alter table PrintSetting add column total INTEGER not null default 1");
        }
    };
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column pBarcode INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column bc INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column lj INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column yj INTEGER not null default 0");
        }
    };
    /**
     * A single column, and qtyTotal also defaults to 1.
     */
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column qtyTotal INTEGER not null default 1");
        }
    };
    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Resets total to 0 for the rows with id 17 and 306 before the two new columns are
            // added; rows with other ids keep their total.
            database.execSQL("update PrintSetting set total=0 where id=17");
            database.execSQL("update PrintSetting set total=0 where id=306");
            database.execSQL("alter table PrintSetting add column inTotal INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column outTotal INTEGER not null default 0");
        }
    };
    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column supply INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column pSaleQty INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column pStockQty INTEGER not null default 0");
            database.execSQL("alter table PrintSetting add column allStockQty INTEGER not null default 0");
        }
    };
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column blank INTEGER not null default 0");
        }
    };
    /**
     * Later steps follow the same pattern. A new schema version needs its own Migration here and
     * an entry in addMigrations.
     */
    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("alter table PrintSetting add column baseBarcode INTEGER not null default 0");
        }
    };

}
