/*
 * Converts a user card from JSON: identity, title, brief, relation, certification and follow
 * strings, plus an integer answer count. It also converts arrays into lists in index order. Every
 * field has a default ("" or 0), so a null object yields a blank but non-null instance.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PokerClass {

    public String userid = "";
    public String username = "";
    public String face = "";
    public String title = "";
    public String brief = "";
    public String relation = "";
    public String userurl = "";
    public String certified = "";
    public int answer_num = 0;
    public String follow = "";



    public static PokerClass convertJsonObject(JSONObject jsonObj)
    {
        PokerClass infoClass = new PokerClass();

        if (jsonObj != null)
        {
            infoClass.userid = jsonObj.optString("userid");
            infoClass.username = jsonObj.optString("username");
            infoClass.face = jsonObj.optString("face");
            infoClass.title = jsonObj.optString("title");
            infoClass.brief = jsonObj.optString("brief");
            infoClass.relation = jsonObj.optString("relation");
            infoClass.userurl = jsonObj.optString("userurl");
            infoClass.certified = jsonObj.optString("certified");
            // optInt gives 0 when "answer_num" is absent, so zero answers and a missing count look
            // the same.
            infoClass.answer_num = jsonObj.optInt("answer_num");
            infoClass.follow = jsonObj.optString("follow");
        }

        return infoClass;
    }

    /**
     * A null array returns an empty list rather than null.
     */
    public static List<PokerClass> convertJsonArray(JSONArray JsonArray)
    {
        List<PokerClass> Infolist = new ArrayList<PokerClass>();


        if (JsonArray != null) {
            for (int i = 0 ; i < JsonArray.length(); i ++) {
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }

        return Infolist;

    }

}
