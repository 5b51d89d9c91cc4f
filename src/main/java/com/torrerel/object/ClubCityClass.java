/*
 * Turns a JSON array of city groups into ClubCityClass objects, each with a name, an eid, a count
 * string and the clubs listed under "rows", converted one by one through
 * ClubClass.convertJsonObject. Each group conversion logs its elapsed milliseconds under the
 * DPConfig.debug tag.
 */
package com.torrerel.object;

import android.util.Log;

import com.ralletra.dipaitool.DPConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubCityClass {
    public String name = "";
    public String eid = "";
    /**
     * count is copied as the server sent it and is not derived from clubList.size().
     */
    public String count = "";
    /**
     * Initialised here so it is never null; it stays empty when "rows" is missing.
     */
    public List<ClubClass> clubList = new ArrayList<ClubClass>();

    public static ClubCityClass convertJsonObject(JSONObject jsonObj) {
    	long convertBeginTime = System.currentTimeMillis();
    	ClubCityClass infoClass = new ClubCityClass();
        if (jsonObj != null) {
        	infoClass.name = jsonObj.optString("name");
        	infoClass.eid = jsonObj.optString("eid");
        	infoClass.count = jsonObj.optString("count");
        	JSONArray array = jsonObj.optJSONArray("rows");
        	if(array != null){
        		for(int i = 0; i < array.length(); i++){
        			// optJSONObject returns null for a non-object element, and
        			// ClubClass.convertJsonObject turns that null into a club with all empty
        			// fields, so such rows still appear in the list.
        			JSONObject object = array.optJSONObject(i);
        			infoClass.clubList.add(ClubClass.convertJsonObject(object));
        		}
        	}
        	
        	// Timing is logged only when jsonObj is non-null.
        	long convertEndTime = System.currentTimeMillis();
        	Log.d(DPConfig.debug, "convert ClubCityClass coast :"
                    + (convertEndTime - convertBeginTime) + " millisecond");
        }
        return infoClass;
    }
    
    public static List<ClubCityClass> convertJsonArray(JSONArray JsonArray) {
        List<ClubCityClass> Infolist = new ArrayList<ClubCityClass>();
        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
}
