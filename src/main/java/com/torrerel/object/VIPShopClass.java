/*
 * Assembles the VIP shop page from one JSON object. The info object becomes a UserInfo, the banner
 * array becomes a list of VIPBannerClass, and the list array becomes a list of ListGoods
 * categories, each holding its data array as VIPGoodsClass items. Parsing is pure delegation to
 * each type's convertJsonObject or convertJsonArray, with no shared state.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP商城对象
public class VIPShopClass {
	public UserInfo mUserInfo;
	public List<VIPBannerClass> mVIPBannerList;
	public List<ListGoods> mListGoodsList;
	public static VIPShopClass convertJsonObject(JSONObject jsonObject){
		VIPShopClass videolist = new VIPShopClass();
		if(jsonObject!=null){
			JSONObject jsonUser =jsonObject.optJSONObject("info");
			// UserInfo accepts null, so mUserInfo is set for any non-null input even when info is
			// missing.
			videolist.mUserInfo = UserInfo.convertJsonObject(jsonUser);
			JSONArray arrayBanner = jsonObject.optJSONArray("banner");
			// Both lists come from convertJsonArray, so a missing banner or list key yields an
			// empty list. Only a null jsonObject leaves them null.
			videolist.mVIPBannerList = VIPBannerClass.convertJsonArray(arrayBanner);
			JSONArray arrayGoods = jsonObject.optJSONArray("list");
			videolist.mListGoodsList = ListGoods.convertJsonArray(arrayGoods);
		}
		return videolist;
	}
	//VIP用户对象
	public static class UserInfo{
		public String username;
		public String face;
		public String grade;
	    public String total;
	    public String content;
		public static UserInfo convertJsonObject(JSONObject jsonObject){
			UserInfo videolist = new UserInfo();
			if(jsonObject!=null){
				videolist.username = jsonObject.optString("username");
				videolist.face = jsonObject.optString("face");
				videolist.grade = jsonObject.optString("grade");
				// total is read from sum_integral, not a key named total.
				videolist.total = jsonObject.optString("sum_integral");
				videolist.content = jsonObject.optString("content");
			}
			return videolist;
		}
	}
	//VIP商城商品分类对象
	public static class ListGoods{
		public String name;
		public String url;
		public List<VIPGoodsClass> mVIPGoodsList;
		public static ListGoods convertJsonObject(JSONObject jsonObject){
			ListGoods videolist = new ListGoods();
			if(jsonObject!=null){
				videolist.name = jsonObject.optString("name");
				videolist.url = jsonObject.optString("url");
				JSONArray jsonArray = jsonObject.optJSONArray("data");
				// Each category's data array goes to VIPGoodsClass, so the goods also carry their
				// atlas images. A missing data key gives an empty list.
				videolist.mVIPGoodsList = VIPGoodsClass.convertJsonArray(jsonArray);
				
			}
			return videolist;
		}
		public static List<ListGoods> convertJsonArray(JSONArray jsonArray){
			List<ListGoods> list = new ArrayList<ListGoods>();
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
