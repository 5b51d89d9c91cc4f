/*
 * Describes one record within a topic with the same kind of fields as a list row, but with no id
 * field, and with time and comment_num held as ints rather than Strings. Every accessor only
 * stores or returns its field. The ints read 0 when unset, so a zero time or count can mean either
 * a real zero or an unset value.
 */
package com.torrerel.bean.Spect_new_bean;

/*
* desc: 专题里的一条牌谱
* */
public class Spect_detail_bean {

    /**
     * user_img holds a JSON array as text.
     */
    private String stype;
    /**
     * edition, type, chip, position and platform are all plain text with no allowed set defined
     * here.
     */
    private String edition;
    private String title;
    private String cards_1;
    private String cards_2;
    private String url;
    private String url_view;
    private String type;
    private String is_video;
    private String chip;
    private String position;
    private String username;
    private String is_special;
    /**
     * time is an int here, so it needs no parse; Card_tuijian_bean.DataBean keeps the same field
     * as a String.
     */
    private int time;
    private String platform;
    private String label;
    /**
     * comment_num is an int, so it can be shown or incremented directly, e.g. 4 becomes 5, without
     * the parse the String versions need.
     */
    private int comment_num;
    /**
     * user_img stays one String however many entries it lists; parsing it is left to the caller.
     */
    private String user_img;

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCards_1() {
        return cards_1;
    }

    public void setCards_1(String cards_1) {
        this.cards_1 = cards_1;
    }

    public String getCards_2() {
        return cards_2;
    }

    public void setCards_2(String cards_2) {
        this.cards_2 = cards_2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_view() {
        return url_view;
    }

    public void setUrl_view(String url_view) {
        this.url_view = url_view;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public String getChip() {
        return chip;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }
}
