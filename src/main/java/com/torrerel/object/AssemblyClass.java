/*
 * Maps two server JSON shapes onto plain string holders: a summary object read by
 * AssemblyClass.convertJsonObject, and a list of member records read by
 * AssemblyUser.convertJsonArray, which converts each element with AssemblyUser.convertJsonObject.
 * All values are kept as strings, including counts and points, so any arithmetic is left to the
 * caller. Missing keys become empty strings, and a null input yields an instance whose fields are
 * all null.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssemblyClass {
    public String integral;
    public String code;
    public String isInvited;
    public String username;
    public String sumUsers;
    public String totalPoints;
    public String getPoints;


    public static AssemblyClass convertJsonObject(JSONObject jsonObject) {
        AssemblyClass accountsClass = new AssemblyClass();
        if (jsonObject != null) {
            // Most fields read keys with other names: code from "token", isInvited from
            // "p_userid", username from "p_username", sumUsers from "sum", totalPoints from
            // "sum_integral" and getPoints from "all".
            accountsClass.integral = jsonObject.optString("integral");
            accountsClass.code = jsonObject.optString("token");
            // isInvited holds the raw "p_userid" string, not a boolean.
            accountsClass.isInvited = jsonObject.optString("p_userid");
            accountsClass.username = jsonObject.optString("p_username");
            accountsClass.sumUsers = jsonObject.optString("sum");
            accountsClass.totalPoints = jsonObject.optString("sum_integral");
            accountsClass.getPoints = jsonObject.optString("all");
        }

        return accountsClass;
    }


    public static class AssemblyUser {
        public String id;
        public String name;
        public String picname;
        public String integral;
        public String getPoints;
        public String nowPoints;

        public static AssemblyUser convertJsonObject(JSONObject jsonObject) {
            AssemblyUser accountsClass = new AssemblyUser();
            if (jsonObject != null) {
                accountsClass.id = jsonObject.optString("userid");
                accountsClass.name = jsonObject.optString("username");
                accountsClass.picname = jsonObject.optString("face");
                accountsClass.integral = jsonObject.optString("integral");
                // getPoints reads "sum_integral" and nowPoints reads "sum_integral2"; id, name and
                // picname come from "userid", "username" and "face".
                accountsClass.getPoints = jsonObject.optString("sum_integral");
                accountsClass.nowPoints = jsonObject.optString("sum_integral2");

            }

            return accountsClass;
        }

        public static List<AssemblyUser> convertJsonArray(JSONArray jsonArray) {
            List<AssemblyUser> accountsClassList = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements must be JSON objects for this cast to succeed; a null array gives
                    // an empty list.
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    accountsClassList.add(convertJsonObject(jsonObject));
                }
            }
            return accountsClassList;
        }
    }

}
