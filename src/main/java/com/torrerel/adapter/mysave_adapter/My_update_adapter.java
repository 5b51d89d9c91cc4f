/*
 * Shows the user's uploaded records, each a Update_check_bean.DataBean, as rows of a RecyclerView
 * with a date header, two card images, title, label, comment count and a review state.
 * onBindViewHolder fills every row from one bean and wires its clicks. Three of the clicks open a
 * bubble popup whose list is built from JSON text held in the bean. The others start activities
 * with the bean's url, or with the whole bean serialized under SER_KEY. The rows share the
 * mDataBeen list, which addData and clearData change without notifying, so callers must notify the
 * adapter afterwards.
 */
package com.torrerel.adapter.mysave_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.dialog_adapter.Dialog_ansyle_adapter;
import com.torrerel.adapter.dialog_adapter.Dialog_descs_adapter;
import com.torrerel.adapter.dialog_adapter.Dialog_img_adapter;
import com.torrerel.bean.Paipuanyales_bean;
import com.torrerel.bean.Paipuimg_bean;
import com.torrerel.bean.Tuijina_desc_bean;
import com.torrerel.bean.mypaipu.Update_check_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;
import com.torrerel.dipaiapp.newpaipu.Pai_webview;
import com.torrerel.dipaiapp.newpaipu.Update_paipu_three;
import com.torrerel.dipaiapp.newpaipu.Update_paipu_two;
import com.torrerel.utils.NoDoubleClickUtils;
import com.torrerel.utils.Times;
import com.torrerel.utils.qipao.BubbleContextListView;
import com.torrerel.utils.qipao.BubblePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class My_update_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Backing list in display order; the date-header grouping in onBindViewHolder compares each
     * row with the one before it, so it only groups correctly when same-day items are adjacent.
     */
    private List<Update_check_bean.DataBean> mDataBeen = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Bundle key under which the bean is passed to the re-upload screens; the receiving activity
     * must read it with this same key.
     */
    public static final String SER_KEY = "com.andy.ser";

    /**
     * The context must be an Activity: the popup handlers cast it to Activity to change window
     * attributes, and any other context type throws ClassCastException on the first popup click.
     */
    public My_update_adapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends after the existing items and does not call notifyDataSetChanged, so the caller must
     * notify; a null argument throws NullPointerException from addAll.
     */
    public void addData(List<Update_check_bean.DataBean> dataBeen) {
        mDataBeen.addAll(dataBeen);
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it change what the adapter
     * shows.
     */
    public List<Update_check_bean.DataBean> getAllList(){
        return mDataBeen;
    }


    /**
     * Replaces rather than just clears: the list is emptied and then refilled from the argument.
     * Passing the list from getAllList leaves the adapter empty, because that list is cleared
     * before it is copied. The caller must notify.
     */
    public void clearData(List<Update_check_bean.DataBean> dataBeen) {
        mDataBeen.clear();
        mDataBeen.addAll(dataBeen);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the selec_save layout and one holder type.
        View v = CVTD.resConvertView(mContext, R.layout.selec_save);
        My_update_adapter.DualviewHolder dualviewHolder = new DualviewHolder(v);
        return dualviewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh popup is created for each bind and shared by the three popup click handlers of
        // this row. Each click replaces its bubble view and dismiss listener before showing it.
        final BubblePopupWindow pop = new BubblePopupWindow(mContext);
        My_update_adapter.DualviewHolder dualviewHolder = (My_update_adapter.DualviewHolder) holder;

        final Update_check_bean.DataBean dataBean = mDataBeen.get(position);

        //与上一条日期相同时隐藏日期头
        if (Times.getStrTime("" + dataBean.getTime()) != null) {
            //显示底部灰色间隔
            dualviewHolder.mybottom.setVisibility(View.VISIBLE);
            // Rows are recycled, so both branches set every header view explicitly. Example: if
            // rows 3 and 4 format to the same date string, row 4 hides its time, user info and
            // bottom gap, and row 3 keeps them.
            if (position > 0) {
                // getTime is concatenated with "" so the formatter always receives a String,
                // whatever type the bean stores.
                if (Times.getStrTimecomputer("" + dataBean.getTime()).equals(Times.getStrTimecomputer("" + mDataBeen.get(position - 1).getTime()))) {
                    dualviewHolder.isshenhetime.setVisibility(View.GONE);
                    dualviewHolder.isshowuserinfo.setVisibility(View.GONE);
                    dualviewHolder.mybottom.setVisibility(View.GONE);
                } else {
                    dualviewHolder.isshenhetime.setVisibility(View.VISIBLE);
                    dualviewHolder.isshowuserinfo.setVisibility(View.VISIBLE);
                    dualviewHolder.mybottom.setVisibility(View.VISIBLE);
                }
            } else {
                dualviewHolder.isshenhetime.setVisibility(View.VISIBLE);
                dualviewHolder.isshowuserinfo.setVisibility(View.VISIBLE);
            }
        }
        //动态显示牌面
        if (!dataBean.getCards_1().isEmpty()&&!dataBean.getCards_2().isEmpty()) {
            // Each card string is split into a rank part and a suit part, which are then reordered
            // as suit followed by rank to form the drawable key.
            String numclub=PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub=PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2=PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2=PublicMethods.Containcolor(dataBean.getCards_2());

            // The image key is the suit part followed by the rank part of each card string. When
            // either card string is empty, both card images show the default image.
            String Card1=colorclub+numclub;
            String Card2=colorclub2+numclub2;

            // getimages maps the built key to a drawable resource id; moren is shown while Glide
            // loads it.
            int rescourid=PublicMethods.getimages(Card1);
            int rescourid2=PublicMethods.getimages(Card2);
            Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_a);
            Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_k);
        } else {
            // Both images are reset explicitly so a recycled row never keeps the previous record's
            // cards.
            Glide.with(mContext).load(R.drawable.moren).into(dualviewHolder.hongtao_a);
            Glide.with(mContext).load(R.drawable.moren).into(dualviewHolder.hongtao_k);
        }
        if (dataBean == null && dataBean.getImg_url().isEmpty()) {
        }

        //显示视频
        if("0".equals(dataBean.getIs_video())){
            // The constant-first equals tolerates a null is_video. A value other than "0" or "1"
            // leaves whatever visibility the recycled row had.
            dualviewHolder.second_timo.setVisibility(View.GONE);
            dualviewHolder.tuijian_computer.setVisibility(View.GONE);
        }else if("1".equals(dataBean.getIs_video())){
            dualviewHolder.second_timo.setVisibility(View.VISIBLE);
            dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
        }
        if (!dataBean.getTitle().isEmpty()) {
            //屏蔽掉emoji表情符号 将其转变成我们想要的自定义的一些表情
            String mydata= PublicMethods.findEmoji(dataBean.getTitle());
            // The title is set only when it is non-empty, so an empty title leaves the recycled
            // row's previous text in place.
            dualviewHolder.tuijian_tittle.setText(mydata);
            if(mydata.length()>17){
            }
        }

        //有标签时显示标签，否则显示默认图
        if(dataBean.getLabel()==null||dataBean.getLabel().isEmpty()){
            //设置为空
            dualviewHolder.about_computare.setText("");
            // The label text is cleared as well as hidden, so a recycled row cannot show a stale
            // label if it is later made visible.
            dualviewHolder.comare_back.setVisibility(View.GONE);
            dualviewHolder.about_desc.setVisibility(View.VISIBLE);
        }else{
            dualviewHolder.about_computare.setText(dataBean.getLabel());
            dualviewHolder.comare_back.setVisibility(View.VISIBLE);
            dualviewHolder.about_desc.setVisibility(View.GONE);
        }

        //如果type为空则隐藏掉相应的布局
        if(dataBean.getType()==null){
            // This runs after the is_video check, so a null type hides tuijian_computer even when
            // is_video is "1".
            dualviewHolder.tuijian_computer.setVisibility(View.GONE);
        }

        //position为空时隐藏地址
        if(dataBean.getPosition()==null){
            dualviewHolder.address_tuijian.setVisibility(View.GONE);
        }else{
            dualviewHolder.address_tuijian.setVisibility(View.VISIBLE);
        }

        if(dataBean.getChip()!=null){
        }

        //评论数超过1000时显示 999+
        if(dataBean.getComment_num()!=null){
            // comment_num must be a decimal integer string, or parseInt throws
            // NumberFormatException during binding. The test is strictly greater than 1000: "1001"
            // shows "999+", while "1000" shows "1000".
            if(Integer.parseInt(dataBean.getComment_num())>1000){
                dualviewHolder.myamount.setText("999+");
            }else{
                dualviewHolder.myamount.setText(dataBean.getComment_num());
            }
        }

        //用户名
        dualviewHolder.tuijian_username.setText(dataBean.getUsername());

        //点击跳转webview
        dualviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web view screen with the record's url as the "url" extra.
                Intent intent = new Intent(mContext, Pai_webview.class);
                intent.putExtra("url", dataBean.getUrl());
                mContext.startActivity(intent);
            }
        });

        dualviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup content is inflated fresh on each click, so the list adapter never
                // outlives one showing.
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.bubble_pop_content, null);
                BubbleContextListView lv = (BubbleContextListView) contentView.findViewById(R.id.lv);
                if(!dataBean.getText().isEmpty()){
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                    }.getType();
                    List<Tuijina_desc_bean> list = gson.fromJson(dataBean.getText(), type);
                }
                // Mode 2 and the raw text JSON are passed to Dialog_ansyle_adapter, which does its
                // own handling of the text.
                Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 2,dataBean.getText());
                lv.setAdapter(dialog_ansyle_adapter);
                pop.setBubbleView(contentView);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // The window alpha and mybackbrand alpha are both forced to fully opaque before
                // showing, and the dismiss listener sets the window alpha to 1 again.
                WindowManager.LayoutParams lp3 = ((Activity) mContext).getWindow().getAttributes();
                lp3.alpha = 1f;
                dualviewHolder.mybackbrand.setAlpha(1);
                ((Activity) mContext).getWindow().setAttributes(lp3);
                // The bubble is anchored to the tapped view v.
                pop.show(contentView, v);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                        lp.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(lp);
                    }
                });
            }
        });

        //显示上传截图列表
        dualviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.bubble_pop_content, null);
                final BubbleContextListView lv = (BubbleContextListView) contentView.findViewById(R.id.lv);
                // The list stays null when img_url is empty, so Dialog_img_adapter (mode 1) must
                // accept a null list.
                List<Paipuimg_bean> list=null;
                if(!dataBean.getImg_url().isEmpty()){
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Paipuimg_bean>>() {
                    }.getType();
                    // img_url must hold a JSON array of Paipuimg_bean objects; malformed JSON
                    // makes Gson throw JsonSyntaxException inside the click.
                    list = gson.fromJson(dataBean.getImg_url(), type);
                }
                Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1,list);
                lv.setAdapter(dialog_img_adapter);

                pop.setBubbleView(contentView);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                WindowManager.LayoutParams lp3 = ((Activity) mContext).getWindow().getAttributes();
                lp3.alpha = 1f;
                dualviewHolder.mybackbrand.setAlpha(1);
                ((Activity) mContext).getWindow().setAttributes(lp3);
                pop.show(contentView, v);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                        lp.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(lp);
                    }
                });
            }
        });

        dualviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.bubble_pop_content, null);
                BubbleContextListView lv = (BubbleContextListView) contentView.findViewById(R.id.lv);

                // Same pattern as the image popup: the analysis JSON array becomes a
                // Paipuanyales_bean list, or null when empty, and is given to Dialog_descs_adapter
                // with mode 2.
                List<Paipuanyales_bean> list=null;
                if(!dataBean.getAnalysis().isEmpty()){
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Paipuanyales_bean>>() {
                    }.getType();
                    list = gson.fromJson(dataBean.getAnalysis(), type);
                }
                Dialog_descs_adapter mDialog_desc_adapter = new Dialog_descs_adapter(mContext, 2,list);
                lv.setAdapter(mDialog_desc_adapter);
                pop.setBubbleView(contentView);
                int[] location = new int[2];
                WindowManager.LayoutParams lp2 = ((Activity) mContext).getWindow().getAttributes();
                lp2.alpha = 1f;
                dualviewHolder.mybackbrand.setAlpha(1);
                ((Activity) mContext).getWindow().setAttributes(lp2);
                v.getLocationOnScreen(location);

                pop.show(contentView, v);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                        lp.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(lp);
                    }
                });
            }
        });


        //显示精华推荐  精华1  推荐2
        if("0".equals(dataBean.getIs_special())){
            // The badge images are looked up by name through getimages. Values other than "0", "1"
            // and "2" leave the recycled row's badge unchanged.
            dualviewHolder.specty.setVisibility(View.GONE);
        }else if("1".equals(dataBean.getIs_special())){
            dualviewHolder.specty.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(PublicMethods.getimages("jinghua_zi")).into(dualviewHolder.specty);
        }else if("2".equals(dataBean.getIs_special())){
            dualviewHolder.specty.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(PublicMethods.getimages("tuijian_lan")).into(dualviewHolder.specty);
        }

        dualviewHolder.tuijian_time.setVisibility(View.GONE);

        // The text is set although the view was just hidden; the visible date is the one set on
        // isshenhetime below.
        dualviewHolder.tuijian_time.setText(Times.getStrTimecomputer("" + dataBean.getTime()));

        //没有发布平台时隐藏来源
        if(dataBean.getPlatform().isEmpty()){
            //不显示
            dualviewHolder.isfrom.setVisibility(View.GONE);
        }else{
            // Only an empty platform hides the source row; the view does not display the
            // platform's value.
            dualviewHolder.isfrom.setVisibility(View.VISIBLE);
        }

        /**
         * 设置审核状态：state 0审核中 1审核通过 2未通过
         * 通过显示查看按钮，未通过显示重传按钮
         */
        if("0".equals(dataBean.getState())){
            // In review it can be sent again, as a refused one can, but not viewed yet.
            dualviewHolder.isstate.setText("审核中");
            dualviewHolder.isstate.setTextColor(Color.parseColor("#1282ff"));
            // The re-upload button is shown for states "0" and "2" and the view button only for
            // "1". An unknown state leaves both buttons and the label as the recycled row had
            // them.
            dualviewHolder.updatenopass.setVisibility(View.VISIBLE);
            dualviewHolder.islook.setVisibility(View.GONE);
        }else if("1".equals(dataBean.getState())){
            dualviewHolder.isstate.setText("通过");
            dualviewHolder.isstate.setTextColor(Color.parseColor("#fed02f"));
            dualviewHolder.updatenopass.setVisibility(View.GONE);
            dualviewHolder.islook.setVisibility(View.VISIBLE);
        }else if("2".equals(dataBean.getState())){
            dualviewHolder.isstate.setText("未通过");
            dualviewHolder.isstate.setTextColor(Color.parseColor("#999999"));
            dualviewHolder.updatenopass.setVisibility(View.VISIBLE);
            dualviewHolder.islook.setVisibility(View.GONE);
        }

        //审核时间
        dualviewHolder.isshenhetime.setText(Times.getStrTimecomputer(""+dataBean.getTime()));

        //点击重传
        dualviewHolder.updatenopass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoDoubleClickUtils drops a tap that follows another too closely, so one burst of
                // taps starts only one activity.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                //分别调用重传的界面
                if("3".equals(dataBean.getIs_match())){
                    // Only is_match "3" opens Update_paipu_two. Every other value, "0" included,
                    // opens Update_paipu_three, so the two branches below behave the same.
                    Intent intent = new Intent(mContext, Update_paipu_two.class);
                    //未通过或审核中时传入牌谱数据
                    if("2".equals(dataBean.getState())||"0".equals(dataBean.getState())){
                        // The bean is attached only for states "2" and "0". putSerializable
                        // compiles only because DataBean is Serializable, and the target reads it
                        // back with SER_KEY.
                        Bundle bundle=new Bundle();
                        bundle.putSerializable(SER_KEY, dataBean);
                        intent.putExtras(bundle);
                    }
                    mContext.startActivity(intent);
                }else if("0".equals(dataBean.getIs_match())){
                    Intent intent = new Intent(mContext, Update_paipu_three.class);
                    //未通过或审核中时传入牌谱数据
                    if("2".equals(dataBean.getState())||"0".equals(dataBean.getState())){
                        Bundle bundle=new Bundle();
                        bundle.putSerializable(SER_KEY, dataBean);
                        intent.putExtras(bundle);
                    }
                    mContext.startActivity(intent);
                }else{
                    Intent intent;
                    // Same target and extras as the "0" branch, for any is_match other than "3" or
                    // "0", including null.
                    intent = new Intent(mContext, Update_paipu_three.class);
                    //未通过或审核中时传入牌谱数据
                    if("2".equals(dataBean.getState())||"0".equals(dataBean.getState())){
                        Bundle bundle=new Bundle();
                        bundle.putSerializable(SER_KEY, dataBean);
                        intent.putExtras(bundle);
                    }
                    mContext.startActivity(intent);
                }
            }
        });

        //通过点击查看进入详情界面
        dualviewHolder.islook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read before the double-click guard, but a rejected tap just returns
                // without using it.
                String url=dataBean.getUrl_view();
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // The "nopass" extra is "2" for states "0" and "2"; otherwise it is the state
                // itself, so state "1" sends "1".
                if("2".equals(dataBean.getState())||"0".equals(dataBean.getState())){
                    //未通过或审核中时nopass传2
                    if(dataBean.getEdition().equals("250")){
                        Intent intent = new Intent(mContext, NewsCardetial_two.class);
                        intent.putExtra("url", url);
                        intent.putExtra("nopass", "2");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, NewsCardetial.class);
                        intent.putExtra("url",url);
                        intent.putExtra("nopass", "2");
                        mContext.startActivity(intent);

                    }
                }else{
                    //跳转到详情界面
                    if(dataBean.getEdition().equals("250")){
                        Intent intent = new Intent(mContext, NewsCardetial_two.class);
                        intent.putExtra("url", url);
                        intent.putExtra("nopass", dataBean.getState());
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, NewsCardetial.class);
                        intent.putExtra("url",url);
                        intent.putExtra("nopass", dataBean.getState());
                        mContext.startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * An inner, non-static class, so its row click can read the adapter's mOnItemClickListener. It
     * looks up all child views once per created row, and binding then only updates them.
     */
    class DualviewHolder extends RecyclerView.ViewHolder {
        private TextView islook;
        private TextView updatenopass;
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private TextView tuijian_time;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;
        private RelativeLayout setcoloe;
        private ImageView tuijian_is_video;
        private ImageView specty;
        private TextView isstate;
        private TextView isshenhetime;
        private RelativeLayout isshowuserinfo;
        private RelativeLayout isfrom;
        private LinearLayout mybackbrand;
        private TextView myamount;
        private TextView about_computare;
        private ImageView about_desc;
        private ImageView head_img;
        private ImageView comare_back;
        private TextView second_timo;
        private ImageView second_img;
        private RelativeLayout istalk;
        private LinearLayout mybottom;

        public DualviewHolder(final View itemView) {
            super(itemView);
            islook = (TextView) itemView.findViewById(R.id.islook);
            updatenopass = (TextView) itemView.findViewById(R.id.updatenopass);
            tuijian_tittle = (TextView) itemView.findViewById(R.id.tuijian_tittle);
            tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);
            isqian = (TextView) itemView.findViewById(R.id.isqian);
            tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);
            fromwhere = (TextView) itemView.findViewById(R.id.fromwhere);
            address_tuijian = (TextView) itemView.findViewById(R.id.address_tuijian);
            tuijian_time = (TextView) itemView.findViewById(R.id.tuijian_time);
            hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);
            hongtao_k = (ImageView) itemView.findViewById(R.id.hongtao_k);
            tuijianpu = (LinearLayout) itemView.findViewById(R.id.tuijianpu);
            tuijianimg = (LinearLayout) itemView.findViewById(R.id.tuijianimg);
            tuijian_desc = (LinearLayout) itemView.findViewById(R.id.tuijian_desc);
            anyles = (LinearLayout) itemView.findViewById(R.id.anyles);
            setcoloe = (RelativeLayout) itemView.findViewById(R.id.setcoloe);
            tuijian_is_video = (ImageView) itemView.findViewById(R.id.tuijian_is_video);
            specty = (ImageView) itemView.findViewById(R.id.specty);
            isstate = (TextView) itemView.findViewById(R.id.isstate);
            isshenhetime = (TextView) itemView.findViewById(R.id.isshenhetime);
            isshowuserinfo = (RelativeLayout) itemView.findViewById(R.id.isshowuserinfo);
            isfrom = (RelativeLayout) itemView.findViewById(R.id.isfrom);
            mybackbrand = (LinearLayout) itemView.findViewById(R.id.mybackbrand);
            myamount = (TextView) itemView.findViewById(R.id.myamount);
            about_computare = (TextView) itemView.findViewById(R.id.about_computare);
            about_desc = (ImageView) itemView.findViewById(R.id.about_desc);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            comare_back = (ImageView) itemView.findViewById(R.id.comare_back);
            second_timo = (TextView) itemView.findViewById(R.id.second_timo);
            second_img = (ImageView) itemView.findViewById(R.id.second_img);
            istalk = (RelativeLayout) itemView.findViewById(R.id.istalk);
            mybottom = (LinearLayout) itemView.findViewById(R.id.mybottom);
            // The listener is read at click time, so one set after the rows were created still
            // receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With no listener set, a row tap does nothing beyond the per-view handlers
                    // bound in onBindViewHolder.
                    if (mOnItemClickListener != null) {
                        // Reports the holder's position in the list to the listener.
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Returns the size of the backing list; 0 when it is null.
        if (mDataBeen == null) {
            return 0;
        }
        return mDataBeen.size();
    }

    /**
     * Replaces any earlier listener; passing null turns row-click reporting off.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callback for a tap on a whole row; the argument is the tapped row's position in the list.
     */
    public interface OnItemClickListener {

        void onItemClicks(int position);
    }


}
