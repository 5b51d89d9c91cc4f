/*
 * Holds a topic's sections in type_arr as typed TypeArrBean objects, but its records in arr_list
 * only as text. Nothing in the bean links a section to its part of arr_list, so matching them is
 * left to the caller.
 */
package com.torrerel.bean.Spect_new_bean;

import java.util.List;

/*
* desc: 专题：各分栏（type_arr）和各分栏的牌谱（arr_list）
* */
public class Spect_zhuanti_bean {

    /**
     * arr_list keeps the JSON array of arrays as text; Zhunti walks it with org.json.
     */
    private String arr_list;
    private List<TypeArrBean> type_arr;

    public String getArr_list() {
        return arr_list;
    }

    public void setArr_list(String arr_list) {
        this.arr_list = arr_list;
    }

    public List<TypeArrBean> getType_arr() {
        return type_arr;
    }

    public void setType_arr(List<TypeArrBean> type_arr) {
        this.type_arr = type_arr;
    }

    /**
     * Each section carries only a name and an introduction, both text.
     */
    public static class TypeArrBean {
        private String special_name;
        private String introductions;

        public String getSpecial_name() {
            return special_name;
        }

        public void setSpecial_name(String special_name) {
            this.special_name = special_name;
        }

        public String getIntroductions() {
            return introductions;
        }

        public void setIntroductions(String introductions) {
            this.introductions = introductions;
        }
    }
}
