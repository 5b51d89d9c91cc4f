/*
 * A RelativeLayout row that inflates R.layout.item_comment into itself, caches its child views and
 * fills them from a CommentClass_new_bean given to setComment. setComment first resets every text
 * and the portrait, so a reused row keeps nothing from its previous comment. It then shows the
 * reply block only when the bean carries a reply. getdata sends a GET request built from the
 * comment_id of mComment, so it relies on setComment having stored a comment first.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Context;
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
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.CommentClass_new_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem_new extends RelativeLayout {
    CircleImageView portrait;
    LinearLayout about_zan;
    ImageView iszan;
    TextView zan_amount;
    TextView nickname;
    TextView time;
    TextView content;

    TextView replyNickname;
    TextView replyContent;
    RelativeLayout reply;

    /**
     * Null until setComment runs. getdata reads comment_id from it to build its request URL.
     */
    public CommentClass_new_bean mComment;

    /**
     * Passes null attrs, so no XML attributes apply. Inflating with attachToRoot true makes this
     * view the parent, which is why findViewById on this finds the children. Both constructors
     * repeat the same lookups, so a view added to the layout must be looked up in both.
     */
    public CommentItem_new(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.item_comment, this, true);
        CVTD.ViewToDesignerPX(this);

        portrait = findViewById(R.id.portrait);
        nickname = findViewById(R.id.nickname);
        time = findViewById(R.id.time);
        content = findViewById(R.id.comment);

        replyNickname = findViewById(R.id.replynickname);
        replyContent = findViewById(R.id.replycomment);
        reply = findViewById(R.id.reply);
        about_zan = findViewById(R.id.about_zan);
        iszan = findViewById(R.id.iszan);
        zan_amount = findViewById(R.id.zan_amount);
    }

    /**
     * Used when the row is declared in XML. It does the same inflate and lookups as the code-only
     * constructor.
     */
    public CommentItem_new(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_comment, this, true);
        CVTD.ViewToDesignerPX(this);

        portrait = findViewById(R.id.portrait);
        nickname = findViewById(R.id.nickname);
        time = findViewById(R.id.time);
        content = findViewById(R.id.comment);

        replyNickname = findViewById(R.id.replynickname);
        replyContent = findViewById(R.id.replycomment);
        reply = findViewById(R.id.reply);
        about_zan = findViewById(R.id.about_zan);
        iszan = findViewById(R.id.iszan);
        zan_amount = findViewById(R.id.zan_amount);
    }

    /**
     * comment must not be null, because mComment.face and the other fields are read without a
     * check.
     */
    public void setComment(final CommentClass_new_bean comment) {
        // Clears every field before binding, so no value from an earlier comment survives when the
        // new bean lacks one.
        portrait.setImageResource(R.drawable.morentouxiang);
        nickname.setText("");
        time.setText("");
        content.setText("");
        replyNickname.setText("");
        replyContent.setText("");
        // Replaces any earlier listener on about_zan with one whose body is empty, so tapping it
        // has no effect.
        about_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Hidden by default and made visible only in the reply branch below. A row that earlier
        // showed a reply therefore hides it again for a comment without one.
        reply.setVisibility(View.GONE);

        mComment = comment;

        // The tag and the image load both use the same face value.
        portrait.setTag(mComment.face);
        ImageManager.getInstance().BitmapPro(portrait, mComment.face);
        nickname.setText(mComment.username);
        time.setText(mComment.addtime);
        content.setText(mComment.content);

        if (mComment.reply != null) {
            replyNickname.setText(mComment.reply.username);
            replyContent.setText(mComment.reply.content);
            reply.setVisibility(VISIBLE);
        }
    }

    /**
     * Requests DPConfig.ClickZanHomenew + "/" + comment_id; for example, comment_id 42 gives
     * ".../42". On code 200 the body is parsed and passed to PublicMethods.isReLogin. Its success
     * callback closes all activities through ActivityCollector, and its failed callback does
     * nothing. Any other code shows a network-error toast, and a body that is not JSON is only
     * printed.
     */
    private void getdata() {
        ClHttpGet clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200) {
                    String resultHot = clHttpResult.getResult();
                    JSONObject resultJson = null;
                    try {
                        resultJson = new JSONObject(resultHot);
                        PublicMethods.isReLogin(CommentItem_new.this.getContext(),resultJson,
                                new PublicMethods.IsLoginListener() {
                                    @Override
                                    public void success() {
                                        ActivityCollector.finishAll();
                                    }

                                    @Override
                                    public void failed() {
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(CommentItem_new.this.getContext(),"网络异常,请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clHttpGet.execute(DPConfig.ClickZanHomenew+"/"+mComment.comment_id);
    }
}
