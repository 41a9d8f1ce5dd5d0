/*
 * Declares a second Room database stored in "intelligent-db" with two DAOs, built once through
 * getDatabase. Its migrations from version 1 to 4 rebuild access_device with a composite key and a
 * foreign key, add access_floors and extend access_level.
 */
package com.belrevo.android.libsupremaac.db.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import access.dao.AccessDao;
import app.db.LogDao;

import androidx.room.migration.Migration;

public abstract class IntelligentDatabase extends RoomDatabase {

    public abstract LogDao getAccessLevelDao();
    public abstract AccessDao getAccessDeviceDao();

    public static IntelligentDatabase instance = null;

    public static IntelligentDatabase getDatabase(final Context context) {

        // Only the first context passed is used; later calls return the cached instance.
        if (instance == null) {
            instance = Room.databaseBuilder(context, IntelligentDatabase.class, "intelligent-db")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                    .build();
        }
        return instance;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // SQLite cannot add a primary key or a foreign key to an existing table, so the table
            // is rebuilt: create the new shape, copy the rows, drop the old table and rename the
            // new one.
            database.execSQL("CREATE TABLE 'intelligent_migration1to2'(" +
                    "'access_level_id' TEXT NOT NULL, " +
                    "'serial' TEXT NOT NULL," +
                    "'model' TEXT, " +
                    "'name' TEXT, " +
                    "'time_zone' TEXT, " +
                    "CONSTRAINT primaryKeys PRIMARY KEY ('serial', 'access_level_id')," +
                    "FOREIGN KEY ('access_level_id') REFERENCES 'access_level'('id') ON UPDATE NO ACTION ON DELETE NO ACTION" +
                    ")");
            // SELECT * maps columns by position, so this copy assumes access_device at version 1
            // has exactly these five columns in this order.
            database.execSQL("INSERT INTO 'intelligent_migration1to2'('access_level_id', 'serial', 'model', 'name', 'time_zone') SELECT * FROM 'access_device'");
            database.execSQL("DROP TABLE 'access_device'");
            database.execSQL("ALTER TABLE 'intelligent_migration1to2' RENAME TO 'access_device'");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // access_level_id alone is the key, so each access level holds at most one floors row.
            database.execSQL("CREATE TABLE 'access_floors'(" +
                    "'access_level_id' TEXT NOT NULL," +
                    "'device_id' TEXT NOT NULL," +
                    "'floors' TEXT," +
                    "PRIMARY KEY ('access_level_id')," +
                    "FOREIGN KEY('access_level_id') REFERENCES 'access_level'('id')" +
                    ");");
            // The new column is nullable and has no default, so existing rows receive NULL.
            database.execSQL("ALTER TABLE 'access_device' ADD COLUMN device_id TEXT");
            database.execSQL("ALTER TABLE 'access_level' ADD COLUMN component TEXT");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // NOT NULL requires a default when the table may hold rows, so existing access levels
            // receive -1 for both dates.
            database.execSQL("ALTER TABLE 'access_level' ADD COLUMN start_date INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE 'access_level' ADD COLUMN end_date INTEGER NOT NULL DEFAULT -1");
        }
    };
}
