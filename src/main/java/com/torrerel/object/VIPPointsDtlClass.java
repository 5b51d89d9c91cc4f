/*
 * Maps points-history entries from JSON into string fields, singly or as an ordered list through
 * convertJsonArray.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP积分对象
public class VIPPointsDtlClass {
	public String type;
	public String points;
	public String balance;
    public String time;
    public String content;
	public static VIPPointsDtlClass convertJsonObject(JSONObject jsonObject){
		VIPPointsDtlClass videolist = new VIPPointsDtlClass();
		if(jsonObject!=null){
			videolist.type = jsonObject.optString("type");
			// points comes from extcredits1 and balance from extcredits2. All values stay strings,
			// so any arithmetic needs parsing by the caller.
			videolist.points = jsonObject.optString("extcredits1");
			videolist.balance = jsonObject.optString("extcredits2");
			videolist.time = jsonObject.optString("datetime");
			videolist.content = jsonObject.optString("content");
		}
		return videolist;
	}
	public static List<VIPPointsDtlClass> convertJsonArray(JSONArray jsonArray){
		List<VIPPointsDtlClass> list = new ArrayList<VIPPointsDtlClass>();
        // A null array gives an empty list, never null.
        if(jsonArray!=null){
        	for(int i=0;i<jsonArray.length();i++){
        		JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
        		list.add(convertJsonObject(jsonObject));
        	}
        }
		return list;
	}
}
