/*
 * A collapsible comment bar: it shows a one-line input with a pen icon, expands when the input
 * gains focus and collapses when focus is lost. The focus listener, the text watcher and the
 * submit button's click listener share the reply id, the topic id and type, and the saved
 * collapsed size. setTopicID must run before a submit, or the click only shows a toast. setReply
 * switches the bar into reply mode by storing the target id and focusing the input. A successful
 * post clears the text and focus, which collapses the bar through the focus listener.
 */
package com.torrerel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.NewsArticleActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:EditCommentBar
 * Description:文章评论界面的评论回复条
 */
public class EditCommentBar extends RelativeLayout {

    private RelativeLayout editBarLayout;
    private EditText commentText;
    /**
     * Width to restore when the bar collapses; the focus listener saves it from the layout params
     * before expanding.
     */
    private int shortwidth = 0;

    private Drawable EditTextLogo;
    private Context mContext;

    /**
     * Height to restore on collapse, saved together with shortwidth.
     */
    private int shortheight = 0;

     /**
      * Stays null until setTopicID is called; the submit click checks it and refuses to post while
      * it is null.
      */
     private String mID = null;
    private String mType;
    /**
     * Id of the comment being replied to, or null for a top-level comment; a null value is sent to
     * the server as "0".
     */
    private String replyid = null;
    /**
     * Told the outcome only on a successful post; a failed post shows a toast and does not call
     * it.
     */
    private onFinishPostComment finish = null;
    /**
     * Optional; the focus listener calls showImm when the input gains focus and hideImm when it
     * loses it.
     */
    private IMMStateListener mImmStateListener = null;

    public interface onFinishPostComment {
        void OnFinish(boolean isSuccess);
    }

    public void setFinishListener(onFinishPostComment fi) {
        finish = fi;
    }

    private Button commitButton;

    NewsArticleActivity newsArticleActivity;

    public EditCommentBar(Context context) {
        this(context, null);
    }

    public void setIMMStateListener(IMMStateListener fi) {
        mImmStateListener = fi;
    }

