package app.db;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of KeyValueDao, as its annotation processor writes it.
 */
public final class KeyValueDaoImpl implements KeyValueDao {
  private final RoomDatabase __db;

  public KeyValueDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
