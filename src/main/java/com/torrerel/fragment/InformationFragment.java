/*
 * Shows a paged news list: onCreateView first renders the cached response for the news URL, and
 * fetches from the network when the cache entry's enable flag is false. Pull-to-refresh reloads
 * the first page, and scrolling to the end loads the page after lastId. Each response goes through
 * setData, which passes items to the adapter and stores the cursor the adapter returns.
 * Separately, the device string is posted once per created view, and the device ID is posted on
 * resume and when the fragment becomes visible, provided the phone-state permission is held; that
 * reply toggles the adapter's red-bag flag.
 */
package com.torrerel.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.NewsAdapter;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.SearchNewsActivity;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.BannerClass;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends Fragment {
    /**
     * Created only when null in onCreateView, so a recreated view reuses the same adapter and its
     * loaded items.
     */
    private NewsAdapter adapter;
    private ImageView search;
    private Context mContext;

    public static InformationFragment newInstance() {
        InformationFragment fragment = new InformationFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public InformationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private DPListView listview;

    /**
     * Paging cursor: "0" means the next request is for the first page; otherwise it holds the
     * value returned by adapter.setData for the last non-empty page. It also decides which
     * finishiLoad code is reported on failure or an empty page.
     */
    private String lastId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_informationlist);

        mSwipeRefreshWidget = (DPSwipeRefreshLayout) contextView.findViewById(R.id.swipe_refresh_widget);
        listview = (DPListView) contextView.findViewById(R.id.content);
        search = (ImageView) contextView.findViewById(R.id.image_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), SearchNewsActivity.class);
                startActivity(i);
            }
        });
        // The null check keeps list contents when only the view is rebuilt, e.g. after returning
        // from the back stack.
        if (adapter == null)
            adapter = new NewsAdapter(inflater.getContext());
        listview.setAdapter(adapter);
        mSwipeRefreshWidget.setOnRefreshListener(swpeListener);

        // The cached string is rendered as a refresh, replacing adapter contents; a network
        // refresh follows only when data.enable is false.
        DPCache.CacheData data = DPCache.getData(DPConfig.NewsUrl);
        setData(data.data, true);
        if (!data.enable)
            getData(true);
        // Load-more always pages forward from lastId, never from zero.
        listview.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        }, 98);

        postDevice();

        return contextView;
    }

    /**
     * Set only by a denied permission result; it stops onResume from asking again, but
     * setUserVisibleHint does not check it.
     */
    private boolean phoneStateDenied = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!phoneStateDenied)
            postDeviceID();
    }

    private static final String TAG = "InformationFragment";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            postDeviceID();
            Log.d(TAG, "setUserVisibleHint: ");
        }


    }

    private DPSwipeRefreshLayout mSwipeRefreshWidget;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A pull-down restarts paging at the first page.
     */
    SwipeRefreshLayout.OnRefreshListener swpeListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //相关下拉操作
            getData(true);
        }
    };

    /**
     * Posts only when DPApplication.device is non-null, since the map is otherwise empty; the
     * reply is parsed but changes no state.
     */
    private void postDevice() {
        Map<String, String> map = new HashMap<>();
        if (DPApplication.device != null) {
            map.put("device", DPApplication.device);
        }

        if (!map.isEmpty())
            ClHttpPost.httPost(DPConfig.NewsUrl + "/0/0/0", map, new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    String strCode = result.getResult();
                    try {
                        JSONObject j = new JSONObject(strCode);
                        j.optString("state").equals("1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Needs READ_PHONE_STATE; without it the permission is requested and
     * onRequestPermissionsResult calls back here on grant. On a reply with state "1", the red bag
     * is enabled unless is_red is "1": is_red "1" gives setRedBag(false), while "0" or a missing
     * key gives true.
     */
    private void postDeviceID() {
        if (ContextCompat.checkSelfPermission(DPApplication.mContext,
                Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Map<String, String> map = new HashMap<>();
            map.put("only", PublicMethods.getDeviceID(FragmentTabsPager.instance));

            ClHttpPost.httPost(DPConfig.IsRegister, map, new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    String strCode = result.getResult();
                    try {
                        JSONObject j = new JSONObject(strCode);
                        String state = j.optString("state");
                        if (state.equals("1")) {
                            adapter.setRedBag(!j.optString("is_red").equals("1"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            requestPerReadPS();
        }
    }

    /**
     * 请求读取设备信息权限
     */
    public void requestPerReadPS() {
        // Request code 2 is the case handled in onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 没有获取到读取设备信息的权限
                    phoneStateDenied = true;
                    Toast.makeText(mContext, "拒绝使用权限,新手红包将无法领取", Toast.LENGTH_SHORT).show();
                } else {
                    postDeviceID();
                }
            }
            return;
        }
    }


    /**
     * Builds NewsUrl/<cursor>/0/0, with the cursor forced to "0" on refresh. For example, lastId
     * "57" without refresh gives NewsUrl/57/0/0, while refresh gives NewsUrl/0/0/0 and shows the
     * spinner.
     */
    private void getData(final boolean refresh) {
        String url = DPConfig.NewsUrl + "/" + lastId;
        if (refresh) {
            url = DPConfig.NewsUrl + "/0";
            mSwipeRefreshWidget.setRefreshing(true);
        }

        url += "/0/0";

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // Success needs both HTTP 200 and setData returning true. Only refresh responses
                // are cached, so the cache always holds a first page.
                if (result.getCode() == 200) {
                    String strCode = result.getResult();
                    if (setData(strCode, refresh)) {
                        if (refresh)
                            DPCache.setData(DPConfig.NewsUrl, strCode);
                        mSwipeRefreshWidget.setRefreshing(false);
                        return;
                    }
                }
                // Any other outcome stops the spinner and reports code 6 while still on the first
                // page, else 2, matching setData's parse-failure choice.
                mSwipeRefreshWidget.setRefreshing(false);
                if (lastId.equals("0")) {
                    listview.finishiLoad(6);
                } else {
                    listview.finishiLoad(2);
                }
            }
        }).execute(new String[]{url});
    }

    /**
     * Returns true whenever the JSON parses, even with an empty newslist, and false only on
     * JSONException. An empty page leaves lastId unchanged and reports 5 on the first page or 4
     * later. A non-empty page reports 3 and hands the list, the banners parsed from the whole
     * object, the first "rc" entry, the refresh flag and is_red to the adapter.
     */
    private boolean setData(String strCode, boolean refresh) {
        try {
            JSONObject j = new JSONObject(strCode);
            String strIsRegister = j.optString("is_red");
            List<InformationClass> list = InformationClass.convertJsonArray(j.optJSONArray("newslist"));
            NewsAdapter.OnLivingCopetition oliving = null;
            // Only the first element of "rc" is used. A missing, null, empty or non-array "rc"
            // leaves oliving null.
            JSONArray rc = j.optJSONArray("rc");
            if (rc != null && rc.length() > 0) {
                JSONObject objlivings = rc.getJSONObject(0);
                oliving = NewsAdapter.OnLivingCopetition.convertJsonObject(objlivings);
            }
            if (list.size() == 0) {
                if (lastId.equals("0")) {
                    listview.finishiLoad(5);
                } else {
                    listview.finishiLoad(4);
                }
            } else {
                listview.finishiLoad(3);
                // The adapter computes the next cursor from the items it receives, so lastId
                // advances only here.
                lastId = adapter.setData(list,
                        BannerClass.convertJsonArray(j),
                        oliving,
                        refresh,
                        strIsRegister);

            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            if (lastId.equals("0")) {
                listview.finishiLoad(6);
            } else {
                listview.finishiLoad(2);
            }
        }
        return false;
    }
}
