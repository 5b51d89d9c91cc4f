/*
 * Reads one question entry from JSON, splitting it into the asking user (Q fields from userid,
 * username, face and userurl) and the addressed user (A fields from the p_-prefixed keys). It also
 * copies the question text, time, link and a flag, and converts an array element by element into a
 * list. A null object leaves all fields null.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyQuestionClass {
    public String id;

    /**
     * Only the Q side has a face field; the A side keeps just id, name and link.
     */
    public String usernameQ;
    public String userIDQ;
    public String faceQ;
    public String userurlQ;

    public String usernameA;
    public String userIDA;
    public String userurlA;

    public String content;
    public String addtime;
    public String url;

    public String isFamous;

    public static MyQuestionClass convertJsonObject(JSONObject jsonObject) {
        MyQuestionClass myQuestionClass = new MyQuestionClass();
        if (jsonObject != null) {
            myQuestionClass.id = jsonObject.optString("id");
            myQuestionClass.userIDQ = jsonObject.optString("userid");
            myQuestionClass.usernameQ = jsonObject.optString("username");
            myQuestionClass.faceQ = jsonObject.optString("face");
            myQuestionClass.userurlQ = jsonObject.optString("userurl");
            myQuestionClass.userIDA = jsonObject.optString("p_userid");
            myQuestionClass.usernameA = jsonObject.optString("p_username");
            myQuestionClass.userurlA = jsonObject.optString("p_userurl");
            // content holds the "ask" value and isFamous the raw "is_ask" string, kept unparsed.
            myQuestionClass.content = jsonObject.optString("ask");
            myQuestionClass.addtime = jsonObject.optString("addtime");
            myQuestionClass.isFamous = jsonObject.optString("is_ask");
            myQuestionClass.url = jsonObject.optString("url");
        }
        return myQuestionClass;
    }

    public static List<MyQuestionClass> convertJsonArray(JSONArray jsonArray){
        List<MyQuestionClass> myQuestionClassList = new ArrayList<MyQuestionClass>();
        if (jsonArray!=null){
            for (int i = 0; i<jsonArray.length(); i++){
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                myQuestionClassList.add(convertJsonObject(jsonObject));
            }
        }
        return myQuestionClassList;
    }
}
