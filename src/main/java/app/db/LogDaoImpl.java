package app.db;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of LogDao, as its annotation processor writes it.
 */
public final class LogDaoImpl implements LogDao {
  private final RoomDatabase __db;

  public LogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
