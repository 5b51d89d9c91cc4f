/*
 * Turns a JSON string into a key plus a list of strings. The list comes from the object under
 * "筹码", parsed with fastjson, and the key comes from the outer object. The nested parse result
 * goes into a static field shared by all callers, so after each call it holds that call's parse.
 */
package com.torrerel.bean.Search_platfrom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* desc: 搜索界面--筹码
* */
public class Search_chip_bean {

    public String key;
    public List<String> val;

    public static Search_playfrom_bean search_playfrom_bean;


    /**
     * Null or empty text yields null. Other text yields a bean whose fields stay null when the
     * JSON is malformed or lacks "筹码", because get then throws JSONException. The list is copied
     * element by element into a new ArrayList.
     */
    public static Search_chip_bean search_platfrom_bean(String tempuldata){

        Search_chip_bean search_chip_bean=null;

        if(!TextUtils.isEmpty(tempuldata)){
            search_chip_bean=new Search_chip_bean();
            try {
                JSONObject object = new JSONObject(tempuldata);

                if(!TextUtils.isEmpty(object.get("筹码").toString())){
                    search_playfrom_bean= JSONparse(object.get("筹码").toString());
                    search_chip_bean.key=object.optString("key");
                    object.optJSONArray("val");
                    if(search_playfrom_bean.getVal()!=null){
                        List<String> tempval=new ArrayList<>();
                        for(int i=0;i<search_playfrom_bean.getVal().size();i++){
                            tempval.add(search_playfrom_bean.getVal().get(i));
                        }
                        search_chip_bean.val=tempval;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return search_chip_bean;
    }

    private static Search_playfrom_bean JSONparse(String jsondata){
        Search_playfrom_bean data= JSON.parseObject(jsondata, Search_playfrom_bean.class);
        return data;
    }

}
