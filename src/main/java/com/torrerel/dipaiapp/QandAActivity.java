/*
 * Shows one person's question-and-answer album: a header built from the first JSON result, and two
 * tabs, "1" for newest and "2" for hottest, each filled by its own paged GET to
 * DPConfig.QandAHome. onCreate parses the JSON string passed in the intent, requests the hot list
 * and installs the new-tab fragment. onResume and swipe-to-refresh reload only the tab that sort
 * names. pageNew and pageHot hold the page value returned by the server and are reset to "0" on
 * refresh. userID, taken from the header, is part of every request URL, and each click builds one
 * FragmentTransaction that is committed when onClick ends.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.fragment.QandAHotFragment;
import com.torrerel.fragment.QandANewFragment;
import com.torrerel.image.ImageManager;
import com.torrerel.object.QandAClass;
import com.torrerel.object.QandALouClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPFragmentActivity;
import com.torrerel.widget.DPSwipeRefreshLayout;
import com.torrerel.widget.QandAScrollView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答专辑主页界面
 */

public class QandAActivity extends DPFragmentActivity implements View.OnClickListener {
    /**
     * Album header data; setNewData sets it only while it is still null and the response has
     * "info", so the header is built once and later responses never replace it.
     */
    private QandAClass mQaClass;
    /**
     * Both row lists are replaced as a whole by each parsed response rather than appended to.
     */
    private List<QandALouClass> mQaLouList = new ArrayList<>();
    private List<QandALouClass> mQaLouListHot = new ArrayList<>();
    private QandAHotFragment hotFragment;
    private QandANewFragment newFragment;
    private QandAScrollView scrollView;
    private FragmentManager mManager;
    /**
     * Rebuilt at the start of every onClick and committed at its end; setNewFragment and
     * setHotFragment add their steps to it.
     */
    private FragmentTransaction mTransaction;
    private DPSwipeRefreshLayout mSwipeRefreshLayout;
    private String sort = "1";//1:new;2:hot
    private ImageView imgBackground, imgStarState, image_imgOpen, back, share;
    private CircleImageView portrait;
    private TextView txtTitle, username, introduction, txtAnswerNum, txtQuestionNum, new_txt, hot_txt, txtOpen;
    private View viewHot, viewNew;
    private RelativeLayout layout_open, layout_edit;
    private FrameLayout layout_content;
    /**
     * pageNew and pageHot are sent as the last URL segment and are overwritten with the "page"
     * value of each successful response.
     */
    private String result, briefIntro, state, userName, pageNew = "0", pageHot = "0", userID;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qand_a);
        result = getIntent().getStringExtra("result");
        briefIntro = getIntent().getStringExtra("introduction");
        mSwipeRefreshLayout = (DPSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        imgBackground = (ImageView) findViewById(R.id.background);
        imgStarState = (ImageView) findViewById(R.id.star_state);
        image_imgOpen = (ImageView) findViewById(R.id.image_open);
        back = (ImageView) findViewById(R.id.cardchart_back);
        portrait = (CircleImageView) findViewById(R.id.portrait);
        txtTitle = (TextView) findViewById(R.id.title);
        username = (TextView) findViewById(R.id.username);
        introduction = (TextView) findViewById(R.id.introduction);
        txtAnswerNum = (TextView) findViewById(R.id.answer_num);
        txtQuestionNum = (TextView) findViewById(R.id.question_num);
        new_txt = (TextView) findViewById(R.id.txt_new);
        hot_txt = (TextView) findViewById(R.id.txt_hot);
        txtOpen = (TextView) findViewById(R.id.txt_open);
        share = (ImageView) findViewById(R.id.txt_share);
        layout_open = (RelativeLayout) findViewById(R.id.open);
        layout_edit = (RelativeLayout) findViewById(R.id.layout_edit);
        layout_content = (FrameLayout) findViewById(R.id.layout_content);
        scrollView = (QandAScrollView) findViewById(R.id.scrollview);

        viewNew = findViewById(R.id.view_new);
        viewHot = findViewById(R.id.view_hot);

        // The scroll view is given the header id and the refresh layout; dispatchTouchEvent later
        // reads its isTop flag.
        scrollView.setTopView(R.id.layout_head, mSwipeRefreshLayout);

        imgStarState.setOnClickListener(this);
        new_txt.setOnClickListener(this);
        hot_txt.setOnClickListener(this);
        layout_open.setOnClickListener(this);
        back.setOnClickListener(this);
        layout_edit.setOnClickListener(this);
        share.setOnClickListener(this);

        mManager = getSupportFragmentManager();
        mTransaction = mManager.beginTransaction();
        // Must run before getHotData: it parses the intent result, and initView sets userID, which
        // the hot request URL needs.
        setNewData(result, false);
        // refresh is false and hotFragment is still null, so setHotData only stores the hot list;
        // setHotFragment hands it over when the tab is first opened.
        getHotData(false, false);
        // newFragment receives mQaLouList, which setNewData has just filled from the intent
        // result.
        setDefaultFragment();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the visible tab is reloaded; both calls reset their page to "0".
                if (sort.equals("1")) {
                    getData(true, true);
                } else if (sort.equals("2")) {
                    getHotData(true, true);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Re-evaluated before every touch is dispatched, so a pull gesture starts a refresh only
        // while the scroll view reports it is at the top.
        if (scrollView.isTop) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. For the new tab, getData(true, false) resets
        // pageNew to "0", and setNewData then pushes the fresh list into newFragment because
        // refresh is true.
        if (sort.equals("1")) {
            getData(true, false);
        } else if (sort.equals("2")) {
            getHotData(true, false);
        }
    }


    @Override
    public void finish() {
        super.finish();
        if (newFragment != null) {
            mTransaction.remove(newFragment);
        }
        if (hotFragment != null) {
            mTransaction.remove(hotFragment);
        }
    }


    @Override
    public void onClick(View v) {
        // A new transaction is begun for every click and committed below for every view id, even
        // those that add no fragment step.
        mManager = getSupportFragmentManager();
        mTransaction = mManager.beginTransaction();
        switch (v.getId()) {
            case R.id.layout_edit:
                goEditActivity();
                break;
            case R.id.cardchart_back:
                finish();
                break;
            case R.id.txt_share:
                shareFamous();
                break;
            case R.id.star_state:
                changeFollowState();
                break;
            case R.id.open:
                changeOpenState();
                break;
            case R.id.txt_new:
                viewNew.setVisibility(View.VISIBLE);
                viewHot.setVisibility(View.INVISIBLE);
                setNewFragment(mTransaction);
                break;
            case R.id.txt_hot:
                viewNew.setVisibility(View.INVISIBLE);
                viewHot.setVisibility(View.VISIBLE);
                setHotFragment(mTransaction);
                break;
        }
        mTransaction.commit();
    }

    /**
     * 普通分享
     */
    private void shareFamous() {
        // Sharing needs a non-empty introduction from the intent extra plus the album's
        // introduction and picture; shareUrl is not checked.
        if (briefIntro != null && briefIntro.length() > 0
                && mQaClass.introduction != null && mQaClass.introduction.length() > 0 &&
                mQaClass.picname != null && mQaClass.picname.length() > 0) {
            PublicMethods.NormalShare(QandAActivity.this, briefIntro, mQaClass.introduction, mQaClass.shareUrl, mQaClass.picname);

        } else {
            Toast.makeText(this, "当前内容不可分享!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The hot fragment is created on the first hot-tab click with the stored hot list and added to
     * layout_content. Later clicks only hide the new fragment and show this one, so both keep
     * their state.
     */
    private void setHotFragment(FragmentTransaction mTransaction) {
        sort = "2";
        hot_txt.setTextColor(0xffe40000);
        new_txt.setTextColor(0xff000000);
        if (hotFragment == null) {
            hotFragment = new QandAHotFragment();
            hotFragment.setClass(mQaLouListHot, false, QandAActivity.this);
            mTransaction.add(R.id.layout_content, hotFragment);
        }
        if (newFragment != null) {
            mTransaction.hide(newFragment);
        }
        mTransaction.show(hotFragment);
    }

    /**
     * newFragment is created by setDefaultFragment, so this branch normally just swaps which
     * fragment is visible and sets the red highlight on the new tab.
     */
    private void setNewFragment(FragmentTransaction mTransaction) {
        sort = "1";
        new_txt.setTextColor(0xffe40000);
        hot_txt.setTextColor(0xff000000);
        if (newFragment == null) {
            newFragment = new QandANewFragment();
        }
        if (hotFragment != null) {
            mTransaction.hide(hotFragment);
        }
        mTransaction.show(newFragment);
    }

    private void goEditActivity() {
        if (PublicMethods.callLogin(this)) {
            // isAsk "1" allows asking; any other value shows the "can't ask yourself" toast. The
            // editor gets from "0" and this album's userid.
            if (mQaClass.isAsk.equals("1")) {
                Intent intent = new Intent(QandAActivity.this, EditQandAActivity.class);
                intent.putExtra("from", "0");
                intent.putExtra("userid", userID);
                startActivity(intent);
            } else {
                Toast.makeText(QandAActivity.this, "不能向自己提问问题哦!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Both flags reset pageNew. The URL is QandAHome/1/userID/pageNew. A 200 response is parsed
     * and handed to setNewData; any other code shows a network toast. The spinner is stopped
     * afterwards only when it was started here.
     */
    private void getData(boolean refresh, boolean isSwipeRefresh) {
        if (refresh) {
            pageNew = "0";
        }
        if (isSwipeRefresh) {
            mSwipeRefreshLayout.setRefreshing(true);
            pageNew = "0";
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult mRet) {
                if (mRet.getCode() == 200) {
                    String result = mRet.getResult();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        // When the re-login check reports success, every activity tracked by
                        // ActivityCollector is finished; failure does nothing.
                        PublicMethods.isReLogin(QandAActivity.this, json, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        // The raw string is passed on, so setNewData parses it again.
                        setNewData(result, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(QandAActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                }
                if (isSwipeRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }).execute(DPConfig.QandAHome + "/1/" + userID + "/" + pageNew);
    }

    /**
     * Same flow as getData with path segment 2. A swipe does not reset pageHot by itself, but the
     * swipe caller also passes refresh true.
     */
    private void getHotData(boolean refresh, boolean isSwipeRefresh) {
        if (refresh) pageHot = "0";
        if (isSwipeRefresh) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult mRet) {
                if (mRet.getCode() == 200) {
                    String resultHot = mRet.getResult();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(resultHot);
                        PublicMethods.isReLogin(QandAActivity.this, json, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        setHotData(resultHot, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(QandAActivity.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                }
                if (isSwipeRefresh) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }).execute(DPConfig.QandAHome + "/2/" + userID + "/" + pageHot);
    }

    private void setNewData(String resultStr, boolean refresh) {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // opt returns the raw value, so only the string "1" passes; a numeric 1 would be an
        // Integer, and equals would be false.
        if (resultJson.opt("state").equals("1")) {
            pageNew = resultJson.optString("page");
            JSONObject json = resultJson.optJSONObject("data");
            // Evaluated before the "Qa" list, so userID is set before any later request is built.
            if (mQaClass == null && !json.isNull("info")) {
                mQaClass = QandAClass.convertJsonObject(json.optJSONObject("info"));
                initView(mQaClass);
            }
            if (!json.isNull("Qa")) {
                mQaLouList = QandALouClass.convertJsonArray(json.optJSONArray("Qa"));
                // Only refresh pushes the list into newFragment; on the first call from onCreate
                // newFragment does not exist yet, and setDefaultFragment passes the list instead.
                if (refresh) {
                    newFragment.setClass(mQaLouList, refresh, QandAActivity.this);
                }
            }
        }
    }

    /**
     * Same rules as setNewData without the header. hotFragment.setClass is reached with refresh
     * true, which happens only through getHotData(true, ...) calls made while sort is "2", or
     * whenever setHotFragment has already created the fragment, whose rows are rebuilt at once
     * when its view exists.
     */
    private void setHotData(String resultStr, boolean refresh) {
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resultJson.opt("state").equals("1")) {
            pageHot = resultJson.optString("page");
            JSONObject json = resultJson.optJSONObject("data");

            if (!json.isNull("Qa")) {
                mQaLouListHot = QandALouClass.convertJsonArray(json.optJSONArray("Qa"));
                // Example: onCreate's call has refresh false and hotFragment null, so the list is
                // only stored. After the tab was opened and its view exists, a resume with refresh
                // true rebuilds its rows.
                if (refresh || hotFragment != null) {
                    hotFragment.setClass(mQaLouListHot, refresh || hotFragment.getView() != null, QandAActivity.this);
                }
            }
        }
    }

    private void initView(QandAClass qaClass) {
        // userID stored here is used by both list URLs and by the follow request.
        txtTitle.setText(qaClass.name + "问答");
        userID = qaClass.userID;
        imgBackground.setTag(qaClass.picname);
        ImageManager.setImage(imgBackground, qaClass.picname);
        portrait.setTag(qaClass.portrait);
        ImageManager.setImage(portrait, qaClass.portrait);
        username.setText(qaClass.name);
        introduction.setText(qaClass.introduction);
        txtQuestionNum.setText("提问(" + qaClass.questionNum + ")");
        txtAnswerNum.setText("回复(" + qaClass.answerNum + ")");
        // The shared OnClickToJump listener is registered on both the portrait and the name, and
        // each view carries the user link under R.id.linkurl.
        portrait.setTag(R.id.linkurl, qaClass.userurl);
        portrait.setOnClickListener(OnClickToJump.getInstance());
        username.setTag(R.id.linkurl, qaClass.userurl);
        username.setOnClickListener(OnClickToJump.getInstance());
        setFollowState(qaClass.starState);
        setOpenState();
    }

    private void setFollowState(String state) {
        // "0" shows the follow icon and "1" the followed icon; "9" hides the icon. Any other value
        // leaves it unchanged.
        switch (state) {
            case "0":
                imgStarState.setImageResource(R.drawable.jiaguanzhu_tubiao_shequ);
                break;
            case "1":
                imgStarState.setImageResource(R.drawable.yiguanzhu_tubiao_shequ);
                break;
            case "9":
                imgStarState.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void setOpenState() {
        // Posted so the check runs after the introduction is laid out; before layout getLineCount
        // returns 0 and the expand control would always be hidden.
        introduction.post(new Runnable() {
            @Override
            public void run() {
                if (introduction.getLineCount() > 2) {
                    layout_open.setVisibility(View.VISIBLE);
                } else {
                    layout_open.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses its own transaction with replace and commits at once, so whatever layout_content held
     * is swapped for a new newFragment, and sort returns to "1".
     */
    private void setDefaultFragment() {
        new_txt.setTextColor(0xffe40000);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        newFragment = new QandANewFragment();
        newFragment.setClass(mQaLouList, false, QandAActivity.this);
        sort = "1";
        ft.replace(R.id.layout_content, newFragment);
        ft.commit();
    }


    private void changeOpenState() {
        // getMaxLines exists only from API 16, so on older devices the toggle does nothing.
        // Otherwise more than 2 lines collapses the text to 2, and 2 or fewer expands it to 100.
        if (Build.VERSION.SDK_INT >= 16) {
            int maxLines = introduction.getMaxLines();
            if (maxLines > 2) {
                introduction.setMaxLines(2);
                txtOpen.setText("展开");
                image_imgOpen.setImageResource(R.drawable.chakanqitazhanghao_zhankai);
            } else {
                introduction.setMaxLines(100);
                txtOpen.setText("收起");
                image_imgOpen.setImageResource(R.drawable.shouqi_tubiao);
            }
        }
    }

    /**
     * Sends GET DPConfig.Guanzhu/userID after the login check. The icon is set from the response's
     * "data" value rather than toggled locally, so it shows the state the server returns.
     */
    private void changeFollowState() {
        if (PublicMethods.callLogin(this)) {
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult mRet) {
                    if (mRet.getCode() == 200) {
                        String result = mRet.getResult();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(result);
                            PublicMethods.isReLogin(QandAActivity.this, json, new PublicMethods.IsLoginListener() {
                                @Override
                                public void success() {
                                    ActivityCollector.finishAll();
                                }

                                @Override
                                public void failed() {

                                }
                            });
                            setFollowState(json.optString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(QandAActivity.this, "关注失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute(DPConfig.Guanzhu + "/" + userID);
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(QandAActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(QandAActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The error callback may deliver no throwable, so the message is logged only when one
            // is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(QandAActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it receives results of activities it
        // started.
        UMShareAPI.get(QandAActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
