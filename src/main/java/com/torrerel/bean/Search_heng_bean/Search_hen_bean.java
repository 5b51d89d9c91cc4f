/*
 * Plain holder for one horizontal search-screen entry: two card strings, a title and a view URL,
 * each read and written only through its getter and setter, with no checks or conversion.
 */
package com.torrerel.bean.Search_heng_bean;

/*
* desc: 搜索界面-横向
*/
public class Search_hen_bean {



    private String cards_1;
    private String cards_2;
    private String title;
    private String url_view;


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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl_view() {
        return url_view;
    }

    public void setUrl_view(String url_view) {
        this.url_view = url_view;
    }
}
