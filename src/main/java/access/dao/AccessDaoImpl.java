/*
 * Carries out each AccessDao method against the RoomDatabase handed to the constructor. Writes go
 * through objects built once: one insertion adapter per entity for the inserts, and one shared
 * compiled statement per delete or update. Reads acquire a pooled query, bind the arguments in
 * placeholder order, and map the cursor by hand into an array, a list, an entity or a number.
 * Every insert, delete and update runs in its own transaction, while deleteAccessLevel wraps the
 * interface's default cascade in one outer transaction. A read that finds no row gives null for an
 * object, 0 for a number and an empty array or list for a collection.
 */
package access.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import entity.AccessDevice;
import entity.AccessFloor;
import entity.AccessLevel;
import entity.AccessLevelPeriod;
import entity.AccessSchedule;
import entity.AccessScheduleTime;
import entity.Card;
import entity.Dst;
import entity.DstTime;
import entity.Holiday;
import entity.HolidayPeriod;
import entity.ScheduleRange;

import java.util.ArrayList;

/**
 * Room's implementation of AccessDao, as its annotation processor writes it.
 */
public final class AccessDaoImpl implements AccessDao {
  /**
   * The database every method runs on; it is also the source of the transactions and of the
   * statements that the adapters and shared statements compile.
   */
  private final RoomDatabase __db;

  /**
   * One adapter per entity type; each pairs an INSERT OR REPLACE text with a bind method that
   * fills its placeholders from the entity's fields in column order.
   */
  private final EntityInsertionAdapter<AccessLevel> __insertionAdapterOfAccessLevel;
  private final EntityInsertionAdapter<AccessDevice> __insertionAdapterOfAccessDevice;
  private final EntityInsertionAdapter<AccessSchedule> __insertionAdapterOfAccessSchedule;
  private final EntityInsertionAdapter<AccessScheduleTime> __insertionAdapterOfAccessScheduleTime;
  private final EntityInsertionAdapter<AccessFloor> __insertionAdapterOfAccessFloor;
  private final EntityInsertionAdapter<Holiday> __insertionAdapterOfHoliday;
  private final EntityInsertionAdapter<HolidayPeriod> __insertionAdapterOfHolidayPeriod;
  private final EntityInsertionAdapter<Dst> __insertionAdapterOfDst;
  private final EntityInsertionAdapter<DstTime> __insertionAdapterOfDstTime;
  private final EntityInsertionAdapter<Card> __insertionAdapterOfCard;

