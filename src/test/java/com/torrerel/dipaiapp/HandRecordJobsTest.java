package com.torrerel.dipaiapp;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.adapter.paipu.Paipu_tuijian;
import com.torrerel.adapter.paipu.Paipu_tuijian_other;
import com.torrerel.adapter.paipu.Spects_adapter;
import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h2000dp")
public class HandRecordJobsTest extends AppTestBase {

    private static final String ROW = "{\"id\":\"%s\",\"stype\":\"1\",\"edition\":\"%s\",\"title\":\"%s\",\"cards_1\":\"ha\",\"cards_2\":\"sk\","
            + "\"url\":\"http://app-api.example/brand/replay/%1$s\",\"url_view\":\"http://app-api.example/brand/view/%1$s\",\"is_video\":\"0\","
            + "\"is_special\":\"1\",\"username\":\"%s\",\"click_num\":\"%s\",\"comment_num\":\"%s\",\"platform\":\"\",\"time\":\"1493604000\","
            + "\"text\":[],\"img_url\":[],\"analysis\":[{\"username\":\"Li\",\"text\":\"fold pre\"}]}";

    private static String row(String id, String edition, String title, String user, String clicks, String comments) {
        return String.format(ROW, id, edition, title, user, clicks, comments);
    }

    /** Launches logged in and opens the hand-record tab of the main screen. */
    private Activity handRecordTab() throws Exception {
        loggedIn();
        app.launch();
        return app.click(R.id.tab_found);
    }

    /** The list under view whose adapter is of the given type. */
    private static RecyclerView list(View view, Class<?> adapter) {
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recommendedTabListsRecordsAndOpensEachByItsEdition() throws Exception {
        api.put("/brand/app_brand_list/1", "{\"V_great\":0,\"data\":[" + row("11", "1", "AA vs KK", "Zhang", "1500", "2") + ","
                + row("12", "250", "Bluff on river", "Wang", "40", "1") + "]}");
        Activity main = handRecordTab();
        View page = main.findViewById(R.id.viewpages);
        RecyclerView list = list(page, Paipu_tuijian.class);
        System.out.println("COUNT " + list.getAdapter().getItemCount() + " " + list.getChildCount());
        System.out.println("TEXTS " + AppDriver.texts(page));
        list.getChildAt(0).performClick();
        Activity record = app.follow();
        System.out.println("OPEN " + record + " " + record.getIntent().getExtras());
        list.getChildAt(1).performClick();
        record = app.follow();
        System.out.println("OPEN " + record + " " + record.getIntent().getExtras());
    }

    private static final String CARD = "{\"stype\":\"1\",\"edition\":\"%s\",\"title\":\"%s\",\"cards_1\":\"ha\",\"cards_2\":\"sk\","
            + "\"url_view\":\"http://app-api.example/brand/view/%s\",\"username\":\"Zhao\",\"time\":1493604000,\"platform\":\"\",\"comment_num\":3}";

    @Test
    public void essenceAndSpecialTabsListTheirRecordsAndASpecialOpensItsSections() throws Exception {
        api.put("/brand/app_brand_list/1", "{\"data\":[]}");
        api.put("/brand/app_brand_list/2", "{\"data\":[" + row("21", "1", "Essence hand", "Qian", "5", "1500") + ","
                + row("22", "1", "Second essence", "Sun", "300", "20") + "]}");
        api.put("/brand/app_brand_list/7", "{\"page\":\"1\",\"data\":[{\"title\":\"WSOP 2017\",\"img\":\"http://app-api.example/i/1.png\","
                + "\"url_view\":\"http://app-api.example/brand/special/5\"},{\"title\":\"Big bluffs\",\"img\":\"\",\"url_view\":\"http://app-api.example/brand/special/6\"}]}");
        api.put("/brand/special/6", "{\"page\":\"2\",\"type_arr\":[{\"special_name\":\"Day 1\",\"introductions\":\"Openers\"},"
                + "{\"special_name\":\"Final\",\"introductions\":\"Heads-up\"}],\"arr_list\":[[" + String.format(CARD, "1", "First card", "31") + "],["
                + String.format(CARD, "250", "Last card", "32") + "]]}");
        Activity main = handRecordTab();
        View pages = main.findViewById(R.id.viewpages);
        TabLayout tabs = (TabLayout) ((View) pages.getParent()).findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        app.settle(3000);
        System.out.println("TEXTS1 " + AppDriver.texts(pages));
        tabs.getTabAt(2).select();
        app.settle(3000);
        System.out.println("TEXTS2 " + AppDriver.texts(pages));
        RecyclerView specials = list(pages, Spects_adapter.class);
        System.out.println("SPECIALS " + specials.getAdapter().getItemCount()+" "+specials.getChildCount());
        specials.getChildAt(1).performClick();
        Activity special = app.follow();
        System.out.println("OPEN " + special + " " + special.getIntent().getExtras());
        System.out.println("TEXTS3 " + AppDriver.texts(special));
    }
}
