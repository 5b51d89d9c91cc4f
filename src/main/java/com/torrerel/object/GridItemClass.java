/*
 * Maps one JSON object, or each object of an array, to an item with id, picture, title and web
 * address.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//宫格中的一项（专辑、视频）
public class GridItemClass {
	public String id;
	public String picname;
	public String title;
	public String wapurl;

	public static GridItemClass convertJsonObject(JSONObject jsonObject){
		GridItemClass item = new GridItemClass();
		// A null object still yields an item, with every field left null.
		if(jsonObject!=null){
			item.id = jsonObject.optString("id");
			item.picname = jsonObject.optString("picname");
			item.title = jsonObject.optString("title");
			item.wapurl = jsonObject.optString("wapurl");
		}
		return item;
	}

	public static List<GridItemClass> gridItemFromArray(JSONArray jsonArray){
		List<GridItemClass> list = new ArrayList<GridItemClass>();
		if(jsonArray!=null){
			for(int i=0;i<jsonArray.length();i++){
				// Every element must be a JSON object; anything else fails the cast. A null array
				// gives an empty list.
				JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
				list.add(convertJsonObject(jsonObject));
			}
		}
		return list;
	}
}
