package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `holiday` (IntelligentDatabase): a named holiday set of a site.
 */
@Entity(tableName = "holiday")
public class Holiday {
    @NonNull
    @PrimaryKey
    public String id;

    public String name;

    @ColumnInfo(name = "site_id")
    public String siteId;

    public Holiday(@NonNull String id, String name, String siteId) {
        this.id = id;
        this.name = name;
        this.siteId = siteId;
    }
}
