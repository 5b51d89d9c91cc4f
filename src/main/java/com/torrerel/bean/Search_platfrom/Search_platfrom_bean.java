/*
 * Parses the "平台" entry of a JSON string into a key and a string list. fastjson decodes the nested
 * object, then the loop copies its values into a new list owned by the returned bean. The last
 * nested parse stays in a static field that every call overwrites.
 */
package com.torrerel.bean.Search_platfrom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* desc: 搜索界面-平台
* */

public class Search_platfrom_bean {

    public String key;
    public List<String> val;

    public static Search_playfrom_bean search_playfrom_bean;


    /**
     * Returns null only for null or empty input. Malformed JSON or an absent "平台" key is caught
     * and still returns an empty bean. When the nested value list is null, key is set but val
     * stays null.
     */
    public static Search_platfrom_bean search_platfrom_bean(String tempuldata){

        Search_platfrom_bean search_platfrom_bean=null;

        if(!TextUtils.isEmpty(tempuldata)){
            search_platfrom_bean=new Search_platfrom_bean();
            try {
                JSONObject object = new JSONObject(tempuldata);

                if(!TextUtils.isEmpty(object.get("平台").toString())){
                    search_playfrom_bean= JSONparse(object.get("平台").toString());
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
