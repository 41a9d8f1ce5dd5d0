/*
 * Checks the access data object against an in-memory Room database. One test fills every table for
 * a single access level, reads back the answers the access checks depend on, and then deletes the
 * level and its rows. The holiday, level and schedules are inserted first because later rows carry
 * their ids. The schedule time also needs the id that getScheduleId returns.
 */
package access.dao

import android.app.Application
import androidx.room.Room
import com.belrevo.android.libsupremaac.db.room.IntelligentDatabase
import entity.AccessDevice
import entity.AccessFloor
import entity.AccessLevel
import entity.AccessSchedule
import entity.AccessScheduleTime
import entity.Card
import entity.Dst
import entity.DstTime
import entity.Holiday
import entity.HolidayPeriod
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The BIOSTAR access data (IntelligentDatabase, AccessDao): what AccessSyncManager stores and asks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessDaoTest {

    @Test
    fun storedLevelAnswersTheAccessChecksAndIsDeletedWithItsRows() {
        // An in-memory database is dropped when closed, so each run starts empty. Main-thread
        // queries are allowed because the test calls the dao directly on its own thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), IntelligentDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.accessDeviceDao

        dao.insertHoliday(Holiday("h-1", "Public holidays", "site-1"))
        dao.insertHolidayPeriod(HolidayPeriod("hp-1", "h-1", "Christmas", "2021-12-24", "2021-12-26"))
        dao.insertAccessLevel(AccessLevel("al-1", "h-1", 1_000L, 1L, 1L, "site-1", "ELEVATOR", 100L, -1L))
        dao.insertDevice(AccessDevice("al-1", "540001", "XP2", "Lobby", "Europe/Berlin", "d-1"))
        dao.insertSchedule(AccessSchedule("al-1", "MONDAY", 1L))
        dao.insertSchedule(AccessSchedule("al-1", "TUESDAY", 1L))
        // Two schedules exist for the level at this point, and the time row is stored under
        // whichever id this query returns. The checks below expect that to be the Tuesday one:
        // Tuesday 17:59 gives 1 and Monday 09:00 gives 0.
        val tuesday = dao.getScheduleId("al-1")
        dao.insertScheduleTime(AccessScheduleTime(tuesday, "08:00", "17:59", 1L))
        dao.insertFloor(AccessFloor("al-1", "d-1", arrayListOf<Number>(3, 4)))
        dao.insertDst(Dst("dst-1", "Europe/Berlin", "site-1", 60L))
        dao.insertDstTime(DstTime("dst-1", 1L, 0L, 3L, 5L, "SUNDAY", "02:00"))
        dao.insertDstTime(DstTime("dst-1", 0L, 0L, 10L, 5L, "SUNDAY", "03:00"))
        dao.insertCard(Card("site-1", "card-9", 5_000L))

        assertArrayEquals(arrayOf("al-1"), dao.getDeviceAccessLevelIds("site-1", "540001"))
        assertArrayEquals(arrayOf("al-1"), dao.getAccessLevelIdsOf("site-1"))
        assertEquals(1L, dao.countAccessDevices("site-1"))
        assertEquals("Europe/Berlin", dao.getTimeZone("540001"))
        assertEquals(100L, dao.getAccessLevelPeriod("al-1").startDate)
        assertEquals(-1L, dao.getAccessLevelPeriod("al-1").endDate)
        assertEquals("ELEVATOR", dao.getComponentName("al-1"))
        assertEquals(0L, dao.checkAlwaysAccessible("site-1", 0))
        // The stored time ends at 17:59, so that minute still counts (1) and 18:00 does not (0).
        // The end is inclusive at minute resolution.
        assertEquals(1L, dao.checkScheduleTime("TUESDAY", "17:59", "site-1", "540001"))
        assertEquals(0L, dao.checkScheduleTime("TUESDAY", "18:00", "site-1", "540001"))
        assertEquals(0L, dao.checkScheduleTime("MONDAY", "09:00", "site-1", "540001"))
        assertEquals("17:59", dao.getScheduleRange("TUESDAY", "al-1").endTime)
        // The holiday period spans three days. A date inside it gives 1, and the day after its end
        // gives 0.
        assertEquals(1L, dao.isHolidayDate("al-1", "2021-12-25"))
        assertEquals(0L, dao.isHolidayDate("al-1", "2021-12-27"))
        assertEquals(1L, dao.countHoliday("h-1"))
        // The floors were stored as Ints and come back as Longs.
        assertEquals(listOf(3L, 4L), dao.getAccessFloor("al-1").floors)
        assertEquals(listOf(-1.0), dao.getTimestamps("al-1", "540001"))
        assertEquals("dst-1", dao.getDstIdOf("Europe/Berlin", "site-1"))
        assertEquals(60L, dao.getDstOffsetMinutes("Europe/Berlin", "site-1"))
        assertEquals(1L, dao.countDst("site-1", "540001"))
        // The argument 0 picks the second stored DstTime row, the one with month 10, not the first
        // row.
        assertEquals(10L, dao.getDstTime("dst-1", 0).month)
        assertEquals(5_000L, dao.getCardLastModifiedAt("site-1"))
        // The card timestamp is updated in place, so the site keeps one value.
        dao.updateCardLastModifiedAt("site-1", 6_000L)
        assertEquals(6_000L, dao.getCardLastModifiedAt("site-1"))

        // Deleting the level reports one removed row. It also removes the level's device, floor
        // and schedule time rows, as the next three checks show.
        assertEquals(1L, dao.deleteAccessLevel("al-1"))
        assertEquals(0L, dao.countAccessDevices("site-1"))
        assertNull(dao.getAccessFloor("al-1"))
        assertEquals(0, dao.getScheduleTimeIds("al-1").size)
        // Holiday, DST and card rows are not removed with the level, so each has its own delete.
        // Periods go before their holiday, and DST times before their DST.
        dao.deleteHolidayTime("h-1")
        dao.deleteHoliday("site-1")
        dao.deleteDstTime("dst-1")
        dao.deleteDst("dst-1")
        dao.deleteCardData("site-1")
        assertEquals(0L, dao.countHoliday("h-1"))
        assertNull(dao.getDstIdOf("Europe/Berlin", "site-1"))
        // With no card row left, the timestamp reads 0 rather than null.
        assertEquals(0L, dao.getCardLastModifiedAt("site-1"))
        db.close()
    }
}
