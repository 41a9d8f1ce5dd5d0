package app.db;

import androidx.room.Dao;

/**
 * Room DAO of the access SDK's table `ac_timestamp_data` (AppDatabase). No query is called yet.
 */
@Dao
public interface KeyValueDao {
}
