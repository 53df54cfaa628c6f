/*
 * Implements the Room database behind a single PrintSetting table. Room calls createOpenHelper to
 * build the SQLite helper. That helper's delegate creates, drops and checks the table, and records
 * an identity hash in room_master_table. On open it stores the connection and starts invalidation
 * tracking before any user callbacks run. clearAllTables empties the table off the main thread,
 * and printSettingDao lazily builds one DAO that all callers share.
 */
package com.ixlevel.checkin.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixlevel.checkin.room.dao.PrintSettingDao;
import com.ixlevel.checkin.room.dao.PrintSettingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Marked volatile so that the double-checked lazy initialisation in printSettingDao hands other
   * threads a fully constructed DAO and never a half-built one.
   */
  private volatile PrintSettingDao _printSettingDao;

  @Override
  public void clearAllTables() {
    // The call fails fast on the main thread because the delete, checkpoint and VACUUM below all
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside Room's transaction, so if it throws, endTransaction in the finally
      // block rolls it back. The table itself always stays; only its rows go.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PrintSetting`");
      super.setTransactionSuccessful();
    } finally {
      // This runs even on failure, so the transaction is always closed. The WAL checkpoint that
      // follows writes pending log pages back into the main database file before compaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when the caller is
      // still inside an outer transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only PrintSetting is observed, so change notifications and observable queries fire for
    // writes to that table alone.
    return new InvalidationTracker(this, "PrintSetting");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate gets version 11. The first hash after it must equal the one written to
    // room_master_table in createAllTables, because RoomOpenHelper compares the stored hash with
    // it on open to detect a schema mismatch.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only title and custom are nullable TEXT; every other column is INTEGER NOT NULL. This
        // must agree column for column with the map in validateMigration, or validation throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrintSetting` (`id` INTEGER NOT NULL, `title` TEXT, `num` INTEGER NOT NULL, `name` INTEGER NOT NULL, `supply` INTEGER NOT NULL, `phone` INTEGER NOT NULL, `address` INTEGER NOT NULL, `input` INTEGER NOT NULL, `kType` INTEGER NOT NULL, `kOutType` INTEGER NOT NULL, `date` INTEGER NOT NULL, `pNum` INTEGER NOT NULL, `pStandard` INTEGER NOT NULL, `pType` INTEGER NOT NULL, `pLoc` INTEGER NOT NULL, `pGoodsNum` INTEGER NOT NULL, `pQty` INTEGER NOT NULL, `pPrice` INTEGER NOT NULL, `pDiscount` INTEGER NOT NULL, `pRemark` INTEGER NOT NULL, `pSaleQty` INTEGER NOT NULL, `pStockQty` INTEGER NOT NULL, `custom` TEXT, `comment` INTEGER NOT NULL, `summary` INTEGER NOT NULL, `yh` INTEGER NOT NULL, `yhTotal` INTEGER NOT NULL, `account` INTEGER NOT NULL, `inMoney` INTEGER NOT NULL, `outMoney` INTEGER NOT NULL, `inTotal` INTEGER NOT NULL, `outTotal` INTEGER NOT NULL, `total` INTEGER NOT NULL, `qtyTotal` INTEGER NOT NULL, `pTotal` INTEGER NOT NULL, `pName` INTEGER NOT NULL, `pBarcode` INTEGER NOT NULL, `baseBarcode` INTEGER NOT NULL, `bc` INTEGER NOT NULL, `lj` INTEGER NOT NULL, `yj` INTEGER NOT NULL, `allStockQty` INTEGER NOT NULL, `blank` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, so running this again overwrites the
        // stored hash instead of adding a duplicate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"28d7063b983ed28fd0fde542fc887d3f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only PrintSetting is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `PrintSetting`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The loop is skipped when no callback list is set; otherwise the callbacks run in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored before tracker setup and user callbacks, so both already
        // see a usable database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The initial capacity of 43 equals the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsPrintSetting = new HashMap<String, TableInfo.Column>(43);
        // The last argument is the primary-key position: 1 for id as the sole key column, and 0
        // for every other column.
        _columnsPrintSetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPrintSetting.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPrintSetting.put("num", new TableInfo.Column("num", "INTEGER", true, 0));
        _columnsPrintSetting.put("name", new TableInfo.Column("name", "INTEGER", true, 0));
        _columnsPrintSetting.put("supply", new TableInfo.Column("supply", "INTEGER", true, 0));
        _columnsPrintSetting.put("phone", new TableInfo.Column("phone", "INTEGER", true, 0));
        _columnsPrintSetting.put("address", new TableInfo.Column("address", "INTEGER", true, 0));
        _columnsPrintSetting.put("input", new TableInfo.Column("input", "INTEGER", true, 0));
        _columnsPrintSetting.put("kType", new TableInfo.Column("kType", "INTEGER", true, 0));
        _columnsPrintSetting.put("kOutType", new TableInfo.Column("kOutType", "INTEGER", true, 0));
        _columnsPrintSetting.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsPrintSetting.put("pNum", new TableInfo.Column("pNum", "INTEGER", true, 0));
        _columnsPrintSetting.put("pStandard", new TableInfo.Column("pStandard", "INTEGER", true, 0));
        _columnsPrintSetting.put("pType", new TableInfo.Column("pType", "INTEGER", true, 0));
        _columnsPrintSetting.put("pLoc", new TableInfo.Column("pLoc", "INTEGER", true, 0));
        _columnsPrintSetting.put("pGoodsNum", new TableInfo.Column("pGoodsNum", "INTEGER", true, 0));
        _columnsPrintSetting.put("pQty", new TableInfo.Column("pQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("pPrice", new TableInfo.Column("pPrice", "INTEGER", true, 0));
        _columnsPrintSetting.put("pDiscount", new TableInfo.Column("pDiscount", "INTEGER", true, 0));
        _columnsPrintSetting.put("pRemark", new TableInfo.Column("pRemark", "INTEGER", true, 0));
        _columnsPrintSetting.put("pSaleQty", new TableInfo.Column("pSaleQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("pStockQty", new TableInfo.Column("pStockQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("custom", new TableInfo.Column("custom", "TEXT", false, 0));
        _columnsPrintSetting.put("comment", new TableInfo.Column("comment", "INTEGER", true, 0));
        _columnsPrintSetting.put("summary", new TableInfo.Column("summary", "INTEGER", true, 0));
        _columnsPrintSetting.put("yh", new TableInfo.Column("yh", "INTEGER", true, 0));
        _columnsPrintSetting.put("yhTotal", new TableInfo.Column("yhTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("account", new TableInfo.Column("account", "INTEGER", true, 0));
        _columnsPrintSetting.put("inMoney", new TableInfo.Column("inMoney", "INTEGER", true, 0));
        _columnsPrintSetting.put("outMoney", new TableInfo.Column("outMoney", "INTEGER", true, 0));
        _columnsPrintSetting.put("inTotal", new TableInfo.Column("inTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("outTotal", new TableInfo.Column("outTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("total", new TableInfo.Column("total", "INTEGER", true, 0));
        _columnsPrintSetting.put("qtyTotal", new TableInfo.Column("qtyTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("pTotal", new TableInfo.Column("pTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("pName", new TableInfo.Column("pName", "INTEGER", true, 0));
        _columnsPrintSetting.put("pBarcode", new TableInfo.Column("pBarcode", "INTEGER", true, 0));
        _columnsPrintSetting.put("baseBarcode", new TableInfo.Column("baseBarcode", "INTEGER", true, 0));
        _columnsPrintSetting.put("bc", new TableInfo.Column("bc", "INTEGER", true, 0));
        _columnsPrintSetting.put("lj", new TableInfo.Column("lj", "INTEGER", true, 0));
        _columnsPrintSetting.put("yj", new TableInfo.Column("yj", "INTEGER", true, 0));
        _columnsPrintSetting.put("allStockQty", new TableInfo.Column("allStockQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("blank", new TableInfo.Column("blank", "INTEGER", true, 0));
        // The expected schema has no foreign keys or indices, so an existing table that carries
        // either will not be equal to it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrintSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrintSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrintSetting = new TableInfo("PrintSetting", _columnsPrintSetting, _foreignKeysPrintSetting, _indicesPrintSetting);
        // This reads the table's real schema from the database so it can be compared with the
        // expected TableInfo.
        final TableInfo _existingPrintSetting = TableInfo.read(_db, "PrintSetting");
        // Any difference in columns, types, nullability or key throws, and the message prints both
        // schemas to show what the migration got wrong.
        if (! _infoPrintSetting.equals(_existingPrintSetting)) {
          throw new IllegalStateException("Migration didn't properly handle PrintSetting(com.ixlevel.checkin.room.entity.PrintSetting).\n"
                  + " Expected:\n" + _infoPrintSetting + "\n"
                  + " Found:\n" + _existingPrintSetting);
        }
      }
    }, "28d7063b983ed28fd0fde542fc887d3f", "41f336386572640232501e04bd809192");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which concrete helper implementation is
    // used.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public PrintSettingDao printSettingDao() {
    // The fast path returns the cached DAO without taking the lock.
    if (_printSettingDao != null) {
      return _printSettingDao;
    } else {
      synchronized(this) {
        // The re-check inside the lock ensures that two threads racing past the first check still
        // create only one PrintSettingDao_Impl.
        if(_printSettingDao == null) {
          _printSettingDao = new PrintSettingDao_Impl(this);
        }
        return _printSettingDao;
      }
    }
  }
}
