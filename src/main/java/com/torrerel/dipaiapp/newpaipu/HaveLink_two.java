/*
 * An activity where the user pastes a link from the clipboard into ishavelink, optionally writes
 * text in iseditpaipu with suit symbols from a button row, and posts both to
 * DPConfig.Addpaipu_new. Focusing iseditpaipu records its key in emojis and shows the suit row;
 * getemojedit uses that key to decide where a tapped symbol goes. issuccessed recomputes the send
 * button's alpha after focus changes, clicks and pastes. A response whose state is "1" sets
 * RESULT_OK, opens Send_isok and finishes; any other response shows a failure toast.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.CopyUtils;
import com.torrerel.utils.NoDoubleClickListener;
import com.torrerel.utils.SoftKeyBoardListener;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity_showkey;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveLink_two extends DPActivity_showkey {
    private PopupWindow mPopupWindow;
    private ImageView sendmission_return;
    private TextView copylink, lianjie_excp, istest;
    private EditText ishavelink, iseditpaipu;
    private LinearLayout descpaiju, ishuas;
    private TextView havelinkok;
    private ScrollView ruanjianp;
    private TextView spades, hearts, clubs, diamonds;
    private String myposition = "";
    private String mytype = "";
    private String mychip = "";
    /**
     * Holds the key of the edit box that suit symbols go into. It stays null until iseditpaipu
     * first gains focus; until then every equals test in getemojedit is false and suit taps insert
     * nothing.
     */
    private String emojis;
    private RelativeLayout isdialoglink;
    private ImageView hidelink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.havelink_two);

        // ruanjianp is visible only while the soft keyboard is shown and hidden again when it
        // closes.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ruanjianp.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                ruanjianp.setVisibility(View.GONE);
            }
        });
        // initview must run first, because initdata attaches listeners to the fields initview
        // assigns.
        initview();
        initdata();
    }

    private void initview() {
        sendmission_return = findViewById(R.id.sendmission_return);
        copylink = findViewById(R.id.copylink);
        ishavelink = findViewById(R.id.ishavelink);
        descpaiju = findViewById(R.id.descpaiju);
        iseditpaipu = findViewById(R.id.iseditpaipu);
        havelinkok = findViewById(R.id.havelinkok);
        ruanjianp = findViewById(R.id.ruanjianp);
        spades = findViewById(R.id.spades);
        hearts = findViewById(R.id.hearts);
        clubs = findViewById(R.id.clubs);
        diamonds = findViewById(R.id.diamonds);
        ishuas = findViewById(R.id.ishuas);
        lianjie_excp = findViewById(R.id.lianjie_excp);
        isdialoglink = findViewById(R.id.isdialoglink);

        istest = findViewById(R.id.istest);
        hidelink = findViewById(R.id.hidelink);
    }

    private void initdata() {
        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is turned
        // back on in the next line.
        lianjie_excp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_excp.getPaint().setAntiAlias(true);
        // Focusing the link box hides the suit row, since symbols are inserted only into
        // iseditpaipu. Gaining or losing focus both refresh the button alpha.
        ishavelink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ishuas.setVisibility(View.GONE);
                    issuccessed();
                } else {
                    issuccessed();
                }
            }
        });
        ishavelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issuccessed();
            }
        });
        iseditpaipu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emojis = "";
                    // Only this value selects the branch of getemojedit that actually changes
                    // text.
                    emojis = "iseditpaipu";
                    ishuas.setVisibility(View.VISIBLE);
                    issuccessed();
                } else {
                    issuccessed();
                }
            }
        });
        iseditpaipu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issuccessed();
            }
        });

        // Each suit button passes its symbol to getemojedit, which places it at the cursor of the
        // box named by emojis.
        spades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemojedit("♠");
            }
        });
        hearts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemojedit("♥");
            }
        });
        clubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemojedit("♣");
            }
        });
        diamonds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemojedit("♦");
            }
        });

        sendmission_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relabels the button for a repeat paste. Whatever Copycontent returns replaces
                // the link box's text rather than being appended to it.
                copylink.setText("重新粘贴");
                CopyUtils copyUtils = new CopyUtils();
                String url = copyUtils.Copycontent(HaveLink_two.this);
                ishavelink.setText(url);
                ishavelink.setVisibility(View.VISIBLE);
                issuccessed();
            }
        });
        // 平台方解释
        lianjie_excp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the explanation overlay is up, aboutfalse disables the text box and send
                // button. hidelink undoes this through abouttrue, so the two calls must stay
                // paired.
                isdialoglink.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });
        hidelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isdialoglink.setVisibility(View.GONE);
                abouttrue();
            }
        });

        havelinkok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleclick(View v) {
                // Validation: if both boxes are empty, or only the link is, a toast is shown and
                // nothing is sent. The comment may be empty; for example, link "x" with no text
                // posts url "x" and comment "".
                String IsvUrl = ishavelink.getText().toString();
                String comment = iseditpaipu.getText().toString();
                SharedPreferences sharedPreferences = getSharedPreferences("is_v", MODE_PRIVATE);
                int v_great = sharedPreferences.getInt("V_great", 0);
                if (IsvUrl.isEmpty() && comment.isEmpty()) {
                    Utils.showToast(HaveLink_two.this, "牌谱链接为必填写项");
                } else {
                    if (IsvUrl.isEmpty()) {
                        Utils.showToast(HaveLink_two.this, "请填写牌谱链接");
                    } else {
                        // LinkedHashMap keeps url ahead of comment in the order the map is
                        // iterated.
                        final Map<String, String> map = new LinkedHashMap<>();
                        map.put("url", IsvUrl);
                        map.put("comment", comment);
                        final String url = DPConfig.Addpaipu_new;
                        ClHttpPost.httPost(url, map, new ClHttpTool.HttpAsynListener() {
                            @Override
                            public void httpGetFinish(ClHttpResult clHttpResult) {
                                String result = clHttpResult.getResult();
                                // Stays null when the body is not valid JSON, and the null check
                                // below then routes to the failure toast.
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // optString returns "" for a missing state and converts a number
                                // to text, so a state of 1 or "1" counts as success and anything
                                // else fails.
                                if (jsonObject != null && jsonObject.optString("state").equals("1")) {
                                    Utils.showToast(HaveLink_two.this, "发送成功");
                                    // The result is set before finish so the calling activity
                                    // receives RESULT_OK. Send_isok is started before this
                                    // activity closes.
                                    setResult(Activity.RESULT_OK);
                                    startActivity(new Intent(HaveLink_two.this, Send_isok.class));
                                    finish();
                                } else {
                                    Utils.showToast(HaveLink_two.this, "发送失败,平台地址无法匹配");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 通过指定的编辑框和表情符，把表情符插针对应的编辑框里面对应的输入焦点位置
     *
     * @param emoji 选择表情符
     */
    private void getemojedit(String emoji) {
        // With iseditpaipu selected: an index below 0 (no selection gives -1) or at or past the
        // end appends the symbol and moves the cursor to the end. Otherwise the symbol is inserted
        // at the index. For example, "AK" with the cursor at 1 and ♠ becomes "A♠K", while a cursor
        // at 2 gives "AK♠" with the cursor at 3. The other branches discard the returned position
        // and change no text.
        int index = 0;
        if ("timuedit".equals(emojis)) {
            getEditSelection("timuedit");
        } else if ("iseditpaipu".equals(emojis)) {
            index = getEditSelection("iseditpaipu");
            if (index < 0 || index >= iseditpaipu.getText().toString().length()) {
                iseditpaipu.setText(iseditpaipu.getText() + emoji);
                iseditpaipu.setSelection(iseditpaipu.getText().length());
            } else {
                iseditpaipu.getEditableText().insert(index, emoji);
            }
        } else if ("basedesc".equals(emojis)) {
            getEditSelection("basedesc");
        } else if ("preflop".equals(emojis)) {
            getEditSelection("preflop");
        } else if ("flop".equals(emojis)) {
            getEditSelection("flop");
        } else if ("turn".equals(emojis)) {
            getEditSelection("turn");
        } else if ("river".equals(emojis)) {
            getEditSelection("river");
        } else if ("showdown".equals(emojis)) {
            getEditSelection("showdown");
        }
    }

    /**
     * 通过指定内容获得编辑框中所需插入表情符的位置
     */
    private int getEditSelection(String edits) {
        // Returns 0 for every key except "iseditpaipu", which returns that box's selection start,
        // or -1 when there is none.
        int nowPos = 0;
        if ("timuedit".equals(edits)) {

        } else if ("iseditpaipu".equals(edits)) {
            nowPos = iseditpaipu.getSelectionStart();
        } else if ("basedesc".equals(edits)) {

        } else if ("preflop".equals(edits)) {

        } else if ("flop".equals(edits)) {

        } else if ("turn".equals(edits)) {

        } else if ("river".equals(edits)) {

        } else if ("showdown".equals(edits)) {

        }
        return nowPos;
    }

    private void aboutfalse() {
        iseditpaipu.setEnabled(false);
        havelinkok.setEnabled(false);
    }

    private void abouttrue() {
        iseditpaipu.setEnabled(true);
        havelinkok.setEnabled(true);
    }

    /**
     * v_great defaults to 0 when never stored, and values 0 and 1 take identical paths. Alpha
     * becomes 1 when both boxes have text and 0.5 when exactly one does. When both are empty, or
     * v_great has any other value, alpha is left unchanged. Alpha changes only the look: the click
     * handler runs its own checks.
     */
    public void issuccessed() {
        String IsvUrl = ishavelink.getText().toString();
        String comment = iseditpaipu.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences("is_v", MODE_PRIVATE);
        int v_great = sharedPreferences.getInt("V_great", 0);
        if (v_great == 0) {
            if ((!IsvUrl.isEmpty()) || (!comment.isEmpty())) {
                if ((!IsvUrl.isEmpty()) && (!comment.isEmpty())) {
                    havelinkok.setAlpha(1f);
                } else {
                    havelinkok.setAlpha(0.5f);
                }
            }
        } else if (v_great == 1) {
            if ((!IsvUrl.isEmpty()) || (!comment.isEmpty())) {
                if ((!IsvUrl.isEmpty()) && (!comment.isEmpty())) {
                    havelinkok.setAlpha(1f);
                } else {
                    havelinkok.setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HaveLink"); //统计页面
        // 友盟统计
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd("HaveLink"); //统计页面
        // 友盟统计
        MobclickAgent.onPause(this);
    }
}
