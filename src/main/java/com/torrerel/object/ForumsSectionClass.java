/*
 * Maps JSON objects of forum sections, each with an id, name, image name and web address, onto
 * ForumsSectionClass instances, singly or as a list in array order. Fields start as empty strings,
 * so a null object gives a blank section.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumsSectionClass {

    public String id = "";
    public String name = "";
    public String picname = "";
    public String wapurl = "";
    
	public ForumsSectionClass() {
        
    }
    
    public static ForumsSectionClass convertJsonObject(JSONObject jsonObj) {
    	ForumsSectionClass infoClass = new ForumsSectionClass();
        if (jsonObj != null) {
        	// Missing keys also become empty strings through optString.
        	infoClass.id = jsonObj.optString("id");
        	infoClass.name = jsonObj.optString("name");
        	infoClass.picname = jsonObj.optString("picname");
        	infoClass.wapurl = jsonObj.optString("wapurl");
                
        }
        return infoClass;
    }
    
    public static List<ForumsSectionClass> convertJsonArray(JSONArray JsonArray) {
        List<ForumsSectionClass> Infolist = new ArrayList<ForumsSectionClass>();
        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                // Each element must be a JSON object for this cast; a null array gives an empty
                // list.
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
}
