/*
 * Holds an analysis entry's username and text; its accessors are all lowercase, getusername and
 * gettext, so callers must use exactly those names.
 */
package com.torrerel.bean;

/*
* desc: 牌谱分析（弹窗）
* */
public class Paipuanyale_bean {

    private String username;
    private String text;

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String gettext() {
        return text;
    }

    public void settext(String text) {
        this.text = text;
    }
}
