/*
 * Builds one object from JSON, taking image from "cover" and wapurl from "lurl"; both stay "" for
 * a null object.
 */
package com.torrerel.object;

import org.json.JSONObject;

public class OnLivingCopetition {

    public String image = "";
    public String wapurl = "";

    public static OnLivingCopetition convertJsonObject(JSONObject jsonObj) {
        OnLivingCopetition oc = new OnLivingCopetition();
        if(jsonObj!=null){
            oc.image = jsonObj.optString("cover");
            oc.wapurl = jsonObj.optString("lurl");
        }

        return oc;
    }
}
