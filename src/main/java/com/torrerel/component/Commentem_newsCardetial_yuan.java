/*
 * Binds one news comment to an inflated row layout: avatar, nickname, friendly time,
 * emoji-expanded text, like count, an optional verified badge and an optional quoted reply.
 * setComment first resets every child view to a default state, then fills it from the CommentClass
 * it is given. The bound comment is kept in mComment so the avatar and like click listeners act on
 * whichever comment was bound last. Tapping like updates the row at once and calls getdata, which
 * sends the like request and passes the JSON reply to the shared re-login check.
 */
package com.torrerel.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.DPEmoji;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.CommentClass;
import com.torrerel.utils.CircleImage;
import com.torrerel.utils.Gettimedata;
import com.torrerel.utils.Mytimes;
import com.torrerel.widget.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Commentem_newsCardetial_yuan extends RelativeLayout {

    CircleImageView portrait;  //头像
    TextView nickname; //名字
    TextView time;//时间
    ImageView isimages;
    TextView content; //评论内容
    TextView replyNickname; //回复人的昵称
    TextView replyContent; //回复评论的内容
    RelativeLayout reply; //回复内容的布局
    LinearLayout about_zan; //点赞布局的跟布局
    ImageView iszan; //点赞的图标
    TextView zan_amount; //点赞数量
    /**
     * Shown only when v_great is "1" and s_type is 3; setComment hides it at the start of every
     * bind.
     */
    ImageView issuper_v;
    /**
     * Container around the avatar whose background setComment clears when v_great is "0" or null.
     */
    RelativeLayout myhead;
    /**
     * Both constructors inflate the same layout with this view as root, so the findViewById calls
     * below search the inflated children directly.
     */
    public Commentem_newsCardetial_yuan(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(
                R.layout.item_comment_news_yuan, this, true);
        CVTD.ViewToDesignerPX(this);

        portrait = (CircleImageView) findViewById(R.id.portrait);
        nickname = (TextView) findViewById(R.id.nickname);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.comment);
        replyNickname = (TextView) findViewById(R.id.replynickname);
        replyContent = (TextView) findViewById(R.id.replycomment);
        reply = (RelativeLayout) findViewById(R.id.reply);
        about_zan = (LinearLayout)findViewById(R.id.about_zan);
        iszan = (ImageView) findViewById(R.id.iszan);
        zan_amount = (TextView)findViewById(R.id.zan_amount);
        issuper_v = (ImageView)findViewById(R.id.issuper_v);
        myhead = (RelativeLayout)findViewById(R.id.myhead);
        isimages = (ImageView)findViewById(R.id.isimages);
    }

    public Commentem_newsCardetial_yuan(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(
                R.layout.item_comment_news_yuan, this, true);
        CVTD.ViewToDesignerPX(this);

        portrait = (CircleImageView) findViewById(R.id.portrait);
        nickname = (TextView) findViewById(R.id.nickname);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.comment);
        replyNickname = (TextView) findViewById(R.id.replynickname);
        replyContent = (TextView) findViewById(R.id.replycomment);
        reply = (RelativeLayout) findViewById(R.id.reply);
        about_zan = (LinearLayout)findViewById(R.id.about_zan);
        iszan = (ImageView) findViewById(R.id.iszan);
        zan_amount = (TextView)findViewById(R.id.zan_amount);
        issuper_v = (ImageView)findViewById(R.id.issuper_v);
        myhead = (RelativeLayout)findViewById(R.id.myhead);
        isimages = (ImageView)findViewById(R.id.isimages);
    }

    /**
     * Read by the click listeners when they fire, not when they are created, so they always use
     * the comment from the most recent setComment call.
     */
    public CommentClass mComment;
    /**
     * Default text colors taken from the layout, restored on each bind so colors set for a
     * previous comment do not carry over.
     */
    private ColorStateList mNicknameColors;
    private ColorStateList mZanAmountColors;
    /**
     * Can be called again on the same view; each call clears text, visibility and colors before
     * applying the new comment, so nothing from an earlier comment stays visible. comment must not
     * be null, since its fields are read directly.
     */
    public void setComment(CommentClass comment) {

        // 初始化数据
        new CircleImage(getContext());
        portrait.setImageResource(R.drawable.morentouxiang);
        nickname.setText("");
        time.setText("");
        content.setText("");
        replyNickname.setText("");
        replyContent.setText("");
        reply.setVisibility(GONE);
        portrait.setVisibility(VISIBLE);
        issuper_v.setVisibility(GONE);
        // Captured only on the first bind, before any override: a later bind after a liked comment
        // set "#ded2a2" still restores the layout's original like-count color.
        if (mNicknameColors == null) {
            mNicknameColors = nickname.getTextColors();
            mZanAmountColors = zan_amount.getTextColors();
        }
        nickname.setTextColor(mNicknameColors);
        zan_amount.setTextColor(mZanAmountColors);

        mComment = comment;

        portrait.setTag(mComment.face);
        // With no face URL the avatar is hidden rather than left showing the default image.
        if (mComment.face != null) {
            ImageManager.getInstance().BitmapPro(portrait, mComment.face);
        } else {
            portrait.setVisibility(GONE);
        }
        // Opens LoadingActivity with the commenter's page URL under the "linkurl" key; a null
        // userurl makes the tap do nothing.
        portrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mComment.userurl != null) {
                    Intent it = new Intent(getContext(), LoadingActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("linkurl", mComment.userurl);
                    it.putExtras(bd);
                    getContext().startActivity(it);
                }
            }
        });
        nickname.setText(mComment.username);


        // If the date can't be parsed or formatted, the exception is printed and the time stays
        // empty from the reset above.
        try {
            time.setText(Mytimes.formatFriendly(Gettimedata.ConverToDate(mComment.addtime)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The comment text must not be null, because findEmoji hands it to a regex matcher.
        String mydata = findEmoji(mComment.content);
        content.setText(mydata);

        // save_num is shown as given; the like handler below parses it as a decimal integer.
        zan_amount.setText(mComment.save_num);
        // "0" or null hides the badge and clears the head background. "1" shows the badge and a
        // white nickname only when s_type is 3. Any other value keeps the badge hidden by the
        // reset above and leaves the head background as it was.
        if(mComment.v_great != null){
            if("0".equals(mComment.v_great)){
                issuper_v.setVisibility(GONE);
                myhead.setBackgroundDrawable(null);
            }else if("1".equals(mComment.v_great)) {
                if(3 == mComment.s_type){
                    issuper_v.setVisibility(VISIBLE);
                    nickname.setTextColor(Color.parseColor("#ffffff"));

                }
            }
        }else{
            myhead.setBackgroundDrawable(null);
            issuper_v.setVisibility(GONE);
        }
        SharedPreferences sp = getContext().getSharedPreferences("is_index_my",
                Context.MODE_PRIVATE);
        String isv = sp.getString("V_great", "");
        if(!(isv==null)){

            if("1".equals(isv)){
            }
        }

        // is_zan 0 means not liked yet; any other value shows the highlighted icon and colors the
        // count.
        if (mComment.is_zan == 0) {
            iszan.setImageResource(R.drawable.dianzan_moren_yuan);
        } else {
            iszan.setImageResource(R.drawable.dianzan_xuanzhong_yuan);
            zan_amount.setTextColor(Color.parseColor("#ded2a2"));
        }
        about_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap counts: is_zan becomes 1, so later taps skip this block. The
                // count changes before the server answers, for example save_num "12" becomes "13"
                // and the label and icon update immediately; nothing is rolled back if the request
                // fails.
                if (mComment.is_zan == 0) {
                    getdata();
                    mComment.is_zan = 1;

                    int zan = Integer.parseInt(mComment.save_num) + 1;
                    mComment.save_num = zan + "";
                    iszan.setImageResource(R.drawable.dianzan_xuanzhong_yuan);
                    zan_amount.setText(zan + "");
                    zan_amount.setTextColor(Color.parseColor("#ded2a2"));
                }

            }
        });

        // The reply box stays hidden (from the reset) unless the comment carries a reply.
        if (mComment.reply != null) {
            replyNickname.setText(mComment.reply.username);
            replyContent.setText(mComment.reply.content);
            reply.setVisibility(VISIBLE);
        }

    }

    /**
     * Replaces each colon-delimited token with the text DPEmoji.getEmojiKey returns for it. The
     * lazy pattern matches the shortest span between two colons, so "a :x: b :y:" yields ":x:" and
     * then ":y:".
     */
    public static String findEmoji(String val) {
        String reg = "\\:(.*?)\\:";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(val);
        // String.replace swaps every occurrence of the token at once, so the matcher is rebuilt on
        // the new string; for ":x: and :x:" both copies are replaced in the first pass. The loop
        // ends only when no pair of colons is left in the text.
        while (m.find()) {
            //原生字符串
            String msg = val.substring(m.start(), m.end());
            //emoji替换后
            val = val.replace(msg, DPEmoji.getEmojiKey(msg));
            m = p.matcher(val);
        }
        return val;
    }

    /**
     * Sends the like for the current comment as a GET to ClickZanHomenew followed by "/" and the
     * comment id.
     */
    private void getdata(){
                    new ClHttpGet(new ClHttpTool.HttpAsynListener() {

                        @Override
                        public void httpGetFinish(ClHttpResult result) {
                            // Only a 200 reply is parsed; any other code shows the "network error,
                            // please retry" toast. Parse errors are printed and otherwise ignored.
                            if (result.getCode() == 200) {
                                String resultHot = result.getResult();
                                try {
                                    final JSONObject resultJson = new JSONObject(
                                            resultHot);

                                    // The parsed reply goes to PublicMethods.isReLogin; when it
                                    // reports success, every activity tracked by ActivityCollector
                                    // is finished.
                                    PublicMethods.isReLogin(
                                            getContext(),
                                            resultJson,
                                            new PublicMethods.IsLoginListener() {
                                                @Override
                                                public void success() {
                                                    ActivityCollector.finishAll();
                                                }

                                                @Override
                                                public void failed() {

                                                }
                                            });
                                }catch(JSONException e){
                                    e.printStackTrace();
                                }
                            } else {
                                    Toast.makeText(getContext(), "网络异常,请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute(new String[]{DPConfig.ClickZanHomenew + "/" + mComment.comment_id});
    }


}
