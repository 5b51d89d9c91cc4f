/*
 * Backs a RecyclerView of recommendation cards, where each row's layout depends on the item's
 * stype and, for one type, on its position. getItemViewType maps each item to one of four type
 * codes, onCreateViewHolder inflates the matching layout through CVTD.resConvertView, and
 * onBindViewHolder fills that holder from the Card_tuijian_bean.DataBean at the same index,
 * parsing JSON string fields with Gson. All rows read one shared list that addData, clearData,
 * getaddrefresh and addItem change; of these only addItem refreshes the view itself. Dual rows
 * open bubble popups for description, images and analysis, and a shared lastClicktime field
 * throttles them. Row taps go to the registered OnItemClickListener.
 */
package com.torrerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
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
import com.torrerel.adapter.dialog_adapter.Dialog_desc_adapter;
import com.torrerel.adapter.dialog_adapter.Dialog_img_adapter;
import com.torrerel.adapter.paipu.Super_hen_adapter;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Paipuanyale_bean;
import com.torrerel.bean.Paipuimg_bean;
import com.torrerel.bean.Search_heng_bean.Search_hen_bean;
import com.torrerel.bean.Tuijina_desc_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.Author_all;
import com.torrerel.dipaiapp.newpaipu.Pai_webview;
import com.torrerel.utils.Times;
import com.torrerel.utils.qipao.BubbleContextListView;
import com.torrerel.utils.qipao.BubblePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 推荐列表，条目类型由 stype 决定：
 * <p/>
 * 1 详情条目
 * 2 图片条目
 * 3 热搜条目（仅在第三个位置显示）
 */
