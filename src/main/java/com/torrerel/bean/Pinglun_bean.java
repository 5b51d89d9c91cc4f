/*
 * Holds a page of comments as a list of DataBean rows, each with id, author, avatar, content,
 * time, like state and a count; accessors only store and return values.
 */
package com.torrerel.bean;

import java.util.List;

/*
* desc: 牌谱评论列表
* */
public class Pinglun_bean {

    /**
     * Null until set; the getter returns this same list, so edits through it change the bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * comment_id is text, matching the comment_id in Hufu_super_bean.DataBean.
         */
        private String comment_id;
        private String username;
        private String face;
        private String content;
        private String addtime;
        /**
         * is_zan is an int, 0 when unset, whereas save_num below is a String that must be parsed,
         * e.g. "7" to 7, before it can be incremented.
         */
        private int is_zan;
        private String save_num;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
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
    }
}
