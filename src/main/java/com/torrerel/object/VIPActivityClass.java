/*
 * Maps one activity record from JSON, keeping the text fields as strings and reading status,
 * registration and join state as ints. It then converts an array element by element into a list. A
 * null object leaves the strings null and the ints 0.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VIPActivityClass {

    public String id;
    public String url;
    public String picname;
    public String title;

    public String content;
    public int status;
    public int isRegister;
    public String isNew;

    public int isJoined;
    public String  actionurl;
    public String btntext;

    public static VIPActivityClass convertJsonObject(JSONObject jsonObject){
        VIPActivityClass activityClass = new VIPActivityClass();
        if (jsonObject!=null){
            activityClass.id = jsonObject.optString("act_id");
            activityClass.url = jsonObject.optString("url");
            activityClass.picname = jsonObject.optString("activity_image");
            activityClass.title = jsonObject.optString("activity_name");
            activityClass.content = jsonObject.optString("content");
            // optInt yields 0 for an absent key, so status, isRegister and isJoined all read 0
            // when the record omits them.
            activityClass.status = jsonObject.optInt("status");
            activityClass.isRegister = jsonObject.optInt("is_register");
            activityClass.isJoined = jsonObject.optInt("is_join");
            activityClass.actionurl = jsonObject.optString("button_action");
            activityClass.btntext = jsonObject.optString("button");
            // isNew is taken from the "push" key as a string, not read as an int like the status
            // and join values above.
            activityClass.isNew = jsonObject.optString("push");
        }
        return activityClass;
    }

    public static List<VIPActivityClass> convertJsonArray(JSONArray jsonArray){
        List<VIPActivityClass> list = new ArrayList<VIPActivityClass>();
        if (jsonArray!=null){
            for (int i =0; i <jsonArray.length();i++){
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                list.add(convertJsonObject(jsonObject));
            }
        }
        return list;
    }

}
