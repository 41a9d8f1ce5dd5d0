/*
 * Keeps the app's clock offset from the server and converts between epoch millis and calendar
 * fields in named time zones. getTimeFromServer pings the server; a valid reply reaches
 * syncServerTime, which stores server-minus-local seconds in AcPreferences. getServerTimeMillis
 * then adds that offset to the local clock. Before use, the static date helpers replace any zone
 * ID not starting with "GMT" with a fixed offset from toGmtOffset, so daylight saving does not
 * apply there.
 */
package mitavik.crypto;

import app.mitavik.EnvConfig;
import app.AcPreferences;
import app.holder.HttpClient;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ServerTime {
    public static ServerTime instance;
    /**
     * Day names mapped to the Calendar.DAY_OF_WEEK numbering, SUNDAY = 1 through SATURDAY = 7,
     * which getDateMillis expects as dayNumber.
     */
    public HashMap<String,Integer> dayNumbers;
    /**
     * Last offset in seconds, read back after a sync; it is 0 until syncServerTime runs.
     */
    public static long syncedTime;
    public static String tag = "l";
    public ServerTime(){
        dayNumbers = new HashMap<String, Integer>();
        dayNumbers.put("SUNDAY", 1);
        dayNumbers.put("MONDAY", 2);
        dayNumbers.put("TUESDAY", 3);
        dayNumbers.put("WEDNESDAY", 4);
        dayNumbers.put("THURSDAY", 5);
        dayNumbers.put("FRIDAY", 6);
        dayNumbers.put("SATURDAY", 7);
    }

    public static int getMonth(long timeMillis, String timeZone){
        if(!timeZone.startsWith("GMT"))
            timeZone = toGmtOffset(timeZone);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.setTimeInMillis(timeMillis);
        // Calendar months are 0-based, so adding 1 gives 1-12.
        return  calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Finds the dayOfWeekInMonth-th occurrence of weekday dayNumber in a 1-based month, then
     * returns the epoch millis for time on that date in zone.
     */
    public static long getDateMillis(int year, int month, int dayOfWeekInMonth, int dayNumber, String time, String zone){
        if(!zone.startsWith("GMT"))
            zone = toGmtOffset(zone);
        month = month - 1;
        String yearMonth = null;
        TimeZone timeZone = TimeZone.getTimeZone(zone);
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.set(Calendar.YEAR, year);
        calendar.set(calendar.MONTH, month);
        calendar.set(calendar.DAY_OF_WEEK_IN_MONTH, dayOfWeekInMonth);
        calendar.set(calendar.DAY_OF_WEEK, dayNumber);
        // get forces the lenient calendar to resolve its fields. Asking for a fifth weekday the
        // month lacks rolls into the next month; the fields are then set again, and the last
        // setting of DAY_OF_WEEK_IN_MONTH to 4 wins, giving the fourth occurrence.
        if(calendar.get(calendar.MONTH) != month){
            calendar.set(Calendar.YEAR, year);
            calendar.set(calendar.MONTH, month);
            calendar.set(calendar.DAY_OF_WEEK_IN_MONTH, dayOfWeekInMonth);
            calendar.set(calendar.DAY_OF_WEEK, dayNumber);
            calendar.set(calendar.DAY_OF_WEEK_IN_MONTH, 4);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(timeZone);
        // Only the date is kept; the time of day the Calendar took from the current clock is
        // dropped and replaced by time.
        yearMonth = simpleDateFormat.format(calendar.getTime());
        long mills = parseDateMillis(yearMonth, time,zone);
        return mills;
    }

    public static long parseDateMillis(String yearMonthDay, String time24Hrs, String zone){
        if(!zone.startsWith("GMT"))
            zone = toGmtOffset(zone);
        //yyyy-MM-dd HH:mm Z
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm Z");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone((zone)));
        String timeTmp = yearMonthDay+" "+time24Hrs+" "+zone;
        Date d = null;
        try {
            d  = simpleDateFormat.parse(timeTmp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a ParseException the trace is printed and d stays null, so getTime throws
        // NullPointerException to the caller.
        return d.getTime();
    }

    public static int getYear(long timeMillis, String timeZone){
        if(!timeZone.startsWith("GMT"))
            timeZone = toGmtOffset(timeZone);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        calendar.setTimeInMillis(timeMillis);
        return  calendar.get(Calendar.YEAR);
    }

    public static String toGmtOffset(String timeZone) {
        int offset =  0;
        TimeZone tmpTimeZone = TimeZone.getTimeZone(timeZone);
        // Uses the raw offset, which ignores daylight saving. A +5:30 zone gives 19800 s, so hours
        // 5 and minutes 30 make "GMT+0530". A -4:30 zone gives -16200, offset % 3600 is -1800, and
        // abs keeps the minutes at 30, giving "GMT-0430". An unknown ID falls back to GMT and
        // yields "GMT+0000".
        offset = tmpTimeZone.getRawOffset()/1000;
        int hours = Math.abs(offset / 3600);
        int minutes = Math.abs(offset % 3600 / 60);
        String result = "";
        result += "GMT" + (tmpTimeZone.getRawOffset() < 0 ? "-" : "+") + String.format("%02d", hours) + String.format("%02d", minutes);
        return result;
    }

    public static String getTag() {
        return tag;
    }

    public static synchronized ServerTime getInstance(){
        if(instance == null)
            instance = new ServerTime();
        return  instance;
    }

    public int getDayNumber(String dayName){
        // An unknown or wrongly cased name gets null from the map, and unboxing it throws
        // NullPointerException.
        return dayNumbers.get(dayName);
    }

    public long getServerTimeMillis(){
        // The stored offset is in seconds, so it is scaled to millis before it is added to the
        // local clock.
        long ts = System.currentTimeMillis()+(AcPreferences.getInstance().getServerTs()*1000L);
        return  ts;
    }

    public long syncServerTime(long serviceTs){
        long currentTime = System.currentTimeMillis()/1000;
        // Both sides are in seconds: server 1000 and local 990 give diff 10, and
        // getServerTimeMillis later adds 10000 ms.
        long diff = serviceTs - currentTime;
        AcPreferences.getInstance().setServerTs(diff);
        FileLogger.logSilently(tag,"SyncServer Time, server : "+serviceTs+", local : "+currentTime+", diff : "+diff);
        // Read back from preferences rather than taken from diff, so syncedTime matches what
        // getServerTimeMillis will use.
        syncedTime = AcPreferences.getInstance().getServerTs();
        return syncedTime;
    }

    public String formatTime(String zone, long timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm EEEE Z",Locale.ENGLISH);
        Calendar cal =Calendar.getInstance();
        simpleDateFormat.setCalendar(cal);
        cal.setTimeZone(TimeZone.getTimeZone(zone));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(zone));
        long dSavings = 0;
        Date date = new Date(timeMillis);
        // During daylight saving the DST amount, such as 3600000 ms, is subtracted before
        // formatting, so the printed clock time shows the zone's standard time.
        if(TimeZone.getTimeZone(zone).inDaylightTime(date)){
            dSavings = TimeZone.getTimeZone(zone).getDSTSavings();
        }
        return simpleDateFormat.format(new Date(date.getTime()-dSavings));
    }

    public void refresh(){
        getTimeFromServer();
    }

    public final void getTimeFromServer(){
        String baseUrl =   EnvConfig.baseUrl;
        String url = baseUrl+"/status/ping";
        FileLogger.logSilently(tag,"Called getTimeFromServer : " + url);
        // The result arrives only through this callback; the method itself returns nothing.
        HttpClient.getInstance().get(url, null, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(Object result, String metaData) {
            }

            @Override
            public void onRecordSuccess(Object result, HashMap<String, Object> data) {
                long serverTime = 0;
                FileLogger.logSilently(tag,"onResult");
                // The reply body is read as a JSON string under "record"; if it is missing, the
                // error is logged and the offset stays unchanged.
                String body = (String) data.get("record");
                if(body == null) {
                    FileLogger.logError(tag,"getTimeFromServer invalid body");
                    return;
                }
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    HashMap res;
                    res = objectMapper.readValue(body, HashMap.class);
                    String message = (String) res.get("message");
                    // status must be present as an Integer for this cast; ts may be any value
                    // whose text parses as a long, and it is 0 when absent.
                    int status  = (int) res.get("status");
                    serverTime = res.get("ts") == null ? 0 : Long.parseLong(res.get("ts").toString());
                    // The offset updates only when all three checks pass, so a zero or missing ts
                    // leaves the previous offset in place.
                    if (status == 200 && message.equals("success") && serverTime != 0) {
                        FileLogger.logSilently(tag,"SetServerTime : "+serverTime);
                        ServerTime.getInstance().syncServerTime(serverTime);
                    }else{
                        FileLogger.logError(tag,"wrong data getTimeFromServer");
                    }
                } catch (IOException e) {
                    FileLogger.logError(tag,"wrong data getTimeFromServer : "+e.toString());
                }

            }

            @Override
            public void onFailure(String error) {
                // A failure only logs; the stored offset is left as it was.
                FileLogger.logError(tag,"ping Failed");
            }
        });
    }

}
