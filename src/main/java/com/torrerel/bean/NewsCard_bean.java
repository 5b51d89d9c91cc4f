/*
 * Plain holder for a card-news item's values, with one getter and setter per field and no other
 * logic.
 */
package com.torrerel.bean;

public class NewsCard_bean {

    private String title;
    private String userid;
    private String collection_num;
    /**
     * The only numeric field, so an unset bean reports 0 here and null for every string field.
     */
    private int is_collection;
    private String comment_num;
    /**
     * cards_1 and cards_2 hold the item's two card strings as plain text; nothing here checks
     * their format.
     */
    private String cards_1;
    private String cards_2;
    private String type;
    private String url_view;
    private String share_view;
    private String add_analysis;
    private String is_userid;
    private String brand_id;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl_view() {
        return url_view;
    }

    public void setUrl_view(String url_view) {
        this.url_view = url_view;
    }

    public String getShare_view() {
        return share_view;
    }

    public void setShare_view(String share_view) {
        this.share_view = share_view;
    }

    public String getAdd_analysis() {
        return add_analysis;
    }

    public void setAdd_analysis(String add_analysis) {
        this.add_analysis = add_analysis;
    }

    public String getIs_userid() {
        return is_userid;
    }

    public void setIs_userid(String is_userid) {
        this.is_userid = is_userid;
    }
}
