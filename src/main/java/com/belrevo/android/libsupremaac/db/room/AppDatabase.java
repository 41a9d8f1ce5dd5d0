/*
 * Declares the Room database stored in "supremaac-db" with four DAOs and builds it once per
 * process through getDatabase. The registered migrations carry an existing file from schema
 * version 1 to 4. Each migration only adds a table or a column, so existing rows are kept.
 */
package com.belrevo.android.libsupremaac.db.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.db.BugReportDao;
import app.db.CardTemplateDao;
import app.db.EncryptedDataDao;
import app.db.KeyValueDao;

import androidx.room.migration.Migration;

public abstract class AppDatabase extends RoomDatabase {

    public abstract EncryptedDataDao getEncryptedDataDao();
    public abstract CardTemplateDao getCardTemplateDao();
    public abstract KeyValueDao getTimestampDao();
    public abstract BugReportDao getBugReportDao();

    public static AppDatabase instance = null;

    /**
     * Only the first context passed is used; later calls return the cached instance whatever their
     * argument.
     */
    public static AppDatabase getDatabase(final Context context) {

        if (instance == null) {
            instance = Room.databaseBuilder(context, AppDatabase.class, "supremaac-db")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                    .build();
        }
        return instance;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // DEFAULT 0 is required because SQLite refuses to add a NOT NULL column without a
            // default, and existing rows receive 0.
            database.execSQL("ALTER TABLE 'ac_timestamp_data' ADD COLUMN 'site_timestamp' INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // Column types, nullability and the composite key must match what AppDatabase_Impl's
            // schema check expects for ac_bug_report, or opening fails.
            database.execSQL("CREATE TABLE 'ac_bug_report'('type' INTEGER NOT NULL," +
                    "'site_id' TEXT NOT NULL," +
                    "'log' TEXT," +
                    "PRIMARY KEY ('type', 'site_id')" +
                    ");");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE 'ac_timestamp_data' ADD COLUMN 'user_template_timestamp' INTEGER NOT NULL DEFAULT 0");
        }
    };

}
