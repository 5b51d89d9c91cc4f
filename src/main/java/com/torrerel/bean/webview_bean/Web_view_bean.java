/*
 * Bean of seven string fields, each with a plain getter and setter; nothing is checked or
 * converted, so every value stays exactly as set, and null until then.
 */
package com.torrerel.bean.webview_bean;

/*
* desc: 网页传来的数据：type 为 share 时分享；is_php 为 1 时保存 lid
* */
public class Web_view_bean {

    /**
     * The share link comes under the key "ulr".
     */
    private String type;
    private String title;
    private String content;
    /**
     * Kept under the spelling "ulr", which the getter and setter use too, so code reading the link
     * calls getUlr.
     */
    private String ulr;
    private String img;
    /**
     * A flag held as a String like every other field, so any test on it is a text comparison, not
     * a numeric one.
     */
    private String is_php;
    private String lid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUlr() {
        return ulr;
    }

    public void setUlr(String ulr) {
        this.ulr = ulr;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_php() {
        return is_php;
    }

    public void setIs_php(String is_php) {
        this.is_php = is_php;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }
}
