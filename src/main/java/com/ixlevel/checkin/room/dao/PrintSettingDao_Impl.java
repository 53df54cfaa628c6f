/*
 * Stores and loads PrintSetting rows in the PrintSetting table through Room on a shared
 * RoomDatabase. Each row has an int id key, two nullable strings (title and custom), and forty-one
 * boolean flags kept as 0/1 integers. insert and update bind every entity field to a numbered
 * placeholder in a prepared statement built from createQuery, and run the whole batch inside one
 * transaction. findById reads a single row back lazily through an RxJava Maybe. Column order in
 * the two SQL strings, the bind indexes and the column names read by findById must stay in step,
 * so a new entity field means editing all four places together.
 */
package com.ixlevel.checkin.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlevel.checkin.room.entity.PrintSetting;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

/**
 * Every statement and transaction goes through the one RoomDatabase passed in. The two adapters
 * are built once in the constructor and reused for every insert and update call.
 */
public final class PrintSettingDao_Impl implements PrintSettingDao {
    /**
     * Provides the transactions for insert and update, and the query executed by findById.
     */
    private final RoomDatabase __db;
    /**
     * Holds the INSERT query and its binder for PrintSetting. It is declared raw but built for
     * PrintSetting, so insert passes PrintSetting arrays to it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfPrintSetting;
    /**
     * Holds the UPDATE query and its binder. It is used only by update.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfPrintSetting;

    /**
     * Only builds the two adapters; no statement runs and no data is read here.
     */
    public PrintSettingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPrintSetting = new EntityInsertionAdapter<PrintSetting>(__db) {
            @Override
            public String createQuery() {
                // The statement has 43 columns and 43 placeholders, numbered in the order bind
                // uses. With OR ABORT, a duplicate id makes this statement fail and throw. insert
                // then skips setTransactionSuccessful, so the rest of the batch is rolled back
                // too.
                return "INSERT OR ABORT INTO `PrintSetting`(`id`,`title`,`num`,`name`,`supply`,`phone`,`address`,`input`,`kType`,`kOutType`,`date`,`pNum`,`pStandard`,`pType`,`pLoc`,`pGoodsNum`,`pQty`,`pPrice`,`pDiscount`,`pRemark`,`pSaleQty`,`pStockQty`,`custom`,`comment`,`summary`,`yh`,`yhTotal`,`account`,`inMoney`,`outMoney`,`inTotal`,`outTotal`,`total`,`qtyTotal`,`pTotal`,`pName`,`pBarcode`,`baseBarcode`,`bc`,`lj`,`yj`,`allStockQty`,`blank`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrintSetting value) {
                // The id is written explicitly from the entity, so the caller decides the key of
                // the stored row.
                stmt.bindLong(1, (long) value.id);
                // A null title is stored as SQL NULL rather than passed to bindString. findById
                // reads it back as null through getString.
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                // Booleans are stored as integers: true binds 1 and false binds 0. For example,
                // num = true writes 1 into column num.
                stmt.bindLong(3, value.num ? (long) 1 : 0);
                stmt.bindLong(4, value.name ? (long) 1 : 0);
                stmt.bindLong(5, value.supply ? (long) 1 : 0);
                stmt.bindLong(6, value.phone ? (long) 1 : 0);
                stmt.bindLong(7, value.address ? (long) 1 : 0);
                stmt.bindLong(8, value.input ? (long) 1 : 0);
                stmt.bindLong(9, value.kType ? (long) 1 : 0);
                stmt.bindLong(10, value.kOutType ? (long) 1 : 0);
                stmt.bindLong(11, value.date ? (long) 1 : 0);
                stmt.bindLong(12, value.pNum ? (long) 1 : 0);
                stmt.bindLong(13, value.pStandard ? (long) 1 : 0);
                stmt.bindLong(14, value.pType ? (long) 1 : 0);
                stmt.bindLong(15, value.pLoc ? (long) 1 : 0);
                stmt.bindLong(16, value.pGoodsNum ? (long) 1 : 0);
                stmt.bindLong(17, value.pQty ? (long) 1 : 0);
                stmt.bindLong(18, value.pPrice ? (long) 1 : 0);
                stmt.bindLong(19, value.pDiscount ? (long) 1 : 0);
                stmt.bindLong(20, value.pRemark ? (long) 1 : 0);
                stmt.bindLong(21, value.pSaleQty ? (long) 1 : 0);
                stmt.bindLong(22, value.pStockQty ? (long) 1 : 0);
                // custom is the second nullable text column and gets the same NULL handling as
                // title.
                if (value.custom == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.custom);
                }
                stmt.bindLong(24, value.comment ? (long) 1 : 0);
                stmt.bindLong(25, value.summary ? (long) 1 : 0);
                stmt.bindLong(26, value.yh ? (long) 1 : 0);
                stmt.bindLong(27, value.yhTotal ? (long) 1 : 0);
                stmt.bindLong(28, value.account ? (long) 1 : 0);
                stmt.bindLong(29, value.inMoney ? (long) 1 : 0);
                stmt.bindLong(30, value.outMoney ? (long) 1 : 0);
                stmt.bindLong(31, value.inTotal ? (long) 1 : 0);
                stmt.bindLong(32, value.outTotal ? (long) 1 : 0);
                stmt.bindLong(33, value.total ? (long) 1 : 0);
                stmt.bindLong(34, value.qtyTotal ? (long) 1 : 0);
                stmt.bindLong(35, value.pTotal ? (long) 1 : 0);
                stmt.bindLong(36, value.pName ? (long) 1 : 0);
                stmt.bindLong(37, value.pBarcode ? (long) 1 : 0);
                stmt.bindLong(38, value.baseBarcode ? (long) 1 : 0);
                stmt.bindLong(39, value.bc ? (long) 1 : 0);
                stmt.bindLong(40, value.lj ? (long) 1 : 0);
                stmt.bindLong(41, value.yj ? (long) 1 : 0);
                stmt.bindLong(42, value.allStockQty ? (long) 1 : 0);
                // An int literal widened to long here gives the same 1/0 as the (long) casts
                // above.
                stmt.bindLong(43, value.blank ? 1 : 0);
            }
        };
        this.__updateAdapterOfPrintSetting = new EntityDeletionOrUpdateAdapter<PrintSetting>(__db) {
            @Override
            public String createQuery() {
                // There are 44 placeholders: 43 SET values in insert order plus the WHERE key. The
                // row is found by id, and if no row has that id nothing changes and no error is
                // raised. SET id is bound from the same field as the WHERE key, so an update
                // rewrites the id to itself and cannot move a row to a new key.
                return "UPDATE OR ABORT `PrintSetting` SET `id` = ?,`title` = ?,`num` = ?,`name` = ?,`supply` = ?,`phone` = ?,`address` = ?,`input` = ?,`kType` = ?,`kOutType` = ?,`date` = ?,`pNum` = ?,`pStandard` = ?,`pType` = ?,`pLoc` = ?,`pGoodsNum` = ?,`pQty` = ?,`pPrice` = ?,`pDiscount` = ?,`pRemark` = ?,`pSaleQty` = ?,`pStockQty` = ?,`custom` = ?,`comment` = ?,`summary` = ?,`yh` = ?,`yhTotal` = ?,`account` = ?,`inMoney` = ?,`outMoney` = ?,`inTotal` = ?,`outTotal` = ?,`total` = ?,`qtyTotal` = ?,`pTotal` = ?,`pName` = ?,`pBarcode` = ?,`baseBarcode` = ?,`bc` = ?,`lj` = ?,`yj` = ?,`allStockQty` = ?,`blank` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PrintSetting value) {
                // Indexes 1 to 43 repeat the insertion binder exactly, so both queries share one
                // column order.
                stmt.bindLong(1, (long) value.id);
                if (value.title == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.title);
                }
                stmt.bindLong(3, value.num ? (long) 1 : 0);
                stmt.bindLong(4, value.name ? (long) 1 : 0);
                stmt.bindLong(5, value.supply ? (long) 1 : 0);
                stmt.bindLong(6, value.phone ? (long) 1 : 0);
                stmt.bindLong(7, value.address ? (long) 1 : 0);
                stmt.bindLong(8, value.input ? (long) 1 : 0);
                stmt.bindLong(9, value.kType ? (long) 1 : 0);
                stmt.bindLong(10, value.kOutType ? (long) 1 : 0);
                stmt.bindLong(11, value.date ? (long) 1 : 0);
                stmt.bindLong(12, value.pNum ? (long) 1 : 0);
                stmt.bindLong(13, value.pStandard ? (long) 1 : 0);
                stmt.bindLong(14, value.pType ? (long) 1 : 0);
                stmt.bindLong(15, value.pLoc ? (long) 1 : 0);
                stmt.bindLong(16, value.pGoodsNum ? (long) 1 : 0);
                stmt.bindLong(17, value.pQty ? (long) 1 : 0);
                stmt.bindLong(18, value.pPrice ? (long) 1 : 0);
                stmt.bindLong(19, value.pDiscount ? (long) 1 : 0);
                stmt.bindLong(20, value.pRemark ? (long) 1 : 0);
                stmt.bindLong(21, value.pSaleQty ? (long) 1 : 0);
                stmt.bindLong(22, value.pStockQty ? (long) 1 : 0);
                if (value.custom == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.custom);
                }
                stmt.bindLong(24, value.comment ? (long) 1 : 0);
                stmt.bindLong(25, value.summary ? (long) 1 : 0);
                stmt.bindLong(26, value.yh ? (long) 1 : 0);
                stmt.bindLong(27, value.yhTotal ? (long) 1 : 0);
                stmt.bindLong(28, value.account ? (long) 1 : 0);
                stmt.bindLong(29, value.inMoney ? (long) 1 : 0);
                stmt.bindLong(30, value.outMoney ? (long) 1 : 0);
                stmt.bindLong(31, value.inTotal ? (long) 1 : 0);
                stmt.bindLong(32, value.outTotal ? (long) 1 : 0);
                stmt.bindLong(33, value.total ? (long) 1 : 0);
                stmt.bindLong(34, value.qtyTotal ? (long) 1 : 0);
                stmt.bindLong(35, value.pTotal ? (long) 1 : 0);
                stmt.bindLong(36, value.pName ? (long) 1 : 0);
                stmt.bindLong(37, value.pBarcode ? (long) 1 : 0);
                stmt.bindLong(38, value.baseBarcode ? (long) 1 : 0);
                stmt.bindLong(39, value.bc ? (long) 1 : 0);
                stmt.bindLong(40, value.lj ? (long) 1 : 0);
                stmt.bindLong(41, value.yj ? (long) 1 : 0);
                stmt.bindLong(42, value.allStockQty ? (long) 1 : 0);
                stmt.bindLong(43, value.blank ? 1 : 0);
                // Index 44 fills the WHERE clause. For value.id = 7 the statement runs as SET id =
                // 7, … WHERE id = 7.
                stmt.bindLong(44, (long) value.id);
            }
        };
    }

    /**
     * Returns a Maybe that, on each subscription, reads the row whose id matches, or completes
     * without a value when none does.
     */
    @Override
    public Maybe<PrintSetting> findById(int id) {
        // The pooled statement is reserved with room for one argument, matching the single
        // placeholder in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PrintSetting where id=?", 1);
        // The int id is widened to long because SQLite integer binding takes a long.
        _statement.bindLong(1, (long) id);
        // The query does not run here: it runs each time the returned Maybe calls call(), so the
        // bound id is fixed at this point but rows are read later.
        return Maybe.fromCallable(new Callable<PrintSetting>() {
            // The pooled statement is handed back only when the Callable is collected, so it stays
            // reserved for as long as anything holds the returned Maybe.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public PrintSetting call() {
                // Runs the SELECT on whichever thread subscribes. It runs outside any transaction
                // and does not release the statement.
                PrintSetting printSetting;
                // SELECT * returns every column, so positions are looked up by name below instead
                // of being assumed.
                Cursor _cursor = __db.query(_statement);
                try {
                    // Each lookup throws IllegalArgumentException when the named column is absent
                    // from the table. Because the throw happens inside call(), it reaches
                    // subscribers as an error on the Maybe.
                    int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    int _cursorIndexOfNum = _cursor.getColumnIndexOrThrow("num");
                    int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    int _cursorIndexOfSupply = _cursor.getColumnIndexOrThrow("supply");
                    int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
                    int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    int _cursorIndexOfInput = _cursor.getColumnIndexOrThrow("input");
                    int _cursorIndexOfKType = _cursor.getColumnIndexOrThrow("kType");
                    int _cursorIndexOfKOutType = _cursor.getColumnIndexOrThrow("kOutType");
                    int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    int _cursorIndexOfPNum = _cursor.getColumnIndexOrThrow("pNum");
                    int _cursorIndexOfPStandard = _cursor.getColumnIndexOrThrow("pStandard");
                    int _cursorIndexOfPType = _cursor.getColumnIndexOrThrow("pType");
                    int _cursorIndexOfPLoc = _cursor.getColumnIndexOrThrow("pLoc");
                    int _cursorIndexOfPGoodsNum = _cursor.getColumnIndexOrThrow("pGoodsNum");
                    int _cursorIndexOfPQty = _cursor.getColumnIndexOrThrow("pQty");
                    int _cursorIndexOfPPrice = _cursor.getColumnIndexOrThrow("pPrice");
                    int _cursorIndexOfPDiscount = _cursor.getColumnIndexOrThrow("pDiscount");
                    int _cursorIndexOfPRemark = _cursor.getColumnIndexOrThrow("pRemark");
                    int _cursorIndexOfPSaleQty = _cursor.getColumnIndexOrThrow("pSaleQty");
                    int _cursorIndexOfPStockQty = _cursor.getColumnIndexOrThrow("pStockQty");
                    int _cursorIndexOfCustom = _cursor.getColumnIndexOrThrow("custom");
                    int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
                    int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
                    int _cursorIndexOfYh = _cursor.getColumnIndexOrThrow("yh");
                    int _cursorIndexOfYhTotal = _cursor.getColumnIndexOrThrow("yhTotal");
                    int _cursorIndexOfAccount = _cursor.getColumnIndexOrThrow("account");
                    int _cursorIndexOfInMoney = _cursor.getColumnIndexOrThrow("inMoney");
                    int _cursorIndexOfOutMoney = _cursor.getColumnIndexOrThrow("outMoney");
                    int _cursorIndexOfInTotal = _cursor.getColumnIndexOrThrow("inTotal");
                    int _cursorIndexOfOutTotal = _cursor.getColumnIndexOrThrow("outTotal");
                    int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
                    int _cursorIndexOfQtyTotal = _cursor.getColumnIndexOrThrow("qtyTotal");
                    int _cursorIndexOfPTotal = _cursor.getColumnIndexOrThrow("pTotal");
                    int _cursorIndexOfPName = _cursor.getColumnIndexOrThrow("pName");
                    int _cursorIndexOfPBarcode = _cursor.getColumnIndexOrThrow("pBarcode");
                    int _cursorIndexOfBaseBarcode = _cursor.getColumnIndexOrThrow("baseBarcode");
                    int _cursorIndexOfBc = _cursor.getColumnIndexOrThrow("bc");
                    int _cursorIndexOfLj = _cursor.getColumnIndexOrThrow("lj");
                    int _cursorIndexOfYj = _cursor.getColumnIndexOrThrow("yj");
                    int _cursorIndexOfAllStockQty = _cursor.getColumnIndexOrThrow("allStockQty");
                    int _cursorIndexOfBlank = _cursor.getColumnIndexOrThrow("blank");
                    // Only the first row is turned into an object. An empty result leads to the
                    // null branch below.
                    if (_cursor.moveToFirst()) {
                        printSetting = new PrintSetting();
                        // id is read as an int, matching the int cast used when binding.
                        printSetting.id = _cursor.getInt(_cursorIndexOfId);
                        // getString yields null for a NULL title, mirroring the bindNull branch on
                        // the write side.
                        printSetting.title = _cursor.getString(_cursorIndexOfTitle);
                        // Any nonzero integer reads back as true, so a stored 1 gives true and 0
                        // gives false.
                        printSetting.num = _cursor.getInt(_cursorIndexOfNum) != 0;
                        printSetting.name = _cursor.getInt(_cursorIndexOfName) != 0;
                        printSetting.supply = _cursor.getInt(_cursorIndexOfSupply) != 0;
                        printSetting.phone = _cursor.getInt(_cursorIndexOfPhone) != 0;
                        printSetting.address = _cursor.getInt(_cursorIndexOfAddress) != 0;
                        printSetting.input = _cursor.getInt(_cursorIndexOfInput) != 0;
                        printSetting.kType = _cursor.getInt(_cursorIndexOfKType) != 0;
                        printSetting.kOutType = _cursor.getInt(_cursorIndexOfKOutType) != 0;
                        printSetting.date = _cursor.getInt(_cursorIndexOfDate) != 0;
                        printSetting.pNum = _cursor.getInt(_cursorIndexOfPNum) != 0;
                        printSetting.pStandard = _cursor.getInt(_cursorIndexOfPStandard) != 0;
                        printSetting.pType = _cursor.getInt(_cursorIndexOfPType) != 0;
                        printSetting.pLoc = _cursor.getInt(_cursorIndexOfPLoc) != 0;
                        printSetting.pGoodsNum = _cursor.getInt(_cursorIndexOfPGoodsNum) != 0;
                        printSetting.pQty = _cursor.getInt(_cursorIndexOfPQty) != 0;
                        printSetting.pPrice = _cursor.getInt(_cursorIndexOfPPrice) != 0;
                        printSetting.pDiscount = _cursor.getInt(_cursorIndexOfPDiscount) != 0;
                        printSetting.pRemark = _cursor.getInt(_cursorIndexOfPRemark) != 0;
                        printSetting.pSaleQty = _cursor.getInt(_cursorIndexOfPSaleQty) != 0;
                        printSetting.pStockQty = _cursor.getInt(_cursorIndexOfPStockQty) != 0;
                        // custom is read as text and may be null, just like title.
                        printSetting.custom = _cursor.getString(_cursorIndexOfCustom);
                        printSetting.comment = _cursor.getInt(_cursorIndexOfComment) != 0;
                        printSetting.summary = _cursor.getInt(_cursorIndexOfSummary) != 0;
                        printSetting.yh = _cursor.getInt(_cursorIndexOfYh) != 0;
                        printSetting.yhTotal = _cursor.getInt(_cursorIndexOfYhTotal) != 0;
                        printSetting.account = _cursor.getInt(_cursorIndexOfAccount) != 0;
                        printSetting.inMoney = _cursor.getInt(_cursorIndexOfInMoney) != 0;
                        printSetting.outMoney = _cursor.getInt(_cursorIndexOfOutMoney) != 0;
                        printSetting.inTotal = _cursor.getInt(_cursorIndexOfInTotal) != 0;
                        printSetting.outTotal = _cursor.getInt(_cursorIndexOfOutTotal) != 0;
                        printSetting.total = _cursor.getInt(_cursorIndexOfTotal) != 0;
                        printSetting.qtyTotal = _cursor.getInt(_cursorIndexOfQtyTotal) != 0;
                        printSetting.pTotal = _cursor.getInt(_cursorIndexOfPTotal) != 0;
                        printSetting.pName = _cursor.getInt(_cursorIndexOfPName) != 0;
                        printSetting.pBarcode = _cursor.getInt(_cursorIndexOfPBarcode) != 0;
                        printSetting.baseBarcode = _cursor.getInt(_cursorIndexOfBaseBarcode) != 0;
                        printSetting.bc = _cursor.getInt(_cursorIndexOfBc) != 0;
                        printSetting.lj = _cursor.getInt(_cursorIndexOfLj) != 0;
                        printSetting.yj = _cursor.getInt(_cursorIndexOfYj) != 0;
                        printSetting.allStockQty = _cursor.getInt(_cursorIndexOfAllStockQty) != 0;
                        printSetting.blank = _cursor.getInt(_cursorIndexOfBlank) != 0;
                    } else {
                        // A null return from the Callable makes Maybe.fromCallable complete empty
                        // instead of emitting a value.
                        printSetting = null;
                    }
                    return printSetting;
                } finally {
                    // The cursor is closed whether mapping succeeds or throws. The statement
                    // itself is only freed later by finalize.
                    _cursor.close();
                }
            }
        });
    }

    /**
     * All given rows are inserted in one transaction. If any insert throws, rows written earlier
     * in the same call are rolled back. An empty array begins and commits a transaction with no
     * writes.
     */
    @Override
    public void insert(PrintSetting... users) {
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes its INSERT once per array element, in array order.
            this.__insertionAdapterOfPrintSetting.insert(users);
            // This is reached only if every insert succeeded. It marks the transaction so that
            // endTransaction commits instead of rolling back.
            this.__db.setTransactionSuccessful();
        } finally {
            // Commits or rolls back, depending on whether setTransactionSuccessful was reached. It
            // runs in finally so the transaction is never left open when an insert throws.
            this.__db.endTransaction();
        }
    }

    /**
     * Updates each given row by id inside one transaction. Rows with no matching id are silently
     * skipped, and a failure on any row rolls back the whole batch.
     */
    @Override
    public void update(PrintSetting... printSettings) {
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per element and returns a count of changed rows.
            // That count is dropped here, so callers cannot tell whether any row matched.
            this.__updateAdapterOfPrintSetting.handleMultiple(printSettings);
            this.__db.setTransactionSuccessful();
        } finally {
            // As in insert, this commits only when setTransactionSuccessful ran, and otherwise
            // rolls back every update in the batch.
            this.__db.endTransaction();
        }
    }
}