public class Paipu_tuijian_two_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The single backing list. Every position passed to getItemViewType and onBindViewHolder
     * indexes into it. getAllList hands out this same object, so changes made through that
     * reference show on the next bind.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Fallback type code (0). It is returned for any stype other than "1" or "2", and for stype
     * "3" at any position except 2. onCreateViewHolder gives it a bare empty View, and
     * onBindViewHolder binds nothing to it.
     */
    private static int FIRSTONE = 0;
    /**
     * Type code (2) returned for stype "2". Rows of this type inflate R.layout.tuijian_three and
     * are bound as ThreeviewHolder.
     */
    private static int THREE = 2;
    /**
     * Type code (3) returned only for stype "3" at adapter position 2. Rows of this type inflate
     * R.layout.tuijian_thr_new and are bound as SingularviewHolder.
     */
    private static int SINGULAR = 3;
    /**
     * Type code (1) returned for stype "1". Rows of this type inflate R.layout.tuijian_dual and
     * are bound as DualviewHolder.
     */
    private static int DUAL = 1;
    /**
     * Stays null until setItemClickListener is called. Every holder's click handler checks for
     * null before calling it.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used for inflating views, Glide loads and starting activities. The popup code casts it to
     * Activity to change window attributes, so popups need an Activity context.
     */
    private Context mContext;
    //上次点击的时间
    public long lastClicktime = 0;
    /**
     * Keeps only the context. The list starts empty and is filled later through the data methods.
     */
    public Paipu_tuijian_two_adapter(Context context) {
        this.mContext = context;
    }
  //   底部footer的加载状态
    private int load_more_status = 5;
   //  上拉加载更多
    public static final int PULLUP_LOAD_MORE = 5;
    //  正在加载更多
    public static final int LOADING_MORE = 6;
    public static final int TYPE_ITEM = 7;
    // 条目数不少于5时置为false
    private boolean isfooter = true;

    /**
     * Like the single-argument constructor, this keeps only the context.
     */
    public Paipu_tuijian_two_adapter(Context context, RecyclerView recyclerView) {
        mContext = context;
    }
     //添加数据
    public void addData(List<Card_tuijian_bean.DataBean> dataBeen) {
        // Appends after the existing items and does not notify the RecyclerView. The caller must
        // call a notify method before the new rows appear.
        mDataBeanList.addAll(dataBeen);
    }
    //清空并替换数据
    public void clearData(List<Card_tuijian_bean.DataBean> dataBeen) {
        // Empties the list and refills it with the given items, without notifying the
        // RecyclerView.
        mDataBeanList.clear();
        mDataBeanList.addAll(dataBeen);
    }
    //    获取数据集合
    public List<Card_tuijian_bean.DataBean> getAllList() {
        // Returns the live backing list, not a copy.
        return mDataBeanList;
    }

    //    将刷新数据逐条插入到顶部
    public List<Card_tuijian_bean.DataBean> getaddrefresh(List<Card_tuijian_bean.DataBean> dataBeen) {
        // Each item is inserted at index 0 in turn, so the batch ends up reversed in front of the
        // old data. For example, [a, b, c] added to [x] gives [c, b, a, x]. The method does not
        // notify the RecyclerView.
        for (int i = 0; i < dataBeen.size(); i++) {
            mDataBeanList.add(0,dataBeen.get(i));
        }
        return mDataBeanList;
    }


    //根据不同条目类型创建不同的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class follows the code from getItemViewType. onBindViewHolder uses instanceof
        // on that class to choose how to fill the row.
        RecyclerView.ViewHolder holder = null;

            if (viewType == THREE) {
                View view = CVTD.resConvertView(mContext, R.layout.tuijian_three);
                holder = new ThreeviewHolder(view);
            } else if (viewType == DUAL) {
                View view = CVTD.resConvertView(mContext, R.layout.tuijian_dual);
                holder = new DualviewHolder(view);
            }
            else if (viewType == SINGULAR) {
                View view = CVTD.resConvertView(mContext, R.layout.tuijian_thr_new);
                holder = new SingularviewHolder(view);
            } else {
                // Types with no layout get an anonymous holder around an empty View. No instanceof
                // branch in onBindViewHolder matches it, so the row shows nothing.
                holder = new RecyclerView.ViewHolder(new View(mContext)) {};
            }
        return holder;
    }
    //根据条目类型绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new popup is built on every bind. The three popup listeners below share it for this
        // row, and each click swaps its bubble view through setBubbleView before showing it.
        BubblePopupWindow pop  = new BubblePopupWindow(mContext);
            // Declared final so the click listeners created below can read the row's data when
            // they fire later.
            final Card_tuijian_bean.DataBean dataBean = mDataBeanList.get(position);
        if (holder instanceof SingularviewHolder) {
            // Stays null when data is null or empty, and the horizontal list adapter is then built
            // with null.
            List<Search_hen_bean> mSearch_hen_been = null;
            if (dataBean.toString() != null) {
                ((SingularviewHolder) holder).supettittle.setText(dataBean.getTitle());
                if (dataBean.getData() != null && !dataBean.getData().isEmpty()) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Search_hen_bean>>() {
                    }.getType();
                    // The item's data field holds a JSON array of Search_hen_bean, decoded here
                    // into the list for the horizontal strip.
                    mSearch_hen_been = gson.fromJson(dataBean.getData(), type);
                }
            }
            Super_hen_adapter mSuper_hen_adapter = new Super_hen_adapter(mContext, mSearch_hen_been);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
            // The nested strip scrolls sideways, unlike the vertical outer list.
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((SingularviewHolder) holder).isplatform.setAdapter(mSuper_hen_adapter);
            ((SingularviewHolder) holder).isplatform.setLayoutManager(mLinearLayoutManager);
            ((SingularviewHolder) holder).getattle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens Author_all and passes the item's push_id under the key "push_id".
                    Intent test = new Intent(mContext, Author_all.class);
                    test.putExtra("push_id", dataBean.getPush_id());
                    mContext.startActivity(test);
                }
            });
        } else if (holder instanceof ThreeviewHolder) {
            if (dataBean.toString() != null) {
                if (dataBean.getTitle() != null) {
                    ((ThreeviewHolder) holder).tuijan_img_desc.setText(dataBean.getTitle());
                }
                // Loads img_url as an image address, showing zhuanti_morentu until the image
                // arrives.
                Glide.with(mContext)
                        .load(dataBean.getImg_url())
                        .placeholder(R.drawable.zhuanti_morentu)
                        .into(((ThreeviewHolder) holder).tuijian_card_img);
            }


        } else if (holder instanceof DualviewHolder) {
            DualviewHolder mdualviewHolder = ((DualviewHolder) holder);
            // Backgrounds alternate by adapter position. Position 0 gets #1F1F1F, position 1 gets
            // #2B2B2B, position 2 gets #1F1F1F again.
            if (position % 2 == 0) {
                mdualviewHolder.setcoloe.setBackgroundColor(Color.parseColor("#1F1F1F"));
            } else {
                mdualviewHolder.setcoloe.setBackgroundColor(Color.parseColor("#2B2B2B"));
            }
            // Title, cards, url, img_url, text, analysis and platform are all read with isEmpty()
            // and no null check, so dual rows need these fields non-null.
            if (!dataBean.getTitle().isEmpty()) {
                mdualviewHolder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // Both card strings must be non-empty. Otherwise neither card image is loaded, and the
            // two ImageViews keep what they held before.
            if (!dataBean.getCards_1().isEmpty() && !dataBean.getCards_2().isEmpty()) {
                String numclub = PublicMethods.Containnum(dataBean.getCards_1());
                String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
                String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
                String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
                // Each card key is the result of Containcolor followed by the result of
                // Containnum. PublicMethods.getimages turns that key into the drawable id that
                // Glide loads, with R.drawable.moren as the placeholder.
                String Card1 = colorclub + numclub;
                String Card2 = colorclub2 + numclub2;
                int rescourid = PublicMethods.getimages(Card1);
                int rescourid2 = PublicMethods.getimages(Card2);
                Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(mdualviewHolder.hongtao_a);
                Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(mdualviewHolder.hongtao_k);
            }
            // An empty url hides the tuijianpu button, and a non-empty one shows it. The next two
            // blocks apply the same rule to img_url and text.
            if (dataBean.getUrl().isEmpty()) {
                mdualviewHolder.tuijianpu.setVisibility(View.GONE);
            } else {
                mdualviewHolder.tuijianpu.setVisibility(View.VISIBLE);
            }
            if (dataBean.getImg_url().isEmpty()) {
                mdualviewHolder.tuijianimg.setVisibility(View.GONE);
            } else {
                mdualviewHolder.tuijianimg.setVisibility(View.VISIBLE);
            }
            if (dataBean.getText().isEmpty()) {
                mdualviewHolder.tuijian_desc.setVisibility(View.GONE);
            } else {
                mdualviewHolder.tuijian_desc.setVisibility(View.VISIBLE);
            }
            Gson gson = new Gson();
            Type mType = new TypeToken<List<Paipuanyale_bean>>() {
            }.getType();
            // The analysis JSON is decoded before its emptiness is tested. The && below tests
            // isEmpty() first, so an empty string hides anyles without reading size() on the
            // result.
            List<Paipuanyale_bean> instance = gson.fromJson(dataBean.getAnalysis(), mType);
            // Anyles is shown only when the decoded analysis list has at least one entry. A
            // non-empty string that decodes to "[]" gives size 0 and hides it.
            if (!dataBean.getAnalysis().isEmpty() && instance.size() != 0) {
                mdualviewHolder.anyles.setVisibility(View.VISIBLE);
            } else {
                mdualviewHolder.anyles.setVisibility(View.GONE);
            }
//                                是否是精华
            if ("0".equals(dataBean.getIs_special())) {
                // For is_special, "0" hides the badge. "1" shows the image that getimages returns
                // for "jinghua", and "2" the one for "tiebie". Any other value changes nothing on
                // the badge.
                mdualviewHolder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                mdualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(mdualviewHolder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                mdualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tiebie")).into(mdualviewHolder.specty);
            }

            // For is_video, "0" hides the video marker and "1" shows it. Any other value changes
            // nothing on it.
            if ("0".equals(dataBean.getIs_video())) {
                mdualviewHolder.tuijian_is_video.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {
                mdualviewHolder.tuijian_is_video.setVisibility(View.VISIBLE);
            }
            // A null type hides the label. Only "常规" and "赛事" show it, and other values hide
            // it.
            if (dataBean.getType() != null) {
                if ("常规".equals(dataBean.getType())) {
                    mdualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                    mdualviewHolder.tuijian_computer.setText(dataBean.getType());

                } else if ("赛事".equals(dataBean.getType())) {
                    mdualviewHolder.tuijian_computer.setText(dataBean.getType());
                    mdualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                } else {
                    mdualviewHolder.tuijian_computer.setVisibility(View.GONE);
                }
            } else {
                mdualviewHolder.tuijian_computer.setVisibility(View.GONE);
            }
            // The position text is shown only when it is non-null and non-empty. Null and "" both
            // hide the view.
            if (dataBean.getPosition() != null) {
                if (dataBean.getPosition().isEmpty()) {
                    mdualviewHolder.address_tuijian.setVisibility(View.GONE);
                } else {
                    mdualviewHolder.address_tuijian.setVisibility(View.VISIBLE);
                    mdualviewHolder.address_tuijian.setText(dataBean.getPosition());
                }
            } else {
                mdualviewHolder.address_tuijian.setVisibility(View.GONE);
            }

            // A null chip hides isqian, as position is hidden when null.
            if (dataBean.getChip() != null) {
                if (dataBean.getChip().isEmpty()) {
                    mdualviewHolder.isqian.setVisibility(View.GONE);
                } else {
                    mdualviewHolder.isqian.setVisibility(View.VISIBLE);
                    mdualviewHolder.isqian.setText(dataBean.getChip());
                }
            } else {
                mdualviewHolder.isqian.setVisibility(View.GONE);
            }
            if (dataBean.getComment_num() != null) {
                // Integer.parseInt throws NumberFormatException on a non-numeric comment_num.
                // Counts above 1000, such as 1500, show "999+", and 1000 or less shows the number
                // as given.
                if (Integer.parseInt(dataBean.getComment_num()) > 1000) {
                    mdualviewHolder.myamount.setText("999+");
                }else{
                    mdualviewHolder.myamount.setText(dataBean.getComment_num());
                }
            }

            //            用户名
            if (dataBean.getUsername() != null) {
                // The username is set only when it is non-null.
                mdualviewHolder.tuijian_username.setText(dataBean.getUsername());
            }


            // Opens Pai_webview and passes the item's url under the key "url".
            mdualviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            mdualviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取当前时间毫秒数
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    // lastClicktime is an adapter field, so the 1000 ms window covers every row.
                    // Each popup listener stores the time of a click that passes, so a click at
                    // 5000 ms on any of them blocks this until 6001 ms.
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        // Each throttled click inflates a fresh bubble_pop_content view and finds
                        // its BubbleContextListView, which the popup then shows.
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                        List<Tuijina_desc_bean> mTuijina_desc_beens = null;
                        if (!dataBean.getText().isEmpty()) {
                            Gson gson = new Gson();
                            Type mType = new TypeToken<List<Tuijina_desc_bean>>() {
                            }.getType();
                            mTuijina_desc_beens = gson.fromJson(dataBean.getText(), mType);
                        }
                        // Dialog_ansyle_adapter is given the raw text string with mode 2, not the
                        // list decoded just above.
                        Dialog_ansyle_adapter dialog_desc_adapter = new Dialog_ansyle_adapter(mContext, 2, dataBean.getText());
                        lv.setAdapter(dialog_desc_adapter);
                        pop.setBubbleView(bubbleview);
                        View contentview = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Sets the host window's alpha to 1 before showing the popup. The dismiss
                        // listener sets it to 1 again, so the window is fully opaque both while
                        // the popup is open and after it closes.
                        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(params);
                        // Shows the inflated layout_popup_views content with the tapped view v as
                        // the anchor.
                        pop.show(contentview, v);
                        // Each show registers a new dismiss listener in place of the one set by
                        // the previous show.
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                                params.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(params);
                            }
                        });
                    }
                }
            });
            mdualviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取当前时间毫秒数
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    // Uses the same 1000 ms check as the description popup, and stores the time
                    // too.
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                        List<Paipuimg_bean> mPaipuimg_been = null;
                        // For this popup, img_url is decoded as a JSON array of Paipuimg_bean, not
                        // used as a single image address. An empty img_url leaves the list null.
                        if (!dataBean.getImg_url().isEmpty()) {
                            Gson gson = new Gson();
                            Type mType = new TypeToken<List<Paipuimg_bean>>() {
                            }.getType();
                            mPaipuimg_been = gson.fromJson(dataBean.getImg_url(), mType);
                        }
                        // The image adapter gets mode 1 and the decoded list, which may be null.
                        Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, mPaipuimg_been);
                        lv.setAdapter(dialog_img_adapter);
                        pop.setBubbleView(bubbleview);
                        View contentview = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(params);
                        pop.show(contentview, v);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                                params.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(params);
                            }
                        });
                    }
                }
            });

            mdualviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取当前时间毫秒数
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    // Shares the 1000 ms window and the lastClicktime field with the other two
                    // popups, so a tap on any of them delays this one.
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleView = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleView.findViewById(R.id.lv);
                        List<Paipuanyale_bean> mPaipuanyale_been = null;
                        if (!dataBean.getAnalysis().isEmpty()) {
                            Gson gson = new Gson();
                            Type mType = new TypeToken<List<Paipuanyale_bean>>() {
                            }.getType();
                            // The analysis JSON is decoded again at click time. An empty string
                            // leaves the list null, and Dialog_desc_adapter receives it with mode
                            // 2.
                            mPaipuanyale_been = gson.fromJson(dataBean.getAnalysis(), mType);
                        }
                        Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, mPaipuanyale_been);
                        lv.setAdapter(mDialog_desc_adapter);
                        pop.setBubbleView(bubbleView);
                        View contentview = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                        params.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(params);
                        pop.show(contentview, v);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                                params.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(params);
                            }
                        });

                    }

                }
            });

            //                            时间
            if (dataBean.getTime() != null) {
                // Times.getStrTime formats the stored time for display, and it runs only when the
                // time is non-null.
                mdualviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            }
