/*
 * Room database implementation for two tables, LogItem and LogExtraItem, where each extra row
 * points to a parent LogItem. createOpenHelper wires a delegate that creates or drops the schema,
 * enables foreign keys on every open, and checks the live tables against the expected layout. If
 * that check fails, the result is false together with the expected and found table descriptions.
 * clearAllTables empties both tables in one transaction. logDao lazily builds a single DAO that is
 * shared by all callers.
 */
package eu.dralania.sharrylogger.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.logger.db.LogDao;
import app.logger.db.LogDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LogDatabase_Impl extends LogDatabase {
	
	/**
	 * It is volatile because logDao reads it without a lock; this ensures another thread sees a
	 * fully constructed DAO.
	 */
	private volatile LogDao logDao;
	
	/**
	 * The tracker watches both tables, with no shadow tables and no views.
	 */
	@Override
	protected InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
		final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
		return new InvalidationTracker(this, shadowTablesMap, viewTables, "LogItem", "LogExtraItem");
	}
	
	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
		// Schema version 3; the identity hash passed below must match the one that createAllTables
		// stores in room_master_table.
		final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
			
			@Override
			public void createAllTables(SupportSQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS `LogItem` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `subComponent` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `level` TEXT NOT NULL, `message` TEXT NOT NULL, `version` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`id`))");
				// ON DELETE CASCADE removes a LogItem's extras with it, but only while foreign
				// keys are enabled (see onOpen).
				db.execSQL("CREATE TABLE IF NOT EXISTS `LogExtraItem` (`id` TEXT NOT NULL, `logItemId` TEXT NOT NULL, `param` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`logItemId`) REFERENCES `LogItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
				// The non-unique index on logItemId lets cascades and lookups by parent avoid
				// scanning the whole table.
				db.execSQL("CREATE INDEX IF NOT EXISTS `index_LogExtraItem_logItemId` ON `LogExtraItem` (`logItemId`)");
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9aa2396c3396847aed10b875233bf67d')");
			}
			
			@Override
			public void dropAllTables(SupportSQLiteDatabase db) {
				db.execSQL("DROP TABLE IF EXISTS `LogItem`");
				db.execSQL("DROP TABLE IF EXISTS `LogExtraItem`");
				// mCallbacks is null when no callbacks were registered, so each loop over it is
				// guarded.
				if (LogDatabase_Impl.this.mCallbacks != null) {
					final int size = LogDatabase_Impl.this.mCallbacks.size();
					for (int i = 0; i < size; i = i + 1) {
						LogDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
					}
				}
			}
			
			@Override
			protected void onCreate(SupportSQLiteDatabase db) {
				if (LogDatabase_Impl.this.mCallbacks != null) {
					final int size = LogDatabase_Impl.this.mCallbacks.size();
					for (int i = 0; i < size; i = i + 1) {
						LogDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
					}
				}
			}
			
			@Override
			public void onOpen(SupportSQLiteDatabase db) {
				// mDatabase is assigned before the invalidation tracker is initialised, which
				// works with that same connection.
				LogDatabase_Impl.this.mDatabase = db;
				// SQLite leaves foreign keys off for each new connection, so this must run on
				// every open or the cascade never fires.
				db.execSQL("PRAGMA foreign_keys = ON");
				LogDatabase_Impl.this.internalInitInvalidationTracker(db);
				if (LogDatabase_Impl.this.mCallbacks != null) {
					final int size = LogDatabase_Impl.this.mCallbacks.size();
					for (int i = 0; i < size; i = i + 1) {
						LogDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
					}
				}
			}
			
			@Override
			public void onPreMigrate(SupportSQLiteDatabase db) {
			}
			
			@Override
			public void onPostMigrate(SupportSQLiteDatabase db) {
				DBUtil.dropFtsSyncTriggers(db);
			}
			
			// Tables are checked in order, and the first mismatch returns at once with its
			// expected and found descriptions.
			@Override
			protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
				final HashMap<String, TableInfo.Column> columnsLogItem = new HashMap<>(8);
				// Column arguments are name, type, not-null, primary key position (1 for the only
				// key column, 0 otherwise), default value and origin.
				columnsLogItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
				columnsLogItem.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
				columnsLogItem.put("subComponent", new TableInfo.Column("subComponent", "TEXT", true, 0, null, 1));
				columnsLogItem.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
				columnsLogItem.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, 1));
				columnsLogItem.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
				columnsLogItem.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, 1));
				columnsLogItem.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 0, null, 1));
				final HashSet<TableInfo.ForeignKey> foreignKeysLogItem = new HashSet<>(0);
				final HashSet<TableInfo.Index> indicesLogItem = new HashSet<>(0);
				final TableInfo infoLogItem = new TableInfo("LogItem", columnsLogItem, foreignKeysLogItem, indicesLogItem);
				final TableInfo existingLogItem = TableInfo.read(db, "LogItem");
				if (!infoLogItem.equals(existingLogItem)) {
					return new RoomOpenHelper.ValidationResult(false, "LogItem(eu.dralania.sharrylogger.entity.LogItem).\n Expected:\n" + infoLogItem + "\n" + " Found:\n" + existingLogItem);
				}
				final HashMap<String, TableInfo.Column> columnsLogExtraItem = new HashMap<>(4);
				columnsLogExtraItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
				columnsLogExtraItem.put("logItemId", new TableInfo.Column("logItemId", "TEXT", true, 0, null, 1));
				columnsLogExtraItem.put("param", new TableInfo.Column("param", "TEXT", true, 0, null, 1));
				columnsLogExtraItem.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
				final HashSet<TableInfo.ForeignKey> foreignKeysLogExtraItem = new HashSet<>(1);
				// The foreign key lists CASCADE for delete and NO ACTION for update, matching the
				// DDL in createAllTables.
				foreignKeysLogExtraItem.add(new TableInfo.ForeignKey("LogItem", "CASCADE", "NO ACTION", Arrays.asList("logItemId"), Arrays.asList("id")));
				final HashSet<TableInfo.Index> indicesLogExtraItem = new HashSet<>(1);
				indicesLogExtraItem.add(new TableInfo.Index("index_LogExtraItem_logItemId", false, Arrays.asList("logItemId")));
				final TableInfo infoLogExtraItem = new TableInfo("LogExtraItem", columnsLogExtraItem, foreignKeysLogExtraItem, indicesLogExtraItem);
				final TableInfo existingLogExtraItem = TableInfo.read(db, "LogExtraItem");
				if (!infoLogExtraItem.equals(existingLogExtraItem)) {
					return new RoomOpenHelper.ValidationResult(false, "LogExtraItem(eu.dralania.sharrylogger.entity.LogExtraItem).\n Expected:\n" + infoLogExtraItem + "\n" + " Found:\n" + existingLogExtraItem);
				}
				// Reached only when both tables match.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "9aa2396c3396847aed10b875233bf67d", "48b312149b096dda84836f34bef868f2");
		// The configuration carries the database name and uses the Room helper as its callback,
		// and the configured factory builds the real helper from it.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
				.name(config.name)
				.callback(openHelper)
				.build();
		return config.sqliteOpenHelperFactory.create(_sqliteConfig);
	}
	
	@Override
	public void clearAllTables() {
		// Throws if called on the main thread, because the deletes below block.
		super.assertNotMainThread();
		final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
		// If either delete throws, endTransaction runs without the success mark and both tables
		// are rolled back.
		super.beginTransaction();
		try {
			// LogExtraItem first: its rows reference LogItem.
			db.execSQL("DELETE FROM `LogExtraItem`");
			db.execSQL("DELETE FROM `LogItem`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
		}
	}
	
	/**
	 * Double-checked locking: the fast path skips the lock once the DAO exists, and the second
	 * null check inside the lock stops two threads from each creating one.
	 */
	@Override
	public LogDao logDao() {
		if (this.logDao != null) {
			return this.logDao;
		} else {
			synchronized (this) {
				if (this.logDao == null) {
					this.logDao = new LogDaoImpl(this);
				}
				return this.logDao;
			}
		}
	}
}
