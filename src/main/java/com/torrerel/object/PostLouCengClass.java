/*
 * Parses one floor of a post thread: author data, content, time, praise count and state, a list of
 * picture names and an optional nested reply. convertJsonObject fills the top-level fields, copies
 * the "picname" array string by string, and creates a Reply only when a "reply" object exists.
 * convertJsonArray runs it for each array element in order.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostLouCengClass {

    public String id = "";
    public String userid = "";
    public String username = "";
    public String comment_id = "";
    /**
     * usernameA and userurlA are filled from the p_username and p_userurl keys.
     */
    public String usernameA = "";
    public String userurlA = "";
    public String face = "";
    public String content = "";

    public List<String> picname = new ArrayList<String>();

    public String addtime = "";
    /**
     * Stays null unless the JSON holds a "reply" object, so readers must null-check it before use.
     */
    public Reply reply= null;
    public String userurl = "";
    public String praiseNum = "";   //点赞数
    public String isPraised = "";   //是否点赞过，1是点赞过

    public static class Reply {
        public String username = "";
        public String content = "";
        public String id = "";
        public String userid = "";

        public List<String> picname = new ArrayList<String>();
    }

    public static PostLouCengClass convertJsonObject(JSONObject jsonObj) {
        PostLouCengClass infoClass = new PostLouCengClass();

        if (jsonObj != null) {

            infoClass.id = jsonObj.optString("id");
            infoClass.userid = jsonObj.optString("userid");
            infoClass.username = jsonObj.optString("username");
            infoClass.face = jsonObj.optString("face");
            infoClass.comment_id = jsonObj.optString("comment_id");
            infoClass.content = jsonObj.optString("content");
            infoClass.addtime = jsonObj.optString("addtime");

            infoClass.userurl = jsonObj.optString("userurl");
            infoClass.usernameA = jsonObj.optString("p_username");
            infoClass.userurlA = jsonObj.optString("p_userurl");
            infoClass.praiseNum = jsonObj.optString("zan_num");
            infoClass.isPraised = jsonObj.optString("is_like");

            // Each array element is read with optString, so a number element is stored as its
            // text; a missing or non-array "picname" leaves the list empty.
            JSONArray array = jsonObj.optJSONArray("picname");
            if (array!=null){
                for (int i = 0; i < array.length();i++){
                    infoClass.picname.add(array.optString(i));
                }
            }

            JSONObject mreply = jsonObj.optJSONObject("reply");
            // A reply holding only username and content still creates a Reply, with userid and id
            // set to "".
            if (mreply!=null){
                infoClass.reply = new Reply();
                infoClass.reply.username = mreply.optString("username");
                infoClass.reply.content = mreply.optString("content");
                infoClass.reply.userid = mreply.optString("userid");
                infoClass.reply.id = mreply.optString("id");
            }
        }

        return infoClass;
    }

    public static List<PostLouCengClass> convertJsonArray(JSONArray JsonArray) {
        List<PostLouCengClass> Infolist = new ArrayList<PostLouCengClass>();

        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }

}
