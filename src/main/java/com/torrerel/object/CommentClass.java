/*
 * Parses comment JSON into CommentClass objects, each with an optional nested Reply, and groups
 * them either as a plain list or as a Comments container keyed by comment_id. convertToComments
 * and convertToComments_two both route each object through convertJsonObject, then record its id
 * in keys and the comment in maps, so the two collections are filled together. keys keeps arrival
 * order for lookup by position, while maps resolves an id to its comment. Integer flags come from
 * optInt, which gives 0 when the key is missing.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentClass {

    public String userid="";//ID
    public String username="";//user名
    public String face="";
    public String comment_id="";//评论ID
    public String content="";//评论内容
    public String addtime="";//发表时间
    public String picname="";//评论图片地址
    /**
     * Read with optInt, so a missing or non-numeric "is_zan" leaves 0.
     */
    public int is_zan=0;//是否赞过
    public String save_num="";//赞的数量
    /**
     * Stays null unless the JSON has an object under "reply".
     */
    public Reply reply=null;//reply对象
    public String wapurl="";
    public String v_great="";//V 认证等级
    public String userurl="";
    public int s_type = 0;//身份标识
    public String noun = "";
    
    public CommentClass(){}
        
    public static CommentClass convertJsonObject(JSONObject jsonObj) {
    	CommentClass infoClass = new CommentClass();
        if (jsonObj != null) {
        	infoClass.userid = jsonObj.optString("userid");
        	infoClass.username = jsonObj.optString("username");
        	infoClass.face = jsonObj.optString("face");
        	infoClass.comment_id = jsonObj.optString("comment_id");
        	infoClass.content = jsonObj.optString("content");
        	infoClass.addtime = jsonObj.optString("addtime");
        	infoClass.wapurl = jsonObj.optString("wapurl");
        	infoClass.save_num = jsonObj.optString("save_num");
        	infoClass.is_zan = jsonObj.optInt("is_zan");
        	infoClass.v_great = jsonObj.optString("v_great");
        	infoClass.s_type = jsonObj.optInt("s_type");
        	infoClass.userurl = jsonObj.optString("userurl");
        	infoClass.picname = jsonObj.optString("picname");
        	infoClass.noun = jsonObj.optString("noun");
        	
        	// The reply copies only ten fields; face, comment_id, addtime and wapurl are not read
        	// for it.
        	JSONObject replyObject = jsonObj.optJSONObject("reply");
        	if (replyObject != null) {
        		Reply reply = new Reply();
        		reply.username = replyObject.optString("username");
        		reply.content = replyObject.optString("content");
            	reply.userid = replyObject.optString("userid");
            	reply.save_num = replyObject.optString("save_num");
            	reply.is_zan = replyObject.optInt("is_zan");
            	reply.v_great = replyObject.optString("v_great");
            	reply.s_type = replyObject.optInt("s_type");
            	reply.userurl = replyObject.optString("userurl");
            	reply.picname = replyObject.optString("picname");
            	reply.noun = replyObject.optString("noun");
            	
            	infoClass.reply = reply;
			}
        }
        return infoClass;
    }
    
    public static List<CommentClass> convertJsonArray(JSONArray infoArray) {
    	List<CommentClass> Infolist = new ArrayList<CommentClass>();
        if (infoArray != null) {
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) infoArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
    
    /**
     * A null array gives an empty Comments. If two elements share a comment_id, keys lists the id
     * twice and getCount counts both, while maps keeps only the later comment at the position of
     * the first.
     */
    public static Comments convertToComments(JSONArray infoArray) {
    	Comments comments = new Comments();
        if (infoArray != null) {
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) infoArray.opt(i);
                CommentClass comment = convertJsonObject(jsonObj);
                // Adding to keys and maps in one step keeps each id in keys paired with an entry
                // of maps.
                comments.keys.add(comment.comment_id);
                comments.maps.put(comment.comment_id, comment);
            }
        }
        return comments;
    }
    
    /**
     * Despite its parameter name, takes a single JSON object and wraps it as a one-entry Comments;
     * null gives an empty one.
     */
    public static Comments convertToComments_two(JSONObject infoArray) {
    	Comments comments = new Comments();
    	JSONObject jsonObj = infoArray;
        if (jsonObj != null) {
            CommentClass comment = convertJsonObject(jsonObj);
            comments.keys.add(comment.comment_id);
            comments.maps.put(comment.comment_id, comment);
           
        }
        return comments;
    }
    
    /**
     * maps is a LinkedHashMap, so iterating it follows insertion order, matching keys when ids are
     * unique.
     */
    public static class Comments {
    	
    	public List<String> keys;
        public Map<String, CommentClass> maps;
        
        public Comments() {
        	keys = new ArrayList<String>();
        	maps = new LinkedHashMap<String, CommentClass>();
		}
        
        public int getCount(){
        	// Counts keys, not maps; the constructor always creates keys, so the null check only
        	// matters if a caller replaced the field.
        	return keys == null ? 0 : keys.size();
        }
        
        /**
         * Both collections are cleared so they stay in step; clearing only one would leave keys
         * naming missing comments or the reverse.
         */
        public void clear(){
        	maps.clear();
        	keys.clear();
        }
    }
    
    /**
     * Plain holder filled by convertJsonObject; its fields start null or 0, not empty strings.
     */
    public static class Reply{
    	
    	public String    username;
    	public String    content;
    	public String    userid ;
    	public String    save_num ;
    	public int    is_zan;
    	public String v_great;
    	public int s_type;
    	public String userurl;
    	public String picname;
    	public String noun;
    }
}
