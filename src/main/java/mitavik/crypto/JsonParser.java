package mitavik.crypto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Reads the JSON bodies of the holder API into maps. Gson gives JSON numbers as Double and
 * arrays as ArrayList, which is how the callers read them (e.g. the "floors" list).
 */
public class JsonParser {
    public static JsonParser instance = null;

    public final Gson gson = new Gson();

    public static synchronized JsonParser getInstance() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }

    public HashMap<String, Object> convertMap(String json) {
        return gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }
}
