/*
 * Holds the same username and text pair as Paipuanyale_bean, but with conventionally cased
 * accessors getUsername and getText.
 */
package com.torrerel.bean;

/*
* desc: 我上传的牌谱-分析（弹窗）
* */
public class Paipuanyales_bean {

    private String username;
    private String text;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
