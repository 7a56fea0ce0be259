/*
 * Converts objects to and from JSON with a new default Gson on every call, so no configuration is
 * shared.
 */
package com.cy.applib.utils;

import com.google.gson.Gson;

public class GsonUtil {
    
    public static String toJson(Object object){
        Gson gson = new Gson();
        return gson.toJson(object);
    }
    
    public static <T> T toObj(String  jsonStr,Class<T> c){
        Gson gson = new Gson();
        return gson.fromJson(jsonStr,c);
    }
}