//           显示平台信息
            if (!dataBean.getPlatform().isEmpty()) {
                // The platform text is set only when it is non-empty. Otherwise the view keeps the
                // text it had before.
                mdualviewHolder.fromwhere.setText(dataBean.getPlatform());
            }

        }

    }

    @Override
    public int getItemCount() {
        // Sets isfooter to false once the list holds five or more items, and then reports the list
        // size as the row count.
        if (mDataBeanList.size() >= 5) {
            isfooter = false;
        }
        return mDataBeanList != null ? mDataBeanList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only stype "3" depends on position. For example, with stypes ["1","2","3","3"],
        // positions 0 to 3 map to DUAL, THREE, SINGULAR and FIRSTONE.
        if ("3".equals(mDataBeanList.get(position).getStype())){
            if (position==2){
                return SINGULAR;
            }
        }else if ("2".equals(mDataBeanList.get(position).getStype())) {
            return THREE;
        }
        else if ("1".equals(mDataBeanList.get(position).getStype())) {
            return DUAL;
        }

        return FIRSTONE;
    }

    /**
     * Registers the callback that the holders' row click handlers call with the clicked position.
     * Passing null turns those callbacks off.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of a tapped row, as given by the holder's getPosition().
     */
    public interface OnItemClickListener {
        void onItemClicks(int position);
    }

    /**
     * Puts the new items in front. It appends the current items to the caller's own list, empties
     * the backing list, and refills it from that combined list. For example, new [a] and old [x,
     * y] give [a, x, y]. The caller's list is changed too, and the whole view is redrawn.
     */
    public void addItem(List<Card_tuijian_bean.DataBean> mDataBeanLists) {
        mDataBeanLists.addAll(mDataBeanList);
        mDataBeanList.removeAll(mDataBeanList);//清空原来的数据
        mDataBeanList.addAll(mDataBeanLists);//新数据在前，原有数据在后
        notifyDataSetChanged();
    }

    /**
     * Stores the footer status, one of PULLUP_LOAD_MORE or LOADING_MORE, and redraws every row
     * through notifyDataSetChanged.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * A holder over the dual-row view IDs without myamount and setcoloe. It also stores
     * R.id.anyles under a second field, tuijian_anyle.
     */
    class Twoviewholder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private TextView tuijian_username;
        private TextView isqian;
        private TextView fromwhere;
        private TextView address_tuijian;
        private TextView tuijian_time;
        private ImageView specty;
        private ImageView tuijian_is_video;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout anyles;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_anyle;
        private LinearLayout tuijian_desc;

        private TextView tvContent;

        /**
         * Looks up each child view once here, so binding can reuse the references.
         */
        public Twoviewholder(View view) {
            super(view);
            tuijian_anyle = (LinearLayout) view.findViewById(R.id.anyles);
            tuijian_tittle = (TextView) view.findViewById(R.id.tuijian_tittle);
            tuijian_computer = (TextView) view.findViewById(R.id.tuijian_computer);
            tuijian_is_video = (ImageView) view.findViewById(R.id.tuijian_is_video);
            isqian = (TextView) view.findViewById(R.id.isqian);
            tuijian_username = (TextView) view.findViewById(R.id.tuijian_username);
            fromwhere = (TextView) view.findViewById(R.id.fromwhere);
            hongtao_a = (ImageView) view.findViewById(R.id.hongtao_a);
            hongtao_k = (ImageView) view.findViewById(R.id.hongtao_k);
            address_tuijian = (TextView) view.findViewById(R.id.address_tuijian);
            specty = (ImageView) view.findViewById(R.id.specty);
            tuijian_time = (TextView) view.findViewById(R.id.tuijian_time);
            tuijianpu = (LinearLayout) view.findViewById(R.id.tuijianpu);
            tuijianimg = (LinearLayout) view.findViewById(R.id.tuijianimg);
            anyles = (LinearLayout) view.findViewById(R.id.anyles);
            tuijian_desc = (LinearLayout) view.findViewById(R.id.tuijian_desc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                    }
                }
            });
        }
    }

    /**
     * A holder over the dual-row view IDs without myamount and setcoloe. Its row click reports the
     * position to the listener.
     */
    class OneViewholder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private TextView tuijian_username;
        private TextView isqian;
        private TextView fromwhere;
        private TextView address_tuijian;
        private TextView tuijian_time;
        private ImageView specty;
        private ImageView tuijian_is_video;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout anyles;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;

        public OneViewholder(View view) {
            super(view);
            hongtao_a = (ImageView) view.findViewById(R.id.hongtao_a);
            tuijian_tittle = (TextView) view.findViewById(R.id.tuijian_tittle);
            tuijian_computer = (TextView) view.findViewById(R.id.tuijian_computer);
            tuijian_is_video = (ImageView) view.findViewById(R.id.tuijian_is_video);
            isqian = (TextView) view.findViewById(R.id.isqian);
            tuijian_username = (TextView) view.findViewById(R.id.tuijian_username);
            fromwhere = (TextView) view.findViewById(R.id.fromwhere);
            address_tuijian = (TextView) view.findViewById(R.id.address_tuijian);
            specty = (ImageView) view.findViewById(R.id.specty);
            tuijian_time = (TextView) view.findViewById(R.id.tuijian_time);
            hongtao_a = (ImageView) view.findViewById(R.id.hongtao_a);
            hongtao_k = (ImageView) view.findViewById(R.id.hongtao_k);
            tuijianpu = (LinearLayout) view.findViewById(R.id.tuijianpu);
            tuijianimg = (LinearLayout) view.findViewById(R.id.tuijianimg);
            tuijian_desc = (LinearLayout) view.findViewById(R.id.tuijian_desc);
            anyles = (LinearLayout) view.findViewById(R.id.anyles);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }


    }

    /**
     * The holder for stype "1" rows. It caches every view that onBindViewHolder sets text, images,
     * visibility and click handlers on.
     */
    class DualviewHolder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private TextView tuijian_username;
        private TextView isqian;
        private TextView fromwhere;
        private TextView address_tuijian;
        private TextView tuijian_time;
        private TextView myamount;
        private ImageView specty;
        private ImageView tuijian_is_video;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout anyles;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        /**
         * The row's root layout, whose background alternates by position parity in
         * onBindViewHolder.
         */
        private RelativeLayout setcoloe;


        /**
         * Finds each child view once, and passes taps on the whole row to mOnItemClickListener
         * with the current position.
         */
        public DualviewHolder(View view) {
            super(view);
            tuijian_tittle = (TextView) view.findViewById(R.id.tuijian_tittle);

            tuijian_computer = (TextView) view.findViewById(R.id.tuijian_computer);
            isqian = (TextView) view.findViewById(R.id.isqian);
            tuijian_username = (TextView) view.findViewById(R.id.tuijian_username);
            fromwhere = (TextView) view.findViewById(R.id.fromwhere);
            address_tuijian = (TextView) view.findViewById(R.id.address_tuijian);
            tuijian_time = (TextView) view.findViewById(R.id.tuijian_time);
            hongtao_a = (ImageView) view.findViewById(R.id.hongtao_a);
            hongtao_k = (ImageView) view.findViewById(R.id.hongtao_k);
            tuijianpu = (LinearLayout) view.findViewById(R.id.tuijianpu);
            tuijianimg = (LinearLayout) view.findViewById(R.id.tuijianimg);
            tuijian_desc = (LinearLayout) view.findViewById(R.id.tuijian_desc);
            anyles = (LinearLayout) view.findViewById(R.id.anyles);
            specty = (ImageView) view.findViewById(R.id.specty);
            setcoloe = (RelativeLayout) view.findViewById(R.id.setcoloe);
            tuijian_is_video = (ImageView) view.findViewById(R.id.tuijian_is_video);
            myamount = (TextView) view.findViewById(R.id.myamount);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getPosition() is read when the tap happens, so after inserts the
                        // listener gets the row's current position, not its position at bind time.
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });

        }
    }
