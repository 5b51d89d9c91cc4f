/*
 * Shows one detail item: it fetches the detail JSON named by the "url" extra, loads its page into
 * the web view, lists its analysis entries, and pages in comments under it. Control runs onCreate
 * → getdata → processdata → mHandler message 0 → loadData → MyAdapter.setData, and then message 1
 * wires the row popup. Users can post or edit an analysis (post → getdata_anyle), comment or reply
 * through EditQandAActivity (results merged in onActivityResult), share, collect, and long-press
 * an image to decode a QR code off the main thread. mDetail_bean, id, type, page and lastId are
 * shared across these steps. Most actions do nothing until mDetail_bean is set.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.DecodeImage;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.dialog_adapter.Xian_anyle_adapter;
import com.torrerel.base.Listview;
import com.torrerel.bean.Anayles_bean;
import com.torrerel.bean.Detail_bean;
import com.torrerel.bean.Hufu_super_bean;
import com.torrerel.bean.Sudu.Huifu_bean;
import com.torrerel.component.AddCollectionButton;
import com.torrerel.component.Commentem_newsCardetial_yuan;
import com.torrerel.dipaiapp.EditQandAActivity;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageGetFromHttp;
import com.torrerel.object.CommentClass;
import com.torrerel.utils.Isok_bean;
import com.torrerel.utils.MyScrollview;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView2;
import com.torrerel.widget.DpWebView_3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.Result;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCardetial extends DPActivity implements DpWebView_3.onLongClickCallBack {
    /**
     * Assigned in onCreate; nothing in this class resets it, so it keeps referring to the most
     * recently created instance.
     */
    public static NewsCardetial instance = null;
    /**
     * Position of the last tapped comment row; starts at 0. Tapping the same position again
     * toggles the popup instead of reopening it.
     */
    private int firstclick;
    /**
     * Set together with mycontent when Reply is chosen in the row popup. onActivityResult case 2
     * reads both to build the reply block of the new comment.
     */
    private String username;
    private String description;
    private DpWebView_3 webView;
    private AddCollectionButton favoritebutton;
    ImageView sharebutton;
    //从页面跳过来
    private String wapurl, title, ispass, picname;
    /**
     * id is filled with the brand id by loadData and type with "12". goEditActivity_new sends
     * both, so replies only work after the first comment load.
     */
    private String id = "", content = "", type;
    /**
     * Parsed detail response; null until the first request succeeds, which is why share, collect,
     * comment and loadData check it.
     */
    private Detail_bean mDetail_bean;
    private Hufu_super_bean mHufu_super_bean;
    private Hufu_super_bean.DataBean mDataBean;
    private TextView commentNumber;
    private AnimationDrawable animationDrawable;
    /**
     * True only until the first page start, so the initial load keeps the comment bar; any later
     * navigation inside the web view hides the bar and analysis sections.
     */
    private boolean secondweb = true;
    private ImageView iconRefresh;
    private RelativeLayout mupinglun;
    private RelativeLayout isjincaianyles;
    private LinearLayout jiazaiing;
    private LinearLayout isload;
    private Listview jincaianyle;
    private LinearLayout jincaifenx;
    private FrameLayout dpcommentbar;
    private TextView addanyledata;//添加分析
    private View vhead;
    /**
     * Analysis entries parsed from the detail's analysis field; an entry with is_analysis 1 is the
     * current user's own, used to prefill the editor.
     */
    private List<Anayles_bean> list;
    private RelativeLayout isaddanyle;
    private TextView iscancle, ispost;
    private EditText getedit;
    /**
     * Form fields for the analysis POST, rebuilt on each post().
     */
    private Map<String, String> map;
    private String urls, mycontent;
    private Isok_bean mIsok_bean;
    private PopupWindow popupWindow;
    private TextView textleft, textright;
    private int amount = 0;
    /**
     * Key of the last comment held by the adapter, or "0" when empty. loadData uses it to pick
     * which finishiLoad code to report.
     */
    private String lastId = "0";
    private MyAdapter adapter;
    private DPListView2 listview;
    private MyScrollview myscrview;
    /**
     * Page token sent to the comment endpoint; starts at "0" and is replaced by the "page" value
     * of each comment response.
     */
    private String page = "0";
    private Huifu_bean huifu_bean;
    private Xian_anyle_adapter mXian_anyle_adapter;
    private int myamount = 0;
    private int istop = 0;
    private Dialog mCameraDialog;
    /**
     * Result of the last QR decode, written on the background thread and read by goBroswer when
     * the dialog's button is tapped.
     */
    private Result resultEWM;
    /**
     * Written in decodeImage on the worker thread and read in onPostExecute on the main thread
     * after the task ends.
     */
    private boolean isQR;
    /**
     * Shared by onLongClick (image URL) and loadData (comment URL); each overwrites the other's
     * value.
     */
    private String url;
    private RelativeLayout layoutEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newscardetial);
        instance = this;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        Intent intent = getIntent();
        wapurl = intent.getStringExtra("url");
        ispass = intent.getStringExtra("nopass");
        title = intent.getStringExtra("tittle");
        // Fixed share text passed to PublicMethods.NormalShare with the title and share link.
        description = "我刚刚在底牌看见一副逆天的牌谱,快来围观";
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //pupwindow初始化及其部分内容初始化
        View popview = CVTD.resConvertView(this, R.layout.group_comment_click_yuan);
        textleft = (TextView) popview.findViewById(R.id.lefttext);
        textright = (TextView) popview.findViewById(R.id.righttext);
        layoutEdit = (RelativeLayout) findViewById(R.id.layout_edit);
        // Created focusable; the row click handler later turns focus off before showing it, so
        // taps keep reaching the list.
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable win_bg = getResources().getDrawable(R.drawable.background_search_trans);
        popupWindow.setBackgroundDrawable(win_bg);
        webView = (DpWebView_3) findViewById(R.id.webview);
        favoritebutton = (AddCollectionButton) findViewById(R.id.favoritebutton);
        sharebutton = (ImageView) findViewById(R.id.sharebutton);
        jincaianyle = (Listview) findViewById(R.id.jincaianyle);
        addanyledata = (TextView) findViewById(R.id.addanyledata);
        isaddanyle = (RelativeLayout) findViewById(R.id.isaddanyle);
        iscancle = (TextView) findViewById(R.id.iscancle);
        ispost = (TextView) findViewById(R.id.ispost);
        getedit = (EditText) findViewById(R.id.getedit);
        commentNumber = (TextView) findViewById(R.id.commentNumber);
        isjincaianyles = (RelativeLayout) findViewById(R.id.isjincaianyles);
        jincaifenx = (LinearLayout) findViewById(R.id.jincaifenx);
        dpcommentbar = (FrameLayout) findViewById(R.id.dpcommentbar);

        myscrview = (MyScrollview) findViewById(R.id.myscrview);
        listview = (DPListView2) findViewById(R.id.dPListView1);
        mupinglun = (RelativeLayout) findViewById(R.id.mupinglun);
        isload = (LinearLayout) findViewById(R.id.isload);
        iconRefresh = (ImageView) findViewById(R.id.icon_refresh);
        FrameLayout commentbutton = (FrameLayout) findViewById(R.id.commentbutton);
        // A "nopass" extra of "2" hides both the analysis section and the comment bar for the
        // whole visit.
        if (ispass != null && ispass.equals("2")) {
            isjincaianyles.setVisibility(View.GONE);
            dpcommentbar.setVisibility(View.GONE);
        }
        mXian_anyle_adapter = new Xian_anyle_adapter(this);
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
        // Starts the asynchronous detail request; the listeners below are in place before its
        // callback can run on the main thread.
        getdata();
        myscrview.setOnScrollToBottomLintener(new MyScrollview.OnScrollToBottomListener() {

            @Override
            public void onScrollBottomListener(boolean isBottom) {
            }
        });
        myscrview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Any drag closes the row popup so it does not stay at a stale screen position
                    // while content scrolls.
                    case MotionEvent.ACTION_MOVE:
                        popupWindow.dismiss();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 滑到底部时加载更多评论
                        int scrollY = v.getScrollY();
                        int height = v.getHeight();
                        int scrollViewMeasuredHeight = myscrview.getChildAt(0)
                                .getMeasuredHeight();
                        // Loads more only when the finger lifts exactly at the bottom: scrollY
                        // plus view height must equal the child's height, e.g. 1400 + 600 == 2000
                        // triggers, 1399 does not.
                        if ((scrollY + height) == scrollViewMeasuredHeight) {
                            isload.setVisibility(View.VISIBLE);
                            // Mode 2 appends the next page, using the page token from the previous
                            // response.
                            loadData(2);
                        }

                        break;
                }

                // Returning false lets the scroll view still handle the touch and scroll normally.
                return false;
            }
        });
        // 增加评论
        layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goEditActivity();
            }
        });
        // The analysis list is shown only; its rows take no input.
        jincaianyle.setEnabled(false);
        addanyledata.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isaddanyle.setVisibility(View.VISIBLE);
                // Prefills the editor with the user's own analysis (is_analysis 1); if several
                // match, the last one wins. findEmoji is applied here and post() applies
                // replaceEmoji on the way back.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (1 == list.get(i).getIs_analysis()) {
                            getedit.setText(PublicMethods.findEmoji(list.get(i).getText()));
                        }
                    }

                }
            }
        });
        iscancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isaddanyle.setVisibility(View.GONE);
            }
        });
        ispost.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                post();

            }
        });
        commentbutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posted so measured heights are ready. The target y is 1.5 × analysis height +
                // web view height − 50, e.g. 400 + 3000 + 200 − 50 = 3550.
                myscrview.post(new Runnable() {
                    @Override
                    public void run() {
                        myscrview.scrollTo(0,
                                isjincaianyles.getMeasuredHeight() + webView.getMeasuredHeight() + isjincaianyles.getMeasuredHeight() / 2 - 50);    //参数是xy
                    }
                });
                MobclickAgent.onEvent(NewsCardetial.this, "commentbutton");
            }
        });
        sharebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetail_bean != null) {
                    PublicMethods.NormalShare(NewsCardetial.this, title, description,
                            mDetail_bean.getData().getShare_view(), picname);
                }
            }
        });


        favoritebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetail_bean != null) {
                    // The button state is set before the request. The reply's state "1" with data
                    // "1" marks it collected, any other data clears it, and other states go to
                    // PublicMethods.ShowState.
                    favoritebutton.setState(mDetail_bean.getData().getBrand_id(), "12", true);
                    final AddCollectionButton ac = favoritebutton;
                    ClHttpGet getCollection = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                        @Override
                        public void httpGetFinish(ClHttpResult result) {
                            if (result.getCode() == 200) {
                                String resultStr = result.getResult();
                                try {
                                    JSONObject object = new JSONObject(resultStr);
                                    if (object.optString("state").equals("1")) {
                                        if ("1".equals(object.optString("data"))) {
                                            ac.collect(true);
                                        } else {
                                            ac.collect(false);
                                        }
                                    } else {
                                        PublicMethods.ShowState(ac.getContext(), object.optString("state"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(ac.getContext(), "数据出现错误", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ac.getContext(), "数据出现错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Requests AddCollection/<brand id>?lid=12; "12" is the same type code used
                    // for comments.
                    getCollection.execute(
                            DPConfig.AddCollection + "/" + mDetail_bean.getData().getBrand_id() + "?lid=12");
                }
            }
        });
    }

    //=======================================回复本条动态

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 comes from goEditActivity (new comment) and request 2 from goEditActivity_new
        // (reply); the editor returns the server JSON in the "data" extra. V_great in "is_v"
        // chooses the merge mode: 1 uses setData mode 4 (insert at top), 0 uses mode 2 (append).
        switch (requestCode) {

            case 1:

                if (resultCode == RESULT_OK) {
                    String mudata = "";
                    mudata = data.getStringExtra("data");
                    SharedPreferences sharedPreferenc_my = getSharedPreferences(
                            "is_v", 0);
                    int isv = sharedPreferenc_my.getInt("V_great", 0);

                    huifu_bean = new Huifu_bean();

                    if (1 == isv) {
                        // The same text is parsed twice: into Hufu_super_bean for field access,
                        // and into a JSONObject whose "data" object CommentClass converts into a
                        // one-entry list.
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        JSONObject resultObject = null;
                        try {
                            resultObject = new JSONObject(mudata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CommentClass.Comments comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                        adapter.setData(comments, 4);
                    } else if (0 == isv) {
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        JSONObject resultObject = null;
                        try {
                            resultObject = new JSONObject(mudata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CommentClass.Comments comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                        // Re-binds the row click and popup listeners before the new comment is
                        // appended.
                        mHandler.sendEmptyMessage(1);
                        adapter.setData(comments, 2);

                    }


                }

                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String mudata = "";
                    mudata = data.getStringExtra("data");
                    SharedPreferences sharedPreferenc_my = getSharedPreferences(
                            "is_v", 0);
                    int isv = sharedPreferenc_my.getInt("V_great", 0);
                    huifu_bean = new Huifu_bean();

                    if (1 == isv) {
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        // Runs only if the replied-to comment had content or a username. It
                        // rebuilds the returned comment as JSON with s_type "3" and a "reply"
                        // object holding that username and content. Every string goes through
                        // jsonText so quotes stay escaped, while is_zan is inserted unquoted as a
                        // number.
                        if (!mycontent.isEmpty() || !username.isEmpty()) {
                            String testdata = "{\"state\":\"1\",\"data\":{\"userid\":\"" + jsonText(mDataBean.getUserid()) + "\",\"username\":\"" + jsonText(mDataBean.getUsername()) + "\",\"face\":\"" + jsonText(mDataBean.getFace()) + "\",\"comment_id\":\"" + jsonText(mDataBean.getComment_id()) + "\",\"content\":\"" + jsonText(mDataBean.getContent()) + "\",\"addtime\":\"" + jsonText(mDataBean.getAddtime()) + "\",\"s_type\":\"3\",\"picname\":\"" + jsonText(mDataBean.getPicname()) + "\",\"is_zan\":" + mDataBean.getIs_zan() + ",\"save_num\":\"" + jsonText(mDataBean.getSave_num()) + "\",\"reply\":{\"username\":\"" + jsonText(username) + "\",\"content\":\"" + jsonText(mycontent) + "\"}}}";

                            JSONObject resultObject = null;
                            try {
                                resultObject = new JSONObject(testdata);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CommentClass.Comments comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                            adapter.setData(comments, 4);
                        }
                    } else if (0 == isv) {
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        // Same rebuild as the V_great 1 branch, but the comment is appended (mode
                        // 2) instead of inserted at the top.
                        if (!mycontent.isEmpty() || !username.isEmpty()) {
                            String testdata = "{\"state\":\"1\",\"data\":{\"userid\":\"" + jsonText(mDataBean.getUserid()) + "\",\"username\":\"" + jsonText(mDataBean.getUsername()) + "\",\"face\":\"" + jsonText(mDataBean.getFace()) + "\",\"comment_id\":\"" + jsonText(mDataBean.getComment_id()) + "\",\"content\":\"" + jsonText(mDataBean.getContent()) + "\",\"addtime\":\"" + jsonText(mDataBean.getAddtime()) + "\",\"s_type\":\"3\",\"picname\":\"" + jsonText(mDataBean.getPicname()) + "\",\"is_zan\":" + mDataBean.getIs_zan() + ",\"save_num\":\"" + jsonText(mDataBean.getSave_num()) + "\",\"reply\":{\"username\":\"" + jsonText(username) + "\",\"content\":\"" + jsonText(mycontent) + "\"}}}";

                            JSONObject resultObject = null;
                            try {
                                resultObject = new JSONObject(testdata);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CommentClass.Comments comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                            adapter.setData(comments, 2);
                        }
                    }


                }

                break;
        }
    }

    //解析弹出窗口上面的 json
    private Hufu_super_bean JSONparsedata(String response) {
        return JSON.parseObject(response, Hufu_super_bean.class);
    }

    /**
     * Returns s JSON-escaped without surrounding quotes, e.g. a"b → quote gives "a\"b" → a\"b.
     * String.valueOf turns null into the text null.
     */
    private static String jsonText(Object s) {
        String q = JSONObject.quote(String.valueOf(s));
        return q.substring(1, q.length() - 1);
    }

    private void processdataOK(String response) {
        mIsok_bean = JSONparses(response);
        if (response != null && mIsok_bean.getState().equals("1")) {
            Utils.showToast(NewsCardetial.this, "提交成功");
            isaddanyle.setVisibility(View.GONE);
        }
    }

    private Isok_bean JSONparses(String response) {
        Isok_bean mIsok_bean2 = JSON.parseObject(response, Isok_bean.class);
        return mIsok_bean2;
    }

    /**
     * Non-200 replies are dropped, so the page stays empty and the later steps never run.
     */
    private void getdata() {
        ClHttpGet getNewsDetial = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                    processdata(resultStr);
                }
            }
        });
        getNewsDetial.execute(wapurl);
    }

    /**
     * Builds the whole screen from the detail JSON. fastjson fills Detail_bean, the analysis field
     * is turned back into text and re-read with Gson into Anayles_bean entries, and the web page
     * is loaded. Message 0 then starts the comment load.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void processdata(String response) {
        mDetail_bean = JSONparse(response);
        list = null;
        String anayls = "";
        anayls = mDetail_bean.getAnalysis().toString();
        if (response.trim() != null) {

            // Shows the add-analysis button only when is_userid is "1" (see isshow).
            if (mDetail_bean.getData().getIs_userid() != null) {
                isshow(mDetail_bean.getData().getIs_userid());
            }
            if (anayls != null) {

                Gson gson = new Gson();
                Type type = new TypeToken<List<Anayles_bean>>() {
                }.getType();
                list = gson.fromJson(anayls, type);
                if (list != null && list.size() > 0) {
                    mXian_anyle_adapter.addData(list);
                    jincaianyle.setAdapter(mXian_anyle_adapter);
                    mXian_anyle_adapter.notifyDataSetChanged();
                    // For the owner, an existing own entry relabels the button to edit mode; the
                    // editor is then prefilled by the addanyledata click handler.
                    if (mXian_anyle_adapter.getCount() > 0 && mDetail_bean.getData().getIs_userid().equals("1")) {
                        for (int i = 0; i < list.size(); i++) {
                            if (1 == list.get(i).getIs_analysis()) {
                                addanyledata.setText("修改分析");
                            }
                        }

                    }
                }
            }

            // The clients are attached after loadUrl but before control returns to the main loop,
            // so they still receive the first page start.
            webView.loadUrl(mDetail_bean.getData().getUrl_view());
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    super.onReceivedTitle(webView, s);
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    // The first page start only clears the flag; later starts (the user following
                    // a link) hide the comment bar and analysis and log an analytics event.
                    if (secondweb) {
                        secondweb = false;
                    } else {
                        dpcommentbar.setVisibility(View.GONE);
                        isjincaianyles.setVisibility(View.GONE);
                        MobclickAgent.onEvent(NewsCardetial.this, "webView");
                    }
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    secondweb = false;
                    super.onPageFinished(webView, s);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    return super.shouldOverrideUrlLoading(webView, s);
                }
            });
            // Queued rather than called directly, so the comment load and counter update run on a
            // later main-loop turn.
            mHandler.sendEmptyMessage(0);

        }
    }

    /**
     * is_userid "1" shows the add-analysis button; "0" or any other value hides it. The V_great
     * read has no effect on the result.
     */
    private void isshow(String is_userid) {
        SharedPreferences sharedPreferenc_my = getSharedPreferences(
                "is_v", 0);
        sharedPreferenc_my.getInt("V_great", 0);
        if ("0".equals(is_userid)) {
            if (mXian_anyle_adapter.getCount() > 0) {
            }
            addanyledata.setVisibility(View.GONE);

        } else if ("1".equals(is_userid)) {
            addanyledata.setVisibility(View.VISIBLE);
        } else {
            addanyledata.setVisibility(View.GONE);
            addanyledata.setVisibility(View.GONE);
        }
    }

    private Detail_bean JSONparse(String response) {
        Detail_bean mlist = JSON.parseObject(response, Detail_bean.class);
        return mlist;
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 0: {
                    loadData(2);
                    PublicMethods.SetCommentNumber(mDetail_bean.getData().getComment_num(), commentNumber);
                    commentNumber.setText(mDetail_bean.getData().getComment_num());
                    if (mDetail_bean.getData().getIs_collection() != 0) {
                        //改变下面已收藏按钮
                        favoritebutton.setState(mDetail_bean.getData().getBrand_id(), "12", true);
                    }
                }
                break;
                case 1: {
                    listview.setOnItemClickListener(new OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long rowId) {
                            popupWindow.setFocusable(false);
                            // Tapping a different row while the popup shows closes it first;
                            // tapping the same row toggles it. It is shown 68 px below the row's
                            // top edge.
                            if (position != firstclick && popupWindow.isShowing()) {

                                popupWindow.dismiss();
                            }
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            // Rows map to comments through keys.get(position); the guard skips the
                            // lookup when the adapter holds nothing.
                            if (adapter.mItemComments.keys.size() >= 1) {
                                CommentClass comment = adapter.mItemComments.maps.get(adapter.mItemComments.keys
                                        .get(position));
                                // The popup buttons read the tapped comment back from these tags,
                                // since the popup is shared by all rows.
                                textleft.setTag(R.id.linkurl, comment);
                                textright.setTag(R.id.linkurl, comment);
                                //判断是否能操作
                                if (position == firstclick) {
                                    // 判断是否可显示
                                    if (popupWindow.isShowing()) {
                                        popupWindow.dismiss();

                                    } else {

                                        popupWindow.showAtLocation(view, Gravity.TOP,
                                                location[0], location[1] + 68);

                                    }

                                } else {
                                    popupWindow.showAtLocation(view, Gravity.TOP,
                                            location[0], location[1] + 68);

                                }
                                firstclick = position;
                            }

                        }

                    });
                    // Reply: stores the comment's text and author for the merge in
                    // onActivityResult case 2, then opens the editor with its comment_id.
                    textleft.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommentClass comment = (CommentClass) v.getTag(R.id.linkurl);

                            if (id != null) {
                                mycontent = comment.content;
                                username = comment.username;
                                goEditActivity_new(comment.comment_id);
                                popupWindow.dismiss();
                            }

                        }
                    });
                    // Opens LoadingActivity with the comment's wapurl under "linkurl".
                    textright.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommentClass comment = (CommentClass) v.getTag(R.id.linkurl);
                            Intent i = new Intent(v.getContext(), LoadingActivity.class);
                            Bundle b = new Bundle();
                            b.putString("linkurl", comment.wapurl);
                            i.putExtras(b);
                            v.getContext().startActivity(i);
                            popupWindow.dismiss();
                        }
                    });
                }
                break;
            }
            return false;
        }
    });

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 0) {
                // 开启提示对话框
                showDialog();
            }

        }

    };

    /**
     * Opens the editor for a new comment under request code 1. newstype is "12" followed by the
     * brand id, e.g. brand 305 → "12305". It does nothing before the detail loads.
     */
    private void goEditActivity() {
        if (mDetail_bean != null) {
            Intent intent = new Intent(this, EditQandAActivity.class);
            intent.putExtra("from", "4");
            intent.putExtra("newsid", mDetail_bean.getData().getBrand_id());
            intent.putExtra("newstype", "12" + mDetail_bean.getData().getBrand_id());
            startActivityForResult(intent, 1);
        }
    }

