/*
 * Shows up to ten recommended hand records in a RecyclerView, picking a row layout from each
 * item's stype string and filling that row from a Card_tuijian_bean.DataBean. Data enters through
 * addData, clearData or addItem; only addItem and changeMoreStatus call notifyDataSetChanged
 * themselves. getItemViewType maps each item to a view-type code, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the widgets and attaches click handlers.
 * Those handlers open a web page for the record, or show a bubble popup listing its description,
 * images or analysis, decoded from JSON strings on the item. For DUAL rows, the public
 * lastClicktime field is shared by every row and suppresses repeat popup clicks for one second.
 */
package com.torrerel.adapter.paipu_adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Randrom_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 7;
    /**
     * Backing list for every position; owned by the adapter but handed out live by getAllList, so
     * outside edits change what the next bind and count see.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * View-type codes: getItemViewType compares against these values and onCreateViewHolder and
     * onBindViewHolder branch on the returned code. They are static and not final, so every
     * adapter instance shares them.
     */
    private static int FIRSTONE = 0;
    private static int SECONDTWO = 1;
    private static int THREE = 2;
    /**
     * SINGULAR (3) and DUAL (4) continue the same code sequence; the values must stay distinct
     * from FIRSTONE, SECONDTWO and THREE, or the branch chains below would match the wrong layout.
     */
    private static int SINGULAR = 3;
    private static int DUAL = 4;
    /**
     * Footer status values stored through changeMoreStatus; the default of load_more_status below
     * is 5, the same as PULLUP_LOAD_MORE.
     */
    public static final int PULLUP_LOAD_MORE = 5;
    public static final int LOADING_MORE = 6;
    /**
     * Holds the last value passed to changeMoreStatus; starts at 5.
     */
    private int load_more_status = 5;//默认上拉加载更多
    /**
     * Used for inflation, Glide, starting activities and analytics; DUAL-row popup clicks cast it
     * to Activity, so that row kind needs an Activity here or the cast throws ClassCastException.
     */
    private Context mContext;
    /**
     * Starts true and is set to false by getItemCount once the list holds 5 or more items; nothing
     * here sets it back to true.
     */
    private boolean isfooter = true;

    /**
     * Only stores the context; the list starts empty, so getItemCount returns 0 until data is
     * added.
     */
    public Randrom_adapter(Context context) {
        this.mContext = context;
    }

    /**
     * Like the one-argument constructor, this stores only the context; the RecyclerView argument
     * is not kept.
     */
    public Randrom_adapter(Context context, RecyclerView mRecyclerView) {
        this.mContext = context;
    }

    /**
     * Appends after existing items without notifying the RecyclerView; the caller must call a
     * notify method afterwards for new rows to appear.
     */
    public void addData(List<Card_tuijian_bean.DataBean> data_list) {
        mDataBeanList.addAll(data_list);
    }

    /**
     * Replaces the whole contents with the given list, keeping the same backing list object; it
     * does not notify, so the caller must refresh the view.
     */
    public void clearData(List<Card_tuijian_bean.DataBean> data) {
        mDataBeanList.clear();
        mDataBeanList.addAll(data);
    }

    /**
     * Returns the backing list itself, not a copy, so changes made by the caller show up in later
     * binds.
     */
    public List<Card_tuijian_bean.DataBean> getAllList() {
        return mDataBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not matched below, so codes 1 and 3 come back as a null
        // holder.
        RecyclerView.ViewHolder holder = null;
        // THREE rows inflate tuijian_three, DUAL rows tuijian_dual_new and FIRSTONE rows
        // tuijian_one, all through CVTD.resConvertView.
        if (viewType == THREE) {
            View threeview = CVTD.resConvertView(mContext, R.layout.tuijian_three);
            ThreeviewHolder threeholder = new ThreeviewHolder(threeview);
            return threeholder;
        } else if (viewType == DUAL) {
            View dualview = CVTD.resConvertView(mContext, R.layout.tuijian_dual_new);
            DualviewHolder dualholder = new DualviewHolder(dualview);
            return dualholder;


        } else if (viewType == FIRSTONE) {
            View oneview = CVTD.resConvertView(mContext, R.layout.tuijian_one);
            return new OneViewholder(oneview);
        }
        // Reached only when viewType is none of THREE, DUAL or FIRSTONE.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // One popup per bind, shared by the description, image and analysis buttons of this row;
        // each click replaces its bubble content through setBubbleView before showing it.
        final BubblePopupWindow pop = new BubblePopupWindow(mContext);
        // Declared final so the anonymous click listeners below capture this exact item, not
        // whatever position the row shows later.
        final Card_tuijian_bean.DataBean dataBean = mDataBeanList.get(position);
        if (getItemViewType(position) == FIRSTONE) {
            OneViewholder oneViewholder = (OneViewholder) holder;
            // getTitle must not return null here, because isEmpty is called directly; an empty
            // title leaves the text view's current text unchanged.
            if (!dataBean.getTitle().isEmpty()) {
                oneViewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // Each card string is split by PublicMethods into a color part and a number part, and
            // the key is built color first, then number, before it is resolved to a drawable id.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;

            // getimages returns an int that Glide loads as a resource id, with the moren drawable
            // shown until the load finishes.
            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            Glide.with(mContext)
                    .load(rescourid)
                    .placeholder(R.drawable.moren)
                    .into(oneViewholder.hongtao_a);
            Glide.with(mContext)
                    .load(rescourid2)
                    .placeholder(R.drawable.moren)
                    .into(oneViewholder.hongtao_k);


            // Each action button is shown only when its source string is non-empty, so a click
            // handler below is reachable only when there is data to show. For example, an item
            // whose url is "" but whose analysis holds JSON shows only the analysis button. None
            // of the four getters may return null here.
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


            // Only the two literal type values show the label, with the type string as its text;
            // any other value, including null, because equals on a literal returns false, hides
            // it.
            if ("常规".equals(dataBean.getType())) {
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
                oneViewholder.tuijian_computer.setText(dataBean.getType());
            } else if ("比赛".equals(dataBean.getType())) {
                oneViewholder.tuijian_computer.setText(dataBean.getType());
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                oneViewholder.tuijian_computer.setVisibility(View.GONE);
            }
            // "0" hides the video mark and "1" shows it.
            if ("0".equals(dataBean.getIs_video())) {
                oneViewholder.tuijian_is_video.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {
                oneViewholder.tuijian_is_video.setVisibility(View.VISIBLE);
            }


            // The chip text is shown only when non-empty; getChip must not return null in this row
            // kind.
            if (dataBean.getChip().isEmpty()) {
                oneViewholder.isqian.setVisibility(View.GONE);
            } else {
                oneViewholder.isqian.setVisibility(View.VISIBLE);
                oneViewholder.isqian.setText(dataBean.getChip());
            }
            // Position text follows the same rule as the chip: hidden when empty, otherwise shown
            // with the value.
            if (dataBean.getPosition().isEmpty()) {
                oneViewholder.address_tuijian.setVisibility(View.GONE);
            } else {
                oneViewholder.address_tuijian.setVisibility(View.VISIBLE);
                oneViewholder.address_tuijian.setText(dataBean.getPosition());
            }


            oneViewholder.tuijian_username.setText(dataBean.getUsername());

            // In this row kind the marker shows only for "2"; "0" and "1" both hide it.
            if ("0".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("2".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.VISIBLE);
            }
            // The raw time value goes through Times.getStrTime before display.
            oneViewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            oneViewholder.fromwhere.setText(dataBean.getPlatform());

            // Opens Pai_webview with the item's url under the extra key "url"; the button is
            // visible only when that url is non-empty.
            oneViewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent first_page = new Intent(mContext, Pai_webview.class);
                    first_page.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(first_page);
                }
            });

            // Builds a fresh bubble layout on each click, puts a list adapter over the item's text
            // into its lv list, and shows the shared popup anchored to the tapped view.
            oneViewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);

                    // gson.fromJson throws a JsonSyntaxException if the text is not a JSON array
                    // of Tuijina_desc_bean, so a malformed non-empty text makes the click fail
                    // here.
                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        List<Tuijina_desc_bean> listdata = gson.fromJson(dataBean.getText(), type);

                    }
                    // Dialog_ansyle_adapter receives the raw text string and mode 0.
                    Dialog_ansyle_adapter mDialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());

                    lv.setAdapter(mDialog_ansyle_adapter);

                    // The bubble view must be set before show, because show displays whatever
                    // bubble view the popup holds at that moment.
                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);
                }
            });





            // Decodes img_url as a JSON list of Paipuimg_bean when non-empty; otherwise img_list
            // stays null and is passed on as null.
            oneViewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuimg_bean> img_list = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        img_list = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    // Mode 1 with the decoded list, or with null when img_url was empty.
                    Dialog_img_adapter mDialog_img_adapter = new Dialog_img_adapter(mContext, 1, img_list);
                    lv.setAdapter(mDialog_img_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    pop.show(contentView, v);


                }
            });


            // Same flow as the image button, but analysis is decoded as a list of Paipuanyale_bean
            // and shown through Dialog_desc_adapter.
            oneViewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> any_list = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        any_list = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    // Mode 2 with the decoded analysis list, or null for an empty analysis string.
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, any_list);
                    lv.setAdapter(mDialog_desc_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);


                }
            });


        } else if (getItemViewType(position) == SECONDTWO) {
            // This branch shares the FIRSTONE field layout through Twoviewholder, except that the
            // card images are only loaded when both card strings are non-empty.
            Twoviewholder twoviewholder = (Twoviewholder) holder;
            if (!dataBean.getTitle().isEmpty()) {
                twoviewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // Both card strings must be non-empty before either image is loaded; if either is
            // empty, both card views keep whatever they showed before.
            if (!dataBean.getCards_1().isEmpty() && !dataBean.getCards_2().isEmpty()) {
                String numclub = PublicMethods.Containnum(dataBean.getCards_1());
                String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
                String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
                String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
                String Card1 = colorclub + numclub;
                String Card2 = colorclub2 + numclub2;

                int rescourid = PublicMethods.getimages(Card1);
                int rescourid2 = PublicMethods.getimages(Card2);
                Glide.with(mContext)
                        .load(rescourid)
                        .placeholder(R.drawable.moren)
                        .into(twoviewholder.hongtao_a);
                Glide.with(mContext)
                        .load(rescourid2)
                        .placeholder(R.drawable.moren)
                        .into(twoviewholder.hongtao_k);


            }

            if (dataBean.getUrl().isEmpty()) {
                twoviewholder.tuijianpu.setVisibility(View.GONE);
            } else {
                twoviewholder.tuijianpu.setVisibility(View.VISIBLE);
            }

            // Same label rule as FIRSTONE: only the two literal type values show it.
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

            // Only "2" shows the marker here; "0" and "1" hide it.
            if ("0".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.GONE);
            } else if ("2".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.VISIBLE);
            }
            twoviewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            twoviewholder.fromwhere.setText(dataBean.getPlatform());

            // Starts the web page activity with the item's url; unlike the DUAL row, this one logs
            // no analytics event.
            twoviewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent first_page = new Intent(mContext, Pai_webview.class);
                    first_page.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(first_page);


                }
            });
            // Same description popup as in FIRSTONE, with mode 0 and no debounce.
            twoviewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);

                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        List<Tuijina_desc_bean> listdata = gson.fromJson(dataBean.getText(), type);

                    }
                    Dialog_ansyle_adapter mDialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());

                    lv.setAdapter(mDialog_ansyle_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);

                }


            });
            // Image popup with mode 1 and a list that may be null; every click reinflates the
            // bubble content.
            twoviewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuimg_bean> img_list = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        img_list = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    Dialog_img_adapter mDialog_img_adapter = new Dialog_img_adapter(mContext, 1, img_list);
                    lv.setAdapter(mDialog_img_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);

                }
            });
            // Analysis popup with mode 2; the decoded list is null when analysis is empty.
            twoviewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> any_list = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        any_list = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, any_list);
                    lv.setAdapter(mDialog_desc_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);


                }
            });

        } else if (getItemViewType(position) == DUAL) {
            // DUAL rows add a second title line, label and avatar switching, a comment count, and
            // popups that dim the window and ignore clicks within one second of the last accepted
            // one.
            DualviewHolder dualviewHolder = (DualviewHolder) holder;
            //偶数状态
            if (position % 2 == 0) {

            }
            if (!dataBean.getTitle().isEmpty()) {
                dualviewHolder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // Unlike SECONDTWO, the card strings are resolved with no empty check, so both images
            // are always requested.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;

            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            Glide.with(mContext)
                    .load(rescourid)
                    .placeholder(R.drawable.moren)
                    .into(dualviewHolder.hongtao_a);
            Glide.with(mContext)
                    .load(rescourid2)
                    .placeholder(R.drawable.moren)
                    .into(dualviewHolder.hongtao_k);

            // Both known video values hide the second title line and its image first; the
            // title-length check below may then override tuijian_is_video and second_img.
            if ("0".equals(dataBean.getIs_video())) {
                dualviewHolder.tuijian_is_video.setVisibility(View.GONE);
                dualviewHolder.second_timo.setVisibility(View.GONE);
                dualviewHolder.second_img.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {

                dualviewHolder.tuijian_is_video.setVisibility(View.VISIBLE);
                dualviewHolder.second_timo.setVisibility(View.GONE);
                dualviewHolder.second_img.setVisibility(View.GONE);
            }

            // Holds the emoji-processed title, so its length can decide whether part of it moves
            // to the second line.
            String mydata = null;

            if (!dataBean.getTitle().isEmpty()) {
                mydata = PublicMethods.findEmoji(dataBean.getTitle());
                dualviewHolder.tuijian_tittle.setText(mydata);
                // Titles over 17 characters put the tail from index 17 onward into second_timo,
                // while the first line still receives the whole title. For example, a 20-character
                // title gives second_timo the last 3 characters. The video mark then moves from
                // tuijian_is_video to second_img when is_video is "1".
                if (mydata.length() > 17) {
                    mydata = mydata.substring(17, mydata.length());
                    dualviewHolder.tuijian_is_video.setVisibility(View.GONE);

                    dualviewHolder.second_timo.setText(mydata);
                    if ("0".equals(dataBean.getIs_video())) {
                        dualviewHolder.second_img.setVisibility(View.GONE);
                    } else if ("1".equals(dataBean.getIs_video())) {
                        dualviewHolder.second_img.setVisibility(View.VISIBLE);
                    }


                }

            }
            // "0" hides the marker; "1" loads the image for key "jinghua" and "2" the image for
            // "tiebie", each through getimages and Glide.
            if ("0".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(dualviewHolder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tiebie")).into(dualviewHolder.specty);
            }

            // A non-null, non-empty label replaces the avatar with the label views and sets the
            // label text; otherwise the avatar is shown and both label images are hidden.
            if (dataBean.getLabel() != null && !dataBean.getLabel().isEmpty()) {

                dualviewHolder.about_computare.setText(dataBean.getLabel());
                dualviewHolder.head_img.setVisibility(View.GONE);
                dualviewHolder.comare_back.setVisibility(View.VISIBLE);//云标签
                dualviewHolder.about_desc.setVisibility(View.VISIBLE);
            } else {
                dualviewHolder.head_img.setVisibility(View.VISIBLE);
                dualviewHolder.comare_back.setVisibility(View.GONE);
                dualviewHolder.about_desc.setVisibility(View.GONE);

            }

            //比赛标签
            if (dataBean.getType() != null) {
                if ("常规".equals(dataBean.getType())) {
                    dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                    dualviewHolder.tuijian_computer.setText(dataBean.getType());
                } else if ("比赛".equals(dataBean.getType()) || "赛事".equals(dataBean.getType())) {
                    dualviewHolder.tuijian_computer.setText(dataBean.getType());
                    dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                } else {
                    dualviewHolder.tuijian_computer.setVisibility(View.GONE);
                }
            } else {
                dualviewHolder.tuijian_computer.setVisibility(View.GONE);
            }

            //地址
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

            //带多少钱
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
            //评论数量
            if (dataBean.getComment_num() != null) {
                if (Integer.parseInt(dataBean.getComment_num()) > 1000) {
                    dualviewHolder.myamount.setText("999+");
                } else {
                    dualviewHolder.myamount.setText(dataBean.getComment_num());
                }

            }
            dualviewHolder.tuijian_username.setText(dataBean.getUsername());
            // Opens the record page like the other rows and also logs the "topaipu" event through
            // MobclickAgent.
            dualviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent first_page = new Intent(mContext, Pai_webview.class);
                    first_page.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(first_page);
                    MobclickAgent.onEvent(mContext, "topaipu");

                }
            });
            // The description popup here is debounced through the shared lastClicktime and dims
            // the window while it is open.
            dualviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Wall-clock milliseconds, compared against the last accepted DUAL popup click
                    // on any row.
                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    // A click counts only if more than 1000 ms have passed. For example, with
                    // lastClicktime at 5000, a click at 5800 (gap 800) is ignored and one at 6001
                    // is accepted. Because the field is shared, a click on a different row within
                    // that window is ignored too.
                    if (currenttime - lastClicktime > 1000) {
                        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                        final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);

                        if (!dataBean.getText().isEmpty()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                            }.getType();
                            List<Tuijina_desc_bean> listdata = gson.fromJson(dataBean.getText(), type);

                        }
                        // This row passes mode 2 to Dialog_ansyle_adapter, where the other rows'
                        // description buttons pass 0.
                        Dialog_ansyle_adapter mDialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 2, dataBean.getText());

                        lv.setAdapter(mDialog_ansyle_adapter);

                        pop.setBubbleView(bubbleview);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                        int[] location = new int[2];
                        v.getLocationOnScreen(location);

                        // Dims the whole activity window to half opacity before showing the popup;
                        // this needs mContext to be an Activity.
                        Window window = ((Activity) mContext).getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.alpha = 0.5f;
                        window.setAttributes(params);
                        pop.show(contentView, v);
                        // The dismiss listener puts window alpha back to 1, so the dimming lasts
                        // only while the popup is open; it is set on the shared pop, replacing any
                        // earlier listener.
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            public void onDismiss() {
                                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                                params.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(params);
                            }
                        });
                        // Updated only when a click is accepted, so ignored clicks do not extend
                        // the one-second window.
                        lastClicktime = currenttime;
                        // Logs the "tuijian_desc" event only for accepted clicks.
                        MobclickAgent.onEvent(mContext, "tuijian_desc");
                    }


                }
            });

            // Image popup with the same debounce and dimming as the description button.
            dualviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {

                        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                        final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                        List<Paipuimg_bean> img_list = null;
                        if (!dataBean.getImg_url().isEmpty()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Paipuimg_bean>>() {
                            }.getType();
                            img_list = gson.fromJson(dataBean.getImg_url(), type);
                        }
                        Dialog_img_adapter mDialog_img_adapter = new Dialog_img_adapter(mContext, 1, img_list);
                        lv.setAdapter(mDialog_img_adapter);

                        pop.setBubbleView(bubbleview);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        // This contentView is inflated from bubble_pop_content, and the show call
                        // below passes the bubble view itself as the content argument.
                        View contentView = inflater.inflate(R.layout.bubble_pop_content, null);


                        int[] location = new int[2];
                        v.getLocationOnScreen(location);

                        Window window = ((Activity) mContext).getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.alpha = 0.5f;
                        window.setAttributes(params);
                        // Shows the bubble view anchored to the tapped view, after the window has
                        // been dimmed.
                        pop.show(bubbleview, v);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            public void onDismiss() {
                                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                                params.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(params);
                            }
                        });

                        lastClicktime = currenttime;
                        MobclickAgent.onEvent(mContext, "tuijianimg");//图片点击量
                    }

                }
            });
            // Analysis popup with the same one-second debounce, dimming and restore-on-dismiss as
            // the other two DUAL buttons.
            dualviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    long currenttime = Calendar.getInstance().getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {

                        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

                        final View bubbleView = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleView.findViewById(R.id.lv);
                        List<Paipuanyale_bean> any_list = null;
                        if (!dataBean.getAnalysis().isEmpty()) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<Paipuanyale_bean>>() {
                            }.getType();
                            any_list = gson.fromJson(dataBean.getAnalysis(), type);
                        }
                        Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, any_list);
                        lv.setAdapter(mDialog_desc_adapter);

                        pop.setBubbleView(bubbleView);
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                        int[] location = new int[2];
                        v.getLocationOnScreen(location);

                        Window window = ((Activity) mContext).getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.alpha = 0.5f;
                        window.setAttributes(params);
                        // As in the image popup, the bubble view itself is passed as the content
                        // argument to show.
                        pop.show(bubbleView, v);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            public void onDismiss() {
                                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                                params.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(params);
                            }
                        });
                        lastClicktime = currenttime;
                        // Logs the "anyles" event only after an accepted click.
                        MobclickAgent.onEvent(mContext, "anyles");

                    }

                }
            });

            // Applies the same marker mapping as earlier in this branch: "1" loads "jinghua", "2"
            // loads "tiebie", "0" hides the marker.
            if ("0".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(dualviewHolder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tiebie")).into(dualviewHolder.specty);
            }
            dualviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            // An empty platform hides the whole source block; otherwise the text is set and the
            // block shown. getPlatform must not be null here.
            if (dataBean.getPlatform().isEmpty()) {
                dualviewHolder.isfrom.setVisibility(View.GONE);
            } else {
                dualviewHolder.fromwhere.setText(dataBean.getPlatform());
                dualviewHolder.isfrom.setVisibility(View.VISIBLE);
            }

        } else if (getItemViewType(position) == THREE) {
            // A picture row: the title under the picture.
            ThreeviewHolder threeviewHolder = (ThreeviewHolder) holder;
            // Title and image come straight from the item; Glide shows zhuanti_morentu until
            // getImg's image loads.
            threeviewHolder.tuijan_img_desc.setText(dataBean.getTitle());
            Glide.with(mContext).load(dataBean.getImg()).placeholder(R.drawable.zhuanti_morentu).into(threeviewHolder.tuijian_card_img);
        } else if (getItemViewType(position) == SINGULAR) {

            // Fills a SingularviewHolder with the same fields as FIRSTONE, but leaves the video
            // mark and special marker untouched.
            SingularviewHolder singularviewHolder = (SingularviewHolder) holder;
            if (!dataBean.getTitle().isEmpty()) {
                singularviewHolder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            }
            // Card images are resolved without an empty check, as in FIRSTONE and DUAL.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;

            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            Glide.with(mContext)
                    .load(rescourid)
                    .placeholder(R.drawable.moren)
                    .into(singularviewHolder.hongtao_a);
            Glide.with(mContext)
                    .load(rescourid2)
                    .placeholder(R.drawable.moren)
                    .into(singularviewHolder.hongtao_k);


            // Each button's visibility again follows whether its source string is empty; the
            // getters must not return null.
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

            // Only the two literal type values show the label here.
            if ("常规".equals(dataBean.getType())) {
                singularviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
                singularviewHolder.tuijian_computer.setText(dataBean.getType());
            } else if ("比赛".equals(dataBean.getType())) {
                singularviewHolder.tuijian_computer.setText(dataBean.getType());
                singularviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                singularviewHolder.tuijian_computer.setVisibility(View.GONE);
            }

            // Chip and position views are shown only with non-empty text.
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

            if ("0".equals(dataBean.getIs_special())) {

            } else if ("1".equals(dataBean.getIs_special())) {
            } else if ("2".equals(dataBean.getIs_special())) {
            }
            singularviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            singularviewHolder.fromwhere.setText(dataBean.getPlatform());

            // Opens the record page and logs "topaipu", like the DUAL row.
            singularviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent first_page = new Intent(mContext, Pai_webview.class);
                    first_page.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(first_page);
                    MobclickAgent.onEvent(mContext, "topaipu");

                }
            });
            // Description popup with mode 0, no debounce and no dimming.
            singularviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);

                    if (!dataBean.getText().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        List<Tuijina_desc_bean> listdata = gson.fromJson(dataBean.getText(), type);

                    }
                    Dialog_ansyle_adapter mDialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());

                    lv.setAdapter(mDialog_ansyle_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);
                }
            });
            // Image popup with mode 1; img_list stays null when img_url is empty.
            singularviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuimg_bean> img_list = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        img_list = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    Dialog_img_adapter mDialog_img_adapter = new Dialog_img_adapter(mContext, 1, img_list);
                    lv.setAdapter(mDialog_img_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);
                }
            });
            // Analysis popup with mode 2 over the decoded Paipuanyale_bean list.
            singularviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
                    final View bubbleview = mLayoutInflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) bubbleview.findViewById(R.id.lv);
                    List<Paipuanyale_bean> any_list = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        any_list = gson.fromJson(dataBean.getAnalysis(), type);
                    }
                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, any_list);
                    lv.setAdapter(mDialog_desc_adapter);

                    pop.setBubbleView(bubbleview);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View contentView = inflater.inflate(R.layout.layout_popup_views, null);


                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    pop.show(contentView, v);

                }
            });




        }

    }

    @Override
    public int getItemCount() {

        // For example, 7 items clear the flag, while 3 items leave it true.
        if (mDataBeanList.size() >= 5) {
            isfooter = false;
        }
        // at most 10 items are shown
        return mDataBeanList.size() > 10 ? 10 : mDataBeanList!=null?(mDataBeanList.size()):0;
    }

    @Override
    public int getItemViewType(int position) {

        // "2" maps to THREE and "1" to DUAL; equals on the literal means a null stype falls
        // through instead of throwing.
        if ("2".equals(mDataBeanList.get(position).getStype())) {
            return THREE;
        } else if ("1".equals(mDataBeanList.get(position).getStype())) {
            return DUAL;
        }
        // Every other stype value, null included, gives 0, the FIRSTONE code, so only codes 0, 2
        // and 4 come out of this method.
        return 0;
    }

    /**
     * Callback for a tap on a whole row; it receives the position reported by the tapped holder.
     */
    public interface OnItemClickListener {
        void onItemClicks(int postion);
    }

    /**
     * Read by each holder's row click handler; while it is null, row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Time of the last accepted DUAL popup click, shared by all rows; it starts at 0, so the first
     * click is always accepted.
     */
    public long lastClicktime = 0;

    /**
     * Takes effect on the next row tap, because holders read the field when a tap happens, not
     * when the listener is set.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Holds views for FIRSTONE rows: two card images, title, labels, user and source text, and
     * four action buttons.
     */
    class OneViewholder extends RecyclerView.ViewHolder {

        private ImageView hongtao_a;//第一张牌
        private TextView tuijian_tittle;
        private TextView tuijian_computer;//常规或者比赛标签
        private ImageView tuijian_is_video;//是否视频标识

        private TextView isqian;//带的钱数量
        private TextView tuijian_username;
        private TextView fromwhere;//从哪里的牌谱
        private TextView address_tuijian;//地址
        private ImageView specty;//牌谱特别精华标签
        private TextView tuijian_time;
        private ImageView hongtao_k;//第二张牌
        private LinearLayout tuijianpu;//带地址的牌谱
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
            // The row tap is forwarded to mOnItemClickListener only when one has been set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (mOnItemClickListener != null) {

                        // getPosition gives the holder's position at tap time, so the callback
                        // index follows rows that have moved.
                        mOnItemClickListener.onItemClicks(getPosition());

                    }
                }
            });


        }
    }
    /**
     * Same widget set as OneViewholder, plus tuijian_anyle.
     */
    class Twoviewholder extends RecyclerView.ViewHolder {
        private LinearLayout tuijian_anyle;
        private TextView tuijian_tittle;
        private TextView tuijian_computer;//常规或者比赛标签
        private ImageView tuijian_is_video;//是否视频标识
        private TextView isqian;//带的钱数量
        private TextView tuijian_username;
        private TextView fromwhere;//从哪里的牌谱
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private TextView address_tuijian;//地址
        private ImageView specty;//牌谱特别精华类型
        private TextView tuijian_time;
        private LinearLayout tuijianpu;//带地址的牌谱
        private LinearLayout tuijianimg;
        private LinearLayout anyles;
        private LinearLayout tuijian_desc;


        public Twoviewholder(View itemView) {
            super(itemView);
            // tuijian_anyle and anyles both look up R.id.anyles, so they refer to the same view.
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
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());

                    }


                }
            });


        }
    }

    /**
     * Holds the picture, its caption and iscardspec for THREE rows.
     */
    class ThreeviewHolder extends RecyclerView.ViewHolder {
        private ImageView tuijian_card_img;
        private TextView tuijan_img_desc;
        private TextView iscardspec;


        public ThreeviewHolder(View itemView) {
            super(itemView);
            tuijian_card_img = (ImageView) itemView.findViewById(R.id.tuijian_card_img);
            iscardspec = (TextView) itemView.findViewById(R.id.iscardspec);
            tuijan_img_desc = (TextView) itemView.findViewById(R.id.tuijan_img_desc);

            // A tap on a picture row reports its position like the other holders do.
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
     * Same layout ids as OneViewholder; tuijian_is_video and specty are declared but not looked up
     * in this constructor.
     */
    class SingularviewHolder extends RecyclerView.ViewHolder {

        private ImageView hongtao_a;//第一张牌
        private TextView tuijian_tittle;
        private TextView tuijian_computer;//常规或者比赛标签
        private ImageView tuijian_is_video;//是否视频标识
        private TextView isqian;//带的钱数量
        private TextView tuijian_username;
        private TextView fromwhere;//从哪里的牌谱
        private TextView address_tuijian;//地址
        private ImageView specty;//牌谱特别精华标签
        private TextView tuijian_time;
        private ImageView hongtao_k;//第二张牌
        private LinearLayout tuijianpu;//带地址的牌谱
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;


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
            // Forwards row taps to the shared listener when one is set.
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

    //云标签分区
    class DualviewHolder extends RecyclerView.ViewHolder {

        private TextView tuijian_tittle;
        private TextView tuijian_computer;//常规或者比赛标签
        private ImageView tuijian_is_video;//是否视频标识
        private TextView isqian;//带的钱数量
        private TextView tuijian_username;
        private TextView fromwhere;//从哪里的牌谱
        private ImageView hongtao_a;
        private ImageView hongtao_k;
        private TextView address_tuijian;//地址
        private ImageView specty;//牌谱特别精华类型
        private TextView tuijian_time;
        private LinearLayout tuijianpu;//带地址的牌谱
        private LinearLayout tuijianimg;
        private LinearLayout anyles;
        private LinearLayout tuijian_desc;

        private RelativeLayout setcoloe;//改变颜色
        private RelativeLayout isfrom;//来源
        private TextView myamount;//评论数
        private TextView about_computare;//云标签
        private ImageView about_desc;//云标签
        private ImageView head_img;//头像
        private ImageView comare_back;
        private TextView second_timo;//第二行标题
        private ImageView second_img;//第二个的图片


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
            // Row taps report the holder's position to mOnItemClickListener, as in the other
            // holders.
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
     * Puts new items ahead of the existing ones: for example, existing [A, B] with new [C] becomes
     * [C, A, B]. The caller's newDatas list is changed too, because the old items are appended to
     * it. It then notifies, unlike addData and clearData.
     */
    public void addItem(List<Card_tuijian_bean.DataBean> newDatas) {
        // Appending the old items to newDatas first makes newDatas hold the final order before the
        // backing list is emptied.
        newDatas.addAll(mDataBeanList);
        // removeAll with the list itself as argument empties it, so the next line refills it from
        // newDatas alone.
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(newDatas);
        notifyDataSetChanged();
    }

    //刷新加载更多的UI显示
    public void changeMoreStatus(int status) {
        // Stores the status and redraws every row through notifyDataSetChanged.
        load_more_status = status;
        notifyDataSetChanged();
    }
}
