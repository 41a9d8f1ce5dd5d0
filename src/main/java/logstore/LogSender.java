package logstore;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belrevo.android.libsupremaac.db.room.AppDatabase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import report.BugReport;

/**
 * Keeps the access SDK's bug reports in the table `ac_bug_report` of AppDatabase, one per code and
 * site id, until LogManager has posted them to the log server.
 */
public class LogSender {
    public final Context context;
    public final Gson gson = new Gson();

    public LogSender(Context context) {
        this.context = context;
    }

    public SupportSQLiteDatabase db() {
        return AppDatabase.getDatabase(context).getOpenHelper().getWritableDatabase();
    }

    /**
     * The stored body of the report for this code and site id, or a new empty one.
     */
    public HashMap<String, Object> buildPayload(int code, String siteId) {
        try (Cursor c = db().query("SELECT `log` FROM `ac_bug_report` WHERE `type` = ? AND `site_id` = ?",
                new Object[]{code, siteId})) {
            if (c.moveToFirst() && !c.isNull(0)) {
                HashMap<String, Object> payload = gson.fromJson(c.getString(0), HashMap.class);
                if (payload != null) return payload;
            }
        }
        return new HashMap<>();
    }

    /**
     * Stores the report, replacing the one with the same code and site id.
     */
    public void send(BugReport bug) {
        db().execSQL("INSERT OR REPLACE INTO `ac_bug_report` (`type`, `site_id`, `log`) VALUES (?, ?, ?)",
                new Object[]{bug.code, bug.siteId, gson.toJson(bug.payload)});
    }

    public void sendEvent(int code, String siteId, HashMap<String, Object> body) {
        send(new BugReport(code, siteId, body));
    }

    /**
     * Drops the report of this code and site id.
     */
    public void sendFailure(int code, String siteId) {
        db().execSQL("DELETE FROM `ac_bug_report` WHERE `type` = ? AND `site_id` = ?", new Object[]{code, siteId});
    }

    public HashMap[] loadPending() {
        ArrayList<HashMap> logs = new ArrayList<>();
        try (Cursor c = db().query("SELECT `log` FROM `ac_bug_report` ORDER BY `type`, `site_id`")) {
            while (c.moveToNext()) {
                if (c.isNull(0)) continue;
                HashMap log = gson.fromJson(c.getString(0), HashMap.class);
                if (log != null) logs.add(log);
            }
        }
        return logs.toArray(new HashMap[0]);
    }

    public void clearPending() {
        db().execSQL("DELETE FROM `ac_bug_report`");
    }
}
