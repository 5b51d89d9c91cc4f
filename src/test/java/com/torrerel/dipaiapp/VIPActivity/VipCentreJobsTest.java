package com.torrerel.dipaiapp.VIPActivity;

import android.app.Activity;
import android.content.Intent;

import com.torrerel.apistub.AppDriver;
import com.torrerel.dipaiapp.AppTestBase;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.R;
import com.torrerel.fragment.VIPCenterFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VipCentreJobsTest extends AppTestBase {

    @Test
    public void centreTab() throws Exception {
        loggedIn();
        app.print = true;
        api.put("/app/member/center", "{\"state\":\"1\",\"data\":{\"user_info\":{\"sum_integral\":\"350\"},"
                + "\"list\":[{\"platform_id\":\"1\",\"picname\":\"p1\",\"weburl\":\"http://w/1\",\"state\":\"1\"},"
                + "{\"platform_id\":\"2\",\"picname\":\"p2\",\"weburl\":\"http://w/2\",\"state\":\"0\"}]}}");
        Activity main = app.open(new Intent(app.app, FragmentTabsPager.class));
        app.click(R.id.tab_vip);
        System.out.println(AppDriver.texts(main));
        System.out.println(api.sent().size());
        for (com.torrerel.apistub.ApiStandIn.Sent s : api.sent()) System.out.println(s.method + " " + s.path + "?" + s.query);
    }
}