  /**
   * One reusable compiled statement per parameterised delete or update, so repeated calls such as
   * deleteScheduleTime in a loop reuse the compiled SQL instead of preparing it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccessLevelRow;
  private final SharedSQLiteStatement __preparedStmtOfDropAccessLevelRecord;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccessDevice;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAccessFloors;
  private final SharedSQLiteStatement __preparedStmtOfDeleteScheduleTime;
  private final SharedSQLiteStatement __preparedStmtOfDeleteSchedules;
  private final SharedSQLiteStatement __preparedStmtOfDeleteHoliday;
  private final SharedSQLiteStatement __preparedStmtOfDeleteHolidayTime;
  private final SharedSQLiteStatement __preparedStmtOfDeleteDst;
  private final SharedSQLiteStatement __preparedStmtOfDeleteDstTime;
  private final SharedSQLiteStatement __preparedStmtOfUpdateCardLastModifiedAt;
  private final SharedSQLiteStatement __preparedStmtOfDeleteCardData;

  /**
   * Only builds the adapters and shared statements; the SQL each one returns from createQuery is
   * compiled when its statement is first acquired, not here.
   */
  public AccessDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccessLevel = new EntityInsertionAdapter<AccessLevel>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders whose order must match the bind indexes below; with REPLACE, a row
        // whose key clashes with a stored one is removed and the new row takes its place.
        return "INSERT OR REPLACE INTO `access_level` (`id`,`holiday_id`,`last_modified_at`,`type`,`limitation`,`site_id`,`component`,`start_date`,`end_date`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccessLevel value) {
        // bindString does not take null, so each nullable string field is bound through bindNull
        // instead; this pattern repeats for every object field in these adapters.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.holidayId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.holidayId);
        }
        // Primitive fields cannot be null and are bound directly; the int fields type and
        // limitation are widened to long by bindLong.
        stmt.bindLong(3, value.lastModifiedAt);
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.limitation);
        if (value.siteId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.siteId);
        }
        if (value.component == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.component);
        }
        // The period bounds are stored as plain integers, the same values getAccessLevelPeriod
        // reads back with getLong and getTimestamps reads back as doubles.
        stmt.bindLong(8, value.startDate);
        stmt.bindLong(9, value.endDate);
      }
    };
    this.__insertionAdapterOfAccessDevice = new EntityInsertionAdapter<AccessDevice>(__db) {
      @Override
      public String createQuery() {
        // Six columns, all strings; the device's serial and its access_level_id are what the site
        // and schedule queries join and filter on.
        return "INSERT OR REPLACE INTO `access_device` (`access_level_id`,`serial`,`model`,`name`,`time_zone`,`device_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccessDevice value) {
        if (value.accessLevelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.accessLevelId);
        }
        if (value.serial == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serial);
        }
        if (value.model == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.model);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.timeZone == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.timeZone);
        }
        if (value.deviceId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.deviceId);
        }
      }
    };
    this.__insertionAdapterOfAccessSchedule = new EntityInsertionAdapter<AccessSchedule>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a fresh row id; for example a
        // schedule built with id 0 is stored under a new id, while one with id 12 replaces row 12.
        return "INSERT OR REPLACE INTO `access_schedule` (`id`,`access_level_id`,`day_of_week`,`limitation`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccessSchedule value) {
        // The id is bound even when 0; the nullif in the SQL, not this code, decides whether it
        // becomes a new id.
        stmt.bindLong(1, value.id);
        if (value.accessLevelId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.accessLevelId);
        }
        if (value.dayOfWeek == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.dayOfWeek);
        }
        stmt.bindLong(4, value.limitation);
      }
    };
    this.__insertionAdapterOfAccessScheduleTime = new EntityInsertionAdapter<AccessScheduleTime>(__db) {
      @Override
      public String createQuery() {
        // The same nullif rule as schedules applies to the id; st and et are stored as text, so
        // the schedule queries compare them as strings.
        return "INSERT OR REPLACE INTO `access_schedule_time` (`id`,`access_schedule_id`,`st`,`et`,`limitation`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccessScheduleTime value) {
        stmt.bindLong(1, value.id);
        // Links the time to its schedule row; getScheduleRange and checkScheduleTime join on this
        // column, so a time whose value matches no schedule id is never found by them.
        stmt.bindLong(2, value.accessScheduleId);
        if (value.startTime == null) {
          stmt.bindNull(3);
        } else {
          // The times are bound as text; "HH:mm" with zero padding sorts the same as the clock,
          // for example "08:00" < "12:15" < "18:00".
          stmt.bindString(3, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.endTime);
        }
        stmt.bindLong(5, value.limitation);
      }
    };
    this.__insertionAdapterOfAccessFloor = new EntityInsertionAdapter<AccessFloor>(__db) {
      @Override
      public String createQuery() {
        // Three columns; the list of floors does not fit a column, so it is stored as one string
        // produced by the converter below.
        return "INSERT OR REPLACE INTO `access_floors` (`access_level_id`,`device_id`,`floors`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccessFloor value) {
        if (value.accessLevelId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.accessLevelId);
        }
        if (value.deviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceId);
        }
        // The converter's string is bound as text, or as NULL when the converter returns null.
        final String _tmp = AccessFloor.FloorsConverter.fromFloors(value.floors);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.__insertionAdapterOfHoliday = new EntityInsertionAdapter<Holiday>(__db) {
      @Override
      public String createQuery() {
        // A holiday set belongs to a site; its dated periods live in holiday_time under the same
        // holiday id.
        return "INSERT OR REPLACE INTO `holiday` (`id`,`name`,`site_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Holiday value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.siteId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.siteId);
        }
      }
    };
    this.__insertionAdapterOfHolidayPeriod = new EntityInsertionAdapter<HolidayPeriod>(__db) {
      @Override
      public String createQuery() {
        // Start and end dates are text, and isHolidayDate compares them with a date string, so
        // both sides need the same zero-padded form such as "2024-03-01".
        return "INSERT OR REPLACE INTO `holiday_time` (`id`,`holiday_id`,`name`,`start_date`,`end_date`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HolidayPeriod value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.holidayId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.holidayId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.startDate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.startDate);
        }
        if (value.endDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.endDate);
        }
      }
    };
    this.__insertionAdapterOfDst = new EntityInsertionAdapter<Dst>(__db) {
      @Override
      public String createQuery() {
        // The offset is the only numeric column and is read back by getDstOffsetMinutes; time zone
        // and site together are what the DST lookups filter on.
        return "INSERT OR REPLACE INTO `dst` (`id`,`time_zone`,`site_id`,`dst_offset`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Dst value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.timeZone == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.timeZone);
        }
        if (value.siteId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.siteId);
        }
        stmt.bindLong(4, value.dstOffset);
      }
    };
    this.__insertionAdapterOfDstTime = new EntityInsertionAdapter<DstTime>(__db) {
      @Override
      public String createQuery() {
        // The id goes through nullif as for schedules, so a rule with id 0 gets a new row id;
        // getDstTime later sets that id on the entity it reads.
        return "INSERT OR REPLACE INTO `dst_time` (`id`,`dst_id`,`type`,`year`,`month`,`week`,`day_of_week`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DstTime value) {
        stmt.bindLong(1, value.id);
        if (value.dstId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.dstId);
        }
        stmt.bindLong(3, value.type);
        stmt.bindLong(4, value.year);
        stmt.bindLong(5, value.month);
        stmt.bindLong(6, value.week);
        if (value.dayOfWeek == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.dayOfWeek);
        }
        if (value.time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.time);
        }
      }
    };
    this.__insertionAdapterOfCard = new EntityInsertionAdapter<Card>(__db) {
      @Override
      public String createQuery() {
        // The card row per site carries the last-modified value that getCardLastModifiedAt and
        // updateCardLastModifiedAt read and change.
        return "INSERT OR REPLACE INTO `card` (`site_id`,`card_id`,`last_modified_at`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Card value) {
        if (value.siteId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.siteId);
        }
        if (value.cardId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.cardId);
        }
        stmt.bindLong(3, value.lastModifiedAt);
      }
    };
    // Used by deleteAccessLevelRow, which runs the delete and discards the count.
    this.__preparedStmtOfDeleteAccessLevelRow = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM access_level WHERE id = ?";
        return _query;
      }
    };
    // The same delete text as the statement above, kept as a separate object;
    // dropAccessLevelRecord returns its row count, and the default deleteAccessLevel uses that
    // count as its result.
    this.__preparedStmtOfDropAccessLevelRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM access_level WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAccessDevice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM access_device WHERE access_level_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAccessFloors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM access_floors WHERE access_level_id = ?";
        return _query;
      }
    };
    // Keyed by the schedule's numeric id rather than by level, so removing a level's times takes
    // one call per schedule id.
    this.__preparedStmtOfDeleteScheduleTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM access_schedule_time WHERE access_schedule_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSchedules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM access_schedule WHERE access_level_id = ?";
        return _query;
      }
    };
    // Removes only the site's holiday rows; their holiday_time rows are removed by the separate
    // statement keyed by holiday id.
    this.__preparedStmtOfDeleteHoliday = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM holiday WHERE site_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHolidayTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM holiday_time WHERE holiday_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDst = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dst WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDstTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dst_time WHERE dst_id = ?";
        return _query;
      }
    };
    // The new value is the first placeholder and the site the second, which is the order
    // updateCardLastModifiedAt binds them in.
    this.__preparedStmtOfUpdateCardLastModifiedAt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE card SET last_modified_at = ? WHERE site_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCardData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM card WHERE site_id = ?";
        return _query;
      }
    };
  }

  /**
   * The pattern of every insert: check the call context, open a transaction, insert through the
   * adapter, mark success, and end the transaction in finally.
   */
  @Override
  public void insertAccessLevel(final AccessLevel accessLevel) {
    // Room's guard that throws when this blocking call is made inside a coroutine transaction,
    // where opening a new blocking transaction on this thread could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessLevel.insert(accessLevel);
      // Reached only if the insert did not throw; otherwise endTransaction below rolls the insert
      // back, and when this runs inside an outer transaction it joins that one.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDevice(final AccessDevice accessDevice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessDevice.insert(accessDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A schedule inserted with id 0 gets its id from SQLite; getScheduleId then returns the highest
   * id for the level, which is the new one when ids only grow.
   */
  @Override
  public void insertSchedule(final AccessSchedule schedule) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessSchedule.insert(schedule);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one time range; it should follow the insert of its schedule so that the joins on
   * access_schedule_id find it.
   */
  @Override
  public void insertScheduleTime(final AccessScheduleTime scheduleTime) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessScheduleTime.insert(scheduleTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The floors list goes through the converter inside the adapter's bind.
   */
  @Override
  public void insertFloor(final AccessFloor floor) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccessFloor.insert(floor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores the holiday set row; its periods are inserted separately through insertHolidayPeriod.
   */
  @Override
  public void insertHoliday(final Holiday holiday) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHoliday.insert(holiday);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One dated period of a holiday set, stored with text dates.
   */
  @Override
  public void insertHolidayPeriod(final HolidayPeriod holidayPeriod) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHolidayPeriod.insert(holidayPeriod);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One DST rule per row, keyed by its id, with the time zone and site the lookups filter on.
   */
  @Override
  public void insertDst(final Dst dst) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDst.insert(dst);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A start or end rule of a DST, linked by dst_id.
   */
  @Override
  public void insertDstTime(final DstTime dstTime) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDstTime.insert(dstTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores the site's card row with its last-modified value.
   */
  @Override
  public void insertCard(final Card card) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCard.insert(card);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The pattern of every read: acquire a pooled query with the placeholder count, bind each
   * argument, run it, map the rows, and release everything in finally.
   */
  @Override
  public String[] getAccessLevelIdsOf(final String siteId) {
    final String _sql = "SELECT id FROM access_level WHERE site_id = ?";
    // acquire hands out a pooled RoomSQLiteQuery sized for one argument; release below returns it
    // to the pool, so it must not be used after return.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without asking for a copied cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The array is sized from the row count up front, so it holds exactly one entry per row and
      // is empty, not null, when the site has no levels.
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally keeps both from leaking when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * DISTINCT collapses repeats: if level "A" has two device rows with serial "S1", the join gives
   * "A" twice but the array holds it once.
   */
  @Override
  public String[] getDeviceAccessLevelIds(final String siteId, final String serial) {
    final String _sql = "SELECT DISTINCT access_level.id FROM access_level INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_level.site_id = ? AND access_device.serial = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    _argIndex = 2;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same SQL, arguments and mapping as getDeviceAccessLevelIds, so both return the same array for
   * the same site and serial.
   */
  @Override
  public String[] getAccessLevelIds(final String siteId, final String serial) {
    final String _sql = "SELECT DISTINCT access_level.id FROM access_level INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_level.site_id = ? AND access_device.serial = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    _argIndex = 2;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when no level has the id; otherwise both bounds come back as longs in one
   * AccessLevelPeriod.
   */
  @Override
  public AccessLevelPeriod getAccessLevelPeriod(final String accessLevelId) {
    final String _sql = "SELECT start_date, end_date FROM access_level WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up the columns by name and throws if the query did not return them, rather than
      // reading a wrong column.
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
      final AccessLevelPeriod _result;
      // Only the first row is read; with no row the result is null.
      if(_cursor.moveToFirst()) {
        final long _tmpStartDate;
        // The bounds are read as long with no null check, matching the primitive long fields they
        // were bound from.
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        _result = new AccessLevelPeriod(_tmpStartDate,_tmpEndDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Null both when no level has the id and when the level's component column is NULL; a caller
   * cannot tell these apart from the result.
   */
  @Override
  public String getComponentName(final String accessLevelId) {
    final String _sql = "SELECT component FROM access_level WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Gives 0 when no level has the id, the same value a level stored with 0 would give.
   */
  @Override
  public long getLastModifiedAt(final String accessLevelId) {
    final String _sql = "SELECT last_modified_at FROM access_level WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * EXISTS always yields one row holding 1 or 0, so the else branch is only a fallback and the
   * result stays 0 or 1.
   */
  @Override
  public long checkAlwaysAccessible(final String siteId, final int week) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM access_level WHERE site_id = ? AND limitation = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    _argIndex = 2;
    // The week value is bound as an integer and compared with the level's limitation column.
    _statement.bindLong(_argIndex, week);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One entry per device row joined to the level for the serial, so a level listed twice for the
   * same serial gives the same end value twice.
   */
  @Override
  public ArrayList<Double> getTimestamps(final String accessLevelId, final String serial) {
    final String _sql = "SELECT access_level.end_date FROM access_level INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_level.id = ? AND access_device.serial = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    _argIndex = 2;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity is preset from the row count; the list is empty when the level has no device with
      // the serial.
      final ArrayList<Double> _result = new ArrayList<Double>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Double _item;
        // A NULL end_date is kept as a null entry rather than skipped, so the list size always
        // equals the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getDouble(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the interface's cascade inside one transaction, so the schedule-time, schedule, floor,
   * device and level deletes commit together or not at all.
   */
  @Override
  public long deleteAccessLevel(final String accessLevelId) {
    // Unlike the single-statement methods, this wrapper opens its transaction without the
    // suspending-transaction check; each delete it calls still makes that check itself.
    __db.beginTransaction();
    try {
      // Calls the default method body; its deletes open their own transactions, which nest in this
      // one and only commit when this outer one is marked successful.
      long _result = AccessDao.super.deleteAccessLevel(accessLevelId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the level row alone; its schedules, times, floors and devices stay unless removed
   * separately, which is what deleteAccessLevel does.
   */
  @Override
  public void deleteAccessLevelRow(final String accessLevelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccessLevelRow.acquire();
    int _argIndex = 1;
    if (accessLevelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessLevelId);
    }
    // Arguments are bound before the transaction opens; the statement is released in finally after
    // the transaction ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAccessLevelRow.release(_stmt);
    }
  }

  /**
   * Returns how many rows the delete removed, for example 0 when no level has the id.
   */
  @Override
  public long dropAccessLevelRecord(final String accessLevelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDropAccessLevelRecord.acquire();
    int _argIndex = 1;
    if (accessLevelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessLevelId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns an int, widened to the long the interface declares.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDropAccessLevelRecord.release(_stmt);
    }
  }

  /**
   * Counts joined rows, so a device row is counted once per matching level row; with two levels of
   * the site each listing one device, the result is 2.
   */
  @Override
  public long countAccessDevices(final String siteId) {
    final String _sql = "SELECT COUNT(*) FROM access_device INNER JOIN access_level ON access_level.id = access_device.access_level_id WHERE access_level.site_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes the time zone of the first device row with the serial; null when there is no such device
   * or its column is NULL.
   */
  @Override
  public String getTimeZone(final String serial) {
    final String _sql = "SELECT time_zone FROM access_device WHERE serial = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every device row of the level, whatever its serial.
   */
  @Override
  public void deleteAccessDevice(final String accessLevelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccessDevice.acquire();
    int _argIndex = 1;
    if (accessLevelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessLevelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAccessDevice.release(_stmt);
    }
  }

  /**
   * Returns only the first floors row of the level, or null when it has none.
   */
  @Override
  public AccessFloor getAccessFloor(final String accessLevelId) {
    final String _sql = "SELECT * FROM access_floors WHERE access_level_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccessLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level_id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfFloors = CursorUtil.getColumnIndexOrThrow(_cursor, "floors");
      final AccessFloor _result;
      if(_cursor.moveToFirst()) {
        final String _tmpAccessLevelId;
        if (_cursor.isNull(_cursorIndexOfAccessLevelId)) {
          _tmpAccessLevelId = null;
        } else {
          _tmpAccessLevelId = _cursor.getString(_cursorIndexOfAccessLevelId);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final ArrayList<Number> _tmpFloors;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfFloors)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfFloors);
        }
        // The stored string, or null for a NULL column, is turned back into the list by the
        // converter.
        _tmpFloors = AccessFloor.FloorsConverter.toFloors(_tmp);
        _result = new AccessFloor(_tmpAccessLevelId,_tmpDeviceId,_tmpFloors);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every floors row of the level.
   */
  @Override
  public void deleteAccessFloors(final String accessLevelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccessFloors.acquire();
    int _argIndex = 1;
    if (accessLevelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessLevelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAccessFloors.release(_stmt);
    }
  }

  /**
   * MAX is an aggregate, so the query yields one row even when the level has no schedule; the
   * value read is then the NULL of MAX, not the else branch's 0.
   */
  @Override
  public long getScheduleId(final String accessLevelId) {
    final String _sql = "SELECT MAX(id) FROM access_schedule WHERE access_level_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the level's schedule ids, which the delete cascade passes to deleteScheduleTime one by
   * one; they must be read before deleteSchedules runs, since afterwards this query finds none.
   */
  @Override
  public long[] getScheduleTimeIds(final String accessLevelId) {
    final String _sql = "SELECT id FROM access_schedule WHERE access_level_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long[] _result = new long[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final long _item;
        // Ids are read as plain longs with no null check, each being a stored schedule's row id.
        _item = _cursor.getLong(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first time range stored for the level on that day, or null when it has none; with
   * several ranges on one day, only one is returned.
   */
  @Override
  public ScheduleRange getScheduleRange(final String day, final String accessLevelId) {
    final String _sql = "SELECT access_schedule_time.st, access_schedule_time.et FROM access_schedule_time INNER JOIN access_schedule ON access_schedule.id = access_schedule_time.access_schedule_id WHERE access_schedule.day_of_week = ? AND access_schedule.access_level_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    _argIndex = 2;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "et");
      final ScheduleRange _result;
      if(_cursor.moveToFirst()) {
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _result = new ScheduleRange(_tmpStartTime,_tmpEndTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Five placeholders though the method takes four arguments, because the time is compared twice,
   * once against st and once against et.
   */
  @Override
  public long checkScheduleTime(final String day, final String time, final String siteId, final String serial) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM access_schedule_time INNER JOIN access_schedule ON access_schedule.id = access_schedule_time.access_schedule_id INNER JOIN access_level ON access_level.id = access_schedule.access_level_id INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_schedule.day_of_week = ? AND access_schedule_time.st <= ? AND access_schedule_time.et >= ? AND access_level.site_id = ? AND access_device.serial = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (day == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, day);
    }
    // The same time string fills both comparisons; for st "08:00", et "18:00" and time "12:15",
    // both "08:00" <= "12:15" and "18:00" >= "12:15" hold, so the result is 1.
    _argIndex = 2;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 3;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 4;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    _argIndex = 5;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every time of one schedule; the delete cascade calls it once per id from
   * getScheduleTimeIds.
   */
  @Override
  public void deleteScheduleTime(final long scheduleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScheduleTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, scheduleId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteScheduleTime.release(_stmt);
    }
  }

  /**
   * Removes the level's schedule rows; the cascade runs it after their times are gone, because
   * after this the schedule ids used to find the times can no longer be read.
   */
  @Override
  public void deleteSchedules(final String accessLevelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSchedules.acquire();
    int _argIndex = 1;
    if (accessLevelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accessLevelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSchedules.release(_stmt);
    }
  }

  /**
   * Counts holiday rows with the id; 0 means no stored holiday set has it.
   */
  @Override
  public long countHoliday(final String id) {
    final String _sql = "SELECT COUNT(*) FROM holiday WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The ids are the keys of the site's holiday_time rows, so they need to be read before
   * deleteHoliday removes the holiday rows they come from.
   */
  @Override
  public String[] getHolidayIds(final String siteId) {
    final String _sql = "SELECT id FROM holiday WHERE site_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * True when some period of the level's holiday set holds the date, compared as text; for start
   * "2024-12-24", end "2024-12-26" and date "2024-12-25", the result is 1.
   */
  @Override
  public long isHolidayDate(final String accessLevelId, final String date) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM holiday_time INNER JOIN access_level ON access_level.holiday_id = holiday_time.holiday_id WHERE access_level.id = ? AND holiday_time.start_date <= ? AND holiday_time.end_date >= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (accessLevelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accessLevelId);
    }
    // The date fills both the lower and the upper comparison, so it is bound a second time here.
    _argIndex = 2;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the site's holiday rows only; periods are removed per holiday id with
   * deleteHolidayTime.
   */
  @Override
  public void deleteHoliday(final String siteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHoliday.acquire();
    int _argIndex = 1;
    if (siteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, siteId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHoliday.release(_stmt);
    }
  }

  /**
   * Removes every period of one holiday set.
   */
  @Override
  public void deleteHolidayTime(final String holidayId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHolidayTime.acquire();
    int _argIndex = 1;
    if (holidayId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, holidayId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHolidayTime.release(_stmt);
    }
  }

  /**
   * Returns the id of the first DST rule for the time zone and site, or null when there is none.
   */
  @Override
  public String getDstIdOf(final String timeZone, final String siteId) {
    final String _sql = "SELECT id FROM dst WHERE time_zone = ? AND site_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (timeZone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timeZone);
    }
    _argIndex = 2;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The ids of all of the site's DST rules, for deleting their dst_time rows and the rules one by
   * one.
   */
  @Override
  public String[] getDstIds(final String siteId) {
    final String _sql = "SELECT id FROM dst WHERE site_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String[] _result = new String[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Gives 0 when the site has no rule for the time zone, the same value as a stored offset of 0.
   */
  @Override
  public long getDstOffsetMinutes(final String timeZone, final String siteId) {
    final String _sql = "SELECT dst_offset FROM dst WHERE time_zone = ? AND site_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (timeZone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, timeZone);
    }
    _argIndex = 2;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The subquery takes the time zone of the first device row with the serial; with no such device
   * it yields NULL, and time_zone = NULL never holds, so the count is 0.
   */
  @Override
  public long countDst(final String siteId, final String serial) {
    final String _sql = "SELECT COUNT(*) FROM dst WHERE site_id = ? AND time_zone = (SELECT time_zone FROM access_device WHERE serial = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    _argIndex = 2;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads one start or end rule of the DST, or null when that kind is not stored.
   */
  @Override
  public DstTime getDstTime(final String dstId, final int type) {
    final String _sql = "SELECT * FROM dst_time WHERE dst_id = ? AND type = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (dstId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dstId);
    }
    _argIndex = 2;
    // The kind is bound as an integer and compared with the type column.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDstId = CursorUtil.getColumnIndexOrThrow(_cursor, "dst_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "week");
      final int _cursorIndexOfDayOfWeek = CursorUtil.getColumnIndexOrThrow(_cursor, "day_of_week");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final DstTime _result;
      if(_cursor.moveToFirst()) {
        final String _tmpDstId;
        if (_cursor.isNull(_cursorIndexOfDstId)) {
          _tmpDstId = null;
        } else {
          _tmpDstId = _cursor.getString(_cursorIndexOfDstId);
        }
        final long _tmpType;
        _tmpType = _cursor.getLong(_cursorIndexOfType);
        final long _tmpYear;
        _tmpYear = _cursor.getLong(_cursorIndexOfYear);
        final long _tmpMonth;
        _tmpMonth = _cursor.getLong(_cursorIndexOfMonth);
        final long _tmpWeek;
        _tmpWeek = _cursor.getLong(_cursorIndexOfWeek);
        final String _tmpDayOfWeek;
        if (_cursor.isNull(_cursorIndexOfDayOfWeek)) {
          _tmpDayOfWeek = null;
        } else {
          _tmpDayOfWeek = _cursor.getString(_cursorIndexOfDayOfWeek);
        }
        final String _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        // The constructor does not take the id, so it is set on the entity after construction from
        // the row's own id column.
        _result = new DstTime(_tmpDstId,_tmpType,_tmpYear,_tmpMonth,_tmpWeek,_tmpDayOfWeek,_tmpTime);
        _result.id = _cursor.getLong(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes one DST rule by id; its dst_time rows are removed by deleteDstTime.
   */
  @Override
  public void deleteDst(final String dstId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDst.acquire();
    int _argIndex = 1;
    if (dstId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dstId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDst.release(_stmt);
    }
  }

  /**
   * Removes every start and end rule of one DST.
   */
  @Override
  public void deleteDstTime(final String dstId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDstTime.acquire();
    int _argIndex = 1;
    if (dstId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dstId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDstTime.release(_stmt);
    }
  }

  /**
   * Gives 0 when the site has no card row; with more than one row for the site, only the first
   * row's value is read.
   */
  @Override
  public long getCardLastModifiedAt(final String siteId) {
    final String _sql = "SELECT last_modified_at FROM card WHERE site_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (siteId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, siteId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Changes the value on the site's card rows only; with no card row for the site, nothing is
   * written and no row is created.
   */
  @Override
  public void updateCardLastModifiedAt(final String siteId, final long lastModifiedAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCardLastModifiedAt.acquire();
    int _argIndex = 1;
    // The new value goes to the first placeholder and the site to the second, matching the order
    // in the SQL.
    _stmt.bindLong(_argIndex, lastModifiedAt);
    _argIndex = 2;
    if (siteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, siteId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCardLastModifiedAt.release(_stmt);
    }
  }

  /**
   * Removes every card row of the site.
   */
  @Override
  public void deleteCardData(final String siteId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardData.acquire();
    int _argIndex = 1;
    if (siteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, siteId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCardData.release(_stmt);
    }
  }
}
