package entity;

import androidx.room.ColumnInfo;

/**
 * Time range of a schedule day, read from `access_schedule_time` ("HH:mm").
 */
public class ScheduleRange {
    @ColumnInfo(name = "st")
    public String startTime;

    @ColumnInfo(name = "et")
    public String endTime;

    public ScheduleRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
