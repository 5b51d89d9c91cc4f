/*
 * Turns VIP benefit JSON into string-field objects, singly or as a list built in array order by
 * convertJsonArray.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP权益对象
public class VIPBenefitsClass {
	public String name;
	public String picname;
	public String wapurl;
	public String content;
	/**
	 * Keys are read one-to-one with the field names, and a missing key becomes an empty string.
	 */
	public static VIPBenefitsClass convertJsonObject(JSONObject jsonObject){
		VIPBenefitsClass videolist = new VIPBenefitsClass();
		if(jsonObject!=null){
			videolist.name = jsonObject.optString("name");
			videolist.picname = jsonObject.optString("picname");
			videolist.wapurl = jsonObject.optString("wapurl");
			videolist.content = jsonObject.optString("content");
		}
		return videolist;
	}
	public static List<VIPBenefitsClass> convertJsonArray(JSONArray jsonArray){
		List<VIPBenefitsClass> list = new ArrayList<VIPBenefitsClass>();
        // A null array yields an empty list rather than null, so callers can iterate without a
        // check.
        if(jsonArray!=null){
        	for(int i=0;i<jsonArray.length();i++){
        		JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
        		list.add(convertJsonObject(jsonObject));
        	}
        }
		return list;
	}
}
