/*
 * Parses shop goods JSON into string fields plus a list of extra image strings. convertJsonArray
 * applies convertJsonObject to each array element in order.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//VIP积分商品
public class VIPGoodsClass {
	public String id;
	public String name;
	public String price;
	public String discount;
	public String desc;
	public String img;
	/**
	 * This list is created with the instance, so it is empty, never null, when atlas is missing or
	 * the input is null.
	 */
	public List<String> imglist = new ArrayList<String>();
	public String url;
	public static VIPGoodsClass convertJsonObject(JSONObject jsonObject){
		VIPGoodsClass videolist = new VIPGoodsClass();
		if(jsonObject!=null){
			// Server keys differ from field names here: shop_price fills price, vip_price fills
			// discount, and wapurl fills url.
			videolist.id = jsonObject.optString("goods_id");
			videolist.name = jsonObject.optString("goods_name");
			videolist.price = jsonObject.optString("shop_price");
			videolist.discount = jsonObject.optString("vip_price");
			videolist.desc = jsonObject.optString("goods_desc");
			videolist.img = jsonObject.optString("goods_img");
			videolist.url = jsonObject.optString("wapurl");
			JSONArray jsonArray = jsonObject.optJSONArray("atlas");
			if(jsonArray!=null){
				for(int i=0;i<jsonArray.length();i++){
					// optString(i) turns each atlas element into its string form. For example,
					// atlas ["a.jpg","b.jpg"] gives imglist size 2 in the same order.
					videolist.imglist.add(jsonArray.optString(i));
					}
			}
			
		}
		return videolist;
	}
	public static List<VIPGoodsClass> convertJsonArray(JSONArray jsonArray){
		List<VIPGoodsClass> list = new ArrayList<VIPGoodsClass>();
        if(jsonArray!=null){
        	for(int i=0;i<jsonArray.length();i++){
        		JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
        		list.add(convertJsonObject(jsonObject));
        	}
        }
		return list;
	}
}
