/*
 * Holds one DataBean in data rather than a list, so the caller reads the returned comment directly
 * without indexing.
 */
package com.torrerel.bean;

/*
* desc: 发表评论或回复后返回的那一条评论
* */
public class Hufu_super_bean {

    /**
     * Null until set, so data must be checked before reading its fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has the same fields as Pinglun_bean.DataBean plus userid and picname, so a returned comment
     * carries everything a list row has.
     */
    public static class DataBean {
        /**
         * userid is kept as text, like comment_id.
         */
        private String userid;
        private String username;
        private String face;
        private String comment_id;
        private String content;
        private String addtime;
        /**
         * picname is a String and null when unset; the bean does not check it.
         */
        private String picname;
        /**
         * is_zan is an int and reads 0 when unset, while save_num beside it is a String count that
         * needs parsing before arithmetic.
         */
        private int is_zan;
        private String save_num;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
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

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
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

        public String getPicname() {
            return picname;
        }

        public void setPicname(String picname) {
            this.picname = picname;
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
