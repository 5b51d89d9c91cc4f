/*
 * Feeds at most ten Card_tuijian_bean.DataBean items into a RecyclerView. It picks a row layout
 * from each item's Stype, then fills the row with a title, two card images, labels and tappable
 * blocks. Callers load data through addData, clearData or addItem, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder then agree on the type codes kept in the static fields.
 * Each bind creates one BubblePopupWindow that the row's description, image and analysis blocks
 * share: a tap parses the item's JSON text with Gson and lists it in a BubbleContextListView
 * through a dialog adapter, while the record block opens Pai_webview with the item's url. DUAL
 * rows share the lastClicktime field to drop taps that come within one second of the last accepted
 * one, and every holder passes whole-row taps to the optional OnItemClickListener.
 */
package com.torrerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.torrerel.adapter.dialog_adapter.Dialog_ansyle_adapter;
import com.torrerel.adapter.dialog_adapter.Dialog_desc_adapter;
import com.torrerel.adapter.dialog_adapter.Dialog_img_adapter;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Paipuanyale_bean;
import com.torrerel.bean.Paipuimg_bean;
import com.torrerel.bean.Tuijina_desc_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.Pai_webview;
import com.torrerel.utils.Times;
import com.torrerel.utils.qipao.BubbleContextListView;
import com.torrerel.utils.qipao.BubblePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The adapter is typed on the generic RecyclerView.ViewHolder, so each bind branch casts holder to
 * the concrete class that onCreateViewHolder built for the same type code. If the two methods ever
 * disagree on a code, the cast throws ClassCastException at bind time.
 */
