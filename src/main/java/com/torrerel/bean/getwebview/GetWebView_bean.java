/*
 * Holds two int sizes, title and all, which read 0 when unset; the accessors only store and return
 * them.
 */
package com.torrerel.bean.getwebview;

/*
* desc: 网页传来的截图尺寸
* */
public class GetWebView_bean {

    private int title;
    private int all;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getAll() {
        return all;
    }

    public void setAll(int all) {
        this.all = all;
    }
}
