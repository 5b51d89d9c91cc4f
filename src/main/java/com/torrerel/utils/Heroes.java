package com.torrerel.utils;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * A player name for the index list, with its pinyin in capitals and without spaces (e.g. "宋江"
 * gives "SONGJIANG"), so a list sorted by it groups names by initial letter.
 */
public class Heroes implements Comparable<Heroes> {

    private static Object toLatin;

    private String name;
    private String pinyin;

    public Heroes(String name) {
        this.name = name;
        this.pinyin = toPinyin(name);
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    @Override
    public int compareTo(Heroes another) {
        return pinyin.compareTo(another.getPinyin());
    }

    /**
     * Chinese characters become their pinyin through ICU's transliterator (API 29 and up); Latin
     * letters are only made capitals. Before API 29 the name is only made capitals.
     */
    private static synchronized String toPinyin(String name) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
            }
            return ((Transliterator) toLatin).transliterate(name).replaceAll("\\s+", "");
        }
        return name.toUpperCase();
    }
}
