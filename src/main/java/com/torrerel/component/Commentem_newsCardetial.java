/*
 * Shows one news comment as a reusable row: each constructor inflates item_comment_news into this
 * layout and keeps references to its child views, and setComment then resets those views and fills
 * them from a CommentClass. setComment loads the avatar and an optional attached picture with
 * Glide, formats the time, marks terms from the comment's noun JSON as clickable spans that open a
 * bubble popup, and shows an optional quoted reply. The like area sends a request through getdata
 * and updates the count on screen at once. mComment is read again inside click handlers and async
 * callbacks, so rebinding the view changes what those later callbacks act on.
 */
package com.torrerel.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.DPEmoji;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.Dialog_star_adapter;
import com.torrerel.bean.Huifu_img_bean;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.CommentClass;
import com.torrerel.utils.CircleImage;
import com.torrerel.utils.FrameSpan;
import com.torrerel.utils.FrameSpan_two;
import com.torrerel.utils.Gettimedata;
import com.torrerel.utils.Mytimes;
import com.torrerel.utils.qipao.BubbleContextListView;
import com.torrerel.utils.qipao.BubblePopupWindow;
import com.torrerel.widget.CircleImageView;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Commentem_newsCardetial extends RelativeLayout {
    private static int counter = 0;
    /**
     * 数据元
     */
    public CommentClass mComment;
    /**
     * 回复图片信息
     */
    private com.torrerel.bean.Huifu_img_bean mHuifu_img_bean;
    ImageView portrait;
    TextView nickname;
    TextView time;
    TextView content;
    TextView replyNickname;
    TextView replyContent;
    RelativeLayout reply;
    LinearLayout about_zan;
    ImageView iszan;
    TextView zan_amount;
    /**
     * Text colours as inflated, captured on the first setComment call so each later bind can undo
     * the like highlight and the white nickname set by earlier data.
     */
    private ColorStateList zanDefaultColors;
    private ColorStateList nicknameDefaultColors;
    ImageView issuper_v;
    RelativeLayout myhead;
    /**
     * Inflates with attachToRoot true, so the layout's children are added under this view and
     * findViewById below searches them; setComment expects every lookup here to find its view.
     */
    public Commentem_newsCardetial(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(com.torrerel.dipaiapp.R.layout.item_comment_news, this, true);
        CVTD.ViewToDesignerPX(this);

        portrait = (ImageView) findViewById(com.torrerel.dipaiapp.R.id.portrait);
        nickname = (TextView) findViewById(com.torrerel.dipaiapp.R.id.nickname);
        time = (TextView) findViewById(com.yuyh.library.R.id.time);
        content = (TextView) findViewById(com.torrerel.dipaiapp.R.id.comment);
        replyNickname = (TextView) findViewById(com.torrerel.dipaiapp.R.id.replynickname);
        replyContent = (TextView) findViewById(com.torrerel.dipaiapp.R.id.replycomment);
        reply = (RelativeLayout) findViewById(com.torrerel.dipaiapp.R.id.reply);
        about_zan = (LinearLayout) findViewById(com.torrerel.dipaiapp.R.id.about_zan);
        iszan = (ImageView) findViewById(com.torrerel.dipaiapp.R.id.iszan);
        zan_amount = (TextView) findViewById(com.torrerel.dipaiapp.R.id.zan_amount);
        issuper_v = (ImageView) findViewById(com.torrerel.dipaiapp.R.id.issuper_v);
        myhead = (RelativeLayout) findViewById(com.torrerel.dipaiapp.R.id.myhead);
        isimages = (CircleImageView) findViewById(com.torrerel.dipaiapp.R.id.isimages);
        myimg_huifu = (ImageView)findViewById(com.torrerel.dipaiapp.R.id.myimg_huifu);

    }

    CircleImageView isimages;
    ImageView myimg_huifu;
    /**
     * Used when the view is inflated from XML; it does the same inflation and the same view
     * lookups as the one-argument constructor.
     */
    public Commentem_newsCardetial(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.torrerel.dipaiapp.R.layout.item_comment_news, this, true);
        CVTD.ViewToDesignerPX(this);

        portrait = (ImageView) findViewById(com.torrerel.dipaiapp.R.id.portrait);
        nickname = (TextView) findViewById(com.torrerel.dipaiapp.R.id.nickname);
        time = (TextView) findViewById(com.yuyh.library.R.id.time);
        content = (TextView) findViewById(com.torrerel.dipaiapp.R.id.comment);
        replyNickname = (TextView) findViewById(com.torrerel.dipaiapp.R.id.replynickname);
        replyContent = (TextView) findViewById(com.torrerel.dipaiapp.R.id.replycomment);
        reply = (RelativeLayout) findViewById(com.torrerel.dipaiapp.R.id.reply);
        about_zan = (LinearLayout) findViewById(com.torrerel.dipaiapp.R.id.about_zan);
        iszan = (ImageView) findViewById(com.torrerel.dipaiapp.R.id.iszan);
        zan_amount = (TextView) findViewById(com.torrerel.dipaiapp.R.id.zan_amount);
        issuper_v = (ImageView) findViewById(com.torrerel.dipaiapp.R.id.issuper_v);
        myhead = (RelativeLayout) findViewById(com.torrerel.dipaiapp.R.id.myhead);
        isimages = (CircleImageView) findViewById(com.torrerel.dipaiapp.R.id.isimages);
        myimg_huifu = (ImageView)findViewById(com.torrerel.dipaiapp.R.id.myimg_huifu);
    }

    /**
     * 设置数据
     *
     * @param comment
     */
    public void setComment(CommentClass comment) {

        // Resets every field first because the same view may be rebound to another comment, then
        // stores the comment in mComment so click handlers and image callbacks read the current
        // one.
        CircleImage circleImage_n = new CircleImage(getContext());
        /**
         * 重置
         */
        portrait.setImageResource(com.torrerel.dipaiapp.R.drawable.morentouxiang);
        nickname.setText("");
        time.setText("");
        content.setText("");
        replyNickname.setText("");
        replyContent.setText("");
        reply.setVisibility(View.GONE);
        if (zanDefaultColors == null) {
            zanDefaultColors = zan_amount.getTextColors();
            nicknameDefaultColors = nickname.getTextColors();
        }
        // Restored on every bind because the v_great branch below can turn the nickname white, and
        // a recycled row would otherwise keep that colour.
        nickname.setTextColor(nicknameDefaultColors);
        issuper_v.setVisibility(View.GONE);


        mComment = comment;
        final CircleImage circleImage_new = new CircleImage(getContext());
        // With a face URL the avatar loads through Glide with a placeholder and the circular
        // transform, and isimages is hidden; without one the portrait stays visible showing the
        // default image set above.
        if(mComment.face!=null){
            isimages.setVisibility(View.GONE);
            Glide.with(getContext()).load(mComment.face).placeholder(com.torrerel.dipaiapp.R.drawable.touxiang_moren).transform(circleImage_new).into(portrait);
        }else{
            portrait.setVisibility(View.VISIBLE);
        }
        /*myimg_huifu为评论的图片*/
        int total = 570;
        // picname holds JSON for the attached picture; it is parsed into width, height and URL,
        // and the chosen branch decides how Glide sizes the image in myimg_huifu.
        if(mComment.picname!=null&&!mComment.picname.equals("")){
            myimg_huifu.setVisibility(VISIBLE);
            mHuifu_img_bean = JSONparse(mComment.picname);
            if(mHuifu_img_bean!=null){
                // A zero width or height gives no size to work from, so the image loads at
                // whatever size Glide picks.
                if(mHuifu_img_bean.getWidth()==0||mHuifu_img_bean.getHeight()==0){
                    Glide.with(getContext()).load(mHuifu_img_bean.getImg_url()).into(myimg_huifu);
                }else{
                    int below = total-mHuifu_img_bean.getWidth();
                    // For widths under 350 the real bitmap is fetched at its original size and the
                    // view is fitted to 570 wide with its height scaled to keep the aspect ratio,
                    // e.g. a 300x600 bitmap gives height 570*600/300 = 1140.
                    if(mHuifu_img_bean.getWidth()<350){//竖着长的图片，进行微调横向放大
                        final CommentClass loading = mComment;
                        Glide.with(getContext()).load(mHuifu_img_bean.getImg_url()).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The row may have been rebound to another comment before the
                                // bitmap arrived; comparing the captured comment with mComment
                                // drops the stale image.
                                if (loading != mComment) return;
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                int height = 570 * imageHeight / imageWidth;
                                // The view's existing layout params are edited in place rather
                                // than replaced.
                                ViewGroup.LayoutParams para = myimg_huifu.getLayoutParams();
                                para.height = height;
                                para.width = 570;
                                myimg_huifu.setImageBitmap(resource);

                            }

                        });
                    }else if(mHuifu_img_bean.getWidth()>myimg_huifu.getWidth()&&mHuifu_img_bean.getWidth()>700){//横着长的图片，进行全屏缩小
                        // bili is the share of the width beyond 780, rounded to three decimals,
                        // and the height is cut by that share: for 1000x500, bili = 220/1000 =
                        // 0.220, allmun = 110, heighting = 390, so the load is overridden to
                        // 1000x390.
                        float bili = (float)(mHuifu_img_bean.getWidth()-780)/mHuifu_img_bean.getWidth();
                        DecimalFormat decimalFormats = new DecimalFormat("0.000");
                        float fwidths = Float.parseFloat(decimalFormats.format(bili));
                        float allmun =mHuifu_img_bean.getHeight()*fwidths;
                        float heighting = mHuifu_img_bean.getHeight() -allmun;
                        // For widths from 701 to 780 the ratio is zero or negative and no load is
                        // started.
                        if(fwidths>0){
                            Glide.with(getContext())
                                    .load(mHuifu_img_bean.getImg_url())
                                    .override(mHuifu_img_bean.getWidth(),(int)heighting)
                                    .into(myimg_huifu);
                        }

                    }else{
                        // Remaining sizes load at exactly the width and height from the JSON.
                        Glide.with(getContext())
                                .load(mHuifu_img_bean.getImg_url())
                                .override(mHuifu_img_bean.getWidth(),mHuifu_img_bean.getHeight())
                                .into(myimg_huifu);
                    }


                }
            }
        }else{
            myimg_huifu.setVisibility(GONE);
        }
        // Opens LoadingActivity with the user's link under the "linkurl" extra; nothing happens
        // when userurl is null, and mComment is read at click time, so the comment bound last is
        // used.
        portrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mComment.userurl!=null){
                    Intent intent = new Intent(getContext(), LoadingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("linkurl", mComment.userurl);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
            }
        });
        nickname.setText(mComment.username);

        // addtime must match "yyyy-MM-dd HH:mm:ss". A parse failure is printed and the raw addtime is shown.
        try {
            time.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(mComment.addtime,"yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            e.printStackTrace();
            time.setText(mComment.addtime);
        }
        // Emoji tokens written as :name: are swapped for DPEmoji keys before any term search, so
        // the span offsets below refer to the converted text.
        final String mydata = findEmoji(mComment.content);

        final BubblePopupWindow pop = new BubblePopupWindow(getContext());
        // noun is parsed as a JSON object whose keys are terms to highlight and whose values feed
        // the popup list; only the first occurrence of each key is found, since indexOf is called
        // once per key.
        if(null!=mComment.noun.toString()&&!mComment.noun.toString().isEmpty()){
            final SpannableString spannableString = new SpannableString(mydata);
            if(null!=mComment.noun.toString()){
                Map mjparams = (Map) JSON.parse(mComment.noun.toString());
                for (final Object map : mjparams.entrySet()) {
                    String key = ((Map.Entry) map).getKey().toString();
                    final int index = mydata.indexOf(key);
                    if (index != -1) {
                    // FrameSpan draws the term and the ClickableSpan on the same range handles
                    // taps, e.g. key "ABC" at index 5 gets spans over 5 to 8.
                    spannableString.setSpan(new FrameSpan(), index, index + ((Map.Entry) map).getKey().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    final int finalIndex = index;
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(final View view) {

                            // The popup is anchored at the term itself: the layout gives the text
                            // line that holds the term's first character, that line's top and
                            // bottom, and the term's horizontal offset in pixels.
                            Layout layout = content.getLayout();
                            Rect bound = new Rect();
                            int line = layout.getLineForOffset(finalIndex);   //要求第几行的信息
                            layout.getLineBounds(line, bound);                //给出这一行所在的区域,bound.top ....bound.bottom
                            int widths  = Math.round(layout.getPrimaryHorizontal(finalIndex));
                            View bubbleView = LayoutInflater.from(getContext()).inflate(R.layout.bubble_pop_content, null);
                            final BubbleContextListView lv = (BubbleContextListView) bubbleView.findViewById(R.id.lv);
                            // The term's value from the noun map becomes the list content, built
                            // by Dialog_star_adapter with mode 2.
                            Dialog_star_adapter mDialog_desc_adapter = new Dialog_star_adapter(getContext(),  2, ((Map.Entry) map).getValue().toString());
                            lv.setAdapter(mDialog_desc_adapter);

                            // One BubblePopupWindow is shared by every term span of this bind, so
                            // each tap replaces its bubble view and dismiss listener before
                            // showing it.
                            pop.setBubbleView(bubbleView);// 设置个泡沫布局
                            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_views, null);
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            //获取控件的坐标相对于屏幕
                            int locationX = location[0];
                            int locationY = location[1];
                            // getContext() is cast to Activity here, so the view must be created
                            // with an Activity context or a tap throws ClassCastException.
                            WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
                            ((Activity) getContext()).getWindow().setAttributes(layoutParams);
                            pop.show_mingci(contentView, view,widths, bound.bottom, bound.top);

                            //添加pop窗口关闭事件
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {

                                    WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
                                    ((Activity) getContext()).getWindow().setAttributes(layoutParams);

                                }
                            });

                        }
                    }, index, index + ((Map.Entry) map).getKey().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }

            content.setText(mydata);


            // The spannable text replaces the plain text set just above and is what stays on
            // screen.
            content.setText(spannableString);

            // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
            // highlight hides the tap colour, and focusable is set to false after it because
            // setting a movement method can make the TextView focusable.
            content.setHighlightColor(Color.TRANSPARENT);
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setFocusable(false);
        }else{
            content.setText(mydata);

        }

        // save_num is kept as a string and must hold an integer, because the like handler parses
        // it with Integer.parseInt.
        zan_amount.setText(mComment.save_num);

        // "0" hides the badge. "1" shows it and whitens the nickname only when s_type is 3. Any
        // other value keeps the hidden badge and default nickname colour from the reset above.
        if(mComment.v_great!=null){
            if("0".equals(mComment.v_great)){
                issuper_v.setVisibility(View.GONE);
                myhead.setBackgroundDrawable(null);
            } else if("1".equals(mComment.v_great)){
                if(3==mComment.s_type){
                    issuper_v.setVisibility(View.VISIBLE);
                    nickname.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }else{
            myhead.setBackgroundDrawable(null);
            issuper_v.setVisibility(View.GONE);
        }
        SharedPreferences s = getContext().getSharedPreferences("is_index_my", 0);
        String isv = s.getString("V_great", "");
        if(isv!=null&&"1".equals(isv)){

        }

        // is_zan 0 means not yet liked; any other value shows the selected icon and the gold count
        // colour.
        if (mComment.is_zan == 0) {
            iszan.setImageResource(com.torrerel.dipaiapp.R.drawable.dianzan_moren);
            zan_amount.setTextColor(zanDefaultColors);
        } else {
            iszan.setImageResource(com.torrerel.dipaiapp.R.drawable.dianzan_xuanzhong);
            zan_amount.setTextColor(Color.parseColor("#ded2a2"));
        }
        // A like is only sent while is_zan is 0; the count and icon update at once without waiting
        // for the response, and setting is_zan to 1 makes later taps do nothing, e.g. save_num "7"
        // becomes "8" on screen and in mComment.
        about_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mComment.is_zan == 0) {
                    getdata();
                    int zan = Integer.parseInt(mComment.save_num);
                    zan = zan + 1;
                    iszan.setImageResource(com.torrerel.dipaiapp.R.drawable.dianzan_xuanzhong);
                    zan_amount.setText(zan + "");
                    mComment.is_zan = 1;
                    mComment.save_num = zan + "";
                    zan_amount.setTextColor(Color.parseColor("#ded2a2"));
                }
            }
        });


        // A reply is shown only when it exists and its content is non-empty; its terms are matched
        // with the same noun map as the comment, but the reply text is not passed through
        // findEmoji.
        if(mComment.reply!=null&&!mComment.reply.content.equals(""))
        {

            replyNickname.setText(mComment.reply.username);

            final String myreply = mComment.reply.content;
            if(null!=mComment.noun.toString()&&!mComment.noun.toString().isEmpty()){
                final SpannableString spannableString2 = new SpannableString(myreply);
                if(null!=mComment.noun.toString()){
                    Map mjparams = (Map) JSON.parse(mComment.noun.toString());
                    for (final Object map : mjparams.entrySet()) {
                        String key = ((Map.Entry) map).getKey().toString();
                        final int index = myreply.indexOf(key);
                        if (index != -1) {

                            // FrameSpan_two styles reply terms in place of the FrameSpan used for
                            // the main comment.
                            spannableString2.setSpan(new FrameSpan_two(), index, index + ((Map.Entry) map).getKey().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            final int finalIndex = index;
                            spannableString2.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(final View view) {

                                    // Same anchoring as in the main comment, measured on the
                                    // reply's own layout.
                                    Layout layout = replyContent.getLayout();
                                    Rect bound = new Rect();
                                    int line = layout.getLineForOffset(finalIndex);   //要求第几行的信息
                                    layout.getLineBounds(line, bound);                //给出这一行所在的区域,bound.top ....bound.bottom
                                    int widths  = Math.round(layout.getPrimaryHorizontal(finalIndex));
                                    View bubbleView = LayoutInflater.from(getContext()).inflate(R.layout.bubble_pop_content, null);
                                    final BubbleContextListView lv = (BubbleContextListView) bubbleView.findViewById(R.id.lv);
                                    Dialog_star_adapter mDialog_desc_adapter = new Dialog_star_adapter(getContext(),  2, ((Map.Entry) map).getValue().toString());
                                    lv.setAdapter(mDialog_desc_adapter);

                                    pop.setBubbleView(bubbleView);// 设置个泡沫布局
                                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_views, null);
                                    int[] location = new int[2];
                                    view.getLocationOnScreen(location);
                                    //获取控件的坐标相对于屏幕
                                    WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
                                    ((Activity) getContext()).getWindow().setAttributes(layoutParams);
                                    // The reply's horizontal offset is shifted by 53 pixels before
                                    // showing, where the main comment passes its offset unchanged.
                                    pop.show_mingci(contentView, view, widths+53, bound.bottom, bound.top);

                                    //添加pop窗口关闭事件
                                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                        @Override
                                        public void onDismiss() {

                                            WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
                                            ((Activity) getContext()).getWindow().setAttributes(layoutParams);

                                        }
                                    });

                                }
                            }, index, index + ((Map.Entry) map).getKey().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        }

                    }

                }
                replyContent.setText(myreply);
                replyContent.setText(spannableString2);
                replyContent.setHighlightColor(Color.TRANSPARENT);
                replyContent.setMovementMethod(LinkMovementMethod.getInstance());
                replyContent.setFocusable(false);
            }else{
                replyContent.setText(mComment.reply.content);

            }

            reply.setVisibility(VISIBLE);
        }else{
            reply.setVisibility(GONE);
        }
    }
    /**
     * 回复图片的属性
     * @param picname
     * @return
     */
    private Huifu_img_bean JSONparse(String picname) {
        // fastjson maps the picname JSON onto Huifu_img_bean; the bean's width and height getters
        // are what setComment compares against zero and its size thresholds.
        Huifu_img_bean mbean = com.alibaba.fastjson.JSON.parseObject(picname, com.torrerel.bean.Huifu_img_bean.class);
        return mbean;
    }
    /**
     * Each pass finds the first :...: token, replaces every copy of it with DPEmoji.getEmojiKey of
     * that token, then restarts matching on the new string from the start, e.g. ":a: x :a:" is
     * fully converted in one pass.
     */
    public static String findEmoji(String value) {
        String reg = "\\:(.*?)\\:";

        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(value);

        while (m.find()) {
            String temp = value.substring(m.start(), m.end());
            value = value.replace(temp, DPEmoji.getEmojiKey(temp));

            m = p.matcher(value);
        }

        return value;
    }
    /**
     * 评论点赞
     */
    private void getdata() {
        // Sends the like for the current comment; a 200 response is handed to
        // PublicMethods.isReLogin, whose success callback closes every activity held by
        // ActivityCollector, and any other status code shows a short network-error toast.
        ClHttpGet mClHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultHot = result.getResult();
                    try {
                        JSONObject resultJson = new JSONObject(resultHot);
                        //判断重复登录
                        PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {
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
                    Toast.makeText(getContext(), "网络异常,请重试", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // comment_id is read from mComment when the request is built, which in setComment is
        // during the like tap.
        mClHttpGet.execute(DPConfig.ClickZanHomenew + "/" + mComment.comment_id);
    }

}
