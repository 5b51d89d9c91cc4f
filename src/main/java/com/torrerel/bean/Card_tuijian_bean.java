/*
 * Models one page of a record list response: a few page-level fields plus a list of DataBean rows.
 * Every accessor only reads or writes its field, with no checks or conversions. Most values,
 * counts and flags included, are Strings, so callers parse them before comparing or counting;
 * V_great is the only int.
 */
package com.torrerel.bean;

import java.util.List;

/*
* desc: 牌谱列表（推荐、热门、精华、最新、随机、搜索、收藏）
* */
public class Card_tuijian_bean {

    /**
     * The only int field on the page level.
     */
    private int V_great;
    private String brand_share;
    /**
     * is_match is a String flag, so a check on it compares text, not numbers.
     */
    private String is_match;
    private String is_match_url;
    /**
     * The page value is text; computing a following value needs Integer.parseInt first, e.g. "2"
     * parses to 2 and adding 1 gives 3, whereas "2" + 1 concatenates to "21".
     */
    private String page;
    /**
     * Unset means null, not an empty list, so a caller checks for null before reading its size.
     */
    private List<DataBean> data;

    /**
     * Returns 0 when the field was never set, since an int field cannot be null.
     */
    public int getV_great() {
        return V_great;
    }

    public void setV_great(int v_great) {
        // The field is capitalised, so the plain assignment needs no this to tell it from the
        // lowercase parameter.
        V_great = v_great;
    }

    public String getBrand_share() {
        return brand_share;
    }

    public void setBrand_share(String brand_share) {
        this.brand_share = brand_share;
    }

    public String getIs_match() {
        return is_match;
    }

    public void setIs_match(String is_match) {
        this.is_match = is_match;
    }

    public String getIs_match_url() {
        return is_match_url;
    }

    public void setIs_match_url(String is_match_url) {
        this.is_match_url = is_match_url;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public List<DataBean> getData() {
        // Returns the stored list itself, so changes made through it change this bean.
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One row of the list. text, img_url, analysis and data hold JSON arrays as text, which the
     * adapters parse again with Gson.
     */
    public static class DataBean {
        /**
         * Every row field is a String, the id included.
         */
        private String id;
        private String stype;
        private String edition;
        private String title;
        private String text;
        /**
         * cards_1 and cards_2 are stored exactly as given to their setters, with no splitting or
         * validation.
         */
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
         * time is a String here, while Spect_detail_bean and Update_check_bean.DataBean hold it as
         * an int.
         */
        private String time;
        private String analysis;
        private String platform;
        private String img_url;
        private String img;
        private String label;
        /**
         * comment_num and click_num are text counts; "12" must be parsed to 12 before it can be
         * incremented.
         */
        private String comment_num;
        private String click_num;
        private String push_id;
        /**
         * This data is a String, unlike the outer class's data, which is a List<DataBean>; the two
         * getData methods return different types.
         */
        private String data;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public String getClick_num() {
            return click_num;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        public String getPush_id() {
            return push_id;
        }

        public void setPush_id(String push_id) {
            this.push_id = push_id;
        }

        /**
         * Returns the stored text unparsed; turning it into objects is left to the caller.
         */
        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
