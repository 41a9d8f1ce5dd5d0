package logstore;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belrevo.android.libsupremaac.db.room.IntelligentDatabase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The access SDK's event log queue in the table `ac_log` of IntelligentDatabase: one row per log
 * id of this queue's type, with the log as JSON, the time it was added and its upload status
 * (0 pending, 1 accepted by the server, 2 refused).
 */
public class LogQueue {
    public final Context context;
    public final int type;
    public final Gson gson = new Gson();

    public LogQueue(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public SupportSQLiteDatabase db() {
        return IntelligentDatabase.getDatabase(context).getOpenHelper().getWritableDatabase();
    }

    /**
     * The highest log id stored so far (0 when none); the next log takes the id after it.
     */
    public int nextId() {
        try (Cursor c = db().query("SELECT MAX(`id`) FROM `ac_log`")) {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : 0;
        }
    }

    public void insert(int logId, HashMap<String, Object> log, long addedAt) {
        db().execSQL("INSERT OR REPLACE INTO `ac_log` (`id`, `log`, `added_at`, `uploaded`, `type`) VALUES (?, ?, ?, 0, ?)",
                new Object[]{logId, gson.toJson(log), addedAt, type});
    }

    public void updateLog(int logId, HashMap<String, Object> log) {
        db().execSQL("UPDATE `ac_log` SET `log` = ? WHERE `id` = ?", new Object[]{gson.toJson(log), logId});
    }

    public void updateStatus(int logId, long status) {
        db().execSQL("UPDATE `ac_log` SET `uploaded` = ? WHERE `id` = ?", new Object[]{status, logId});
    }

    /**
     * The logs of this type not yet uploaded, oldest first.
     */
    public HashMap[] loadPending() {
        ArrayList<HashMap> logs = new ArrayList<>();
        try (Cursor c = db().query("SELECT `log` FROM `ac_log` WHERE `uploaded` = 0 AND `type` = ? ORDER BY `id`",
                new Object[]{type})) {
            while (c.moveToNext()) {
                if (c.isNull(0)) continue;
                HashMap log = gson.fromJson(c.getString(0), HashMap.class);
                if (log != null) logs.add(log);
            }
        }
        return logs.toArray(new HashMap[0]);
    }
}