//=======================================长按二维码

    @Override
    public void onLongClick(String imgUrl) {
        url = imgUrl;
        new MyAsyncTask().execute(url);
    }

    /**
     * doInBackground downloads and decodes on a worker thread; its return value is unused, and the
     * outcome is passed through isQR.
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... url) {
            decodeImage(url[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isQR) {
                handler.sendEmptyMessage(0);
            }
        }

    }

    // 判断是否二维码
    private boolean decodeImage(String url2) {
        // Downloads the bitmap and tries to read a QR code from it; a null result means no code
        // was found.
        resultEWM = DecodeImage.handleQRCodeFormBitmap(ImageGetFromHttp.downloadBitmap(url2));
        if (resultEWM == null) {
            isQR = false;
        } else {
            isQR = true;
        }
        return isQR;
    }

    //启动浏览器
    private void goBroswer() {
        // Treats the decoded QR text as a URI and asks the system to view it; if no app can handle
        // it, only a stack trace is printed.
        Uri uri = Uri.parse(resultEWM.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //底部弹出框
    private void showDialog() {
        // Builds a bottom-aligned dialog as wide as the screen. measure(0, 0) passes UNSPECIFIED
        // specs, so the height is the layout's natural height.
        mCameraDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.popwindows_ewm, null);
        CVTD.ViewToDesignerPX(root);

        OnClickListener txtlistener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first row opens the decoded link in a browser; the other row only closes the
                // dialog.
                goBroswer();
                mCameraDialog.dismiss();
            }
        };
        TextView txtView1 = (TextView) root.findViewById(R.id.textview1);
        TextView txtCancle = (TextView) root.findViewById(R.id.txt_copy);
        txtView1.setOnClickListener(txtlistener);
        txtCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });

        mCameraDialog.setContentView(root);

        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.setCanceledOnTouchOutside(true);
        // The decode can finish after the activity starts closing; showing a dialog then is
        // skipped.
        if (!isFinishing()) {
            mCameraDialog.show();
        }
    }
//====================================二维码结束


    @Override
    protected void onDestroy() {
        // The web view is hidden, emptied and destroyed before super.onDestroy, and any QR dialog
        // is cancelled so its window is not left behind.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
        if (mCameraDialog != null) {
            mCameraDialog.cancel();
        }
        super.onDestroy();

    }

    /**
     * Posts the analysis text to the detail's add_analysis URL. Empty raw input only shows a
     * toast. On state "1" it closes the editor panel and refetches the analysis list; other states
     * show a failure toast, and a non-JSON reply shows a retry toast.
     */
    private void post() {
        String content_pinglun = getedit.getText().toString();
        // replaceEmoji is applied before sending, but the emptiness check below looks at the raw
        // text.
        content = PublicMethods.replaceEmoji(content_pinglun);
        if (content_pinglun.length() <= 0) {
            Toast.makeText(NewsCardetial.this, "请输入内容", Toast.LENGTH_SHORT).show();

        } else {
            final ProgressDialog progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍候");

            // 固定走提交分析的分支
            switch ("0") {
                case "0":
                    map = new LinkedHashMap<String, String>();
                    map.put("analysis", content);
                    break;
                case "1":
                    map = new LinkedHashMap<String, String>();
                    map.put("types", id);
                    map.put("content", content);
                    break;
            }

            urls = mDetail_bean.getData().getAdd_analysis();
            ClHttpPost.httPost(urls, map, new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    // The progress dialog is cancelled first, so it closes whatever the reply
                    // holds.
                    progressDialog.cancel();
                    String resultStr = result.getResult();
                    JSONObject resultObject = null;

                    try {
                        resultObject = new JSONObject(resultStr);
                        String state = resultObject.optString("state");
                        if ("1".equals(state)) {
                            Toast.makeText(NewsCardetial.this, "发布成功", Toast.LENGTH_SHORT).show();
                            // Marks this activity's result OK for whoever started it.
                            setResult(RESULT_OK);
                            isaddanyle.setVisibility(View.GONE);
                            getdata_anyle();
                        } else {
                            Toast.makeText(NewsCardetial.this, "发布失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(NewsCardetial.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }

    }

    // 重新请求分析数据
    private void getdata_anyle() {
        // Requests the same detail URL as getdata, but only the analysis list is rebuilt; the web
        // page and comments are left alone.
        ClHttpGet getNewsDetial = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                    processdata_data(resultStr);
                }
            }
        });
        getNewsDetial.execute(wapurl);
    }

    private void processdata_data(String resultStr) {
        mDetail_bean = JSONparse(resultStr);
        String anayls = "";
        anayls = mDetail_bean.getAnalysis().toString();
        // Existing entries are cleared first, so the list shows only the fresh response and no
        // duplicates.
        mXian_anyle_adapter.clearData(mXian_anyle_adapter.getAllList());
        if (resultStr != null && anayls != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Anayles_bean>>() {
            }.getType();
            list = gson.fromJson(anayls, type);
            if (list != null && list.size() > 0) {
                mXian_anyle_adapter.addData(list);
                jincaianyle.setAdapter(mXian_anyle_adapter);
                if (mXian_anyle_adapter.getCount() > 0 && mDetail_bean.getData().getIs_userid().equals("1")) {
                    for (int i = 0; i < list.size(); i++) {
                        if (1 == list.get(i).getIs_analysis()) {
                            addanyledata.setText("修改分析");
                        }
                    }

                }
            }
        }

    }

    /**
     * 加载数据
     */
    private void loadData(final int refresh) {

        // The page URL is PINGLUN/<id>/<page>, e.g. id 305 and page "2" give PINGLUN/305/2.
        // Without a detail it is the bare endpoint. Any refresh other than 2 uses
        // PINGLUN/<id>/12/0 instead.
        if (mDetail_bean != null) {
            id = mDetail_bean.getData().getBrand_id();
            url = DPConfig.PINGLUN + "/" + id + "/" + page;
        } else {
            url = DPConfig.PINGLUN;
        }
        type = "12";
        if (refresh != 2) {
            url = DPConfig.PINGLUN + "/" + id + "/" + type + "/0";
        }

        ClHttpGet getPinglun = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        // If the server asks for a new login, success() closes every activity in
                        // ActivityCollector.
                        PublicMethods.isReLogin(NewsCardetial.this, resultObject, new PublicMethods.IsLoginListener() {

                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });

                        CommentClass.Comments comments = CommentClass.convertToComments(resultObject.optJSONArray("data"));

                        // The next page token comes from the response, even if it is empty.
                        page = resultObject.optString("page");
                        myamount = comments.getCount();
                        // finishiLoad codes: an empty page with state "1" gives 5 when the list is
                        // empty and 4 otherwise; a non-empty page gives 3. Any other case gives 6
                        // or 2 on the same test, and a parse failure or non-200 gives 2.
                        if (resultObject.optString("state").equals("1") && comments.getCount() == 0) {
                            if (lastId.equals("0")) {
                                listview.finishiLoad(5);
                            } else {
                                listview.finishiLoad(4);
                            }
                        } else if (comments.getCount() > 0) {
                            // Appends the page, rebinds the row popup listeners, then reports
                            // loading finished.
                            adapter.setData(comments, refresh);
                            mHandler.sendEmptyMessage(1);
                            listview.startLoad();

                            listview.finishiLoad(3);
                            isload.setVisibility(View.GONE);
                        } else {
                            if (lastId.equals("0")) {
                                listview.finishiLoad(6);
                            } else {
                                listview.finishiLoad(2);
                            }
                        }
                        isload.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listview.finishiLoad(2);
                    }
                } else {
                    listview.finishiLoad(2);
                    isload.setVisibility(View.GONE);
                }
            }
        });
        getPinglun.execute(url);

    }

    private void getpinlun() {

    }

    //=========================================评论

    private void goEditActivity_new(String comment_id) {

        // Opens the editor to reply to comment_id under request code 2, using the id and type set
        // by loadData.
        Intent intent = new Intent(this, EditQandAActivity.class);
        intent.putExtra("from", "4");
        intent.putExtra("newsid", id);
        intent.putExtra("newstype", type);
        intent.putExtra("replyid", comment_id);
        startActivityForResult(intent, 2);

    }


    /**
     * Comments are kept in mItemComments: keys holds the display order and maps links each key to
     * its CommentClass. getItem and getItemId carry no data, so rows are looked up through
     * keys.get(position).
     */
    public class MyAdapter extends BaseAdapter {
        CommentClass.Comments mItemComments = new CommentClass.Comments();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return mItemComments.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * 获取Item Id
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, and only new rows create a Commentem_newsCardetial_yuan;
            // each row is rebound to its comment.
            if (convertView == null) {
                convertView = new Commentem_newsCardetial_yuan(mInflater.getContext());
            }
            ((Commentem_newsCardetial_yuan) convertView)
                    .setComment(mItemComments.maps.get(mItemComments.keys.get(position)));
            return convertView;
        }

        /**
         * Merges a batch by state. 0 clears, appends and scrolls to the top. 1 inserts unseen keys
         * at the front in their batch order (A, B go to positions 0, 1). 2 and others append
         * without checking duplicates. 4 appends, then moves the batch to the front. Afterwards
         * lastId is the final key, or "0".
         */
        public synchronized void setData(CommentClass.Comments stList, int state) {

            SharedPreferences sharedPreferenc_my = getSharedPreferences(
                    "is_v", 0);
            int isv = sharedPreferenc_my.getInt("V_great", 0);

            if (adapter != null) {
                if (0 == isv && adapter.getCount() < 15 && (page.equals("0"))) {
                }
            }
            if (state == 0) {
                mItemComments.clear();
            }
            int i = 0;
            for (String item : stList.keys) {
                if (state == 1) {

                    if (!mItemComments.keys.contains(item)) {
                        mItemComments.keys.add(i++, item);
                        mItemComments.maps.put(item, stList.maps.get(item));
                    }

                } else {
                    mItemComments.keys.add(item);
                    mItemComments.maps.put(item, stList.maps.get(item));
                }

            }
            if (state == 4) {
                // Each key is added at the front and the last key removed, e.g. [A,B] plus C →
                // [A,B,C] → [C,A,B,C] → [C,A,B]. With several keys the later ones end up nearer
                // the top.
                for (String item : stList.keys) {
                    mItemComments.keys.add(0, item);
                    mItemComments.keys.remove((mItemComments.keys.size() - 1));
                    mItemComments.maps.put(item, stList.maps.get(item));
                }
                // Writes "1" under V_great, but in "is_index_my", not the "is_v" preferences read
                // above.
                SharedPreferences sharedPreferenc_my2 = getSharedPreferences(
                        "is_index_my", 0);
                SharedPreferences.Editor editor = sharedPreferenc_my2.edit();// 获取编辑器
                editor.putString("V_great", "1");
                editor.commit();
            }
            if (state == 0)
                listview.setSelection(0);
            if (mItemComments.getCount() > 0)
                lastId = mItemComments.keys.get(mItemComments.getCount() - 1);
            else
                lastId = "0";
            notifyDataSetChanged();
        }

    }

    /**
     * Draws three bitmaps over a mutable ARGB_8888 copy of chouma rotated −30°. chouma is
     * unrotated at x |w − w1| / 2, y 25, e.g. w 200 and w1 120 give x 40. fk1 is rotated −20° at x
     * |w1 − w2| / 2, y −7, and bh2 is rotated 10° at x |w − w1|, y −6.
     */
    public Bitmap first() {
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.chouma);
        Bitmap trash = bitmap1.copy(Config.ARGB_8888, true);
        Bitmap bitmaptest = ((BitmapDrawable) getResources().getDrawable(R.drawable.chouma)).getBitmap();
        Bitmap bitmapfirst = ((BitmapDrawable) getResources().getDrawable(R.drawable.bh2)).getBitmap();
        bitmapfirst = rotateBitmaps(bitmapfirst, 10);
        // A zero angle makes rotateBitmap return the bitmap unchanged, without recycling it.
        bitmaptest = rotateBitmap(bitmaptest, 0);
        Bitmap backmap = trash;
        backmap = rotateBitmaps(backmap, -30);
        Bitmap bitmsecond = ((BitmapDrawable) getResources().getDrawable(R.drawable.fk1)).getBitmap();
        bitmsecond = rotateBitmaps(bitmsecond, -20);
        Bitmap newBitmap = Bitmap.createBitmap(backmap);
