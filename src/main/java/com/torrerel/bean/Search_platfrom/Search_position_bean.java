/*
 * Extracts a key and a list of strings from a JSON string, decoding the object under "位置" with
 * fastjson. The key is read from the outer object and the values are copied from the nested
 * result. The nested result is also kept in a static field that each call replaces.
 */
package com.torrerel.bean.Search_platfrom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* desc: 搜索界面-位置
* */

public class Search_position_bean {

    public String key;
    public List<String> val;

    public static Search_playfrom_bean search_playfrom_bean;


    /**
     * Input flow: empty text returns null. Otherwise a bean is created before parsing, so any
     * JSONException (bad text, no "位置") still returns that bean with null key and val. A present
     * key but null nested list leaves only val null.
     */
    public static Search_position_bean search_platfrom_bean(String tempuldata){

        Search_position_bean search_position_bean=null;

        if(!TextUtils.isEmpty(tempuldata)){
            search_position_bean=new Search_position_bean();
            try {
                JSONObject object = new JSONObject(tempuldata);

                if(!TextUtils.isEmpty(object.get("位置").toString())){
                    search_playfrom_bean= JSONparse(object.get("位置").toString());
                    search_position_bean.key=object.optString("key");
                    object.optJSONArray("val");
                    if(search_playfrom_bean.getVal()!=null){
                        List<String> tempval=new ArrayList<>();
                        for(int i=0;i<search_playfrom_bean.getVal().size();i++){
                            tempval.add(search_playfrom_bean.getVal().get(i));
                        }
                        search_position_bean.val=tempval;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return search_position_bean;
    }

    private static Search_playfrom_bean JSONparse(String jsondata){
        Search_playfrom_bean data= JSON.parseObject(jsondata, Search_playfrom_bean.class);
        return data;
    }

}
