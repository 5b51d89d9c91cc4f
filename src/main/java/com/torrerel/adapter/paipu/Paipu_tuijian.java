/*
 * Turns a list of recommendation records into a mixed RecyclerView feed and picks one of three row
 * layouts from each record's stype string. Stype "3" gives a titled horizontal nested list with a
 * see-all link, "2" gives an image card that opens a URL, and "1" gives a detailed hand card with
 * cards, labels, counts, time and an analysis popup. Callers fill the shared list through addData,
 * clearData, addItem or getaddrefresh, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder then read it by position. getItemViewType also saves the stype "3" record it
 * last looked at, which getaddrefresh puts back at index 2 after prepending fresh records. Only
 * addItem and changeMoreStatus notify the RecyclerView themselves, so callers of the other
 * mutators must notify it.
 */
package com.torrerel.adapter.paipu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import com.torrerel.adapter.dialog_adapter.Dialog_desc_adapter;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Paipuanyale_bean;
import com.torrerel.bean.Search_heng_bean.Search_hen_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.Author_all;
import com.torrerel.dipaiapp.newpaipu.Pai_webview;
import com.torrerel.dipaiapp.newpaipu.Zhunti;
import com.torrerel.utils.Gettimedata;
import com.torrerel.utils.Mytimes;
import com.torrerel.utils.Times;
import com.torrerel.utils.qipao.BubbleContextListView;
import com.torrerel.utils.qipao.BubblePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页个人推荐的页面的适配器的是适配器
 */

