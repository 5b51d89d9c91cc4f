/*
 * Converts a JSON array of daily quest records into DailyQuestsClass objects, one per element,
 * keeping every value as a string. Fields start as empty strings, so a null element gives a blank
 * quest rather than nulls.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyQuestsClass  {

    public String id = "";
    public String type_id = "";
    public String content = "";
    public String nowp = "";
    public String totalp = "";
    public String points = "";
    public String code = "";
    public String url = "";
    
	public DailyQuestsClass() {
        
    }
    
    public static DailyQuestsClass convertJsonObject(JSONObject jsonObj) {
    	DailyQuestsClass dailyQuestsClass = new DailyQuestsClass();
        if (jsonObj != null) {
        	dailyQuestsClass.id = jsonObj.optString("id");
        	// Most fields read keys with other names: content from "title", nowp from "now_num",
        	// totalp from "number", code from "state" and points from "integral". nowp and totalp
        	// stay strings, so a progress such as "2" of "5" must be parsed by the caller.
        	dailyQuestsClass.content = jsonObj.optString("title");
        	dailyQuestsClass.nowp = jsonObj.optString("now_num");
        	dailyQuestsClass.totalp = jsonObj.optString("number");
        	dailyQuestsClass.code = jsonObj.optString("state");
        	dailyQuestsClass.type_id = jsonObj.optString("type_id");
        	dailyQuestsClass.points = jsonObj.optString("integral");
        	dailyQuestsClass.url = jsonObj.optString("url");
			
        }
        return dailyQuestsClass;
    }
    
    public static List<DailyQuestsClass> convertJsonArray(JSONArray JsonArray) {
        List<DailyQuestsClass> dailyQuestsList = new ArrayList<DailyQuestsClass>();
        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                // Each element must be a JSON object for this cast; a null array gives an empty
                // list.
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                dailyQuestsList.add(convertJsonObject(jsonObj));
            }
        }
        return dailyQuestsList;
    }
}
