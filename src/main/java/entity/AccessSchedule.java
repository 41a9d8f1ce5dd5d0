package entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `access_schedule` (IntelligentDatabase): one day of an access
 * level's week schedule. The id is given by SQLite on insert.
 */
@Entity(tableName = "access_schedule",
        foreignKeys = @ForeignKey(entity = AccessLevel.class, parentColumns = "id", childColumns = "access_level_id"))
public class AccessSchedule {
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "access_level_id")
    public String accessLevelId;

    @ColumnInfo(name = "day_of_week")
    public String dayOfWeek;

    public long limitation;

    public AccessSchedule(String accessLevelId, String dayOfWeek, long limitation) {
        this.accessLevelId = accessLevelId;
        this.dayOfWeek = dayOfWeek;
        this.limitation = limitation;
    }
}
