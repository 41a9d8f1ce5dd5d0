/*
 * Keeps an in-memory, time-stamped list of messages for one NFC session, reached through a lazily
 * created shared instance.
 */
package mitavik.crypto;

import android.os.SystemClock;

import java.util.ArrayList;

public class NfcEventLog {
    public static NfcEventLog instance;
    public static String startMarker = "##########START_NFC_CONNECTION#######";
    public ArrayList<Long> timestamps;
    public ArrayList<String> messages;
    public static String dataBuildTag = "NFC_DATA_BUILD";
    public NfcEventLog(){
        timestamps = new ArrayList<>(1000);
        messages = new ArrayList<>(1000);
    }

    public static NfcEventLog  getInstance(){
        if(instance == null)
            instance = new NfcEventLog();
        return  instance;
    }

    public synchronized boolean add(String message){
        boolean result = false;
        // Messages are dropped until a session has started. The marker check compares references,
        // so only startMarker itself or an equal string literal opens a session, and it clears
        // both lists first.
        if((timestamps.size()> 0) || ( message == startMarker)){
            if(message == startMarker){
                timestamps.clear();
                messages.clear();
            }
            // elapsedRealtime is unaffected by wall-clock changes; timestamps and messages stay
            // index-aligned.
            long ts = SystemClock.elapsedRealtime();
            timestamps.add(ts);
            messages.add(message);
            result = true;
        }
        return  result;
    }
}
