package app.db;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of EncryptedDataDao, as its annotation processor writes it.
 */
public final class EncryptedDataDaoImpl implements EncryptedDataDao {
  private final RoomDatabase __db;

  public EncryptedDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
