/*
 * Plain data holder built from JSON, with every value kept as a string. convertJsonArray walks a
 * JSONArray and passes each element to convertJsonObject, which copies seventeen keys into the
 * same-named public fields through optString. The two methods share no state, so either can be
 * called on its own.
 */
package com.torrerel.adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tuajian_spect_bean {
	
    public String stype;
    public String title;
    public String text;
    public String cards_1;   
    public String cards_2;
    public String url;   
    public String type;           
    public String is_video; 
    public String chip;   
    public String position;   
    public String username;   
    public String userid;   
    public String is_special;       
    public String time;        
    public String analysis;     
    public String platform;   
    public String url_view;


	
	public static List<Tuajian_spect_bean> convertJsonArray(JSONArray jsonArray) {
		// The result is never null: a null array gives an empty list, and an array of n elements
		// gives n beans in the same order.
		List<Tuajian_spect_bean> qandAClassList = new ArrayList<Tuajian_spect_bean>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is cast to JSONObject, so a non-object element makes the cast
				// throw, while a JSON null entry turns into a bean with all fields null.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				qandAClassList.add(convertJsonObject(jsonObject));
			}
		}
		return qandAClassList;
	}
	
	/**
	 * A null argument returns a bean whose fields all stay null, whereas an object missing some
	 * keys gets "" for those fields, because optString falls back to an empty string.
	 */
	public static Tuajian_spect_bean convertJsonObject(JSONObject jsonObject) {
		Tuajian_spect_bean messageClass = new Tuajian_spect_bean();
		if (jsonObject != null) {
			messageClass.stype=jsonObject.optString("stype");
	        messageClass.title=jsonObject.optString("title");
	        messageClass.text=jsonObject.optString("text");
	        messageClass.cards_1=jsonObject.optString("cards_1");
	        messageClass.cards_2=jsonObject.optString("cards_2");
	        messageClass.url=jsonObject.optString("url");
	        messageClass.type=jsonObject.optString("type");
	        messageClass.is_video=jsonObject.optString("is_video");
	        messageClass.chip=jsonObject.optString("chip");
	        messageClass.position=jsonObject.optString("position");
	        messageClass.username=jsonObject.optString("username");
	        messageClass.userid=jsonObject.optString("userid");
	        messageClass.is_special=jsonObject.optString("is_special");
	        messageClass.time=jsonObject.optString("time");
	        messageClass.analysis=jsonObject.optString("analysis");
	        messageClass.platform=jsonObject.optString("platform");
	        messageClass.url_view=jsonObject.optString("url_view");
			
		}
		return messageClass;
	}


}
