/*
 * Lets the user write a question, reply, answer or comment and posts it to the server, with the
 * mode taken from the "from" intent extra. onCreate reads the extras and calls fromWhich, which
 * sets the title, hint, messages and endpoint for that mode, and then wires up the views. post
 * checks the text, builds the form fields for the mode and sends them with ClHttpPost. Its
 * callback returns the raw response to the calling activity and finishes when "state" is "1". In
 * modes "0" and "1", TextChange and post both enforce a 140-character limit.
 */
package com.torrerel.dipaiapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditQandAActivity extends DPActivity implements OnClickListener {
    private static final String TAG = EditQandAActivity.class.getSimpleName();
    public EditText editQA;
    private LinearLayout homeLayout;
    private TextView txtCancle, txtOK, txtTitle;
    /**
     * Only userid, username, id and homeID come straight from extras in onCreate; title, hint, the
     * messages and url are set by fromWhich, and newsid, newstype and replyid are read there only
     * for modes "3" and "4".
     */
    private String userid = "", title = "", noDataInfo = "", content = "", contentB = "", contentA = "", username = "", url = "", id = "", newsid = "", newstype = "", replyid = "", homeID = "", from,
            hint = "";
    /**
     * Rebuilt on every post as a LinkedHashMap, so the form fields keep the order in which they
     * are put.
     */
    private Map<String, String> map;
    private TextChange mTextChange;
    private boolean iscomment = false;
    private String infoSuccess = "", infoFailed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_qand_a);
        // from must be non-null, because fromWhich, post and TextChange all switch on it or call
        // equals on it, and a switch on a null String throws NullPointerException; an unknown code
        // leaves title, hint and url empty.
        from = getIntent().getStringExtra("from"); // 0 提问题 1回复 2回答 3、4写评论
        userid = getIntent().getStringExtra("userid");
        username = getIntent().getStringExtra("username");
        id = getIntent().getStringExtra("id");
        homeID = getIntent().getStringExtra("homeID");
        // Runs before the views are looked up because it sets title and hint, which are applied to
        // the views below; it also needs username already read for mode "2".
        fromWhich(from);

        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        txtCancle = (TextView) findViewById(R.id.backimage);
        txtOK = (TextView) findViewById(R.id.commit);
        txtTitle = (TextView) findViewById(R.id.apptitle);
        editQA = (EditText) findViewById(R.id.content);

        txtCancle.setOnClickListener(this);
        txtOK.setOnClickListener(this);

        editQA.setClickable(true);
        // Taps on the editor go to focusListener, which toggles focus rather than only opening the
        // keyboard.
        editQA.setOnClickListener(focusListener);
        txtTitle.setText(title);
        editQA.setHint(hint);
        editQA.requestFocus();
        editQA.setFocusable(true);
        editQA.setFocusableInTouchMode(true);

        mTextChange = new TextChange();
        editQA.addTextChangedListener(mTextChange);
    }

    OnClickListener focusListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // A tap while the editor has focus moves focus to homeLayout and hides the keyboard; a
            // tap without focus takes focus back, so repeated taps alternate.
            if (v.hasFocus()) {
                homeLayout.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
            } else {
                v.requestFocus();
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.backimage:
            finish();
            break;
        case R.id.commit:
            post();
            break;
        default:
            break;
        }

    }

    /**
     * Modes "3" and "4" set the same texts and differ only in the endpoint.
     */
    private void fromWhich(String from) {
        switch (from) {
        case "0":
            title = "提问题";
            noDataInfo = "请输入您的问题!";
            infoSuccess = "提问成功!";
            infoFailed = "提问失败!";
            hint = "您提交的问题被回答之后才会显示(140字以内)";
            url = DPConfig.AskQuestion;
            break;
        case "1":
            title = "回复";
            noDataInfo = "请输入您的回复!";
            infoSuccess = "回复成功!";
            infoFailed = "回复失败!";
            hint = "请输入您的想法... (140字以内)";
            url = DPConfig.AddPostReply;
            break;
        case "2":
            title = "回答" + username;
            noDataInfo = "请输入您的回答";
            infoSuccess = "回答成功!";
            infoFailed = "回答失败!";
            hint = "请输入您的回答";
            url = DPConfig.FamousAnswer;
            break;
        case "3":
            title = "写评论";
            noDataInfo = "请输入您的评论";
            infoSuccess = "评论成功!";
            infoFailed = "评论失败!";
            hint = "请输入您的评论";
            url = DPConfig.PostComment;
            newsid = getIntent().getStringExtra("newsid");
            newstype = getIntent().getStringExtra("newstype");
            replyid = getIntent().getStringExtra("replyid");
            break;
        case "4":
            title = "写评论";
            noDataInfo = "请输入您的评论";
            infoSuccess = "评论成功!";
            infoFailed = "评论失败!";
            hint = "请输入您的评论";
            url = DPConfig.add_pinglun;
            newsid = getIntent().getStringExtra("newsid");
            newstype = getIntent().getStringExtra("newstype");
            replyid = getIntent().getStringExtra("replyid");
            break;
        default:
            break;
        }
    }

    private void post() {
        // contentA is the raw text used for the checks, and content is the replaceEmoji result
        // that is sent, so the 140 limit counts the characters as typed.
        contentA = editQA.getEditableText().toString();
        content = PublicMethods.replaceEmoji(contentA);

        // Only a truly empty field is rejected; whitespace alone passes and is sent.
        if (contentA.length() <= 0) {
            Toast.makeText(this, noDataInfo, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The limit applies only to questions and replies: 141 characters are blocked in mode
            // "0" but sent in mode "2".
            if (from.equals("0") || from.equals("1")) {
                if (contentA.length() > 140) {
                    Toast.makeText(this, "最多只能输入140字哦!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Shown only after validation passes, and cancelled first thing in the response callback.
        final ProgressDialog progressDialog = ProgressDialog.show(EditQandAActivity.this, "提示", "正在提交，请稍候");

        switch (from) {
        case "0":
            map = new LinkedHashMap<String, String>();
            map.put("user_id", userid);
            map.put("ask", content);
            break;
        case "1":
            map = new LinkedHashMap<String, String>();
            // Replies send homeID as "id" and the id extra as "types".
            map.put("id", homeID);
            map.put("types", id);
            map.put("content", content);
            break;
        case "2":
            map = new LinkedHashMap<String, String>();
            map.put("id", id);
            map.put("answer", content);
            break;
        case "3":
        case "4":
            map = new LinkedHashMap<String, String>();
            map.put("id", newsid);
            // A comment without a replyid extra is sent with types "0".
            map.put("types", replyid == null ? "0" : replyid);
            map.put("type", newstype);
            map.put("content", content);
            break;
        default:
            break;
        }

        ClHttpPost.httPost(url, map, new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                progressDialog.cancel();
                String resultStr = result.getResult();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    // optString gives "" when "state" is absent, so a response without it shows
                    // the failure message; a body that is not JSON goes to the catch below
                    // instead.
                    if ("1".equals(object.optString("state"))) {
                        Toast.makeText(EditQandAActivity.this, infoSuccess, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The caller receives the whole response string under "data" together with
                        // RESULT_OK.
                        intent.putExtra("data", resultStr);
                        // 将数据带回前一个activity
                        setResult(RESULT_OK, intent);
                        // 关闭这个activity
                        finish();
                        // After a successful reply, the detail screen is also told to reload
                        // through its static instance.
                        if (from.equals("1")) {
                            QandADtlActivity2.instance.getData(true, false); // 刷新详情页数据
                        }
                    } else {
                        Toast.makeText(EditQandAActivity.this, infoFailed, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(EditQandAActivity.this, "返回数据有误，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * In modes "0" and "1", once the text passes 140 characters the editor is made non-focusable;
     * post rejects such text anyway.
     */
    public class TextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (from.equals("0") || from.equals("1")) {
                if (editQA.getEditableText().toString().length() > 140) {
                    editQA.setFocusable(false);
                    editQA.setFocusableInTouchMode(false);
                }
            }
        }
    }

    // 把unicode再转成字符串
    public String unicode2String(String unicode) {
        StringBuilder string = new StringBuilder();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            string.append((char) data);
        }
        return string.toString();
    }

    // 把字符串转为unicode码
    public String string2Unicode(String string) {
        StringBuilder unicode = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c < 256) {
                unicode.append("\\u00");
            } else {
                unicode.append("\\u");
            }
            unicode.append(Integer.toHexString(c));
        }
        return unicode.toString();
    }

}
