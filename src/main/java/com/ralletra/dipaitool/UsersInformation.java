/*
 * Keeps the logged-in user's id and key in a static field, loaded from the "userId" preferences
 * (keys "uid" and "ukey") on first access. setUserInfo writes changes through to the same
 * preferences.
 */
package com.ralletra.dipaitool;

import android.content.Context;
import android.content.SharedPreferences;

public class UsersInformation {
	
	private static userInfomation userInfo = null;
	
	/**
	 * Returns null unless both keys are stored. While it stays null, every call reads the
	 * preferences again.
	 */
	public static userInfomation getUserInfo(Context context){
		if(userInfo == null){
			SharedPreferences mySharedPreferences = context.getSharedPreferences("userId", 0);
			String UserID = mySharedPreferences.getString("uid", null);
			String loginKey = mySharedPreferences.getString("ukey", null);
			if(!(UserID== null || loginKey ==null)){
				userInfomation info = new userInfomation();
				info.userId = UserID;
				info.userKey = loginKey;
				userInfo = info;
			}
		}
		return userInfo;
	}
	
	/**
	 * Returns true only when a non-null info is saved. Passing null clears both keys and the
	 * cache; commit writes synchronously.
	 */
	public static boolean  setUserInfo(Context context, userInfomation info){
		userInfo = info;
		boolean rs = false;
		if(info == null){
			SharedPreferences mySharedPreferences = context.getSharedPreferences("userId", 0);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("ukey", null);
			editor.putString("uid", null);
			editor.commit();
		}else{
			userInfo = info ;
			SharedPreferences mySharedPreferences = context.getSharedPreferences("userId", 0);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("ukey", info.userKey);
			editor.putString("uid", info.userId);
			editor.commit();
			rs = true;
		}
		return rs;
	}
	
	
	
	public static class userInfomation{
		/**
		 * null when no user is logged in.
		 */
		public  String  userId;    //是否登录.无 null
		public  String  userKey;
	}
}
