/*
 * Maps one order record from JSON into string fields for the order, the goods, delivery and
 * receiver, and builds a list from a JSON array in index order. Fields start null, so a null
 * object leaves every field null, while a present object gives "" for absent keys.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderClass {
    public String id;
    public String no;
    public String status;
    public String time;

    public String goodsId;
    public String name;
    public String picname;
    public String price;
    public String discount;
    public String goodsNum;

    public String url;
    public String code;
    public String msg;
    public String totalprice;

    public String receivername;
    public String receiveradd;
    public String receivermob;

    public static MyOrderClass convertJsonObject(JSONObject jsonObject) {
        MyOrderClass myOrder = new MyOrderClass();
        if (jsonObject != null) {
            myOrder.id = jsonObject.optString("order_id");
            // Field names and keys differ here: no is read from "discount" and discount from
            // "shop_price", so code using these fields receives those key values.
            myOrder.no = jsonObject.optString("discount");
            myOrder.status = jsonObject.optString("shipping_status");
            myOrder.time = jsonObject.optString("add_time");

            myOrder.goodsId = jsonObject.optString("goods_id");
            myOrder.name = jsonObject.optString("goods_name");
            myOrder.picname = jsonObject.optString("goods_img");
            myOrder.price = jsonObject.optString("price");
            myOrder.discount = jsonObject.optString("shop_price");
            myOrder.goodsNum = jsonObject.optString("goods_num");

            myOrder.url = jsonObject.optString("wapurl");
            myOrder.code = jsonObject.optString("cdk");
            myOrder.msg = jsonObject.optString("remarks");
            // totalprice keeps the "total" value as text; no number parsing is done here, so ""
            // stands for a missing total.
            myOrder.totalprice = jsonObject.optString("total");
            myOrder.receivername = jsonObject.optString("address_name");
            myOrder.receiveradd = jsonObject.optString("district");
            myOrder.receivermob = jsonObject.optString("mobile");
        }


        return myOrder;
    }

    public static List<MyOrderClass> convertJsonArray(JSONArray jsonArray){
        List<MyOrderClass> list = new ArrayList<MyOrderClass>();
        if (jsonArray!=null){
            for (int i = 0; i<jsonArray.length(); i++){
                // Elements must be JSON objects; any other element type makes this cast throw
                // ClassCastException.
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                list.add(convertJsonObject(jsonObject));
            }
        }
        return list;
    }
}
