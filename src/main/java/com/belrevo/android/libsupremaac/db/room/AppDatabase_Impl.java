/*
 * Implements AppDatabase for Room. It supplies the open helper that creates, drops, opens and
 * validates the four tables at schema version 4, an invalidation tracker for those tables, a
 * transactional clear of every row and lazily created DAOs. Room calls createOpenHelper while
 * building the database. When the file's version is older, the migrations registered in
 * AppDatabase run first and onValidateSchema then checks each table against the expected columns.
 * Table definitions here, the migrations and the entity classes must therefore stay in step.
 */
package com.belrevo.android.libsupremaac.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.db.BugReportDao;
import app.db.BugReportDaoImpl;
import app.db.CardTemplateDao;
import app.db.CardTemplateDaoImpl;
import app.db.EncryptedDataDao;
import app.db.EncryptedDataDaoImpl;
import app.db.KeyValueDao;
import app.db.KeyValueDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked first check in each getter sees a fully published DAO; each
   * field stays null until first requested.
   */
  public volatile EncryptedDataDao encryptedDataDao;

  public volatile CardTemplateDao cardTemplateDao;

  public volatile KeyValueDao timestampDao;

  public volatile BugReportDao bugReportDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 4 is the version an existing file is brought to, so it must equal the highest migration
    // target registered in AppDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_encrypted_datas` (`site_id` TEXT NOT NULL, `data_type` INTEGER NOT NULL, `encryptedData` TEXT, PRIMARY KEY(`site_id`, `data_type`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card_templates` (`card_id` TEXT NOT NULL, `template` TEXT, PRIMARY KEY(`card_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_timestamp_data` (`site_id` TEXT NOT NULL, `card_timestamp` INTEGER NOT NULL, `template_timestamp` INTEGER NOT NULL, `site_timestamp` INTEGER NOT NULL, `user_template_timestamp` INTEGER NOT NULL, PRIMARY KEY(`site_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_bug_report` (`type` INTEGER NOT NULL, `site_id` TEXT NOT NULL, `log` TEXT, PRIMARY KEY(`type`, `site_id`))");
        // The stored identity string matches the first string passed to RoomOpenHelper below;
        // opening compares them, so both must change together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5b6cdaacfe1abc6a5e068723e7a229f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ac_encrypted_datas`");
        _db.execSQL("DROP TABLE IF EXISTS `card_templates`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_timestamp_data`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_bug_report`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Publishes the open database and starts invalidation tracking before user callbacks run.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAcEncryptedDatas = new HashMap<String, TableInfo.Column>(3);
        _columnsAcEncryptedDatas.put("site_id", new TableInfo.Column("site_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcEncryptedDatas.put("data_type", new TableInfo.Column("data_type", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcEncryptedDatas.put("encryptedData", new TableInfo.Column("encryptedData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcEncryptedDatas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcEncryptedDatas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcEncryptedDatas = new TableInfo("ac_encrypted_datas", _columnsAcEncryptedDatas, _foreignKeysAcEncryptedDatas, _indicesAcEncryptedDatas);
        final TableInfo _existingAcEncryptedDatas = TableInfo.read(_db, "ac_encrypted_datas");
        if (! _infoAcEncryptedDatas.equals(_existingAcEncryptedDatas)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_encrypted_datas(com.belrevo.android.libsupremaac.db.room.models.AcEncryptedData).\n"
                  + " Expected:\n" + _infoAcEncryptedDatas + "\n"
                  + " Found:\n" + _existingAcEncryptedDatas);
        }
        final HashMap<String, TableInfo.Column> _columnsCardTemplates = new HashMap<String, TableInfo.Column>(2);
        _columnsCardTemplates.put("card_id", new TableInfo.Column("card_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCardTemplates.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardTemplates = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardTemplates = new TableInfo("card_templates", _columnsCardTemplates, _foreignKeysCardTemplates, _indicesCardTemplates);
        final TableInfo _existingCardTemplates = TableInfo.read(_db, "card_templates");
        if (! _infoCardTemplates.equals(_existingCardTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "card_templates(com.belrevo.android.libsupremaac.db.room.models.AcCardTemplate).\n"
                  + " Expected:\n" + _infoCardTemplates + "\n"
                  + " Found:\n" + _existingCardTemplates);
        }
        // Five columns are expected, including the two added by MIGRATION_1_2 and MIGRATION_3_4,
        // so a version 1 file validates only after both have run.
        final HashMap<String, TableInfo.Column> _columnsAcTimestampData = new HashMap<String, TableInfo.Column>(5);
        _columnsAcTimestampData.put("site_id", new TableInfo.Column("site_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcTimestampData.put("card_timestamp", new TableInfo.Column("card_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcTimestampData.put("template_timestamp", new TableInfo.Column("template_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcTimestampData.put("site_timestamp", new TableInfo.Column("site_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcTimestampData.put("user_template_timestamp", new TableInfo.Column("user_template_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcTimestampData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcTimestampData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcTimestampData = new TableInfo("ac_timestamp_data", _columnsAcTimestampData, _foreignKeysAcTimestampData, _indicesAcTimestampData);
        final TableInfo _existingAcTimestampData = TableInfo.read(_db, "ac_timestamp_data");
        if (! _infoAcTimestampData.equals(_existingAcTimestampData)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_timestamp_data(com.belrevo.android.libsupremaac.db.room.models.AcTimeStampData).\n"
                  + " Expected:\n" + _infoAcTimestampData + "\n"
                  + " Found:\n" + _existingAcTimestampData);
        }
        // type at key position 1 and site_id at 2 follow the PRIMARY KEY ('type', 'site_id') order
        // used by MIGRATION_2_3.
        final HashMap<String, TableInfo.Column> _columnsAcBugReport = new HashMap<String, TableInfo.Column>(3);
        _columnsAcBugReport.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcBugReport.put("site_id", new TableInfo.Column("site_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAcBugReport.put("log", new TableInfo.Column("log", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAcBugReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAcBugReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAcBugReport = new TableInfo("ac_bug_report", _columnsAcBugReport, _foreignKeysAcBugReport, _indicesAcBugReport);
        final TableInfo _existingAcBugReport = TableInfo.read(_db, "ac_bug_report");
        if (! _infoAcBugReport.equals(_existingAcBugReport)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_bug_report(com.belrevo.android.libsupremaac.db.room.models.AcBugReport).\n"
                  + " Expected:\n" + _infoAcBugReport + "\n"
                  + " Found:\n" + _existingAcBugReport);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f5b6cdaacfe1abc6a5e068723e7a229f", "eaca96fe2956e29238a9bfe7dbbccc10");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the file name and the callback above go
    // to whatever SQLite helper Room was configured with.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ac_encrypted_datas","card_templates","ac_timestamp_data","ac_bug_report");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ac_encrypted_datas`");
      _db.execSQL("DELETE FROM `card_templates`");
      _db.execSQL("DELETE FROM `ac_timestamp_data`");
      _db.execSQL("DELETE FROM `ac_bug_report`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the first check avoids locking once the DAO exists, and the
   * second check inside the lock stops two threads from creating separate DAOs.
   */
  @Override
  public BugReportDao getBugReportDao() {
    if (bugReportDao != null) {
      return bugReportDao;
    } else {
      synchronized(this) {
        if(bugReportDao == null) {
          bugReportDao = new BugReportDaoImpl(this);
        }
        return bugReportDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as getBugReportDao.
   */
  @Override
  public EncryptedDataDao getEncryptedDataDao() {
    if (encryptedDataDao != null) {
      return encryptedDataDao;
    } else {
      synchronized(this) {
        if(encryptedDataDao == null) {
          encryptedDataDao = new EncryptedDataDaoImpl(this);
        }
        return encryptedDataDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as getBugReportDao.
   */
  @Override
  public CardTemplateDao getCardTemplateDao() {
    if (cardTemplateDao != null) {
      return cardTemplateDao;
    } else {
      synchronized(this) {
        if(cardTemplateDao == null) {
          cardTemplateDao = new CardTemplateDaoImpl(this);
        }
        return cardTemplateDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation, here returning a KeyValueDaoImpl.
   */
  @Override
  public KeyValueDao getTimestampDao() {
    if (timestampDao != null) {
      return timestampDao;
    } else {
      synchronized(this) {
        if(timestampDao == null) {
          timestampDao = new KeyValueDaoImpl(this);
        }
        return timestampDao;
      }
    }
  }
}
