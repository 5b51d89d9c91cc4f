/*
 * Converts JSON arrays of competitions into CompetitionClass objects without naming keys in code:
 * convertJsonObject fills the fields by reflection and convertJsonArray applies it to each element
 * in order. Each object conversion logs its elapsed milliseconds under the DPConfig.debug tag.
 */
package com.torrerel.object;

import android.util.Log;

import com.ralletra.dipaitool.DPConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompetitionClass  {

    /**
     * Field names double as JSON keys for the reflective copy, so renaming a public field changes
     * which key it reads.
     */
    public String id = "";
    public String title = "";
    public String type = "";
    public String picname = "";
    public String start_time = "";
    public String end_time = "";
    public String place = "";
    public String prize_pool = "";
    public String entry_fee = "";
    public String wapurl = "";
    
	public CompetitionClass() {
        
    }
    
    public static CompetitionClass convertJsonObject(JSONObject jsonObj) {
    		long convertBeginTime = System.currentTimeMillis();
        CompetitionClass infoClass = new CompetitionClass();
        if (jsonObj != null) {
        	// every public field is filled from the JSON key of the same name
        	Field[] f = infoClass.getClass().getFields();
        	
			for (int i = 0; i < f.length; i++) {
				String name = f[i].getName();

				try {
					// The "" fallback gives missing keys an empty string. A public field of a
					// non-String type would raise IllegalArgumentException here, which is caught
					// and leaves that field at its default.
					f[i].set(infoClass, jsonObj.optString(name, ""));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			
			// Logged only when jsonObj is non-null.
			long convertEndTime = System.currentTimeMillis();
			Log.d(DPConfig.debug, "convert Competition coast :"
					+ (convertEndTime - convertBeginTime) + " millisecond");
        }
        
        return infoClass;
    }
    
    public static List<CompetitionClass> convertJsonArray(JSONArray JsonArray) {
        List<CompetitionClass> Infolist = new ArrayList<CompetitionClass>();
        if (JsonArray != null) {
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                Infolist.add(convertJsonObject(jsonObj));
            }
        }
        return Infolist;
    }
}
