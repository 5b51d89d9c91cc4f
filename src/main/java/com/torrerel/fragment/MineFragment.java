/*
 * Builds the "mine" tab: a profile header with counters and a set of entries that open account,
 * content, VIP and settings screens. onCreateView binds the views, attaches click listeners (most
 * of them check loginstate and send the user to LoginActivity when it is false), and ends by
 * calling resetData. resetData decides the login state from stored cookies and calls cookieSuccess
 * or cookieFail. cookieSuccess fills the header from DPCache and then calls RefreshData, which
 * fetches the user's info, updates the views, the cache and the tab badge. setUserVisibleHint and
 * onResume run resetData again, so the header follows login changes made on other screens.
 */
package com.torrerel.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.AccountActivity;
import com.torrerel.dipaiapp.ConfigActivity;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.GuanzhuFensiListActivity;
import com.torrerel.dipaiapp.LoginActivity;
import com.torrerel.dipaiapp.MyPostActivity;
import com.torrerel.dipaiapp.MyQuestionActivity;
import com.torrerel.dipaiapp.My_paipu_love_two;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.ReceivedReplyActivity;
import com.torrerel.dipaiapp.VIPActivity.MyOrderActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPCenterActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPMessageActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPPointsDtlActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPServiceActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPShopActivity;
import com.torrerel.dipaiapp.newpaipu.My_paipu_love;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.dipaihttp.PersistentCookieStore;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.CircleImageView;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment {
    RelativeLayout loginlayout;
    RelativeLayout unloginlayout;
    RelativeLayout vipCenter;
    RelativeLayout vipShop;
    RelativeLayout vipService;
    RelativeLayout layoutPoints;
    RelativeLayout layoutLevel;
    RelativeLayout myQuestion;
    RelativeLayout commentNumberlayout;
    RelativeLayout qaNumberlayout;
    LinearLayout fans;
    LinearLayout stars;
    LinearLayout attention;
    LinearLayout bianjiziliao;

    private ImageView config, message, login;
    private CircleImageView portrait;
    private TextView username;
    private TextView guanzhu;
    private TextView beiguanzhu;
    private TextView shoudaopinglunshu;
    private TextView qaNum;
    private ImageView issuper;
    private TextView vipLevel, points;
    private TextView row;
    private TextView follow;
    private TextView mypaipu;
    private ImageView ismessage;

    /**
     * Only RefreshData sets these, from the server response. cookieSuccess shows them before its
     * own refresh returns, so they hold the previous response's values, or null before any
     * response has arrived.
     */
    private String strVipLevel;
    private String strPoints;


    /**
     * Mirrors the last visibility hint from the pager. onResume reloads only while it is true, and
     * RefreshData runs the re-login check only while it is true.
     */
    boolean IsPrimier = false;
    /**
     * Set by cookieSuccess (true) and cookieFail (false). Most click handlers read it at tap time
     * to choose between the target screen and the login page.
     */
    boolean loginstate = false;

    Map<String, List<String>> maps;
    Map<String, List<String>> map;

    /**
     * Assigned in onCreate, so it points at the most recently created fragment, and it stays set
     * after that fragment is destroyed.
     */
    public static MineFragment instance = null;

    /**
     * Attaches an empty Bundle, so getArguments() returns an empty bundle rather than null.
     */
    public static MineFragment newInstance() {

        MineFragment f = new MineFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is built from the fragment_mine layout, and every findViewById below
        // searches inside it. A listener or field access on an id that is absent from the layout
        // would fail with a NullPointerException.
        View contextView = CVTD.resConvertView(inflater.getContext(),
                R.layout.fragment_mine);
        portrait = (CircleImageView) contextView.findViewById(R.id.portrait);
        login = (ImageView) contextView.findViewById(R.id.login);
        config = (ImageView) contextView.findViewById(R.id.config);
        message = (ImageView) contextView.findViewById(R.id.message);
        username = (TextView) contextView.findViewById(R.id.username);
        guanzhu = (TextView) contextView.findViewById(R.id.textView2);
        shoudaopinglunshu = (TextView) contextView.findViewById(R.id.commentnumber);
        qaNum = (TextView) contextView.findViewById(R.id.qanumber);
        loginlayout = (RelativeLayout) contextView.findViewById(R.id.loginlayout);
        unloginlayout = (RelativeLayout) contextView.findViewById(R.id.unloginlayout);
        commentNumberlayout = (RelativeLayout) contextView.findViewById(R.id.commentNumberlayout);
        qaNumberlayout = (RelativeLayout) contextView.findViewById(R.id.qaNumberlayout);
        vipCenter = (RelativeLayout) contextView.findViewById(R.id.vip_center);
        vipShop = (RelativeLayout) contextView.findViewById(R.id.shop);
        vipService = (RelativeLayout) contextView.findViewById(R.id.layout_service);
        layoutLevel = (RelativeLayout) contextView.findViewById(R.id.layout_level);
        myQuestion = (RelativeLayout) contextView.findViewById(R.id.myquestion);
        fans = (LinearLayout) contextView.findViewById(R.id.fans);
        stars = (LinearLayout) contextView.findViewById(R.id.wodeshoucanglayout);
        attention = (LinearLayout) contextView.findViewById(R.id.attention);
        bianjiziliao = (LinearLayout) contextView.findViewById(R.id.bianjiziliao);
        layoutPoints = (RelativeLayout) contextView.findViewById(R.id.layout_points);
        vipLevel = (TextView) contextView.findViewById(R.id.viplevel);
        points = (TextView) contextView.findViewById(R.id.points);
        issuper = (ImageView) contextView.findViewById(R.id.issuper);
        row = (TextView) contextView.findViewById(R.id.row);
        follow = (TextView) contextView.findViewById(R.id.follow);
        mypaipu = (TextView) contextView.findViewById(R.id.mypaipu);
        ismessage = (ImageView) contextView.findViewById(R.id.ismessage);


        // Both counters start hidden. RefreshData shows each one only when the server returns a
        // non-empty value, and cookieFail hides them again.
        commentNumberlayout.setVisibility(View.INVISIBLE);
        qaNumberlayout.setVisibility(View.INVISIBLE);
        contextView.findViewById(R.id.shoudaopinglunlayout)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Gated entry: when not logged in, show a toast and open the login screen.
                        // Otherwise open the received-replies screen. The same pattern repeats for
                        // the other gated entries below.
                        if (!loginstate) {
                            Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                            toLonginPage(v.getContext());
                        } else {
                            Intent intent = new Intent(v.getContext(),
                                    ReceivedReplyActivity.class);
                            v.getContext().startActivity(intent);

                            Log.d("shoudaopinglunlayout", "onClick: ");
                        }
                    }
                });


        // 我的收藏
        stars.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loginstate) {
                    Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                    toLonginPage(v.getContext());
                } else {
                    Intent intent = new Intent(v.getContext(),
                            My_paipu_love.class);
                    v.getContext().startActivity(intent);
                }
            }
        });

        // 我的粉丝列表
        fans.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loginstate) {
                    Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                    toLonginPage(v.getContext());
                } else {
                    Intent intent = new Intent(v.getContext(),
                            GuanzhuFensiListActivity.class);
                    Bundle mBundle = new Bundle();
                    // Fans and following open the same list activity; the extras pick the list.
                    // Here state 0 and the URL suffix "/0" select fans, and the attention handler
                    // uses 1 and "/1".
                    mBundle.putInt("state", 0);
                    mBundle.putString("url", DPConfig.GuanzhuList + "/0");
                    intent.putExtras(mBundle);
                    v.getContext().startActivity(intent);
                }
            }
        });

        // 我的关注列表
        attention.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loginstate) {
                    Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                    toLonginPage(v.getContext());
                } else {
                    Intent intent = new Intent(v.getContext(),
                            GuanzhuFensiListActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("state", 1);
                    mBundle.putString("url", DPConfig.GuanzhuList + "/1");
                    intent.putExtras(mBundle);
                    v.getContext().startActivity(intent);
                }
            }
        });

        // 我的帖子列表
        contextView.findViewById(R.id.wodetiezilayout).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!loginstate) {
                            Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                            toLonginPage(v.getContext());
                        } else {
                            Intent intent = new Intent(v.getContext(),
                                    MyPostActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                });


        // 我的卡包
        contextView.findViewById(R.id.mycrad_layout)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!loginstate) {
                            Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                            toLonginPage(v.getContext());
                        } else {
                            Intent intent = new Intent(v.getContext(),
                                    My_paipu_love_two.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                });

        // 我的订单
        contextView.findViewById(R.id.layout_myorder)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!loginstate) {
                            Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                            toLonginPage(v.getContext());
                        } else {
                            Intent intent = new Intent(v.getContext(),
                                    MyOrderActivity.class);
                            v.getContext().startActivity(intent);
                        }
                    }
                });

        // 编辑资料
        bianjiziliao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike most entries, profile editing is not gated on loginstate.
                Intent intent = new Intent(v.getContext(),
                        AccountActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        //登录按钮
        unloginlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // This layout is visible only in the logged-out state (see cookieFail), so tapping
                // it always goes to login.
                toLonginPage(v.getContext());
            }
        });


        config.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        ConfigActivity.class);
                Bundle bundle = new Bundle();
                // The settings screen receives the current loginstate as an extra, taken at tap
                // time.
                bundle.putBoolean("loginstate", loginstate);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginstate) {
                    Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                    toLonginPage(v.getContext());
                } else {
                    Intent intent = new Intent(v.getContext(),
                            VIPMessageActivity.class);
                    v.getContext().startActivity(intent);
                }
            }
        });

        // The VIP center, shop and service entries open regardless of loginstate.
        vipCenter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        VIPCenterActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        vipShop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        VIPShopActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        vipService.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        VIPServiceActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        myQuestion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loginstate) {
                    Toast.makeText(getContext(), "尚未登录或登录失效", Toast.LENGTH_SHORT).show();
                    toLonginPage(v.getContext());
                } else {
                    Intent intent = new Intent(v.getContext(),
                            MyQuestionActivity.class);
                    v.getContext().startActivity(intent);
                }
            }
        });
        // Runs last because cookieSuccess and cookieFail change the visibility and content of the
        // views bound above. Calling it earlier would touch unassigned fields.
        resetData();
        return contextView;
    }

    /**
     * Starts LoginActivity from the caller's context, usually the tapped view's context, so it
     * works inside listeners without the fragment's own context.
     */
    private void toLonginPage(Context context) {
        Intent intent = new Intent(context,
                LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The pager can deliver this hint before the view exists, hence the getView check. In that
     * case only postDevice runs, and onCreateView's own resetData covers the first load.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        IsPrimier = isVisibleToUser;
        if (isVisibleToUser) {
            // IsPrimier was just set to isVisibleToUser, so this inner check is always true when
            // it is reached.
            if (IsPrimier) {
                if (getView() != null) {
                    resetData();
                }
                PublicMethods.postDevice();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when this tab was last reported visible, so returning from login or
        // settings refreshes the header.
        if (IsPrimier) {
            resetData();
        }
    }

    /**
     * Sends an asynchronous GET to DPConfig.GetUserInfo. The listener handles only HTTP 200; any
     * other code leaves the views and cache unchanged.
     */
    private void RefreshData() {
        ClHttpTool.HttpAsynListener listener = new ClHttpTool.HttpAsynListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void httpGetFinish(ClHttpResult time) {
                if (time.getCode() == 200) {
                    String result = time.getResult();
                    try {

                        JSONObject resultObject = new JSONObject(result);

                        // On a successful re-login the callback calls resetData. That path runs
                        // cookieSuccess and then RefreshData again, so one response can trigger a
                        // second fetch.
                        if (IsPrimier) {
                            PublicMethods.isReLogin(getContext(), resultObject, new
                                    PublicMethods
                                    .IsLoginListener() {
                                        @Override
                                        public void success() {
                                            resetData();
                                        }

                                        @Override
                                        public void failed() {
                                        }
                                    });
                        }
                        // Example: grade "3" gives "V2会员" (grade minus one), and "0" gives "成为会员".
                        // An empty grade leaves strVipLevel at its previous value.
                        if (resultObject.getString("grade").length() > 0) {
                            int grade = Integer.parseInt(resultObject.getString("grade"));
                            if (grade > 0) {
                                strVipLevel = "V" + (Integer.parseInt(resultObject.getString
                                        ("grade")) - 1) +
                                        "会员";
                            } else {
                                strVipLevel = "成为会员";
                            }
                        }

                        // org.json getString throws JSONException when a key is missing. Any
                        // missing field therefore jumps to the catch below and skips every later
                        // update in this handler.
                        if (resultObject.getString(DPConfig.Message) != null) {
                            // A value of "1" shows the unread-message dot; any other value hides
                            // it. The super badge below follows the same rule.
                            if (resultObject.getString(DPConfig.Message).equals("1")) {
                                ismessage.setVisibility(View.VISIBLE);
                            } else {
                                ismessage.setVisibility(View.GONE);
                            }
                        }

                        if (resultObject.getString(DPConfig.IS_super) != null) {
                            if (resultObject.getString(DPConfig.IS_super).equals("1")) {
                                issuper.setVisibility(View.VISIBLE);
                            } else {
                                issuper.setVisibility(View.GONE);
                            }
                        }

                        // Each counter text changes only when the returned string is non-empty, so
                        // an empty value keeps the text from the last response.
                        if (!resultObject.getString("row").equals("")
                                && resultObject.getString("row") != null)
                            row.setText(resultObject.getString("row"));
                        if (!resultObject.getString("follow").equals("")
                                && resultObject.getString("follow") != null)
                            follow.setText(resultObject.getString("follow"));
                        if (!resultObject.getString("brand_num").equals("")
                                && resultObject.getString("brand_num") != null)
                            mypaipu.setText(resultObject.getString("brand_num"));

                        // The cache stores the server's fields under the same keys cookieSuccess
                        // reads on the next load. For "grade", the formatted label is stored
                        // rather than the raw number.
                        strPoints = resultObject.getString("sum_integral");
                        DPCache.putPrivateData("row", (resultObject.getString("row")));
                        DPCache.putPrivateData("follow", resultObject.getString("follow"));
                        DPCache.putPrivateData("userid", (resultObject.getString("userid")));
                        DPCache.putPrivateData("username",
                                (resultObject.getString("username")));
                        DPCache.putPrivateData("face", (resultObject.getString("face")));
                        DPCache.putPrivateData("binding",
                                (resultObject.getString("binding")));
                        DPCache.putPrivateData("max_face",
                                (resultObject.getString("max_face")));
                        DPCache.putPrivateData(DPConfig.BIND_PHONE,
                                (resultObject.getString(DPConfig.BIND_PHONE)));
                        DPCache.putPrivateData("grade", strVipLevel);
                        DPCache.putPrivateData("sum_integral", strPoints);
                        String stri = resultObject.getString("comment_num");
                        String stri2 = resultObject.getString("qa_num");
                        // Example: comment_num "5" shows the comment counter with that value. An
                        // empty string leaves the counter as it was, which after cookieFail or at
                        // start means hidden.
                        if (stri.length() > 0) {
                            commentNumberlayout.setVisibility(View.VISIBLE);
                            PublicMethods.SetCommentNumber(stri, shoudaopinglunshu);
                        }
                        if (stri2.length() > 0) {
                            qaNumberlayout.setVisibility(View.VISIBLE);
                            PublicMethods.SetCommentNumber(stri2, qaNum);
                        }

                        // The tab badge is plain only when both counts are exactly "0". For
                        // example, "0" and "" still turn on the red point.
                        if (stri.equals("0") && stri2.equals("0")) {
                            // Goes through the pager's static instance, which has to be set before
                            // the first 200 response arrives.
                            FragmentTabsPager.instance.setMineNormal();
                        } else {
                            FragmentTabsPager.instance.setMineRedP();
                        }

                        // The portrait gets the face URL as its plain tag before loading. The
                        // check below reads the cache entry written at the step above, and if that
                        // entry is empty the default avatar is used and the background cleared.
                        portrait.setTag(resultObject.getString("face"));
                        ImageManager.setImage(portrait, resultObject.getString("face"));
                        if (DPCache.getPrivateData("face").length() < 1) {
                            portrait.setImageResource(R.drawable.touxiang_moren);
                            portrait.setBackground(null);
                        }
                        // The larger image URL is kept under the R.id.imageurl tag key, separate
                        // from the plain tag.
                        portrait.setTag(R.id.imageurl,
                                DPCache.getPrivateData("max_face"));
                        portrait.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(),
                                        AccountActivity.class);
                                getContext().startActivity(intent);
                            }
                        });
                        username.setText(DPCache.getPrivateData("username"));

                        vipLevel.setText(strVipLevel);
                        // Here the points get three leading spaces, while cookieSuccess sets them
                        // without the spaces, so the text changes once the refresh lands.
                        points.setText("   " + strPoints);
                    } catch (JSONException e) {
                        // A parse failure only logs. The views keep whatever this handler had
                        // already set before the failing field.
                        e.printStackTrace();
                    }
                }
            }
        };
        ClHttpGet task = new ClHttpGet(listener);
        task.execute(DPConfig.GetUserInfo);
    }

    // Logged in when a stored cookie for the host carries the user key
    public void resetData() {
        // Each call builds a new CookieManager over a PersistentCookieStore on the application
        // context, so it reads what is stored now rather than a cached state. For a URI,
        // CookieManager.get returns a map whose "Cookie" entry lists the matching cookies.
        CookieHandler chandler = new CookieManager(new PersistentCookieStore(DPApplication
                .mContext),
                CookiePolicy.ACCEPT_ALL);
        Map<String, List<String>> map = null;
        try {
            Map<String, List<String>> maps = new LinkedHashMap<String, List<String>>();
            // An IOException while reading cookies is treated as logged out.
            map = chandler.get(URI.create(DPConfig.host), maps);
        } catch (IOException e) {
            e.printStackTrace();
            cookieFail();
            return;
        }
        // Example: a list ["sid=1; userkey=ab"] contains "userkey" as a substring, so the first
        // matching entry leads to cookieSuccess. A list with no match, or no "Cookie" entry at
        // all, leads to cookieFail.
        List<String> cookie = map.get("Cookie");
        if (cookie != null && cookie.size() > 0) {
            for (String str : cookie) {
                Log.d("resetData: ", str);
                if (str.contains("userkey")) {
                    cookieSuccess();
                    return;
                }
            }
            cookieFail();
        } else {
            cookieFail();
        }
    }

    /**
     * Switches to the logged-in layout and first fills the header from DPCache, so values from the
     * last session show at once. It then sets loginstate and calls RefreshData to replace them
     * with server data.
     */
    private void cookieSuccess() {
        loginlayout.setVisibility(View.VISIBLE);
        unloginlayout.setVisibility(View.INVISIBLE);
        portrait.setTag(DPCache.getPrivateData("face"));
        ImageManager.setImage(portrait, DPCache.getPrivateData("face"));
        // When the cached face URL is empty, the default avatar replaces whatever setImage did.
        if (DPCache.getPrivateData("face").length() < 1) {
            portrait.setImageResource(R.drawable.touxiang_moren);
        }
        portrait.setTag(R.id.imageurl, DPCache.getPrivateData("max_face"));
        // The portrait and the two VIP rows get new listeners on every call. Each replaces the
        // previous one, so repeated logins do not stack listeners.
        portrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AccountActivity.class);
                getContext().startActivity(intent);
            }
        });
        username.setText(DPCache.getPrivateData("username"));
        vipLevel.setText(strVipLevel);
        points.setText(strPoints);
        layoutPoints.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VIPPointsDtlActivity.class);
                // strPoints is read when the row is tapped, so the points screen receives the
                // latest refreshed value, not the value at binding time.
                intent.putExtra("now", strPoints);
                MineFragment.this.startActivity(intent);
            }
        });
        layoutLevel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VIPCenterActivity.class);
                MineFragment.this.startActivity(intent);
            }
        });
        // Set before the request starts, so gated entries open while the refresh is still in
        // flight.
        loginstate = true;
        RefreshData();
    }

    /**
     * Shows the login prompt, hides both counters and clears loginstate. Cached DPCache values and
     * the header texts are left as they are and are shown again on the next successful login.
     */
    private void cookieFail() {
        loginlayout.setVisibility(View.INVISIBLE);
        unloginlayout.setVisibility(View.VISIBLE);
        commentNumberlayout.setVisibility(View.INVISIBLE);
        qaNumberlayout.setVisibility(View.INVISIBLE);
        loginstate = false;
    }
}
