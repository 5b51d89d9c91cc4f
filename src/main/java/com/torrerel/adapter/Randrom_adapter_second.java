/*
 * Binds a list of Card_tuijian_bean.DataBean records to RecyclerView rows, showing at most the
 * first ten. getItemViewType reads each record's stype to choose a row type, onCreateViewHolder
 * inflates the matching layout through CVTD into a holder, and onBindViewHolder fills it. Filling
 * covers the title, two card images resolved through PublicMethods, tags and counters, plus click
 * handlers. Those handlers open Pai_webview with the record's url or show a BubblePopupWindow
 * listing the record's text, image or analysis JSON. mDataBeanList, the row-tap listener and
 * lastClicktime are the state shared across all rows; the list is changed by addData, clearData
 * and addItem.
 */
package com.torrerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 随机推荐界面适配器
 */
public class Randrom_adapter_second extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row, indexed by adapter position. getItemCount exposes at most its
     * first ten entries, getAllList hands out this same object, addData appends to it, and
     * clearData and addItem replace its contents.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Row type 0. getItemViewType returns it for every stype other than "1" and "2", null
     * included, and onCreateViewHolder inflates tuijian_one with OneViewholder for it.
     */
    private static int FIRSTONE = 0;
    /**
     * Row type 1; onBindViewHolder has a branch that casts the holder to Twoviewholder for this
     * code.
     */
    private static int SECONDTWO = 1;
    /**
     * Row type 2, chosen by getItemViewType when stype is "2"; onCreateViewHolder inflates
     * tuijian_three with ThreeviewHolder for it.
     */
    private static int THREE = 2;
    /**
     * Row type 3; onBindViewHolder has a branch that casts the holder to SingularviewHolder for
     * this code.
     */
    private static int SINGULAR = 3;
    /**
     * Row type 4, chosen by getItemViewType when stype is "1"; onCreateViewHolder inflates
     * tuijian_dual_new with DualviewHolder for it.
     */
    private static int DUAL = 4;
    /**
     * Public status codes a caller can pass to changeMoreStatus. PULLUP_LOAD_MORE is also the
     * starting value of load_more_status.
     */
    public final static int PULLUP_LOAD_MORE = 5;
    public final static int LOADING_MORE = 6;
    public final static int TYPE_ITEM = 7;
    /**
     * Holds the last status passed to changeMoreStatus, starting at PULLUP_LOAD_MORE (5).
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    /**
     * Starts true. getItemCount sets it to false once the list holds five or more records, and no
     * shown method sets it back to true.
     */
    private boolean isfooter = true;
    //获取上下文
    private Context mContext;
    /**
     * Receives the holder position of a tap on a whole row. It stays null until
     * setItemClickListener is called, and while it is null row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    //最后一次点击的时间
    public long lastClicktime = 0;

    /**
     * Callback for taps on a whole row. pos is the value of getPosition() on the tapped holder at
     * the moment of the tap, not the position it had when bound.
     */
    public interface OnItemClickListener {
        void onItemClicks(int pos);
    }

    /**
     * mContext is used for inflation, Glide loads and starting Pai_webview. The DUAL popup
     * handlers also cast it to Activity to reach the window, so those handlers throw
     * ClassCastException unless an Activity is passed here.
     */
    public Randrom_adapter_second(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Behaves like the one-argument constructor: the RecyclerView parameter is not stored or read.
     */
    public Randrom_adapter_second(Context context, RecyclerView mRecyclerView) {
        this.mContext = context;
    }

    /**
     * Appends the records after the existing ones without notifying the RecyclerView, so the
     * caller must call notifyDataSetChanged or a range notify afterwards. Passing null makes
     * addAll throw NullPointerException.
     */
    public void addData(List<Card_tuijian_bean.DataBean> mDataBeen) {
        this.mDataBeanList.addAll(mDataBeen);
    }

    /**
     * Replaces the contents with a copy of the given records and does not notify the RecyclerView.
     * The clear runs before the copy, so passing the list returned by getAllList empties that list
     * and leaves the adapter with zero rows.
     */
    public void clearData(List<Card_tuijian_bean.DataBean> mDataBeen) {
        this.mDataBeanList.clear();
        this.mDataBeanList.addAll(mDataBeen);
    }

    /**
     * Returns the live backing list, not a copy. Changes a caller makes to it appear in the rows
     * after the next notify call.
     */
    public List<Card_tuijian_bean.DataBean> getAllList() {
        return mDataBeanList;
    }

    /**
     * Inflates the layout for the viewType that getItemViewType produced. Only THREE, DUAL and
     * FIRSTONE have a branch; any other code leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        if (viewType == THREE) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_three);
            holder = new ThreeviewHolder(view);
        } else if (viewType == DUAL) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_dual_new);
            holder = new DualviewHolder(view);
        } else if (viewType == FIRSTONE) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_one);
            holder = new OneViewholder(view);
        }
        return holder;
    }

    /**
     * Fills one row from mDataBeanList at position, dispatching on getItemViewType(position) again
     * so the cast matches the holder onCreateViewHolder built. dataBean is captured as final by
     * every click handler, so a handler acts on the record bound here even after the list changes.
     * Callers must keep position below the list size.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A new popup is built on every bind and shared by the three popup buttons of this row.
        // Each tap swaps its bubble view through setBubbleView before showing it, so the last
        // button tapped decides the content.
        final BubblePopupWindow pop = new BubblePopupWindow(mContext);
        final Card_tuijian_bean.DataBean dataBean = mDataBeanList.get(position);
        if (getItemViewType(position) == FIRSTONE) {
            OneViewholder oneViewholder = (OneViewholder) holder;
            // In this branch every getter is called with isEmpty() directly, so title, cards, url,
            // img_url, text, analysis, chip and position must be non-null here. An empty title
            // skips setText and leaves the text the holder already had.
            if (!dataBean.getTitle().isEmpty()) {
                oneViewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // Each card string is split by PublicMethods into a colour part and a number part,
            // joined colour first, then number, and the joined key is passed to getimages, which
            // returns a drawable id. The same steps run for cards_2.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;
            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            // Glide shows the moren drawable until the looked-up resource is loaded into the first
            // card view.
            Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(oneViewholder.hongtao_a);
            Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(oneViewholder.hongtao_k);
            // The four buttons follow their data: url drives tuijianpu, img_url drives tuijianimg,
            // text drives tuijian_desc and analysis drives anyles. An empty field makes the button
            // GONE, so its click handler below cannot be reached for that row.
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
            // A type of exactly "常规" or "比赛" shows the tag with that text. Any other value hides
            // it, and because equals is called on the literal, a null type also hides it.
            if ("常规".equals(dataBean.getType())) {
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
                oneViewholder.tuijian_computer.setText(dataBean.getType());

            } else if ("比赛".equals(dataBean.getType())) {
                oneViewholder.tuijian_computer.setText(dataBean.getType());
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                oneViewholder.tuijian_computer.setVisibility(View.GONE);
            }
            // is_video "0" hides the video icon and "1" shows it. Any other value leaves the
            // visibility the recycled holder already had.
            if ("0".equals(dataBean.getIs_video())) {
                oneViewholder.tuijian_is_video.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {
                oneViewholder.tuijian_is_video.setVisibility(View.VISIBLE);
            }
            // A non-empty chip shows isqian with the chip text; an empty chip hides it.
            if (dataBean.getChip().isEmpty()) {
                oneViewholder.isqian.setVisibility(View.GONE);
            } else {
                oneViewholder.isqian.setVisibility(View.VISIBLE);
                oneViewholder.isqian.setText(dataBean.getChip());
            }
            if (dataBean.getPosition().isEmpty()) {
                oneViewholder.address_tuijian.setVisibility(View.GONE);
            } else {
                oneViewholder.address_tuijian.setVisibility(View.VISIBLE);
                oneViewholder.address_tuijian.setText(dataBean.getPosition());
            }
            oneViewholder.tuijian_username.setText(dataBean.getUsername());
            // is_special "0" and "1" both hide specty, and only "2" shows it. Other values leave
            // specty as it was.
            if ("0".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);

            } else if ("1".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("2".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.VISIBLE);
            }
            // Times.getStrTime turns the record's time field into the display string.
            oneViewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            oneViewholder.fromwhere.setText(dataBean.getPlatform());

            // Opens Pai_webview and passes the record's url as the "url" extra.
            oneViewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            // 走势Dialog
            oneViewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap inflates a fresh bubble_pop_content view and fills its
                    // BubbleContextListView, so no list view is reused between taps.
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    List<Tuijina_desc_bean> listbean = new ArrayList<>();
                    // Gson parses a non-empty text string as a JSON array of Tuijina_desc_bean.
                    // Input that is not valid JSON makes fromJson throw JsonSyntaxException inside
                    // this click handler.
                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        listbean = gson.fromJson(dataBean.getText(), type);
                    }
                    // Dialog_ansyle_adapter receives mode 0 and the raw text string; it does not
                    // receive the parsed list.
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    pop.setBubbleView(bubbleview);

                    final View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // Shows the popup with the freshly inflated layout_popup_views view as the
                    // first argument and the tapped button as the anchor.
                    pop.show(contentView, view);
                }
            });
            // 图片Dialog
            oneViewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    // imglistbean stays null when img_url is empty, and Dialog_img_adapter then
                    // receives null. The button is GONE in that case, so a tap normally arrives
                    // with data.
                    List<Paipuimg_bean> imglistbean = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        imglistbean = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    // Mode 1 is passed for the image list; the analysis popups pass 2.
                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, imglistbean);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(bubbleview);

                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            // 牌局分析Dialog
            oneViewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    // listbean1 stays null for an empty analysis string. A non-empty one is parsed
                    // by Gson as a JSON array of Paipuanyale_bean and handed to
                    // Dialog_desc_adapter with mode 2.
                    List<Paipuanyale_bean> listbean1 = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        listbean1 = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, listbean1);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(bubbleview);

                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
        } else if (getItemViewType(position) == SECONDTWO) {
            // This branch mirrors FIRSTONE, except that it has no is_video handling and it loads
            // card images only when both card strings are non-empty.
            Twoviewholder twoviewholder = (Twoviewholder) holder;

            if (!dataBean.getTitle().isEmpty()) {
                twoviewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // The card images are looked up only when both cards_1 and cards_2 are non-empty.
            // Otherwise both image views keep what the holder last showed.
            if (!dataBean.getCards_1().isEmpty() && !dataBean.getCards_2().isEmpty()) {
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
            if (dataBean.getUrl().isEmpty()) {
                twoviewholder.tuijianpu.setVisibility(View.GONE);
            } else {
                twoviewholder.tuijianpu.setVisibility(View.VISIBLE);
            }

            // The same tag rule as the FIRSTONE branch: "常规" or "比赛" shows the tag, and every
            // other value hides it.
            if ("常规".equals(dataBean.getType())) {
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
            if (dataBean.getChip().isEmpty()) {
                twoviewholder.isqian.setVisibility(View.GONE);
            } else {
                twoviewholder.isqian.setVisibility(View.VISIBLE);
                twoviewholder.isqian.setText(dataBean.getChip());
            }
            if (dataBean.getPosition().isEmpty()) {
                twoviewholder.address_tuijian.setVisibility(View.GONE);
            } else {
                twoviewholder.address_tuijian.setVisibility(View.VISIBLE);
                twoviewholder.address_tuijian.setText(dataBean.getPosition());
            }
            twoviewholder.tuijian_username.setText(dataBean.getUsername());
            // As in FIRSTONE, "0" and "1" hide specty and "2" shows it.
            if ("0".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.GONE);

            } else if ("1".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.GONE);
            } else if ("2".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.VISIBLE);
            }
            twoviewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            twoviewholder.fromwhere.setText(dataBean.getPlatform());

            // Opens Pai_webview with the record's url as the "url" extra.
            twoviewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            // 走势Dialog
            twoviewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    List<Tuijina_desc_bean> listbean = new ArrayList<>();
                    // Non-empty text is parsed as a JSON array of Tuijina_desc_bean, while the
                    // adapter below receives the raw string with mode 0.
                    if (!dataBean.getText().isEmpty()) {

                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        listbean = gson.fromJson(dataBean.getText(), type);
                    }
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    pop.setBubbleView(bubbleview);

                    final View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            // 图片Dialog
            twoviewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    List<Paipuimg_bean> imglistbean = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        imglistbean = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    // Image popup for this branch, built the same way as in FIRSTONE: mode 1, with
                    // a null list when img_url is empty.
                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, imglistbean);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(bubbleview);

                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            // 牌局分析Dialog
            twoviewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> listbean1 = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        listbean1 = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    // Analysis popup for this branch: mode 2 with the Paipuanyale_bean list, or
                    // null when analysis is empty.
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, listbean1);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(bubbleview);

                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
        } else if (getItemViewType(position) == DUAL) {
            // Fills the list-style row. Unlike the other branches, it checks label, type,
            // position, chip and comment_num for null, debounces its popup buttons through
            // lastClicktime, and resets the window alpha around each popup.
            DualviewHolder dualviewHolder = (DualviewHolder) holder;

            // Rows alternate backgrounds by bound position: positions 0, 2, 4 get #1F1F1F and
            // positions 1, 3, 5 get #2B2B2B. Parity comes from the position at bind time, so
            // inserting rows needs a rebind, which addItem's notifyDataSetChanged provides.
            if (position % 2 == 0) {
                dualviewHolder.setcoloe.setBackgroundColor(Color.parseColor("#1F1F1F"));
            } else {
                dualviewHolder.setcoloe.setBackgroundColor(Color.parseColor("#2B2B2B"));
            }
            // Both second-line views start hidden here, and the title split below may show the
            // second line and its icon again. is_video values other than "0" and "1" skip this reset.
            if ("0".equals(dataBean.getIs_video())) {
                dualviewHolder.tuijian_is_video.setVisibility(View.GONE);
                dualviewHolder.second_timo.setVisibility(View.GONE);
                dualviewHolder.second_img.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {
                dualviewHolder.tuijian_is_video.setVisibility(View.VISIBLE);
                dualviewHolder.second_timo.setVisibility(View.GONE);
                dualviewHolder.second_img.setVisibility(View.GONE);
            }
            // The full title goes to the first line. When the string returned by findEmoji is
            // longer than 17 chars, the text from index 17 onward is also shown on second_timo,
            // and the video icon moves from the first line to second_img. A 20-char title puts its
            // last 3 chars on the second line. Length counts UTF-16 chars, so a surrogate-pair
            // emoji counts as two.
            if (!dataBean.getTitle().isEmpty()) {

                String mydata = PublicMethods.findEmoji(dataBean.getTitle());
                dualviewHolder.tuijian_tittle.setText(mydata);
                if (mydata.length() > 17) {
                    mydata = mydata.substring(17, mydata.length());
                    dualviewHolder.tuijian_is_video.setVisibility(View.GONE);
                    dualviewHolder.second_timo.setText(mydata);
                    dualviewHolder.second_timo.setVisibility(View.VISIBLE);

                    // With a second line, is_video "1" shows the icon beside it, "0" hides it, and
                    // other values leave second_img unchanged.
                    if ("0".equals(dataBean.getIs_video())) {
                        dualviewHolder.second_img.setVisibility(View.GONE);
                    } else if ("1".equals(dataBean.getIs_video())) {
                        dualviewHolder.second_img.setVisibility(View.VISIBLE);
                    }

                }
            }
            // This branch looks up the card images without checking the card strings for empty
            // values, using the same colour-then-number key as the other rows.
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
            // A non-null, non-empty label shows its text in about_computare along with comare_back
            // and about_desc, and hides head_img. A null or empty label shows head_img and hides
            // the other two.
            if (dataBean.getLabel() != null && !(dataBean.getLabel().isEmpty())) {
                dualviewHolder.about_computare.setText(dataBean.getLabel());
                dualviewHolder.head_img.setVisibility(View.GONE);
                dualviewHolder.comare_back.setVisibility(View.VISIBLE);
                dualviewHolder.about_desc.setVisibility(View.VISIBLE);
            } else {
                dualviewHolder.head_img.setVisibility(View.VISIBLE);
                dualviewHolder.comare_back.setVisibility(View.GONE);
                dualviewHolder.about_desc.setVisibility(View.GONE);

            }


            // A null type hides the tag, and "常规" or "赛事" shows it. Any other non-null value
            // hides it too. This branch checks "赛事" where the other branches check "比赛".
            if (dataBean.getType() != null) {
                if ("常规".equals(dataBean.getType())) {
                    dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                    dualviewHolder.tuijian_computer.setText(dataBean.getType());
                } else if ("赛事".equals(dataBean.getType())) {
                    dualviewHolder.tuijian_computer.setText(dataBean.getType());
                    dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                } else {
                    dualviewHolder.tuijian_computer.setVisibility(View.GONE);
                }
            } else {
                dualviewHolder.tuijian_computer.setVisibility(View.GONE);
            }
            // A null or empty position hides address_tuijian. Only a non-empty value is shown and
            // set as the text.
            if (dataBean.getPosition() != null) {
                if (dataBean.getPosition().isEmpty()) {
                    dualviewHolder.address_tuijian.setVisibility(View.GONE);
                } else {
                    dualviewHolder.address_tuijian.setVisibility(View.VISIBLE);
                    dualviewHolder.address_tuijian.setText(dataBean.getPosition());
                }
            } else {
                dualviewHolder.address_tuijian.setVisibility(View.GONE);
            }
            // A null chip hides isqian.
            if (dataBean.getChip() != null) {
                if (dataBean.getChip().isEmpty()) {
                    dualviewHolder.isqian.setVisibility(View.GONE);
                } else {
                    dualviewHolder.isqian.setVisibility(View.VISIBLE);
                    dualviewHolder.isqian.setText(dataBean.getChip());

                }
            } else {
                dualviewHolder.isqian.setVisibility(View.GONE);
            }
            // The unbraced if governs the whole if/else, so a null comment_num leaves myamount
            // untouched. Integer.parseInt throws NumberFormatException on non-numeric text. "1001"
            // shows "999+", while "1000" and "999" are shown as they are.
            if (dataBean.getComment_num() != null)
                if (Integer.parseInt(dataBean.getComment_num()) > 1000) {
                    dualviewHolder.myamount.setText("999+");
                } else {
                    dualviewHolder.myamount.setText(dataBean.getComment_num());
                }
            // Username is set without a null or empty check.
            dualviewHolder.tuijian_username.setText(dataBean.getUsername());


            // Opens Pai_webview with the record's url as the "url" extra, with no debounce, unlike
            // the three popup buttons of this row.
            dualviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            // 走势Dialog
            dualviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap acts only when more than 1000 ms have passed since lastClicktime. A
                    // tap that acts records its time in the field.
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        LayoutInflater inflater = LayoutInflater.from(mContext);

                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                        List<Tuijina_desc_bean> listbean = new ArrayList<>();
                        if (!dataBean.getText().isEmpty()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                            }.getType();
                            listbean = gson.fromJson(dataBean.getText(), type);
                        }

                        // Here Dialog_ansyle_adapter gets mode 2 with the raw text, while the text
                        // popups of the other branches pass 0.
                        Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 2, dataBean.getText());
                        lv.setAdapter(dialog_ansyle_adapter);
                        pop.setBubbleView(bubbleview);

                        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        final int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // Sets the Activity window's alpha to 1f before showing. This needs
                        // mContext to be an Activity; the cast throws ClassCastException
                        // otherwise.
                        WindowManager.LayoutParams lp;
                        lp = ((Activity) mContext).getWindow().getAttributes();
                        lp.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(lp);
                        // Shows the popup with contentView as the first argument, anchored on the
                        // tapped view.
                        pop.show(contentView, view);

                        // Registered after show on every acting tap, replacing the listener from
                        // any earlier tap on this row's shared pop. On dismiss it puts the window
                        // alpha back to 1f.
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp;
                                lp = ((Activity) mContext).getWindow().getAttributes();
                                lp.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(lp);
                            }
                        });
                    }
                }
            });
            // 图片Dialog
            dualviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View view) {

                    // The same 1000 ms gate as the text button. lastClicktime is an adapter field,
                    // so a tap on any DUAL popup button in any row blocks the others: taps at 5000
                    // and 5800 ms leave the second ignored, and one at 6001 ms acts.
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                        List<Paipuimg_bean> imglistbean = null;
                        if (!dataBean.getImg_url().isEmpty()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Paipuimg_bean>>() {
                            }.getType();
                            imglistbean = gson.fromJson(dataBean.getImg_url(), type);
                        }

                        // Mode 1 with the parsed Paipuimg_bean list, or null when img_url is
                        // empty.
                        Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, imglistbean);
                        lv.setAdapter(dialog_img_adapter);
                        pop.setBubbleView(bubbleview);

                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.bubble_pop_content, null);

                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        WindowManager.LayoutParams lp;
                        lp = ((Activity) mContext).getWindow().getAttributes();
                        lp.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(lp);

                        // This handler and the analysis handler pass bubbleview itself as the
                        // first argument of show, while the DUAL text handler passes the inflated
                        // contentView.
                        pop.show(bubbleview, view);
                        // On dismiss this listener sets the window alpha back to 1f, matching the
                        // value set before show.
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp;
                                lp = ((Activity) mContext).getWindow().getAttributes();
                                // 1f为完全不透明，0f为完全透明
                                lp.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(lp);
                            }
                        });
                    }
                }
            });
            // 牌局分析Dialog
            dualviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gate is shared with the other two popup buttons through lastClicktime; a
                    // tap that acts stores its time before building the popup.
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        lastClicktime = currenttime;
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                        List<Paipuanyale_bean> listbean1 = null;
                        if (!dataBean.getAnalysis().isEmpty()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Paipuanyale_bean>>() {
                            }.getType();
                            listbean1 = gson.fromJson(dataBean.getAnalysis(), type);
                        }
                        // Analysis popup with mode 2 and the parsed Paipuanyale_bean list, or null
                        // for an empty analysis.
                        Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, listbean1);
                        lv.setAdapter(mDialog_desc_adapter);
                        pop.setBubbleView(bubbleview);

                        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        WindowManager.LayoutParams lp;
                        lp = ((Activity) mContext).getWindow().getAttributes();
                        lp.alpha = 1f;
                        ((Activity) mContext).getWindow().setAttributes(lp);

                        pop.show(bubbleview, view);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams lp;
                                lp = ((Activity) mContext).getWindow().getAttributes();
                                // 1f为完全不透明，0f为完全透明
                                lp.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(lp);
                            }
                        });
                    }
                }
            });
            // is_special "0" hides specty. "1" shows it with the drawable from
            // getimages("jinghua"), and "2" with getimages("tiebie"). Other values leave specty as
            // the recycled holder had it.
            if ("0".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.GONE);

            } else if ("1".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(dualviewHolder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tiebie")).into(dualviewHolder.specty);
            }
            // Times.getStrTime formats the record's time for the row.
            dualviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            // An empty platform hides the whole isfrom row. A non-empty platform shows it and sets
            // the text.
            if (dataBean.getPlatform().isEmpty()) {
                dualviewHolder.isfrom.setVisibility(View.GONE);
            } else {
                dualviewHolder.isfrom.setVisibility(View.VISIBLE);
                dualviewHolder.fromwhere.setText(dataBean.getPlatform());
            }
        } else if (getItemViewType(position) == THREE) {
            // A picture row: the title under the picture.
            ThreeviewHolder threeviewHolder = (ThreeviewHolder) holder;
            // A picture row: the title is set as is, with no empty check or findEmoji, and Glide
            // loads getImg() with zhuanti_morentu as the placeholder.
            threeviewHolder.tuijan_img_desc.setText(dataBean.getTitle());
            Glide.with(mContext).load(dataBean.getImg()).placeholder(R.drawable.zhuanti_morentu).into(threeviewHolder.tuijian_card_img);
        } else if (getItemViewType(position) == SINGULAR) {
            // This branch mirrors FIRSTONE: the same visibility rules for the four buttons, tag,
            // chip and position, and the same popups with modes 0, 1 and 2.
            SingularviewHolder singularviewHolder = (SingularviewHolder) holder;

            if (!dataBean.getTitle().isEmpty()) {
                singularviewHolder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // Card images are looked up with the same colour-then-number key and the moren
            // placeholder, without an empty check on the card strings.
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
            if ("常规".equals(dataBean.getType())) {
                singularviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                singularviewHolder.tuijian_computer.setText(dataBean.getType());

            } else if ("比赛".equals(dataBean.getType())) {
                singularviewHolder.tuijian_computer.setText(dataBean.getType());
                singularviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                singularviewHolder.tuijian_computer.setVisibility(View.GONE);
            }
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
            // Every is_special branch here has an empty body, so specty is not changed by this
            // branch.
            if ("0".equals(dataBean.getIs_special())) {

            } else if ("1".equals(dataBean.getIs_special())) {
            } else if ("2".equals(dataBean.getIs_special())) {
            }
            singularviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            singularviewHolder.fromwhere.setText(dataBean.getPlatform());

            // Opens Pai_webview with the record's url as the "url" extra.
            singularviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            // 走势Dialog
            singularviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    List<Tuijina_desc_bean> listbean = new ArrayList<>();
                    // Non-empty text is parsed by Gson as Tuijina_desc_bean items, and the adapter
                    // still receives the raw string with mode 0.
                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        listbean = gson.fromJson(dataBean.getText(), type);
                    }
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    pop.setBubbleView(bubbleview);

                    final View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            // 图片Dialog
            singularviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    List<Paipuimg_bean> imglistbean = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        imglistbean = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    // Mode 1 image list; null when img_url is empty.
                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, imglistbean);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(bubbleview);

                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_views, null);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            // 牌局分析Dialog
            singularviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View bubbleview = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> listbean1 = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        listbean1 = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    // Mode 2 analysis list; null when analysis is empty.
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, listbean1);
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


    /**
     * Reports at most ten rows: with 14 records it returns 10, and with 7 it returns 7. As a side
     * effect, isfooter turns false the first time the list holds five or more records.
     */
    @Override
    public int getItemCount() {
        if (mDataBeanList.size() >= 5 ){
            isfooter = false;
        }
        // The size test runs before the null test. Records past index 9 stay in the list but are
        // not bound.
        return mDataBeanList.size()>10?10:(mDataBeanList == null ? 0 : mDataBeanList.size());
    }

    /**
     * Maps a record's stype to a row type: "2" gives THREE (2), "1" gives DUAL (4), and anything
     * else, null included, gives 0, the FIRSTONE value. position must index an existing record.
     */
    @Override
    public int getItemViewType(int position) {
        return "2".equals(mDataBeanList.get(position).getStype()) ? THREE : ("1".equals(mDataBeanList.get(position).getStype()))  ? DUAL : 0;
    }

    /**
     * Holder for tuijian_one rows. It looks up its views once, and its row-tap listener is
     * attached at creation rather than on each bind.
     */
    class OneViewholder extends RecyclerView.ViewHolder {


        private TextView tuijian_tittle;
        private ImageView tuijian_is_video;

        private TextView tuijian_computer;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private TextView tuijian_time;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private ImageView specty;

        public OneViewholder(View itemView) {
            super(itemView);
            hongtao_a = itemView.findViewById(R.id.hongtao_a);
            tuijian_tittle = itemView.findViewById(R.id.tuijian_tittle);
            tuijian_computer = itemView.findViewById(R.id.tuijian_computer);
            tuijian_is_video = itemView.findViewById(R.id.tuijian_is_video);
            isqian = itemView.findViewById(R.id.isqian);
            tuijian_username = itemView.findViewById(R.id.tuijian_username);
            fromwhere = itemView.findViewById(R.id.fromwhere);
            address_tuijian = itemView.findViewById(R.id.address_tuijian);
            specty = itemView.findViewById(R.id.specty);
            tuijian_time = itemView.findViewById(R.id.tuijian_time);
            hongtao_a = itemView.findViewById(R.id.hongtao_a);
            hongtao_k = itemView.findViewById(R.id.hongtao_k);
            tuijianpu = itemView.findViewById(R.id.tuijianpu);
            tuijianimg = itemView.findViewById(R.id.tuijianimg);
            tuijian_desc = itemView.findViewById(R.id.tuijian_desc);
            anyles = itemView.findViewById(R.id.anyles);


            // Attached once per holder, so a recycled holder reports its current position through
            // getPosition() at tap time rather than the position it first had.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setItemClickListener is called, or after it is given null, are
                    // ignored.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });

        }
    }

    /**
     * Holder for the same view ids as OneViewholder. tuijian_anyle and anyles are both looked up
     * from R.id.anyles, and onBindViewHolder uses anyles.
     */
    class Twoviewholder extends RecyclerView.ViewHolder {
        private TextView tvContent;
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
        private LinearLayout anyles;
        private LinearLayout tuijian_desc;

        public Twoviewholder(View itemView) {
            super(itemView);
            tuijian_anyle = itemView.findViewById(R.id.anyles);
            tuijian_tittle = itemView.findViewById(R.id.tuijian_tittle);
            tuijian_computer = itemView.findViewById(R.id.tuijian_computer);
            tuijian_is_video = itemView.findViewById(R.id.tuijian_is_video);
            isqian = itemView.findViewById(R.id.isqian);
            tuijian_username = itemView.findViewById(R.id.tuijian_username);
            fromwhere = itemView.findViewById(R.id.fromwhere);
            hongtao_a = itemView.findViewById(R.id.hongtao_a);
            hongtao_k = itemView.findViewById(R.id.hongtao_k);
            address_tuijian = itemView.findViewById(R.id.address_tuijian);
            specty = itemView.findViewById(R.id.specty);
            tuijian_time = itemView.findViewById(R.id.tuijian_time);
            tuijianpu = itemView.findViewById(R.id.tuijianpu);
            tuijianimg = itemView.findViewById(R.id.tuijianimg);
            anyles = itemView.findViewById(R.id.anyles);
            tuijian_desc = itemView.findViewById(R.id.tuijian_desc);
            // Row taps report getPosition() to mOnItemClickListener when one is set.
            itemView.setOnClickListener(new View.OnClickListener() {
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
     * Holder for tuijian_dual_new rows. Beyond the common views it holds the row background
     * (setcoloe), the platform row (isfrom), the comment count (myamount), the label views, and
     * the second title line with its video icon.
     */
    class DualviewHolder extends RecyclerView.ViewHolder {

        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private TextView tuijian_time;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;
        private RelativeLayout setcoloe;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private ImageView tuijian_is_video;
        private ImageView specty;
        private RelativeLayout isfrom;
        private TextView myamount;
        private TextView about_computare;
        private ImageView about_desc;
        private ImageView head_img;
        private ImageView comare_back;
        private TextView second_timo;
        private ImageView second_img;


        public DualviewHolder(View itemView) {
            super(itemView);
            tuijian_tittle = itemView.findViewById(R.id.tuijian_tittle);

            tuijian_computer = itemView.findViewById(R.id.tuijian_computer);
            isqian = itemView.findViewById(R.id.isqian);
            tuijian_username = itemView.findViewById(R.id.tuijian_username);
            fromwhere = itemView.findViewById(R.id.fromwhere);
            address_tuijian = itemView.findViewById(R.id.address_tuijian);
            tuijian_time = itemView.findViewById(R.id.tuijian_time);
            hongtao_a = itemView.findViewById(R.id.hongtao_a);
            hongtao_k = itemView.findViewById(R.id.hongtao_k);
            tuijianpu = itemView.findViewById(R.id.tuijianpu);
            tuijianimg = itemView.findViewById(R.id.tuijianimg);
            tuijian_desc = itemView.findViewById(R.id.tuijian_desc);
            anyles = itemView.findViewById(R.id.anyles);
            setcoloe = itemView.findViewById(R.id.setcoloe);
            tuijian_is_video = itemView.findViewById(R.id.tuijian_is_video);
            specty = itemView.findViewById(R.id.specty);
            isfrom = itemView.findViewById(R.id.isfrom);
            myamount = itemView.findViewById(R.id.myamount);
            about_computare = itemView.findViewById(R.id.about_computare);
            about_desc = itemView.findViewById(R.id.about_desc);
            head_img = itemView.findViewById(R.id.head_img);
            comare_back = itemView.findViewById(R.id.comare_back);
            second_timo = itemView.findViewById(R.id.second_timo);
            second_img = itemView.findViewById(R.id.second_img);
            // Row taps report getPosition() to mOnItemClickListener when one is set. This is
            // separate from the button handlers bound in onBindViewHolder.
            itemView.setOnClickListener(new View.OnClickListener() {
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
     * Holder for tuijian_three picture rows. Only the image and tuijan_img_desc are filled by
     * onBindViewHolder; iscardspec is looked up but not set there.
     */
    class ThreeviewHolder extends RecyclerView.ViewHolder {
        private ImageView tuijian_card_img;
        private TextView iscardspec;
        private TextView tuijan_img_desc;

        public ThreeviewHolder(View itemView) {
            super(itemView);
            tuijian_card_img = itemView.findViewById(R.id.tuijian_card_img);
            iscardspec = itemView.findViewById(R.id.iscardspec);
            tuijan_img_desc = itemView.findViewById(R.id.tuijan_img_desc);
            itemView.setOnClickListener(new View.OnClickListener() {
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
     * Holder for the view ids that the SINGULAR branch of onBindViewHolder fills. Its row tap
     * reports getPosition() like the other holders.
     */
    class SingularviewHolder extends RecyclerView.ViewHolder {


        private TextView tuijian_tittle;
        private ImageView tuijian_is_video;
        private TextView tuijian_computer;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private TextView tuijian_time;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private ImageView specty;

        public SingularviewHolder(View itemView) {
            super(itemView);
            hongtao_a = itemView.findViewById(R.id.hongtao_a);
            tuijian_tittle = itemView.findViewById(R.id.tuijian_tittle);
            tuijian_computer = itemView.findViewById(R.id.tuijian_computer);
            isqian = itemView.findViewById(R.id.isqian);
            tuijian_username = itemView.findViewById(R.id.tuijian_username);
            fromwhere = itemView.findViewById(R.id.fromwhere);
            address_tuijian = itemView.findViewById(R.id.address_tuijian);
            tuijian_time = itemView.findViewById(R.id.tuijian_time);
            hongtao_a = itemView.findViewById(R.id.hongtao_a);
            hongtao_k = itemView.findViewById(R.id.hongtao_k);
            tuijianpu = itemView.findViewById(R.id.tuijianpu);
            tuijianimg = itemView.findViewById(R.id.tuijianimg);
            tuijian_desc = itemView.findViewById(R.id.tuijian_desc);
            anyles = itemView.findViewById(R.id.anyles);


            itemView.setOnClickListener(new View.OnClickListener() {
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
     * Replaces any earlier listener; passing null turns row taps off for every holder, since each
     * holder reads the field at tap time.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Puts the new records in front of the current ones and rebinds every row. Current [a, b] and
     * new [x] give [x, a, b]. The caller's list is modified because the current records are
     * appended to it. removeAll of the list on itself empties it before the combined records are
     * copied back in.
     */
    public void addItem(final List<Card_tuijian_bean.DataBean> mDataBeanLists) {
        mDataBeanLists.addAll(mDataBeanList);
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(mDataBeanLists);
        notifyDataSetChanged();

    }

    /**
     * Stores the status code and rebinds all rows through notifyDataSetChanged.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }

}
