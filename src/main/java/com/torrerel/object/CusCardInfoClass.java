/*
 * Reads two strings, "information" and "myfile", from each JSON object, converting a single object
 * or an array of them into a list in order. Missing keys give empty strings; a null object leaves
 * both fields null.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CusCardInfoClass {

    public String information;
    public String myfile;


    public static CusCardInfoClass convertJsonObject(JSONObject jsonObject) {
        CusCardInfoClass cusCardInfoClass = new CusCardInfoClass();
        if (jsonObject != null) {
            cusCardInfoClass.information = jsonObject.optString("information");
            cusCardInfoClass.myfile = jsonObject.optString("myfile");
        }

        return cusCardInfoClass;
    }

    public static List<CusCardInfoClass> convertJsonArray(JSONArray jsonArray) {
        List<CusCardInfoClass> cusCardInfoClassList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements must be JSON objects; a null array yields an empty list.
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                cusCardInfoClassList.add(convertJsonObject(jsonObject));
            }
        }
        return cusCardInfoClassList;
    }


}
