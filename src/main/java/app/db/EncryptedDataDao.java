package app.db;

import androidx.room.Dao;

/**
 * Room DAO of the access SDK's table `ac_encrypted_datas` (AppDatabase). No query is called yet.
 */
@Dao
public interface EncryptedDataDao {
}
