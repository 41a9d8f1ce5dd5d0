package app.db;

import androidx.room.Dao;

/**
 * Room DAO of the access SDK's table `card_templates` (AppDatabase). No query is called yet.
 */
@Dao
public interface CardTemplateDao {
}