    public EditCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_edit_comment, this, true);
        editBarLayout = (RelativeLayout) findViewById(R.id.editbar);
        // The submit button id comes from com.torrerel.plugin.R, not the app's R, so
        // view_edit_comment must contain a view with that id.
        commitButton = (Button) findViewById(com.torrerel.plugin.R.id.button1);
        commentText = (EditText) findViewById(R.id.commentText);
        // The icon is sized from the screen rate: with a rate of 2 its bounds are 60 by 48 pixels.
        // setCompoundDrawables needs these bounds to draw it.
        EditTextLogo = context.getResources().getDrawable(R.drawable.icon_xiepinglun);
        EditTextLogo.setBounds(0, 0, (int) (30 * CVTD.getScreenRate()),
                (int) (24 * CVTD.getScreenRate()));
        commentText.setOnFocusChangeListener(focusListener);
        commentText.addTextChangedListener(textWatcher);
        commentText.setCompoundDrawables(EditTextLogo, null, null, null);
        // Submit starts disabled; the text watcher enables it only while the input holds at least
        // one character.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(commitButtonListener);
        mContext = context;
        // When no layout params are set yet, shortwidth and shortheight stay 0 until the first
        // focus change saves real values.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            shortwidth = lp.width;
            shortheight = lp.height;
        }

    }

    /**
     * Gives the id and type that every later post sends as "id" and "type".
     */
    public void setTopicID(String tID, String type) {
        mID = tID;
        mType = type;
    }

    /**
     * Requesting focus fires the focus listener, which expands the bar and shows the submit
     * button. The reply hint stays until the user types, because the text watcher clears the hint
     * once the text is not empty.
     */
    public void setReply(String id, String name) {
        replyid = id;
        commentText.setHint("回复 " + name);
        // 显示软键盘
        commentText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so the keyboard shows only if it is
        // currently hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 编辑底部栏回调接口
     */
    public static interface IMMStateListener {

        public void showImm();

        public void hideImm();

    }

    OnFocusChangeListener focusListener = new OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // 获得焦点
                if (mImmStateListener != null) {
                    mImmStateListener.showImm();
                }
                editBarLayout.setBackgroundResource(R.color.editbarlayoutedit);
                commitButton.setVisibility(View.VISIBLE);
                commentText.setMinLines(2);
                commentText.setMaxLines(4);
                commentText.setCompoundDrawables(null,null,null,null);
                // The current size is saved before both dimensions are set to -1 (match parent),
                // so a collapse can restore it.
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null) {
                    shortwidth = lp.width;
                    shortheight = lp.height;
                    lp.width = -1;
                    lp.height = -1;
                }
            } else {
                // 丢失焦点
                if (mImmStateListener != null) {
                    mImmStateListener.hideImm();
                }
                editBarLayout.setBackgroundResource(R.color.white);
                commitButton.setVisibility(View.GONE);
                // Only reply mode throws away the draft on blur. A plain comment keeps its text
                // after the bar collapses.
                if (replyid != null) {
                    commentText.setHint("写评论");
                    // Setting null text also runs the text watcher, which disables submit and
                    // restores the "写评论" hint.
                    commentText.setText(null);
                    replyid = null;
                }
                commentText.setLines(1);
                commentText.setCompoundDrawables(EditTextLogo, null, null, null);

                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null) {
                    lp.width = shortwidth;
                    lp.height = shortheight;
                }
                // Hides the keyboard with the input's window token, so the keyboard closes
                // together with the collapse.
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(mContext.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String restext = s.toString();
            // The check uses raw length, so text made only of spaces still enables submit.
            if (restext.length() != 0) {
                commitButton.setEnabled(true);
                commitButton.setClickable(true);
                commentText.setHint(null);

            } else {
                commitButton.setEnabled(false);
                commitButton.setClickable(false);
                commentText.setHint("写评论");
            }
        }
    };

    OnClickListener commitButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stops the post before login and the network call when setTopicID has not supplied a
            // topic.
            if (mID == null) {
                Toast.makeText(getContext(), "评论数据未加载", Toast.LENGTH_SHORT).show();
                return;
            }
            // The whole post runs inside the FinishWork callback passed to
            // PublicMethods.callLogin, so login handling comes before the request is built.
            PublicMethods.callLogin(v.getContext(), new PublicMethods.OnFinish() {

                @Override
                public void FinishWork() {

                    // 发射一条评论
                    commitButton.setEnabled(false);

                    // LinkedHashMap keeps the fields in insertion order: id, types, type, content.
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    map.put("id", mID);
                    // For example, replying to comment "57" sends types=57, and a top-level
                    // comment sends types=0.
                    map.put("types", replyid == null ? "0" : replyid);
                    map.put("type", mType);
                    map.put("content", commentText.getText().toString());
                    Log.i(DPConfig.debug, "post comment replyid :" + map.get("types"));
                    ClHttpPost.httPost(DPConfig.PostComment, map, new ClHttpTool.HttpAsynListener() {

                        @Override
                        public void httpGetFinish(ClHttpResult result) {
                            JSONObject jsonObject;
                            Log.i(DPConfig.debug, "post comment get reply :" + result.getResult());

                            String getData = result.getResult();
                            try {
                                jsonObject = new JSONObject(getData);
                                Log.i(DPConfig.debug,
                                        "login result :" + jsonObject.optString("state", "unknow failed"));
                            } catch (JSONException e) {
                                // When the body is not valid JSON, the request is treated as
                                // failed: the user sees a toast and submit is enabled again for a
                                // retry.
                                Toast.makeText(getContext(), "数据出错", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                commitButton.setEnabled(true);
                                return;
                            }
                            // The parsed reply is also given to PublicMethods.isReLogin; when its
                            // listener's success fires, every activity tracked by
                            // ActivityCollector is finished.
                            PublicMethods.isReLogin(mContext, jsonObject,
                                    new PublicMethods.IsLoginListener() {

                                        @Override
                                        public void success() {
                                            ActivityCollector.finishAll();
                                        }

                                        @Override
                                        public void failed() {
                                        }
                                    });
                            // Only state "1" counts as success. A missing state gives an empty
                            // string and takes the failure branch.
                            if (jsonObject.optString("state").equals("1")) {
                                Toast.makeText(mContext, "发表成功", Toast.LENGTH_SHORT).show();
                                // Clearing the text disables submit through the watcher.
                                // clearFocus then collapses the bar and hides the keyboard through
                                // the focus listener.
                                commentText.setText(null);
                                if (finish != null)
                                    finish.OnFinish(true);

                                commentText.clearFocus();
                            } else {

                                commitButton.setEnabled(true);
                                // Shows the server's "content" message when present, otherwise the
                                // fallback text.
                                Toast.makeText(getContext(), jsonObject.optString("content", "发送失败"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

        }
    };

    /**
     * 调用此方法发送回复成功，编辑框将被清空
     */
    public void sendSuccess() {
        // Clearing the input also disables submit and restores the empty hint through the text
        // watcher.
        commentText.setText(null);
    }

}
