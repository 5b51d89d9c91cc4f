/*
 * Parses one question-and-answer floor. Q fields hold the asker from the plain keys and the
 * question from "ask"; A fields hold the answerer from the p_-prefixed keys and the answer from
 * "answer". The rest hold reply and like counts, time, link and like state. convertJsonArray
 * applies this to each array element in order, and a null object leaves all fields null.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QandALouClass {
    public String id;
    public String useridQ;
    public String usernameQ;
    public String portraitQ;
    public String contentQ;
    /**
     * interspaceQ and interspacA keep the asker's "userurl" and the answerer's "p_userurl" links.
     */
    public String interspaceQ;

    public String useridA;
    public String usernameA;
    public String portraitA;
    public String contentA;
    public String interspacA;

    public String reply;
    public String praise;
    public String time;
    public String url;
    public String isPraise;

    public static QandALouClass convertJsonObject(JSONObject jsonObject) {
        QandALouClass qandALouClass = new QandALouClass();
        if (jsonObject != null){
            qandALouClass.id = jsonObject.optString("id");
            qandALouClass.useridQ = jsonObject.optString("userid");
            qandALouClass.usernameQ = jsonObject.optString("username");
            qandALouClass.portraitQ = jsonObject.optString("face");
            qandALouClass.contentQ = jsonObject.optString("ask");
            qandALouClass.interspaceQ = jsonObject.optString("userurl");
            qandALouClass.useridA = jsonObject.optString("p_userid");
            qandALouClass.usernameA = jsonObject.optString("p_username");
            qandALouClass.portraitA = jsonObject.optString("p_face");
            qandALouClass.contentA = jsonObject.optString("answer");
            qandALouClass.interspacA = jsonObject.optString("p_userurl");
            // reply and praise are counts kept as strings; a missing key gives "" rather than "0".
            qandALouClass.reply = jsonObject.optString("reply_num");
            qandALouClass.praise = jsonObject.optString("like_num");
            qandALouClass.time = jsonObject.optString("addtime");
            qandALouClass.url = jsonObject.optString("url");
            qandALouClass.isPraise = jsonObject.optString("is_like");


        }
        return qandALouClass;
    }

    public static List<QandALouClass> convertJsonArray(JSONArray jsonArray){
        List<QandALouClass> qandALouClassList = new ArrayList<QandALouClass>();
        if (jsonArray!=null){
            for (int i = 0; i<jsonArray.length(); i++){
                // Elements must be JSON objects; any other element type makes this cast throw
                // ClassCastException.
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                qandALouClassList.add(convertJsonObject(jsonObject));
            }
        }
        return qandALouClassList;
    }
}
