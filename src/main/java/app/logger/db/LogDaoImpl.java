/*
 * Room data-access implementation for log entries, stored as LogItem rows with child LogExtraItem
 * rows linked through logItemId. Three prepared adapters insert items, insert extras and delete
 * items by id, and each of these runs inside its own transaction. getPendingLogs reads up to a
 * hundred of the oldest items and collects their ids into a map. loadExtraItems then fills each
 * id's list with matching extras, and every item is paired with its list as a LogEntry. Enum
 * fields pass through LogEnumConverter as strings in both directions.
 */
package app.logger.db;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import eu.dralania.sharrylogger.entity.LogComponent;
import eu.dralania.sharrylogger.entity.LogLevel;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import logger.LogEnumConverter;

import eu.dralania.sharrylogger.entity.LogEntry;
import eu.dralania.sharrylogger.entity.LogExtraItem;
import eu.dralania.sharrylogger.entity.LogItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class LogDaoImpl implements LogDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<LogItem> insertAdapter;
    private final EntityInsertionAdapter<LogExtraItem> extraInsertAdapter;
    private final EntityDeletionOrUpdateAdapter<LogItem> deleteAdapter;
    private final LogEnumConverter converter = new LogEnumConverter();

    public LogDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<LogItem>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR ABORT, an existing id makes the insert throw. Because every caller wraps
                // the insert in a transaction that is never marked successful on error, the whole
                // transaction then rolls back.
                return "INSERT OR ABORT INTO `LogItem` (`id`,`userId`,`subComponent`,`timestamp`,`level`,`message`,`version`,`packageName`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogItem entity) {
                // Placeholders are 1-based and follow the column order of createQuery. A null
                // field is bound as SQL NULL rather than skipped, which keeps every later position
                // aligned.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                // Enum fields are stored in the converter's string form, and a null from the
                // converter becomes NULL in column 3.
                final String subComponent = converter.fromLogComponent(entity.getSubComponent());
                if (subComponent == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, subComponent);
                }
                // The timestamp is bound as an integer with no null check, and getPendingLogs
                // sorts on this column.
                statement.bindLong(4, entity.getTimestamp());
                final String level = converter.fromLogLevel(entity.getLevel());
                if (level == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, level);
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getMessage());
                }
                if (entity.getVersion() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getVersion());
                }
                if (entity.getPackageName() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getPackageName());
                }
            }
        };
        this.extraInsertAdapter = new EntityInsertionAdapter<LogExtraItem>(roomDatabase) {
            @Override
            public String createQuery() {
                // Each extra points to its parent through logItemId, which is the column
                // loadExtraItems queries on.
                return "INSERT OR ABORT INTO `LogExtraItem` (`id`,`logItemId`,`param`,`data`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogExtraItem entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getLogItemId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLogItemId());
                }
                if (entity.getParam() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getParam());
                }
                if (entity.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getData());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LogItem>(roomDatabase) {
            @Override
            public String createQuery() {
                // The delete matches on id alone, so bind fills only that single placeholder from
                // the entity.
                return "DELETE FROM `LogItem` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LogItem entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
    }

    /**
     * Fills the lists already in map with LogExtraItem rows whose logItemId equals each list's
     * key. Keys with no matching rows keep their empty lists. The map is the output, and nothing
     * is returned.
     */
    private void loadExtraItems(
            final ArrayMap<String, ArrayList<LogExtraItem>> map) {

        Set<String> keySet = map.keySet();
        if (keySet.isEmpty()) {
            return;
        }
        // 999 matches SQLite's default limit on bound parameters per statement, so larger maps are
        // split and handled by recursive calls. For example, 2100 keys run as chunks of 999, 999
        // and 102.
        if (map.size() > 999) {

            ArrayMap<String, ArrayList<LogExtraItem>> tmpMap = new ArrayMap<>(999);

            int tmpIndex = 0;
            int mapIndex = 0;
            final int limit = map.size();

            while (mapIndex < limit) {
                // The chunk holds the same list objects as map, so rows added during the recursive
                // call land in the caller's lists.
                tmpMap.put(map.keyAt(mapIndex), (map
                        .valueAt(mapIndex)));
                mapIndex++;
                tmpIndex++;

                // query in chunks of at most 999 keys
                if (tmpIndex == 999) {
                    loadExtraItems(tmpMap);
                    tmpMap = new ArrayMap<>(999);
                    tmpIndex = 0;
                }
            }
            // load the last chunk (which is < 999)
            if (tmpIndex > 0) {
                loadExtraItems(tmpMap);
            }
            // Returning here after chunking ensures the full oversized map is never queried in one
            // statement.
            return;
        }

        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT `id`,`logItemId`,`param`,`data` FROM `LogExtraItem` WHERE `logItemId` IN (");
        final int inputSize = keySet.size();
        // Appends one comma-separated placeholder per key; for example, three keys give IN
        // (?,?,?).
        StringUtil.appendPlaceholders(stringBuilder, inputSize);
        stringBuilder.append(")");
        final String sql = stringBuilder.toString();
        final RoomSQLiteQuery statement =
                RoomSQLiteQuery.acquire(sql, 0 + inputSize);
        int stringCount = 1;
        // Keys are bound in keySet iteration order starting at index 1. Order does not affect an
        // IN match.
        for (String key : keySet) {
            if (key == null) {
                statement.bindNull(stringCount);
            } else {
                statement.bindString(stringCount, key);
            }
            stringCount++;
        }
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            final int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "logItemId");
            // Without a logItemId column, no row can be matched to a list, so nothing is filled.
            if (itemKeyIndex == -1) {
                return;
            }

            final int idCol = CursorUtil.getColumnIndex(cursor, "id");
            final int itemIdCol = CursorUtil.getColumnIndex(cursor, "logItemId");
            final int paramCol = CursorUtil.getColumnIndex(cursor, "param");
            final int dataCol = CursorUtil.getColumnIndex(cursor, "data");

            ArrayList<LogExtraItem> tmpExtraItemsItem;
            while (cursor.moveToNext()) {
                final String tmpKey = cursor.getString(itemKeyIndex);
                // A row whose key has no list in map is skipped rather than creating a new entry.
                tmpExtraItemsItem = map.get(tmpKey);
                if (tmpExtraItemsItem != null) {
                    final String _tmpId;
                    // A missing column gives a null field instead of an exception, unlike the
                    // OrThrow lookups in getPendingLogs.
                    if (idCol == -1) {
                        _tmpId = null;
                    } else {
                        _tmpId = cursor.getString(idCol);
                    }
                    final String _tmpLogItemId;
                    if (itemIdCol == -1) {
                        _tmpLogItemId = null;
                    } else {
                        _tmpLogItemId = cursor.getString(itemIdCol);
                    }
                    final String _tmpParam;
                    if (paramCol == -1) {
                        _tmpParam = null;
                    } else {
                        _tmpParam = cursor.getString(paramCol);
                    }
                    final String _tmpData;
                    if (dataCol == -1) {
                        _tmpData = null;
                    } else {
                        _tmpData = cursor.getString(dataCol);
                    }
                    final LogExtraItem _item = new LogExtraItem(_tmpId, _tmpLogItemId, _tmpParam, _tmpData);
                    tmpExtraItemsItem.add(_item);
                }
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
    }

    @Override
    public List<LogEntry> getPendingLogs() {
        // Returns the oldest rows first and at most 100 rows per call.
        final String sql = "SELECT * FROM LogItem ORDER BY timestamp ASC LIMIT 100";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        // The item query and the extras query run in one transaction, so they read the same
        // database state.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor cursor = DBUtil.query(database, statement, true, null);
            try {
                final int idCol = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                final int userIdCol = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                final int subComponentCol = CursorUtil.getColumnIndexOrThrow(cursor, "subComponent");
                final int timestampCol = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                final int levelCol = CursorUtil.getColumnIndexOrThrow(cursor, "level");
                final int messageCol = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                final int versionCol = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                final int packageNameCol = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
                // First pass: creates one empty list per distinct id, so loadExtraItems knows
                // which parent ids to query.
                final ArrayMap<String, ArrayList<LogExtraItem>> rowIdToExtraItemsMap = new ArrayMap<>();
                String tmpKey;
                while (cursor.moveToNext()) {
                    tmpKey = cursor.getString(idCol);
                    // Rows sharing an id reuse one list instead of getting separate ones.
                    ArrayList<LogExtraItem> tmpRelation = rowIdToExtraItemsMap.get(tmpKey);
                    if (tmpRelation == null) {
                        tmpRelation = new ArrayList<>();
                        rowIdToExtraItemsMap.put(tmpKey, tmpRelation);
                    }
                }
                // Rewinds to before the first row so that the second pass starts again at row 0.
                cursor.moveToPosition(-1);
                loadExtraItems(rowIdToExtraItemsMap);
                final List<LogEntry> _result = new ArrayList<LogEntry>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final LogItem _item;
                    // A row is treated as null only when all eight columns are NULL. Its LogEntry
                    // then carries a null item but still gets an extras list.
                    final boolean _tmpIsNull = cursor.isNull(idCol) && cursor.isNull(userIdCol) && cursor.isNull(subComponentCol) && cursor.isNull(timestampCol) && cursor.isNull(levelCol) && cursor.isNull(messageCol) && cursor.isNull(versionCol) && cursor.isNull(packageNameCol);
                    if (_tmpIsNull) {
                        _item = null;
                    } else {
                        final String _tmpId;
                        _tmpId = cursor.getString(idCol);
                        final String _tmpUserId;
                        _tmpUserId = cursor.getString(userIdCol);
                        final LogComponent _tmpSubComponent;
                        final String _tmp;
                        _tmp = cursor.getString(subComponentCol);
                        _tmpSubComponent = converter.toLogComponent(_tmp);
                        final long _tmpTimestamp;
                        _tmpTimestamp = cursor.getLong(timestampCol);
                        final LogLevel _tmpLevel;
                        final String _tmp_1;
                        _tmp_1 = cursor.getString(levelCol);
                        _tmpLevel = converter.toLogLevel(_tmp_1);
                        final String _tmpMessage;
                        _tmpMessage = cursor.getString(messageCol);
                        final String _tmpVersion;
                        _tmpVersion = cursor.getString(versionCol);
                        final String _tmpPackageName;
                        _tmpPackageName = cursor.getString(packageNameCol);
                        _item = new LogItem(_tmpId, _tmpUserId, _tmpSubComponent, _tmpTimestamp, _tmpLevel, _tmpMessage, _tmpVersion, _tmpPackageName);
                    }
                    final ArrayList<LogExtraItem> _tmpExtraItemsItem;
                    final String _tmpKey_1;
                    // Reads the id again to find the list that loadExtraItems filled. A missing
                    // entry gets a new empty list, so a LogEntry never holds null extras.
                    _tmpKey_1 = cursor.getString(idCol);
                    _tmpExtraItemsItem = rowIdToExtraItemsMap.get(_tmpKey_1);
                    final ArrayList<LogExtraItem> _tmpExtraItems;
                    if (_tmpExtraItemsItem != null) {
                        _tmpExtraItems = _tmpExtraItemsItem;
                    } else {
                        _tmpExtraItems = new ArrayList<LogExtraItem>();
                    }
                    final LogEntry _item_1 = new LogEntry(_item, _tmpExtraItems);
                    _result.add(_item_1);
                }
                // Marking the transaction successful before returning makes endTransaction commit.
                // An exception skips this step, and the read transaction rolls back instead.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                cursor.close();
                // Releasing returns the RoomSQLiteQuery to Room's shared pool, so it must not be
                // used after this point.
                statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertExtraItems(List<LogExtraItem> logExtraItems) {
        // Asserts that this blocking call is not made from inside a suspending, coroutine-based
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All extras are inserted in one transaction. A duplicate id aborts the statement, the
            // exception propagates and the whole batch rolls back.
            extraInsertAdapter.insert(logExtraItems);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteLogItems(List<LogItem> logItems) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the delete-by-id statement once per item. An id that matches no row removes
            // nothing and raises no error.
            deleteAdapter.handleMultiple(logItems);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertLogItem(LogItem logItem) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A single insert still gets its own transaction, so a constraint failure leaves no
            // partial write.
            insertAdapter.insert(logItem);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
