/*
 * Builds the VIP center model from one JSON object. The user_info object goes to VIPUserInfo, and
 * each element of the list array becomes a nested Platform entry, kept in array order.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP中心对象
public class VIPCenterClass {
	public VIPUserInfo mVIPUserInfo;
	public List<Platform> mPlatformList;
	public static VIPCenterClass convertJsonObject(JSONObject jsonObject){
		VIPCenterClass videolist = new VIPCenterClass();
		if(jsonObject!=null){
			// VIPUserInfo.convertJsonObject accepts a missing user_info (null), so mVIPUserInfo is
			// non-null whenever jsonObject is.
			VIPUserInfo vipuserinfo = VIPUserInfo.convertJsonObject(jsonObject.optJSONObject("user_info"));
			videolist.mVIPUserInfo = vipuserinfo;
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			// When list is absent, mPlatformList stays null rather than empty, unlike the
			// convertJsonArray helpers, so readers must null-check it.
			if(jsonArray!=null){
				videolist.mPlatformList = new ArrayList<Platform>();
				for(int i=0;i<jsonArray.length();i++){
	        		JSONObject obj =(JSONObject) jsonArray.opt(i);
	        		videolist.mPlatformList.add(Platform.convertJsonObject(obj));
	        	}
			}			
		}
		return videolist;
	}
	public static class Platform{
		public String id;
		public String name;
		public String picname;
		public String weburl;
		public String state;
		public String is;
		public static Platform convertJsonObject(JSONObject jsonObject){
			Platform videolist = new Platform();
			if(jsonObject!=null){
				// The id comes from the platform_id key, not a key named id.
				videolist.id = jsonObject.optString("platform_id");
				videolist.name = jsonObject.optString("name");
				videolist.picname = jsonObject.optString("picname");
				videolist.weburl = jsonObject.optString("weburl");
				videolist.state = jsonObject.optString("state");
				videolist.is = jsonObject.optString("is");
			}
			return videolist;
		}
	}
}
