package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `access_schedule_time` (IntelligentDatabase): one time range
 * ("HH:mm", both ends inclusive) of a schedule day. The id is given by SQLite on insert.
 */
@Entity(tableName = "access_schedule_time",
        foreignKeys = @ForeignKey(entity = AccessSchedule.class, parentColumns = "id", childColumns = "access_schedule_id"))
public class AccessScheduleTime {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "access_schedule_id")
    public long accessScheduleId;

    @ColumnInfo(name = "st")
    public String startTime;

    @ColumnInfo(name = "et")
    public String endTime;

    public long limitation;

    public AccessScheduleTime(long accessScheduleId, String startTime, String endTime, long limitation) {
        this.accessScheduleId = accessScheduleId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.limitation = limitation;
    }
}
