/*
 * Shows a RecyclerView list of topics, one row per entry in mDataarrs, each row showing the
 * topic's name and introduction above a stack of card views. The cards come from one flat list,
 * mArrListBeen_new, whose items are parsed from JSON into Spect_detail_bean. The flat list is
 * split across rows by the per-row counts in myalldata. getimgortittle and addData_new must both
 * be called before rows are bound, because onBindViewHolder reads all three by adapter position.
 * Tapping a card opens one of two detail activities, chosen by the card's edition. Tapping its
 * tuijianpu area opens Pai_webview and logs an analytics event.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Spect_new_bean.Spect_detail_bean;
import com.torrerel.bean.Spect_new_bean.Spect_zhuanti_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;
import com.torrerel.dipaiapp.newpaipu.Pai_webview;
import com.torrerel.utils.Times;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Deprecation warnings are silenced for calls such as getPosition in ThreeviewHolder.
 */
@SuppressWarnings("deprecation")
public class Zhuanti_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids. getItemViewType returns DUAL for every position, so onCreateViewHolder builds
     * a DualviewHolder for each row and onBindViewHolder runs its DUAL branch.
     */
    private static int FIRSTONE = 0;
    private static int THREE = 2;
    private static int SECONDTWO = 1;
    private static int SINGULAR = 3;
    private static int DUAL = 4;
    /**
     * Replaced by clearData, prepended to by addItem and returned by getAllList. The bind path
     * does not read it.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * One topic per row. getItemCount returns this list's size, and binding reads the name and
     * introduction at the same position.
     */
    private List<Spect_zhuanti_bean.TypeArrBean> mDataarrs = new ArrayList<>();
    /**
     * Flat card list shared by all rows. Each item's toString() is parsed as JSON, so items must
     * print as JSON objects that fastjson can map to Spect_detail_bean.
     */
    private List<Object> mArrListBeen_new = new ArrayList<>();
    /**
     * Appended to by addData; kept apart from the topic cards.
     */
    private List<Card_tuijian_bean.DataBean> mArrListBeen = new ArrayList<>();  //tuijian
    /**
     * Status values passed to changeMoreStatus, which stores them in load_more_status.
     */
    public static final int PULLUP_LOAD_MORE = 5;   //上拉加载更多
    public static final int LOADING_MORE = 6;  //正在加载中
    private int load_more_status = PULLUP_LOAD_MORE;  // 正常状态
    private OnItemClickListener mOnItemClickListener;
    public static final int TYPE_ITEM = 7;
    public long lastClicktime = 0;
    private boolean isfooter=true;
    /**
     * Kept as a field rather than a local, so each bind recomputes it from zero before using it as
     * an offset.
     */
    private int amount = 0;//总数
    private int inclick=0;
    /**
     * Holds the card currently being filled. It is overwritten on every loop pass and every bind,
     * so listeners use their own captured copy instead.
     */
    private Spect_detail_bean setText;
    private String spect_data="";
    /**
     * Card count per row, indexed by adapter position. It needs an entry for every position below
     * the current one, and the counts must not add up to more than mArrListBeen_new holds.
     */
    private int[]myalldata;
    private int dataone = 0;
    /**
     * 自定义item click 事件.
     **/
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of a tapped ThreeviewHolder row.
         */
        void onItemClicks(int i);
    }
    private Context mContext;

    /****
     * 专题列表adapter构造函数.
     */
    public Zhuanti_adapter(Context context) {
        // The context is used to inflate card views, to drive Glide and to start activities.
        this.mContext = context;
    }
    /**
     * Only the context is kept; the RecyclerView argument is not stored.
     */
    public Zhuanti_adapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
    }

    /**
     * 获取后台的数据.
     */
    public void getimgortittle(List<Spect_zhuanti_bean.TypeArrBean> mdataarrs) {
        // Appends topics without notifying the adapter, so new rows appear only after the caller
        // triggers a notify.
        mDataarrs.addAll(mdataarrs);
    }

    /**
     * 获取后台的数据.
     * @param mArrListBeen 列表界面
     */
    public void addData_new(List<Object> mArrListBeen,String data,int[]albumdata) {
        // Cards are appended to the flat list, but spect_data and myalldata are replaced. The new
        // counts array must therefore describe every row, earlier rows included, or the offsets
        // drift.
        mArrListBeen_new.addAll(mArrListBeen);
        spect_data = data;//专题
        myalldata=albumdata;
        int mymy[]=new int[albumdata.length];
    }

    /**
     * 获取后台的数据.
     * @param mArrListBeen 列表界面
     */
    public void addData(List<Card_tuijian_bean.DataBean> mArrListBeen) {
        // Appends to mArrListBeen with no notify.
        this.mArrListBeen.addAll(mArrListBeen);
    }

    /**
     * 刷新数据.
     */
    public void clearData(List<Card_tuijian_bean.DataBean> beanList) {
        // Clears and refills the list in place with no notify. Anyone holding the list from
        // getAllList sees the new content.
        mDataBeanList.clear();
        mDataBeanList.addAll(beanList);
    }
    /**
     * 获取全部数据.
     */
    public List<Card_tuijian_bean.DataBean> getAllList(){
        // Returns the field itself, so changes by the caller act on the adapter's data.
        return mDataBeanList;
    }

    /**
     * 获取全部专题数据.
     */
    public List<Object> getArrListBeen_new(){
        // Returns the live flat card list that onBindViewHolder slices by offset.
        return mArrListBeen_new;
    }

    /**
     * 创建ViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // THREE inflates tuijian_three into a ThreeviewHolder, and DUAL inflates
        // tuijian_duspect_zhuanti into a DualviewHolder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == THREE) {
            View cardview = CVTD.resConvertView(mContext, R.layout.tuijian_three);
            holder = new ThreeviewHolder(cardview);
        } else if (viewType == DUAL) {
            View cardview = CVTD.resConvertView(mContext, R.layout.tuijian_duspect_zhuanti);
            DualviewHolder dual_holder = new DualviewHolder(cardview);
            holder = dual_holder;
        } else if (viewType == FIRSTONE) {
        }
        return holder;
    }

    /****
     * 绑定ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == FIRSTONE) {
        } else if (getItemViewType(position) == SECONDTWO) {
        }else if (getItemViewType(position) == DUAL) {

            // The cast holds because onCreateViewHolder made a DualviewHolder for the DUAL type.
            DualviewHolder dualviewHolder = (DualviewHolder) holder;
            // A row with zero cards never enters the loop below, so its name and introduction are
            // set here instead.
            if (myalldata[position]==0){
                dualviewHolder.ispect_name.setText(mDataarrs.get(position).getSpecial_name());
                dualviewHolder.spect_introductions.setText(mDataarrs.get(position).getIntroductions());
            }

            // amount is the read offset into the flat card list, and each card consumes one slot.
            // With counts {2, 3} and binds in order, position 0 reads entries 0 and 1, and
            // position 1 reads entries 2, 3 and 4. Each bind starts amount at the total count of
            // the earlier positions.
            dualviewHolder.ll_contair.removeAllViews();
            // A recycled row still has its old card views, which is why the container is cleared
            // before amount is rebuilt.
            amount = 0;
            for (int k=0;k<position;k++){
                amount+=myalldata[k];
            }
            // Each pass inflates a fresh item_card view rather than reusing a holder. Binding a
            // row therefore costs one inflation per card.
            for (int i=0;i<myalldata[position];i++){
                amount+=1;

                final View convertview = CVTD.resConvertView(mContext, R.layout.item_card);
                // amount was just incremented, so amount-1 is this card's own index. With counts
                // {2, 3}, the first pass at position 1 sets amount to 3 and reads index 2.
                setText = JSONparse(mArrListBeen_new.get(amount-1).toString());
                // An entry whose stype is "yinshi" is swapped for the next entry in the flat list.
                // For index 2, that means index 3. The next pass still reads its own index, so the
                // following entry can be shown twice.
                if (setText.getStype().equals("yinshi")){
                    setText = JSONparse(mArrListBeen_new.get(amount).toString());
                }
                // The card is attached before its fields are filled; the sub-views are looked up
                // from convertview and updated in place.
                dualviewHolder.ll_contair.addView(convertview);
                // Rewritten with the same values on every pass; the result is as if it were set
                // once per row.
                dualviewHolder.ispect_name.setText(mDataarrs.get(position).getSpecial_name());
                dualviewHolder.spect_introductions.setText(mDataarrs.get(position).getIntroductions());
/**
 * 绑定数据.
 */
                final Spect_detail_bean cardBean = setText;
                convertview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        setText = cardBean;
                        // An empty url_view makes a tap do nothing. An edition of "250" opens
                        // NewsCardetial_two, and any other value opens NewsCardetial. Both receive
                        // the url under the key "url".
                        if (setText.getUrl_view().isEmpty()) {
                            return;
                        }else if (setText.getEdition().equals("250")){
                            Intent intent = new Intent(mContext, NewsCardetial_two.class);
                            intent.putExtra("url", setText.getUrl_view());
                            mContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext, NewsCardetial.class);
                            intent.putExtra("url", setText.getUrl_view());
                            mContext.startActivity(intent);
                        }
                    }
                });
                // These lookups repeat the ones in CardView but run on each newly inflated card.
                TextView tuijian_tittle = (TextView) convertview.findViewById(R.id.tuijian_tittle);//标题
                TextView second_timo = (TextView) convertview.findViewById(R.id.second_timo);//视频时间
                ImageView head_one = (ImageView) convertview.findViewById(R.id.head_one);//头像
                ImageView is_super_user = (ImageView) convertview.findViewById(R.id.is_super_user);//头像
                ImageView head_two = (ImageView) convertview.findViewById(R.id.head_two);//头像
                ImageView head_three = (ImageView) convertview.findViewById(R.id.head_three);//头像
                ImageView hongtao_a = (ImageView) convertview.findViewById(R.id.hongtao_a);//花色
                ImageView hongtao_k = (ImageView) convertview.findViewById(R.id.hongtao_k);//花色
                TextView about_computare = (TextView) convertview.findViewById(R.id.about_computare);
                ImageView comare_back = (ImageView) convertview.findViewById(R.id.comare_back);
                ImageView about_desc = (ImageView) convertview.findViewById(R.id.about_desc);
                TextView tuijian_computer = (TextView) convertview.findViewById(R.id.tuijian_computer);//来自from
                TextView address_tuijian = (TextView) convertview.findViewById(R.id.address_tuijian);//地址
                TextView myamount = (TextView) convertview.findViewById(R.id.myamount);//数据总数
                ImageView specty = (ImageView) convertview.findViewById(R.id.specty);//专题
                TextView tuijian_username = (TextView) convertview.findViewById(R.id.tuijian_username);//用户名
                TextView tuijian_time = (TextView) convertview.findViewById(R.id.tuijian_time);//时间
                RelativeLayout isfrom = (RelativeLayout) convertview.findViewById(R.id.isfrom);//是否来自
                LinearLayout tuijianpu = (LinearLayout) convertview.findViewById(R.id.tuijianpu);//点击推荐谱

        /**
         * 判断是否是视频.
         */
                if ("0".equals(setText.getIs_video())) {
                    //不是视频。去掉时间
                    second_timo.setVisibility(View.GONE);
                    // When is_video is "0", the duration and the source text are hidden. When it
                    // is "1", only the source is made visible. Any other value leaves the layout's
                    // defaults.
                    tuijian_computer.setVisibility(View.GONE);
                } else if ("1".equals(setText.getIs_video())) {
                    tuijian_computer.setVisibility(View.VISIBLE);
                }

        /**
         * 头像.
         */
                if (setText.getUser_img() != null && setText.getUser_img().length() > 0) {
                    // user_img is parsed as a JSON array of image URLs. Entries 0, 1 and 2 fill
                    // head_one, head_two and head_three, and any later entries are ignored. A
                    // parse error only prints the stack trace and leaves the avatars as laid out.
                    try {
                        JSONArray jsonArray = new JSONArray(setText.getUser_img());

                        // With an array of two URLs, head_one (with its morentouxiang placeholder
                        // and the is_super_user marker) and head_two are loaded and shown, and
                        // head_three is left untouched.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            switch (j) {
                                case 0:
                                    if (j==0){
                                        Glide.with(mContext).load(jsonArray.getString(0).toString()).placeholder(R.drawable.morentouxiang).into(head_one);
                                        is_super_user.setVisibility(View.VISIBLE);
                                        head_one.setVisibility(View.VISIBLE);
                                    }else {
                                        head_one.setVisibility(View.GONE);
                                        is_super_user.setVisibility(View.GONE);
                                    }
                                    break;
                                case 1:
                                    if (j==1){
                                        Glide.with(mContext).load(jsonArray.getString(1).toString()).into(head_two);
                                        head_two.setVisibility(View.VISIBLE);
                                    }else {
                                        head_two.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2:
                                    if (j==2){
                                        Glide.with(mContext).load(jsonArray.getString(2).toString()).into(head_three);
                                        head_three.setVisibility(View.VISIBLE);
                                    }else {
                                        head_three.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        /**
         * 设置数据.
         */
        /** 标题.*/
                if (!setText.getTitle().isEmpty()) {
                    // The title goes through PublicMethods.findEmoji before display. An empty
                    // title skips this, leaving the text the fresh layout has.
                    String mydata = PublicMethods.findEmoji(setText.getTitle());
                    tuijian_tittle.setText(mydata);
                    if (mydata.length() < 10) {
                    } else {
                    }
                }
        /**
         * 设置扑克牌.
         */
                String numclub = PublicMethods.Containnum(setText.getCards_1());
                String colorclub = PublicMethods.Containcolor(setText.getCards_1());
                String numclub2 = PublicMethods.Containnum(setText.getCards_2());
                String colorclub2 = PublicMethods.Containcolor(setText.getCards_2());

                String Card1 = colorclub + numclub;
                String Card2 = colorclub2 + numclub2;

                int rescourid = PublicMethods.getimages(Card1);
                int rescourid2 = PublicMethods.getimages(Card2);
                Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(hongtao_a);
                Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(hongtao_k);

                // A null or empty label clears about_computare, hides comare_back and shows
                // about_desc. A non-empty label leaves all three as laid out.
                if (setText.getLabel() == null || setText.getLabel().isEmpty()) {
                    about_computare.setText("");
                    comare_back.setVisibility(View.GONE);
                    about_desc.setVisibility(View.VISIBLE);
                }

                // A null type hides the source text even when the video check above has just made
                // it visible.
                if (setText.getType() == null) {
                    tuijian_computer.setVisibility(View.GONE);
                }

                // A null position hides the address view.
                if (setText.getPosition() == null) {
                    address_tuijian.setVisibility(View.GONE);
                }

                if (setText.getChip() == null) {

                } else {

                }

                if ("" + setText.getComment_num() == null) {

                } else if (Integer.parseInt("" + setText.getComment_num()) > 1000) {
                    myamount.setText("999+");
                } else {
                    myamount.setText("" + setText.getComment_num());
                }

        /**
         * 是否为精品.
         */

                if ("0".equals(setText.getIs_special())) {
                    // An is_special of "0" hides the specty badge. "1", "2" and other values leave
                    // it as laid out.
                    specty.setVisibility(View.GONE);
                } else if ("1".equals(setText.getIs_special())) {
                    //专题
                } else if ("2".equals(setText.getIs_special())) {
                    //精华
                }
                tuijian_username.setText(setText.getUsername());
                /**
                 * 设置推荐谱.
                 */
                tuijianpu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens Pai_webview with the captured card's url, not url_view, and then
                        // logs the "topaipu" event through MobclickAgent.
                        Intent intent = new Intent(mContext, Pai_webview.class);
                        intent.putExtra("url", cardBean.getUrl());
                        mContext.startActivity(intent);
                        MobclickAgent.onEvent(mContext, "topaipu");
                    }
                });
                // The time value is turned into a string and formatted by Times.getStrTime.
                tuijian_time.setText(Times.getStrTime("" + setText.getTime()));
                // An empty platform hides the isfrom block.
                if (setText.getPlatform().isEmpty()) {
                    isfrom.setVisibility(View.GONE);
                }
            }

        } else if (getItemViewType(position) == SINGULAR) {
        }
    }

    private Spect_detail_bean JSONparse(String json){
        // fastjson maps the JSON fields onto a Spect_detail_bean by name.
        Spect_detail_bean result = JSON.parseObject(json, Spect_detail_bean.class);
        return result;
    }
    /**
     * 返回item的个数
     *
     * @return 返回item的个数
     */
    @Override
    public int getItemCount() {
        // Counts topics, not cards. One topic row can hold any number of cards, including none.
        return mDataarrs.size();
    }

    /**
     * 返回item的类型
     *
     * @return 返回item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // A single type for all positions, whatever the position.
        return DUAL;
    }

    /****
     * 自定义item点击事件.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        // The listener is called only from ThreeviewHolder clicks and only when it is not null.
        mOnItemClickListener = listener;
    }

    /**
     * 下拉刷新使mDataBeanList容器空,在请求成功后调用该方法
     */
    public void addItem(List<Card_tuijian_bean.DataBean> list) {
        // New items come first, then the old ones. For example, old [A, B] plus list [C] gives [C,
        // A, B]. The passed-in list is itself changed, because the old items are appended to it.
        list.addAll(mDataBeanList);
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 刷新加载更多的状态
     */
    public void changeMoreStatus(int status) {
        // Stores PULLUP_LOAD_MORE or LOADING_MORE and rebinds every row, which rebuilds every
        // row's card views.
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * Caches the same card sub-views that the bind loop looks up, using the item_card ids.
     */
    class CardView extends RecyclerView.ViewHolder {
        TextView tuijian_tittle;//标题
        TextView second_timo;//视频时间
        ImageView head_one;//头像
        ImageView is_super_user;//头像
        ImageView head_two;//头像
        ImageView head_three;//头像
        ImageView hongtao_a;//花色
        ImageView hongtao_k;//花色

        TextView about_computare;
        ImageView comare_back;
        ImageView about_desc;
        TextView tuijian_computer;//来自from
        TextView address_tuijian;//地址
        TextView myamount;//数据总数
        ImageView specty;//是否是专题谱
        TextView tuijian_username;//用户名
        TextView tuijian_time;//时间
        RelativeLayout isfrom;//是否来自
        LinearLayout tuijianpu;//推荐谱

        public CardView(View itemView) {
            super(itemView);
            tuijian_tittle = (TextView) itemView.findViewById(R.id.tuijian_tittle);//标题
            second_timo = (TextView) itemView.findViewById(R.id.second_timo);//视频时间
            head_one = (ImageView) itemView.findViewById(R.id.head_one);//头像
            is_super_user = (ImageView) itemView.findViewById(R.id.is_super_user);//头像
            head_two = (ImageView) itemView.findViewById(R.id.head_two);//头像
            head_three = (ImageView) itemView.findViewById(R.id.head_three);//头像
            hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);//花色
            hongtao_k = (ImageView) itemView.findViewById(R.id.hongtao_k);//花色
            about_computare = (TextView) itemView.findViewById(R.id.about_computare);
            comare_back = (ImageView) itemView.findViewById(R.id.comare_back);
            about_desc = (ImageView) itemView.findViewById(R.id.about_desc);
            tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);//来自from
            address_tuijian = (TextView) itemView.findViewById(R.id.address_tuijian);//地址
            myamount = (TextView) itemView.findViewById(R.id.myamount);//数据总数
            specty = (ImageView) itemView.findViewById(R.id.specty);//专题
            tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);//用户名
            tuijian_time = (TextView) itemView.findViewById(R.id.tuijian_time);//时间
            isfrom = (RelativeLayout) itemView.findViewById(R.id.isfrom);//是否来自
            tuijianpu = (LinearLayout) itemView.findViewById(R.id.tuijianpu);//点击推荐谱
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Holds the image, the quality marker and the description of a tuijian_three row.
     */
    class ThreeviewHolder extends RecyclerView.ViewHolder {
        private ImageView tuijian_card_img;//图片
        private TextView iscardspec;//是否是精品
        private TextView tuijan_img_desc;//图片描述

        public ThreeviewHolder(View itemView) {
            super(itemView);

            tuijian_card_img = (ImageView) itemView.findViewById(R.id.tuijian_card_img);
            iscardspec = (TextView) itemView.findViewById(R.id.iscardspec);
            tuijan_img_desc = (TextView) itemView.findViewById(R.id.tuijan_img_desc);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is forwarded only when a listener is set, passing the holder's
                    // current adapter position.
                    if ((mOnItemClickListener!=null)){
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });

        }

    }
    /**
     * Row holder for one topic. Many fields are looked up, but onBindViewHolder uses only
     * ispect_name, spect_introductions and ll_contair. findViewById returns null for any id the
     * inflated layout lacks.
     */
    class DualviewHolder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;////标题
        private TextView tuijian_computer;////来自from
        private TextView isqian;//千张
        private TextView tuijian_username;//用户名
        private TextView fromwhere;//来自哪里
        private TextView address_tuijian;//地址
        private TextView tuijian_time;//时间
        private ImageView hongtao_a;//花色
        private ImageView hongtao_k;//花色
        private LinearLayout tuijianpu;///点击推荐简谱
        private LinearLayout tuijianimg;////点击推荐图片
        private LinearLayout tuijian_desc;////点击推荐关键字
        private LinearLayout anyles;////点击推荐关键字
        private ImageView specty;//专题谱
        private RelativeLayout setcoloe;////颜色变换背景
        private ImageView tuijian_is_video;//是否是视频
        private RelativeLayout isfrom;//是否来自
        private TextView myamount;
        private TextView second_timo;//视频时间
        private ImageView second_img;
        private TextView about_computare;
        private ImageView head_img;
        private ImageView comare_back;
        private ImageView about_desc;
        private LinearLayout isziti;//是否是字体图片

        private TextView ispect_name;
        private TextView spect_introductions;
        private TextView ispect_name_two;
        private TextView spect_introductions_two;

        private LinearLayout idmytittle_spect,idmytittle_spect_two,idmytittle_spect_one,idmytittle_spect_three,idmytittle_six,idmytittle_sevent,idmytittle_eight,idmytittle_spect_new_two;

        private ImageView head_one;//头像
        private ImageView head_two;//头像
        private ImageView head_three;//头像
        private ImageView is_super_user;//头像

        private TextView ispect_name_new_two;
        private TextView spect_introductions_new_two;

        private TextView ispect_name_one;
        private TextView spect_introductions_one;

        private TextView ispect_name_three;
        private TextView spect_introductions_three;

        private TextView ispect_name_six;
        private TextView spect_introductions_six;

        private TextView ispect_name_sevent;
        private TextView spect_introductions_sevent;

        private TextView ispect_name_eight;
        private TextView spect_introductions_eight;
        private LinearLayout ll_contair;


        public DualviewHolder(View itemView) {
            super(itemView);

            tuijian_tittle = (TextView) itemView.findViewById(R.id.tuijian_tittle);//标题
            tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);//来自from
            isqian = (TextView) itemView.findViewById(R.id.isqian);//千张
            tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);//用户名
            fromwhere = (TextView) itemView.findViewById(R.id.fromwhere);//来自哪里
            address_tuijian = (TextView) itemView.findViewById(R.id.address_tuijian);//地址
            tuijian_time = (TextView) itemView.findViewById(R.id.tuijian_time);//时间

            hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);//花色
            hongtao_k = (ImageView) itemView.findViewById(R.id.hongtao_k);//花色

            tuijianpu = (LinearLayout) itemView.findViewById(R.id.tuijianpu);//推荐部分简谱
            tuijianimg = (LinearLayout) itemView.findViewById(R.id.tuijianimg);//推荐部分图片
            tuijian_desc = (LinearLayout) itemView.findViewById(R.id.tuijian_desc);//推荐关键字
            anyles = (LinearLayout) itemView.findViewById(R.id.anyles);//推荐卡片

            specty = (ImageView) itemView.findViewById(R.id.specty);//专题
            setcoloe = (RelativeLayout) itemView.findViewById(R.id.setcoloe);//颜色变换背景
            tuijian_is_video = (ImageView) itemView.findViewById(R.id.tuijian_is_video);//是否是视频
            isfrom = (RelativeLayout) itemView.findViewById(R.id.isfrom);//是否来自
            myamount = (TextView) itemView.findViewById(R.id.myamount);
            second_timo = (TextView) itemView.findViewById(R.id.second_timo);//视频时间
            second_img = (ImageView) itemView.findViewById(R.id.second_img);
            about_computare = (TextView) itemView.findViewById(R.id.about_computare);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            comare_back = (ImageView) itemView.findViewById(R.id.comare_back);
            about_desc = (ImageView) itemView.findViewById(R.id.about_desc);
            isziti = (LinearLayout) itemView.findViewById(R.id.isziti);//是否显示字体

            // Repeats the earlier lookups with the same ids, so the fields keep the same views.
            tuijian_username=(TextView)itemView.findViewById(R.id.tuijian_username);
            tuijian_computer=(TextView)itemView.findViewById(R.id.tuijian_computer);
            myamount=(TextView)itemView.findViewById(R.id.myamount);


            idmytittle_spect = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect);
            ispect_name = (TextView) itemView.findViewById(R.id.ispect_name);
            spect_introductions = (TextView) itemView.findViewById(R.id.spect_introductions);

            ispect_name_two = (TextView) itemView.findViewById(R.id.ispect_name_two);
            spect_introductions_two = (TextView) itemView.findViewById(R.id.spect_introductions_two);

            head_one = (ImageView) itemView.findViewById(R.id.head_one);//头像
            head_two = (ImageView) itemView.findViewById(R.id.head_two);//头像
            head_three = (ImageView) itemView.findViewById(R.id.head_three);//头像
            is_super_user = (ImageView) itemView.findViewById(R.id.is_super_user);


            // Looks up ispect_name_two and spect_introductions_two a second time, with the same
            // result as above.
            idmytittle_spect_two = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect_two);
            ispect_name_two = (TextView) itemView.findViewById(R.id.ispect_name_two);
            spect_introductions_two= (TextView) itemView.findViewById(R.id.spect_introductions_two);

            // The bind step clears this container and then appends the card views.
            ll_contair= (LinearLayout) itemView.findViewById(R.id.ll_contair);

        }

    }

}
