/*
 * Converts a HashMap to and from JSON with Gson; parsing targets HashMap<String, Object>, so
 * values keep Gson's default types.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MapJsonConverter {
    public String toJson(HashMap map) {
        return new Gson().toJson(map);
    }


    public HashMap fromJson(String map) {
        Type mapType = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        return new Gson().fromJson(map, mapType);
    }
}
