/*
 * Maps a JSON object of six string values onto a ClubClass, and a JSON array of such objects onto
 * a list in the same order. Fields start as empty strings, so a null object yields an instance
 * with no null fields.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubClass {

    public String id = "";
    public String title = "";
    public String type = "";
    public String picname = "";
    public String address = "";
    public String wapurl = "";
    
    public static ClubClass convertJsonObject(JSONObject jsonObj) {
    	ClubClass infoClass = new ClubClass();
        // Missing keys also become empty strings through optString, so every field is non-null
        // after conversion.
        if (jsonObj != null) {
        	infoClass.id = jsonObj.optString("id");
        	infoClass.title = jsonObj.optString("title");
        	infoClass.type = jsonObj.optString("type");
        	infoClass.picname = jsonObj.optString("picname");
        	infoClass.address = jsonObj.optString("address");
        	infoClass.wapurl = jsonObj.optString("wapurl");
        }
        return infoClass;
    }
    
    public static List<ClubClass> convertJsonArray(JSONArray JsonArray) {
        List<ClubClass> Infolist = new ArrayList<ClubClass>();
        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                // Each element must be a JSON object; the cast fails otherwise.
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
}
