/*
 * Converts message JSON into objects holding id, content, read flag and time, either one at a time
 * or as an ordered list.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VIPMessageClass {
	public String id;
	public String content;
	public String isread;
	public String time;
	public static VIPMessageClass convertJsonObject(JSONObject jsonObject){
		VIPMessageClass videolist = new VIPMessageClass();
		if(jsonObject!=null){
			// The server keys messageid and addtime fill id and time. isread is kept as the raw
			// string rather than a boolean.
			videolist.id = jsonObject.optString("messageid");
			videolist.content = jsonObject.optString("content");
			videolist.isread = jsonObject.optString("isread");
			videolist.time = jsonObject.optString("addtime");
		}
		return videolist;
	}
	public static List<VIPMessageClass> convertJsonArray(JSONArray jsonArray){
		List<VIPMessageClass> list = new ArrayList<VIPMessageClass>();
        // A null array yields an empty list, and every element must be a JSON object for the cast
        // to succeed.
        if(jsonArray!=null){
        	for(int i=0;i<jsonArray.length();i++){
        		JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
        		list.add(convertJsonObject(jsonObject));
        	}
        }
		return list;
	}
}
