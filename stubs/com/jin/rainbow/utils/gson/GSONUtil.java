// Stand-in for the com.jin.rainbow kit, which is not served: only the members this app calls.
package com.jin.rainbow.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GSONUtil<T> {
    /** Null when the text is not JSON of that shape. */
    public T JsonStrToObject(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
