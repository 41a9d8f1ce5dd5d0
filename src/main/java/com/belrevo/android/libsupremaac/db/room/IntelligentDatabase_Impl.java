package com.belrevo.android.libsupremaac.db.room;

import access.dao.AccessDao;
import access.dao.AccessDaoImpl;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.LogDao;
import app.db.LogDaoImpl;

import f2.f_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

final public class IntelligentDatabase_Impl extends IntelligentDatabase {
  public volatile LogDao _logDao;

  public volatile AccessDao _accessDao;

  @Override
  public SupportSQLiteOpenHelper f(DatabaseConfiguration config) {
    // Delegate(4) declares schema version 4. Raising it without a matching migration in the
    // configuration makes Room fall to its destructive or failing path instead of keeping rows.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        // Tables are created in this order although `access_device` references `access_level`,
        // which comes later. SQLite only checks foreign keys when rows change, so a forward
        // reference in CREATE TABLE is accepted. `IF NOT EXISTS` lets this run against a file that
        // already has some of the tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_device` (`access_level_id` TEXT NOT NULL, `serial` TEXT NOT NULL, `model` TEXT, `name` TEXT, `time_zone` TEXT, `device_id` TEXT, PRIMARY KEY(`serial`, `access_level_id`), FOREIGN KEY(`access_level_id`) REFERENCES `access_level`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_schedule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access_level_id` TEXT, `day_of_week` TEXT, `limitation` INTEGER NOT NULL, FOREIGN KEY(`access_level_id`) REFERENCES `access_level`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_schedule_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `access_schedule_id` INTEGER NOT NULL, `st` TEXT, `et` TEXT, `limitation` INTEGER NOT NULL, FOREIGN KEY(`access_schedule_id`) REFERENCES `access_schedule`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_level` (`id` TEXT NOT NULL, `holiday_id` TEXT, `last_modified_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `limitation` INTEGER NOT NULL, `site_id` TEXT NOT NULL, `component` TEXT, `start_date` INTEGER NOT NULL DEFAULT -1, `end_date` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`), FOREIGN KEY(`holiday_id`) REFERENCES `holiday`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`id` TEXT NOT NULL, `name` TEXT, `site_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dst` (`id` TEXT NOT NULL, `time_zone` TEXT, `site_id` TEXT, `dst_offset` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dst_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dst_id` TEXT, `type` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `week` INTEGER NOT NULL, `day_of_week` TEXT, `time` TEXT, FOREIGN KEY(`dst_id`) REFERENCES `dst`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday_time` (`id` TEXT NOT NULL, `holiday_id` TEXT, `name` TEXT, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`holiday_id`) REFERENCES `holiday`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `card` (`site_id` TEXT NOT NULL, `card_id` TEXT, `last_modified_at` INTEGER NOT NULL, PRIMARY KEY(`site_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ac_log` (`id` INTEGER NOT NULL, `log` TEXT, `added_at` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `access_floors` (`access_level_id` TEXT NOT NULL, `device_id` TEXT NOT NULL, `floors` TEXT, PRIMARY KEY(`access_level_id`), FOREIGN KEY(`access_level_id`) REFERENCES `access_level`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. It must equal the first hash string passed to the
        // RoomOpenHelper constructor below, or the schema is treated as mismatched on the next
        // open. Any change to a CREATE statement here must also change both copies of the hash
        // together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fe83c82aac4e731c44c7a6d7a33e0d36')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        // Every table created above must be dropped here as well. A table left out would survive a
        // destructive reset and make the next create step's `IF NOT EXISTS` skip rebuilding it.
        _db.execSQL("DROP TABLE IF EXISTS `access_device`");
        _db.execSQL("DROP TABLE IF EXISTS `access_schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `access_schedule_time`");
        _db.execSQL("DROP TABLE IF EXISTS `access_level`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday`");
        _db.execSQL("DROP TABLE IF EXISTS `dst`");
        _db.execSQL("DROP TABLE IF EXISTS `dst_time`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday_time`");
        _db.execSQL("DROP TABLE IF EXISTS `card`");
        _db.execSQL("DROP TABLE IF EXISTS `ac_log`");
        _db.execSQL("DROP TABLE IF EXISTS `access_floors`");
        // These callbacks run only after the drops, and in list order. A null list is allowed and
        // skips the loop.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(SupportSQLiteDatabase _db) {
        // Called after creation. When the list is null, nothing beyond the tables above happens.
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        // The open database is stored before any other step. Code reached from the calls below can
        // then use it during the same open.
        IntelligentDatabase_Impl.this.a = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        o(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(SupportSQLiteDatabase _db) {
        f2.c_2.a(_db);
      }

      // Compares each table's expected shape with what f_2.a reads from the open file. It returns
      // on the first mismatch, so only one differing table is ever reported even if several
      // differ. The expected values must stay in step with the CREATE statements in `a`.
      @Override
      public RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase _db) {
        final HashMap<String, f_2.a_2> _columnsAccessDevice = new HashMap<String, f_2.a_2>(6);
        // The fourth argument follows the PRIMARY KEY clause order. `serial` is listed first there
        // and gets 1; `access_level_id` is second and gets 2. Swapping them in the CREATE
        // statement without swapping these numbers makes validation fail.
        _columnsAccessDevice.put("access_level_id", new f_2.a_2("access_level_id", "TEXT", true, 2, null, 1));
        _columnsAccessDevice.put("serial", new f_2.a_2("serial", "TEXT", true, 1, null, 1));
        _columnsAccessDevice.put("model", new f_2.a_2("model", "TEXT", false, 0, null, 1));
        _columnsAccessDevice.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsAccessDevice.put("time_zone", new f_2.a_2("time_zone", "TEXT", false, 0, null, 1));
        _columnsAccessDevice.put("device_id", new f_2.a_2("device_id", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysAccessDevice = new HashSet<f_2.b_2>(1);
        // Lists must hold columns in the same order as the FOREIGN KEY clause. Both actions read
        // "NO ACTION" to match `ON UPDATE NO ACTION ON DELETE NO ACTION` in the CREATE statement.
        _foreignKeysAccessDevice.add(new f_2.b_2("access_level", "NO ACTION", "NO ACTION", Arrays.asList("access_level_id"), Arrays.asList("id")));
        // No indices are declared for any table, so every index set is empty. Adding an index in
        // SQL needs a matching entry here.
        final HashSet<f_2.d_2> _indicesAccessDevice = new HashSet<f_2.d_2>(0);
        final f_2 _infoAccessDevice = new f_2("access_device", _columnsAccessDevice, _foreignKeysAccessDevice, _indicesAccessDevice);
        final f_2 _existingAccessDevice = f_2.a(_db, "access_device");
        // A mismatch covers columns, foreign keys and indices together. The message carries both
        // shapes so the differing part can be read from the log.
        if (!_infoAccessDevice.equals(_existingAccessDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "access_device(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessDevice).\n"
                  + " Expected:\n" + _infoAccessDevice + "\n"
                  + " Found:\n" + _existingAccessDevice);
        }
        final HashMap<String, f_2.a_2> _columnsAccessSchedule = new HashMap<String, f_2.a_2>(4);
        _columnsAccessSchedule.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAccessSchedule.put("access_level_id", new f_2.a_2("access_level_id", "TEXT", false, 0, null, 1));
        _columnsAccessSchedule.put("day_of_week", new f_2.a_2("day_of_week", "TEXT", false, 0, null, 1));
        _columnsAccessSchedule.put("limitation", new f_2.a_2("limitation", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysAccessSchedule = new HashSet<f_2.b_2>(1);
        _foreignKeysAccessSchedule.add(new f_2.b_2("access_level", "NO ACTION", "NO ACTION", Arrays.asList("access_level_id"), Arrays.asList("id")));
        final HashSet<f_2.d_2> _indicesAccessSchedule = new HashSet<f_2.d_2>(0);
        final f_2 _infoAccessSchedule = new f_2("access_schedule", _columnsAccessSchedule, _foreignKeysAccessSchedule, _indicesAccessSchedule);
        final f_2 _existingAccessSchedule = f_2.a(_db, "access_schedule");
        if (!_infoAccessSchedule.equals(_existingAccessSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "access_schedule(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessSchedule).\n"
                  + " Expected:\n" + _infoAccessSchedule + "\n"
                  + " Found:\n" + _existingAccessSchedule);
        }
        // The `id` column is AUTOINCREMENT in SQL but is described here only by type, not-null
        // flag and key position. AUTOINCREMENT itself is not part of this comparison.
        final HashMap<String, f_2.a_2> _columnsAccessScheduleTime = new HashMap<String, f_2.a_2>(5);
        _columnsAccessScheduleTime.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAccessScheduleTime.put("access_schedule_id", new f_2.a_2("access_schedule_id", "INTEGER", true, 0, null, 1));
        _columnsAccessScheduleTime.put("st", new f_2.a_2("st", "TEXT", false, 0, null, 1));
        _columnsAccessScheduleTime.put("et", new f_2.a_2("et", "TEXT", false, 0, null, 1));
        _columnsAccessScheduleTime.put("limitation", new f_2.a_2("limitation", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysAccessScheduleTime = new HashSet<f_2.b_2>(1);
        _foreignKeysAccessScheduleTime.add(new f_2.b_2("access_schedule", "NO ACTION", "NO ACTION", Arrays.asList("access_schedule_id"), Arrays.asList("id")));
        final HashSet<f_2.d_2> _indicesAccessScheduleTime = new HashSet<f_2.d_2>(0);
        final f_2 _infoAccessScheduleTime = new f_2("access_schedule_time", _columnsAccessScheduleTime, _foreignKeysAccessScheduleTime, _indicesAccessScheduleTime);
        final f_2 _existingAccessScheduleTime = f_2.a(_db, "access_schedule_time");
        if (!_infoAccessScheduleTime.equals(_existingAccessScheduleTime)) {
          return new RoomOpenHelper.ValidationResult(false, "access_schedule_time(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessScheduleTime).\n"
                  + " Expected:\n" + _infoAccessScheduleTime + "\n"
                  + " Found:\n" + _existingAccessScheduleTime);
        }
        final HashMap<String, f_2.a_2> _columnsAccessLevel = new HashMap<String, f_2.a_2>(9);
        _columnsAccessLevel.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsAccessLevel.put("holiday_id", new f_2.a_2("holiday_id", "TEXT", false, 0, null, 1));
        _columnsAccessLevel.put("last_modified_at", new f_2.a_2("last_modified_at", "INTEGER", true, 0, null, 1));
        _columnsAccessLevel.put("type", new f_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsAccessLevel.put("limitation", new f_2.a_2("limitation", "INTEGER", true, 0, null, 1));
        _columnsAccessLevel.put("site_id", new f_2.a_2("site_id", "TEXT", true, 0, null, 1));
        _columnsAccessLevel.put("component", new f_2.a_2("component", "TEXT", false, 0, null, 1));
        // "-1" matches `DEFAULT -1` in the CREATE statement. Without that exact default string
        // here, an existing file created with the default would not compare equal.
        _columnsAccessLevel.put("start_date", new f_2.a_2("start_date", "INTEGER", true, 0, "-1", 1));
        // Same default as start_date. Both columns are NOT NULL, so rows inserted without a value
        // get -1.
        _columnsAccessLevel.put("end_date", new f_2.a_2("end_date", "INTEGER", true, 0, "-1", 1));
        final HashSet<f_2.b_2> _foreignKeysAccessLevel = new HashSet<f_2.b_2>(1);
        _foreignKeysAccessLevel.add(new f_2.b_2("holiday", "NO ACTION", "NO ACTION", Arrays.asList("holiday_id"), Arrays.asList("id")));
        final HashSet<f_2.d_2> _indicesAccessLevel = new HashSet<f_2.d_2>(0);
        final f_2 _infoAccessLevel = new f_2("access_level", _columnsAccessLevel, _foreignKeysAccessLevel, _indicesAccessLevel);
        final f_2 _existingAccessLevel = f_2.a(_db, "access_level");
        if (!_infoAccessLevel.equals(_existingAccessLevel)) {
          return new RoomOpenHelper.ValidationResult(false, "access_level(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessLevel).\n"
                  + " Expected:\n" + _infoAccessLevel + "\n"
                  + " Found:\n" + _existingAccessLevel);
        }
        final HashMap<String, f_2.a_2> _columnsHoliday = new HashMap<String, f_2.a_2>(3);
        _columnsHoliday.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsHoliday.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsHoliday.put("site_id", new f_2.a_2("site_id", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysHoliday = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesHoliday = new HashSet<f_2.d_2>(0);
        final f_2 _infoHoliday = new f_2("holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
        final f_2 _existingHoliday = f_2.a(_db, "holiday");
        if (!_infoHoliday.equals(_existingHoliday)) {
          return new RoomOpenHelper.ValidationResult(false, "holiday(com.belrevo.android.libsupremaac.db.room.IntelligentModels.Holiday).\n"
                  + " Expected:\n" + _infoHoliday + "\n"
                  + " Found:\n" + _existingHoliday);
        }
        final HashMap<String, f_2.a_2> _columnsDst = new HashMap<String, f_2.a_2>(4);
        _columnsDst.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDst.put("time_zone", new f_2.a_2("time_zone", "TEXT", false, 0, null, 1));
        _columnsDst.put("site_id", new f_2.a_2("site_id", "TEXT", false, 0, null, 1));
        _columnsDst.put("dst_offset", new f_2.a_2("dst_offset", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysDst = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesDst = new HashSet<f_2.d_2>(0);
        final f_2 _infoDst = new f_2("dst", _columnsDst, _foreignKeysDst, _indicesDst);
        final f_2 _existingDst = f_2.a(_db, "dst");
        if (!_infoDst.equals(_existingDst)) {
          return new RoomOpenHelper.ValidationResult(false, "dst(com.belrevo.android.libsupremaac.db.room.IntelligentModels.DST).\n"
                  + " Expected:\n" + _infoDst + "\n"
                  + " Found:\n" + _existingDst);
        }
        final HashMap<String, f_2.a_2> _columnsDstTime = new HashMap<String, f_2.a_2>(8);
        _columnsDstTime.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDstTime.put("dst_id", new f_2.a_2("dst_id", "TEXT", false, 0, null, 1));
        _columnsDstTime.put("type", new f_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("year", new f_2.a_2("year", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("month", new f_2.a_2("month", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("week", new f_2.a_2("week", "INTEGER", true, 0, null, 1));
        _columnsDstTime.put("day_of_week", new f_2.a_2("day_of_week", "TEXT", false, 0, null, 1));
        _columnsDstTime.put("time", new f_2.a_2("time", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysDstTime = new HashSet<f_2.b_2>(1);
        _foreignKeysDstTime.add(new f_2.b_2("dst", "NO ACTION", "NO ACTION", Arrays.asList("dst_id"), Arrays.asList("id")));
        final HashSet<f_2.d_2> _indicesDstTime = new HashSet<f_2.d_2>(0);
        final f_2 _infoDstTime = new f_2("dst_time", _columnsDstTime, _foreignKeysDstTime, _indicesDstTime);
        final f_2 _existingDstTime = f_2.a(_db, "dst_time");
        if (!_infoDstTime.equals(_existingDstTime)) {
          return new RoomOpenHelper.ValidationResult(false, "dst_time(com.belrevo.android.libsupremaac.db.room.IntelligentModels.DstTime).\n"
                  + " Expected:\n" + _infoDstTime + "\n"
                  + " Found:\n" + _existingDstTime);
        }
        final HashMap<String, f_2.a_2> _columnsHolidayTime = new HashMap<String, f_2.a_2>(5);
        _columnsHolidayTime.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsHolidayTime.put("holiday_id", new f_2.a_2("holiday_id", "TEXT", false, 0, null, 1));
        _columnsHolidayTime.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsHolidayTime.put("start_date", new f_2.a_2("start_date", "TEXT", false, 0, null, 1));
        _columnsHolidayTime.put("end_date", new f_2.a_2("end_date", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysHolidayTime = new HashSet<f_2.b_2>(1);
        _foreignKeysHolidayTime.add(new f_2.b_2("holiday", "NO ACTION", "NO ACTION", Arrays.asList("holiday_id"), Arrays.asList("id")));
        final HashSet<f_2.d_2> _indicesHolidayTime = new HashSet<f_2.d_2>(0);
        final f_2 _infoHolidayTime = new f_2("holiday_time", _columnsHolidayTime, _foreignKeysHolidayTime, _indicesHolidayTime);
        final f_2 _existingHolidayTime = f_2.a(_db, "holiday_time");
        if (!_infoHolidayTime.equals(_existingHolidayTime)) {
          return new RoomOpenHelper.ValidationResult(false, "holiday_time(com.belrevo.android.libsupremaac.db.room.IntelligentModels.HolidayTime).\n"
                  + " Expected:\n" + _infoHolidayTime + "\n"
                  + " Found:\n" + _existingHolidayTime);
        }
        final HashMap<String, f_2.a_2> _columnsCard = new HashMap<String, f_2.a_2>(3);
        _columnsCard.put("site_id", new f_2.a_2("site_id", "TEXT", true, 1, null, 1));
        _columnsCard.put("card_id", new f_2.a_2("card_id", "TEXT", false, 0, null, 1));
        _columnsCard.put("last_modified_at", new f_2.a_2("last_modified_at", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysCard = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesCard = new HashSet<f_2.d_2>(0);
        final f_2 _infoCard = new f_2("card", _columnsCard, _foreignKeysCard, _indicesCard);
        final f_2 _existingCard = f_2.a(_db, "card");
        if (!_infoCard.equals(_existingCard)) {
          return new RoomOpenHelper.ValidationResult(false, "card(com.belrevo.android.libsupremaac.db.room.IntelligentModels.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        // `ac_log`'s `id` is a plain INTEGER primary key without AUTOINCREMENT, unlike the
        // schedule and dst_time tables. Ids here may be reused after the highest row is deleted.
        final HashMap<String, f_2.a_2> _columnsAcLog = new HashMap<String, f_2.a_2>(5);
        _columnsAcLog.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsAcLog.put("log", new f_2.a_2("log", "TEXT", false, 0, null, 1));
        _columnsAcLog.put("added_at", new f_2.a_2("added_at", "INTEGER", true, 0, null, 1));
        _columnsAcLog.put("uploaded", new f_2.a_2("uploaded", "INTEGER", true, 0, null, 1));
        _columnsAcLog.put("type", new f_2.a_2("type", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysAcLog = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesAcLog = new HashSet<f_2.d_2>(0);
        final f_2 _infoAcLog = new f_2("ac_log", _columnsAcLog, _foreignKeysAcLog, _indicesAcLog);
        final f_2 _existingAcLog = f_2.a(_db, "ac_log");
        if (!_infoAcLog.equals(_existingAcLog)) {
          return new RoomOpenHelper.ValidationResult(false, "ac_log(com.belrevo.android.libsupremaac.db.room.models.AcLog).\n"
                  + " Expected:\n" + _infoAcLog + "\n"
                  + " Found:\n" + _existingAcLog);
        }
        final HashMap<String, f_2.a_2> _columnsAccessFloors = new HashMap<String, f_2.a_2>(3);
        _columnsAccessFloors.put("access_level_id", new f_2.a_2("access_level_id", "TEXT", true, 1, null, 1));
        _columnsAccessFloors.put("device_id", new f_2.a_2("device_id", "TEXT", true, 0, null, 1));
        _columnsAccessFloors.put("floors", new f_2.a_2("floors", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysAccessFloors = new HashSet<f_2.b_2>(1);
        _foreignKeysAccessFloors.add(new f_2.b_2("access_level", "NO ACTION", "NO ACTION", Arrays.asList("access_level_id"), Arrays.asList("id")));
        final HashSet<f_2.d_2> _indicesAccessFloors = new HashSet<f_2.d_2>(0);
        final f_2 _infoAccessFloors = new f_2("access_floors", _columnsAccessFloors, _foreignKeysAccessFloors, _indicesAccessFloors);
        final f_2 _existingAccessFloors = f_2.a(_db, "access_floors");
        if (!_infoAccessFloors.equals(_existingAccessFloors)) {
          return new RoomOpenHelper.ValidationResult(false, "access_floors(com.belrevo.android.libsupremaac.db.room.IntelligentModels.AccessFloors).\n"
                  + " Expected:\n" + _infoAccessFloors + "\n"
                  + " Found:\n" + _existingAccessFloors);
        }
        // Reached only when all eleven tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "fe83c82aac4e731c44c7a6d7a33e0d36", "05a00e6028810400d41f1fa72cc4764e");
    // Database name, callback and the open helper come from the passed configuration. This method
    // only wires the delegate above into them.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final SupportSQLiteOpenHelper _helper = config.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker e() {
    // Both maps are empty because no FTS shadow tables or views exist.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names must match the created tables exactly. A table left off this list would not notify
    // observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "access_device","access_schedule","access_schedule_time","access_level","holiday","dst","dst_time","holiday_time","card","ac_log","access_floors");
  }

  /**
   * Lazy creation with double-checked locking. The field is volatile, so a thread that sees it
   * non-null without the lock also sees a fully built instance. At most one LogDaoImpl is made per
   * database object.
   */
  @Override
  public LogDao getAccessLevelDao() {
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the instance
        // between the first check and entering the block.
        if(_logDao == null) {
          _logDao = new LogDaoImpl(this);
        }
        return _logDao;
      }
    }
  }

  /**
   * Same double-checked pattern as above. Only one AccessDaoImpl exists per database object, built
   * on first call.
   */
  @Override
  public AccessDao getAccessDeviceDao() {
    if (_accessDao != null) {
      return _accessDao;
    } else {
      synchronized(this) {
        if(_accessDao == null) {
          _accessDao = new AccessDaoImpl(this);
        }
        return _accessDao;
      }
    }
  }
}
