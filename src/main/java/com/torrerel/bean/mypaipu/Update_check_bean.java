/*
 * Models the list of records the user has uploaded, each DataBean carrying the record's content,
 * its review state and the review text. DataBean is Serializable and Comparable: the former lets a
 * row travel whole between screens, the latter orders rows newest first by time. The outer class
 * is not Serializable, so only single rows, not the whole response, can be passed that way.
 * Accessors only store and return fields.
 */
package com.torrerel.bean.mypaipu;

import java.io.Serializable;
import java.util.List;

/*
* desc: 我上传的牌谱（审核状态）
* */
public class Update_check_bean {

    /**
     * Null until set; sorting it with Collections.sort uses DataBean.compareTo and reorders this
     * same list in place.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so that My_update_adapter can hand a row to the edit screens in a Bundle.
     * text, img_url and analysis hold JSON arrays as text. time is in epoch seconds.
     */
    public static class DataBean implements Serializable, Comparable<DataBean> {
        /**
         * Every field is a String or an int, so the whole row serializes with no custom code; the
         * identifier is named brand_id here rather than id.
         */
        private String brand_id;
        private String title;
        private String text;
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
         * time is an int of epoch seconds; a Date needs time * 1000L, where the long literal keeps
         * the product from overflowing int, e.g. 1,500,000,000 seconds becomes 1,500,000,000,000
         * ms.
         */
        private int time;
        private String analysis;
        private String platform;
        private String img_url;
        private String label;
        private String comment_num;
        /**
         * state is text, so a check against a review state compares Strings, not numbers.
         */
        private String state;
        private String is_match;
        private String edition;
        /**
         * examine_text sits next to state but is a plain String; no link between the two is
         * enforced here.
         */
        private String examine_text;
        /**
         * user_analysis and content are separate Strings from text and analysis; the bean copies
         * nothing between them.
         */
        private String user_analysis;
        private String content;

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

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIs_match() {
            return is_match;
        }

        public void setIs_match(String is_match) {
            this.is_match = is_match;
        }

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getExamine_text() {
            return examine_text;
        }

        public void setExamine_text(String examine_text) {
            this.examine_text = examine_text;
        }

        public String getUser_analysis() {
            return user_analysis;
        }

        public void setUser_analysis(String user_analysis) {
            this.user_analysis = user_analysis;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Newest first: a later time sorts before an earlier one.
         */
        @Override
        public int compareTo(DataBean another) {
            // Comparing another against this reverses natural order: this.time = 100 and
            // another.time = 200 gives 1, so this row sorts after the newer one. Integer.compare
            // keeps the sign right where subtraction could overflow, and equal times give 0, so a
            // stable sort such as Collections.sort keeps their original order.
            return Integer.compare(another.getTime(), time);
        }
    }
}
