/*
 * Builds a bean holding a key and a string list from JSON. The list comes from the object under
 * "明星选手", decoded by fastjson and copied into a new ArrayList, and the key comes from the outer
 * object. The decoded nested object stays in a static field shared across calls and instances.
 */
package com.torrerel.bean.Search_platfrom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* desc: 搜索界面--明星
* */
public class Search_starts_bean {

    public String key;
    public List<String> val;

    public static Search_playfrom_bean search_playfrom_bean;


    /**
     * Null or empty input returns null. For anything else a bean is returned, with fields left
     * null if parsing fails or "明星选手" is missing. Example: a nested list of three names gives a
     * val of three entries in the same order.
     */
    public static Search_starts_bean search_platfrom_bean(String tempuldata){

        Search_starts_bean begins_player_bean=null;

        if(!TextUtils.isEmpty(tempuldata)){
            begins_player_bean=new Search_starts_bean();
            try {
                JSONObject object = new JSONObject(tempuldata);
                if(!TextUtils.isEmpty(object.get("明星选手").toString())){
                    search_playfrom_bean= JSONparse(object.get("明星选手").toString());
                    begins_player_bean.key=object.optString("key");
                    object.optJSONArray("val");
                    if(search_playfrom_bean.getVal()!=null){
                        List<String> tempval=new ArrayList<>();
                        for(int i=0;i<search_playfrom_bean.getVal().size();i++){
                            tempval.add(search_playfrom_bean.getVal().get(i));
                        }
                        begins_player_bean.val=tempval;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return begins_player_bean;
    }

    private static Search_playfrom_bean JSONparse(String jsondata){
        Search_playfrom_bean data= JSON.parseObject(jsondata, Search_playfrom_bean.class);
        return data;
    }

}
