/*
 * Shows one hand record: its page in a web view, a hot-comment list and a paged comment list
 * beneath it, an inline box for comments and replies, a favorite toggle and a screenshot share.
 * onCreate wires the views and calls getdata(), whose response goes to processdata(). That method
 * loads the page, posts handler message 0 and calls loadData(2), which fills both adapters and
 * posts messages 1 and 3 to install the row click handlers. The send button branches on isok, and
 * post results are spliced into the main adapter by sethuifudata() or setpinlun_second(). Sharing,
 * posting and favoriting depend on mDetail_bean, which exists only after the detail response
 * arrives.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.dialog_adapter.Xian_anyle_adapter;
import com.torrerel.bean.Anayles_bean;
import com.torrerel.bean.Detail_bean;
import com.torrerel.bean.Hufu_super_bean;
import com.torrerel.bean.Sudu.Huifu_bean;
import com.torrerel.component.AddCollectionButton;
import com.torrerel.component.Commentem_newsCardetial;
import com.torrerel.dipaiapp.EditQandAActivity;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.QandADtlActivity2;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.CommentClass;
import com.torrerel.utils.Isok_bean;
import com.torrerel.utils.MyScrollview;
import com.torrerel.utils.ScreenShoot.ScreenShoot;
import com.torrerel.utils.SoftKeyBoardListener;
import com.torrerel.widget.DPActivity_showkey;
import com.torrerel.widget.DPListView2;
import com.torrerel.widget.DpWebView_3;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsCardetial_two extends DPActivity_showkey implements DpWebView_3.onLongClickCallBack {
    public static NewsCardetial instance = null;
    /**
     * Read from the "MyWebView" preferences key "tittle" on each share tap and used as the unit
     * for the crop offsets in both toConformBitmap overloads and the screenshot helpers; it is
     * static because the two-bitmap overload is a static method.
     */
    private static int mytittle;
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 200;
    ImageView sharebutton;
    /**
     * id is filled from the detail's brand id by loadData(), and type is set to "12" there;
     * post_new_huifu() sends both, so they only carry real values after the first loadData() run.
     */
    private String id = "", type, url, content = "";
    private Xian_anyle_adapter mXian_anyle_adapter;
    private DPListView2 listview, dPListView_hot;
    private View paentvhead, Hothead, myhead;
    private FrameLayout dpcommentbar;
    Handler mHandler;
    private ScrollView dpcommentbar_two;
    private AddCollectionButton favoritebutton;
    private DpWebView_3 webView;
    private WebView isgotoh5;
    /**
     * secondweb lets the first onPageStarted (the record page itself) pass without hiding the
     * comments; tiaoz turns false once a link is intercepted, which stops onPageFinished from
     * scrolling back to the top.
     */
    private boolean secondweb = true, tiaoz = true;
    private MyAdapter adapter;
    private MyAdapter_hot adapter_hot;
    private LinearLayout myred, mytalk, mytalk_hot;
    /**
     * page is copied from each comment response and becomes the last segment of the next main-list
     * URL; lastId holds the last key of whichever adapter ran setData most recently, or "0" when
     * that adapter is empty.
     */
    private String lastId = "0", page = "0", urls;
    /**
     * myamount is the size of the last comment page; all is read from the "MyWebView" preferences
     * on each share tap and passed to the screenshot helpers.
     */
    private int myamount = 0, all;
    /**
     * Position of the last row tapped, shared by both lists; tapping the same position again
     * toggles the popup instead of moving it.
     */
    private int firstclick;
    private String wapurl, title;
    private TextView commentNumber, iscancle, ispost, addanyledata, send_message;
    private EditText getedit, sendmain;
    private String contentA = "", from, replyid = "", url_pin = "", picname;
    private LinearLayout jincaifenx;
    private RelativeLayout isaddanyle, layoutEdit, ishuas, myxingqing;
    private Detail_bean mDetail_bean;
    private List<Anayles_bean> list;
    /**
     * Selects what the send button does: 2, set by tapping the input area, posts a new top-level
     * comment; 1, set by the popup's reply action, posts a reply; 0, the starting value, makes the
     * button do nothing.
     */
    private int isok = 0;
    private Map<String, String> map;
    private Hufu_super_bean mHufu_super_bean;
    private Hufu_super_bean.DataBean mDataBean;
    private Huifu_bean huifu_bean;
    private Isok_bean mIsok_bean;
    /**
     * huifuname holds the comment id of the reply target and is posted as "types"; username and
     * mycontent hold that target's author and text and are echoed into the locally built reply
     * entry; imageurl comes from the "is_v" preferences key "adavter".
     */
    private String huifuname = "", imageurl, username, mycontent, description;
    /**
     * joinfirst and joinfirst_two are set by each successful getdata() so that the first empty
     * response hides the hot and main headers once; getdata turns true once hot comments arrive,
     * which makes sharing append a capture of the hot list.
     */
    private boolean joinfirst = false, joinfirst_two = false, getdata = false;
    private MyScrollview myscrview;
    private PopupWindow popupWindow;
    private TextView textleft, textright;
    private Dialog mCameraDialog;
    private com.google.zxing.Result resultEWM;
    /**
     * Filled by a background thread in onCreate from imageurl; while imageurl is non-empty and
     * this is still null, the share button shows a retry toast and stops.
     */
    private Bitmap bitmap2;
    /**
     * The value "2" in the "nopass" extra hides the comment bar.
     */
    private String ispass;
    private boolean isQR;

    // 获取bitmap
    public static Bitmap getbitmap(String imageUri) {
        // Fetches imageUri over HTTP on the calling thread, decodes the stream and scales it to
        // 1080 pixels wide through big(). Any IOException (including a malformed URL) or
        // OutOfMemoryError yields null, and a stream that does not decode also yields null because
        // big() passes null through.
        Bitmap bitmap = null;

        try {

            URL myFileUrl = new URL(imageUri);

            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();

            conn.setDoInput(true);

            conn.connect();

            InputStream is = conn.getInputStream();

            bitmap = big(BitmapFactory.decodeStream(is));

            is.close();

        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            bitmap = null;
        } catch (IOException e) {
            e.printStackTrace();

            bitmap = null;
        }

        return bitmap;
    }

    //按正则表达式解析字符串
    public static List<String> getSubUtil(String soap, String rgex) {
        // Collects the whole match (group 0) of every occurrence of rgex in soap, in order; for
        // example soap "a1b22" with rgex "\\d+" gives ["1", "22"], and no match gives an empty
        // list.
        List<String> list = new ArrayList<String>();
        Pattern pattern = Pattern.compile(rgex);// 匹配的模式
        Matcher m = pattern.matcher(soap);
        while (m.find()) {
            int i = 0;
            list.add(m.group(i));
            i++;
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.newscardetial_two);
        // The keyboard listener is registered with empty callbacks, so showing or hiding the
        // keyboard triggers nothing here by itself.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        // Lets the web view render the whole document rather than only its visible part, which the
        // full-page share screenshots below rely on; the call exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置图片格式，效果为背景透明
        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        Intent intent = getIntent();
        // The "url" extra is the detail JSON endpoint fetched by getdata(), not the page shown;
        // the page address comes from that JSON's url_view field.
        wapurl = intent.getStringExtra("url");
        ispass = intent.getStringExtra("nopass");
        title = intent.getStringExtra("tittle");
        // Fixed share text passed to every share call together with the "tittle" extra.
        description = "我刚刚在底牌看见一副逆天的牌谱,快来围观";
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The popup holds two actions, reply (textleft) and open link (textright); each row tap
        // tags both with the tapped comment so their click handlers know which one to act on. It
        // is built focusable, and each row tap switches that off before showing it.
        View popview = CVTD
                .resConvertView(this, R.layout.group_comment_click);
        textleft = (TextView) popview.findViewById(R.id.lefttext);
        textright = (TextView) popview.findViewById(R.id.righttext);
        layoutEdit = (RelativeLayout) findViewById(R.id.layout_edit);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable win_bg = getResources().getDrawable(R.drawable.background_search_trans);
        popupWindow.setBackgroundDrawable(win_bg);
        webView = (DpWebView_3) findViewById(R.id.webview);
        favoritebutton = (AddCollectionButton) findViewById(R.id.favoritebutton);
        sharebutton = (ImageView) findViewById(R.id.sharebutton);
        addanyledata = (TextView) findViewById(R.id.addanyledata);
        isaddanyle = (RelativeLayout) findViewById(R.id.isaddanyle);
        iscancle = (TextView) findViewById(R.id.iscancle);
        ispost = (TextView) findViewById(R.id.ispost);
        getedit = (EditText) findViewById(R.id.getedit);
        commentNumber = (TextView) findViewById(R.id.commentNumber);
        jincaifenx = (LinearLayout) findViewById(R.id.jincaifenx);
        dpcommentbar = (FrameLayout) findViewById(R.id.dpcommentbar);
        myscrview = (MyScrollview) findViewById(R.id.myscrview);
        listview = (DPListView2) findViewById(R.id.dPListView1);
        dPListView_hot = (DPListView2) findViewById(R.id.dPListView_hot);
        dpcommentbar_two = (ScrollView) findViewById(R.id.dpcommentbar_two);
        send_message = (TextView) findViewById(R.id.send_message);
        sendmain = (EditText) findViewById(R.id.sendmain);
        ishuas = (RelativeLayout) findViewById(R.id.ishuas);
        myxingqing = (RelativeLayout) findViewById(R.id.myxingqing);
        FrameLayout commentbutton = (FrameLayout) findViewById(R.id.commentbutton);
        isgotoh5 = (WebView) findViewById(R.id.isgotoh5);
        if (ispass != null && ispass.equals("2")) {
            dpcommentbar.setVisibility(View.GONE);
        }
        // Three extra rows: myhead (containing mytalk) heads the main list, paentvhead (containing
        // the myred loading indicator) follows it, and Hothead (containing mytalk_hot) heads the
        // hot list; these header positions are why the row click handlers subtract one from the
        // tapped position.
        paentvhead = LayoutInflater.from(this).inflate(R.layout.footers, null);
        myred = (LinearLayout) paentvhead.findViewById(R.id.myred);
        Hothead = LayoutInflater.from(this).inflate(R.layout.footer_hot, null);
        mytalk_hot = (LinearLayout) Hothead.findViewById(R.id.mytalk_hot);
        myhead = LayoutInflater.from(this).inflate(R.layout.footer_myhead, null);
        mytalk = (LinearLayout) myhead.findViewById(R.id.mytalk);
        mXian_anyle_adapter = new Xian_anyle_adapter(this);
        adapter = new MyAdapter(this);
        // Header and footer are added before setAdapter so the list wraps the adapter with them;
        // getTotalHeightofListView() then counts these rows as well as the comments.
        listview.addHeaderView(myhead);
        listview.addFooterView(paentvhead);
        listview.setAdapter(adapter);
        adapter_hot = new MyAdapter_hot(this);
        dPListView_hot.addHeaderView(Hothead);
        dPListView_hot.setAdapter(adapter_hot);
        // Starts the detail request; processdata() sends to mHandler, which is assigned only at
        // the end of this method, so response handling depends on arriving after onCreate has
        // finished.
        getdata();
        // The preference defaults to "", so the download thread also starts when no image is
        // configured; new URL("") then throws MalformedURLException, an IOException, and bitmap2
        // stays null, which the share check accepts because it waits for bitmap2 only when
        // imageurl is non-empty.
        imageurl = getSharedPreferences("is_v", MODE_PRIVATE).getString("adavter", "");
        bitmap2 = null;
        if (imageurl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bitmap2 = getbitmap(imageurl);
                }
            }).start();
        }
        myscrview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A drag closes the popup; on release the reply panel and keyboard are hidden, and
                // the next comment page is requested when the view sits at its exact bottom.
                // Returning false lets the ScrollView keep handling the touch itself.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        popupWindow.dismiss();
                        break;
                    case MotionEvent.ACTION_UP:
                        int scrollY = view.getScrollY();
                        int height = view.getHeight();
                        ishuas.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘

                        // Bottom test: with content 3000 px tall, a 1800 px viewport and scrollY
                        // 1200, 1200 + 1800 = 3000, so the footer shows and loadData(2) runs; any
                        // position short of the exact bottom does nothing.
                        int scrollViewMeasuredHeight = myscrview.getChildAt(0).getMeasuredHeight();
                        //scrollViewMeasuredHeight 滚动条滚动的总高度。
                        if (scrollY + height == scrollViewMeasuredHeight) {
                            myred.setVisibility(View.VISIBLE);
                            loadData(2);
                        }
                        break;
                }
                return false;
            }

        });
        // The send label turns blue (#009cff) when the latest edit inserts characters and grey
        // (#c3c3c3) otherwise; the colour follows the size of each individual edit, not the total
        // length of the text.
        sendmain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (i2 > 0) {
                    send_message.setTextColor(Color.parseColor("#009cff"));
                } else {
                    send_message.setTextColor(Color.parseColor("#c3c3c3"));
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (i2 > 0) {
                    send_message.setTextColor(Color.parseColor("#009cff"));
                } else {
                    send_message.setTextColor(Color.parseColor("#c3c3c3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Tapping the input area switches to new-comment mode (isok 2) and opens the panel with
        // focus in the text box.
        layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isok = 2;
                ishuas.setVisibility(View.VISIBLE);
                sendmain.setFocusable(true);
                sendmain.setFocusableInTouchMode(true);
                sendmain.requestFocus();
            }
        });
        // Gaining focus shows the panel and toggles the soft keyboard; losing focus hides the
        // panel.
        sendmain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ishuas.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                } else {
                    ishuas.setVisibility(View.GONE);
                }
            }
        });
        // Any other isok value, such as 0 before the input area or a reply action has been used,
        // makes the tap do nothing.
        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isok == 2) {
                    goEditActivity();
                } else if (isok == 1) {
                    post_new_huifu();
                }
            }
        });
        //评论中心
        commentbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posted so the scroll happens after layout, when the web view's measured height
                // is known; scrolling by that height brings the comment section to the top of the
                // screen.
                myscrview.post(new Runnable() {

                    @Override
                    public void run() {
                        if ((webView.getMeasuredHeight() + "") != null) {
                            myscrview.scrollTo(0, webView.getMeasuredHeight());
                        }
                    }
                });
                MobclickAgent.onEvent(NewsCardetial_two.this, "commentbutton");
            }
        });
        //分享
        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // all and mytittle are re-read from preferences on every tap because the crop
                // arithmetic in the screenshot and merge helpers depends on them;
                // requestPermission() does not wait for the user's answer, so this tap continues
                // either way.
                Toast.makeText(NewsCardetial_two.this, "请稍后!", Toast.LENGTH_SHORT).show();
                SharedPreferences sharedPreferences_web = getSharedPreferences("MyWebView", MODE_PRIVATE);
                all = sharedPreferences_web.getInt("all", 0);
                mytittle = sharedPreferences_web.getInt("tittle", 0);
                requestPermission();
                // Stops while the detail is missing or while a configured image is still
                // downloading, since the share needs the detail's share_view link and the
                // downloaded picture.
                if (mDetail_bean == null || (imageurl != null && !imageurl.equals("") && bitmap2 == null)) {
                    Toast.makeText(NewsCardetial_two.this, "请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {

                    Bitmap bitmap;
                    Bitmap mybitmap;
                    // With a configured image, the scroll view capture is stacked over the
                    // downloaded picture. Otherwise LeEco devices capture the web view's picture
                    // and others use the scroll view helper; the hot list capture is appended only
                    // when hot comments were loaded (getdata), and without them the single capture
                    // is just cropped. Any exception in capturing or sharing is printed and the
                    // share is skipped.
                    if (imageurl != null && !imageurl.equals("")) {
                        bitmap = getViewScreenShoot();
                        mybitmap = toConformBitmap(bitmap, bitmap2);
                        // The share call receives the title extra, the fixed description, the
                        // detail's share_view link, picname and the stitched bitmap.
                        PublicMethods.NormalShares(NewsCardetial_two.this, title, description, mDetail_bean.getData().getShare_view(), picname, mybitmap);

                    } else {
                        String brand = Build.BRAND;
                        if (brand.toString().equals("LeEco")) {
                            bitmap = captureWebView(webView);
                        } else {
                            bitmap = getViewScreenShoot_wu();
                        }
                        if (getdata) {
                            Bitmap bitmap_hot = getViewScreenShoot_hot();
                            mybitmap = toConformBitmap(bitmap, bitmap_hot);
                        } else {
                            mybitmap = toConformBitmap(bitmap);
                        }
                        PublicMethods.NormalShares(NewsCardetial_two.this, title, description, mDetail_bean.getData().getShare_view(), picname, mybitmap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mDetail_bean != null) {
                }
            }
        });
        //收藏
        favoritebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDetail_bean != null) {
                    // The button is bound to this record's brand id with type "12" before the
                    // request; the GET to AddCollection/<brand id>?lid=12 then decides the final
                    // state. State "1" with data "1" means collected, state "1" with anything else
                    // means not collected, another state is shown through ShowState, and non-200
                    // or unparsable replies show an error toast.
                    favoritebutton.setState(mDetail_bean.getData().getBrand_id(), 12 + "", true);
                    final AddCollectionButton ac = favoritebutton;
                    new ClHttpGet(new ClHttpTool.HttpAsynListener() {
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
                    }).execute(DPConfig.AddCollection + "/" + mDetail_bean.getData().getBrand_id() + "?lid=" + 12);

                }
            }
        });
        // Message 0 shows the comment count and collected state, 1 and 3 install row click
        // handlers for the main and hot lists, and 2 hides the loading footer. Built in onCreate,
        // the handler uses the main thread's looper, so whatever thread sends a message, its UI
        // work runs there.
        mHandler = new Handler(
                new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message message) {

                        switch (message.what) {
                            case 0:
                                // Reads mDetail_bean, so message 0 is sent only from
                                // processdata(), after the detail has been parsed.
                                PublicMethods.SetCommentNumber(
                                        mDetail_bean.getData().getComment_num(), commentNumber);
                                commentNumber.setText(mDetail_bean.getData().getComment_num());
                                if (mDetail_bean.getData().getIs_collection() != 0) {
                                    // A non-zero is_collection marks the button as collected for
                                    // this brand id with type "12".
                                    favoritebutton.setState(mDetail_bean.getData().getBrand_id(), 12 + "", true);
                                }
                                break;
                            case 1:
                                // Reinstalled each time message 1 arrives; the new listener
                                // replaces the previous one.
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        popupWindow.setFocusable(false);
                                        // A tap on a different row first closes the popup so it
                                        // can reopen next to the new row.
                                        if (position != firstclick)//点击同一项会消失不显示
                                        {
                                            if (popupWindow.isShowing()) {
                                                popupWindow.dismiss();
                                            }
                                        }
                                        CommentClass mComment;
                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);

                                        // Position 0 is the header and maps to the first comment;
                                        // a position p above it maps to key p - 1. With three
                                        // comments, positions 1 to 3 are comments and position 4
                                        // is the loading footer, which fails the p <= size check
                                        // and is ignored.
                                        if (adapter.mItemComments.keys.size() >= 1 && position <= adapter.mItemComments.keys.size()) {
                                            if (position == 0)//第一个占位headview，从第二项开始数据下标开始
                                            {
                                                mComment = adapter.mItemComments.maps.get(adapter.mItemComments.keys.get(position));
                                            } else {
                                                mComment = adapter.mItemComments.maps.get(adapter.mItemComments.keys.get(position - 1));
                                            }
                                            textleft.setTag(R.id.linkurl, mComment);
                                            textright.setTag(R.id.linkurl, mComment);
                                            // Repeating the last tapped position toggles the
                                            // popup; a new position always shows it 68 pixels
                                            // below the top of the tapped row.
                                            if (position == firstclick) {
                                                if (popupWindow.isShowing()) {
                                                    popupWindow.dismiss();
                                                } else {
                                                    popupWindow.showAtLocation(view,
                                                            Gravity.TOP, location[0], location[1] + 68);

                                                }
                                            } else {
                                                popupWindow.showAtLocation(view,
                                                        Gravity.TOP, location[0], location[1] + 68);
                                            }
                                            firstclick = position;


                                        }


                                    }
                                });

                                // Reply action: switches to reply mode, records the target's id,
                                // author and text for the post and for the locally built reply
                                // entry, and opens the inline box addressed to that author.
                                textleft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isok = 1;
                                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                        CommentClass mComment = (CommentClass) v.getTag(R.id.linkurl);

                                        if (id != null) {
                                            mycontent = mComment.content;
                                            username = mComment.username;
                                            huifuname = mComment.comment_id;
                                            goEditActivity_new(mComment.comment_id);
                                            popupWindow.dismiss();
                                        }
                                    }
                                });
                                // Opens the tapped comment's wapurl in LoadingActivity under the
                                // "linkurl" extra.
                                textright.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CommentClass mComment = (CommentClass) v.getTag(R.id.linkurl);
                                        Intent intent = new Intent(v.getContext(), LoadingActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("linkurl", mComment.wapurl);
                                        intent.putExtras(bundle);
                                        v.getContext().startActivity(intent);
                                        popupWindow.dismiss();
                                    }
                                });
                                break;
                            case 2:
                                /**
                                 * 设置等待提示
                                 */
                                try {
                                    // The 100 ms sleep runs on the handler's thread before the
                                    // footer is hidden, blocking that thread for that time.
                                    Thread.sleep(100);
                                    myred.setVisibility(View.GONE);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                break;
                            case 3:
                                // Same toggle logic for the hot list, which has a header but no
                                // footer, so there is no upper-bound check; position p maps to key
                                // p - 1, and the header position maps to key 0.
                                dPListView_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                        popupWindow.setFocusable(false);
                                        if (position != firstclick)//点击同一项会消失不显示
                                        {
                                            if (popupWindow.isShowing()) {
                                                popupWindow.dismiss();
                                            }
                                        }
                                        CommentClass mComment;
                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);
                                        if (adapter_hot.mItemComments.keys.size() >= 1) {
                                            if (position == 0)//第一个占位headview，从第二项开始数据下标开始
                                            {
                                                mComment = adapter_hot.mItemComments.maps.get(adapter_hot.mItemComments.keys.get(position));
                                            } else {
                                                mComment = adapter_hot.mItemComments.maps.get(adapter_hot.mItemComments.keys.get(position - 1));
                                            }
                                            textleft.setTag(R.id.linkurl, mComment);
                                            textright.setTag(R.id.linkurl, mComment);
                                            if (position == firstclick) {
                                                if (popupWindow.isShowing()) {
                                                    popupWindow.dismiss();
                                                } else {
                                                    popupWindow.showAtLocation(view,
                                                            Gravity.TOP, location[0], location[1] + 68);

                                                }
                                            } else {
                                                popupWindow.showAtLocation(view,
                                                        Gravity.TOP, location[0], location[1] + 68);
                                            }
                                            firstclick = position;


                                        }


                                    }
                                });

                                // Unlike the main list's reply action, this one only records the
                                // reply target and closes the popup; it does not open the input
                                // box, so the box has to be opened separately before the reply can
                                // be sent in mode 1.
                                textleft.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isok = 1;
                                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                        CommentClass mComment = (CommentClass) v.getTag(R.id.linkurl);

                                        if (id != null) {
                                            mycontent = mComment.content;
                                            username = mComment.username;
                                            huifuname = mComment.comment_id;
                                            popupWindow.dismiss();
                                        }
                                    }
                                });
                                break;

                        }
                        return false;
                    }

                });
    }

    /**
     * Runtime permissions exist only from API 23; the request is asynchronous, so the screenshot
     * file writes in the share flow run whether or not it has been granted.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
        }
    }

    /**
     * The result is checked for a grant, but neither outcome triggers anything further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }

    /**
     * Captures the scroll view through the screenshot helper, writing scrollview.jpg to external
     * storage; the hot list height passed in comes from getTotalHeightofListView(), which also
     * resizes that list as a side effect.
     */
    private Bitmap getViewScreenShoot() {
        String path = Environment.getExternalStorageDirectory().getPath();
        Bitmap bitmap =
                ScreenShoot.getScrollViewBitmap(
                        myscrview, path + "/scrollview.jpg", all,
                        getTotalHeightofListView(dPListView_hot));
        return bitmap;
    }

    /**
     * Variant used when no image is configured; it also receives mytittle for its crop.
     */
    private Bitmap getViewScreenShoot_wu() {
        String path = Environment.getExternalStorageDirectory().getPath();
        Bitmap bitmap =
                ScreenShoot.getScrollViewBitmap_two(
                        myscrview, path + "/scrollview.jpg", all,
                        getTotalHeightofListView(dPListView_hot), mytittle);
        return bitmap;
    }

    //hot
    private Bitmap getViewScreenShoot_hot() {
        // Captures the hot list alone into scrollview_hot.jpg, to be stacked under the page
        // capture in the share image.
        String path = Environment.getExternalStorageDirectory().getPath();
        Bitmap bitmap =
                ScreenShoot.getRecyclerviewBitmap(
                        dPListView_hot, path + "/scrollview_hot.jpg", all,
                        getTotalHeightofListView(dPListView_hot), mytittle);
        return bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return super.onKeyDown, so the back key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    //等高
    public static int getTotalHeightofListView(ListView listView) {
        // Measures every row the list's adapter reports, including header and footer rows wrapped
        // in by addHeaderView/addFooterView, with unconstrained specs, sums their heights and pins
        // the list's layout height to that sum plus dividers, so the list shows all rows inside
        // the outer ScrollView. The returned value leaves out the dividers: three 100 px rows with
        // a 2 px divider set the height to 304 and return 300. A list without an adapter returns 0
        // and keeps its layout.
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        if (mAdapter == null) {
            return 0;
        }

        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // the cost grows with the number of comments.
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(

                    View.MeasureSpec.makeMeasureSpec(0,

                            View.MeasureSpec.UNSPECIFIED),

                    View.MeasureSpec.makeMeasureSpec(0,

                            View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
        return totalHeight;

    }

    /**
     * Records the X5 web view's whole content as a Picture and replays it into an ARGB_8888 bitmap
     * of the picture's full size, so content outside the viewport is included; the share flow uses
     * it only on LeEco devices.
     */
    private static Bitmap captureWebView(com.tencent.smtt.sdk.WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),
                snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * Writes the web view's drawing cache to webview_jietu.jpg in external storage as a
     * quality-100 JPEG; the finally block closes the file stream even when compressing fails.
     */
    private Bitmap getBitmap() {
        Bitmap bitmap = webView.getDrawingCache();
        FileOutputStream fos = null;
        try {
            String fileName = Environment.getExternalStorageDirectory().getPath() + "/webview_jietu.jpg";
            fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            bitmap.recycle();
        } catch (Exception e) {
            return bitmap;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    /**
     * Handles editor results carrying a "data" JSON extra: code 1 adds a new top-level comment,
     * code 2 a reply. The "is_v" preference "V_great" picks the placement: 1 prepends through
     * setData state 4, 0 appends through state 2, and any other value adds nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> mStringArrayExtra = new ArrayList<>();
                    String mudata = data.getStringExtra("data");
                    CommentClass.Comments comments;
                    int isv = getSharedPreferences("is_v", MODE_PRIVATE).getInt("V_great", 0);
                    huifu_bean = new Huifu_bean();
                    if (1 == isv) {
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        JSONObject resultObject = null;
                        try {
                            resultObject = new JSONObject(mudata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                        adapter.setData(comments, 4);

                    } else if (isv == 0) {
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        JSONObject resultObject = null;
                        try {
                            resultObject = new JSONObject(mudata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                        // Message 1 reinstalls the main list's click handler so taps reach the
                        // newly added comment.
                        mHandler.sendEmptyMessage(1);
                        adapter.setData(comments, 2);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {

                    String mudata = data.getStringExtra("data");
                    CommentClass.Comments comments;
                    int isv = getSharedPreferences("is_v", MODE_PRIVATE).getInt("V_great", 0);
                    huifu_bean = new Huifu_bean();
                    if (1 == isv) {
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        JSONObject resultObject = null;
                        // The reply entry needs the target's author and text; when both are empty
                        // nothing is added.
                        if (mycontent.isEmpty() && username.isEmpty()) {
                            return;
                        }
                        // The server's fields are re-wrapped into a state/data envelope with
                        // s_type "3" and a reply object naming the target's author and text, so
                        // convertToComments_two builds an entry shown as a reply; jsonText escapes
                        // each string value, and is_zan is inserted unquoted.
                        String testdata = "{\"state\":\"1\",\"data\":{\"userid\":\"" + jsonText(mDataBean.getUserid()) + "\",\"username\":\"" + jsonText(mDataBean.getUsername()) + "\",\"face\":\"" + jsonText(mDataBean.getFace()) + "\",\"comment_id\":\"" + jsonText(mDataBean.getComment_id()) + "\",\"content\":\"" + jsonText(mDataBean.getContent()) + "\",\"addtime\":\"" + jsonText(mDataBean.getAddtime()) + "\",\"s_type\":\"3\",\"picname\":\"" + jsonText(mDataBean.getPicname()) + "\",\"is_zan\":" + mDataBean.getIs_zan() + ",\"save_num\":\"" + jsonText(mDataBean.getSave_num()) + "\",\"reply\":{\"username\":\"" + jsonText(username) + "\",\"content\":\"" + jsonText(mycontent) + "\"}}}";
                        try {
                            resultObject = new JSONObject(testdata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                        adapter.setData(comments, 4);


                    } else if (isv == 0) {
                        mHufu_super_bean = JSONparsedata(mudata);
                        mDataBean = mHufu_super_bean.getData();
                        JSONObject resultObject = null;
                        if (mycontent.isEmpty() && username.isEmpty()) {
                            return;
                        }
                        String testdata = "{\"state\":\"1\",\"data\":{\"userid\":\"" + jsonText(mDataBean.getUserid()) + "\",\"username\":\"" + jsonText(mDataBean.getUsername()) + "\",\"face\":\"" + jsonText(mDataBean.getFace()) + "\",\"comment_id\":\"" + jsonText(mDataBean.getComment_id()) + "\",\"content\":\"" + jsonText(mDataBean.getContent()) + "\",\"addtime\":\"" + jsonText(mDataBean.getAddtime()) + "\",\"s_type\":\"3\",\"picname\":\"" + jsonText(mDataBean.getPicname()) + "\",\"is_zan\":" + mDataBean.getIs_zan() + ",\"save_num\":\"" + jsonText(mDataBean.getSave_num()) + "\",\"reply\":{\"username\":\"" + jsonText(username) + "\",\"content\":\"" + jsonText(mycontent) + "\"}}}";
                        try {
                            resultObject = new JSONObject(testdata);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
                        adapter.setData(comments, 2);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps the post response onto Hufu_super_bean with fastjson; only its data part is read
     * afterwards.
     */
    private Hufu_super_bean JSONparsedata(String mudata) {
        return JSON.parseObject(mudata, Hufu_super_bean.class);
    }


    /**
     * Fetches the detail JSON from the "url" extra; on HTTP 200 it re-arms both first-load flags
     * and hands the body to processdata(), and any other status leaves the page empty.
     */
    private void getdata() {

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {

                if (result.getCode() == 200) {
                    final String resultStr = result.getResult();
                    joinfirst = true;
                    joinfirst_two = true;
                    processdata(resultStr);

                }
            }
        }).execute(wapurl);

    }

    /**
     * Parses the detail, loads its url_view into the X5 web view with a client that keeps the
     * comment area in step with navigation, then posts message 0 and requests the first comment
     * page.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void processdata(final String response) {
        mDetail_bean = JSONparse(response);
        list = null;
        String analysis = mDetail_bean.getAnalysis().toString();
        if (response.trim() != null) {

            webView.loadUrl(mDetail_bean.getData().getUrl_view());
            webView.setWebViewClient(new WebViewClient() {

                // The first start is the record page itself and is let through; any later start
                // means the page navigated inside the web view, so the view scrolls to the top and
                // the comment bar, both lists and the main list header are hidden.
                @Override
                public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                    if (secondweb) {
                        secondweb = false;
                    } else {
                        myscrview.post(new Runnable() {
                            @Override
                            public void run() {
                                myscrview.scrollTo(0, 0);
                            }
                        });
                        dpcommentbar.setVisibility(View.GONE);
                        dPListView_hot.setVisibility(View.GONE);
                        listview.setVisibility(View.GONE);
                        mytalk.setVisibility(View.GONE);
                        MobclickAgent.onEvent(NewsCardetial_two.this, "webView");

                    }
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {

                    // Scrolls back to the top after each page load until a link has been
                    // intercepted.
                    if (tiaoz) {
                        myscrview.post(new Runnable() {

                            @Override
                            public void run() {
                                myscrview.scrollTo(0, 0);
                            }
                        });

                    }

                    super.onPageFinished(webView, s);
                }

                // Each link followed in the record page is diverted: the platform WebView isgotoh5
                // replaces the X5 view and loads the URL with JavaScript enabled, a wide viewport
                // and overview-mode layout.
                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webViews, String s) {
                    tiaoz = false;
                    isgotoh5.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    isgotoh5.loadUrl(s);

                    WebSettings settings = isgotoh5.getSettings();
                    settings.setJavaScriptEnabled(true);
                    isgotoh5.getSettings().setUseWideViewPort(true);
                    isgotoh5.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    isgotoh5.getSettings().setLoadWithOverviewMode(true);
                    return super.shouldOverrideUrlLoading(webViews, s);

                }
            });
            // loadData(2) runs on a new thread; the URL it builds depends on mDetail_bean, which
            // was set at the top of this method.
            mHandler.sendEmptyMessage(0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadData(2);
                }
            }).start();

        }

    }

    private void isshow(String is_userid) {
        int isv = getSharedPreferences("is_v", MODE_PRIVATE).getInt("V_great", 0);
        if ("0".equals(is_userid)) {
            if (mXian_anyle_adapter.getCount() > 0) {
            }
        } else if ("1".equals(is_userid)) {
        }

    }

    private Detail_bean JSONparse(String response) {
        // fastjson maps the detail response onto Detail_bean; processdata() and processdata_data()
        // both store the result in mDetail_bean.
        Detail_bean myBean = JSON.parseObject(response, Detail_bean.class);

        return myBean;
    }


    /**
     * Requires the loaded detail; the submission itself is done by post_new(), which reads the
     * inline box.
     */
    public void goEditActivity() {
        if (mDetail_bean != null) {
            Intent intent = new Intent(this, EditQandAActivity.class);
            intent.putExtra("from", "4");
            intent.putExtra("newsid", mDetail_bean.getData().getBrand_id());
            intent.putExtra("newstype", 12 + mDetail_bean.getData().getBrand_id());
            post_new();
        }
    }

    public void post_new() {
        // Rejects an empty box with a toast; otherwise it posts id (the brand id), types (replyid,
        // or "0" when it is null), type and content to add_pinglun. type is 12 joined with the
        // brand id as text, so brand id "345" gives "12345". The emoji-replaced text is posted,
        // while the emptiness check uses the raw text.
        contentA = sendmain.getEditableText().toString();
        from = "4";
        content = PublicMethods.replaceEmoji(contentA);
        if (contentA.length() <= 0) {
            Toast.makeText(NewsCardetial_two.this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog progressDialog = ProgressDialog.show(NewsCardetial_two.this, "提示", "正在提交，请稍候");

            switch (from) {
                case "3":
                case "4":

                    map = new LinkedHashMap<String, String>();
                    map.put("id", mDetail_bean.getData().getBrand_id());
                    map.put("types", replyid == null ? "0" : replyid);
                    map.put("type", 12 + mDetail_bean.getData().getBrand_id());
                    map.put("content", content);

                    break;
            }
            url_pin = DPConfig.add_pinglun;
            ClHttpPost.httPost(url_pin, map, new ClHttpTool.HttpAsynListener() {

                @Override
                public void httpGetFinish(ClHttpResult result) {
                    progressDialog.cancel();
                    String resultStr = result.getResult();
                    JSONObject jsonObjectHttpResultStr;
                    try {
                        jsonObjectHttpResultStr = new JSONObject(resultStr);
                        // On state "1" the panel closes, the box clears and sethuifudata() inserts
                        // the returned comment; other states toast a failure and keep the text for
                        // another try, and an unparsable body toasts a retry message.
                        if ("1".equals(jsonObjectHttpResultStr.optString("state"))) {
                            dpcommentbar.setVisibility(View.VISIBLE);
                            ishuas.setVisibility(View.GONE);
                            sendmain.setText("");

                            Toast.makeText(
                                    NewsCardetial_two.this, "评论成功", Toast.LENGTH_SHORT).show();
                            sethuifudata(resultStr);
                            if (from.equals("1")) {
                                QandADtlActivity2.instance.getData(true, false);
                            }
                        } else {
                            Toast.makeText(
                                    NewsCardetial_two.this, "回复失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(NewsCardetial_two.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Opens the inline box for a reply to username: shows the panel, focuses the text box, toggles
     * the keyboard and sets the hint to "回复:" followed by the author's name.
     */
    private void goEditActivity_new(String comment_id) {

        Intent intent = new Intent(this, EditQandAActivity.class);
        intent.putExtra("from", "4");
        intent.putExtra("newsid", id);
        intent.putExtra("newstype", type);
        intent.putExtra("replyid", comment_id);
        ishuas.setVisibility(View.VISIBLE);
        sendmain.setFocusable(true);
        sendmain.setFocusableInTouchMode(true);
        sendmain.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        SpannableString spannableString = new SpannableString(username);
        sendmain.setHint("回复:" + spannableString);
    }

    /**
     * Same flow as post_new(), but the body targets the comment picked in the popup: id and type
     * come from loadData(), types is that comment's id (huifuname), and success goes to
     * setpinlun_second(), which adds a locally built reply entry.
     */
    public void post_new_huifu() {
        contentA = sendmain.getEditableText().toString();
        from = "4";
        content = PublicMethods.replaceEmoji(contentA);
        if (contentA.length() <= 0) {
            Toast.makeText(NewsCardetial_two.this, "请输入内容", Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog progressDialog = ProgressDialog.show(NewsCardetial_two.this, "提示", "正在提交，请稍候");

            switch (from) {
                case "3":
                case "4":

                    map = new LinkedHashMap<String, String>();
                    map.put("id", id);
                    map.put("types", huifuname);
                    map.put("type", type);
                    map.put("content", content);

                    break;
            }
            url_pin = DPConfig.add_pinglun;
            ClHttpPost.httPost(url_pin, map, new ClHttpTool.HttpAsynListener() {

                @Override
                public void httpGetFinish(ClHttpResult result) {
                    progressDialog.cancel();
                    String resultStr = result.getResult();
                    JSONObject jsonObjectHttpResultStr;
                    try {
                        jsonObjectHttpResultStr = new JSONObject(resultStr);
                        if ("1".equals(jsonObjectHttpResultStr.optString("state"))) {
                            dpcommentbar.setVisibility(View.VISIBLE);
                            ishuas.setVisibility(View.GONE);
                            sendmain.setText("");

                            Toast.makeText(
                                    NewsCardetial_two.this, "评论成功", Toast.LENGTH_SHORT).show();
                            setpinlun_second(resultStr);
                            if (from.equals("1")) {
                                QandADtlActivity2.instance.getData(true, false);
                            }
                        } else {
                            Toast.makeText(
                                    NewsCardetial_two.this, "回复失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(NewsCardetial_two.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Long presses reported by the web view arrive here; this implementation does nothing with
     * them.
     */
    @Override
    public void onLongClick(String imgUrl) {
    }

    /**
     * 判断是否已识别出二维码
     */
    private boolean decodeImage(String sUrl) {
        // Reports whether resultEWM holds a decoded result and caches the answer in isQR, which
        // MyAsyncTask reads; the URL argument is not used.
        if (resultEWM == null) {
            isQR = false;
        } else {
            isQR = true;
        }
        return isQR;
    }

    /**
     * 浏览器打开连接
     */
    private void goBroswer() {
        // Opens the decoded text as a URI with ACTION_VIEW; when no app handles it, the exception
        // is printed and nothing else happens. resultEWM must be non-null here.
        Uri uri = Uri.parse(resultEWM.toString());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The web view is hidden, emptied and destroyed before super.onDestroy(), releasing its
     * resources while the activity still exists.
     */
    @Override
    protected void onDestroy() {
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

    private void getdata_anyle() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                }
            }
        }).execute(wapurl);

    }


    /**
     * Re-parses a detail response into mDetail_bean and empties the analysis adapter by passing it
     * its own list.
     */
    private void processdata_data(String response) {
        mDetail_bean = JSONparse(response);
        String analysis = mDetail_bean.getAnalysis().toString();
        mXian_anyle_adapter.clearData(mXian_anyle_adapter.getAllList());
    }

    /**
     * refresh selects the URL: 2 requests PINGLUN/<brand id>/<page>, so brand "345" and page "2"
     * give PINGLUN/345/2, falling back to the bare PINGLUN before the detail exists; any other
     * value requests PINGLUN/<id>/12/0. The same value is then passed to both adapters' setData as
     * their merge mode.
     */
    private void loadData(final int refresh) {
        if (mDetail_bean != null) {
            id = mDetail_bean.getData().getBrand_id();
            url = DPConfig.PINGLUN + "/" + id + "/" + page;
        } else {
            url = DPConfig.PINGLUN;
        }
        // The fixed content type "12", later also sent as type in reply posts.
        type = 12 + "";
        if (refresh != 2) {
            url = DPConfig.PINGLUN + "/" + id + "/" + type + "/" + 0;

        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                // A non-200 status only hides the loading footer.
                if (result.getCode() != 200) {

                    myred.setVisibility(View.GONE);

                }
                if (result.getCode() == 200) {
                    String resultStr = result.getResult();
                    myred.setVisibility(View.GONE);
                    JSONObject jsonObjectHttpResultStr;
                    final CommentClass.Comments comments_hot;
                    try {
                        jsonObjectHttpResultStr = new JSONObject(resultStr);
                        // When isReLogin reports success, ActivityCollector.finishAll() closes the
                        // collected activities.
                        PublicMethods.isReLogin(NewsCardetial_two.this, jsonObjectHttpResultStr, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {
                            }
                        });

                        // host_arr holds the hot comments: state "1" with at least one of them
                        // fills the hot adapter, marks getdata for the share image, posts message
                        // 3 and shows the hot header; otherwise the header is hidden only on the
                        // first response after getdata().
                        comments_hot = CommentClass.convertToComments(
                                jsonObjectHttpResultStr.optJSONArray("host_arr"));
                        final int hotNum = comments_hot.getCount();
                        if (jsonObjectHttpResultStr.optString("state").equals("1") && hotNum > 0) {
                            getdata = true;
                            joinfirst = false;
                            adapter_hot.setData(comments_hot, refresh);

                            mHandler.sendEmptyMessage(3);
                            mytalk_hot.setVisibility(View.VISIBLE);
                        } else {
                            if (joinfirst) {
                                joinfirst = false;
                                mytalk_hot.setVisibility(View.GONE);
                            }
                        }
                        CommentClass.Comments comments;
                        comments = CommentClass.convertToComments(
                                jsonObjectHttpResultStr.optJSONArray("data"));
                        // page comes from the response; when the key is absent optString yields
                        // "", and the next URL then ends in "/".
                        page = jsonObjectHttpResultStr.optString("page");

                        myamount = comments.getCount();

                        // An empty "data" page with state "1" hides the main header only on the
                        // first response; a non-empty page is merged, message 1 reinstalls the
                        // click handler and the header is shown.
                        if (jsonObjectHttpResultStr.optString("state").equals("1") && comments.getCount() == 0) {


                            if (joinfirst_two) {
                                joinfirst_two = false;

                                mytalk.setVisibility(View.GONE);
                            }

                            if (lastId.equals("0"))
                            {

                            }


                        } else {


                            if (comments.getCount() > 0) {
                                adapter.setData(comments, refresh);

                                mHandler.sendEmptyMessage(1);
                                joinfirst_two = false;
                                mytalk.setVisibility(View.VISIBLE);
                            } else {
                                if (lastId.equals("0"))
                                {

                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }).execute(url);
    }

    /**
     * 合并两张图片
     */

    public static Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        // Stacks the foreground under the background, cropping by multiples of t = mytittle: the
        // canvas is the background's width by bgHeight + fgHeight - 4t, the background is drawn
        // shifted up by 3t + t/6, and the foreground starts at bgHeight - 4t. With t = 100, a 2000
        // px background and a 500 px foreground: height 2100, background spans -316 to 1684,
        // foreground spans 1600 to 2100 and covers the background's last 84 px. A null background
        // returns null.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        int forWidth = foreground.getWidth();//前景宽度
        int forHegiht = foreground.getHeight();
        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight + forHegiht - mytittle * 4, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newbmp);

        cv.drawBitmap(background, 0, -(mytittle * 3 + mytittle / 6), null);

        cv.drawBitmap(foreground, 0, bgHeight - mytittle * 4, null);

        // 保存

        cv.save(Canvas.ALL_SAVE_FLAG);

        // 存储完成
        cv.restore();
        return newbmp;
    }

    /**
     * Crops a single capture: the result is 2t + t/2 shorter (integer division) and the capture is
     * drawn shifted up by 4t. With t = 100 and a 3000 px capture, the result is 2750 px, showing
     * capture rows 400 to 2999 at 0 to 2599 and leaving the last 150 px transparent. A null
     * capture returns null.
     */
    public Bitmap toConformBitmap(Bitmap background) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        Bitmap triangle_bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.anniu_beijing_right)).getBitmap();

        Bitmap newbmp = Bitmap.createBitmap(bgWidth, bgHeight - mytittle * 2 - mytittle / 2, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newbmp);

        cv.drawBitmap(background, 0, -(mytittle * 4), null);

        // 保存

        cv.save(Canvas.ALL_SAVE_FLAG);

        // 存储完成
        cv.restore();
        return newbmp;
    }

    /**
     * Scales to 1080 px wide keeping the aspect ratio, with the height truncated: 540×960 becomes
     * 1080×1920 (scale 2.0) and 1000×333 becomes 1080×359. Null passes through as null.
     */
    private static Bitmap big(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // 获得图片的宽，高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 缩放到 1080 宽，保持宽高比
        int newWidth = 1080;
        int newHeight = newWidth * height / width;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return newbm;
    }

    /**
     * Escapes a value for placing between quotes in hand-built JSON: JSONObject.quote adds escapes
     * and surrounding quotes, and the substring drops the quotes, so he said "hi" becomes he said
     * \"hi\". A null value becomes the text null through String.valueOf.
     */
    private static String jsonText(Object s) {
        String q = JSONObject.quote(String.valueOf(s));
        return q.substring(1, q.length() - 1);
    }

    /**
     * Called with the reply post's response; builds the reply entry from the response's data plus
     * the recorded target author and text, as onActivityResult does for code 2, then prepends it
     * (V_great 1) or appends it (V_great 0).
     */
    public void setpinlun_second(String mudata) {
        CommentClass.Comments comments;
        int isv = getSharedPreferences("is_v", MODE_PRIVATE).getInt("V_great", 0);
        huifu_bean = new Huifu_bean();
        if (1 == isv) {
            mHufu_super_bean = JSONparsedata(mudata);
            mDataBean = mHufu_super_bean.getData();
            if (mycontent.isEmpty() && username.isEmpty()) {
                return;
            }
            String testdata = "{\"state\":\"1\",\"data\":{\"userid\":\"" + jsonText(mDataBean.getUserid()) + "\",\"username\":\"" + jsonText(mDataBean.getUsername()) + "\",\"face\":\"" + jsonText(mDataBean.getFace()) + "\",\"comment_id\":\"" + jsonText(mDataBean.getComment_id()) + "\",\"content\":\"" + jsonText(mDataBean.getContent()) + "\",\"addtime\":\"" + jsonText(mDataBean.getAddtime()) + "\",\"s_type\":\"3\",\"picname\":\"" + jsonText(mDataBean.getPicname()) + "\",\"is_zan\":" + mDataBean.getIs_zan() + ",\"save_num\":\"" + jsonText(mDataBean.getSave_num()) + "\",\"reply\":{\"username\":\"" + jsonText(username) + "\",\"content\":\"" + jsonText(mycontent) + "\"}}}";
            JSONObject resultObject = null;
            try {
                resultObject = new JSONObject(testdata);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
            adapter.setData(comments, 4);

        } else if (isv == 0) {
            mHufu_super_bean = JSONparsedata(mudata);
            mDataBean = mHufu_super_bean.getData();
            if (mycontent.isEmpty() && username.isEmpty()) {
                return;
            }
            String testdata = "{\"state\":\"1\",\"data\":{\"userid\":\"" + jsonText(mDataBean.getUserid()) + "\",\"username\":\"" + jsonText(mDataBean.getUsername()) + "\",\"face\":\"" + jsonText(mDataBean.getFace()) + "\",\"comment_id\":\"" + jsonText(mDataBean.getComment_id()) + "\",\"content\":\"" + jsonText(mDataBean.getContent()) + "\",\"addtime\":\"" + jsonText(mDataBean.getAddtime()) + "\",\"s_type\":\"3\",\"picname\":\"" + jsonText(mDataBean.getPicname()) + "\",\"is_zan\":" + mDataBean.getIs_zan() + ",\"save_num\":\"" + jsonText(mDataBean.getSave_num()) + "\",\"reply\":{\"username\":\"" + jsonText(username) + "\",\"content\":\"" + jsonText(mycontent) + "\"}}}";
            JSONObject resultObject = null;
            try {
                resultObject = new JSONObject(testdata);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
            adapter.setData(comments, 2);
        }
    }

    /**
     * Called with the new-comment post's response; its data object is converted directly and
     * prepended (V_great 1) or appended after posting message 1 (V_great 0). Any other V_great
     * value adds nothing.
     */
    public void sethuifudata(String mudata) {
        ArrayList<String> mStringArrayExtra = new ArrayList<>();
        CommentClass.Comments comments;
        int isv = getSharedPreferences("is_v", MODE_PRIVATE).getInt("V_great", 0);
        huifu_bean = new Huifu_bean();
        if (1 == isv) {
            mHufu_super_bean = JSONparsedata(mudata);
            mDataBean = mHufu_super_bean.getData();
            JSONObject resultObject = null;
            try {
                resultObject = new JSONObject(mudata);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
            adapter.setData(comments, 4);

        } else if (isv == 0) {
            mHufu_super_bean = JSONparsedata(mudata);
            mDataBean = mHufu_super_bean.getData();
            JSONObject resultObject = null;
            try {
                resultObject = new JSONObject(mudata);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            comments = CommentClass.convertToComments_two(resultObject.optJSONObject("data"));
            mHandler.sendEmptyMessage(1);
            adapter.setData(comments, 2);
        }
    }


    /**
     * Adapter for the main comment list, backed by a CommentClass.Comments key list and map; rows
     * are Commentem_newsCardetial views, reused when the list passes one back.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * 评论数据集
         */
        CommentClass.Comments mItemComments = new CommentClass.Comments();
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mItemComments.getCount();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * position is already relative to the adapter, since the list's wrapper handles the header
         * and footer rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = new Commentem_newsCardetial(mInflater.getContext());
            }
            ((Commentem_newsCardetial) convertView)
                    .setComment(mItemComments.maps.get(mItemComments.keys.get(position)));


            return convertView;
        }

        /**
         * 设置数据
         */
        public synchronized void setData(CommentClass.Comments stList, int state) {

            // state selects the merge: 0 clears, appends and scrolls the main list to the top; 1
            // inserts unseen keys at the front in their incoming order and skips duplicates; every
            // other value appends every key, duplicates included, overwriting the map entry.
            // Afterwards lastId becomes the last key ("0" if empty) and the list is notified. The
            // method is synchronized on the adapter.
            if (state == 0) {
                mItemComments.clear();
            }

            int i = 0;

            for (String item : stList.keys) {
                if (state == 1) {
                    if (!mItemComments.keys.contains(item)) {
                        mItemComments.keys.add(i++, item);
                        mItemComments.maps
                                .put(item, stList.maps.get(item));
                    }
                } else {
                    mItemComments.keys.add(item);
                    mItemComments.maps
                            .put(item, stList.maps.get(item));
                }
            }
            // State 4 first appends through the loop above and then, for each key, inserts it at
            // the front and drops the last key, so the new keys move to the front: keys [a, b]
            // with incoming [n] become [a, b, n], then [n, a, b, n], then [n, a, b]. It also
            // stores "1" under V_great in the "is_index_my" preferences.
            if (state == 4) {
                for (String item : stList.keys) {
                    mItemComments.keys.add(0, item);
                    mItemComments.keys.remove(mItemComments.keys.size() - 1);
                    mItemComments.maps
                            .put(item, stList.maps.get(item));
                }
                SharedPreferences sharedPreferenc_my = getSharedPreferences("is_index_my", MODE_PRIVATE);//存入数据
                SharedPreferences.Editor editor = sharedPreferenc_my.edit();//获取编辑器
                editor.putString("V_great", "1");
                editor.commit();//提交修改

            }
            if (state == 0) {
                listview.setSelection(0);

            }

            if (mItemComments.getCount() > 0) {
                lastId = mItemComments.keys.get(mItemComments.getCount() - 1);
            } else {
                lastId = "0";
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Same merge logic for the hot list; its state-0 scroll acts on listview, and it writes the
     * lastId field shared with the main adapter.
     */
    public class MyAdapter_hot extends BaseAdapter {

        /**
         * 评论数据集
         */
        CommentClass.Comments mItemComments = new CommentClass.Comments();
        private LayoutInflater mInflater;

        public MyAdapter_hot(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mItemComments.getCount();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = new Commentem_newsCardetial(mInflater.getContext());
            }
            ((Commentem_newsCardetial) convertView)
                    .setComment(mItemComments.maps.get(mItemComments.keys.get(position)));


            return convertView;
        }

        /**
         * 设置数据
         */
        public synchronized void setData(CommentClass.Comments stList, int state) {
            int isv = getSharedPreferences("is_v", MODE_PRIVATE).getInt("V_great", 0);
            if (state == 0) {
                mItemComments.clear();
            }
            int i = 0;
            for (String item : stList.keys) {
                if (state == 1) {
                    if (!mItemComments.keys.contains(item)) {
                        mItemComments.keys.add(i++, item);
                        mItemComments.maps
                                .put(item, stList.maps.get(item));
                    }
                } else {
                    mItemComments.keys.add(item);
                    mItemComments.maps
                            .put(item, stList.maps.get(item));
                }
            }
            if (state == 4) {
                for (String item : stList.keys) {
                    mItemComments.keys.add(0, item);
                    mItemComments.keys.remove(mItemComments.keys.size() - 1);
                    mItemComments.maps
                            .put(item, stList.maps.get(item));
                }
                SharedPreferences sharedPreferenc_my = getSharedPreferences("is_index_my", MODE_PRIVATE);//存入数据
                SharedPreferences.Editor editor = sharedPreferenc_my.edit();//获取编辑器
                editor.putString("V_great", "1");
                editor.commit();//提交修改

            }
            if (state == 0) {
                listview.setSelection(0);

            }

            if (mItemComments.getCount() > 0) {
                lastId = mItemComments.keys.get(mItemComments.getCount() - 1);
            } else {
                lastId = "0";
            }

            notifyDataSetChanged();
        }

    }

    /**
     * doInBackground returns null, and onPostExecute only checks the isQR flag set by
     * decodeImage().
     */
    public class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (isQR) {
            }
        }
    }
}
