/*
 * Converts one profile record from JSON into string fields for identity, avatar, image,
 * introduction, counts, relation, ask flag and share link. It also converts a JSON array into a
 * list in index order. A null object leaves every field null.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QandAClass {
    public String id;
    public String userID;
    public String name;
    public String portrait;
    public String picname;
    public String introduction;
    public String userurl;
    public String starNum;
    public String questionNum;
    public String answerNum;
    public String briefIntro;
    public String starState;
    public String isAsk;
    public String shareUrl;

    public static QandAClass convertJsonObject(JSONObject jsonObject) {
        QandAClass qandAClass = new QandAClass();
        if(jsonObject != null) {
            qandAClass.id = jsonObject.optString("id");
            qandAClass.userID = jsonObject.optString("userid");
            qandAClass.name = jsonObject.optString("username");
            qandAClass.portrait = jsonObject.optString("face");
            // introduction and briefIntro (set below) both read "introduce", so they always hold
            // the same text.
            qandAClass.introduction = jsonObject.optString("introduce");
            qandAClass.picname = jsonObject.optString("img");
            qandAClass.userurl = jsonObject.optString("userurl");
            // starNum holds the "follow" value and starState the "relation" value, both kept as
            // raw strings without parsing.
            qandAClass.starNum = jsonObject.optString("follow");
            qandAClass.questionNum = jsonObject.optString("ask_num");
            qandAClass.answerNum = jsonObject.optString("answer_num");
            qandAClass.briefIntro = jsonObject.optString("introduce");
            qandAClass.starState = jsonObject.optString("relation");
            qandAClass.isAsk = jsonObject.optString("is_ask");

            qandAClass.shareUrl =  jsonObject.optString("share");
        }
        return qandAClass;
    }

    public static List<QandAClass> convertJsonArray(JSONArray jsonArray){
        List<QandAClass> qandAClassList = new ArrayList<QandAClass>();
        if (jsonArray!=null){
            for (int i = 0; i<jsonArray.length(); i++){
                // Elements must be JSON objects; any other element type makes this cast throw
                // ClassCastException.
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                qandAClassList.add(convertJsonObject(jsonObject));
            }
        }
        return qandAClassList;
    }
}
