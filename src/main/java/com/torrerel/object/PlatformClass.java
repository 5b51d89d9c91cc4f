/*
 * Reads a name and url from each JSON object into a PlatformClass and converts a JSON array into a
 * list in the same order. A null array gives an empty list, and a null object passed directly
 * gives an instance with both fields null.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformClass {
    public String name;
    public String url;

    public static PlatformClass convertJsonObject(JSONObject jsonObject) {
        PlatformClass platformClass = new PlatformClass();
        if (jsonObject != null) {
            platformClass.name = jsonObject.optString("name");
            platformClass.url = jsonObject.optString("url");
        }
        return platformClass;
    }

    public static List<PlatformClass> convertJsonArray(JSONArray jsonArray){
        List<PlatformClass> platformClassList = new ArrayList<PlatformClass>();
        if (jsonArray!=null){
            for (int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                platformClassList.add(convertJsonObject(jsonObject));
            }
        }
        return platformClassList;
    }
}
