/*
 * Small static helpers: truncating doubles, null-safe empty checks, English-locale formatting,
 * lenient casts to String, and turning arrays of maps into JSON.
 */
package mitavik.crypto;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiscUtils {
    public static double roundTwoDecimals(double numberTwoDecimals) {
        // Truncates toward zero rather than rounding: 3.789 -> 378 -> 3.78, and -1.239 -> -123 ->
        // -1.23.
        return (int)(numberTwoDecimals * 100) / 100.0;
    }
    public static boolean isEmptyString(String val){
        if(val != null)
            return val.isEmpty();
        else
            return true;
    }

    public static String format(String format, Object... args) {
        // A fixed English locale keeps the decimal separator independent of device settings.
        return String.format(Locale.ENGLISH, format, args);
    }

    public static String formatNumber(Object dectValue){
        String value = "";

        try{
            if(dectValue != null){
                // The unboxing cast works only for a Double; other types throw, and the catch
                // falls back to asString. "%.0f" rounds half up, so 2.5 becomes "3".
                double tmpVal = ((double) dectValue);
                value = (MiscUtils.format("%.0f", tmpVal));
            }
        }catch (Exception e){
            FileLogger.logError("UTIL", e.toString());
            value = asString(dectValue);
        }
        return value;
    }

    public static String asString(Object value){
        String val ="";
        try {
            if(value != null)
                val = (String) value;
        } catch (Exception e){
            FileLogger.logError("UTIL", e.toString());
        }
        return val;
    }

    public static JSONArray toJsonArray(HashMap [] data){
            JSONArray jsonArray = new JSONArray();
        for (HashMap map: data){
            jsonArray.put(new JSONObject(map));
        }
        return jsonArray;
    }
}
