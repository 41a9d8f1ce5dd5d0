package app.db;

import androidx.room.RoomDatabase;

/**
 * Room's implementation of CardTemplateDao, as its annotation processor writes it.
 */
public final class CardTemplateDaoImpl implements CardTemplateDao {
  private final RoomDatabase __db;

  public CardTemplateDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
