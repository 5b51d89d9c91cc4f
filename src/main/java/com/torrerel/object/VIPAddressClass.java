/*
 * Maps a delivery address (an account, for virtual goods) from JSON to plain string fields, one by
 * one or from an array.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//收货地址（虚拟商品时为账号）对象
public class VIPAddressClass {
	public String id;
	public String name;
	public String mobile;
	public String district;
	public String address;
	public String openid;
	public String defaddress;

	/**
	 * The only setter; the other fields are set directly or by convertJsonObject.
	 */
	public void setDefaddress(String defaddress) {
		this.defaddress = defaddress;
	}

	public static VIPAddressClass convertJsonObject(JSONObject jsonObject){
		VIPAddressClass addressClass = new VIPAddressClass();
		// A null object yields an address with every field null; each field is the key's value as
		// a string, defaddress included.
		if(jsonObject!=null){
			addressClass.id = jsonObject.optString("id");
			addressClass.name = jsonObject.optString("name");
			addressClass.mobile = jsonObject.optString("mobile");
			addressClass.district = jsonObject.optString("district");
			addressClass.address = jsonObject.optString("address");
			addressClass.openid = jsonObject.optString("openid");
			addressClass.defaddress = jsonObject.optString("defaddress");
		}
		return addressClass;
	}

	public static List<VIPAddressClass> convertJsonArray(JSONArray jsonArray){
		List<VIPAddressClass> list = new ArrayList<VIPAddressClass>();
		if(jsonArray!=null){
			for(int i=0;i<jsonArray.length();i++){
				// A non-object element fails this cast; a null array gives an empty list.
				JSONObject jsonObject =(JSONObject) jsonArray.opt(i);
				list.add(convertJsonObject(jsonObject));
			}
		}
		return list;
	}
}
