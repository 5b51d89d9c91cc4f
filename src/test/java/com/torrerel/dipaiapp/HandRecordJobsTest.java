package com.torrerel.dipaiapp;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrerel.Shuaxin.SuperRefreshRecyclerView;

import org.junit.Test;

public class HandRecordJobsTest extends AppTestBase {

    @Test
    public void probe() throws Exception {
        loggedIn();
        api.put("/brand/app_brand_list/1", "{\"V_great\":0,\"data\":[{\"id\":\"11\",\"stype\":\"1\",\"edition\":\"1\",\"title\":\"AA vs KK all in\",\"cards_1\":\"ha\",\"cards_2\":\"sk\",\"url\":\"http://app-api.example/brand/replay/11\",\"url_view\":\"http://app-api.example/brand/view/11\",\"is_video\":\"0\",\"is_special\":\"0\",\"username\":\"Zhang\",\"click_num\":\"1500\",\"analysis\":[],\"platform\":\"\",\"time\":\"2017-05-01 10:00:00\"},{\"id\":\"12\",\"stype\":\"2\",\"title\":\"Special one\",\"img\":\"http://x/y.png\",\"url_view\":\"http://app-api.example/brand/sp/12\"}]}");
        app.launch();
        System.out.println("SCREENS " + app.screens);
        app.click(R.id.tab_found);
        app.settle(3000);
        ViewPager pages = (ViewPager) app.current.findViewById(R.id.viewpages);
        System.out.println("PAGES " + pages + " " + (pages == null ? "" : pages.getAdapter().getCount()));
        System.out.println("TEXTS " + AppDriver_texts());
        for (com.torrerel.apistub.ApiStandIn.Sent s : api.sent()) System.out.println("SENT " + s.method + " " + s.path + " ? " + s.query);
    }

    private java.util.List<String> AppDriver_texts() {
        return com.torrerel.apistub.AppDriver.texts(app.current);
    }
}