public class Paipu_tuijian extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values for load_more_status, which changeMoreStatus stores before it asks for a full rebind.
     */
    public static final int PULLUP_LOAD_MORE = 5;
    public static final int LOADING_MORE = 6;

    // 上拉加载更多状态
    private int load_more_status = PULLUP_LOAD_MORE;
    /**
     * Backing list shared by every method here. getAllList returns this same object, so changes
     * made through it change what the adapter shows.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Stays null until getItemViewType meets a record whose stype is "3". After that it holds the
     * stype "3" record most recently queried, which getaddrefresh reinserts at index 2.
     */
    private Card_tuijian_bean.DataBean mDataBeanList_die = null;
    private OnItemClickListener mOnItemClickListener;
    public long lastClicktime = 0;
    /**
     * View-type codes from getItemViewType: DUAL 1 for stype "1", THREE 2 for stype "2" and
     * SINGULAR 3 for stype "3". FIRSTONE has the value 0, which is also what unmatched records
     * get.
     */
    private static int FIRSTONE = 0;
    private static int THREE = 2;
    private static int SINGULAR = 3;
    private static int DUAL = 1;
    //标记是否是Footer
    private boolean isfooter = true;

    public static final int TYPE_ITEM = 7;
    private Context mContext;

    /**
     * The context builds views, loads images through Glide and starts activities. The analysis
     * popup casts it to Activity, so it must be an Activity for that tap to work.
     */
    public Paipu_tuijian(Context context) {
        this.mContext = context;
    }
    /**
     * The RecyclerView argument is not stored, so this behaves the same as the one-argument
     * constructor.
     */
    public Paipu_tuijian(Context context, RecyclerView recyclerView) {
        this.mContext = context;
    }
    //添加数据源
    public void addData(List<Card_tuijian_bean.DataBean> dataBeen) {
        // Appends after the existing rows without notifying, so the caller has to trigger the
        // redraw.
        this.mDataBeanList.addAll(dataBeen);

    }

    //清除数据并重新添加
    public void clearData(List<Card_tuijian_bean.DataBean> dataBeen) {
        // Empties and refills the same list object in place, so references obtained from
        // getAllList stay valid. It does not notify.
        this.mDataBeanList.clear();
        this.mDataBeanList.addAll(dataBeen);
    }

    //获取list数据
    public List<Card_tuijian_bean.DataBean> getAllList(){
        return mDataBeanList;
    }

    /**
     * Prepends new records and keeps the saved stype "3" row at index 2. Example: with [A,B,S,C],
     * S saved, and new [X,Y], removing index 2 gives [A,B,C], the inserts give [Y,X,A,B,C], and
     * reinserting S gives [Y,X,S,A,B,C]. It does not notify.
     */
    public List<Card_tuijian_bean.DataBean> getaddrefresh(List<Card_tuijian_bean.DataBean> dataBeen){
        // Drops whatever record sits at index 2, and throws IndexOutOfBoundsException when the
        // list has fewer than three records.
        mDataBeanList.remove(2);
        // Each insert at index 0 pushes the earlier inserts down, so the new records end up in the
        // reverse of their incoming order.
        for (int i=0;i<dataBeen.size();i++){
            mDataBeanList.add(0,dataBeen.get(i));
        }

        // When no stype "3" record has been queried yet, nothing is reinserted and the record
        // removed from index 2 is gone.
        if (mDataBeanList_die!=null){
            mDataBeanList.add(2,mDataBeanList_die);
        }

        return mDataBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout from viewType. The holder class must match the cast that
        // onBindViewHolder makes for the same type.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == THREE) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_three);
            holder = new ThreeviewHolder(view);
        } else  if (viewType == DUAL) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_dual_new_new);
            holder = new DualviewHolder(view);
        } else if (viewType == SINGULAR) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_thr_new);
            holder = new SingularviewHolder(view);

        } else {
            // Any other type, including 0, gets a bare empty View that onBindViewHolder leaves as
            // it is. The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            holder = new RecyclerView.ViewHolder(new View(mContext)) {};
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A fresh popup is made on every bind for every row type, but only the analysis tap of a
        // DUAL row uses it.
        final BubblePopupWindow pop = new BubblePopupWindow(mContext);

        // getItemViewType is called again for each branch test below, and for a stype "3" record
        // each call updates mDataBeanList_die.
        final Card_tuijian_bean.DataBean dataBean = mDataBeanList.get(position);
        // The data field holds a JSON array of Search_hen_bean. When it is null or empty,
        // hen_been_list stays null and that null is what Super_hen_adapter receives.
        if (getItemViewType(position) == SINGULAR) {
            final SingularviewHolder singularviewHolder = (SingularviewHolder) holder;
            List<Search_hen_bean>  hen_been_list = null;
            if (dataBean.toString()!=null){
                singularviewHolder.supettittle.setText(dataBean.getTitle());

                if (dataBean.getData()!=null&&!dataBean.getData().isEmpty()){
                    Gson gson = new Gson();
                    //调用gson把字符串转化成对象，使用的fromJson的方法
                    Type type = new TypeToken< List<Search_hen_bean>>() {}.getType();
                    hen_been_list =  gson.fromJson(dataBean.getData(), type);
                }
            }
            // A new nested adapter and layout manager replace the ones from this holder's previous
            // bind, so the inner list starts fresh each time.
            final Super_hen_adapter super_hen_adapter = new Super_hen_adapter(mContext, hen_been_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            singularviewHolder.isplatform.setAdapter(super_hen_adapter);
            singularviewHolder.isplatform.setLayoutManager(linearLayoutManager);

            // Opens Author_all with the extras "push_id" and "tittle". The receiver must read
            // these exact key spellings.
            singularviewHolder.getattle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Author_all.class);
                    intent.putExtra("push_id",dataBean.getPush_id());
                    intent.putExtra("tittle",dataBean.getTitle());
                    mContext.startActivity(intent);
                }
            });
        }else if (getItemViewType(position) == THREE) {
            final ThreeviewHolder threeviewHolder = (ThreeviewHolder) holder;
            if (dataBean.toString()!=null){
                if (dataBean.getTitle()!=null){
                    threeviewHolder.tuijan_img_desc.setText(dataBean.getTitle());
                }
               // Glide shows zhuanti_morentu while the image at getImg loads into the card.
               Glide.with(mContext).load(dataBean.getImg()).placeholder(R.drawable.zhuanti_morentu).into(threeviewHolder.tuijian_card_img);
                threeviewHolder.tuijian_card_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the card image opens Zhunti and passes url_view under the key
                        // "url".
                        Intent intent = new Intent(mContext, Zhunti.class);

                        intent.putExtra("url",dataBean.getUrl_view());
                        mContext.startActivity(intent);
                    }
                });
            }
        }else if (getItemViewType(position) == DUAL) {
           final DualviewHolder dualviewHolder = (DualviewHolder) holder;
            // "0" hides both views and "1" shows both. Any other value keeps the visibility left
            // by the previous bind of a recycled row.
            if ("0".equals(dataBean.getIs_video())){
                dualviewHolder.second_timo.setVisibility(View.GONE);
                dualviewHolder.tuijian_computer.setVisibility(View.GONE);
            }else if ("1".equals(dataBean.getIs_video())){
                dualviewHolder.second_timo.setVisibility(View.VISIBLE);
                dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
            }
            // getTitle must not be null here. A title shorter than 10 characters after findEmoji
            // is centered, and a longer one gets no gravity. An empty title clears the text.
            if (!dataBean.getTitle().isEmpty()){
                    // Example: a title that comes back from findEmoji as 9 characters is centered,
                    // and one of exactly 10 characters gets NO_GRAVITY.
                    final String mydata = PublicMethods.findEmoji(dataBean.getTitle());
                dualviewHolder.tuijian_tittle.setText(mydata);
                if (mydata.length()<10){
                    dualviewHolder.isziti.setGravity(Gravity.CENTER);
                }else {
                    dualviewHolder.isziti.setGravity(Gravity.NO_GRAVITY);
                }
            }else {
                dualviewHolder.tuijian_tittle.setText("");
            }

            // Both card fields must be non-null. Each card key is built colour first, then number,
            // and getimages maps that key to a drawable id. When either is empty, both card images
            // show the default image.
            if (!dataBean.getCards_1().isEmpty()&&!dataBean.getCards_2().isEmpty()){
                String numclub  = PublicMethods.Containnum(dataBean.getCards_1());
                String colorclub  = PublicMethods.Containcolor(dataBean.getCards_1());
                String numclub2  = PublicMethods.Containnum(dataBean.getCards_2());
                String colorclub2  = PublicMethods.Containcolor(dataBean.getCards_2());
                String Card1 =colorclub+numclub;
                String Card2 =colorclub2+numclub2;
                int rescourid= PublicMethods.getimages(Card1);
                int rescourid2= PublicMethods.getimages(Card2);
                // The placeholder moren shows until Glide has loaded the drawable id that
                // getimages returned.
                Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_a);
                Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_k);
            }else {
                Glide.with(mContext).load(R.drawable.moren).into(dualviewHolder.hongtao_a);
                Glide.with(mContext).load(R.drawable.moren).into(dualviewHolder.hongtao_k);
            }
            // Parsing runs on every bind of a DUAL row, and a malformed analysis string throws
            // Gson's JsonSyntaxException here, which aborts the bind.
            Gson gson = new Gson();
            //调用gson把字符串转化成对象，使用的fromJson的方法
            Type type = new TypeToken< List<Paipuanyale_bean>>() {}.getType();
           final List<Paipuanyale_bean>  anyles_list = gson.fromJson(dataBean.getAnalysis(), type);
            // "0" hides the badge, while "1" and "2" show it with the drawable getimages returns
            // for "jinghua" or "tuijian". Any other value leaves the badge as the previous bind
            // set it.
            if ("0".equals(dataBean.getIs_special())){
                dualviewHolder.specty.setVisibility(View.GONE);
            }else if ("1".equals(dataBean.getIs_special())){
                dualviewHolder.specty.setVisibility(View.VISIBLE);
               Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(dualviewHolder.specty);
            }else if ("2".equals(dataBean.getIs_special())){
                dualviewHolder.specty.setVisibility(View.VISIBLE);
               Glide.with(mContext).load(PublicMethods.getimages("tuijian")).into(dualviewHolder.specty);
            }
            // Both branches set the text and both visibilities, so a recycled row is always reset.
            // A label shows comare_back and hides about_desc, and no label does the reverse.
            if (dataBean.getLabel()!=null&&!dataBean.getLabel().isEmpty()){
                dualviewHolder.about_computare.setText(dataBean.getLabel());
                dualviewHolder.comare_back.setVisibility(View.VISIBLE);
                dualviewHolder.about_desc.setVisibility(View.GONE);
            }else {
                dualviewHolder.about_computare.setText("");
                dualviewHolder.comare_back.setVisibility(View.GONE);
                dualviewHolder.about_desc.setVisibility(View.VISIBLE);
            }

            if (dataBean.getType()!=null){
            }
            // Only visibility depends on position here, and no text is set on address_tuijian in
            // this bind.
            if (dataBean.getPosition()==null){
               dualviewHolder.address_tuijian.setVisibility(View.GONE);
            }else {
               dualviewHolder.address_tuijian.setVisibility(View.VISIBLE);
            }
            if (dataBean.getChip()!=null){
            }
            // A null username leaves the name from the row's previous bind in place.
            if (dataBean.getUsername()!=null){
                dualviewHolder.tuijian_username.setText(dataBean.getUsername());
            }

            // Counts above 1000 show as "999+". For example "1500" shows "999+", while "1000" and
            // "999" show as they are. A non-numeric count throws NumberFormatException from
            // parseInt.
            if (dataBean.getClick_num()!=null){
                if (Integer.parseInt(dataBean.getClick_num())>1000){
                    dualviewHolder.myamount.setText("999+");
                }else {
                    dualviewHolder.myamount.setText(dataBean.getClick_num());
                }

            }
                // Starts Pai_webview with the record's url under "url" and then logs the Umeng
                // event "topaipu" for the tap.
                dualviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext. startActivity(intent);
                    MobclickAgent.onEvent(mContext, "topaipu");

                }
            });
                // Setting a listener makes the view clickable, so taps on it are consumed here and
                // do not reach the itemView listener set in DualviewHolder.
                dualviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            // As with tuijian_desc, this listener makes tuijianimg take its own taps away from the
            // row listener.
            dualviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Builds the analysis bubble on each tap: it inflates the content, fills the list and
            // shows the popup anchored at the tapped view. getAnalysis must be non-null, because
            // isEmpty is called on it.
            dualviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View bubbleView = LayoutInflater.from(mContext).inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleView.findViewById(R.id.lv);
                    List<Paipuanyale_bean> paipuanyale_beanList = null;
                    // An empty analysis leaves paipuanyale_beanList null, and that null is passed
                    // to Dialog_desc_adapter.
                    if (!dataBean.getAnalysis().isEmpty()){
                        Gson gson = new Gson();
                        //调用gson把字符串转化成对象，使用的fromJson的方法
                        Type type = new TypeToken< List<Paipuanyale_bean>>() {}.getType();
                        paipuanyale_beanList = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    // The 2 is a mode argument for Dialog_desc_adapter, and its meaning lies
                    // inside that class.
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext,2,paipuanyale_beanList);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(bubbleView);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // Dims the whole Activity window to alpha 0.5 before showing the popup. The
                    // cast throws ClassCastException when mContext is not an Activity.
                    WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                    layoutParams.alpha = 0.5f;
                    ((Activity) mContext).getWindow().setAttributes(layoutParams);
                    pop.show(contentView,view);
                    // The dismiss listener puts the window alpha back to 1, so without it the
                    // screen would stay dimmed after the popup closes.
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                            layoutParams.alpha = 1f;
                            ((Activity) mContext).getWindow().setAttributes(layoutParams);
                        }
                    });
                    // Logs the Umeng event "anyles" each time the popup is opened.
                    MobclickAgent.onEvent(mContext, "anyles");

                }
            });

            // A null time leaves the previous bind's time text on a recycled row, and only a
            // failed parse clears it.
            if (dataBean.getTime() != null) {
                try {
                    // The raw time goes through Times.getStrTimenu, is parsed as "yyyy-MM-dd
                    // HH:mm:ss" and then made friendly. On ParseException the text view is
                    // cleared.
                    dualviewHolder.tuijian_time.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(Times.getStrTimenu(dataBean.getTime()), "yyyy-MM-dd HH:mm:ss")));
                } catch (ParseException e) {
                    e.printStackTrace();
                    dualviewHolder.tuijian_time.setText("");
                }
            }
            // getPlatform must not be null. isfrom is hidden when it is empty and shown otherwise.
            if(dataBean.getPlatform().isEmpty()){
               dualviewHolder.isfrom.setVisibility(View.GONE);
            }else {
               dualviewHolder.isfrom.setVisibility(View.VISIBLE);
            }


            if(dataBean.getPlatform().isEmpty()){
            }

        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size with no extra footer row. Reaching five records also turns
        // isfooter off.
        if (mDataBeanList.size()>=5){
            isfooter  = false;
        }
        return mDataBeanList != null ? mDataBeanList.size() : 0;

    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = 0;
       // Besides returning the type, this caches a stype "3" record. RecyclerView queries
       // positions as it lays them out, so the cache holds the stype "3" row queried last, not
       // necessarily the first one in the list.
       if ("3".equals(mDataBeanList.get(position).getStype())) {
            mDataBeanList_die = mDataBeanList.get(position);
            return SINGULAR;
        } else if ("2".equals(mDataBeanList.get(position).getStype())) {
            return THREE;

        }else if ("1".equals(mDataBeanList.get(position).getStype())) {
            return DUAL;
        }
        // An stype other than "1", "2" or "3", including null, yields 0, and onCreateViewHolder
        // gives it an empty holder.
        return viewtype;
    }


    /**
     * Callback the holders use to report row taps by adapter position.
     */
    public interface OnItemClickListener {
        void onItemClicks(int position);
    }

    //设置条目点击监听
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        // Holders read this field when a tap happens, so it can be set or replaced after the rows
        // are bound, and null disables the callback.
        mOnItemClickListener = onItemClickListener;
    }

    //上拉把刷新的也加入
    public void addItem(List<Card_tuijian_bean.DataBean> mDataBeanLists){
        // Puts the given records first and the current ones after them, and it also changes the
        // caller's list. Example: current [A,B] with argument [X] turns the argument into [X,A,B]
        // and leaves the adapter showing [X,A,B].
        mDataBeanLists.addAll(mDataBeanList);
        // Calling removeAll with the list itself removes every element, which empties
        // mDataBeanList before the refill.
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(mDataBeanLists);
        // A full rebind redraws every visible row, which runs getItemViewType and onBindViewHolder
        // again.
        notifyDataSetChanged();
    }


    /**
     * Caches view lookups for a row layout so binding does not repeat findViewById. A tap on the
     * whole row reports its position to the listener.
     */
    class OneViewholder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private ImageView tuijian_is_video;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private ImageView specty;
        private TextView tuijian_time;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;

        public OneViewholder(View itemView) {
            super(itemView);
            hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);
            tuijian_tittle = (TextView) itemView.findViewById(R.id.tuijian_tittle);
            tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);
            tuijian_is_video = (ImageView) itemView.findViewById(R.id.tuijian_is_video);
            isqian = (TextView) itemView.findViewById(R.id.isqian);
            tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);
            fromwhere = (TextView) itemView.findViewById(R.id.fromwhere);
            address_tuijian = (TextView) itemView.findViewById(R.id.address_tuijian);
            specty = (ImageView) itemView.findViewById(R.id.specty);
            tuijian_time = (TextView) itemView.findViewById(R.id.tuijian_time);
            hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);
            hongtao_k = (ImageView) itemView.findViewById(R.id.hongtao_k);
            tuijianpu = (LinearLayout) itemView.findViewById(R.id.tuijianpu);
            tuijianimg = (LinearLayout) itemView.findViewById(R.id.tuijianimg);
            tuijian_desc = (LinearLayout) itemView.findViewById(R.id.tuijian_desc);
            anyles = (LinearLayout) itemView.findViewById(R.id.anyles);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // getPosition is read when the tap happens, so it reflects list changes
                        // made after the bind.
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }


    /**
     * Holds the same lookups as OneViewholder plus tuijian_anyle and tvContent. Its row tap checks
     * for a listener but calls nothing on it.
     */
    class Twoviewholder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private ImageView tuijian_is_video;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private ImageView specty;
        private TextView tuijian_time;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;
        private LinearLayout tuijian_anyle;
        private TextView tvContent;

        public Twoviewholder(View itemView) {
            super(itemView);
            // This lookup and the one for anyles below both use R.id.anyles, so the two fields
            // point to the same view.
            tuijian_anyle = (LinearLayout) itemView.findViewById(R.id.anyles);
            tuijian_tittle = (TextView) itemView.findViewById(R.id.tuijian_tittle);
            tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);
            tuijian_is_video = (ImageView) itemView.findViewById(R.id.tuijian_is_video);
            isqian = (TextView) itemView.findViewById(R.id.isqian);
            tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);
            fromwhere = (TextView) itemView.findViewById(R.id.fromwhere);
            hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);
            hongtao_k = (ImageView) itemView.findViewById(R.id.hongtao_k);
            address_tuijian = (TextView) itemView.findViewById(R.id.address_tuijian);
            specty = (ImageView) itemView.findViewById(R.id.specty);
            tuijian_time = (TextView) itemView.findViewById(R.id.tuijian_time);
            tuijianpu = (LinearLayout) itemView.findViewById(R.id.tuijianpu);
            tuijianimg = (LinearLayout) itemView.findViewById(R.id.tuijianimg);
            anyles = (LinearLayout) itemView.findViewById(R.id.anyles);
            tuijian_desc = (LinearLayout) itemView.findViewById(R.id.tuijian_desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                    }
                }
            });
        }
    }
    /**
     * View lookups for the image-card row built from tuijian_three.
     */
    class ThreeviewHolder extends RecyclerView.ViewHolder {
        private ImageView tuijian_card_img;
        private TextView iscardspec;
        private TextView tuijan_img_desc;

        public ThreeviewHolder(View itemView) {
            super(itemView);
            tuijian_card_img = (ImageView) itemView.findViewById(R.id.tuijian_card_img);
            iscardspec = (TextView) itemView.findViewById(R.id.iscardspec);
            tuijan_img_desc = (TextView) itemView.findViewById(R.id.tuijan_img_desc);
        }
    }

    /**
     * View lookups for the detailed hand-card row, done once per holder. Because the holder is
     * reused, each bind must reset every view it changes, or the previous record's values stay
     * visible.
     */
    class DualviewHolder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private ImageView tuijian_is_video;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private ImageView specty;
        private TextView tuijian_time;
        private RelativeLayout setcoloe;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;
        private ImageView about_desc;
        private TextView about_computare;
        private TextView myamount;
        private RelativeLayout isfrom;
        private TextView address_tuijian;
        private ImageView comare_back;
        private ImageView head_img;
        private ImageView second_img;
        private TextView second_timo;
        private LinearLayout isziti;

        public DualviewHolder(View itemView) {
            super(itemView);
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
            specty = (ImageView) itemView.findViewById(R.id.specty);
            setcoloe = (RelativeLayout) itemView.findViewById(R.id.setcoloe);
            tuijian_is_video = (ImageView) itemView.findViewById(R.id.tuijian_is_video);
            myamount= (TextView) itemView.findViewById(R.id.myamount);
            isfrom = (RelativeLayout) itemView.findViewById(R.id.isfrom);
            about_computare = (TextView) itemView.findViewById(R.id.about_computare);
            about_desc = (ImageView) itemView.findViewById(R.id.about_desc);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            comare_back = (ImageView) itemView.findViewById(R.id.comare_back);
            second_timo = (TextView) itemView.findViewById(R.id.second_timo);
            second_img = (ImageView) itemView.findViewById(R.id.second_img);
            isziti = (LinearLayout) itemView.findViewById(R.id.isziti);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }

    /**
     * Lookups for the stype "3" row: isplatform is the nested horizontal list, supettittle the
     * title, and getattle the see-all link.
     */
    class SingularviewHolder extends RecyclerView.ViewHolder {
        private RecyclerView isplatform;
        private TextView supettittle;
        private TextView getattle;

        public SingularviewHolder(View itemView) {
            super(itemView);
            isplatform = (RecyclerView) itemView.findViewById(R.id.isplatform);
            supettittle = (TextView) itemView.findViewById(R.id.supettittle);
            getattle = (TextView) itemView.findViewById(R.id.getattle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }


    /**
     * 设置上拉加载更多状态
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        // Stores the load-more status, and notifyDataSetChanged rebinds every visible row, so
        // nested adapters and popups are created again.
        load_more_status = status;
        notifyDataSetChanged();
    }
}
