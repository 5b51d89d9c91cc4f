/*
 * Copies a live entry's id, title, username, body and wapurl from JSON, plus image strings, and
 * converts an array element by element into a list. Fields default to "", so a null object yields
 * an all-empty instance.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveClass {

    public String id = "";
    public String username = "";
    public String body = "";
    public String title = "";
    public List<String> imgs = new ArrayList<String>();
    public String wapurl = "";


    public static LiveClass convertJsonObject(JSONObject jsonObj) {
        LiveClass infoClass = new LiveClass();

        if (jsonObj != null) {
            infoClass.id = jsonObj.optString("id");
            infoClass.title = jsonObj.optString("title");
            infoClass.username = jsonObj.optString("username");
            infoClass.body = jsonObj.optString("body");
            infoClass.wapurl = jsonObj.optString("wapurl");

            JSONObject imgso = jsonObj.optJSONObject("imgs");
            // When "imgs" exists, exactly three entries are added in pimg, pimg1, pimg2 order,
            // with "" for any missing key, so an object holding only pimg gives [pimg, "", ""];
            // without "imgs" the list stays empty.
            if(imgso!=null){
                infoClass.imgs.add(imgso.optString("pimg"));
                infoClass.imgs.add(imgso.optString("pimg1"));
                infoClass.imgs.add(imgso.optString("pimg2"));

            }
        }

        return infoClass;
    }

    public static List<LiveClass> convertJsonArray(JSONArray JsonArray) {
        List<LiveClass> Infolist = new ArrayList<LiveClass>();

        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
}
