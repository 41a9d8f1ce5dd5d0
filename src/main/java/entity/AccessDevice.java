/*
 * Maps one Room row that pairs a device serial with an access level. Under the composite key a
 * serial appears at most once per level. The declared foreign key ties access_level_id to an
 * existing access_level id.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/**
 * Row of the access SDK's table `access_device` (IntelligentDatabase): a reader an access level opens.
 */
@Entity(tableName = "access_device",
        primaryKeys = {"serial", "access_level_id"},
        foreignKeys = @ForeignKey(entity = AccessLevel.class, parentColumns = "id", childColumns = "access_level_id"))
public class AccessDevice {
    // This column is both part of the primary key with serial and the child column of the foreign
    // key.
    @NonNull
    @ColumnInfo(name = "access_level_id")
    public String accessLevelId;

    @NonNull
    public String serial;

    public String model;

    public String name;

    @ColumnInfo(name = "time_zone")
    public String timeZone;

    @ColumnInfo(name = "device_id")
    public String deviceId;

    // Room can build rows through this constructor because each parameter name matches a field.
    public AccessDevice(@NonNull String accessLevelId, @NonNull String serial, String model, String name,
                        String timeZone, String deviceId) {
        this.accessLevelId = accessLevelId;
        this.serial = serial;
        this.model = model;
        this.name = name;
        this.timeZone = timeZone;
        this.deviceId = deviceId;
    }
}
