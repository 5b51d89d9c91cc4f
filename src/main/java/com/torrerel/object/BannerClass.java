/*
 * Builds a list of banners from the "banner" array inside a server result object, converting each
 * element through convertJsonObject, which fills four strings via the setters. A missing, null or
 * non-array "banner" value yields an empty list.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerClass {
    public String picname = null;
    public String title = null;
    public String url = null;
    public String type = null;

    public String getPicname() {
        return picname;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A null jsonObj returns a banner whose four fields stay null; otherwise missing keys become
     * empty strings. picname is read from the "cover" key.
     */
    public static BannerClass convertJsonObject(JSONObject jsonObj) {
        BannerClass bannerClass = new BannerClass();
        if (jsonObj != null) {
            bannerClass.setPicname(jsonObj.optString("cover"));
            bannerClass.setTitle(jsonObj.optString("title"));
            bannerClass.setUrl(jsonObj.optString("url"));
            bannerClass.setType(jsonObj.optString("type"));

        }

        return bannerClass;

    }

    /**
     * Takes the whole result object rather than the array, so resultObject must not be null.
     */
    public static List<BannerClass> convertJsonArray(JSONObject resultObject) {
        List<BannerClass> Bannerlist = new ArrayList<BannerClass>();

        // isNull is true both when "banner" is absent and when it is JSON null; either way the
        // list comes back empty.
        if (!resultObject.isNull("banner")) {
            try {
                // Throws JSONException when "banner" is not an array; that is caught below, and
                // the method then returns the still-empty list.
                JSONArray bannerArray = resultObject.getJSONArray("banner");
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) bannerArray.opt(i);
                    Bannerlist.add(convertJsonObject(jsonObj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return Bannerlist;
    }
}
