package app.db;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of BugReportDao, as its annotation processor writes it.
 */
public final class BugReportDaoImpl implements BugReportDao {
  private final RoomDatabase __db;

  public BugReportDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
