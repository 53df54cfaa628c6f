/*
 * Keeps one SQLiteOpenHelper for the "CheckIn" database, creates its tables, and rebuilds them on
 * a version change or on request. getInstance builds the helper lazily and closeInstance closes
 * and discards it, both under the class lock. The framework runs onCreate for a new file and
 * onUpgrade when DB_VERSION exceeds the stored version. onUpgrade and resetDatabase both go
 * through dropTables, which drops tables, clears related CacheUtils keys and calls onCreate again.
 */
package com.ixlevel.checkin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.utils.CacheUtils;

/**
 * 应用数据库帮助类（单例）
 */
public class CheckInDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = CheckInDatabaseHelper.class.getSimpleName();
	private static CheckInDatabaseHelper instance;
	/**
	 * Read once at class load, so every helper is built from whatever
	 * CheckInApplication.getInstance() returned at that moment.
	 */
	private static CheckInApplication app = CheckInApplication.getInstance();

	/**
	 * Raising this makes onUpgrade run on existing installs, which drops and rebuilds the tables
	 * instead of migrating their rows.
	 */
	private static int DB_VERSION = 11;// 数据库版本

	private CheckInDatabaseHelper(Context context) {
		super(context, "CheckIn", null, DB_VERSION);
	}

	/**
	 * 获取单例对象
	 *
	 * @return CheckInDatabaseHelper
	 */
	public synchronized static CheckInDatabaseHelper getInstance() {
		if (instance == null)// 单例
		{
			instance = new CheckInDatabaseHelper(app);
		}
		return instance;
	}

	/**
	 * 关闭数据库连接
	 */
	public synchronized static void closeInstance() {
		if (instance != null) {
			instance.close();
			// Clearing the field makes the next getInstance build a fresh helper rather than
			// return a closed one.
			instance = null;
		}
	}

	/**
	 * Each statement uses IF NOT EXISTS, so running this on a database that already has the tables
	 * changes nothing. DailyReport, Table_Statistic, GpsPhoto and OfflineData use INTEGER PRIMARY
	 * KEY, which in SQLite makes that column the rowid. AUTOINCREMENT on OfflineData also stops
	 * its ids from being reused. CustomerPrincipal and CommonPhotoCache have no key, so duplicate
	 * rows are accepted.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/******************************
		 * DailyReport
		 ****************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS DailyReport (ID INTEGER PRIMARY KEY,EmployeeID INT,EmployeeName TEXT,State INT,Title TEXT,Content TEXT,Time DateTime, ModifyTime DateTime, IsRead BOOLEAN DEFAULT FALSE );");

		/******************************
		 * Table_Statistic
		 ****************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS Table_Statistic (ID INTEGER PRIMARY KEY,Json TEXT,Date DateTime);");
		/******************************
		 * GpsPhoto
		 ****************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS GpsPhoto (ID INTEGER PRIMARY KEY,GpsID INT,Current BOOL,Time TIME,Path TEXT);");

		/******************************
		 * ClientStatus
		 ****************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS ClientStatus (ClientRecordID LONG PRIMARY KEY,CreateDate TIME,Description TEXT);");

		/******************************
		 * Employee
		 ****************************/
		String strEmployeeCreate = "CREATE TABLE IF NOT EXISTS Employee (ID int PRIMARY KEY,TimeMillis long,Name TEXT,GroupId int,GroupName  TEXT,Photo TEXT,TelNumber TEXT,PhoneNum TEXT,PhoneExtension TEXT,QQ TEXT,Email TEXT,PinYin TEXT,FirstLetters TEXT,Introduction TEXT );";
		// Written as int PRIMARY KEY, not INTEGER PRIMARY KEY, so ID stays a separate unique
		// column rather than the rowid.
		db.execSQL(strEmployeeCreate);
		/******************************
		 * Customer
		 ****************************/
		String strCustomerCreate = "CREATE TABLE IF NOT EXISTS Customer (ID int PRIMARY KEY,CustomerData TEXT,EmployeeID int,Name TEXT,EmployeeName TEXT,CreateTime TEXT,UpdateTime TEXT,Address TEXT,Longitude TEXT,Latitude TEXT,TelNumber TEXT,WebSite TEXT,Remark TEXT,CategoryID int,IndustryID int,NumberOfPeople int,EmployeeGroups TEXT,TimeMillis long,PinYin TEXT,FirstLetters TEXT,InCharge BOOLEAN );";

		db.execSQL(strCustomerCreate);

		/******************************
		 * Contact
		 ****************************/
		String strContactCreate = "CREATE TABLE IF NOT EXISTS " + Contact.TABLE_NAME + " (" 
				+ Contact.COLUMN_ID + " int PRIMARY KEY,"

				+ Contact.COLUMN_NAME + " TEXT,"

				+ Contact.COLUMN_TEL + " TEXT,"

				+ Contact.COLUMN_POSITION + " TEXT,"

				+ Contact.COLUMN_QQ + " TEXT,"

				+ Contact.COLUMN_EMAIL + " TEXT,"

				+ Contact.COLUMN_REMARK + " TEXT,"

				+ Contact.COLUMN_CUSTOMER_NAME + " TEXT,"

				+ Contact.COLUMN_PINYIN + " TEXT,"

				+ Contact.COLUMN_PINYIN_FIRST_LETTERS + " TEXT,"

				+ Contact.COLUMN_CUSTOMER_ID + " int);";

		// Column names come from Contact's constants, and dropCustomerTables drops the same
		// Contact.TABLE_NAME, so creation and dropping both follow Contact.
		db.execSQL(strContactCreate);

		/******************************
		 * CustomerPrincipal
		 ****************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS CustomerPrincipal (EmployeeID int,CustomerID int);");

		/******************************
		 * CommonPhotoCache
		 ****************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS CommonPhotoCache (ID int,CreateDate DateTime,Path text);");
		
		
		/******************************
		 * OfflineData
		 ****************************/
		db.execSQL("CREATE TABLE IF NOT EXISTS OfflineData "
				+ "(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "offlineType int,"
				+ "relatedId int,"
				+ "hashCode text,"
				+ "json text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {

		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		this.dropTables(db);

		// dropTables has already called onCreate, so this pass finds every table present and
		// creates nothing.
		onCreate(db);
	}

	/**
	 * 重置数据库
	 */
	public void resetDatabase() {
		// Opening the database writable first makes the framework create or upgrade the file
		// before the tables are rebuilt.
		SQLiteDatabase db = this.getWritableDatabase();
		this.dropTables(db);

	}

	// 删除所有表并重新建表
	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS DailyReport");
		db.execSQL("DROP TABLE IF EXISTS Table_Statistic");
		db.execSQL("DROP TABLE IF EXISTS GpsPhoto");
		db.execSQL("DROP TABLE IF EXISTS ClientStatus");
		db.execSQL("DROP TABLE IF EXISTS Employee");
		
		CacheUtils.remove("LATEST_ADDR_TIMEMILLIS");

		//客户相关表
		dropCustomerTables(db);
		
		onCreate(db);
	}

	/**
	 * Drops the Customer, Contact and CustomerPrincipal tables and removes two customer cache
	 * keys. It recreates nothing itself and relies on dropTables calling onCreate afterwards.
	 */
	private void dropCustomerTables(SQLiteDatabase db) {
		CacheUtils.remove("LATEST_CUSTOMER_TIMEMILLIS");

		CacheUtils.remove("IS_SHOWED_LOADING_CUSTOMER_WARNING");

		db.execSQL("DROP TABLE IF EXISTS Customer");

		db.execSQL("DROP TABLE IF EXISTS " + Contact.TABLE_NAME);

		db.execSQL("DROP TABLE IF EXISTS CustomerPrincipal");
	}
}
