/*
 * Turns one feed entry in JSON into an InformationClass, copying its string values into public
 * fields and collecting up to three cover image names. It also turns a JSON array into a list by
 * converting each element in index order. A null object gives an instance whose string fields stay
 * null. A non-null object gives "" for any absent key, because optString falls back to an empty
 * string.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationClass {

    public String id = null;
    public String title = null;
    public String description = null;
    public String type = null;
    public String comment = null;
    public String url = null;
    public String pubdate = null;
    public String push = null;
    public String addtime = null;

    /**
     * Holds 0 to 3 cover names and starts empty, so callers can iterate it even when the JSON has
     * no "covers" object.
     */
    public List<String> picname = new ArrayList<String>();

    public String face;
    public String userurl;
    public String shorttitle;
    public String click_num = null;
    public String isLarge;


    public static InformationClass convertJsonObject(JSONObject jsonObj) {
        InformationClass infoClass = new InformationClass();

        if (jsonObj != null) {
            infoClass.id = jsonObj.optString("id");
            infoClass.type = jsonObj.optString("type");
            infoClass.isLarge = jsonObj.optString("is_enlarge");
            infoClass.title = jsonObj.optString("title");
            // shorttitle gets the same "title" value as title; no separate key is read for it.
            infoClass.shorttitle = jsonObj.optString("title");
            infoClass.comment = jsonObj.optString("commentNumber");
            infoClass.description = jsonObj.optString("description");
            infoClass.url = jsonObj.optString("url");
            infoClass.face = jsonObj.optString("face");
            infoClass.userurl = jsonObj.optString("userurl");
            infoClass.push = jsonObj.optString("push");
            infoClass.pubdate = jsonObj.optString("pubdate");
            infoClass.addtime = jsonObj.optString("addtime");
            infoClass.click_num = jsonObj.optString("click_num");

            JSONObject picObject = jsonObj.optJSONObject("covers");

            // Covers are taken in order and stop at the first missing one
            if (picObject!= null){

                // isNull is true both for an absent key and for a JSON null, so either one ends
                // the chain. For example, cover1 and cover3 present with cover2 absent gives a
                // list holding only cover1.
                if (!picObject.isNull("cover1")){

                    infoClass.picname.add(picObject.optString("cover1"));
                    if (!picObject.isNull("cover2")){
                        infoClass.picname.add(picObject.optString("cover2"));
                        if (!picObject.isNull("cover3")){
                            infoClass.picname.add(picObject.optString("cover3"));
                        }
                    }
                }

            }
        }

        return infoClass;
    }

    public static List<InformationClass> convertJsonArray(JSONArray infoArray) {
        List<InformationClass> Infolist = new ArrayList<InformationClass>();

        if (infoArray != null) {
            for (int i = 0; i < infoArray.length(); i++) {
                // Each element is cast to JSONObject, so an element of any other type throws
                // ClassCastException; the result keeps the array's order.
                JSONObject jsonObj = (JSONObject) infoArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
}
