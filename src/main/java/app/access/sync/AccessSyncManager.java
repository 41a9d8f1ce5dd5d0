/*
 * Keeps a local store of access-control data in step with server payloads, and answers whether a
 * device's access levels grant access at a given instant. Write paths take nested maps (levels
 * with holidays, weekly schedules, devices, time zones with DST rules, and floors), turn them into
 * entity rows and insert them through the DAO. Remove paths delete child rows before their
 * parents. Read paths resolve the device's time zone and shift the instant by any DST offset. They
 * then format it as local date, time and day, and test the level's period, the always-accessible
 * flag, holidays and the weekly schedule. Most DAO calls run on a new single-thread executor while
 * the caller blocks on the future; only the per-device and per-holiday-period inserts run on
 * detached threads, and init must be called before anything else so the shared context and
 * database are set.
 */
package app.access.sync;

import android.content.Context;

import app.logging2.EventLogger;
import mitavik.crypto.FileLogger;
import mitavik.crypto.MiscUtils;
import mitavik.crypto.ServerTime;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.belrevo.android.libsupremaac.db.room.IntelligentDatabase;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AccessSyncManager{
	/**
	 * Log tag for the FileLogger calls; most logging in this class is skipped while context is
	 * still null.
	 */
	public String tag = AccessSyncManager.class.getSimpleName();
	/**
	 * Shared handle that every DAO call goes through. It stays null until getInstance runs, and
	 * the methods that check it return false, null or -1 while it is null.
	 */
	public static IntelligentDatabase database;
	/**
	 * Set by init. Besides feeding getInstance's database lookup, a null context suppresses most
	 * FileLogger calls.
	 */
	public static Context context;
	public static AccessSyncManager instance;
	public AccessSyncManager() {
		super();
	}
	/**
	 * Stores the context before delegating, so that getInstance opens the database with it; call
	 * this before any other method.
	 */
	public static synchronized AccessSyncManager init(Context ctx) {
		context = ctx;
		return getInstance();
	}
	public static IntelligentDatabase getDatabase() {
		return database;
	}
	/**
	 * Creates the single instance lazily, but re-fetches the database from the current context on
	 * each call, not only the first. Being synchronized keeps two first callers from creating two
	 * instances.
	 */
	public static synchronized AccessSyncManager getInstance() {
		if (instance == null) {
			instance = new AccessSyncManager();
		}
		database = IntelligentDatabase.getDatabase(context);
		return instance;
	}

	/**
	 * Carries a loop index into an anonymous subclass. The loop counter in setDevices and
	 * setHolidays changes each turn and so cannot be captured by the inner class; each thread
	 * reads its own element through getIndex instead.
	 */
	public class IndexedRunnable implements Runnable {
		public int index = -1;

		public IndexedRunnable(int index) {
			this.index = index;
		}
		public int getIndex() {
			return this.index;
		}
		public void run() {}
	}

	/**
	 * Inserts each device of an access level on its own new thread and returns without waiting, so
	 * the device rows may not exist yet when setAccessLevel moves on to time zones and floors. An
	 * empty list is logged and nothing is inserted.
	 */
	public final void setDevices(final ArrayList<HashMap<String, Object>> devices, final String accessLevelId) {

		if (context != null) FileLogger.logSilently(tag,"setDevices");

		int length = devices.size();
		if (0 >= length) {
			if (context != null) FileLogger.logError(tag,"invalid devices count");
			return;
		}

		for(int i=0; i<length; i++) {
			new Thread(new IndexedRunnable(i){
				@Override
				public void run() {
					int index = getIndex();
					setDevice(devices.get(index), accessLevelId);
				}
			}).start();
		}
	}

	/**
	 * Stores one holiday set and its periods. The holidays list is read before the id checks, so
	 * that key must be present. When countHoliday reports exactly one row for this id,
	 * removeHolidays is called with siteId before the holiday row is inserted again; a count of 0,
	 * of 2 or more, or a failed lookup skips that removal. The periods are then inserted on
	 * detached threads, one per period, and this method returns before they finish.
	 */
	public final void setHolidays(HashMap<String, Object> holidays){
		if (context != null) FileLogger.logSilently(tag,"setHolidays");

		String id 				= (String) 					holidays.get("id");
		String siteId			= (String) 					holidays.get("siteId");
		String name 			= (String) 					holidays.get("name");
		ArrayList<HashMap<String, Object>> hol = (ArrayList<HashMap<String, Object>>)	holidays.get("holidays");
		int length = hol.size();
		if (id == null
				|| siteId == null
				|| name == null) {
			if (context != null) FileLogger.logError(tag,"invalid holiday data");
			return;
		}
		// checking holiday is present
		Callable<Long> asCallable = new Callable<Long>(){
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().countHoliday(id);
			}
		};
		// Blocks on the count; a failed lookup leaves res at 0 and so skips the removal below.
		Future<Long> future = Executors.newSingleThreadExecutor().submit(asCallable);
		long res = 0;
		try {
			res = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (res == 1) {
			removeHolidays(siteId);
		}

		// insert holidays
		final Holiday holiday = new Holiday(id, name, siteId);
		// runDbTask blocks, so the parent holiday row is written before any period thread starts.
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().insertHoliday(holiday);
				return null;
			}
		});

		if (length >= 0) {
			for(int i=0; i<length; i++) {
				new Thread(new IndexedRunnable(i){
					@Override
					public void run() {
						int index = getIndex();
						getInstance().setHoliday(hol.get(index), id);
					}
				}).start();
			}
		}
	}
	/**
	 * Stores one holiday period under parentId. A missing id, name or startDate skips the insert,
	 * while a missing endDate falls back to startDate, giving a single-day period.
	 */
	public final void setHoliday(HashMap<String, Object> holiday, String parentId) {
		if (context != null) FileLogger.logSilently(tag,"setHoliday");

		String id 				= (String) holiday.get("id");
		String name 				= (String) holiday.get("name");
		String startDate			= (String) holiday.get("startDate");
		String endDate			= (String) holiday.get("endDate");
		if (id == null
				|| name == null
				|| startDate == null) {
			if (context != null) FileLogger.logError(tag,"invalid holiday data");
			return;
		}
		if (null == endDate) {
			endDate = startDate;
		}
		final HolidayPeriod holidayPeriod = new HolidayPeriod(id, parentId, name, startDate, endDate);
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().insertHolidayPeriod(holidayPeriod);
				return null;
			}
		});
	}

	/**
	 * Deletes the floor rows of one level. It returns false only when the database is unset, and
	 * true even if the delete itself failed, because runDbTask catches that failure.
	 */
	public boolean removeAccessFloors(final String accessLevelId) {

		if (context != null) FileLogger.logSilently(tag,"daoRemoveAccessFloors: " + accessLevelId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveAccessFloors: db not init");
			return false;
		}

		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteAccessFloors(accessLevelId);
				return null;
			}
		});
		return true;
	}

	/**
	 * Builds a diagnostic map. Key access_device_count holds the site's device count as a string,
	 * and each level id of the device maps to its local time, period bounds, today's schedule
	 * range, component name and schedule-check result. Levels are skipped when the device has no
	 * time zone. An exception stops the loop and returns what was gathered so far, so the returned
	 * map is never null.
	 */
	public HashMap getAccessStatus(String siteId, String deviceId, long timestamp) {
		HashMap map = new HashMap();
		try {
			map.put("access_device_count", ""+countAccessDevices(siteId));

			String[] accessLevelIds = findAccessLevelIds(siteId, deviceId);
			for (final String accessLevelId: accessLevelIds) {

				// get data
				String timezone = getTimeZone(deviceId);
				if (null == timezone || timezone.isEmpty()) {
					continue;
				}
				ServerTime.getInstance();
				String tzOffset = ServerTime.toGmtOffset(timezone);
				long dstTime = getAdjustedTime(timezone, siteId, timestamp);
				String localTime = ServerTime.getInstance().formatTime(tzOffset, dstTime);
				// formatTime's output is expected to hold date, time and day separated by spaces;
				// the time and the uppercased day feed the schedule lookups.
				String[] split = localTime.split(" ");
				final String time = split[1];
				final String day = split[2].toUpperCase();

				HashMap statusMap = new HashMap(){
					{
						put("local_time_format", localTime);
					}
				};
				AccessLevelPeriod period = getAccessLevelPeriod(accessLevelId);
				if (null != period) {
					statusMap.put("period_start_date", ""+period.startDate);
					statusMap.put("period_end_date", ""+period.endDate);
				}
				ScheduleRange scheduleRange = getScheduleTime(day, accessLevelId);
				if (null != scheduleRange) {
					statusMap.put("schedule_time_start_date", scheduleRange.startTime);
					statusMap.put("schedule_time_end_date", scheduleRange.endTime);
				}
				String componet = getComponent(accessLevelId);
				statusMap.put("component", componet);

				// The result is 1 or 816 from checkScheduleTime. That check is keyed by site and
				// device rather than by this loop's level, and it skips the period, holiday and
				// always-accessible checks that checkAccessLevel applies.
				long result = checkScheduleTime(day, time, siteId, deviceId);
				statusMap.put("result", ""+result);

				map.put(accessLevelId, statusMap);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Replaces the DST rules for each time-zone entry of a site. Existing rows for the zone name
	 * are found and deleted first, times before the dst row. Only after that is an entry without a
	 * name or dst map skipped, so an entry that has a name but no dst map still clears that zone's
	 * old rules.
	 */
	public void setDsts(ArrayList<HashMap<String, Object>> timeZone, final String siteId) {
		for(HashMap<String, Object> infos: timeZone) {
			final String name	= (String) infos.get("timeZone");
			HashMap<String, Object> dstInfo = (HashMap<String, Object>)  infos.get("dst");

			Callable<String> getDstId = new Callable<String>() {
				@Override
				public String call() throws Exception {
					return getDatabase().getAccessDeviceDao().getDstIdOf(name, siteId);
				}
			};
			Future<String> future = Executors.newSingleThreadExecutor().submit(getDstId);
			// dstId stays empty when the lookup fails, which the length check below treats as
			// nothing to remove.
			String dstId = "";
			try {
				dstId = future.get();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			try {
			    if (null != dstId && dstId.length() > 0) {
	                removeDstTime(dstId);
	                removeDst(dstId);
	            }
            } catch (Exception e) {
			    e.printStackTrace();
            }

			if (null == name || null == dstInfo) {
				continue;
			}
			setDst(dstInfo, name, siteId);
		}
	}

	/**
	 * Inserts one weekly schedule row, then reads its id back by accessLevelId so the time rows
	 * can reference it. The insert must finish before that lookup, which runDbTask's blocking get
	 * ensures. If the lookup fails, asId stays 0 and the times are stored under 0. A missing or
	 * non-numeric limitation becomes -1 through toLongValue and is not rejected here.
	 */
	public final void setSchedule(HashMap<String, Object> schedule, String accessLevelId) {

		if (context != null) FileLogger.logSilently(tag,"setSchedule");
		final String dayOfWeek	= (String) 				schedule.get("dayOfWeek");
		final long limitation= toLongValue(schedule.get("limitation"));
		final ArrayList<HashMap<String, Object>> times = (ArrayList<HashMap<String, Object>>) schedule.get("times");
		if (null == dayOfWeek
			|| null == times) {
			if (context != null) FileLogger.logError(tag,"invalid schedule data");
			return;
		}

		// insert schedule
		final AccessSchedule aSchedule = new AccessSchedule(accessLevelId, dayOfWeek, limitation);
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().insertSchedule(aSchedule);
				return null;
			}
		});

		// get asId
		Callable<Long> asCallable = new Callable<Long>(){
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().getScheduleId(accessLevelId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(asCallable);
		long asId = 0;
		try {
			asId = future.get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (context != null) FileLogger.logSilently(tag,"get asId : " + asId);
		// set scheduleTimes
		setScheduleTimes(times, asId);
	}

	/**
	 * Deletes the level's own row. removeAccessLevel calls it last, after the child rows; it
	 * follows the same boolean contract as removeAccessFloors.
	 */
	public boolean removeAccessLevelRow(final String accessLevelId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveAccessLevel : " + accessLevelId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveAccessLevel : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteAccessLevelRow(accessLevelId);
				return null;
			}
		});
		return true;
	}

	/**
	 * Returns the level ids that the DAO's getDeviceAccessLevelIds links to site and device, or an
	 * empty array when the query throws. A null from the DAO itself is passed through, which is
	 * why checkAccessible tests for null as well.
	 */
	public final String[] findAccessLevelIds(final String siteId, final String deviceId) {
		String[] results = new String[0];
		Callable<String[]> callable = new Callable<String[]>() {
			@Override
			public String[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getDeviceAccessLevelIds(siteId, deviceId);
			}
		};
		Future<String[]> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			results = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Shifts an instant into DST when isInDstPeriod says so. The offset minutes from getDstOffset
	 * are turned into milliseconds, so an offset of 60 adds 60*60*1000 = 3,600,000 ms. Outside DST
	 * the timestamp comes back unchanged, and the minutes applied (0 or the offset) are recorded
	 * on EventLogger as deviceDst.
	 */
	public final long getAdjustedTime(final String timezone, final String siteId, long timestamp) {
		long ret = 0;
		if (isInDstPeriod(timezone, siteId, timestamp)) {
			ret = getDstOffset(timezone, siteId, timestamp);
		}
		EventLogger.getInstance().putParam("deviceDst", ret);
		return timestamp + ret*60*1000;
	}

	/**
	 * Returns the level's schedule range for an uppercase day name, or null when the query throws.
	 */
	public final ScheduleRange getScheduleTime(final String day, final String accessLevelId) {
		Callable<ScheduleRange> asCallable = new Callable<ScheduleRange>(){
			@Override
			public ScheduleRange call() throws Exception {
				return getDatabase().getAccessDeviceDao().getScheduleRange(day, accessLevelId);
			}
		};
		Future<ScheduleRange> future = Executors.newSingleThreadExecutor().submit(asCallable);
		try {
			return future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inserts the weekly schedules in list order on the calling thread, unlike devices. An empty
	 * list throws, and setAccessLevel catches and prints that.
	 */
	public final void setSchedules(ArrayList<HashMap<String, Object>> schedules, String accessLevelId) throws Exception {

		if (context != null) FileLogger.logSilently(tag,"setSchedules");

		int length = schedules.size();

		if (0 >= length) {
			throw new Exception("setSchedules, Wrong data length");
		}
		for(int i=0; i<length; i++) {
			getInstance().setSchedule(schedules.get(i), accessLevelId);
		}
	}

	/**
	 * Deletes a level's schedule rows. removeAccessLevel calls it after deleting the schedule-time
	 * rows tied to those schedules.
	 */
	public boolean removeAccessSchedules(final String accessLevelId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveAccessSchedules : " + accessLevelId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveAccessSchedules : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteSchedules(accessLevelId);
				return null;
			}
		});
		return true;
	}

	/**
	 * Decides access for a device across all its levels. No level ids gives 814. A level returning
	 * 2, the always-accessible case in checkAccessLevel, ends the search at once with 1. Otherwise
	 * each level's code is collected and mergeResults picks one: codes [816, 1] give 1, [1, 815]
	 * give 815, and [819, 816] give 819, the first entry.
	 */
	public int checkAccessible(final String siteId, final String deviceId, final long timestamp) {
		if (context != null) FileLogger.logSilently(tag,"Check Accesible : " + deviceId);

		final String[] accessLevelIds = findAccessLevelIds(siteId, deviceId);
		if (null == accessLevelIds ||
				accessLevelIds.length == 0) {
			if (context != null) FileLogger.logError(tag,"invalid DB data AccessLevelId");
			return 814;
		}

		ArrayList<Integer> powerModes = new ArrayList<Integer>();

		FileLogger.logSilently("MB-643","AccessLevel Id count : " + accessLevelIds.length);

		for(int i=0; i<accessLevelIds.length; i++) {
			String accessLevelId = accessLevelIds[i];
			int ret = checkAccessLevel(accessLevelId, siteId, deviceId, timestamp);
			if (ret == 2) {
				return 1; // Always Connectable
			}
			powerModes.add(ret);
		}
		return mergeResults(powerModes);
	}

	/**
	 * Deletes the card rows for the given id; same boolean contract as removeAccessFloors.
	 */
	public boolean removeCardData(final String deviceId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveCardData : " + deviceId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveCardData : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteCardData(deviceId);
				return null;
			}
		});
		return true;
	}

	/**
	 * Uses the DAO's getAccessLevelIds, a different query from the getDeviceAccessLevelIds behind
	 * findAccessLevelIds. Returns null when the database is unset and an empty array when the
	 * query throws.
	 */
	public final String[] queryAccessLevelIds(final String siteId, final String deviceId) {
		if (null == database) {
			if (context != null) FileLogger.logError(tag,"getAccessLevelIds : db not init");
			return null;
		}
		String results[] = new String[0];
		Callable<String[]> getALId = new Callable<String[]>() {
			@Override
			public String[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getAccessLevelIds(siteId, deviceId);
			}
		};
		Future<String[]> future = Executors.newSingleThreadExecutor().submit(getALId);
		try {
			results = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Deletes the dst row itself; callers remove its DstTime rows first with removeDstTime.
	 */
	public boolean removeDst(final String dstId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveDst: " + dstId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveDst : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteDst(dstId);
				return null;
			}
		});
		return true;
	}

	/**
	 * True only when countDst is exactly 1. Zero matches, two or more, or a failed query all give
	 * false.
	 */
	public boolean hasDst(final String siteId, final String deviceId) {
		Callable<Long> callable = new Callable<Long>(){
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().countDst(siteId, deviceId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(callable);
		long ret = 0;
		try {
			ret = future.get();
		} catch (Exception e) {
			FileLogger.logError(tag, e.toString());
		}
		return ret == 1 ? true : false;
	}

	/**
	 * Tests whether an instant falls in the half-open DST window [start, end) of the zone's rule.
	 * When either stored year is 0 the rule recurs yearly and takes its years from the instant's
	 * local year; otherwise the stored years are used. With no dst id, or a missing start or end
	 * row, it returns false, so getAdjustedTime then adds nothing.
	 */
	public boolean isInDstPeriod(final String timezone, final String siteId, long timestamp) {
		String dstId = getDstId(timezone, siteId);
		if (null == dstId) {
			FileLogger.logError(tag,"dstId NULL");
			return false;
		}
		// Flag 1 selects the start row and 0 the end row, the same flags setDst writes.
		DstTime dstStart = getDstTime(dstId, 1);
		DstTime dstEnd	 = getDstTime(dstId, 0);
		if (null == dstStart || null == dstEnd) {
			FileLogger.logError(tag,"dst start/end time is NULL");
			return false;
		}

		long offset = getDstOffset(timezone, siteId, timestamp);
		String tzOffset = ServerTime.toGmtOffset(timezone);
		int year	= (int) ServerTime.getYear(timestamp, tzOffset);
		int month	= (int) ServerTime.getMonth(timestamp, tzOffset);
		int dstStartYear	= (int) dstStart.getYear();
		int dstEndYear		= (int) dstEnd.getYear();
		int dstStartMonth	= (int) dstStart.getMonth();
		int dstEndMonth		= (int) dstEnd.getMonth();
		int dstStartWeek	= (int) dstStart.getWeek();
		int dstEndWeek		= (int) dstEnd.getWeek();
		String dstStartDayOfWeek	= dstStart.getDayOfWeek();
		String dstEndDayOfWeek		= dstEnd.getDayOfWeek();
		String dstStartTime	= dstStart.getTime();
		String dstEndTime	= dstEnd.getTime();
		int dstYearStart = 0;
		int dstYearEnd = 0;

		// Resolves years for a yearly rule. When the start month is after the end month the window
		// spans New Year. With start month 10 and end month 4, an instant in month 11 of year Y
		// moves year to Y+1, giving a window from month 10 of Y to month 4 of Y+1. An instant in
		// month 2 of Y gives month 10 of Y-1 to month 4 of Y. Otherwise both ends fall in the
		// instant's own year.
		if (dstStartYear == 0 || dstEndYear == 0) {
			if (dstStartMonth > dstEndMonth) {
				if (dstEndMonth < month) {		// passed dstEndMonth
					year = year + 1;
				}
				dstYearStart = year - 1;
				dstYearEnd = year;
			} else {
				dstYearStart = year;
				dstYearEnd = year;
			}
		} else {
			dstYearStart = dstStartYear;
			dstYearEnd = dstEndYear;
		}

		int weekStart = ServerTime.getInstance().getDayNumber(dstStartDayOfWeek);
		int weekEnd = ServerTime.getInstance().getDayNumber(dstEndDayOfWeek);
		long startTime = ServerTime.getDateMillis(dstYearStart,
				dstStartMonth,
				dstStartWeek,
				weekStart,
				dstStartTime,
				tzOffset);

		long endTime = ServerTime.getDateMillis(dstYearEnd,
				dstEndMonth,
				dstEndWeek,
				weekEnd,
				dstEndTime,
				tzOffset);

		// Moves the end boundary back by the DST offset. With 60 minutes, the window closes
		// 3,600,000 ms before the stored end time converted with tzOffset.
		endTime -= offset * 60 * 1000;

		FileLogger.logSilently(tag,"isInDstDate?:" + startTime + "<" + timestamp + "<" + endTime);
		if (startTime <= timestamp && timestamp < endTime)  {
			return true;
		}
		return false;
	}

	/**
	 * Stores one card row linking deviceId and cardId with lastModifiedAt; null ids or an unset
	 * database skip the insert. DAO exceptions are caught and printed inside runDbTask, so the
	 * catch here only sees what escapes it.
	 */
	public void setCardData(final String deviceId, final String cardId, final long lastModifiedAt) {
		if (context != null) FileLogger.logSilently(tag,"setCardData : "
				+ deviceId
				+ ", cardId : " + cardId
				+ ", lastModifiedAt : " + lastModifiedAt);

		if (null == deviceId
				|| null == cardId
				|| null == database) {
			if (context != null) FileLogger.logError(tag,"card data is invalidation");
			return;
		}

		final Card card =
				new Card(deviceId, cardId, lastModifiedAt);

		try {
			runDbTask(new Callable<Void>(){
				@Override
				public Void call() throws Exception {
					getDatabase().getAccessDeviceDao().insertCard(card);
					return null;
				}
			});
		} catch (Exception e) {
			if (context != null) FileLogger.logError(tag,"card data is invalidation : " + e.toString());
		}
	}

	/**
	 * Deletes the start and end DstTime rows of a dst id; run this before removeDst.
	 */
	public boolean removeDstTime(final String dstId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveDstTime: " + dstId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveDstTime: db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteDstTime(dstId);
				return null;
			}
		});
		return true;
	}

	/**
	 * today is the local date string taken from formatTime in checkAccessLevel. The level counts
	 * as on holiday only when the DAO returns exactly 1; a failed query counts as not a holiday.
	 */
	public final boolean isHoliday(final String accessLevelId, final String today) {
		Callable<Long> asCallable = new Callable<Long>(){
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().isHolidayDate(accessLevelId, today);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(asCallable);
		long res = 0;
		try {
			res = future.get();
			FileLogger.logSilently(tag,"isHoliday alId: " + accessLevelId + ", date : " + today + ", res : " + res);
		} catch (Exception e) {
			FileLogger.logError(tag,"Exception isHoliday : " + e.toString());
		}
		return res == 1 ? true : false;
	}

	/**
	 * Deletes the holiday row for the given id; removeHolidays calls it after the period rows.
	 */
	public boolean removeHoliday(final String holidayId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveHoliday : " + holidayId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveHoliday : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteHoliday(holidayId);
				return null;
			}
		});
		return true;
	}

	/**
	 * Deletes the period rows of one holiday id.
	 */
	public boolean removeHolidayTime(final String holidayId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveHolidayTime : " + holidayId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveHolidayTime : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteHolidayTime(holidayId);
				return null;
			}
		});
		return true;
	}

	/**
	 * to fix peplace endTime
	 * ex) 08:00 => 07:59 ,00:00 => 23:59, 08:01 => 08:00
	 */
	public String decrementEndTime(String endTime) {
		// endTime must be non-null and contain a colon. The split and field reads sit outside the
		// try, so a null or colon-less value throws to the caller instead of being returned.
		// Non-numeric fields are caught and the input comes back unchanged. Results are
		// zero-padded, so "9:05" becomes "09:04".
		String[] split = endTime.split(":");
		String hour 	= split[0];
		String minute	= split[1];

		int hourInt = 0, minInt = 0;
		try {
			hourInt = Integer.parseInt(hour);
			minInt	= Integer.parseInt(minute);
			if (minInt == 0) {
				if (hourInt == 0) {
					hourInt = 23;
				} else {
					hourInt = hourInt - 1;
				}
				minInt = 59;
			} else {
				minInt = minInt - 1;
			}
			hour = String.format("%02d", hourInt);
			minute	= String.format("%02d", minInt);
		} catch (Exception e) {
			if (context != null) FileLogger.logError(tag,"endTime Replase Failed : " + e.toString());
			return endTime;
		}
		endTime = hour + ":" + minute;
		return endTime;
	}

	/**
	 * Counts the site's devices. It returns 0 without querying when the database is unset, and 0
	 * when the query fails.
	 */
	public long countAccessDevices(final String siteId) {
		Callable<Long> func = new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().countAccessDevices(siteId);
			}
		};
		long count = 0;
		if (null != getDatabase()) {
			Future<Long> futureCount = Executors.newSingleThreadExecutor().submit(func);
			try {
				count = futureCount.get();
			} catch (ExecutionException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	/**
	 * Evaluates one level at an instant and returns the code of the first check that decides. No
	 * device time zone gives 814, an instant outside the level's period gives 819, and the site's
	 * always-accessible flag gives 2. An empty local date gives 814, a holiday on the local date
	 * gives 815, and otherwise the weekly schedule gives 1 or 816. Because the period check comes
	 * first, a level without a stored period returns 819 even on an always-accessible site.
	 */
	public final int checkAccessLevel(String accessLevelId, String siteId, String deviceId, long timestamp) {
		String timezone = getTimeZone(deviceId);
		if (null == timezone || timezone.isEmpty()) {
			return 814;
		}
		EventLogger.getInstance().putParam("deviceTimezone", timezone);

		FileLogger.logSilently("MB-643","check aclvId " + accessLevelId);

		ServerTime.getInstance();
		String tzOffset = ServerTime.toGmtOffset(timezone);
		if (context != null) FileLogger.logSilently(tag,"TIMEZONE name to GMT string : " + tzOffset);

		if (!isWithinPeriod(accessLevelId, timestamp)) {
			return 819;
		}

		if (isAlwaysAccessible(siteId)) {
			if (context != null) {
				FileLogger.logSilently(tag,"Always Accessible");
				FileLogger.logSilently("MB-643","return Always Accessible");
			}
			return 2;
		}

		// Local date, time and day come from the DST-adjusted instant, so the holiday and schedule
		// checks see wall-clock values. For example, an instant that formats as 01:30 with
		// tzOffset, inside a 60-minute DST window, is checked as 02:30.
		long dstTime = getAdjustedTime(timezone, siteId, timestamp);
		String localTime = ServerTime.getInstance().formatTime(tzOffset, dstTime);
		String[] split = localTime.split(" ");
		String date = split[0];
		String time = split[1];
		String day  = split[2].toUpperCase();

		if (date.length() == 0) {
			if (context != null) FileLogger.logError(tag,"invalid get Data");
			return 814; // invalid
		}

		if (isHoliday(accessLevelId, date)) {
			if (context != null) FileLogger.logError(tag,"Today is Holiday");
			return 815;
		}

		long result = checkScheduleTime(day, time, siteId, deviceId);
		if (context != null) FileLogger.logSilently("MB-643", day + "," + time + "," + siteId + "," + deviceId + ", res " + result);
		return (int) result;
	}

	/**
	 * Returns the level's component name, or an empty string when the query throws; a null from
	 * the DAO is returned as it is.
	 */
	public final String getComponent(final String accessId) {
		Callable<String> getComponent = new Callable<String>() {
			@Override
			public String call() throws Exception {
				return getDatabase().getAccessDeviceDao().getComponentName(accessId);
			}
		};
		String device = "";
		Future<String> component = Executors.newSingleThreadExecutor().submit(getComponent);
		try {
			device = component.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device;
	}

	/**
	 * Chooses one code from the per-level results by a fixed priority: any 815 wins, then any 1,
	 * else the first element. A null or empty list gives 817. For example, [816, 819] returns 816
	 * because it holds neither 815 nor 1.
	 */
	public int mergeResults(ArrayList<Integer> powerModes) {
		if (null == powerModes ||
				powerModes.size() == 0) {
			return 817;
		}

		FileLogger.logSilently("MB-643","results : " + powerModes.toString());
		String ret = "";
		if (powerModes.contains(815)) {
			ret = "return Holiday";
			FileLogger.logSilently("MB-643",ret);
			return 815;
		} else if (powerModes.contains(1)) {
			ret = "return Connectable";
			FileLogger.logSilently("MB-643", ret);
			return 1;
		} else {
			ret = "return " + String.valueOf(powerModes.get(0));
			FileLogger.logSilently("MB-643", ret);
			return powerModes.get(0);
		}
	}

	/**
	 * Returns the level ids stored for a device via getAccessLevelIdsOf. Null when the database is
	 * unset, and an empty array when the query throws.
	 */
	public String[] loadAccessLevelIds(final String deviceId) {
		if (null == database) {
			if (context != null) FileLogger.logError(tag,"getAccessLevelIds : db not init");
			return null;
		}
		String results[] = new String[0];

		Callable<String[]> callable = new Callable<String[]>() {
			@Override
			public String[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getAccessLevelIdsOf(deviceId);
			}
		};
		Future<String[]> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			results = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Parses value's string form as a long, returning -1 when value is null or not an integer
	 * string. "7" or an Integer 7 gives 7, but a Double 7.0 prints as "7.0" and gives -1. Callers
	 * treat -1 as missing, so a real -1 cannot be told apart from it.
	 */
	public final long toLongValue(Object value) {
		long longValue =  -1;
		try {
			longValue = Long.parseLong(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return longValue;
	}

	/**
	 * Returns the result of the DAO's deleteAccessLevel, or -1 when the database is unset or the
	 * call throws.
	 */
	public long deleteAccessLevel(final String accessLevelId) {
		if (null == database) {
			if (context != null) FileLogger.logError(tag,"removeAccessLevel : db not init");
			return -1;
		}

		long ret = -1;
		Callable<Long> callable = new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().deleteAccessLevel(accessLevelId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			ret = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Works like toLongValue but with a caller-chosen fallback. setAccessLevel passes -1 for
	 * startDate and endDate, and isWithinPeriod treats a negative endDate as open-ended.
	 */
	public final long toLongOr(Object obj, long defaultValue) {
		long ret = defaultValue;
		try {
			ret = Long.parseLong(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the level's stored period, or null when the database is unset or the query throws;
	 * isWithinPeriod turns null into false.
	 */
	public final AccessLevelPeriod getAccessLevelPeriod(final String accessLevelId) {
		if (null == database) {
			if (context != null) FileLogger.logError(tag,"getAccessLevelPeriod : db not init");
			return null;
		}

		Callable<AccessLevelPeriod> callable = new Callable<AccessLevelPeriod>() {
			@Override
			public AccessLevelPeriod call() throws Exception {
				return getDatabase().getAccessDeviceDao().getAccessLevelPeriod(accessLevelId);
			}
		};
		Future<AccessLevelPeriod> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			return future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the zone's dst offset in minutes for the site, or 0 when the database is unset or
	 * the query fails. It ignores the instant; isInDstPeriod decides whether the offset applies.
	 */
	public long getDstOffset(final String timezone, final String siteId, long timestamp) {
		if (context != null) FileLogger.logSilently(tag,"daoGetDstOffset: " + siteId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoGetDstOffset : db not init");
			return 0;
		}

		Callable<Long> asCallable = new Callable<Long>(){
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().getDstOffsetMinutes(timezone, siteId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(asCallable);
		long offset = 0;
		try {
			offset = future.get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return offset;
	}

	/**
	 * Same contract as deleteAccessLevel, but goes through the DAO's dropAccessLevelRecord.
	 */
	public long dropAccessLevel(final String accessLevelId) {
		if (null == database) {
			if (context != null) FileLogger.logError(tag,"removeAccessLevel : db not init");
			return -1;
		}

		long ret = -1;
		Callable<Long> callable = new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().dropAccessLevelRecord(accessLevelId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			ret = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Maps the DAO check to a result code: exactly 1 gives 1 and any other value gives 816. A
	 * failed query leaves res at 0, so it also returns 816.
	 */
	public final long checkScheduleTime(final String day, final String time, final String siteId, final String deviceId) {
		Callable<Long> asCallable = new Callable<Long>(){
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().checkScheduleTime(day, time, siteId, deviceId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(asCallable);
		long res = 0;
		try {
			res = future.get();
		} catch (Exception e) {
			FileLogger.logError(tag,e.toString());
		}

		long erroCode = 1;
		if (res == 1) {
			FileLogger.logSilently(tag,"Accessible Time and DayOfWeek");
		} else {
			FileLogger.logSilently(tag,"Not Accessible Time and DayOfWeek");
			erroCode = 816;
		}
		return erroCode;
	}

	/**
	 * Runs the same getAccessLevelIdsOf query as loadAccessLevelIds, with its own log text and the
	 * same null-or-empty fallbacks.
	 */
	public String[] loadCustomAccessLevelIds(final String deviceId) {
		if (null == database) {
			if (context != null) FileLogger.logError(tag,"getCustomAccessLevelIds : db not init");
			return null;
		}
		String results[] = new String[0];

		Callable<String[]> callable = new Callable<String[]>() {
			@Override
			public String[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getAccessLevelIdsOf(deviceId);
			}
		};
		Future<String[]> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			results = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Returns the device's time-zone name. A failed query gives an empty string, which
	 * checkAccessLevel and getAccessStatus treat the same as null.
	 */
	public final String getTimeZone(final String deviceId) {
		Callable<String> findTimezone = new Callable<String>() {
			@Override
			public String call() throws Exception {
				return getDatabase().getAccessDeviceDao().getTimeZone(deviceId);
			}
		};
		String timezone = "";
		Future<String> future = Executors.newSingleThreadExecutor().submit(findTimezone);
		try {
			timezone = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timezone;
	}

	/**
	 * Queries the DAO with a fixed week value of 0; true only when the result is exactly 1.
	 */
	public final boolean isAlwaysAccessible(final String siteId) {
		Callable<Long> asCallable = new Callable<Long>(){
			@Override
			public Long call() throws Exception {
				int week = 0;
				return getDatabase().getAccessDeviceDao().checkAlwaysAccessible(siteId, week);
			}
		};

		Future<Long> future = Executors.newSingleThreadExecutor().submit(asCallable);
		long res = 0;
		try {
			res = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res == 1 ? true : false;
	}

	/**
	 * Returns the DstTime row for dstId: the start row when startEnd is 1 and the end row when it
	 * is 0. Null when the database is unset or the query fails.
	 */
	public DstTime getDstTime(final String dstId, final int startEnd) {
		if (context != null) FileLogger.logSilently(tag,"daoGetDstOffset: " + dstId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoGetDstOffset : db not init");
			return null;
		}

		Callable<DstTime> asCallable = new Callable<DstTime>() {
			@Override
			public DstTime call() throws Exception {
				return getDatabase().getAccessDeviceDao().getDstTime(dstId, startEnd);
			}
		};
		Future<DstTime> future = Executors.newSingleThreadExecutor().submit(asCallable);
		try {
			return future.get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes one level and its children, children first: the schedule-time rows for each id from
	 * getScheduleTimeIds, then schedules, floors, devices and the level row. If the id lookup
	 * throws, nothing is deleted. A null id array makes the loop throw inside the try, so the
	 * later deletes are skipped as well.
	 */
	public void removeAccessLevel(final String accessLevelId) {
		if (null == database) {
			if (context != null) FileLogger.logError(tag,"removeAccessLevel : db not init");
			return;
		}

		Callable<long[]> callable = new Callable<long[]>() {
			@Override
			public long[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getScheduleTimeIds(accessLevelId);
			}
		};
		long[] scIds = null;
		Future<long[]> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			scIds = future.get();
		} catch (Exception e) {
			if (context != null) FileLogger.logError(tag,"removeAccessLevels : " + e.toString());
			return;
		}

		try {
			for (long scId: scIds) {
				removeScheduleTimes(scId);
			}
			removeAccessSchedules(accessLevelId);
			removeAccessFloors(accessLevelId);
			removeAccessDevice(accessLevelId);
			removeAccessLevelRow(accessLevelId);
		} catch (Exception e) {
			FileLogger.logError(tag,e.toString());
		}
		if (context != null) FileLogger.logSilently(tag,"remove accessLevel [id:" + accessLevelId + "] Done");
	}

	/**
	 * Runs one write on a new single-thread executor and waits for it, which makes each write
	 * synchronous. An exception thrown by the callable arrives as an ExecutionException and is
	 * printed, not rethrown, so callers cannot detect a failed write. The return value is null
	 * either way.
	 */
	public final Void runDbTask(Callable<Void> runnable) {
		Future<Void> future = Executors.newSingleThreadExecutor().submit(runnable);
		try {
			return future.get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Clears everything stored under one key: each level id from getAccessLevelIdsOf, then the
	 * holidays and dst rules looked up with the same key. It returns false with no deletes when
	 * the database is unset, when the lookup throws, or when no level ids come back. In that last
	 * case the holidays and dst rules are not removed either.
	 */
	public boolean removeAccessLevels(final String deviceId) {
		if (context != null) FileLogger.logSilently(tag,"removeAccessLevels");

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"removeAccessLevels: db not init");
			return false;
		}

		String[] array;
		Callable<String[]> callable = new Callable<String[]>() {
			@Override
			public String[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getAccessLevelIdsOf(deviceId);
			}
		};
		Future<String[]> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			array = future.get();
			if (array.length <= 0) {
				if (context != null) FileLogger.logError(tag,"Have not any ALs Ids");
				return false;
			}
		} catch (Exception e) {
			if (context != null) FileLogger.logError(tag,"removeAccessLevels : " + e.toString());
			return false;
		}

		for (String accessLevelId: array) {
			removeAccessLevel(accessLevelId);
		}

		removeHolidays(deviceId);
		removeDstsOf(deviceId);
		return true;
	}

	/**
	 * Collects the stored timestamps of each device level that grants access at the instant (code
	 * 1 or 2), in level order. A level whose timestamp query fails adds nothing. Returns an empty
	 * list when no level ids are found.
	 */
	public ArrayList<Long> getAccessibleTimes(String deviceId, String siteId, long timestamp) {
		ArrayList<Long> list = new ArrayList<>();
		final String[] accessLevelIds = queryAccessLevelIds(siteId, deviceId);
		if (null == accessLevelIds || accessLevelIds.length == 0) {
			return list;
		}
		for (String accessLevelId: accessLevelIds) {
			int ret = checkAccessLevel(accessLevelId, siteId, deviceId, timestamp);
			if (ret == 2 || ret == 1) {
				ArrayList<Long> tmpList = queryTimestamps(accessLevelId, deviceId);
				if (null != tmpList) {
					list.addAll(tmpList);
				}
			}
		}
		return list;
	}

	/**
	 * Reads timestamps stored as doubles and truncates each to a long, so 1.9 becomes 1. Any
	 * failure, including a null list from the DAO, is logged and gives null, which
	 * getAccessibleTimes skips.
	 */
	public final ArrayList<Long> queryTimestamps(final String accessLevelId, final String deviceId) {
		Callable<ArrayList<Long>> callable = new Callable<ArrayList<Long>>() {
            @Override
            public ArrayList<Long> call() throws Exception {
				// convert ArrayList<Double> to ArrayList<Long>
                ArrayList<Double> list = getDatabase().getAccessDeviceDao().getTimestamps(accessLevelId, deviceId);

                ArrayList<Long> result = new ArrayList<>();
                Iterator<Double> it = list.iterator();
                while (it.hasNext()) {
                    Double tmp = (Double) it.next();
                    Long time = tmp.longValue();
                    result.add(time);
                }
                return result;
            }
        };
		Future<ArrayList<Long>> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			return future.get();
		} catch (Exception e) {
			FileLogger.logError(tag,e.toString());
		}
		return null;
	}

	/**
	 * Deletes each dst of a site, its times before the dst row. A failed id lookup leaves the
	 * array empty, so nothing is deleted.
	 */
	public void removeDstsOf(final String siteId) {
		Callable<String[]> getDstIds = new Callable<String[]>() {
			@Override
			public String[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getDstIds(siteId);
			}
		};
		Future<String[]> future = Executors.newSingleThreadExecutor().submit(getDstIds);
		String[] dstIds = new String[0];
		try {
			dstIds = future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (String dstId: dstIds) {
			removeDstTime(dstId);
			removeDst(dstId);
		}
	}

	/**
	 * Deletes the period rows of each id that getHolidayIds returns for the given key, then the
	 * holiday row for the key itself. A failed lookup returns before any delete.
	 */
	public void removeHolidays(final String holidayId) {
		if (context != null) FileLogger.logSilently(tag,"removeHoliday");

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"removeAccessLevel : db not init");
			return;
		}

		String[] holidays;
		Callable<String[]> callable = new Callable<String[]>() {
			@Override
			public String[] call() throws Exception {
				return getDatabase().getAccessDeviceDao().getHolidayIds(holidayId);
			}
		};
		Future<String[]> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			holidays = future.get();
		} catch (Exception e) {
			FileLogger.logError(tag,e.toString());
			return;
		}

		if (holidays.length > 0) {
			for (String id: holidays) {
				removeHolidayTime(id);
			}
		}
		removeHoliday(holidayId);

		if (context != null) FileLogger.logSilently(tag,"remove Holidays [id:"
				+ holidayId
				+ "] Done");
	}

	/**
	 * Inserts each time entry of one schedule in order on the calling thread, all tied to asId; an
	 * empty list inserts nothing.
	 */
	public final void setScheduleTimes(ArrayList<HashMap<String, Object>> schedules, long asId) {

		if (context != null) FileLogger.logSilently(tag,"setScheduleTimes");

		int length = schedules.size();

		if (length < 0) {
			if (context != null) FileLogger.logError(tag,"setScheduleTimes, Wrong data length");
		}
		for(int i=0; i<length; i++) {
			getInstance().setScheduleTime(schedules.get(i), asId);
		}

	}

	/**
	 * Inserts one floor row per entry, keyed by level and deviceId and holding the entry's
	 * floor-id list. An unset database is logged, but the loop still runs. Because the try wraps
	 * the whole loop, a failed cast on one entry stops the entries after it.
	 */
	public void setAccessFloors( ArrayList<HashMap<String, Object>> floors, final String accessLevelId) {
		if (context != null) FileLogger.logSilently(tag,"setAccessFloors");

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"setAccessFloors: db not init");
		}

		try {
			for (HashMap mapItem: floors) {
				final String deviceId = MiscUtils.asString(mapItem.get("deviceId"));
				final ArrayList floorIds = (ArrayList) mapItem.get("floors");
				final AccessFloor floor = new AccessFloor(accessLevelId, deviceId, floorIds);
				runDbTask(new Callable<Void>(){
					@Override
					public Void call() throws Exception {
						getDatabase().getAccessDeviceDao().insertFloor(floor);
						return null;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Validates and stores one access level with its parts. The level needs id, siteId, and
	 * numeric lastModifiedAt, weekLimitation and type; if any is missing, nothing is written.
	 * Holidays go in first, then the level row, schedules, devices, dst rules and floors. A
	 * failure in one part is caught, so the later parts still run.
	 */
	public void setAccessLevel(HashMap<String, Object> data) {
		if (context != null) FileLogger.logSilently(tag,"setAccessLevel : " + data.toString());
		String id 		= (String) 					data.get("id");
		Long lastModifiedAt = toLongValue(data.get("lastModifiedAt"));
		String siteId 	= (String) 					data.get("siteId");
		Long	weekLimit = toLongValue(data.get("weekLimitation"));
		ArrayList<HashMap<String,Object>> deviceList = (ArrayList<HashMap<String, Object>>) data.get("devices");
		ArrayList<HashMap<String,Object>> weekList = (ArrayList<HashMap<String, Object>>) data.get("weekSchedules");
		HashMap<String,Object> hol = (HashMap<String, Object>) 	data.get("holiday");
		ArrayList<HashMap<String,Object>> timeZones = (ArrayList<HashMap<String,Object>>) data.get("timeZones");
		ArrayList<HashMap<String,Object>> floors = (ArrayList<HashMap<String,Object>>)  data.get("floors");

		// holId stays null when no holiday map is sent, and the level row is then stored with a
		// null holiday id.
		String holId = null;
		if (hol != null) {
			holId = (String) hol.get("id");
		}

		long type = toLongValue(data.get("type"));
		Long startPeriod = toLongOr(data.get("startDate"), -1);
		Long endPeriod = toLongOr(data.get("endDate"), -1);
		String component = MiscUtils.asString(data.get("component"));
		// An empty component is derived from the payload. The test uses containsKey, so a floors
		// key that is present with a null value still gives ELEVATOR.
		if (component.isEmpty()) {
			if (data.containsKey("floors")) {
				component = "ELEVATOR";
			} else {
				component = "DOOR";
			}
		}
		if (id == null
				|| lastModifiedAt == -1
				|| siteId == null
				|| weekLimit == -1
				|| type == -1) {
			if (context != null) FileLogger.logError(tag,"setAccessLevel is invalidation");
			return;
		} else {
			if (context != null) FileLogger.logSilently(tag,"success check validation "
					+ "> insert ACLevel, id : " + id
					+ " , last modified time :" + lastModifiedAt
					+ " , site id:" + siteId);
		}

		if (hol != null) {
			try {
				setHolidays(hol);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final AccessLevel accessLevel = new AccessLevel(id, holId, lastModifiedAt, type, weekLimit,
				siteId, component, startPeriod, endPeriod);
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().insertAccessLevel(accessLevel);
				return null;
			}
		});

		if (weekList != null) {
			try {
				setSchedules(weekList, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (deviceList != null) {
			try {
				setDevices(deviceList, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (timeZones != null) {
			try {
				setDsts(timeZones, siteId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (floors != null) {
			setAccessFloors(floors, id);
		}
	}

	/**
	 * Stores one start/end pair of a schedule. The end passes through decrementEndTime first, so
	 * an et of "18:00" is stored as "17:59", and a missing et reaches that method as null. A
	 * missing st or a non-numeric limitation skips the insert.
	 */
	public final void setScheduleTime(HashMap<String, Object> time, long asId) {
		if (context != null) FileLogger.logSilently(tag,"setScheduleTime");

		String startTime 	= (String)	time.get("st");
		// modify endTime 00:00 => 23:59
		String endTime 		= decrementEndTime((String) time.get("et"));
		long isUse 		= toLongValue(time.get("limitation"));

		if (null == startTime
				|| null == endTime
				|| isUse == -1) {
			if (context != null) FileLogger.logError(tag,"invalid schedule data");
			return;
		}

		final AccessScheduleTime st = new AccessScheduleTime(asId, startTime, endTime, isUse);

		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().insertScheduleTime(st);
				return null;
			}
		});
	}

	/**
	 * Stores one device under the level. All five fields must be present or nothing is inserted;
	 * the model value goes into the hardware-version slot.
	 */
	public final void setDevice(HashMap<String, Object> device, String accessLevelId) {
		if (context != null) FileLogger.logSilently(tag,"setDevice");
		String id		= (String) device.get("id");
		String serial  	= (String) device.get("serial");
		String hardwareVer = (String) device.get("model");
		String name		= (String) device.get("name");
		String timezone 	= (String) device.get("timeZone");
		if (id == null
				|| serial == null
				|| hardwareVer == null
				|| name == null
				|| timezone == null) {
			if (context != null) FileLogger.logError(tag,"invalid device data");
			return;
		}
		final AccessDevice accessDevice = new AccessDevice(accessLevelId, serial, hardwareVer, name, timezone, id);
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().insertDevice(accessDevice);
				return null;
			}
		});
	}

	/**
	 * Stores one dst rule with its start and end DstTime rows, tagged 1 and 0. timeOffsetMinute,
	 * month and week must be Integer values; these casts sit outside any try, so a missing or
	 * differently typed value throws out of setDsts. A missing or non-Integer year sets both years
	 * to 0, which isInDstPeriod reads as a yearly rule. All three inserts run in one task, in
	 * order.
	 */
	public void setDst(HashMap<String, Object> infos, String timeZone, String siteId) {
		// get basic
		String dstId	= (String)	infos.get("id");
		Object timeOffset = infos.get("timeOffsetMinute");
		long timeOffsetMinute = (Integer) timeOffset;

		if (null == dstId) {
			if (context != null) FileLogger.logError(tag,"invalid dst data");
			return;
		}

		HashMap<String, Object> start = (HashMap<String, Object>) 	infos.get("start");
		HashMap<String, Object> end = (HashMap<String, Object>) 	infos.get("end");

		if (null == start || null == end) {
			if (context != null) FileLogger.logError(tag,"empty start/end dst infomation");
			return;
		}
		long yearStart = 0;
		long yearEnd = 0;
		try {
			yearStart	= (Integer) (start.get("year"));
			yearEnd		= (Integer) (end.get("year"));
		} catch(Exception e) {
			e.printStackTrace();
			yearStart = 0;
			yearEnd = 0;
		}

		// get start
		long monthStart		= (Integer) (start.get("month"));
		long weeklyStart	= (Integer) (start.get("week"));
		String dayofweekStart	= (String)	start.get("dayOfWeek");
		String timeStart	= (String)	start.get("time");
		// get end
		long monthEnd		= (Integer) (end.get("month"));
		long weeklyEnd		= (Integer) (end.get("week"));
		String dayofweekEnd		= (String)	end.get("dayOfWeek");
		String timeEnd		= (String)	end.get("time");

		if (null == dayofweekStart
				|| null == dayofweekEnd) {
			if (context != null) FileLogger.logError(tag,"can not parsed DST elements");
			return;
		}

		// set Dst
		final Dst dst = new Dst(dstId, timeZone, siteId, timeOffsetMinute);
		final DstTime dstStart = new DstTime(dstId, 1L, yearStart, monthStart, weeklyStart, dayofweekStart, timeStart);
		final DstTime dstEnd = new DstTime(dstId, 0L, yearEnd, monthEnd, weeklyEnd, dayofweekEnd, timeEnd);
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().insertDst(dst);
				getDatabase().getAccessDeviceDao().insertDstTime(dstStart);
				getDatabase().getAccessDeviceDao().insertDstTime(dstEnd);
				return null;
			}
		});
	}

	/**
	 * Deletes the time rows for one schedule-time id obtained from getScheduleTimeIds.
	 */
	public boolean removeScheduleTimes(final long scheduleId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveAccessScheduleTimes : " + scheduleId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveAccessScheduleTimes : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteScheduleTime(scheduleId);
				return null;
			}
		});
		return true;
	}

	/**
	 * Deletes a level's device rows, keyed by accessLevelId rather than by device.
	 */
	public boolean removeAccessDevice(final String accessLevelId) {
		if (context != null) FileLogger.logSilently(tag,"daoRemoveAccessDevice : " + accessLevelId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoRemoveAccessDevice : db not init");
			return false;
		}
		runDbTask(new Callable<Void>(){
			@Override
			public Void call() throws Exception {
				getDatabase().getAccessDeviceDao().deleteAccessDevice(accessLevelId);
				return null;
			}
		});
		return true;
	}

	/**
	 * The period check is inclusive at both ends, and a negative endDate means no end. With
	 * startDate 1000 and endDate -1, any timestamp from 1000 on passes. A missing period returns
	 * false.
	 */
	public final boolean isWithinPeriod(String accessLevelId, long timestamp) {
		AccessLevelPeriod period = getAccessLevelPeriod(accessLevelId);
		if (null != period) {
			if (timestamp >= period.startDate
					&& (timestamp <= period.endDate || period.endDate < 0)) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Returns the dst id for a zone name and site. Null when the database is unset or the query
	 * fails, which isInDstPeriod treats as no DST.
	 */
	public String getDstId(final String timezone, final String siteId) {
		if (context != null) FileLogger.logSilently(tag,"daoGetDstOffset: " + siteId);

		if (null == database) {
			if (context != null) FileLogger.logError(tag,"daoGetDstOffset : db not init");
			return null;
		}

		Callable<String> callable = new Callable<String>() {
			@Override
			public String call() throws Exception {
				return getDatabase().getAccessDeviceDao().getDstIdOf(timezone, siteId);
			}
		};
		Future<String> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			return future.get();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores each level in list order through setAccessLevel; an empty list throws.
	 */
	public void setAccessLevels(ArrayList<HashMap<String, Object>> accessLevels) throws Exception {
		if (context != null) FileLogger.logSilently(tag,"setAccessLevels");

		int length = accessLevels.size();

		if (0 >= length) {
			throw new Exception("setAccessLevels , Wrong data length");
		}
		for(int i=0; i<length; i++) {
			setAccessLevel(accessLevels.get(i));
		}
	}

	/**
	 * Returns the level's lastModifiedAt, or 0 when the query throws.
	 */
	public long getAccessLevelLastUpdatedAt(final String accessLevelId) {
		Callable<Long> callable = new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().getLastModifiedAt(accessLevelId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(callable);
		try {
			return future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The levels' last change as stored with the site's card (setCardData).
	 */
	public long getAccessLevelsLastUpdatedAt(final String siteId) {
		Callable<Long> callable = new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				return getDatabase().getAccessDeviceDao().getCardLastModifiedAt(siteId);
			}
		};
		Future<Long> future = Executors.newSingleThreadExecutor().submit(callable);
		// Returns 0 when the query throws.
		try {
			return future.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * extraInfo is the JSON list of the site's access levels, as the holder API sends them. It
	 * replaces the stored levels, and timestamp becomes their last change.
	 */
	public void setAccessLevelsExtraInfo(final String siteId, String extraInfo, final long timestamp) {
		if (context != null) FileLogger.logSilently(tag,"setAccessLevelsExtraInfo : " + siteId);
		try {
			// Parsing runs before removeAccessLevels, so malformed JSON leaves the stored levels
			// untouched. An empty list still clears the stored levels and then updates the card
			// timestamp.
			ArrayList<HashMap<String, Object>> accessLevels = new ObjectMapper().readValue(extraInfo, ArrayList.class);
			removeAccessLevels(siteId);
			if (accessLevels.size() > 0) {
				setAccessLevels(accessLevels);
			}
			// Reached only when parsing, removal and insertion did not throw, so the card
			// timestamp changes only after the levels are replaced.
			runDbTask(new Callable<Void>(){
				@Override
				public Void call() throws Exception {
					getDatabase().getAccessDeviceDao().updateCardLastModifiedAt(siteId, timestamp);
					return null;
				}
			});
		} catch (Exception e) {
			if (context != null) FileLogger.logError(tag,"setAccessLevelsExtraInfo : " + e.toString());
		}
	}

	/**
	 * Floors of the device's levels that grant access at timestamp (checkAccessLevel 1 or 2).
	 */
	public ArrayList<Long> loadAccessFloors(String serial, String siteId, long timestamp) {
		ArrayList<Long> list = new ArrayList<>();
		// findAccessLevelIds is called with serial in the device-id position. Floors from all
		// granting levels are appended in level order with duplicates kept, and failed floor
		// queries are logged and skipped.
		final String[] accessLevelIds = findAccessLevelIds(siteId, serial);
		if (null == accessLevelIds || accessLevelIds.length == 0) {
			return list;
		}
		for (final String accessLevelId: accessLevelIds) {
			int ret = checkAccessLevel(accessLevelId, siteId, serial, timestamp);
			if (ret == 2 || ret == 1) {
				Callable<AccessFloor> callable = new Callable<AccessFloor>() {
					@Override
					public AccessFloor call() throws Exception {
						return getDatabase().getAccessDeviceDao().getAccessFloor(accessLevelId);
					}
				};
				Future<AccessFloor> future = Executors.newSingleThreadExecutor().submit(callable);
				try {
					AccessFloor floor = future.get();
					if (null != floor && null != floor.floors) {
						// Each floor id is read as a Number and widened to long, so both Integer
						// and Long elements convert.
						for (Number floorId: floor.floors) {
							list.add(floorId.longValue());
						}
					}
				} catch (Exception e) {
					FileLogger.logError(tag,e.toString());
				}
			}
		}
		return list;
	}
}
