/*
 * Reads the nested object under the "类型" key with fastjson and builds a bean from it. The bean's
 * key comes from the outer JSON object and its val is a fresh copy of the nested value list. The
 * static field keeps the most recent nested parse and is shared by every caller of this class.
 */
package com.torrerel.bean.Search_platfrom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* desc: 搜索界面-类型
* */

public class Search_leixing_bean {

    public String key;
    public List<String> val;

    public static Search_playfrom_bean search_playfrom_bean;


    /**
     * Example: {"key":"k","类型":{...}} gives key "k" and a copy of the nested list. A missing outer
     * "key" gives "" through optString. A missing "类型" makes get throw, so a bean with null fields
     * comes back. Empty input returns null.
     */
    public static Search_leixing_bean search_platfrom_bean(String tempuldata){

        Search_leixing_bean search_platfrom_bean=null;

        if(!TextUtils.isEmpty(tempuldata)){
            search_platfrom_bean=new Search_leixing_bean();
            try {
                JSONObject object = new JSONObject(tempuldata);

                if(!TextUtils.isEmpty(object.get("类型").toString())){
                    search_playfrom_bean= JSONparse(object.get("类型").toString());
                    search_platfrom_bean.key=object.optString("key");
                    object.optJSONArray("val");
                    if(search_playfrom_bean.getVal()!=null){
                        List<String> tempval=new ArrayList<>();
                        for(int i=0;i<search_playfrom_bean.getVal().size();i++){
                            tempval.add(search_playfrom_bean.getVal().get(i));
                        }
                        search_platfrom_bean.val=tempval;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return search_platfrom_bean;
    }

    private static Search_playfrom_bean JSONparse(String jsondata){
        Search_playfrom_bean data= JSON.parseObject(jsondata, Search_playfrom_bean.class);
        return data;
    }

}
