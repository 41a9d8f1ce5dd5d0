/*
 * Maps one access level row. Each row belongs to a site, may point to a holiday set through the
 * declared foreign key and carries a validity period.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `access_level` (IntelligentDatabase). start_date and end_date are
 * -1 when the level has no period bound.
 */
@Entity(tableName = "access_level",
        foreignKeys = @ForeignKey(entity = Holiday.class, parentColumns = "id", childColumns = "holiday_id"))
public class AccessLevel {
    @NonNull
    @PrimaryKey
    public String id;

    /**
     * May be null because the field is not marked NonNull, and SQLite does not check a foreign key
     * whose value is null.
     */
    @ColumnInfo(name = "holiday_id")
    public String holidayId;

    @ColumnInfo(name = "last_modified_at")
    public long lastModifiedAt;

    public long type;

    public long limitation;

    @NonNull
    @ColumnInfo(name = "site_id")
    public String siteId;

    public String component;

    /**
     * The default of -1 applies only to an insert that leaves the column out; rows built through
     * the constructor always carry the given value.
     */
    @ColumnInfo(name = "start_date", defaultValue = "-1")
    public long startDate;

    @ColumnInfo(name = "end_date", defaultValue = "-1")
    public long endDate;

    public AccessLevel(@NonNull String id, String holidayId, long lastModifiedAt, long type, long limitation,
                       @NonNull String siteId, String component, long startDate, long endDate) {
        this.id = id;
        this.holidayId = holidayId;
        this.lastModifiedAt = lastModifiedAt;
        this.type = type;
        this.limitation = limitation;
        this.siteId = siteId;
        this.component = component;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
