/*
 * Holds one analysis entry from the record detail response: author, avatar, text, time, like
 * state, a count and an own-entry flag, with getters and setters that only store and return
 * values.
 */
package com.torrerel.bean;

/*
* desc: 牌谱详情-精彩分析
* */
public class Anayles_bean {

    /**
     * is_zan 0 means the viewer has not liked it; is_analysis 1 marks the viewer's own analysis.
     */
    private String id;
    private String username;
    private String face;
    private String text;
    private String time;
    /**
     * As an int it reads 0 when unset, which counts as not liked.
     */
    private int is_zan;
    /**
     * The count is a String, so it must be parsed before any arithmetic.
     */
    private String save_num;
    /**
     * Also 0 when unset, so only an explicit 1 marks the viewer's own entry.
     */
    private int is_analysis;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(int is_zan) {
        this.is_zan = is_zan;
    }

    public String getSave_num() {
        return save_num;
    }

    public void setSave_num(String save_num) {
        this.save_num = save_num;
    }

    public int getIs_analysis() {
        return is_analysis;
    }

    public void setIs_analysis(int is_analysis) {
        this.is_analysis = is_analysis;
    }
}
