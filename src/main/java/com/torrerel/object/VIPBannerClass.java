/*
 * Maps each banner JSON object from the server onto plain string fields. convertJsonArray walks an
 * array and hands each element to convertJsonObject, collecting the results in order.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP商城广告对象
public class VIPBannerClass {
	public String name;
	public String picname;
	public String wapurl;
	public String address;
	public String sort;
	/**
	 * A null argument returns an instance whose fields all stay null. For a non-null object,
	 * optString gives any missing key an empty string instead.
	 */
	public static VIPBannerClass convertJsonObject(JSONObject jsonObject){
		VIPBannerClass videolist = new VIPBannerClass();
		if(jsonObject!=null){
			videolist.name = jsonObject.optString("name");
			videolist.picname = jsonObject.optString("picname");
			videolist.wapurl = jsonObject.optString("wapurl");
			videolist.address = jsonObject.optString("address");
			videolist.sort = jsonObject.optString("sort");
		}
		return videolist;
	}
	public static List<VIPBannerClass> convertJsonArray(JSONArray jsonArray){
		List<VIPBannerClass> list = new ArrayList<VIPBannerClass>();
        if(jsonArray!=null){
        	for(int i=0;i<jsonArray.length();i++){
        		// Every element must be a JSON object, because any other element type makes this
        		// cast throw ClassCastException.
        		JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
        		list.add(convertJsonObject(jsonObject));
        	}
        }
		return list;
	}
}
