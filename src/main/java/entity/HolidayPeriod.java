package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `holiday_time` (IntelligentDatabase): one date range
 * ("yyyy-MM-dd", both ends inclusive) of a holiday set.
 */
@Entity(tableName = "holiday_time",
        foreignKeys = @ForeignKey(entity = Holiday.class, parentColumns = "id", childColumns = "holiday_id"))
public class HolidayPeriod {
    @NonNull
    @PrimaryKey
    public String id;

    @ColumnInfo(name = "holiday_id")
    public String holidayId;

    public String name;

    @ColumnInfo(name = "start_date")
    public String startDate;

    @ColumnInfo(name = "end_date")
    public String endDate;

    public HolidayPeriod(@NonNull String id, String holidayId, String name, String startDate, String endDate) {
        this.id = id;
        this.holidayId = holidayId;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
