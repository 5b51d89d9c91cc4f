/*
 * Turns a list of Card_tuijian_bean.DataBean records into RecyclerView rows. getItemViewType picks
 * a layout from each record's stype, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it. A bound row gets card images from cards_1 and cards_2, text fields,
 * and buttons that are shown or hidden by whether the link, image, text and analysis strings are
 * empty. Button taps either open Pai_webview with the record's url or read that record's JSON text
 * into a BubblePopupWindow created for the row at bind time. The adapter owns its list, which
 * addData, clearData, getaddrefresh and addItem change; of these only addItem calls
 * notifyDataSetChanged itself.
 */
package com.torrerel.adapter.paipu;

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
import java.util.Calendar;
import java.util.List;

/**
 * Every row of the DUAL layout shares the single lastClicktime field. One accepted popup tap in
 * any such row therefore blocks popup taps in all of them for the next 1000 ms. Rows of the other
 * layouts open popups without that check and without dimming the window. Row-level taps go to the
 * OnItemClickListener set through setItemClickListener.
 */
public class Paipu_tuijian_other extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These three public status values (7, 5 and 6) lie outside the view-type values 0 to 4 that
     * onCreateViewHolder compares against.
     */
    public static final int TYPE_ITEM = 7;// 普通Item
    public static final int PULLUP_LOAD_MORE = 5;//上拉刷新
    public static final int LOADING_MORE = 6;//正在加载
    /**
     * getItemViewType returns the literal 0 for records whose stype is neither "1" nor "2". Those
     * rows reach the FIRSTONE layout only while this field stays 0.
     */
    private static int FIRSTONE = 0;//类型1
    private static int SECONDTWO = 1;//类型2
    /**
     * onCreateViewHolder and onBindViewHolder match these fields by value, so the five must stay
     * distinct. THREE holds 2 and SINGULAR holds 3.
     */
    private static int SINGULAR = 3;
    private static int THREE = 2;
    private static int DUAL = 4;
    private Context mContext;
    /**
     * Created here and never reassigned in this class. Every mutator works on this one instance,
     * and getAllList hands it out directly.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Stays null until setItemClickListener is called. Each holder's row click checks for null
     * before calling it.
     */
    private OnItemClickListener mOnItemClickListener;
    private RelativeLayout isfrom;
    /**
     * Wall-clock time in milliseconds of the last accepted popup tap in any DUAL row. It starts at
     * 0, so the first tap always passes: the current epoch time minus 0 is far above 1000.
     */
    public long lastClicktime = 0L;
    /**
     * Starts at 5, the same value as PULLUP_LOAD_MORE. changeMoreStatus is the only method here
     * that replaces it.
     */
    private int load_more_status = 5;
    /**
     * getItemCount sets this to false once the list holds five or more records. Nothing in this
     * class sets it back to true, even after the list shrinks.
     */
    private boolean isfooter = true;


    /**
     * Both constructors keep only the context. DUAL rows cast it to Activity to dim the window
     * around popups, so it has to be an Activity or those taps throw ClassCastException.
     */
    public Paipu_tuijian_other(Context context, RecyclerView recyclerView) {
        mContext = context;
    }

    public Paipu_tuijian_other(Context context) {
        mContext = context;
    }

    /**
     * Appends after the existing records without notifying the RecyclerView, so the caller must
     * call a notify method afterwards. A null argument throws from addAll.
     */
    public void addData(List<Card_tuijian_bean.DataBean> dataBeen) {
        mDataBeanList.addAll(dataBeen);
    }

    /**
     * Copies the given records into the adapter's own list rather than keeping the argument, and
     * does not notify. Passing the list returned by getAllList empties the adapter: clear runs
     * first, so the following addAll has nothing left to copy.
     */
    public void clearData(List<Card_tuijian_bean.DataBean> dataBeen) {
        mDataBeanList.clear();
        mDataBeanList.addAll(dataBeen);
    }

    /**
     * Returns the live list, not a copy. Anything a caller changes in it shows up in the rows
     * after the next notify.
     */
    public List<Card_tuijian_bean.DataBean> getAllList() {
        return mDataBeanList;
    }

    /**
     * Puts the new records in front of the existing ones, in their given order, and returns the
     * live list without notifying. Example: with [X] held and [A, B] passed, j = 2 inserts B at 0,
     * giving [B, X]. Then j = 1 inserts A at 0, giving [A, B, X]. An empty argument leaves the
     * list unchanged.
     */
    public List<Card_tuijian_bean.DataBean> getaddrefresh(List<Card_tuijian_bean.DataBean> dataBeen) {
        // Walking backward keeps the order, because each add at index 0 pushes the previously
        // inserted record one place down.
        for (int j = dataBeen.size(); j > 0; j--) {
            mDataBeanList.add(0, dataBeen.get(j - 1));
        }
        return mDataBeanList;
    }


    /**
     * Inflates the layout for the view type through CVTD.resConvertView and wraps it in the
     * matching holder class. The holder stays null for a viewType equal to none of the five type
     * fields.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == THREE) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_three);
            ThreeviewHolder threeviewHolder = new ThreeviewHolder(view);
            holder = threeviewHolder;
        } else if (viewType == FIRSTONE) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_one);
            OneViewholder oneViewholder = new OneViewholder(view);
            holder = oneViewholder;
        } else if (viewType == SECONDTWO) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_two);
            Twoviewholder twoviewholder = new Twoviewholder(view);
            holder = twoviewholder;
        } else if (viewType == DUAL) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_dual_new_new);
            DualviewHolder dualviewHolder = new DualviewHolder(view);
            holder = dualviewHolder;
        } else if (viewType == SINGULAR) {
            view = CVTD.resConvertView(mContext, R.layout.tuijian_singular);
            SingularviewHolder singularviewHolder = new SingularviewHolder(view);
            holder = singularviewHolder;
        }
        return holder;
    }

    /**
     * Re-checks getItemViewType for the position and fills the holder of that type. A new
     * BubblePopupWindow is made on every bind and captured by that row's three popup handlers, so
     * they share one popup, and each tap replaces its bubble view before showing it. Handlers are
     * also set anew on every bind, replacing those left over from the holder's previous record.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BubblePopupWindow pop = new BubblePopupWindow(mContext);
        // Records are read by adapter position. The getters below whose results are checked with
        // isEmpty() throw NullPointerException if that field is null.
        final Card_tuijian_bean.DataBean dataBean = mDataBeanList.get(position);
        if (getItemViewType(position) == FIRSTONE) {
           /*
            牌谱圈推荐-1类型
             */
            final OneViewholder oneViewholder = (OneViewholder) holder;
            // Setting "" explicitly on an empty title clears text a recycled holder may still show
            // from its previous record.
            if (!dataBean.getTitle().isEmpty()) {
                oneViewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            } else {
                oneViewholder.tuijian_tittle.setText("");
            }
            // PublicMethods splits each card string into a number part and a color part. The key
            // for getimages puts the color part first, then the number part, and getimages returns
            // the drawable id that Glide loads.
            String numclub = PublicMethods.Containnum(dataBean.getCards_1());
            String colorclub = PublicMethods.Containcolor(dataBean.getCards_1());
            String numclub2 = PublicMethods.Containnum(dataBean.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(dataBean.getCards_2());

            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;
            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            // Glide shows the moren drawable until the card image has been loaded into the view.
            Glide.with(mContext)
                    .load(rescourid)
                    .placeholder(R.drawable.moren)
                    .into(oneViewholder.hongtao_a);
            Glide.with(mContext)
                    .load(rescourid2)
                    .placeholder(R.drawable.moren)
                    .into(oneViewholder.hongtao_k);

            // Each of the four buttons below is shown only when the string its click handler reads
            // is non-empty. Both branches set visibility, so a recycled holder does not keep the
            // state of its previous record.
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


            // Only these two exact type strings show the tag, with the type itself as its text.
            // Any other value, including null, hides it, since equals is called on the literal.
            if ("常规".equals(dataBean.getType())) {
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
                oneViewholder.tuijian_computer.setText(dataBean.getType());
            } else if ("比赛".equals(dataBean.getType())) {
                oneViewholder.tuijian_computer.setText(dataBean.getType());
                oneViewholder.tuijian_computer.setVisibility(View.VISIBLE);
            } else {
                oneViewholder.tuijian_computer.setVisibility(View.GONE);
            }

            // "0" hides the badge, and "1" and "2" show it, each with a different getimages
            // drawable. Any other value leaves the visibility left by recycling. The second
            // is_special check further down runs after this one and overrides part of its result.
            if ("0".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(oneViewholder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tiebie")).into(oneViewholder.specty);
            }

            // The chip and position views are shown, with their text, only for non-empty values. A
            // null value throws on isEmpty().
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

            // This second pass decides the final badge state in this layout. For "1" the badge
            // ends GONE, so only "2" leaves it visible. Example: is_special "1" sets VISIBLE and
            // starts a load above, then this branch sets GONE.
            if ("0".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.GONE);
            } else if ("2".equals(dataBean.getIs_special())) {
                oneViewholder.specty.setVisibility(View.VISIBLE);
            }

            // The time goes through Times.getStrTime here, with no friendly formatting. The
            // platform text is set with no empty check.
            oneViewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            oneViewholder.fromwhere.setText(dataBean.getPlatform());


            // Opens Pai_webview with the record's url under the extra key "url". startActivity is
            // called on mContext without FLAG_ACTIVITY_NEW_TASK, which Android accepts when
            // mContext is an Activity.
            oneViewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            // Inflates bubble_pop_content and fills its lv list, then sets that as the row popup's
            // bubble view and shows it anchored on the tapped button.
            oneViewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Tuijina_desc_bean> liststr = null;
                    if (!dataBean.getText().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<Tuijina_desc_bean>, which erasure would otherwise lose. Gson can
                        // therefore build a list of beans rather than of maps.
                        type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        // Gson throws JsonSyntaxException when the text is not a JSON array of
                        // these beans, and the tap then ends with no popup.
                        liststr = gson.fromJson(dataBean.getText(), type);
                    }
                    // Mode 0 and the raw text string go to Dialog_ansyle_adapter. The FIRSTONE,
                    // SECONDTWO and SINGULAR rows pass mode 0 here, while DUAL rows pass 2.
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    // pop is the row's shared popup, so setting the bubble view here replaces
                    // whatever the image or analysis button put there on an earlier tap.
                    pop.setBubbleView(view1);
                    LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // show gets the freshly inflated layout_popup_views as its first argument and
                    // the tapped button as its second.
                    pop.show(contentView, view);
                }
            });
            // The image button follows the same flow: img_url is decoded into Paipuimg_bean
            // objects and handed to Dialog_img_adapter in mode 1. When img_url is empty the list
            // passed on is null, and the bind above has set this button GONE in that case.
            oneViewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Paipuimg_bean> listimge = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        listimge = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, listimge);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(view1);
                    LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            // The analysis button follows the same flow: analysis is decoded into Paipuanyale_bean
            // objects for Dialog_desc_adapter in mode 2. A null list is passed on for an empty
            // string.
            oneViewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Paipuanyale_bean> list = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        list = gson.fromJson(dataBean.getAnalysis(), type);
                    }

                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, list);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(view1);
                    LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);

                }
            });

        } else if (getItemViewType(position) == SECONDTWO) {
            // This layout has the same fields as FIRSTONE, with two differences. Card images are
            // loaded only when both card strings are non-empty. is_special is checked once, so "1"
            // keeps its badge visible here.
            Twoviewholder twoviewholder = (Twoviewholder) holder;
            if (!dataBean.getTitle().isEmpty()) {
                twoviewholder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            } else {
                twoviewholder.tuijian_tittle.setText("");
            }
            // If either card string is empty, neither image is loaded, so a recycled holder keeps
            // the cards of its previous record.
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

            // No later override follows in this layout. "0" hides the badge, "1" and "2" show
            // their drawables, and other values keep the recycled state.
            if ("0".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {

                twoviewholder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(twoviewholder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                twoviewholder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tiebie")).into(twoviewholder.specty);
            }


            twoviewholder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            twoviewholder.fromwhere.setText(dataBean.getPlatform());


            // The handlers below repeat the FIRSTONE ones. They have no tap debounce and no window
            // dimming, and they use the shared row popup from the top of this method.
            twoviewholder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            twoviewholder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Tuijina_desc_bean> liststr = null;
                    if (!dataBean.getText().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        liststr = gson.fromJson(dataBean.getText(), type);
                    }
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    pop.setBubbleView(view1);
                    final LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            twoviewholder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Paipuimg_bean> listimge = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        listimge = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, listimge);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(view1);
                    final LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);

                }
            });
            twoviewholder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Paipuanyale_bean> list = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        list = gson.fromJson(dataBean.getAnalysis(), type);
                    }

                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, list);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(view1);
                    final LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });

        } else if (getItemViewType(position) == THREE) {
            // A picture row: the title under the picture.
            ThreeviewHolder threeviewHolder = (ThreeviewHolder) holder;
            // The title is set as is, without the emoji pass or the empty check the card layouts
            // use. A null title shows as empty text.
            threeviewHolder.tuijan_img_desc.setText(dataBean.getTitle());
            // The picture comes from the record's img field, not from the card strings, with
            // zhuanti_morentu as the placeholder.
            Glide.with(mContext).load(dataBean.getImg()).placeholder(R.drawable.zhuanti_morentu).into(threeviewHolder.tuijian_card_img);
        } else if (getItemViewType(position) == DUAL) {
            // This layout has more than the card layouts' fields. second_timo follows is_video,
            // the label views follow label, and title gravity follows title length. It also shows
            // a comment count and a friendly time with a plain fallback. Popup taps here are
            // debounced and dim the window.
            final DualviewHolder dualviewHolder = (DualviewHolder) holder;
            if (!dataBean.getTitle().isEmpty()) {
                dualviewHolder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            } else {
                dualviewHolder.tuijian_tittle.setText("");
            }

            // is_video "0" hides both second_timo and the type tag, and "1" shows both. Any
            // other value leaves both as recycled.
            if ("0".equals(dataBean.getIs_video())) {
                dualviewHolder.second_timo.setVisibility(View.GONE);
                dualviewHolder.tuijian_computer.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_video())) {
                dualviewHolder.second_timo.setVisibility(View.VISIBLE);
                dualviewHolder.tuijian_computer.setVisibility(View.VISIBLE);
            }
            // Unlike SECONDTWO, both card images are loaded with no empty check on the card
            // strings.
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

            if ("0".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {

                dualviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(dualviewHolder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                dualviewHolder.specty.setVisibility(View.VISIBLE);
                // In this layout "2" loads the "tuijian" drawable, where the other card layouts
                // load "tiebie".
                Glide.with(mContext).load(PublicMethods.getimages("tuijian")).into(dualviewHolder.specty);
            }
            //标签分析

            if (dataBean.getLabel() != null && !dataBean.getLabel().isEmpty()) {
                dualviewHolder.about_computare.setText(dataBean.getLabel());
                dualviewHolder.comare_back.setVisibility(View.VISIBLE);
                dualviewHolder.about_desc.setVisibility(View.GONE);
            } else {
                dualviewHolder.about_computare.setText("");
                dualviewHolder.comare_back.setVisibility(View.GONE);
                dualviewHolder.about_desc.setVisibility(View.VISIBLE);
            }


            // The title is set a second time here, and its length now decides the gravity of
            // isziti. Example: a title of 5 characters after findEmoji is centered, while one of
            // 10 or more gets NO_GRAVITY. An empty title skips both, leaving the recycled holder's
            // gravity.
            if (!dataBean.getTitle().isEmpty()) {
                String mydata = PublicMethods.findEmoji(dataBean.getTitle());
                dualviewHolder.tuijian_tittle.setText(mydata);
                if (mydata.length() < 10) {
                    dualviewHolder.isziti.setGravity(Gravity.CENTER);
                } else {
                    dualviewHolder.isziti.setGravity(Gravity.NO_GRAVITY);
                }
            }


            // In this row, type is only checked for null and hidden. It is never made visible
            // here, so its shown state comes from the layout or from recycling. A null position
            // hides the address and any other position shows it.
            if (dataBean.getType() == null) {
                dualviewHolder.tuijian_computer.setVisibility(View.GONE);
            }

            // The address text is not set in this layout. A visible address shows whatever text
            // the layout or recycling left in it.
            if (dataBean.getPosition() == null) {
                dualviewHolder.address_tuijian.setVisibility(View.GONE);
            } else {
                dualviewHolder.address_tuijian.setVisibility(View.VISIBLE);
            }

            if (dataBean.getChip() != null) {
            }

            // Counts above 1000 are capped as "999+". Example: "1500" and "1001" show "999+",
            // while "1000" shows "1000" as is. A non-numeric count throws NumberFormatException,
            // which is not caught. A null count leaves the recycled text.
            if (dataBean.getComment_num() != null) {
                if (Integer.parseInt(dataBean.getComment_num()) > 1000) {
                    dualviewHolder.myamount.setText(999 + "+");
                } else {
                    dualviewHolder.myamount.setText(dataBean.getComment_num());
                }
            }
            dualviewHolder.tuijian_username.setText(dataBean.getUsername());

            // Besides opening Pai_webview as the other layouts do, this logs a "topaipu" event
            // through MobclickAgent.
            dualviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                    MobclickAgent.onEvent(mContext, "topaipu"); //统计跳转到牌谱链接的次数

                }
            });
            // A tap is accepted only if more than 1000 ms have passed since the last accepted tap
            // on any DUAL popup button. Example: with lastClicktime at 10000, a tap at 10800 gives
            // 800 and is ignored, while one at 11001 gives 1001 and is accepted. Ignored taps do
            // not move lastClicktime.
            dualviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This is wall-clock time. If the device clock is set back, taps stay ignored
                    // until the clock again passes lastClicktime plus 1000.
                    long currenttime = Calendar.getInstance()
                            .getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                        Type type;
                        List<Tuijina_desc_bean> liststr = null;
                        if (!dataBean.getText().isEmpty()) {
                            //选牌数据的解析
                            Gson gson = new Gson();
                            type = new TypeToken<List<Tuijina_desc_bean>>() {
                            }.getType();
                            liststr = gson.fromJson(dataBean.getText(), type);
                        }
                        // Mode 2 is passed here, where the other layouts pass 0 for the same
                        // button.
                        Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 2, dataBean.getText());
                        lv.setAdapter(dialog_ansyle_adapter);
                        pop.setBubbleView(view1);
                        LayoutInflater inflater1 = LayoutInflater.from(mContext);
                        View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                        //获取点击的点
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // The window is dimmed to half alpha before the popup shows. mContext must
                        // be an Activity or this cast throws.
                        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                        layoutParams.alpha = 0.5f;
                        ((Activity) mContext).getWindow().setAttributes(layoutParams);

                        pop.show(contentView, view);
                        // This dismiss listener on the shared popup restores full alpha when it
                        // closes. Each accepted tap replaces the listener set by the previous one.
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                                layoutParams.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(layoutParams);
                            }
                        });
                        MobclickAgent.onEvent(mContext, "tuijian_desc");
                        // lastClicktime is stored only after the popup has been shown and the
                        // event logged. A tap that throws earlier does not start the 1000 ms
                        // window.
                        lastClicktime = currenttime;

                    }
                }
            });
            // This works like the description button: the same debounce and half alpha while the
            // popup shows. It passes a Paipuimg_bean list to Dialog_img_adapter in mode 1 and logs
            // a "tuijianimg" event.
            dualviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currenttime = Calendar.getInstance()
                            .getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                        Type type;
                        List<Paipuimg_bean> listimge = null;
                        if (!dataBean.getImg_url().isEmpty()) {
                            //选牌数据的解析
                            Gson gson = new Gson();
                            type = new TypeToken<List<Paipuimg_bean>>() {
                            }.getType();
                            listimge = gson.fromJson(dataBean.getImg_url(), type);
                        }
                        Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, listimge);
                        lv.setAdapter(dialog_img_adapter);
                        pop.setBubbleView(view1);
                        LayoutInflater inflater1 = LayoutInflater.from(mContext);
                        View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                        //获取点击的点
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                        layoutParams.alpha = 0.5f;
                        ((Activity) mContext).getWindow().setAttributes(layoutParams);
                        pop.show(contentView, view);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                                layoutParams.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(layoutParams);
                            }
                        });
                        MobclickAgent.onEvent(mContext, "tuijianimg"); //统计点击图片
                        lastClicktime = currenttime;
                    }
                }
            });
            // The analysis button uses the same debounce and dimming. analysis is decoded into
            // Paipuanyale_bean objects for Dialog_desc_adapter in mode 2, and the logged event is
            // "anyles".
            dualviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    long currenttime = Calendar.getInstance()
                            .getTimeInMillis();
                    if (currenttime - lastClicktime > 1000) {
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        View bubbleView = inflater.inflate(R.layout.bubble_pop_content, null);
                        BubbleContextListView lv = (BubbleContextListView) bubbleView.findViewById(R.id.lv);
                        Type type;
                        List<Paipuanyale_bean> list = null;
                        if (!dataBean.getAnalysis().isEmpty()) {
                            //选牌数据的解析
                            Gson gson = new Gson();
                            type = new TypeToken<List<Paipuanyale_bean>>() {
                            }.getType();
                            list = gson.fromJson(dataBean.getAnalysis(), type);
                        }

                        Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, list);
                        lv.setAdapter(mDialog_desc_adapter);
                        pop.setBubbleView(bubbleView);
                        LayoutInflater inflater1 = LayoutInflater.from(mContext);
                        View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                        //获取点击的点
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                        layoutParams.alpha = 0.5f;
                        ((Activity) mContext).getWindow().setAttributes(layoutParams);
                        // Here show gets bubbleView, the view also passed to setBubbleView, as its
                        // first argument. The other two DUAL buttons pass the layout_popup_views
                        // layout there.
                        pop.show(bubbleView, view);
                        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
                                layoutParams.alpha = 1f;
                                ((Activity) mContext).getWindow().setAttributes(layoutParams);
                            }
                        });
                        MobclickAgent.onEvent(mContext, "anyles");
                        lastClicktime = currenttime;
                    }
                }
            });

            if ("0".equals(dataBean.getIs_special())) {
            } else if ("1".equals(dataBean.getIs_special())) {
            } else if ("2".equals(dataBean.getIs_special())) {
            }

            try {
                // getStrTimenu's output must match "yyyy-MM-dd HH:mm:ss" for stringToDate. On
                // ParseException the trace is printed and the plain time text is shown instead.
                dualviewHolder.tuijian_time.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(Times.getStrTimenu(dataBean.getTime()), "yyyy-MM-dd HH:mm:ss")));

            } catch (ParseException e) {
                e.printStackTrace();
                dualviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            }
            // An empty platform hides the whole isfrom block, and any other platform shows it.
            if (dataBean.getPlatform().isEmpty()) {
                dualviewHolder.isfrom.setVisibility(View.GONE);
            } else {
                // fromwhere's text is not set in this layout; only the visibility of the isfrom
                // block depends on the platform. A null platform throws on isEmpty().
                dualviewHolder.isfrom.setVisibility(View.VISIBLE);
            }

        } else if (getItemViewType(position) == SINGULAR) {
            // Filled like the FIRSTONE layout, except that is_special is checked once, so "1"
            // keeps its badge visible here.
            SingularviewHolder singularviewHolder = (SingularviewHolder) holder;
            if (!dataBean.getTitle().isEmpty()) {
                singularviewHolder.tuijian_tittle.setText(PublicMethods.findEmoji(dataBean.getTitle()));
            } else {
                singularviewHolder.tuijian_tittle.setText("");
            }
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

            if ("0".equals(dataBean.getIs_special())) {
                singularviewHolder.specty.setVisibility(View.GONE);
            } else if ("1".equals(dataBean.getIs_special())) {
                singularviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(singularviewHolder.specty);
            } else if ("2".equals(dataBean.getIs_special())) {
                singularviewHolder.specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tiebie")).into(singularviewHolder.specty);
            }

            singularviewHolder.tuijian_time.setText(Times.getStrTime(dataBean.getTime()));
            singularviewHolder.fromwhere.setText(dataBean.getPlatform());


            singularviewHolder.tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    intent.putExtra("url", dataBean.getUrl());
                    mContext.startActivity(intent);
                }
            });
            // The three handlers below match the SECONDTWO ones, with no debounce and no dimming.
            singularviewHolder.tuijian_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Tuijina_desc_bean> liststr = null;
                    if (!dataBean.getText().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Tuijina_desc_bean>>() {
                        }.getType();
                        liststr = gson.fromJson(dataBean.getText(), type);
                    }
                    Dialog_ansyle_adapter dialog_ansyle_adapter = new Dialog_ansyle_adapter(mContext, 0, dataBean.getText());
                    lv.setAdapter(dialog_ansyle_adapter);
                    pop.setBubbleView(view1);
                    final LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
            singularviewHolder.tuijianimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Paipuimg_bean> listimge = null;
                    if (!dataBean.getImg_url().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Paipuimg_bean>>() {
                        }.getType();
                        listimge = gson.fromJson(dataBean.getImg_url(), type);
                    }
                    Dialog_img_adapter dialog_img_adapter = new Dialog_img_adapter(mContext, 1, listimge);
                    lv.setAdapter(dialog_img_adapter);
                    pop.setBubbleView(view1);
                    final LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);

                }
            });
            singularviewHolder.anyles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view1 = inflater.inflate(R.layout.bubble_pop_content, null);
                    BubbleContextListView lv = (BubbleContextListView) view1.findViewById(R.id.lv);
                    Type type;
                    List<Paipuanyale_bean> list = null;
                    if (!dataBean.getAnalysis().isEmpty()) {
                        //选牌数据的解析
                        Gson gson = new Gson();
                        type = new TypeToken<List<Paipuanyale_bean>>() {
                        }.getType();
                        list = gson.fromJson(dataBean.getAnalysis(), type);
                    }

                    Dialog_desc_adapter mDialog_desc_adapter = new Dialog_desc_adapter(mContext, 2, list);
                    lv.setAdapter(mDialog_desc_adapter);
                    pop.setBubbleView(view1);
                    final LayoutInflater inflater1 = LayoutInflater.from(mContext);
                    View contentView = inflater1.inflate(R.layout.layout_popup_views, null);
                    //获取点击的点
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    pop.show(contentView, view);
                }
            });
        }

    }

    /**
     * Reports the list size and, as a side effect, sets isfooter to false once that size reaches
     * 5. Example: at 4 records isfooter stays true. After the list grows to 5, the next call sets
     * it false, and it stays false.
     */
    @Override
    public int getItemCount() {
        if (mDataBeanList.size() >= 5) {
            isfooter = false;
        }
        return mDataBeanList != null ? mDataBeanList.size() : 0;
    }

    /**
     * stype "2" maps to THREE (2) and "1" maps to DUAL (4). Any other value, null included, maps
     * to 0, the FIRSTONE value. A position outside the list throws IndexOutOfBoundsException from
     * get.
     */
    @Override
    public int getItemViewType(int position) {
        if ("2".equals(mDataBeanList.get(position).getStype())) {
            return THREE;
        } else if ("1".equals(mDataBeanList.get(position).getStype())) {
            return DUAL;
        } else {
            return 0;
        }
    }

    /**
     * Receives the clicked row's position as the holder reports it through getPosition at the
     * moment of the tap, not the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClicks(int pos);
    }

    /**
     * Replaces any earlier listener. Passing null makes row taps do nothing.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * Views of the tuijian_one layout, looked up once by id. The row click listener is set here in
     * the constructor, so each holder keeps one for its lifetime, while button handlers are reset
     * on every bind.
     */
    class OneViewholder extends RecyclerView.ViewHolder {
        private ImageView hongtao_a;
        private TextView tuijian_tittle;
        private TextView tuijian_computer;
        private ImageView tuijian_is_video;
        private TextView isqian;
        private TextView tuijian_username;
        private TextView fromwhere;
        private TextView address_tuijian;
        private ImageView specty;
        private TextView tuijian_time;
        private ImageView hongtao_k;
        private LinearLayout tuijianpu;
        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc, anyles;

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
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }

    /**
     * Views of the tuijian_two layout. tuijian_anyle and anyles are both found by R.id.anyles, so
     * they refer to the same view; binding uses anyles.
     */
    class Twoviewholder extends RecyclerView.ViewHolder {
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
        private TextView tvContent;
        private LinearLayout tuijian_anyle;

        public Twoviewholder(View itemView) {
            super(itemView);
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
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }

    /**
     * Views of the tuijian_three picture layout. Binding fills tuijian_card_img and
     * tuijan_img_desc.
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
     * Views of the tuijian_dual_new_new layout. comare_back and about_desc are the two images the
     * label check switches between. isziti is the block whose gravity follows title length, and
     * myamount shows the comment count.
     */
    class DualviewHolder extends RecyclerView.ViewHolder {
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
        private LinearLayout tuijian_desc, anyles;
        private ImageView specty;
        private RelativeLayout setcoloe;
        private ImageView tuijian_is_video;
        private RelativeLayout isfrom;
        private TextView myamount;
        private TextView second_timo;
        private ImageView second_img;
        private TextView about_computare;
        private ImageView head_img, comare_back, about_desc;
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
            isfrom = (RelativeLayout) itemView.findViewById(R.id.isfrom);
            myamount = (TextView) itemView.findViewById(R.id.myamount);
            second_timo = (TextView) itemView.findViewById(R.id.second_timo);
            second_img = (ImageView) itemView.findViewById(R.id.second_img);
            about_computare = (TextView) itemView.findViewById(R.id.about_computare);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            comare_back = (ImageView) itemView.findViewById(R.id.comare_back);
            about_desc = (ImageView) itemView.findViewById(R.id.about_desc);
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
     * Views of the tuijian_singular layout, with the same row click wiring as the other holders.
     */
    class SingularviewHolder extends RecyclerView.ViewHolder {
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
        private LinearLayout tuijian_desc, anyles;
        private ImageView specty;
        private ImageView tuijian_is_video;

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
            specty = (ImageView) itemView.findViewById(R.id.specty);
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
     * Puts the given records before the current ones and redraws. The argument list is itself
     * changed: the current records are appended to it, the adapter list is emptied, then refilled
     * from it. Example: an adapter holding [X, Y] and an argument of [A] leave both lists as [A,
     * X, Y].
     */
    public void addItem(List<Card_tuijian_bean.DataBean> mDataBeanLists) {
        mDataBeanLists.addAll(mDataBeanList);
        // Passing the list to its own removeAll removes every element, leaving it empty before the
        // refill.
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(mDataBeanLists);
        notifyDataSetChanged();
    }

    /**
     * Stores the load-more status and redraws every row through notifyDataSetChanged.
     */
    public void changeMoreStatus(int status) {
        load_more_status = status;
        notifyDataSetChanged();
    }


}
