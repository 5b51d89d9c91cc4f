/*
 * Fills a RecyclerView with post rows and places topic headers between them. addData_new supplies
 * the row objects and an int array, and each object's toString() text is parsed with fastjson into
 * a Spect_detail_bean when its row is bound. getimgortittle supplies the topic names and
 * introductions. getItemCount and onBindViewHolder both index the same row list, and
 * getItemViewType reports every row as DUAL, so every row is a DualviewHolder. A header block
 * shows on a row when the row's position equals a running sum of the int array; a tap on the card
 * area opens Pai_webview with the row's url, and a tap anywhere on the row goes to the registered
 * OnItemClickListener.
 */
package com.torrerel.adapter.paipu_adapter;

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
import com.torrerel.dipaiapp.newpaipu.Pai_webview;
import com.torrerel.utils.Times;
import com.torrerel.utils.qipao.BubblePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 适配精华和推荐列表
 **/
public class Jinhua_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for layout inflation, Glide loads and starting Pai_webview. Both constructors only
     * store it.
     */
    private Context mContext;
    /**
     * Backing list for clearData, getAllList and addItem. The rows that are drawn and counted come
     * from mArrListBeen_new instead.
     */
    private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * Topic entries that onBindViewHolder reads by fixed index, from 0 up to 5. Each header block
     * shows one entry's name and introduction, so this list must hold at least as many entries as
     * the highest index read by any branch a row reaches.
     */
    private List<Spect_zhuanti_bean.TypeArrBean> mDataarrs = new ArrayList<>();

    /**
     * Bean parsed for the row bound most recently. It is overwritten on every bind, so code that
     * runs later, such as a click handler, must capture the values it needs at bind time instead
     * of reading this field.
     */
    private Spect_detail_bean setText;

    /**
     * Load-more status codes. load_more_status starts at 5, the PULLUP_LOAD_MORE value, and only
     * changeMoreStatus replaces it.
     */
    public static final int PULLUP_LOAD_MORE = 5;
    public static final int LOADING_MORE = 6;
    //上拉加载更多状态-默认为5
    private int load_more_status = 5;
    public long lastClicktime = 0L;
    private boolean isfooter = true;

    /**
     * Only keeps the context. Rows, the section array and the topic entries all arrive later
     * through addData_new and getimgortittle, and those must be set before the first bind.
     */
    public Jinhua_adapter(Context context) {
        mContext = context;
    }


    /**
     * Behaves like the one-argument constructor. The RecyclerView argument is not stored.
     */
    public Jinhua_adapter(Context context, RecyclerView recyclerView) {
        mContext = context;
    }


    //添加数据的方法
    private List<Object> mArrListBeen_new = new ArrayList<>();
    private List<Card_tuijian_bean.DataBean> mArrListBeen = new ArrayList<>();

    /**
     * Appends row objects and replaces the section array. The array is kept by reference, not
     * copied, so a caller that edits it afterwards changes where headers appear. Each object's
     * toString() must yield JSON that fastjson can map onto Spect_detail_bean. No notify call
     * happens here, so the caller must refresh the RecyclerView itself.
     */
    public void addData_new(List<Object> dataBeen, String spect_data, int[] dual) {
        mArrListBeen_new.addAll(dataBeen);
        this.spect_data = spect_data;
        this.myalldata = dual;
        int[] myalldata = new int[dual.length];
    }


    /**
     * Appends to mArrListBeen and does not notify the RecyclerView.
     */
    public void addData(List<Card_tuijian_bean.DataBean> dataBeen) {
        mArrListBeen.addAll(dataBeen);
    }


    /**
     * Replaces rather than appends: mDataBeanList is cleared and the given entries are copied in,
     * with no notify call. If mDataBeanList itself is passed in, the result is empty, because
     * clear runs before the copy.
     */
    public void clearData(List<Card_tuijian_bean.DataBean> dataBeen) {
        mDataBeanList.clear();
        mDataBeanList.addAll(dataBeen);

    }

    //获得页面的数据
    public List<Card_tuijian_bean.DataBean> getAllList() {
        // Returns the live list, so a caller's edits change the adapter's own state directly.
        return mDataBeanList;
    }

    //获得New List数据
    public List<Object> getArrListBeen_new() {
        // Returns the live row list whose size is getItemCount, so adding to it without notifying
        // the RecyclerView leaves the view out of step.
        return mArrListBeen_new;
    }


    //添加专题的名称和介绍
    public void getimgortittle(List<Spect_zhuanti_bean.TypeArrBean> dataarrs) {
        // Appends rather than replaces. A second call adds entries after the first batch, and
        // binding still reads indexes 0 to 5 from the first entries added.
        mDataarrs.addAll(dataarrs);
    }


    /**
     * View type codes. Only THREE and DUAL are matched in onCreateViewHolder.
     */
    private static int FIRSTONE = 0;
    private static int SECONDTWO = 1;
    private static int THREE = 2;
    private static int SINGULAR = 3;
    private static int DUAL = 4;

    @Override
    public int getItemViewType(int position) {
        // Every position reports DUAL, so onCreateViewHolder always builds a DualviewHolder and
        // the DUAL branch of onBindViewHolder always runs.
        return DUAL;
    }

    /**
     * Section lengths stored by addData_new. A header shows where a row position equals the
     * running sum of the lengths before it. Example {3, 2, 4, 1, 5}: entry 0 at row 0, entry 1 at
     * row 3, entry 2 at row 5, entry 3 at row 9 and entry 4 at row 10. A zero length puts two
     * headers on the same row.
     */
    private int[] myalldata;
    public static final int TYPE_ITEM = 7;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // THREE inflates tuijian_three into a ThreeviewHolder and DUAL inflates
        // tuijian_dual_new_spect into a DualviewHolder. Any other viewType returns null.
        if (viewType == THREE) {
            View view = CVTD.resConvertView(mContext, R.layout.tuijian_three);
            holder = new ThreeviewHolder(view);
        } else if (viewType == DUAL) {
            View view = CVTD.resConvertView(mContext, R.layout.tuijian_dual_new_spect);
            holder = new DualviewHolder(view);
        } else {
            holder = null;
        }
        return holder;
    }

    private String spect_data = "";
    private int dataone = 0;

    /**
     * Binds one row in a fixed order. All eight header blocks are hidden first, then the blocks
     * whose section starts at this row are shown, then video, avatar, title, card, badge, count
     * and time fields are filled from the row's parsed bean. Later steps override earlier ones, so
     * moving a step changes which visibility wins. Holders are recycled, so a view that no step
     * touches keeps whatever the previous row left on it.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        //创建气泡
        BubblePopupWindow popupWindows = new BubblePopupWindow(mContext);
        //解析当前条目的数据
        setText = JSONparse(mArrListBeen_new.get(position).toString());

        //绑定显示内容
        if (getItemViewType(position) == DUAL) {
            ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
            ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
            ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.GONE);
            ((DualviewHolder) holder).idmytittle_spect_two.setVisibility(View.GONE);
            ((DualviewHolder) holder).idmytittle_spect.setVisibility(View.GONE);
            ((DualviewHolder) holder).idmytittle_six.setVisibility(View.GONE);
            ((DualviewHolder) holder).idmytittle_sevent.setVisibility(View.GONE);
            ((DualviewHolder) holder).idmytittle_eight.setVisibility(View.GONE);
            // Row 0 always carries topic entry 0, whatever the section array holds.
            if (position == 0) {
                ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.VISIBLE);
                ((DualviewHolder) holder).ispect_name_one.setText(mDataarrs.get(position).getSpecial_name());
                ((DualviewHolder) holder).spect_introductions_one.setText(mDataarrs.get(position).getIntroductions());
            }
            //设置标签1
            if (myalldata[0] == position) {
                // Row myalldata[0] is where section 1 starts. If section 0 has rows, only header 1
                // shows there. If section 0 is empty, that row is 0, and headers 0 and 1 both
                // show. Example {0, 2, ...}: row 0 shows entries 0 and 1.
                if (myalldata[0] != 0) {
                    ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
                } else {
                    ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.VISIBLE);
                    ((DualviewHolder) holder).ispect_name_one.setText(mDataarrs.get(0).getSpecial_name());
                    ((DualviewHolder) holder).spect_introductions_one.setText(mDataarrs.get(0).getIntroductions());
                }


                ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.VISIBLE);
                ((DualviewHolder) holder).ispect_name_new_two.setText(mDataarrs.get(1).getSpecial_name());
                ((DualviewHolder) holder).spect_introductions_new_two.setText(mDataarrs.get(1).getIntroductions());
            }
            //设置标签2
            if (myalldata.length >= 2) {

                // Section 2 starts at the sum of the first two lengths. Example {3, 2, ...}: entry
                // 2 shows on row 5.
                if (position == myalldata[0] + myalldata[1]) {

                    // Applies only when section 2 starts on the very last row. In that case, if
                    // the topic list is long enough and sections 2 and 3 are empty, blocks six,
                    // sevent and eight show entries 3, 4 and 5. This path reads myalldata up to
                    // index 4.
                    if (mArrListBeen_new.size() - 1 == position) {
                        //设置标签5 和标签六
                        if (mDataarrs.size() > 3) {
                            // Both later sections must be empty for their headers to fall onto
                            // this last row.
                            if (myalldata[2] == 0&&myalldata[3] == 0) {
                                ((DualviewHolder) holder).idmytittle_six.setVisibility(View.VISIBLE);
                                ((DualviewHolder) holder).ispect_name_six.setText(mDataarrs.get(3).getSpecial_name());
                                ((DualviewHolder) holder).spect_introductions_six.setText(mDataarrs.get(3).getIntroductions());

                                if (mDataarrs.size() > 4) {
                                    if (myalldata[3] == 0) {
                                        ((DualviewHolder) holder).idmytittle_sevent.setVisibility(View.VISIBLE);
                                        ((DualviewHolder) holder).ispect_name_sevent.setText(mDataarrs.get(4).getSpecial_name());
                                        ((DualviewHolder) holder).spect_introductions_sevent.setText(mDataarrs.get(4).getIntroductions());

                                        // Entry 5 is added only when the topic list has a sixth
                                        // entry and section 4 is empty as well.
                                        if (mDataarrs.size() > 5) {
                                            if (myalldata[4] == 0) {
                                                ((DualviewHolder) holder).idmytittle_eight.setVisibility(View.VISIBLE);
                                                ((DualviewHolder) holder).ispect_name_eight.setText(mDataarrs.get(5).getSpecial_name());
                                                ((DualviewHolder) holder).spect_introductions_eight.setText(mDataarrs.get(5).getIntroductions());
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // When section 1 is empty, sections 1 and 2 start on the same row, so headers
                    // 1 and 2 show together. Otherwise only header 2 shows, and headers 0 and 1
                    // are hidden on this row.
                    if (myalldata[1] == 0) {


                        ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name_new_two.setText(mDataarrs.get(1).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions_new_two.setText(mDataarrs.get(1).getIntroductions());
                        ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name_three.setText(mDataarrs.get(2).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions_three.setText(mDataarrs.get(2).getIntroductions());


                        if( myalldata[0]+myalldata[1]>0&& myalldata[1]!=0){
                            ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
                        }else {
                            // When section 0 is also empty, the row is 0, so header 0 is restored
                            // after the hide above. Example {0, 0, 3, ...}: row 0 shows entries 0,
                            // 1 and 2.
                            if (myalldata[0] == 0) {
                                ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.VISIBLE);
                                ((DualviewHolder) holder).ispect_name_one.setText(mDataarrs.get(0).getSpecial_name());
                                ((DualviewHolder) holder).spect_introductions_one.setText(mDataarrs.get(0).getIntroductions());
                            }
                            ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.VISIBLE);
                            ((DualviewHolder) holder).ispect_name_new_two.setText(mDataarrs.get(1).getSpecial_name());
                            ((DualviewHolder) holder).spect_introductions_new_two.setText(mDataarrs.get(1).getIntroductions());
                        }


                    } else {
                        ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name_three.setText(mDataarrs.get(2).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions_three.setText(mDataarrs.get(2).getIntroductions());
                    }
                }

            }
            //设置标签3
            if (myalldata.length >= 3) {
                // Section 3 starts at the sum of the first three lengths. Its header is topic
                // entry 3, shown in the idmytittle_spect_two block. Example {3, 2, 4, ...}: row 9.
                if (position == myalldata[0] + myalldata[1] + myalldata[2]) {

                    // When section 2 is empty, headers 2 and 3 share the row and header 0 is
                    // hidden. Header 1 also shows when the sum is 0 or when section 1 is empty.
                    // When section 2 has rows, only entry 3 shows and the earlier header blocks
                    // are hidden.
                    if (myalldata[2] == 0) {

                        ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name_three.setText(mDataarrs.get(2).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions_three.setText(mDataarrs.get(2).getIntroductions());

                        if (myalldata[0] + myalldata[1] + myalldata[2] > 0) {
                            ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
                            if (myalldata[1] != 0) {
                                ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
                            } else {
                                ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.VISIBLE);
                                ((DualviewHolder) holder).ispect_name_new_two.setText(mDataarrs.get(1).getSpecial_name());
                                ((DualviewHolder) holder).spect_introductions_new_two.setText(mDataarrs.get(1).getIntroductions());
                            }


                        } else {
                            ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.VISIBLE);
                            ((DualviewHolder) holder).ispect_name_new_two.setText(mDataarrs.get(1).getSpecial_name());
                            ((DualviewHolder) holder).spect_introductions_new_two.setText(mDataarrs.get(1).getIntroductions());

                        }


                        ((DualviewHolder) holder).idmytittle_spect_two.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name_two.setText(mDataarrs.get(3).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions_two.setText(mDataarrs.get(3).getIntroductions());
                    } else {
                        ((DualviewHolder) holder).idmytittle_spect_two.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name_two.setText(mDataarrs.get(3).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions_two.setText(mDataarrs.get(3).getIntroductions());


                        ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
                    }


                }
            }

            //设置标签4
            if (myalldata.length > 4) {
                // Runs only when the array holds five or more lengths. Section 4 starts at the sum
                // of the first four, and entry 4 shows in the idmytittle_spect block. Example {3,
                // 2, 4, 1, 5}: row 10.
                if (position == myalldata[0] + myalldata[1] + myalldata[2] + myalldata[3]) {
                    // When section 3 is empty, entries 3 and 4 share the row. The earlier sections
                    // are then checked from 2 back to 0, and each empty one adds its header,
                    // stopping at the first section that has rows. When section 3 has rows, only
                    // entry 4 shows.
                    if (myalldata[3] == 0) {
                        ((DualviewHolder) holder).idmytittle_spect_two.setVisibility(View.VISIBLE);
                        //如果3存在 1 2也存在
                        if (myalldata[2] == 0) {
                            ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.VISIBLE);
                            ((DualviewHolder) holder).ispect_name_three.setText(mDataarrs.get(2).getSpecial_name());
                            ((DualviewHolder) holder).spect_introductions_three.setText(mDataarrs.get(2).getIntroductions());
                            if (myalldata[1] == 0) {
                                ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.VISIBLE);
                                ((DualviewHolder) holder).ispect_name_new_two.setText(mDataarrs.get(1).getSpecial_name());
                                ((DualviewHolder) holder).spect_introductions_new_two.setText(mDataarrs.get(1).getIntroductions());

                                if (myalldata[0] == 0) {
                                    ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.VISIBLE);
                                    ((DualviewHolder) holder).ispect_name_one.setText(mDataarrs.get(0).getSpecial_name());
                                    ((DualviewHolder) holder).spect_introductions_one.setText(mDataarrs.get(0).getIntroductions());
                                } else {
                                    ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
                                }

                            } else {
                                ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
                            }
                        } else {
                            ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.GONE);

                        }
                        ((DualviewHolder) holder).idmytittle_spect_two.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name_two.setText(mDataarrs.get(3).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions_two.setText(mDataarrs.get(3).getIntroductions());
                        ((DualviewHolder) holder).idmytittle_spect.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name.setText(mDataarrs.get(4).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions.setText(mDataarrs.get(4).getIntroductions());
                    } else {
                        ((DualviewHolder) holder).idmytittle_spect_three.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_new_two.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_one.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect_two.setVisibility(View.GONE);
                        ((DualviewHolder) holder).idmytittle_spect.setVisibility(View.VISIBLE);
                        ((DualviewHolder) holder).ispect_name.setText(mDataarrs.get(4).getSpecial_name());
                        ((DualviewHolder) holder).spect_introductions.setText(mDataarrs.get(4).getIntroductions());

                    }
                }
                if (position == myalldata[0] + myalldata[1] + myalldata[2] + myalldata[3] + myalldata[4]) {

                }

            }


            //让是否可以播放显示数据
            if ("0".equals(setText.getIs_video())) {

                ((DualviewHolder) holder).second_timo.setVisibility(View.GONE);
                ((DualviewHolder) holder).tuijian_computer.setVisibility(View.GONE);
            } else if ("1".equals(setText.getIs_video())) {
                ((DualviewHolder) holder).second_timo.setVisibility(View.VISIBLE);
                ((DualviewHolder) holder).tuijian_computer.setVisibility(View.VISIBLE);
            }


            //显示最多三个用户头像
            ((DualviewHolder) holder).head_one.setVisibility(View.GONE);
            ((DualviewHolder) holder).is_super_user.setVisibility(View.GONE);
            ((DualviewHolder) holder).head_two.setVisibility(View.GONE);
            ((DualviewHolder) holder).head_three.setVisibility(View.GONE);
            // user_img is a JSON array string of image addresses that are handed to Glide. All
            // four avatar views were hidden just above, so a missing or empty string leaves no
            // avatar on the row.
            if (setText != null && setText.getUser_img() != null && setText.getUser_img().length() > 0) {
                try {
                    JSONArray jsonArray = new JSONArray(setText.getUser_img());
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Only indexes 0, 1 and 2 match a case, so array entries beyond the third
                        // are ignored.
                        switch (j) {
                            case 0:
                                if (j == 0) {
                                    // Only the first avatar has the morentouxiang placeholder, and
                                    // is_super_user is revealed together with it. head_two and
                                    // head_three stay blank until their images load.
                                    Glide.with(mContext).load(jsonArray.getString(0).toString()).placeholder(R.drawable.morentouxiang).into(((DualviewHolder) holder).head_one);
                                    ((DualviewHolder) holder).is_super_user.setVisibility(View.VISIBLE);
                                    ((DualviewHolder) holder).head_one.setVisibility(View.VISIBLE);


                                } else {
                                    ((DualviewHolder) holder).head_one.setVisibility(View.GONE);
                                    ((DualviewHolder) holder).is_super_user.setVisibility(View.GONE);
                                }

                                break;
                            case 1:
                                if (j == 1) {
                                    Glide.with(mContext).load(jsonArray.getString(1).toString()).into(((DualviewHolder) holder).head_two);
                                    ((DualviewHolder) holder).head_two.setVisibility(View.VISIBLE);

                                } else {
                                    ((DualviewHolder) holder).head_two.setVisibility(View.GONE);
                                }
                                break;
                            case 2:
                                if (j == 2) {
                                    Glide.with(mContext).load(jsonArray.getString(2).toString()).into(((DualviewHolder) holder).head_three);
                                    ((DualviewHolder) holder).head_three.setVisibility(View.VISIBLE);

                                } else {
                                    ((DualviewHolder) holder).head_three.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }

                } catch (JSONException e) {
                    // On malformed JSON, the avatars not yet shown stay hidden from the reset
                    // above, and the rest of the row still binds.
                    e.printStackTrace();
                }
            }


            //判断如果有标题则获取标题
            if (!setText.getTitle().isEmpty()) {
                //解析出标题中的表情
                String mydata = PublicMethods.findEmoji(setText.getTitle());
                ((DualviewHolder) holder).tuijian_tittle.setText(mydata);
                if (mydata.length() < 10) {
                }

            } else {
                ((DualviewHolder) holder).tuijian_tittle.setText("");
            }

            //获取牌型
            String numclub = PublicMethods.Containnum(setText.getCards_1());  //数字
            String colorclub = PublicMethods.Containcolor(setText.getCards_1());   //花色
            String numclub2 = PublicMethods.Containnum(setText.getCards_2());
            String colorclub2 = PublicMethods.Containcolor(setText.getCards_2());

            // Each card key is the Containcolor result followed by the Containnum result for that
            // card string. getimages turns the key into a drawable resource id, and Glide loads
            // that id with the moren placeholder.
            String Card1 = colorclub + numclub;
            String Card2 = colorclub2 + numclub2;
            int rescourid = PublicMethods.getimages(Card1);
            int rescourid2 = PublicMethods.getimages(Card2);
            //通过glide实现加载图片
            Glide.with(mContext).load(rescourid).placeholder(R.drawable.moren).into(((DualviewHolder) holder).hongtao_a);
            Glide.with(mContext).load(rescourid2).placeholder(R.drawable.moren).into(((DualviewHolder) holder).hongtao_k);

            if (setText.getLabel() != null && !setText.getLabel().isEmpty()) {
            }

            // Runs after the is_video step, so a null type hides tuijian_computer even on a row
            // where is_video is 1 just showed it.
            if (setText.getType() == null) {
                ((DualviewHolder) holder).tuijian_computer.setVisibility(View.GONE);
            }
            //没有位置时隐藏位置
            if (setText.getPosition() == null) {
                ((DualviewHolder) holder).address_tuijian.setVisibility(View.GONE);
            } else {
                ((DualviewHolder) holder).address_tuijian.setVisibility(View.VISIBLE);
            }

            if ((setText.getChip() != null)) {

            }
            //评论数超过1000时显示999+
            if (("" + setText.getComment_num() != null)) {
                // Counts above 1000 show 999+, so 1000 shows as 1000 and 1001 shows as 999+. The
                // count is parsed from its string form, so a value whose text is not an integer
                // makes parseInt throw NumberFormatException.
                if (Integer.parseInt("" + setText.getComment_num()) > 1000) {
                    ((DualviewHolder) holder).myamount.setText("999+");
                } else {
                    ((DualviewHolder) holder).myamount.setText("" + setText.getComment_num() + "");
                }

            }


            // 0 hides the badge, and 1 or 2 load the jinghua or tuijian image from getimages. Any
            // other value leaves the badge as the recycled holder had it.
            if ("0".equals(setText.getIs_special())) {
                ((DualviewHolder) holder).specty.setVisibility(View.GONE);
            } else if ("1".equals(setText.getIs_special())) {
                //显示这种
                ((DualviewHolder) holder).specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("jinghua")).into(((DualviewHolder) holder).specty);
            } else if ("2".equals(setText.getIs_special())) {
                //显示这种
                ((DualviewHolder) holder).specty.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(PublicMethods.getimages("tuijian")).into(((DualviewHolder) holder).specty);
            }

            ((DualviewHolder) holder).tuijian_username.setText(setText.getUsername());
            // Copied into a final local so the click handler keeps this row's url. setText is
            // replaced as soon as another row binds.
            final String url = setText.getUrl();
            ((DualviewHolder) holder).tuijianpu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //访问谱页面
                    Intent intent = new Intent(mContext, Pai_webview.class);
                    // Pai_webview receives the address under the extra key url.
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);

                    // The topaipu analytics event is recorded after the activity start is
                    // requested.
                    MobclickAgent.onEvent(mContext, "topaipu");
                }
            });

            //转换时间格式
            ((DualviewHolder) holder).tuijian_time.setText(Times.getStrTime("" + setText.getTime()));
            //没有来源平台时隐藏来源
            if (setText.getPlatform().isEmpty()) {
                ((DualviewHolder) holder).isfrom.setVisibility(View.GONE);
            } else {
                ((DualviewHolder) holder).isfrom.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Maps one row's JSON text onto Spect_detail_bean with fastjson. A parse error surfaces from
     * onBindViewHolder, because nothing here catches it.
     */
    private Spect_detail_bean JSONparse(String string) {
        Spect_detail_bean spect = JSON.parseObject(string, Spect_detail_bean.class);

        return spect;
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list filled by addData_new, the same list onBindViewHolder
        // indexes, so counting and binding stay in step.
        return mArrListBeen_new.size();
    }


    //精华头布局
    class OneViewholder extends RecyclerView.ViewHolder {

        private TextView tuijian_tittle; //标题

        private TextView tuijian_computer; //推荐
        private ImageView tuijian_is_video; //添加视频

        private TextView isqian; //标签
        private TextView tuijian_username;  //用户名
        private TextView fromwhere;  //来自哪里的显示来源
        private TextView address_tuijian;  //位置显示
        private ImageView specty;  //专题
        private TextView tuijian_time;  //表示发布的时间


        private ImageView hongtao_a;  //花式显示
        private ImageView hongtao_k; //花式显示

        private LinearLayout tuijianpu;  //点击进入谱页面

        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;

        /**
         * Looks up every child view by id once per holder, then forwards taps on the whole row to
         * the click callback.
         */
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
                public void onClick(View v) {
                    // The callback field is read at tap time, so setItemClickListener can be
                    // called after holders exist. While no callback is set, taps do nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }


    //精华备用样式三
    class DualviewHolder extends RecyclerView.ViewHolder {

        private TextView tuijian_tittle; //标题

        private TextView tuijian_computer; //推荐

        private TextView isqian; //标签
        private TextView tuijian_username;  //用户名
        private TextView fromwhere;  //来自哪里的显示来源
        private TextView address_tuijian;  //位置显示
        private ImageView specty;  //专题
        private TextView tuijian_time;  //表示发布的时间


        private ImageView hongtao_a;  //花式显示
        private ImageView hongtao_k; //花式显示

        private LinearLayout tuijianpu;  //点击进入谱页面

        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;

        private RelativeLayout setcoloe;
        private ImageView tuijian_is_video; //添加视频
        /**
         * Hidden when the row's platform string is empty, shown otherwise.
         */
        private RelativeLayout isfrom; //来源


        /**
         * Shows the comment count, capped to 999+ for values above 1000.
         */
        private TextView myamount; //评论数量


        /**
         * Shown and hidden together with tuijian_computer by the is_video flag.
         */
        private TextView second_timo;
        private ImageView second_img;


        private TextView about_computare;
        private ImageView head_img;


        private ImageView comare_back;
        private ImageView about_desc;


        private LinearLayout isziti;

        private TextView ispect_name;     //专题名称
        private TextView spect_introductions;  //专题介绍

        private TextView ispect_name_two;     //专题名称
        private TextView spect_introductions_two;  //专题介绍

        /**
         * Avatars filled from the first three user_img entries. is_super_user appears only
         * together with head_one.
         */
        private ImageView head_one; //头像1
        private ImageView head_two; //头像2
        private ImageView head_three;//头像3
        private ImageView is_super_user;//是否是超级用户
        /**
         * Header block that binding fills from topic entry 4 at the start of section 4.
         */
        private LinearLayout idmytittle_spect;//专题标示
        /**
         * Header block that binding fills from topic entry 3 at the start of section 3.
         */
        private LinearLayout idmytittle_spect_two;//专题标示


        /**
         * Header block for topic entry 0, shown on row 0.
         */
        private LinearLayout idmytittle_spect_one;//专题标示
        private TextView ispect_name_one;     //专题名称
        private TextView spect_introductions_one;  //专题介绍

        /**
         * Header block for topic entry 1, shown where section 1 starts.
         */
        private LinearLayout idmytittle_spect_new_two;//专题标示
        private TextView ispect_name_new_two;     //专题名称
        private TextView spect_introductions_new_two;  //专题介绍

        /**
         * Header block for topic entry 2, shown where section 2 starts.
         */
        private LinearLayout idmytittle_spect_three;//专题标示
        private TextView ispect_name_three;     //专题名称
        private TextView spect_introductions_three;  //专题介绍

        /**
         * Header block for topic entry 3, shown only on the last row when sections 2 and 3 are
         * empty.
         */
        private LinearLayout idmytittle_six;//专题标示
        private TextView ispect_name_six;     //专题名称
        private TextView spect_introductions_six;  //专题介绍

        /**
         * Header block for topic entry 4, shown on that same last row.
         */
        private LinearLayout idmytittle_sevent;//专题标示
        private TextView ispect_name_sevent;     //专题名称
        private TextView spect_introductions_sevent;  //专题介绍


        /**
         * Header block for topic entry 5, shown on that last row when section 4 is empty as well.
         */
        private LinearLayout idmytittle_eight;//专题标示
        private TextView ispect_name_eight;     //专题名称
        private TextView spect_introductions_eight;  //专题介绍


        /**
         * Every view binding touches is found here once, so onBindViewHolder only sets text,
         * images and visibility. The view ids must exist in tuijian_dual_new_spect.
         */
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


            tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);

            tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);

            myamount = (TextView) itemView.findViewById(R.id.myamount);

            idmytittle_spect = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect);
            ispect_name = (TextView) itemView.findViewById(R.id.ispect_name);
            spect_introductions = (TextView) itemView.findViewById(R.id.spect_introductions);


            idmytittle_spect_two = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect_two);

            ispect_name_two = (TextView) itemView.findViewById(R.id.ispect_name_two);
            spect_introductions_two = (TextView) itemView.findViewById(R.id.spect_introductions_two);


            head_one = (ImageView) itemView.findViewById(R.id.head_one);
            head_two = (ImageView) itemView.findViewById(R.id.head_two);
            head_three = (ImageView) itemView.findViewById(R.id.head_three);
            is_super_user = (ImageView) itemView.findViewById(R.id.is_super_user);


            idmytittle_spect_one = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect_one);
            ispect_name_one = (TextView) itemView.findViewById(R.id.ispect_name_one);
            spect_introductions_one = (TextView) itemView.findViewById(R.id.spect_introductions_one);


            idmytittle_spect_new_two = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect_new_two);
            ispect_name_new_two = (TextView) itemView.findViewById(R.id.ispect_name_new_two);
            spect_introductions_new_two = (TextView) itemView.findViewById(R.id.spect_introductions_new_two);


            idmytittle_spect_three = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect_three);
            ispect_name_three = (TextView) itemView.findViewById(R.id.ispect_name_three);
            spect_introductions_three = (TextView) itemView.findViewById(R.id.spect_introductions_three);


            idmytittle_six = (LinearLayout) itemView.findViewById(R.id.idmytittle_six);
            ispect_name_six = (TextView) itemView.findViewById(R.id.ispect_name_six);
            spect_introductions_six = (TextView) itemView.findViewById(R.id.spect_introductions_six);

            idmytittle_sevent = (LinearLayout) itemView.findViewById(R.id.idmytittle_sevent);
            ispect_name_sevent = (TextView) itemView.findViewById(R.id.ispect_name_sevent);
            spect_introductions_sevent = (TextView) itemView.findViewById(R.id.spect_introductions_sevent);

            idmytittle_eight = (LinearLayout) itemView.findViewById(R.id.idmytittle_eight);
            ispect_name_eight = (TextView) itemView.findViewById(R.id.ispect_name_eight);
            spect_introductions_eight = (TextView) itemView.findViewById(R.id.spect_introductions_eight);


            // Same tap forwarding as the other holders. getPosition gives the holder's position at
            // the moment of the tap, not at bind time.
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


    //精华备用样式二
    class Twoviewholder extends RecyclerView.ViewHolder {


        private TextView tuijian_tittle; //标题

        private TextView tuijian_computer; //推荐
        private ImageView tuijian_is_video; //添加视频

        private TextView isqian; //标签
        private TextView tuijian_username;  //用户名
        private TextView fromwhere;  //来自哪里的显示来源
        private TextView address_tuijian;  //位置显示
        private ImageView specty;  //专题
        private TextView tuijian_time;  //表示发布的时间


        private ImageView hongtao_a;  //花式显示
        private ImageView hongtao_k; //花式显示

        private LinearLayout tuijianpu;  //点击进入谱页面

        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;


        private LinearLayout tuijian_anyle;
        private TextView tvContent;

        public Twoviewholder(View itemView) {

            super(itemView);

            // tuijian_anyle and anyles both point at the view with id anyles.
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

            // Forwards row taps to the click callback in the same way as the other holders.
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


    //精华备用样式一
    class SingularviewHolder extends RecyclerView.ViewHolder {

        private TextView tuijian_tittle; //标题

        private TextView tuijian_computer; //推荐
        private ImageView tuijian_is_video; //添加视频

        private TextView isqian; //标签
        private TextView tuijian_username;  //用户名
        private TextView fromwhere;  //来自哪里的显示来源
        private TextView address_tuijian;  //位置显示
        private ImageView specty;  //专题
        private TextView tuijian_time;  //表示发布的时间


        private ImageView hongtao_a;  //花式显示
        private ImageView hongtao_k; //花式显示

        private LinearLayout tuijianpu;  //点击进入谱页面

        private LinearLayout tuijianimg;
        private LinearLayout tuijian_desc;
        private LinearLayout anyles;


        /**
         * Looks up the same set of views as OneViewholder, including hongtao_a twice, and then
         * wires the row tap.
         */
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
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicks(getPosition());
                    }
                }
            });
        }
    }


    //精华头布局
    class ThreeviewHolder extends RecyclerView.ViewHolder {

        private ImageView tuijian_card_img; //图片显示
        private TextView iscardspec; //显示卡片
        private TextView tuijan_img_desc;

        /**
         * Holder for the tuijian_three layout, created when onCreateViewHolder receives THREE. It
         * keeps an image and two text views and forwards row taps like the others.
         */
        public ThreeviewHolder(View itemView) {

            super(itemView);
            tuijian_card_img = (ImageView) itemView.findViewById(R.id.tuijian_card_img);
            iscardspec = (TextView) itemView.findViewById(R.id.iscardspec);
            tuijan_img_desc = (TextView) itemView.findViewById(R.id.tuijan_img_desc);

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
     * 点击回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClicks(int str);
    }

    /**
     * Null until setItemClickListener runs. Every holder checks for null before calling it.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Replaces any earlier callback. Passing null turns off row tap handling.
     */
    public void setItemClickListener(OnItemClickListener optionsClickListener) {
        this.mOnItemClickListener = optionsClickListener;
    }


    /**
     * Puts the given entries in front of the existing ones. The current list is appended to the
     * caller's list, which changes that list, and the combined result is copied back. Example:
     * existing [A, B] with argument [C] leaves both lists as [C, A, B].
     */
    public void addItem(List<Card_tuijian_bean.DataBean> mDataBeanLists) {
        mDataBeanLists.addAll(mDataBeanList);
        // removeAll with the list itself as its argument clears it completely before the combined
        // entries are copied back.
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(mDataBeanLists);
        // Full refresh. The row count still comes from mArrListBeen_new.
        notifyDataSetChanged();
    }

    /**
     * 上拉加载更多
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        // Stores the new status and redraws every row.
        load_more_status = status;
        notifyDataSetChanged();
    }


}
