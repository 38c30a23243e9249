/*
 * Opens a SQLite database through ORMLite and creates the Province and City tables when the
 * database is first created. On any version change it drops both tables and rebuilds them, so
 * stored rows are lost rather than migrated. A DAO for each entity is created on the first getter
 * call and cached in a field until close() clears it. query and excute skip ORMLite and run raw
 * SQL strings against the writable database.
 */
package com.st.ctb.db;

import android.content.Context;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.st.ctb.R;
import com.st.ctb.entity.City;
import com.st.ctb.entity.Province;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "wg.db";
	// any time you make changes to your database objects, you may have to increase the database version
	private static final int DATABASE_VERSION = 1;

	private RuntimeExceptionDao<Province, String> provinceDao = null;
	private RuntimeExceptionDao<City, String> cityDao = null;

	public DatabaseHelper(Context context) {
		// The last argument points ORMLite at a raw resource holding table configuration, the file
		// OrmLiteConfigUtil generates, so tables are described from that file.
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// 创建Province表
			TableUtils.createTable(connectionSource, Province.class);
			// 创建City表
			TableUtils.createTable(connectionSource, City.class);
		} catch (SQLException e) {
			// onCreate cannot declare the checked SQLException, so it is rethrown unchecked and
			// the database open fails.
			throw new RuntimeException(e);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// 删除Province表
			TableUtils.dropTable(connectionSource, Province.class, true);
			// 删除City表
			TableUtils.dropTable(connectionSource, City.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(db, connectionSource);

		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	//获取Province访问数据库的Dao
	public RuntimeExceptionDao<Province, String> getProvinceDao() {
		// Lazy and not synchronized: the DAO is fetched on first use and reused until close()
		// resets the field.
		if (provinceDao == null)
			provinceDao = getRuntimeExceptionDao(Province.class);
		return provinceDao;
	}

	//获取City访问数据库的Dao
	public RuntimeExceptionDao<City, String> getCityDao() {
		if (cityDao == null)
			cityDao = getRuntimeExceptionDao(City.class);
		return cityDao;
	}

	// 关闭数据库
	@Override
	public void close() {
		super.close();
		// Clearing the cached DAOs after the connection closes makes the next getter call fetch a
		// new DAO instead of reusing one bound to the closed helper.
		provinceDao = null;
		cityDao = null;
	}

	// 传入SQL来进行查询操作的通用方法
	public synchronized SQLiteCursor query(String SQL) {
		SQLiteDatabase db = getWritableDatabase();
		// Returns null instead of a cursor when the database is not open; the caller owns any
		// returned cursor and must close it. The cast holds because no cursor factory was passed
		// to the helper, and Android's default factory yields SQLiteCursor.
		return db.isOpen() ? (SQLiteCursor) db.rawQuery(SQL, null) : null;
	}

	// 操作数据库
	public void excute(String sql) {
		// Unlike query this method is not synchronized, and a statement sent while the database is
		// closed is skipped without any signal to the caller.
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(sql);
		}
	}

}
