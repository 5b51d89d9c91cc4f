/*
 * Parses a server JSON payload into a list of named groups, each holding a list of PlatFormClass
 * entries. convertJsonArray maps each array element through convertJsonObject, which reads the
 * group name and hands its "data" array to PlatFormClass.convertJsonArray; that method in turn
 * builds each entry from two strings. Absent keys come back as empty strings from optString.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountsClass {
    public String name;
    /**
     * Null only when the group was built from a null JSON object; otherwise it is a list, empty
     * when "data" is missing or not an array.
     */
    public List<PlatFormClass> mPlatFormList;


    public static AccountsClass convertJsonObject(JSONObject jsonObject) {
        AccountsClass accountsClass = new AccountsClass();
        if (jsonObject != null) {
            accountsClass.name = jsonObject.optString("name");
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            accountsClass.mPlatFormList = PlatFormClass.convertJsonArray(jsonArray);
        }

        return accountsClass;
    }

    public static List<AccountsClass> convertJsonArray(JSONArray jsonArray) {
        List<AccountsClass> accountsClassList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is expected to be a JSON object; the cast fails on any other value,
                // and a null array gives an empty list.
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                accountsClassList.add(convertJsonObject(jsonObject));
            }
        }
        return accountsClassList;
    }

    public static class PlatFormClass {
        public String account;
        public String time;

        public static PlatFormClass convertJsonObject(JSONObject jsonObject) {
            PlatFormClass platFormClass = new PlatFormClass();
            if (jsonObject != null) {
                // The JSON key "openid" fills the field named account, and "addtime" fills time.
                platFormClass.account = jsonObject.optString("openid");
                platFormClass.time = jsonObject.optString("addtime");
            }
            return platFormClass;
        }

        public static List<PlatFormClass> convertJsonArray(JSONArray jsonArray) {
            List<PlatFormClass> platFormClassList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    platFormClassList.add(convertJsonObject(jsonObject));
                }
            }
            return platFormClassList;
        }
    }
}
