/*
 * Shows an event page loaded as JSON from the "url" extra and lets a logged-in user open its
 * registration page. getData runs on every onResume, and setData fills the header image, the title
 * and an HTML body in which every image is restyled to fit. It also shows or hides the join button
 * according to the event's status and registration flag. A join tap needs login and then opens
 * VIPPlatformH5Activity with the action URL, user id and app version. popWindows, getAccountData
 * and setAccountData build a popup listing names taken from a second request.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.AccountListAdapter;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPActivityClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DpWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EventActivity extends DPActivity implements OnClickListener {

    private Context mContext;
    /** 返回箭头 */
    private ImageView back;
    /** 总布局 */
    private LinearLayout layoutEvent;
    /** 返回布局 */
    private LinearLayout myback;
    /** 头部图片 */
    private ImageView topImage;
    /** 报名结果的popupwindows */

    private PopupWindow mPopupWindow;
    /** 单个活动的data信息 */
    private VIPActivityClass mActivityClass;
    /**
     * Taken from the intent extras in onCreate and used as the address for both the event request
     * and the account-list request.
     */
    private String url;
    /** 活动标题 */
    private TextView title;
    /** 内容 */
    private DpWebView webview;
    /** 注册成功的用户列表 */
    private List<String> listUsername = new ArrayList<String>();
    /** 立即报名 */
    private TextView btnJoin;
    /** 报名成功后listview里面的Adapter */
    private AccountListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        url = this.getIntent().getExtras().getString("url");
        mContext = this;
        layoutEvent = (LinearLayout) findViewById(R.id.layout_event);
        back = (ImageView) findViewById(R.id.back);
        topImage = (ImageView) findViewById(R.id.topimage);
        title = (TextView) findViewById(R.id.title);
        webview = (DpWebView) findViewById(R.id.webview);
        btnJoin = (TextView) findViewById(R.id.btn_join);
        myback = (LinearLayout) findViewById(R.id.myback);
        back.setOnClickListener(this);
        btnJoin.setOnClickListener(this);

    }

    /**
     * Fetching here rather than in onCreate re-requests the event whenever the screen returns to
     * the foreground, such as after the login or registration page closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /** 根据url获取活动数据 */
    private void getData() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject json = new JSONObject(strResult);
                        setData(json);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                } else {
                    // Any status other than 200 shows a message and closes the screen; a 200 with
                    // invalid JSON only prints the exception.
                    Toast.makeText(mContext, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }).execute(url);
    }

    /** 对获取的数据进行处理 */
    private void setData(JSONObject json) {
        // 判断用户是否是重新登录
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {

            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        // optJSONObject gives null when "content" is missing, and that null is what
        // convertJsonObject receives.
        mActivityClass = VIPActivityClass.convertJsonObject(json.optJSONObject("content"));
        // Views are filled only when "status" is "1"; any other value leaves them as they were.
        if (json.optString("status").equals("1")) {
            topImage.setTag(mActivityClass.picname);
            ImageManager.setImage(topImage, mActivityClass.picname);
            title.setText(mActivityClass.title);
             String html = mActivityClass.content;

            Document doc_Dis = Jsoup.parse(html);

            // 处理图片，适合窗口
            Elements ele_Img = doc_Dis.getElementsByTag("img");
            if (ele_Img.size() != 0) {
                for (Element element : ele_Img) {
                    // Setting the inline style replaces any existing one, and max-width 100% with
                    // auto height scales wide images down to the web view's width while keeping
                    // their aspect ratio.
                    element.attr("style", "max-width:100%;height:auto;");
                }
            }
            // With a null base URL, relative links and image paths in the HTML have no server to
            // resolve against.
            webview.loadDataWithBaseURL(null, doc_Dis.toString(), "text/html", "UTF-8", null);
            // Status 0 hides both the button and its bar; otherwise the button shows btntext,
            // isRegister 0 enables it, 1 disables it, and any other value keeps its previous
            // state.
            if (mActivityClass.status==0) {
                btnJoin.setVisibility(View.GONE);
                myback.setVisibility(View.GONE);
            } else {
                myback.setVisibility(View.VISIBLE);
                btnJoin.setVisibility(View.VISIBLE);
                btnJoin.setText(mActivityClass.btntext);
                if (mActivityClass.isRegister==0) {
                    btnJoin.setEnabled(true);
                } else if (mActivityClass.isRegister==1) {
                    btnJoin.setEnabled(false);
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_join:
                // Users who are not logged in are sent to login; because getData runs in onResume,
                // the event state is reloaded when they return.
                if (PublicMethods.isUserLogin()) {
                    ApplyEvent();
                } else {
                    PublicMethods.callLogin(this);
                }

                break;

            default:
                break;
        }

    }

    /** 报名结果的popwindows */
    private void popWindows() {
        View view = CVTD.resConvertView(this, R.layout.popwindows_event);
        mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap outside the popup or the back key dismiss it; the
        // close text dismisses it too.
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // popWindow消失监听方法
            @Override
            public void onDismiss() {
            }
        });

        DPListView listView = (DPListView) view.findViewById(R.id.listview);
        TextView txtClose = (TextView) view.findViewById(R.id.txt_close);

        // The request runs asynchronously, so the adapter is created over listUsername before any
        // names have been added to it.
        getAccountData();
        mAdapter = new AccountListAdapter(this, listUsername);

        listView.setAdapter(mAdapter);
        txtClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /** 获取账户列表信息 */
    private void getAccountData() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject json = new JSONObject(strResult);
                        setAccountData(json);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(mContext, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                }

            }
        }).execute(url);
    }

    /** 处理获取的账户列表数据 */
    private void setAccountData(JSONObject json) {
        // 判断用户是否是重新登录
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {

            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {
            }
        });
        if (json.optString("status").equals("1")) {
            JSONArray jsonArray = json.optJSONArray("data");
            // Each entry adds its "name" (or "" if it has none) to the end of listUsername, so
            // names from repeated loads accumulate in the list.
            if (jsonArray.length() >= 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
                    listUsername.add(jsonObject.optString("name"));
                }
            }
        }

    }

    /** 立即报名 */
    private void ApplyEvent() {
        Intent intent = new Intent(this, VIPPlatformH5Activity.class);
        // The query is appended directly to actionurl; for an action URL ending in /reg and a
        // cached userid of 42, the page opened ends in /reg?userid=42&ver= followed by the app's
        // version string.
        intent.putExtra("weburl", mActivityClass.actionurl + "?userid=" + DPCache.getPrivateData("userid") + "&ver=" + DPApplication.mContext.getResources().getString(R.string.version));
        intent.putExtra("title", "注册");
        startActivity(intent);

    }
}
