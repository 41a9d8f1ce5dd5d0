package access.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import entity.AccessDevice;
import entity.AccessFloor;
import entity.AccessLevel;
import entity.AccessLevelPeriod;
import entity.AccessSchedule;
import entity.AccessScheduleTime;
import entity.Card;
import entity.Dst;
import entity.DstTime;
import entity.Holiday;
import entity.HolidayPeriod;
import entity.ScheduleRange;

import java.util.ArrayList;

/**
 * Room DAO of the access SDK's access data (IntelligentDatabase): access levels with their devices,
 * week schedules, floors, holidays and DST rules, and the card they were loaded for. A site is the
 * card holder's member key; a device is a reader, found by its serial number.
 */
@Dao
public interface AccessDao {

    // Inserts: the server's data replaces the stored row of the same key.

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAccessLevel(AccessLevel accessLevel);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevice(AccessDevice accessDevice);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSchedule(AccessSchedule schedule);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScheduleTime(AccessScheduleTime scheduleTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFloor(AccessFloor floor);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHoliday(Holiday holiday);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertHolidayPeriod(HolidayPeriod holidayPeriod);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDst(Dst dst);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDstTime(DstTime dstTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCard(Card card);

    // Access levels

    @Query("SELECT id FROM access_level WHERE site_id = :siteId")
    String[] getAccessLevelIdsOf(String siteId);

    @Query("SELECT DISTINCT access_level.id FROM access_level INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_level.site_id = :siteId AND access_device.serial = :serial")
    String[] getDeviceAccessLevelIds(String siteId, String serial);

    @Query("SELECT DISTINCT access_level.id FROM access_level INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_level.site_id = :siteId AND access_device.serial = :serial")
    String[] getAccessLevelIds(String siteId, String serial);

    @Query("SELECT start_date, end_date FROM access_level WHERE id = :accessLevelId")
    AccessLevelPeriod getAccessLevelPeriod(String accessLevelId);

    @Query("SELECT component FROM access_level WHERE id = :accessLevelId")
    String getComponentName(String accessLevelId);

    @Query("SELECT last_modified_at FROM access_level WHERE id = :accessLevelId")
    long getLastModifiedAt(String accessLevelId);

    /**
     * 1 when the site has a level without week limitation (week 0), else 0.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM access_level WHERE site_id = :siteId AND limitation = :week)")
    long checkAlwaysAccessible(String siteId, int week);

    /**
     * The ends of the periods of a level on a device (epoch millis, -1 for an open end).
     */
    @Query("SELECT access_level.end_date FROM access_level INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_level.id = :accessLevelId AND access_device.serial = :serial")
    ArrayList<Double> getTimestamps(String accessLevelId, String serial);

    /**
     * Deletes the level with its schedule times, schedules, floors and devices; returns the number of
     * level rows deleted.
     */
    @Transaction
    default long deleteAccessLevel(String accessLevelId) {
        for (long scheduleId : getScheduleTimeIds(accessLevelId)) {
            deleteScheduleTime(scheduleId);
        }
        deleteSchedules(accessLevelId);
        deleteAccessFloors(accessLevelId);
        deleteAccessDevice(accessLevelId);
        return dropAccessLevelRecord(accessLevelId);
    }

    @Query("DELETE FROM access_level WHERE id = :accessLevelId")
    void deleteAccessLevelRow(String accessLevelId);

    @Query("DELETE FROM access_level WHERE id = :accessLevelId")
    long dropAccessLevelRecord(String accessLevelId);

    // Devices

    @Query("SELECT COUNT(*) FROM access_device INNER JOIN access_level ON access_level.id = access_device.access_level_id WHERE access_level.site_id = :siteId")
    long countAccessDevices(String siteId);

    @Query("SELECT time_zone FROM access_device WHERE serial = :serial LIMIT 1")
    String getTimeZone(String serial);

    @Query("DELETE FROM access_device WHERE access_level_id = :accessLevelId")
    void deleteAccessDevice(String accessLevelId);

    // Floors

    @Query("SELECT * FROM access_floors WHERE access_level_id = :accessLevelId")
    AccessFloor getAccessFloor(String accessLevelId);

    @Query("DELETE FROM access_floors WHERE access_level_id = :accessLevelId")
    void deleteAccessFloors(String accessLevelId);

    // Week schedules

    /**
     * The id of the schedule last inserted for the level.
     */
    @Query("SELECT MAX(id) FROM access_schedule WHERE access_level_id = :accessLevelId")
    long getScheduleId(String accessLevelId);

    /**
     * The ids of the level's schedules, whose times deleteScheduleTime removes.
     */
    @Query("SELECT id FROM access_schedule WHERE access_level_id = :accessLevelId")
    long[] getScheduleTimeIds(String accessLevelId);

    @Query("SELECT access_schedule_time.st, access_schedule_time.et FROM access_schedule_time INNER JOIN access_schedule ON access_schedule.id = access_schedule_time.access_schedule_id WHERE access_schedule.day_of_week = :day AND access_schedule.access_level_id = :accessLevelId LIMIT 1")
    ScheduleRange getScheduleRange(String day, String accessLevelId);

    /**
     * 1 when a schedule time of a level of the site on the device holds the day and time ("HH:mm"),
     * else 0.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM access_schedule_time INNER JOIN access_schedule ON access_schedule.id = access_schedule_time.access_schedule_id INNER JOIN access_level ON access_level.id = access_schedule.access_level_id INNER JOIN access_device ON access_device.access_level_id = access_level.id WHERE access_schedule.day_of_week = :day AND access_schedule_time.st <= :time AND access_schedule_time.et >= :time AND access_level.site_id = :siteId AND access_device.serial = :serial)")
    long checkScheduleTime(String day, String time, String siteId, String serial);

    @Query("DELETE FROM access_schedule_time WHERE access_schedule_id = :scheduleId")
    void deleteScheduleTime(long scheduleId);

    @Query("DELETE FROM access_schedule WHERE access_level_id = :accessLevelId")
    void deleteSchedules(String accessLevelId);

    // Holidays

    @Query("SELECT COUNT(*) FROM holiday WHERE id = :id")
    long countHoliday(String id);

    @Query("SELECT id FROM holiday WHERE site_id = :siteId")
    String[] getHolidayIds(String siteId);

    /**
     * 1 when the date ("yyyy-MM-dd") falls in a period of the level's holiday set, else 0.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM holiday_time INNER JOIN access_level ON access_level.holiday_id = holiday_time.holiday_id WHERE access_level.id = :accessLevelId AND holiday_time.start_date <= :date AND holiday_time.end_date >= :date)")
    long isHolidayDate(String accessLevelId, String date);

    @Query("DELETE FROM holiday WHERE site_id = :siteId")
    void deleteHoliday(String siteId);

    @Query("DELETE FROM holiday_time WHERE holiday_id = :holidayId")
    void deleteHolidayTime(String holidayId);

    // DST

    @Query("SELECT id FROM dst WHERE time_zone = :timeZone AND site_id = :siteId LIMIT 1")
    String getDstIdOf(String timeZone, String siteId);

    @Query("SELECT id FROM dst WHERE site_id = :siteId")
    String[] getDstIds(String siteId);

    @Query("SELECT dst_offset FROM dst WHERE time_zone = :timeZone AND site_id = :siteId LIMIT 1")
    long getDstOffsetMinutes(String timeZone, String siteId);

    /**
     * The number of DST rules of the site for the time zone of the device.
     */
    @Query("SELECT COUNT(*) FROM dst WHERE site_id = :siteId AND time_zone = (SELECT time_zone FROM access_device WHERE serial = :serial LIMIT 1)")
    long countDst(String siteId, String serial);

    /**
     * The start (type 1) or end (type 0) rule of a DST.
     */
    @Query("SELECT * FROM dst_time WHERE dst_id = :dstId AND type = :type LIMIT 1")
    DstTime getDstTime(String dstId, int type);

    @Query("DELETE FROM dst WHERE id = :dstId")
    void deleteDst(String dstId);

    @Query("DELETE FROM dst_time WHERE dst_id = :dstId")
    void deleteDstTime(String dstId);

    // Card

    @Query("SELECT last_modified_at FROM card WHERE site_id = :siteId")
    long getCardLastModifiedAt(String siteId);

    @Query("UPDATE card SET last_modified_at = :lastModifiedAt WHERE site_id = :siteId")
    void updateCardLastModifiedAt(String siteId, long lastModifiedAt);

    @Query("DELETE FROM card WHERE site_id = :siteId")
    void deleteCardData(String siteId);
}