public class Randrom_adapter_second_mylove extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING_MORE = 6; //正在加载中
    public static final int PULLUP_LOAD_MORE = 5;//上啦加载更多
    public static final  int TYPE_ITEM =7; //正常状态

    /**
     * These are the view-type codes 0 to 4 that getItemViewType returns and that
     * onCreateViewHolder and onBindViewHolder compare against. They are static but not final, so
     * reassigning one at run time would change the mapping for every instance of this adapter at
     * once.
     */
    private static int FIRSTONE=0;
    private static int SECONDTWO=1;
    private static int THREE=2;
    private static int SINGULAR=3;
    private static int DUAL=4;
    /**
     * Stays null until setItemClickListener is called. Every holder checks for null before calling
     * it, so rows simply ignore whole-row taps until a listener is set.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Built empty here and never reassigned; it is changed only in place by addAll, clear and
     * removeAll. This is why getAllList can hand out a reference that stays valid.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Starts at PULLUP_LOAD_MORE (5) and is replaced only through changeMoreStatus, which redraws
     * every row after storing the new value.
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    /**
     * Starts true and is set to false inside getItemCount once the list holds five or more items.
     * No code here sets it back to true, so clearing the list later leaves it false.
     */
    private  boolean isfooter= true;
    /**
     * Holds a time in milliseconds from Calendar. It is shared by the description, image and
     * analysis taps of every DUAL row. Because it starts at 0, the first tap always passes the
     * one-second check, since the current time minus zero is far above 1000.
     */
    public  long lastClicktime=0;


    /**
     * mContext is used for Glide loads, layout inflation and startActivity. The DUAL popups also
     * cast it to Activity to reach the window, so it must be an Activity whenever DUAL rows are
     * tapped.
     */
    public Randrom_adapter_second_mylove(Context context) {
        this.mContext = context;
    }

    public Randrom_adapter_second_mylove(Context context, RecyclerView recyclerView) {
        this.mContext = context;
    }

    /**
     * Appends after the items already held and does not notify the RecyclerView. The caller must
     * call a notify method afterwards, or the rows on screen will not match the list. The argument
     * must not be null, since addAll dereferences it.
     */
    public void addData(List<Card_tuijian_bean.DataBean> dataBeen) {
        this.mDataBeanList.addAll(dataBeen);
    }

    /**
     * Empties the list and then refills it from the argument, again without notifying. If the
     * argument is the list returned by getAllList, clear empties that same list first, so addAll
     * adds nothing and the adapter ends up empty.
     */
    public void clearData(List<Card_tuijian_bean.DataBean> dataBeen) {
        this.mDataBeanList.clear();
        this.mDataBeanList.addAll(dataBeen);
    }

    /**
     * Returns the adapter's own list rather than a copy. Adding or removing through this reference
     * changes what getItemCount and onBindViewHolder see, and needs a notify call to reach the
     * screen.
     */
    public List<Card_tuijian_bean.DataBean> getAllList() {
        return mDataBeanList;
    }

    /**
     * THREE, DUAL and FIRSTONE get a layout here, from tuijian_three, tuijian_dual_new_new and
     * tuijian_one.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns THREE, DUAL or the literal 0, which equals FIRSTONE.
        // These three branches therefore cover every type it yields, and each one inflates the
        // layout through CVTD.resConvertView and wraps it in the matching holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == THREE) {
            View view = CVTD.resConvertView(mContext, R.layout.tuijian_three);
            holder = new ThreeviewHolder(view);
        } else if (viewType == DUAL) {
            View view = CVTD.resConvertView(mContext, R.layout.tuijian_dual_new_new);
            holder = new DualviewHolder(view);
        } else if (viewType == FIRSTONE) {
            View view = CVTD.resConvertView(mContext, R.layout.tuijian_one);
            holder = new OneViewholder(view);
        }
        return holder;
    }


    /**
     * Runs once for each visible position. It first picks a branch by asking getItemViewType again
     * for the same position, so the branch always matches the holder that onCreateViewHolder made
     * for that type. Each branch sets text and visibility field by field, because a recycled
     * holder still carries whatever values it showed for an earlier item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new popup is made on every bind and captured by all the click listeners attached
        // below. The three blocks of one row therefore share a single popup, and each tap swaps
        // its bubble content with setBubbleView before showing it.
        final BubblePopupWindow pop = new BubblePopupWindow(mContext);
        // The listeners capture this final reference. A tap acts on the item that was bound here,
        // even if the list changes before the row is bound again.
        final Card_tuijian_bean.DataBean dataBean = mDataBeanList.get(position);
        // Type 0: a card row with title, two card images, optional record, image, description and
        // analysis blocks, and type, video, chip, position and feature labels.
        if (getItemViewType(position) == FIRSTONE) {
            final OneViewholder oneViewholder = (OneViewholder) holder;
            // getTitle must not return null, because isEmpty is called on it directly. When the
            // title is empty, setText is skipped and the TextView keeps its earlier text.
            if (!dataBean.getTitle().isEmpty()) {
                oneViewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }

            // Each card string is reduced twice by PublicMethods. The Containcolor result is
            // placed in front of the Containnum result, and getimages turns that combined key into
            // a drawable resource id.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;
            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            // Glide shows the moren drawable until the resource id resolves, then puts each card's
            // image into its own ImageView: the first card in hongtao_a, the second in hongtao_k.
            Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(oneViewholder.hongtao_a);
            Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(oneViewholder.hongtao_k);

            // Each of the four tappable blocks is visible only when its source string is
            // non-empty: url for the record, Img_url for images, Text for the description and
            // Analysis for the analysis. A visible block therefore always has content behind it.
            if (dataBean.getUrl().isEmpty()) {
                oneViewholder.tuijianpu.setVisibility(View.GONE);
            } else {
                oneViewholder.tuijianpu.setVisibility(View.VISIBLE);
            }

            if (dataBean.getImg_url().isEmpty()) {
                oneViewholder.tuijianimg.setVisibility(View.GONE);
            } else {
                oneViewholder.tuijianimg.setVisibility(View.VISIBLE);
            }

            if (dataBean.getText().isEmpty()) {
                oneViewholder.tuijian_desc.setVisibility(View.GONE);
            } else {
                oneViewholder.tuijian_desc.setVisibility(View.VISIBLE);
            }

            if (dataBean.getAnalysis().isEmpty()) {
                oneViewholder.anyles.setVisibility(View.GONE);
            } else {
                oneViewholder.anyles.setVisibility(View.VISIBLE);
            }

            //是否为 常规或者比赛
            if ("常规".equals(dataBean.getType())) {
                // Reached only for 常规. The next branch does the same for 比赛, showing the type
                // string itself as the label. Any other value hides it, and so does null, since
                // the constant's equals is the one called.
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
                oneViewholder.tuijian_computer.setText(dataBean.getType());
            } else if ("比赛".equals(dataBean.getType())) {
                oneViewholder.tuijian_computer.setText(dataBean.getType());
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                oneViewholder.tuijian_computer.setVisibility(View.GONE);
            }

            //是否为视频
            if ("0".equals(dataBean.getIs_video())) {
                // Only "0" and "1" are handled. Any other Is_video value, null included, leaves
                // tuijian_is_video as the recycled holder last set it.
                oneViewholder.tuijian_is_video.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {
                oneViewholder.tuijian_is_video.setVisibility(View.VISIBLE);
            }
            //是否为千分比赛
            if (dataBean.getChip().isEmpty()) {
                // A non-empty Chip is shown verbatim in isqian, and an empty one hides it. getChip
                // must be non-null for isEmpty to run.
                oneViewholder.isqian.setVisibility(View.GONE);
            } else {
                oneViewholder.isqian.setVisibility(View.VISIBLE);
                oneViewholder.isqian.setText(dataBean.getChip());
            }

            if (dataBean.getPosition().isEmpty()) {
                // Position follows the same rule as Chip: the text is shown in address_tuijian
                // when non-empty and the view is hidden otherwise.
                oneViewholder.address_tuijian.setVisibility(View.GONE);
            } else {
                oneViewholder.address_tuijian.setVisibility(View.VISIBLE);
                oneViewholder.address_tuijian.setText(dataBean.getPosition());
            }

            oneViewholder.tuijian_username.setText(dataBean.getUsername());

            //是否为精选
            if ("0".equals(dataBean.getIs_special())) {
                // Both "0" and "1" hide specty, and only "2" shows it. This branch loads no image
                // into specty, so it shows whatever drawable the layout gives it.
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("2".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.VISIBLE);
            }

            // Times.getStrTime turns the item's time value into display text. Platform is then
            // copied straight into fromwhere, with no empty check.
            oneViewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            oneViewholder.fromwhere.setText(dataBean.getPlatform());

            //点击跳转牌谱
            oneViewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record opens in the Pai_webview activity, and the item's url is passed
                    // as the "url" extra. The block is visible only when that url is non-empty.
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            //点击显示 牌局描述
            oneViewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap inflates a fresh bubble_pop_content view and finds its
                    // BubbleContextListView, so nothing from an earlier popup's list is reused.
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Tuijina_desc_bean> functions = null;
                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        functions = gson.fromJson(dataBean.getText(), type);
                    }
                    // The description adapter receives the raw Text string itself, with mode 0,
                    // and not a parsed list.
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    // setBubbleView replaces whatever an earlier tap on this row's image or
                    // analysis block put into the shared popup.
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // The popup is shown anchored to the tapped block view.
                    pop.show(contentView, view);


                }
            });

            //点击显示牌局之外的图片
            oneViewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                        List<Paipuimg_bean> functions = null;
                        // Img_url is parsed only when it is non-empty. The TypeToken subclass
                        // carries the full List<Paipuimg_bean> type past erasure so Gson can build
                        // the element objects. Malformed JSON makes fromJson throw
                        // JsonSyntaxException inside the click handler.
                        if (!dataBean.getImg_url().isEmpty()) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<List<Paipuimg_bean>>() {
                            }.getType();
                            functions = gson.fromJson(dataBean.getImg_url(), type);
                        }


                        // functions stays null when Img_url is empty. That case cannot come from a
                        // tap, because the block is hidden for empty Img_url. Mode 1 is passed for
                        // the image list.
                        Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, functions);
                        lv.setAdapter(dialog_img_adapter);
                        pop.setBubbleView(bubbleview);
                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        pop.show(contentView, view);


                }
            });

            //分析
            oneViewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> functions = null;
                    // Analysis is parsed the same way into List<Paipuanyale_bean>. A JSON array
                    // with two objects, for example, yields a two-element list for the adapter.
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        functions = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    // The analysis list goes to Dialog_desc_adapter with mode 2, then into the
                    // freshly inflated list view.
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, functions);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);


                }
            });
        }
        else if (getItemViewType(position) == SECONDTWO) {
            // Type 1 binds a Twoviewholder. It has the same labels as type 0, but is_video is not
            // handled here.
            final Twoviewholder twoviewholder = (Twoviewholder) holder;
            //判断是否有值
            if (!dataBean.getTitle().isEmpty()) {
                twoviewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }

            //判断是否有值
            if (!dataBean.getCards_1().isEmpty() && !dataBean.getCards_2().isEmpty()) {
                // The card images load only when both Cards_1 and Cards_2 are non-empty. If either
                // is empty, hongtao_a and hongtao_k keep their previous drawables, and both
                // getters must be non-null.
                String numclub = PublicMethods.Containnum(dataBean.getCards_1());
                String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
                String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
                String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
                String Card1 = colorclub + numclub;
                String Card2 = colorclub2 + numclub2;
                int rescourid = PublicMethods.getimages(Card1);
                int rescourid2 = PublicMethods.getimages(Card2);
                Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(twoviewholder.hongtao_a);
                Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(twoviewholder.hongtao_k);
            }

            // The url, Img_url, Text and Analysis rules below match type 0: a block is shown only
            // when the string it opens is non-empty.
            if (dataBean.getUrl().isEmpty()) {
                twoviewholder.tuijianpu.setVisibility(View.GONE);
            } else {
                twoviewholder.tuijianpu.setVisibility(View.VISIBLE);
            }

            //是否为常规还是 比赛
            if ("常规".equals(dataBean.getType())) {
                // Same rule as type 0: 常规 or 比赛 is shown as the label text, and any other value
                // hides tuijian_computer.
                twoviewholder.tuijian_computer.setVisibility(View.VISIBLE);
                twoviewholder.tuijian_computer.setText(dataBean.getType());
            } else if ("比赛".equals(dataBean.getType())) {
                twoviewholder.tuijian_computer.setText(dataBean.getType());
                twoviewholder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                twoviewholder.tuijian_computer.setVisibility(View.GONE);
            }

            if (dataBean.getImg_url().isEmpty()) {
                twoviewholder.tuijianimg.setVisibility(View.GONE);
            } else {
                twoviewholder.tuijianimg.setVisibility(View.VISIBLE);
            }

            if (dataBean.getText().isEmpty()) {
                twoviewholder.tuijian_desc.setVisibility(View.GONE);
            } else {
                twoviewholder.tuijian_desc.setVisibility(View.VISIBLE);
            }

            if (dataBean.getAnalysis().isEmpty()) {
                twoviewholder.anyles.setVisibility(View.GONE);
            } else {
                twoviewholder.anyles.setVisibility(View.VISIBLE);
            }

            //是否为千人
            if (dataBean.getChip().isEmpty()) {
                // A non-empty chip is shown in isqian, and an empty one hides it. The position
                // check after it follows the same pattern for address_tuijian.
                twoviewholder.isqian.setVisibility(View.GONE);
            } else {
                twoviewholder.isqian.setVisibility(View.VISIBLE);
                twoviewholder.isqian.setText(dataBean.getChip());
            }

            //是否有位置
            if (dataBean.getPosition().isEmpty()) {
                twoviewholder.address_tuijian.setVisibility(View.GONE);
            } else {
                twoviewholder.address_tuijian.setVisibility(View.VISIBLE);
                twoviewholder.address_tuijian.setText(dataBean.getPosition());
            }
            twoviewholder.tuijian_username.setText(dataBean.getUsername());
            //是否为精选
            if ("0".equals(dataBean.getIs_special())) {
                // As in type 0, only "2" makes specty visible. Any other value outside "0", "1"
                // and "2" leaves it unchanged.
                twoviewholder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.GONE);
            } else if ("2".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.VISIBLE);
            }

            // Time and platform are written unconditionally, so every bind replaces the values
            // left by the previous item.
            twoviewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            twoviewholder.fromwhere.setText(dataBean.getPlatform());

            //跳转牌谱
            twoviewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same record jump as type 0: Pai_webview opens with the bound item's url as
                    // the "url" extra.
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            //描述  点击出弹窗。
            twoviewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Tuijina_desc_bean> functions = null;
                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        // Text is parsed into Tuijina_desc_bean objects when non-empty. The
                        // adapter below is still built from the raw Text string with mode 0.
                        functions = gson.fromJson(dataBean.getText(), type);
                    }
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);


                }
            });
            //图片
            twoviewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuimg_bean> functions = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        // Img_url goes through the same Gson and TypeToken path as type 0, and the
                        // resulting list reaches Dialog_img_adapter with mode 1.
                        functions = gson.fromJson(dataBean.getImg_url(), type);
                    }


                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, functions);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);


                }
            });
            //分析
            twoviewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> functions = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        // Analysis is decoded into Paipuanyale_bean entries and shown through
                        // Dialog_desc_adapter with mode 2 in the shared popup.
                        functions = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, functions);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                        pop.show(contentView, view);


                }
            });
        } else if (getItemViewType(position) == DUAL) {
            // Type 4 is built by onCreateViewHolder from tuijian_dual_new_new. It is the only
            // branch whose popups are throttled and that changes window alpha. It also sets the
            // feature badge image, the label overlay and the comment count.
            final DualviewHolder dualviewHolder = (DualviewHolder) holder;

            if (position % 2 == 0) {
            }

            // In DUAL rows the video flag drives two views: "0" hides both second_timo and
            // tuijian_computer, and "1" shows both.
            if ("0".equals(dataBean.getIs_video())) {
                dualviewHolder.second_timo.setVisibility(View.GONE);
                dualviewHolder.tuijian_computer.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {
                dualviewHolder.second_timo.setVisibility(View.VISIBLE);
                dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
            }
            //标题少于10个字符则居中


            if (!dataBean.getTitle().isEmpty()) {
                // The title is passed through findEmoji before it is measured, so the gravity
                // depends on the processed length. A 9-character result centers the isziti block,
                // and a 10-character one sets NO_GRAVITY.
                String mydata = PublicMethods.findEmoji(dataBean.getTitle());
                dualviewHolder.tuijian_tittle.setText(mydata);
                if (mydata.length() < 10) {
                    dualviewHolder.isziti.setGravity(Gravity.CENTER);
                } else {
                    dualviewHolder.isziti.setGravity(Gravity.NO_GRAVITY);
                }
            }


            // Unlike type 1, the cards load without an empty check. Cards_1 and Cards_2 go through
            // the same Containcolor plus Containnum key and getimages lookup as type 0.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;
            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_a);
            Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(dualviewHolder.hongtao_k);


            //是否为精选

            if ("0".equals(dataBean.getIs_special())) {
                // "0" hides specty. "1" and "2" show it and load the drawable that getimages
                // returns for the keys "jinghua" and "tuijian". Any other value leaves the badge
                // as it was.
                dualviewHolder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(dualviewHolder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tuijian")).into(dualviewHolder.specty);
            }


            // A non-empty Label is shown in about_computare, with comare_back visible and
            // about_desc hidden. A null or empty label clears the text and swaps the two images
            // back.
            if (dataBean.getLabel() != null && !dataBean.getLabel().isEmpty()) {
                dualviewHolder.about_computare.setText(dataBean.getLabel());
                dualviewHolder.comare_back.setVisibility(View.VISIBLE);
                dualviewHolder.about_desc.setVisibility(View.GONE);
            } else {
                dualviewHolder.about_computare.setText("");
                dualviewHolder.comare_back.setVisibility(View.GONE);
                dualviewHolder.about_desc.setVisibility(View.VISIBLE);
            }


            // This runs after the video-flag step. A null Type therefore hides tuijian_computer
            // even when Is_video is "1" had just shown it. A non-null type leaves that earlier
            // visibility alone.
            if (dataBean.getType() == null) {
                dualviewHolder.tuijian_computer.setVisibility(View.GONE);
            }

            // Only a null Position hides address_tuijian. This branch never sets its text, so a
            // non-null position leaves the view as the layout or recycling left it.
            if (dataBean.getPosition() == null) {
                dualviewHolder.address_tuijian.setVisibility(View.GONE);
            }

            if (dataBean.getChip() != null) {

            }


            if (dataBean.getComment_num() != null) {
                // Comment_num must be a decimal integer string, or parseInt throws
                // NumberFormatException during bind. Only values strictly above 1000 become
                // "999+": "1000" shows as 1000, and "1001" shows as 999+. A null count leaves
                // myamount unchanged.
                if (Integer.parseInt(dataBean.getComment_num()) > 1000) {
                    dualviewHolder.myamount.setText("999+");
                } else {
                    dualviewHolder.myamount.setText(dataBean.getComment_num());
                }
            }


            // The username and formatted time are always written. In this row type fromwhere gets
            // no text, and the platform only decides isfrom's visibility below.
            dualviewHolder.tuijian_username.setText(dataBean.getUsername());




            dualviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));

            // An empty Platform hides the whole isfrom block. A non-empty one shows it.
            if (dataBean.getPlatform().isEmpty()) {
                dualviewHolder.isfrom.setVisibility(View.GONE);
            } else {
                dualviewHolder.isfrom.setVisibility(View.VISIBLE);
            }

            //牌谱

            dualviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The record block here has no visibility rule of its own, so it stays
                    // clickable whatever the url. A tap starts Pai_webview with that url as the
                    // "url" extra.
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });

            //描述
            dualviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check is against the adapter-wide lastClicktime. For example, if a tap
                    // is accepted at 5000 ms, another at 5900 or 6000 is dropped (a difference of
                    // 1000 is not above 1000), and one at 6001 is accepted and becomes the new
                    // mark.
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;

                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                        List<Tuijina_desc_bean> functions = null;
                        if (!dataBean.getText().isEmpty()) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                            }.getType();
                            functions = gson.fromJson(dataBean.getText(), type);
                        }

                        // Here the description adapter gets mode 2 together with the raw Text
                        // string, where the other row types pass 0.
                        Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 2, dataBean.getText());
                        lv.setAdapter(dialog_ansyle_adapter);
                        pop.setBubbleView(bubbleview);
                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // mContext is cast to Activity to reach its window. The alpha is set to
                        // 1f, fully opaque, before the popup shows. A non-Activity context throws
                        // ClassCastException at this point.
                        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                        layoutParams.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(layoutParams);
                        pop.show(contentView, view);
                        // The dismiss listener sets the window alpha back to 1f when the popup
                        // closes. It is registered after show on every accepted tap.
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                                layoutParams.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(layoutParams);
                            }
                        });
                    }
                }
            });

            //图片
            dualviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same one-second gate as the description block. Taps on any block of any DUAL
                    // row count against the one shared timestamp.
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                        List<Paipuimg_bean> functions = null;
                        if (!dataBean.getImg_url().isEmpty()) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<List<Paipuimg_bean>>() {
                            }.getType();
                            // An empty Img_url skips parsing and leaves functions null for
                            // Dialog_img_adapter. A non-empty one must be a JSON array of
                            // Paipuimg_bean objects.
                            functions = gson.fromJson(dataBean.getImg_url(), type);
                        }


                        Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, functions);
                        lv.setAdapter(dialog_img_adapter);
                        pop.setBubbleView(bubbleview);
                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.bubble_pop_content, null);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // Before showing, the popup is given the same bubble view that was just
                        // set on it. The window alpha is forced to 1f both here and again on
                        // dismiss.
                        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                        layoutParams.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(layoutParams);
                        pop.show(bubbleview, view);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                                layoutParams.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(layoutParams);
                            }
                        });

                    }
                }
            });

            //分析
            dualviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    // The analysis tap follows the same throttle. An accepted tap updates
                    // lastClicktime before any inflation or parsing, so even a tap that later
                    // fails still starts a new one-second window.
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleView = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleView.findViewById(R.id.lv);
                        List<Paipuanyale_bean> functions = null;
                        if (!dataBean.getAnalysis().isEmpty()) {
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<List<Paipuanyale_bean>>() {
                            }.getType();
                            // Analysis is decoded into Paipuanyale_bean entries for
                            // Dialog_desc_adapter, with mode 2.
                            functions = gson.fromJson(dataBean.getAnalysis(), type);
                        }
                        Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, functions);
                        lv.setAdapter(mDialog_desc_adapter);
                        pop.setBubbleView(bubbleView);
                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                        layoutParams.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(layoutParams);


                        // As with the image block, the bubble view itself is passed to show, and
                        // alpha is restored to 1f on dismiss.
                        pop.show(bubbleView, view);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                                layoutParams.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(layoutParams);
                            }
                        });
                    }
                }
            });

        } else if (getItemViewType(position) == THREE) {
            // A picture row: the title under the picture.
            ThreeviewHolder threeviewHolder = (ThreeviewHolder) holder;
            // getTitle is shown without the emoji processing or empty check the card rows use, so
            // an empty title blanks the caption.
            threeviewHolder.tuijan_img_desc.setText(dataBean.getTitle());
            // getImg is handed to Glide as is, and zhuanti_morentu shows while it loads or if the
            // load gives nothing.
            Glide.with(mContext).load(dataBean.getImg()).placeholder(R.drawable.zhuanti_morentu).into(threeviewHolder.tuijian_card_img);
        } else if (getItemViewType(position) == SINGULAR) {
            // Type 3 casts to SingularviewHolder. It binds the same card, block and label fields
            // as type 0 but leaves video and feature state untouched.
            final SingularviewHolder singularviewHolder = (SingularviewHolder) holder;

            if (!dataBean.getTitle().isEmpty()) {
                singularviewHolder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }

            // The card images use the same Containcolor plus Containnum key and getimages lookup
            // as the other card rows, with no empty check first.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;
            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(singularviewHolder.hongtao_a);
            Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(singularviewHolder.hongtao_k);

            // Each block's visibility again follows the emptiness of the string it opens, so a
            // hidden block never has its listener reached by a tap.
            if (dataBean.getUrl().isEmpty()) {
                singularviewHolder.tuijianpu.setVisibility(View.GONE);
            } else {
                singularviewHolder.tuijianpu.setVisibility(View.VISIBLE);
            }

            if (dataBean.getImg_url().isEmpty()) {
                singularviewHolder.tuijianimg.setVisibility(View.GONE);
            } else {
                singularviewHolder.tuijianimg.setVisibility(View.VISIBLE);
            }

            if (dataBean.getText().isEmpty()) {
                singularviewHolder.tuijian_desc.setVisibility(View.GONE);
            } else {
                singularviewHolder.tuijian_desc.setVisibility(View.VISIBLE);
            }

            if (dataBean.getAnalysis().isEmpty()) {
                singularviewHolder.anyles.setVisibility(View.GONE);
            } else {
                singularviewHolder.anyles.setVisibility(View.VISIBLE);
            }

            // 常规 or 比赛 is written into tuijian_computer and shown, and any other value, null
            // included, hides it.
            if ("常规".equals(dataBean.getType())) {
                singularviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                singularviewHolder.tuijian_computer.setText(dataBean.getType());
            } else if ("比赛".equals(dataBean.getType())) {
                singularviewHolder.tuijian_computer.setText(dataBean.getType());
                singularviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                singularviewHolder.tuijian_computer.setVisibility(View.GONE);
            }


            // Chip and Position are shown when non-empty and hidden otherwise, as in the other
            // card rows.
            if (dataBean.getChip().isEmpty()) {
                singularviewHolder.isqian.setVisibility(View.GONE);
            } else {
                singularviewHolder.isqian.setVisibility(View.VISIBLE);
                singularviewHolder.isqian.setText(dataBean.getChip());
            }

            if (dataBean.getPosition().isEmpty()) {
                singularviewHolder.address_tuijian.setVisibility(View.GONE);
            } else {
                singularviewHolder.address_tuijian.setVisibility(View.VISIBLE);
                singularviewHolder.address_tuijian.setText(dataBean.getPosition());
            }

            singularviewHolder.tuijian_username.setText(dataBean.getUsername());

            // 是否为精选，此处不做处理
            if ("0".equals(dataBean.getIs_special())) {

            } else if ("1".equals(dataBean.getIs_special())) {

            } else if ("2".equals(dataBean.getIs_special())) {

            }

            // Time goes through Times.getStrTime, and Platform is copied into fromwhere without a
            // check.
            singularviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            singularviewHolder.fromwhere.setText(dataBean.getPlatform());

            //牌谱

            singularviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap opens Pai_webview with the item's url in the "url" extra.
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });

            //描述
            singularviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Tuijina_desc_bean> functions = null;
                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        functions = gson.fromJson(dataBean.getText(), type);
                    }

                    // Text is passed raw to Dialog_ansyle_adapter with mode 0. The popup shows it
                    // anchored to the tapped view, with no throttle and no alpha change.
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);


                }
            });

            //图片
            singularviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuimg_bean> functions = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        functions = gson.fromJson(dataBean.getImg_url(), type);
                    }


                    // The parsed image list, or null for an empty Img_url, goes to
                    // Dialog_img_adapter with mode 1.
                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, functions);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);


                }
            });

            //分析
            singularviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> functions = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        functions = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    // The parsed analysis list goes to Dialog_desc_adapter with mode 2 and is
                    // shown in the row's shared popup.
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, functions);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(bubbleview);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);


                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // Counting also flips isfooter to false as soon as five or more items are held. This
        // happens whenever the RecyclerView asks for the count.
        if(mDataBeanList.size()>=5){
            isfooter=false;
        }

        // The count is capped at ten. With 14 items it returns 10, so positions 10 to 13 are never
        // bound; with 3 items it returns 3, and with an empty list it returns 0.
        return mDataBeanList.size() > 10 ? 10 :  mDataBeanList == null ? 0 : mDataBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {


        // Stype is compared with the constant's equals, so a null Stype falls through to the last
        // branch. For example, "2" gives THREE, "1" gives DUAL, and "0" or null gives 0.
        if("2".equals(mDataBeanList.get(position).getStype())){

            return THREE;

        }else if("1".equals(mDataBeanList.get(position).getStype())){

            return DUAL;

        }else{
            // The literal 0 equals FIRSTONE, so onCreateViewHolder builds a OneViewholder from
            // tuijian_one for every item whose Stype is neither "1" nor "2".
            return 0;
        }
    }

    /**
     * Replaces any earlier listener. Holders read the field at tap time, so a listener set after
     * rows are shown still receives their taps.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position that the tapped holder reports through getPosition at the
     * moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClicks(int position);
    }

    /**
     * Mutates the caller's list: the current items are appended to it, the adapter's list is
     * emptied, and the combined list is copied back in. With current items [a, b] and an argument
     * of [c], the adapter ends as [c, a, b], and the caller's list also becomes [c, a, b].
     */
    public void addItem(List<Card_tuijian_bean.DataBean> mDataBeanLists) {
        mDataBeanLists.addAll(mDataBeanList);
        // removeAll with the list itself as the argument matches every element, which leaves the
        // list empty before the refill.
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(mDataBeanLists);
        notifyDataSetChanged();
    }

    //更改加载更多的状态
    public void changeMoreStatus(int status) {
        // Stores the status code, such as LOADING_MORE or PULLUP_LOAD_MORE, and calls
        // notifyDataSetChanged, so every visible row is rebound.
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * The picture-row holder finds three views in tuijian_three: the image, iscardspec and the
     * caption under it.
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
            // The whole item view reports taps to mOnItemClickListener, using the holder's
            // position at the time of the tap.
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
     * Holds the views of the type 1 row, looked up by id from the view it is given.
     */
    class Twoviewholder extends RecyclerView.ViewHolder {
        private LinearLayout tuijian_anyle;
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private ImageView tuijian_is_video;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private TextView address_tuijian;
        private ImageView specty;
        private TextView tuijian_time;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private TextView tvContent;
        private LinearLayout anyles;
        private LinearLayout tuijian_desc;

        public Twoviewholder(View itemView) {
            super(itemView);
            // tuijian_anyle and anyles are both looked up with R.id.anyles, so the two fields hold
            // the same view.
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
            // Whole-row taps go to the optional listener with the current position, as in every
            // holder here.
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
     * Holds the views of tuijian_dual_new_new. It includes the label overlay, the comment count,
     * the centering block and the video-related second_timo used by the DUAL bind branch.
     */
    class DualviewHolder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private ImageView tuijian_is_video;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private ImageView specty;
        private TextView tuijian_time;
        private LinearLayout tuijianpu; //牌谱
        private LinearLayout tuijianimg;
        private LinearLayout anyles;
        private LinearLayout tuijian_desc;
        private RelativeLayout setcoloe; //前景设置颜色

        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private RelativeLayout isfrom;
        private TextView myamount;
        private TextView about_computare;//对比的文字
        private ImageView about_desc;//描述
        private ImageView head_img;
        private ImageView comare_back;
        private TextView second_timo;
        private ImageView second_img;//添加牌谱
        /**
         * isziti is the block whose gravity the bind switches between CENTER and NO_GRAVITY,
         * depending on the length of the processed title.
         */
        private LinearLayout isziti; //如果是居中的标题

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
            setcoloe = (RelativeLayout) itemView.findViewById(R.id.setcoloe);
            tuijian_is_video = (ImageView) itemView.findViewById(R.id.tuijian_is_video);
            specty = (ImageView) itemView.findViewById(R.id.specty);
            isfrom = (RelativeLayout) itemView.findViewById(R.id.isfrom);
            myamount = (TextView) itemView.findViewById(R.id.myamount);
            about_computare = (TextView) itemView.findViewById(R.id.about_computare);
            about_desc = (ImageView) itemView.findViewById(R.id.about_desc);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            comare_back = (ImageView) itemView.findViewById(R.id.comare_back);
            second_timo = (TextView) itemView.findViewById(R.id.second_timo);
            second_img = (ImageView) itemView.findViewById(R.id.second_img);
            isziti = (LinearLayout) itemView.findViewById(R.id.isziti);
            // The row tap is passed on only when a listener is set. It is separate from the
            // throttled taps on the inner blocks.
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
     * Holds the same card fields as OneViewholder. tuijian_is_video and specty are never looked up
     * and stay null, so code that starts using them must add the findViewById calls first.
     */
    class SingularviewHolder extends RecyclerView.ViewHolder {
        private TextView tuijian_tittle;
        private TextView tuijian_computer;//常规 比赛
        private ImageView tuijian_is_video;
        private TextView isqian;//千人比赛
        private TextView tuijian_username;//姓名
        private TextView fromwhere;
        private TextView address_tuijian;
        private ImageView specty;
        private TextView tuijian_time;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;


        private ImageView hongtao_a;
        private ImageView hongtao_k;

        public SingularviewHolder(View itemView) {
            super(itemView);
            hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);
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
            // A whole-row tap forwards the holder's current position to the listener, if one is
            // set.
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
     * Built for type 0 from tuijian_one. It looks up every field that the FIRSTONE bind branch
     * touches, including tuijian_is_video and specty.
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
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;


        private ImageView hongtao_a;
        private ImageView hongtao_k;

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
            // Whole-row taps go to mOnItemClickListener with getPosition. The inner blocks keep
            // their own listeners set during bind.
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

}