// create a canvas where we can draw on
        Canvas canvas = new Canvas(newBitmap);
// create a paint instance with alpha
        Paint paint = new Paint();
        int w = backmap.getWidth();
        int h = backmap.getHeight();
        int w1 = bitmapfirst.getWidth();
        int h1 = bitmapfirst.getHeight();
        int w2 = bitmsecond.getWidth();
        int h2 = bitmsecond.getHeight();

        paint.setColor(Color.GRAY);
        paint.setAlpha(0);
        canvas.drawRect(0, 0, backmap.getWidth() / 2, backmap.getHeight() / 2, paint);

        Paint paint1 = new Paint();

        canvas.drawBitmap(bitmaptest, Math.abs(w - w1) / 2, 25, paint1);
        canvas.drawBitmap(bitmsecond, Math.abs(w1 - w2) / 2, -7, paint1);
        canvas.drawBitmap(bitmapfirst, Math.abs(w - w1), -6, paint1);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return newBitmap;
    }

    /**
     * 旋转角度
     *
     * @param bitmap原始图片
     * @param degrees旋转角度，可正可负
     * @return Bitmap 新生成位图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // With degrees 0 or a null bitmap the input is returned as is. Otherwise a new bitmap is
        // built from the matrix and the input is recycled, so callers must use only the returned
        // bitmap.
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees, (float) bitmap.getWidth() / 3,
                    (float) bitmap.getHeight() / 3);
            m.setTranslate(0, 200);
            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = bmp;
        }
        return bitmap;
    }

    /**
     * 旋转角度
     *
     * @param bitmap原始图片
     * @param degrees旋转角度，可正可负
     * @return Bitmap 新生成位图
     */
    public static Bitmap rotateBitmaps(Bitmap bitmap, int degrees) {
        // Rotates around the point one third across and one third down. createBitmap sizes the
        // result to fit the rotated image, so a 100×100 input at 45° comes back about 141×141. The
        // input is recycled and must not be reused.
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees, (float) bitmap.getWidth() / 3,
                    (float) bitmap.getHeight() / 3);
            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = bmp;
        }
        return bitmap;
    }
}
