/*
 * Describes one image by address, width and height; the sizes are ints that read 0 when unset, and
 * Huifu_img_bean extends this class unchanged for reply images.
 */
package com.torrerel.bean;

/*
* desc: 牌谱图片（弹窗）
* */
public class Paipuimg_bean {

    private String img_url;
    private int width;
    private int height;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
