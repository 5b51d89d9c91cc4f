/*
 * Parses the VIP level response. user_info becomes a VIPUserInfo, each grade element becomes a
 * VIPBenefitsClass in mList, and each list element becomes a nested Platform. Platforms are stored
 * in a static list, so the latest parse that carries a list array is what every caller sees
 * through VIPLevelClass.mPlatformList.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP等级对象
public class VIPLevelClass {
	public VIPUserInfo mVIPUserInfo;
	public List<VIPBenefitsClass> mList;
	/**
	 * Because this list is static, all instances share it. Each parse that contains list replaces
	 * it rather than merging, and a parse without list leaves the previous contents in place.
	 */
	public static List<Platform> mPlatformList;
	public static VIPLevelClass convertJsonObject(JSONObject jsonObject){
		VIPLevelClass videolist = new VIPLevelClass();
		if(jsonObject!=null){
			VIPUserInfo vipuserinfo = VIPUserInfo.convertJsonObject(jsonObject.optJSONObject("user_info"));
			videolist.mVIPUserInfo = vipuserinfo;
			JSONArray jsonArray = jsonObject.optJSONArray("grade");
			if(jsonArray!=null){
				// mList stays null when grade is absent.
				videolist.mList = new ArrayList<VIPBenefitsClass>();
				for(int i=0;i<jsonArray.length();i++){
	        		JSONObject obj =(JSONObject) jsonArray.opt(i);
	        		videolist.mList.add(VIPBenefitsClass.convertJsonObject(obj));
	        	}
			}
			JSONArray jsonArray1 = jsonObject.optJSONArray("list");
			if(jsonArray1!=null){
				// The static field is assigned, not videolist, so the returned instance itself
				// holds no platform data.
				mPlatformList = new ArrayList<Platform>();
				for(int i=0;i<jsonArray1.length();i++){
	        		JSONObject obj =(JSONObject) jsonArray1.opt(i);
	        		mPlatformList.add(Platform.convertJsonObject(obj));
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
		public String m_weburl;
		public String state;
		public String is;
		public String ismany;
		/**
		 * m_weburl is read separately from weburl, and the is_many key fills ismany.
		 */
		public static Platform convertJsonObject(JSONObject jsonObject){
			Platform videolist = new Platform();
			if(jsonObject!=null){
				videolist.id = jsonObject.optString("platform_id");
				videolist.name = jsonObject.optString("name");
				videolist.picname = jsonObject.optString("picname");
				videolist.weburl = jsonObject.optString("weburl");
				videolist.m_weburl = jsonObject.optString("m_weburl");
				videolist.state = jsonObject.optString("state");
				videolist.is = jsonObject.optString("is");
				videolist.ismany = jsonObject.optString("is_many");
			}
			return videolist;
		}
		/**
		 * Returns an empty list for a null array, otherwise one Platform per element in array
		 * order.
		 */
		public static List<Platform> convertJsonArray(JSONArray jsonArray){
			List<Platform> list = new ArrayList<Platform>();
	        if(jsonArray!=null){
	        	for(int i=0;i<jsonArray.length();i++){
	        		JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
	        		list.add(convertJsonObject(jsonObject));
	        	}
	        }
			return list;
		}
	}
}
