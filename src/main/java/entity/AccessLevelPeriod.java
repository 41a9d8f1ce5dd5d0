package entity;

import androidx.room.ColumnInfo;

/**
 * Period of an access level, read from `access_level` (epoch millis; -1 means no bound).
 */
public class AccessLevelPeriod {
    @ColumnInfo(name = "start_date")
    public long startDate;

    @ColumnInfo(name = "end_date")
    public long endDate;

    public AccessLevelPeriod(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
