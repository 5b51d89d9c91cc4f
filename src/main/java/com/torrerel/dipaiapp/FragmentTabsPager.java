package com.torrerel.dipaiapp;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.DownloadService;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.FoundFragment;
import com.torrerel.fragment.InfomationNewFragment;
import com.torrerel.fragment.MineFragment;
import com.torrerel.fragment.VIPCenterFragment;
import com.torrerel.fragment.VIPSuperSerFragment;
import com.torrerel.widget.FirstComeInDialog;
import com.torrerel.widget.NoScrollViewPager;
import com.torrerel.widget.UpdateAPKDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: the five top-level fragments in a pager that only the bottom tab bar moves (0 news,
 * 1 hand records, 2 VIP centre, 3 VIP services, 4 me). It is not registered in ActivityCollector,
 * so finishAll leaves it open. On creation it opens the cache, keeps the splash's ad for the next
 * start, and asks once whether a newer apk exists.
 */
public class FragmentTabsPager extends FragmentActivity {
    public static FragmentTabsPager instance = null;
    public NoScrollViewPager mViewPager;
    /**
     * Index of the tab showing now.
     */
    public int mPosition = 0;
    private TextView[] mTabs;
    private View redPoint, mineRedPoint;
    private ServiceConnection mConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CVTD.setScreenRate(this, DPConfig.designSizeWidth);
        super.onCreate(savedInstanceState);
        // Set before DPCache.initialize, which calls back into requestPer() without the storage
        // permission.
        instance = this;
        setContentView(CVTD.resConvertView(this, R.layout.activity_fragment_tabs_pager));
        DPCache.initialize(this);
        ActivityCollector.listenerActivity(this);

        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_news), (TextView) findViewById(R.id.tab_found),
                (TextView) findViewById(R.id.tab_vip), (TextView) findViewById(R.id.tab_service),
                (TextView) findViewById(R.id.tab_mine)};
        redPoint = findViewById(R.id.tab_service_point);
        mineRedPoint = findViewById(R.id.tab_mine_point);

        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(InfomationNewFragment.newInstance());
        fragments.add(new FoundFragment());
        fragments.add(VIPCenterFragment.newInstance());
        fragments.add(VIPSuperSerFragment.newInstance(null, null));
        fragments.add(MineFragment.newInstance());

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager_main);
        mViewPager.setScanScroll(false);
        // All pages stay created, so a tab's setUserVisibleHint(true) finds its views built.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });
        for (int i = 0; i < mTabs.length; i++) {
            final int position = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position, false);
                }
            });
        }
        setTab(0);

        showAD();
        checkUpdate();
    }

    private void setTab(int position) {
        mPosition = position;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == position ? 0xffe40000 : 0xff666666);
        }
    }

    /**
     * The splash passes its ad: the splash ad (adPicname, adUrl, isOpenBroswer) is kept for
     * ADActivity on the next start, and the popup picture ("url") is shown over this screen.
     */
    private void showAD() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.getString("adPicname") != null) {
            DPCache.putPrivateData(DPConfig.AD_PICNAME, bundle.getString("adPicname"));
            DPCache.putPrivateData(DPConfig.AD_URL, bundle.getString("adUrl", ""));
            DPCache.putPrivateData(DPConfig.AD_IS_OPENBROSWER, bundle.getString("isOpenBroswer", ""));
        }
        String picname = bundle.getString("url");
        if (picname != null && picname.length() > 0) {
            FirstComeInDialog.Builder builder = new FirstComeInDialog.Builder(this);
            builder.picname = picname;
            builder.linkurl = bundle.getString("adUrl");
            builder.create().show();
        }
    }

    /**
     * Expects {"state":"1","data":{"version":"2.1","content":"...","url":"http://.../x.apk"}}. Any
     * other answer, or a version not above DPApplication.versionCode, shows nothing.
     */
    private void checkUpdate() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(result.getResult());
                        JSONObject data = json.optJSONObject("data");
                        if (json.optString("state").equals("1") && data != null
                                && isNewer(data.optString("version"), DPApplication.versionCode)) {
                            showUpdate(data.optString("version"), data.optString("content"), data.optString("url"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(DPConfig.UpdateAPK);
    }

    /**
     * Compares dotted versions part by part as numbers: "2.10" is newer than "2.9", "1.0.1" than
     * "1.0". A part that is not a number counts as 0.
     */
    private static boolean isNewer(String version, String current) {
        String[] v = version.split("\\.");
        String[] c = (current == null ? "" : current).split("\\.");
        for (int i = 0; i < Math.max(v.length, c.length); i++) {
            int a = versionPart(v, i), b = versionPart(c, i);
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdate(String version, String content, final String url) {
        UpdateAPKDialog.Builder builder = new UpdateAPKDialog.Builder(this, new UpdateAPKDialog.IsDownloadListener() {
            @Override
            public void ok() {
                download(url);
            }

            @Override
            public void cancel() {
            }
        });
        builder.setTitle(version);
        builder.setContent(content);
        builder.create().show();
    }

    /**
     * Started as well as bound, so the download goes on after this screen is gone.
     */
    private void download(final String url) {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((DownloadService.DownloadBinder) service).startDownload(FragmentTabsPager.this, url);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * Red point on the VIP services tab (PublicMethods.postDevice).
     */
    public void setRedP() {
        redPoint.setVisibility(View.VISIBLE);
    }

    public void setNormal() {
        redPoint.setVisibility(View.GONE);
    }

    /**
     * Red point on the me tab (MineFragment's unread counts).
     */
    public void setMineRedP() {
        mineRedPoint.setVisibility(View.VISIBLE);
    }

    public void setMineNormal() {
        mineRedPoint.setVisibility(View.GONE);
    }

    /**
     * Storage, for the cache database and saved pictures. A grant reopens the cache on disk.
     */
    public void requestPer() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Device state, for the device id InfomationNewFragment posts. A grant posts it again.
     */
    public void requestPerReadPS() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
    }

    /**
     * Codes 1 and 2 are requestPer and requestPerReadPS; 6 is ClubInfoFragment's call permission,
     * asked through this activity. An empty result, as from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0) {
            return;
        }
        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 1:
                if (granted) {
                    DPCache.initialize(this);
                } else {
                    Toast.makeText(this, "拒绝使用权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (granted) {
                    if (InfomationNewFragment.instance != null) {
                        InfomationNewFragment.instance.postDeviceID();
                    }
                } else {
                    Toast.makeText(this, "拒绝使用权限,新手红包将无法领取", Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                if (!granted) {
                    Toast.makeText(this, "拒绝使用权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mConnection != null) {
            unbindService(mConnection);
        }
        super.onDestroy();
    }
}
