package eu.dralania.sharrylogger.database;

import androidx.room.g_2;
import androidx.room.k_2;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.logger.db.LogDao;
import app.logger.db.LogDaoImpl;
import f2.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LogDatabase_Impl extends LogDatabase {
	
	/**
	 * Volatile so the unlocked read in logDao sees a fully built instance published by another
	 * thread.
	 */
	private volatile LogDao logDao;
	
	@Override
	protected g_2 e() {
		// Both maps are empty: neither table has shadow tables and no views are declared.
		final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
		final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
		return new g_2(this, shadowTablesMap, viewTables, "LogItem", "LogExtraItem");
	}
	
	@Override
	protected SupportSQLiteOpenHelper f(androidx.room.a_2 config) {
		// The 3 passed here is the schema version; raising it without a matching migration sends
		// the helper down the drop-and-recreate path.
		final k_2 openHelper = new k_2(config, new k_2.a_2(3) {
			
			@Override
			public void a(SupportSQLiteDatabase db) {
				// LogItem must be created before LogExtraItem because LogExtraItem has a foreign
				// key to it.
				db.execSQL("CREATE TABLE IF NOT EXISTS `LogItem` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `subComponent` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `level` TEXT NOT NULL, `message` TEXT NOT NULL, `version` TEXT NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`id`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS `LogExtraItem` (`id` TEXT NOT NULL, `logItemId` TEXT NOT NULL, `param` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`logItemId`) REFERENCES `LogItem`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
				db.execSQL("CREATE INDEX IF NOT EXISTS `index_LogExtraItem_logItemId` ON `LogExtraItem` (`logItemId`)");
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// The stored hash must equal the identity hash passed to the helper below, or
				// opening the database reports a schema mismatch.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9aa2396c3396847aed10b875233bf67d')");
			}
			
			@Override
			public void b(SupportSQLiteDatabase db) {
				// Both tables are dropped here, so all log rows are lost whenever this runs.
				db.execSQL("DROP TABLE IF EXISTS `LogItem`");
				db.execSQL("DROP TABLE IF EXISTS `LogExtraItem`");
				// Callbacks are optional; a null list means nothing further is notified.
				if (LogDatabase_Impl.this.h != null) {
					final int size = LogDatabase_Impl.this.h.size();
					for (int i = 0; i < size; i = i + 1) {
						LogDatabase_Impl.this.h.get(i).b(db);
					}
				}
			}
			
			@Override
			protected void c(SupportSQLiteDatabase db) {
				if (LogDatabase_Impl.this.h != null) {
					final int size = LogDatabase_Impl.this.h.size();
					for (int i = 0; i < size; i = i + 1) {
						LogDatabase_Impl.this.h.get(i).a(db);
					}
				}
			}
			
			@Override
			public void d(SupportSQLiteDatabase db) {
				// The database is stored before the callbacks run so they can use it.
				LogDatabase_Impl.this.a = db;
				db.execSQL("PRAGMA foreign_keys = ON");
				LogDatabase_Impl.this.o(db);
				if (LogDatabase_Impl.this.h != null) {
					final int size = LogDatabase_Impl.this.h.size();
					for (int i = 0; i < size; i = i + 1) {
						LogDatabase_Impl.this.h.get(i).c(db);
					}
				}
			}
			
			@Override
			public void e(SupportSQLiteDatabase db) {
			}
			
			@Override
			public void f(SupportSQLiteDatabase db) {
				f2.c_2.a(db);
			}
			
			// Compares each expected table definition with the one read from the open database;
			// the first difference returns false with both descriptions in the message.
			@Override
			protected k_2.b_2 g(SupportSQLiteDatabase db) {
				final HashMap<String, f_2.a_2> columnsLogItem = new HashMap<>(8);
				columnsLogItem.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
				columnsLogItem.put("userId", new f_2.a_2("userId", "TEXT", true, 0, null, 1));
				columnsLogItem.put("subComponent", new f_2.a_2("subComponent", "TEXT", true, 0, null, 1));
				columnsLogItem.put("timestamp", new f_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
				columnsLogItem.put("level", new f_2.a_2("level", "TEXT", true, 0, null, 1));
				columnsLogItem.put("message", new f_2.a_2("message", "TEXT", true, 0, null, 1));
				columnsLogItem.put("version", new f_2.a_2("version", "TEXT", true, 0, null, 1));
				columnsLogItem.put("packageName", new f_2.a_2("packageName", "TEXT", true, 0, null, 1));
				final HashSet<f_2.b_2> foreignKeysLogItem = new HashSet<>(0);
				final HashSet<f_2.d_2> indicesLogItem = new HashSet<>(0);
				final f_2 infoLogItem = new f_2("LogItem", columnsLogItem, foreignKeysLogItem, indicesLogItem);
				final f_2 existingLogItem = f_2.a(db, "LogItem");
				// Checking stops at the first mismatch, so a LogExtraItem problem is only reported
				// once LogItem matches.
				if (!infoLogItem.equals(existingLogItem)) {
					return new k_2.b_2(false, "LogItem(eu.dralania.sharrylogger.entity.LogItem).\n Expected:\n" + infoLogItem + "\n" + " Found:\n" + existingLogItem);
				}
				final HashMap<String, f_2.a_2> columnsLogExtraItem = new HashMap<>(4);
				columnsLogExtraItem.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
				columnsLogExtraItem.put("logItemId", new f_2.a_2("logItemId", "TEXT", true, 0, null, 1));
				columnsLogExtraItem.put("param", new f_2.a_2("param", "TEXT", true, 0, null, 1));
				columnsLogExtraItem.put("data", new f_2.a_2("data", "TEXT", true, 0, null, 1));
				final HashSet<f_2.b_2> foreignKeysLogExtraItem = new HashSet<>(1);
				// Must agree with the DDL: ON DELETE CASCADE, ON UPDATE NO ACTION, logItemId
				// referencing id, or validation fails.
				foreignKeysLogExtraItem.add(new f_2.b_2("LogItem", "CASCADE", "NO ACTION", Arrays.asList("logItemId"), Arrays.asList("id")));
				final HashSet<f_2.d_2> indicesLogExtraItem = new HashSet<>(1);
				// Non-unique index on logItemId, named exactly as in the CREATE INDEX statement.
				indicesLogExtraItem.add(new f_2.d_2("index_LogExtraItem_logItemId", false, Arrays.asList("logItemId")));
				final f_2 infoLogExtraItem = new f_2("LogExtraItem", columnsLogExtraItem, foreignKeysLogExtraItem, indicesLogExtraItem);
				final f_2 existingLogExtraItem = f_2.a(db, "LogExtraItem");
				if (!infoLogExtraItem.equals(existingLogExtraItem)) {
					return new k_2.b_2(false, "LogExtraItem(eu.dralania.sharrylogger.entity.LogExtraItem).\n Expected:\n" + infoLogExtraItem + "\n" + " Found:\n" + existingLogExtraItem);
				}
				return new k_2.b_2(true, null);
			}
		}, "9aa2396c3396847aed10b875233bf67d", "48b312149b096dda84836f34bef868f2");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(config.b)
				.c(config.c)
				.b(openHelper)
				.a();
		return config.a.create(_sqliteConfig);
	}
	
	@Override
	public LogDao logDao() {
		// Double-checked locking: the fast path skips the lock once the DAO exists, and the second
		// null check inside the lock keeps two threads from each creating one.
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
