/*
 * Parses a thread's opening post together with its floors and an optional answer.
 * convertJsonObject copies the post strings and turns the "is_user" and "is_collection" flags into
 * booleans. It copies the "imgs" array, hands the "comment" array to
 * PostLouCengClass.convertJsonArray and hands the "reply" object to QAReply.convertJsonObject. A
 * null object leaves comment and mQAReply null and the other fields at their defaults.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostLouZhuClass {
    public String userid = "";
    public String username = "";
    public String id = "";
    public String face = "";
    public String title = "";
    public String content = "";

    public List<String> imgs = new ArrayList<String>();

    public String addtime = "";
    public String userurl = "";
    public String wapurl = "";
    public String praiseNum = "";   //点赞数
    public String isPraised = "";   //是否点赞过，1是点赞过

    public  boolean is_user = false;
    public  boolean is_collection = false;       //是否收藏，1是收藏，0不是
    /**
     * Set only when the source object is non-null. It is then never null, because a missing
     * "comment" array converts to an empty list.
     */
    public List<PostLouCengClass> comment;      //楼层数组
    public    QAReply  mQAReply = null;


   /**
    * Answer attached to the post. Its convertJsonObject returns null for null input instead of an
    * empty object, which is how mQAReply ends up null when no "reply" is present.
    */
   public static class QAReply{

        public String userid;
        public String username;
        public String face;
        public String id;
        public String content;
        public String userurl;
        public String usernameA;
        public String userurlA;

        public static QAReply convertJsonObject(JSONObject jsonObj) {
            QAReply qaReply ;
            if (jsonObj == null){
                qaReply = null;
            }else{
                qaReply = new QAReply();
                qaReply.userid = jsonObj.optString("userid");

                qaReply.username = jsonObj.optString("username");

                qaReply.face = jsonObj.optString("face");

                qaReply.id = jsonObj.optString("id");

                qaReply.content = jsonObj.optString("content");

                qaReply.userurl = jsonObj.optString("userurl");
                qaReply.usernameA = jsonObj.optString("p_username");

                qaReply.userurlA = jsonObj.optString("p_userurl");
            }



            return qaReply;
        }

        public static List<QAReply> convertJsonArray(JSONArray JsonArray) {
           List<QAReply> Infolist = new ArrayList<QAReply>();

            if (JsonArray != null) {
                for (int i = 0; i < JsonArray.length(); i++) {
                    // Elements must be JSON objects; any other element type makes this cast throw
                    // ClassCastException.
                    JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                    Infolist.add(convertJsonObject(jsonObj));
                }
            }
            return Infolist;
        }

    }

    public static PostLouZhuClass convertJsonObject(JSONObject jsonObj) {
        PostLouZhuClass infoClass = new PostLouZhuClass();

        if (jsonObj != null) {
            infoClass.userid = jsonObj.optString("userid");
            infoClass.username = jsonObj.optString("username");
            infoClass.face = jsonObj.optString("face");
            infoClass.title = jsonObj.optString("title");
            infoClass.id = jsonObj.optString("id");
            infoClass.content = jsonObj.optString("content");
            infoClass.addtime = jsonObj.optString("addtime");
            infoClass.userurl = jsonObj.optString("userurl");
            infoClass.wapurl = jsonObj.optString("wapurl");
            infoClass.praiseNum = jsonObj.optString("zan_num");
            infoClass.isPraised = jsonObj.optString("is_like");

            // Only the exact text "1" gives true; "0", "true", "" or an absent key all give false,
            // while a numeric 1 also passes because optString turns it into "1".
            infoClass.is_user = "1".equals( jsonObj.optString("is_user")) ;
            infoClass.is_collection =  "1".equals( jsonObj.optString("is_collection"));


            // A missing or non-array "imgs" leaves the list empty; each element is stored as its
            // text.
            JSONArray array = jsonObj.optJSONArray("imgs");
            if (array!=null){
                for (int i = 0; i < array.length();i++){
                    infoClass.imgs.add(array.optString(i));
                }
            }

            JSONArray comment = jsonObj.optJSONArray("comment");
            infoClass.comment =  PostLouCengClass.convertJsonArray(comment);


            // optJSONObject returns null when "reply" is absent or not an object, and that null
            // passes straight through to mQAReply.
            infoClass.mQAReply = QAReply.convertJsonObject( jsonObj.optJSONObject("reply"));
        }

        return infoClass;
    }

    public static List<PostLouZhuClass> convertJsonArray(JSONArray JsonArray) {
        List<PostLouZhuClass> Infolist = new ArrayList<PostLouZhuClass>();

        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
}