//    热搜

    class SingularviewHolder extends RecyclerView.ViewHolder {
        /**
         * The nested horizontal RecyclerView that onBindViewHolder fills with a Super_hen_adapter
         * built from the decoded data list.
         */
        private RecyclerView isplatform;
        private TextView supettittle;
        /**
         * Tapping this text opens Author_all for the item's push_id. Tapping elsewhere on the row
         * goes to the item click listener.
         */
        private TextView getattle;

        /**
         * Finds the strip, title and link views once, and reports row taps with the current
         * position.
         */
        public SingularviewHolder(View view) {
            super(view);
            isplatform = (RecyclerView) view.findViewById(R.id.isplatform);
            supettittle = (TextView) view.findViewById(R.id.supettittle);
            getattle = (TextView) view.findViewById(R.id.getattle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }

    /**
     * The holder for stype "2" rows. It shows one image loaded from img_url and the title text.
     */
    class ThreeviewHolder extends RecyclerView.ViewHolder {
        private ImageView tuijian_card_img;
        private TextView tuijan_img_desc;
        private TextView iscardspec;

        /**
         * Finds the image and text views once and reports row taps. Binding does not use
         * iscardspec.
         */
        public ThreeviewHolder(View view) {
            super(view);
            tuijian_card_img = (ImageView) view.findViewById(R.id.tuijian_card_img);
            iscardspec = (TextView) view.findViewById(R.id.iscardspec);
            tuijan_img_desc = (TextView) view.findViewById(R.id.tuijan_img_desc);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });

        }
    }


}
