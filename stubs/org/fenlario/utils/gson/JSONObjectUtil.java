/* Stand-in for the platform's JSON helper, on gson. */
package org.fenlario.utils.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JSONObjectUtil {
    private static final Gson gson = new Gson();
    private static final Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    public static String toJsonString(Object o) {
        return gson.toJson(o);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    // Turns an object into another type through its JSON form (e.g. an object into a LinkedHashMap and back).
    public static <T> T rehashObject(Object o, Class<T> clazz) {
        return gson.fromJson(gson.toJsonTree(o), clazz);
    }

    public static String dumpPretty(Object o) {
        return prettyGson.toJson(o);
    }
}
