/*
 * Builds comment beans from org.json data, one bean per JSON object, with an optional nested
 * Reply. convertJsonArray returns the beans in order as a list. convertToComments returns them as
 * a Comments holder that keeps an ordered key list beside a map from comment_id to bean.
 */
package com.torrerel.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentClass_new_bean
{
    /**
     * Fields start as empty strings, so a bean built from null JSON still returns "" rather than
     * null. The exceptions are reply, which stays null, and the fields of Reply.
     */
    public String userid = "";
    public String username = "";
    public String face = "";
    public String comment_id = "";
    public String content = "";
    public String addtime = "";
    public String picname = "";
    public String is_zan = "";
    public String save_num = "";
    public Reply reply = null;
    public String userurl = "";

    /**
     * optString returns "" for a missing key, so absent fields stay empty. reply is set only when
     * a "reply" object is present.
     */
    public static CommentClass_new_bean convertJsonObject(JSONObject jsonObj)
    {
        CommentClass_new_bean infoClass = new CommentClass_new_bean();
        if (jsonObj != null) {
            infoClass.userid = jsonObj.optString("userid");
            infoClass.username = jsonObj.optString("username");
            infoClass.face = jsonObj.optString("face");
            infoClass.comment_id = jsonObj.optString("comment_id");
            infoClass.content = jsonObj.optString("content");
            infoClass.addtime = jsonObj.optString("addtime");
            infoClass.userurl=jsonObj.optString("userurl");
            infoClass.is_zan=jsonObj.optString("is_zan");
            infoClass.save_num=jsonObj.optString("save_num");
            JSONObject replyObject = jsonObj.optJSONObject("reply");
            if (replyObject != null) {
                Reply reply = new Reply();
                reply.username = replyObject.optString("username");
                reply.content = replyObject.optString("content");
                reply.userid=replyObject.optString("userid");

                infoClass.reply = reply;
            }
        }
        return infoClass;
    }


    public static List<CommentClass_new_bean> convertJsonArray(JSONArray infoArray)
    {
        List<CommentClass_new_bean> Infolist = new ArrayList<>();
        if (infoArray != null) {
            for (int i = 0; i < infoArray.length(); i++) {
                // Each element is cast to JSONObject, so an element of any other JSON type throws
                // ClassCastException.
                JSONObject jsonObj = (JSONObject) infoArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
    /**
     * keys keeps insertion order, including repeats. maps keeps one bean per comment_id.
     */
    public static class Comments
    {
        public List<String> keys = new ArrayList<String>();
        public Map<String, CommentClass_new_bean> maps = new LinkedHashMap<String, CommentClass_new_bean>();

        public int getCount()
        {
            // Counts keys, not maps, so a repeated comment_id is counted once for each occurrence.
            return keys == null ? 0 : keys.size();
        }

        public void clear()
        {
            // Empties both collections together so keys and maps stay in step.
            maps.clear();
            keys.clear();

        }
    }

    public static Comments convertToComments(JSONArray infoArray)
    {
        CommentClass_new_bean.Comments comments = new CommentClass_new_bean.Comments();
        if (infoArray != null) {
            for (int i = 0; i < infoArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) infoArray.opt(i);
                CommentClass_new_bean comment = convertJsonObject(jsonObj);
                // With ids "5","7","5", keys ends up with 3 entries and maps with 2. maps.get("5")
                // is the third bean, still held at the first insertion position of the
                // LinkedHashMap.
                comments.keys.add(comment.comment_id);
                comments.maps.put(comment.comment_id, comment);
            }
        }
        return comments;
    }
    public static class Reply {
        public String username;
        public String content;
        public String userid;
    }
}
