/*
 * Converts string lists to and from JSON text with Gson so they can be stored in a text column; a
 * list holding a and b round-trips as ["a","b"].
 */
package jalvilia.roomdb;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StringListConverter {

    public static ArrayList<String> fromJson(String value) {
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return  new Gson().fromJson(value, listType);
    }

    public static String toJson(List<String> list) {
        String json = new Gson().toJson(list);
        return json;
    }

}
