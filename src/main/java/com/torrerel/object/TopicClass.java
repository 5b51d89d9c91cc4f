/*
 * Copies a topic's id, title, picname, url and description from JSON, and converts an array into a
 * list of topics in index order. Fields default to "", so a null object and an absent key both
 * leave "".
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicClass {

    public String id = "";
    public String title = "";
    public String picname = "";
    public String url = "";
    public String description = "";


    public static TopicClass convertJsonObject(JSONObject jsonObj) {
        TopicClass infoClass = new TopicClass();

        if (jsonObj != null) {
            infoClass.id = jsonObj.optString("id");
            infoClass.title = jsonObj.optString("title");
            infoClass.picname = jsonObj.optString("picname");
            infoClass.url = jsonObj.optString("url");
            infoClass.description = jsonObj.optString("description");
        }

        return infoClass;
    }

    public static List<TopicClass> convertJsonArray(JSONArray JsonArray) {
        List<TopicClass> Infolist = new ArrayList<TopicClass>();

        // A null array gives an empty list rather than null, so callers can iterate the result
        // directly.
        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }



}
