package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `dst_time` (IntelligentDatabase): the start (type 1) or end (type 0)
 * rule of a DST period, as year (0 = every year), month, week of the month, day of week and time.
 */
@Entity(tableName = "dst_time",
        foreignKeys = @ForeignKey(entity = Dst.class, parentColumns = "id", childColumns = "dst_id"))
public class DstTime {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "dst_id")
    public String dstId;

    public long type;

    public long year;

    public long month;

    public long week;

    @ColumnInfo(name = "day_of_week")
    public String dayOfWeek;

    public String time;

    public DstTime(String dstId, long type, long year, long month, long week, String dayOfWeek, String time) {
        this.dstId = dstId;
        this.type = type;
        this.year = year;
        this.month = month;
        this.week = week;
        this.dayOfWeek = dayOfWeek;
        this.time = time;
    }

    public long getYear() {
        return year;
    }

    public long getMonth() {
        return month;
    }

    public long getWeek() {
        return week;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTime() {
        return time;
    }
}
