/*
 * Converts an ArrayList to and from JSON with Gson; parsed elements are plain Objects, so Gson's
 * default types appear, such as Double for numbers.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ListJsonConverter {
    public String toJson(ArrayList list) {
        return new Gson().toJson(list);
    }


    public ArrayList fromJson(String list) {
        // The anonymous TypeToken subclass keeps the generic list type available at runtime.
        Type listType = new TypeToken<ArrayList<Object>>() {
        }.getType();
        return new Gson().fromJson(list, listType);
    }
}
