/*
 * Converts a JSON array of named groups into CardChartClass objects, each holding the Rows found
 * under its "rows" key, with each Rows reading only an id and an image name. convertJsonArray
 * calls convertJsonObject per element, which loops over "rows" and calls Rows.convertJsonObject
 * per row.
 */
package com.torrerel.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardChartClass {

    public String name;
    /**
     * Stays null when the source object is null or has no "rows" array, and is an empty list when
     * "rows" is an empty array, so callers must check for null before iterating.
     */
    public List<Rows> rowsList;


    public static CardChartClass convertJsonObject(JSONObject jsonObject) {
        CardChartClass cardChartClass = new CardChartClass();
        if (jsonObject != null) {
            cardChartClass.name = jsonObject.optString("name");
            JSONArray rowsArray = jsonObject.optJSONArray("rows");
            if (rowsArray != null) {
                cardChartClass.rowsList = new ArrayList<>();
                for (int i = 0; i < rowsArray.length(); i++) {
                    // Rows must be JSON objects; a null row gives a Rows with null id and picname.
                    JSONObject rowsObject = (JSONObject) rowsArray.opt(i);
                    cardChartClass.rowsList.add(Rows.convertJsonObject(rowsObject));
                }
            }

        }

        return cardChartClass;
    }

    public static List<CardChartClass> convertJsonArray(JSONArray jsonArray) {
        List<CardChartClass> cardChartClassList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                cardChartClassList.add(convertJsonObject(jsonObject));
            }
        }
        return cardChartClassList;
    }


    public static class Rows {
        public String id;
        public String picname;

        public static Rows convertJsonObject(JSONObject jsonObject) {
            Rows rows = new Rows();
            if (jsonObject != null) {
                rows.id = jsonObject.optString("id");
                rows.picname = jsonObject.optString("picname");
            }
            return rows;
        }
    }

}
