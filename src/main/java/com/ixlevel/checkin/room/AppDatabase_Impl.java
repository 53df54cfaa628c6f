package com.ixlevel.checkin.room;

import androidx.room.d_2;
import androidx.room.g_2;

import com.ixlevel.checkin.room.dao.PrintSettingDao;
import com.ixlevel.checkin.room.dao.PrintSettingDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database for the single PrintSetting table; the schema, the identity hash and the column
 * list checked on migration must all change together.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first check in printSettingDao sees a DAO that is fully built by
   * another thread.
   */
  private volatile PrintSettingDao _printSettingDao;

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable database is taken before the transaction, so the finally block can still
    // checkpoint and vacuum it after the transaction ends.
    final d.f.a.b_2 _db = super.getOpenHelper().b();
    try {
      super.beginTransaction();
      _db.p("DELETE FROM `PrintSetting`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction, because a WAL checkpoint cannot complete while a
      // transaction is open; the result cursor is closed at once.
      _db.J("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when none is active on this connection.
      if (!_db.Z()) {
        _db.p("VACUUM");
      }
    }
  }

  @Override
  protected d_2 createInvalidationTracker() {
    // Only writes to PrintSetting are tracked; a new table must also be listed here or its
    // observers never fire.
    return new d_2(this, "PrintSetting");
  }

  @Override
  protected d.f.a.c_2 createOpenHelper(androidx.room.a config) {
    // Schema version 11; raising it without a matching migration means the helper cannot open an
    // older file as this schema.
    final g_2 _openCallback = new g_2(config, new g_2.a(11) {
      @Override
      public void createAllTables(d.f.a.b_2 _db) {
        // Every flag column is NOT NULL, so the entity's fields for them must be primitives; only
        // title and custom may hold NULL.
        _db.p("CREATE TABLE IF NOT EXISTS `PrintSetting` (`id` INTEGER NOT NULL, `title` TEXT, `num` INTEGER NOT NULL, `name` INTEGER NOT NULL, `supply` INTEGER NOT NULL, `phone` INTEGER NOT NULL, `address` INTEGER NOT NULL, `input` INTEGER NOT NULL, `kType` INTEGER NOT NULL, `kOutType` INTEGER NOT NULL, `date` INTEGER NOT NULL, `pNum` INTEGER NOT NULL, `pStandard` INTEGER NOT NULL, `pType` INTEGER NOT NULL, `pLoc` INTEGER NOT NULL, `pGoodsNum` INTEGER NOT NULL, `pQty` INTEGER NOT NULL, `pPrice` INTEGER NOT NULL, `pDiscount` INTEGER NOT NULL, `pRemark` INTEGER NOT NULL, `pSaleQty` INTEGER NOT NULL, `pStockQty` INTEGER NOT NULL, `custom` TEXT, `comment` INTEGER NOT NULL, `summary` INTEGER NOT NULL, `yh` INTEGER NOT NULL, `yhTotal` INTEGER NOT NULL, `account` INTEGER NOT NULL, `inMoney` INTEGER NOT NULL, `outMoney` INTEGER NOT NULL, `inTotal` INTEGER NOT NULL, `outTotal` INTEGER NOT NULL, `total` INTEGER NOT NULL, `qtyTotal` INTEGER NOT NULL, `pTotal` INTEGER NOT NULL, `pName` INTEGER NOT NULL, `pBarcode` INTEGER NOT NULL, `baseBarcode` INTEGER NOT NULL, `bc` INTEGER NOT NULL, `lj` INTEGER NOT NULL, `yj` INTEGER NOT NULL, `allStockQty` INTEGER NOT NULL, `blank` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash, which is compared on open against the first hash passed
        // below; it must equal that value.
        _db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"28d7063b983ed28fd0fde542fc887d3f\")");
      }

      @Override
      public void dropAllTables(d.f.a.b_2 _db) {
        _db.p("DROP TABLE IF EXISTS `PrintSetting`");
      }

      @Override
      protected void onCreate(d.f.a.b_2 _db) {
        // Callbacks are optional, so a null list means no user hooks run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(d.f.a.b_2 _db) {
        // The database is stored before the tracker is set up and before the callbacks run, so
        // that both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void validateMigration(d.f.a.b_2 _db) {
        // The capacity of 43 matches the 43 columns of the table; a missing or extra entry makes
        // the equality check below fail.
        final HashMap<String, androidx.room.k.a.a_2> _columnsPrintSetting = new HashMap<String, androidx.room.k.a.a_2>(43);
        // The last argument is the column's position in the primary key; only id has 1, all others
        // have 0.
        _columnsPrintSetting.put("id", new androidx.room.k.a.a_2("id", "INTEGER", true, 1));
        _columnsPrintSetting.put("title", new androidx.room.k.a.a_2("title", "TEXT", false, 0));
        _columnsPrintSetting.put("num", new androidx.room.k.a.a_2("num", "INTEGER", true, 0));
        _columnsPrintSetting.put("name", new androidx.room.k.a.a_2("name", "INTEGER", true, 0));
        _columnsPrintSetting.put("supply", new androidx.room.k.a.a_2("supply", "INTEGER", true, 0));
        _columnsPrintSetting.put("phone", new androidx.room.k.a.a_2("phone", "INTEGER", true, 0));
        _columnsPrintSetting.put("address", new androidx.room.k.a.a_2("address", "INTEGER", true, 0));
        _columnsPrintSetting.put("input", new androidx.room.k.a.a_2("input", "INTEGER", true, 0));
        _columnsPrintSetting.put("kType", new androidx.room.k.a.a_2("kType", "INTEGER", true, 0));
        _columnsPrintSetting.put("kOutType", new androidx.room.k.a.a_2("kOutType", "INTEGER", true, 0));
        _columnsPrintSetting.put("date", new androidx.room.k.a.a_2("date", "INTEGER", true, 0));
        _columnsPrintSetting.put("pNum", new androidx.room.k.a.a_2("pNum", "INTEGER", true, 0));
        _columnsPrintSetting.put("pStandard", new androidx.room.k.a.a_2("pStandard", "INTEGER", true, 0));
        _columnsPrintSetting.put("pType", new androidx.room.k.a.a_2("pType", "INTEGER", true, 0));
        _columnsPrintSetting.put("pLoc", new androidx.room.k.a.a_2("pLoc", "INTEGER", true, 0));
        _columnsPrintSetting.put("pGoodsNum", new androidx.room.k.a.a_2("pGoodsNum", "INTEGER", true, 0));
        _columnsPrintSetting.put("pQty", new androidx.room.k.a.a_2("pQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("pPrice", new androidx.room.k.a.a_2("pPrice", "INTEGER", true, 0));
        _columnsPrintSetting.put("pDiscount", new androidx.room.k.a.a_2("pDiscount", "INTEGER", true, 0));
        _columnsPrintSetting.put("pRemark", new androidx.room.k.a.a_2("pRemark", "INTEGER", true, 0));
        _columnsPrintSetting.put("pSaleQty", new androidx.room.k.a.a_2("pSaleQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("pStockQty", new androidx.room.k.a.a_2("pStockQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("custom", new androidx.room.k.a.a_2("custom", "TEXT", false, 0));
        _columnsPrintSetting.put("comment", new androidx.room.k.a.a_2("comment", "INTEGER", true, 0));
        _columnsPrintSetting.put("summary", new androidx.room.k.a.a_2("summary", "INTEGER", true, 0));
        _columnsPrintSetting.put("yh", new androidx.room.k.a.a_2("yh", "INTEGER", true, 0));
        _columnsPrintSetting.put("yhTotal", new androidx.room.k.a.a_2("yhTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("account", new androidx.room.k.a.a_2("account", "INTEGER", true, 0));
        _columnsPrintSetting.put("inMoney", new androidx.room.k.a.a_2("inMoney", "INTEGER", true, 0));
        _columnsPrintSetting.put("outMoney", new androidx.room.k.a.a_2("outMoney", "INTEGER", true, 0));
        _columnsPrintSetting.put("inTotal", new androidx.room.k.a.a_2("inTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("outTotal", new androidx.room.k.a.a_2("outTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("total", new androidx.room.k.a.a_2("total", "INTEGER", true, 0));
        _columnsPrintSetting.put("qtyTotal", new androidx.room.k.a.a_2("qtyTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("pTotal", new androidx.room.k.a.a_2("pTotal", "INTEGER", true, 0));
        _columnsPrintSetting.put("pName", new androidx.room.k.a.a_2("pName", "INTEGER", true, 0));
        _columnsPrintSetting.put("pBarcode", new androidx.room.k.a.a_2("pBarcode", "INTEGER", true, 0));
        _columnsPrintSetting.put("baseBarcode", new androidx.room.k.a.a_2("baseBarcode", "INTEGER", true, 0));
        _columnsPrintSetting.put("bc", new androidx.room.k.a.a_2("bc", "INTEGER", true, 0));
        _columnsPrintSetting.put("lj", new androidx.room.k.a.a_2("lj", "INTEGER", true, 0));
        _columnsPrintSetting.put("yj", new androidx.room.k.a.a_2("yj", "INTEGER", true, 0));
        _columnsPrintSetting.put("allStockQty", new androidx.room.k.a.a_2("allStockQty", "INTEGER", true, 0));
        _columnsPrintSetting.put("blank", new androidx.room.k.a.a_2("blank", "INTEGER", true, 0));
        final HashSet<androidx.room.k.a.b_2> _foreignKeysPrintSetting = new HashSet<androidx.room.k.a.b_2>(0);
        final HashSet<androidx.room.k.a.d_2> _indicesPrintSetting = new HashSet<androidx.room.k.a.d_2>(0);
        final androidx.room.k.a _infoPrintSetting = new androidx.room.k.a("PrintSetting", _columnsPrintSetting, _foreignKeysPrintSetting, _indicesPrintSetting);
        // The actual table is read back from the opened file, so a migration that leaves a column
        // with a different type or nullability is caught here rather than at query time.
        final androidx.room.k.a _existingPrintSetting = androidx.room.k.a.a(_db, "PrintSetting");
        if (! _infoPrintSetting.equals(_existingPrintSetting)) {
          // The message holds both schemas so that the differing column can be seen directly.
          throw new IllegalStateException("Migration didn't properly handle PrintSetting(com.ixlevel.checkin.room.entity.PrintSetting).\n"
                  + " Expected:\n" + _infoPrintSetting + "\n"
                  + " Found:\n" + _existingPrintSetting);
        }
      }
    }, "28d7063b983ed28fd0fde542fc887d3f", "41f336386572640232501e04bd809192");
    final d.f.a.c_2.b_2 _sqliteConfig = d.f.a.c_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final d.f.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public PrintSettingDao printSettingDao() {
    // Double-checked lazy creation: the common path takes no lock, and the second check under the
    // lock stops two threads from building two DAOs.
    if (_printSettingDao != null) {
      return _printSettingDao;
    } else {
      synchronized(this) {
        if(_printSettingDao == null) {
          _printSettingDao = new PrintSettingDao_Impl(this);
        }
        return _printSettingDao;
      }
    }
  }
}
