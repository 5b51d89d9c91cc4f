/*
 * Parses the VIP user's profile and points JSON into string fields, with convertJsonArray
 * producing one object per array element in order.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP用户对象
public class VIPUserInfo {
	public String uesrname;
	public String face;
	public String totalpoints;
	public String rolename;
	public String maxlevel;
	public String sumpoints;
	public static VIPUserInfo convertJsonObject(JSONObject jsonObject){
		VIPUserInfo videolist = new VIPUserInfo();
		if(jsonObject!=null){
			// The field is spelled uesrname but reads the username key. grade fills rolename and
			// score_end fills maxlevel.
			videolist.uesrname = jsonObject.optString("username");
			videolist.face = jsonObject.optString("face");
			// totalpoints and sumpoints come from two different keys, count_integral and
			// sum_integral.
			videolist.totalpoints = jsonObject.optString("count_integral");
			videolist.rolename = jsonObject.optString("grade");
			videolist.maxlevel = jsonObject.optString("score_end");
			videolist.sumpoints = jsonObject.optString("sum_integral");
		}
		return videolist;
	}
	public static List<VIPUserInfo> convertJsonArray(JSONArray jsonArray){
		List<VIPUserInfo> list = new ArrayList<VIPUserInfo>();
        if(jsonArray!=null){
        	for(int i=0;i<jsonArray.length();i++){
        		JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
        		list.add(convertJsonObject(jsonObject));
        	}
        }
		return list;
	}
}
