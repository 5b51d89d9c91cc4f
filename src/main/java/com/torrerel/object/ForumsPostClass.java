/*
 * Converts a JSON array of forum posts into ForumsPostClass objects, one per element in order.
 * Each post copies ten string values and collects its image names from the "picname" array into a
 * list of strings.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumsPostClass {

    public String userid="";
    public String username="";
    public String face="";
    public String id="";
    public String title="";
    public String introduction="";
    /**
     * Created with each instance, so it is empty rather than null for posts without images.
     */
    public List<String> picname=new ArrayList<String>();
    public String addtime="";
    public String comment="";
    public String wapurl="";
    public String userurl="";
    
    public ForumsPostClass(){}
        
    public static ForumsPostClass convertJsonObject(JSONObject jsonObj) {
    	ForumsPostClass infoClass = new ForumsPostClass();
        if (jsonObj != null) {
        	infoClass.userid = jsonObj.optString("userid");
        	infoClass.username = jsonObj.optString("username");
        	infoClass.face = jsonObj.optString("face");
        	infoClass.title = jsonObj.optString("title");
        	infoClass.introduction = jsonObj.optString("introduction");
        	infoClass.id = jsonObj.optString("id");
        	infoClass.addtime = jsonObj.optString("addtime");
        	infoClass.comment = jsonObj.optString("comment");
        	infoClass.wapurl = jsonObj.optString("wapurl");
        	infoClass.userurl = jsonObj.optString("userurl");
        	// optJSONArray returns null when "picname" is missing or not an array, leaving the
        	// list empty.
        	JSONArray array = jsonObj.optJSONArray("picname");
        	if(array != null){
        		for(int i = 0 ; i < array.length() ; i ++){
        			// optString turns each element into its string form, so numeric entries are
        			// kept as text.
        			infoClass.picname.add(array.optString(i));
        		}
        	}
        }
        return infoClass;
    }
    
    public static List<ForumsPostClass> convertJsonArray(JSONArray JsonArray) {
        List<ForumsPostClass> Infolist = new ArrayList<ForumsPostClass>();
        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                // Each element must be a JSON object for this cast; a null array gives an empty
                // list.
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }    
	
}
