/*
 * Wraps a list of topic collections, each DataBean carrying a title, an image and a url_view; the
 * accessors only store and return the values.
 */
package com.torrerel.bean;

import java.util.List;

/*
* desc: 牌谱专题合集列表
* */
public class Heji_bean {

    /**
     * Null until set; the getter hands back this same list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String img;
        private String url_view;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl_view() {
            return url_view;
        }

        public void setUrl_view(String url_view) {
            this.url_view = url_view;
        }
    }
}
