package app.db;

import androidx.room.Dao;

/**
 * Room DAO of the access SDK's table `ac_bug_report` (AppDatabase). No query is called yet.
 */
@Dao
public interface BugReportDao {
}
