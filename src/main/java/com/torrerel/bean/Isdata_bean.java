/*
 * Parses only the outline of a response: data and type_arr hold elements typed Object, so any
 * element shape fits, while page and arr_list stay text. An unset list is null rather than empty,
 * so a presence check tests both.
 */
package com.torrerel.bean;

import java.util.List;

/*
* desc: 只看返回里有没有数据，再决定是否完整解析
* */
public class Isdata_bean {

    private List<Object> data;
    private String page;
    private String arr_list;
    private List<Object> type_arr;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getArr_list() {
        return arr_list;
    }

    public void setArr_list(String arr_list) {
        this.arr_list = arr_list;
    }

    public List<Object> getType_arr() {
        return type_arr;
    }

    public void setType_arr(List<Object> type_arr) {
        this.type_arr = type_arr;
    }
}
