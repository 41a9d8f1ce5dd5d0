/*
 * Stores the floors an access level opens on a device as one text column. The nested Room type
 * converter turns the list into comma-joined text and back. Because access_level_id alone is the
 * primary key, the table holds at most one floors row per access level, whatever the device.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Row of the access SDK's table `access_floors` (IntelligentDatabase): the elevator floors an access
 * level opens on a device, stored as text "1,2,3".
 */
@Entity(tableName = "access_floors",
        foreignKeys = @ForeignKey(entity = AccessLevel.class, parentColumns = "id", childColumns = "access_level_id"))
public class AccessFloor {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "access_level_id")
    public String accessLevelId;

    @NonNull
    @ColumnInfo(name = "device_id")
    public String deviceId;

    @TypeConverters(FloorsConverter.class)
    public ArrayList<Number> floors;

    public AccessFloor(@NonNull String accessLevelId, @NonNull String deviceId, ArrayList<Number> floors) {
        this.accessLevelId = accessLevelId;
        this.deviceId = deviceId;
        this.floors = floors;
    }

    /**
     * Room applies these static methods to the floors field only, through the field's
     * TypeConverters annotation.
     */
    public static class FloorsConverter {
        @TypeConverter
        public static String fromFloors(ArrayList<Number> floors) {
            if (floors == null) {
                return null;
            }
            StringBuilder text = new StringBuilder();
            // Elements are read as Object: the list comes from parsed JSON and may hold any number type.
            for (Object floor : floors) {
                // A comma goes before every element but the first: [1, 2, 3] gives "1,2,3", an
                // empty list gives "", and null stays null.
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(floor);
            }
            return text.toString();
        }

        @TypeConverter
        public static ArrayList<Number> toFloors(String text) {
            if (text == null) {
                return null;
            }
            ArrayList<Number> floors = new ArrayList<>();
            for (String floor : text.split(",")) {
                // Blank pieces are skipped, so "" gives an empty list and "1,,2" gives [1, 2].
                if (!floor.trim().isEmpty()) {
                    // BigDecimal then longValue drops any fraction, so "2.0" and "2.7" both read
                    // back as 2, and every element comes back as Long. A piece that is no number
                    // throws NumberFormatException.
                    floors.add(new BigDecimal(floor.trim()).longValue());
                }
            }
            return floors;
        }
    }
}
