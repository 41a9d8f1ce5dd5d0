package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `dst` (IntelligentDatabase): the daylight saving rule of a time zone
 * at a site, its offset in minutes.
 */
@Entity(tableName = "dst")
public class Dst {
    @NonNull
    @PrimaryKey
    public String id;

    @ColumnInfo(name = "time_zone")
    public String timeZone;

    @ColumnInfo(name = "site_id")
    public String siteId;

    @ColumnInfo(name = "dst_offset")
    public long dstOffset;

    public Dst(@NonNull String id, String timeZone, String siteId, long dstOffset) {
        this.id = id;
        this.timeZone = timeZone;
        this.siteId = siteId;
        this.dstOffset = dstOffset;
    }
}
