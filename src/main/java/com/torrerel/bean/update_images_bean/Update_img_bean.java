/*
 * Holds one image URL string; it stays null until setImg_url is called.
 */
package com.torrerel.bean.update_images_bean;

/*
*图片
* */
public class Update_img_bean {

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
