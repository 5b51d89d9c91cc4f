/*
 * Lists the comments of one item given by the id and type extras, and lets the user like them,
 * reply to them or add new ones. Each load sends a GET to PINGLUN and builds a new MyAdapter from
 * the fastjson-parsed Pinglun_bean list. The same load stores a CommentClass_new_bean.Comments
 * built from the same data array. Rows are drawn from the first; a row tap reads the second to tag
 * the reply and profile buttons of one shared PopupWindow. Writing or replying goes through
 * EditQandAActivity, and a RESULT_OK return reloads the list. Tapping the like area of an unliked
 * row sends ClickZanHomenew and updates the row at once.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.CommentClass_new_bean;
import com.torrerel.bean.Pinglun_bean;
import com.torrerel.dipaiapp.EditQandAActivity;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity_new extends DPActivity {

    private DPListView listview;
    private MyAdapter adapter;
    private RelativeLayout layoutEdit;
    private String id;
    private String type;

    private List<Pinglun_bean.DataBean> mDataBeanList;

    private PopupWindow popupWindow;
    private TextView textleft;
    private TextView textright;
    /**
     * Joined into the load-more URL and compared with "0" to choose the finishiLoad code; at "0"
     * the empty-result codes are 5 and 6 instead of 4 and 2.
     */
    private String lastId = "0";
    private Pinglun_bean mPinglun_bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_list);
        // id is the item whose comments are shown and is also sent as newsid; type goes only into
        // the first-load URL and out as newstype.
        Bundle b = getIntent().getExtras();
        id = b.getString("id");
        type = b.getString("type");

        View popview = CVTD.resConvertView(this, R.layout.group_comment_click);
        textleft = (TextView) popview.findViewById(R.id.lefttext);
        textright = (TextView) popview.findViewById(R.id.righttext);

        layoutEdit = (RelativeLayout) this.findViewById(R.id.layout_edit);

        // -2 is WRAP_CONTENT for width and height, and true makes the popup focusable; this one
        // window is reused for every row tap.
        popupWindow = new PopupWindow(popview, -2, -2, true);
        Drawable win_bg = this.getResources().getDrawable(R.drawable.background_search_trans);
        popupWindow.setBackgroundDrawable(win_bg);
        layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null as replyid, whereas the popup's reply button passes the tapped
                // comment's comment_id.
                goEditActivity(null);

            }
        });

        listview = (DPListView) this.findViewById(R.id.dPListView1);
        // This first adapter has no list, so getCount is 0 until loadData replaces it. Replacing
        // it also resets mItemComments, which loadData refills.
        adapter = new MyAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //获取当前评论的位置（以便于弹窗使用）
                int[] location = new int[2];
                view.getLocationOnScreen(location);

                CommentClass_new_bean comment;
                // Taps are ignored until a load has filled mItemComments; with no keys,
                // keys.get(position) would have nothing to return.
                if (adapter.mItemComments.keys.size() < 1) {
                    return;
                }
                comment = adapter.mItemComments.maps.get(adapter.mItemComments.keys.get(position));
                // Both popup buttons carry the tapped comment under the linkurl tag, which their
                // handlers read back, so they act on the last row tapped.
                textleft.setTag(R.id.linkurl, comment);
                textright.setTag(R.id.linkurl, comment);

                // Gravity.TOP with the row's screen x and y places the popup at the tapped row.
                popupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1]);

            }

        });

        ImageView backImage = (ImageView) this.findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //回复其他人评论
        textleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentClass_new_bean comment = (CommentClass_new_bean) v.getTag(R.id.linkurl);
                // The reply needs the item id, because goEditActivity sends it as newsid; with a
                // null id the popup stays open.
                if (id != null) {
                    goEditActivity(comment.comment_id);
                    popupWindow.dismiss();
                }
            }
        });
        textright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentClass_new_bean comment = (CommentClass_new_bean) v.getTag(R.id.linkurl);
                Intent intent = new Intent(v.getContext(), LoadingActivity.class);
                Bundle b = new Bundle();
                // The commenter's profile opens through LoadingActivity, with the comment's
                // userurl under linkurl.
                b.putString("linkurl", comment.userurl);
                intent.putExtras(b);
                v.getContext().startActivity(intent);
                popupWindow.dismiss();
            }
        });
        listview.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                // Mode 2 selects the paged URL built from lastId in loadData.
                loadData(2);
            }
        });
        // startLoad comes after setDPLoadMore, so a load it triggers reaches loadData(2).
        listview.startLoad();
    }

    /***
     * 开启编辑评论界面
     */
    private void goEditActivity(String replyid) {
        Intent intent = new Intent(this, EditQandAActivity.class);
        intent.putExtra("from", "3");
        intent.putExtra("newsid", id);
        intent.putExtra("newstype", type);
        intent.putExtra("replyid", replyid);

        // Request code 1 is not checked in onActivityResult, which reloads on any RESULT_OK.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK return reloads with loadData(1), the type-based URL; super is only called on
        // this branch.
        if (resultCode == RESULT_OK) {
            loadData(1);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Mode 2 requests PINGLUN/<id>/<lastId>; any other mode requests PINGLUN/<id>/<type>/0. With
     * lastId at "0", the two URLs differ only by the type segment.
     */
    private void loadData(final int i) {
        String url = DPConfig.PINGLUN + "/" + id + "/" + lastId;
        if (i != 2) {
            url = DPConfig.PINGLUN + "/" + id + "/" + type + "/" + "0";
        }
        ClHttpGet jGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    // 获取返回结果
                    String resultStr = result.getResult();

                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        // A response without a data array changes nothing and calls no
                        // finishiLoad.
                        if (resultObject.optJSONArray("data") != null) {
                            mPinglun_bean = JSONparse(resultStr);
                            mDataBeanList = mPinglun_bean.getData();
                            if (mPinglun_bean.getData() != null) {
                                // A non-null list replaces the adapter instead of appending to it,
                                // so each load shows only the rows of its own response.
                                adapter = new MyAdapter(mDataBeanList, CommentActivity_new.this);
                                listview.setAdapter(adapter);
                            }
                            JSONArray jsonArray = resultObject.optJSONArray("data");
                            CommentClass_new_bean.Comments newcomments = CommentClass_new_bean.convertToComments(jsonArray);
                            // Row taps read mItemComments, so it is set from the same array right
                            // after the adapter is built; if getData was null, the old adapter
                            // receives it instead.
                            adapter.mItemComments = newcomments;

                            //没有数据的情况下
                            if (resultObject.optString("state").equals("1") && newcomments.getCount() == 0) {

                                if (lastId.equals("0")) {
                                    listview.finishiLoad(5);
                                } else {
                                    listview.finishiLoad(4);
                                }
                            } else if (newcomments.getCount() <= 0) {
                                if (lastId.equals("0")) {
                                    listview.finishiLoad(6);
                                } else {
                                    listview.finishiLoad(2);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listview.finishiLoad(2);
                    }
                } else {
                    listview.finishiLoad(2);
                }
            }
        });

        jGet.execute(new String[]{url});

    }

    private Pinglun_bean JSONparse(String resultStr) {
        Pinglun_bean mPinglun_bean = JSON.parseObject(resultStr, Pinglun_bean.class);
        return mPinglun_bean;
    }

    /**
     * Binds Pinglun_bean rows to item_comment views. getCount follows mDataBeanList, and getItem
     * and getItemId return fixed values, so rows are read from mDataBeanList by position.
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Filled by loadData and read by the list's item-click handler, not by getView.
         */
        CommentClass_new_bean.Comments mItemComments = new CommentClass_new_bean.Comments();
        private LayoutInflater mInflater;
        private List<Pinglun_bean.DataBean> mDataBeanList;
        private Context mContext;

        /**
         * Used only for the empty starting adapter; mDataBeanList stays null, so getCount is 0.
         */
        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * This constructor leaves mInflater null; getView inflates through CVTD.resConvertView and
         * does not use it.
         */
        public MyAdapter(List<Pinglun_bean.DataBean> mDataBeanList, Context context) {
            this.mDataBeanList = mDataBeanList;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mDataBeanList == null ? 0 : mDataBeanList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            // Views are found once per inflated row and kept in a ViewHolder in the row's tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = CVTD.resConvertView(CommentActivity_new.this, R.layout.item_comment);
                holder = new ViewHolder();
                holder.portrait = (CircleImageView) convertView.findViewById(R.id.portrait);
                holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.content = (TextView) convertView.findViewById(R.id.comment);

                holder.replyNickname = (TextView) convertView.findViewById(R.id.replynickname);
                holder.replyContent = (TextView) convertView.findViewById(R.id.replycomment);
                holder.reply = (RelativeLayout) convertView.findViewById(R.id.reply);
                holder.about_zan = (LinearLayout) convertView.findViewById(R.id.about_zan);
                holder.iszan = (ImageView) convertView.findViewById(R.id.iszan);
                holder.zan_amount = (TextView) convertView.findViewById(R.id.zan_amount);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The default portrait is set before BitmapPro gets this row's face URL, so a recycled
            // row starts without the previous row's picture.
            holder.portrait.setImageResource(R.drawable.morentouxiang);
            ImageManager.getInstance().BitmapPro(holder.portrait,
                    mDataBeanList.get(position).getFace());
            holder.nickname.setText(mDataBeanList.get(position).getUsername());
            holder.zan_amount.setText(mDataBeanList.get(position).getSave_num());
            holder.time.setText(mDataBeanList.get(position).getAddtime());
            holder.content.setText(mDataBeanList.get(position).getContent());
            // is_zan 0 shows the default icon and any other value the selected one, the same test
            // the like click uses.
            if (mDataBeanList.get(position).getIs_zan() == 0) {
                holder.iszan.setImageResource(R.drawable.dianzan_moren);
            } else {
                holder.iszan.setImageResource(R.drawable.dianzan_xuanzhong);
            }
            // The final copy lets the click listener update this row's icon and count.
            final ViewHolder hodler = holder;
            holder.about_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an unliked comment sends a like; there is no unlike. The count shown is
                    // save_num + 1, for example "12" becomes "13". save_num must be a decimal
                    // integer string, otherwise Integer.parseInt throws NumberFormatException. The
                    // model's is_zan and save_num are updated here, so a rebind keeps the like.
                    if (mDataBeanList.get(position).getIs_zan() == 0) {
                        // The request is sent before the local update, and its callback does not
                        // revert that update, so a non-200 reply still leaves the row shown as
                        // liked.
                        CommentActivity_new.MyAdapter.this.getdata(position);
                        int num = Integer.parseInt(mDataBeanList.get(position).getSave_num());
                        int end_zan = num + 1;
                        mDataBeanList.get(position).setIs_zan(1);
                        mDataBeanList.get(position).setSave_num(end_zan + "");
                        hodler.iszan.setImageResource(R.drawable.dianzan_xuanzhong);
                        hodler.zan_amount.setText(end_zan + "");
                    }
                }
            });
            return convertView;
        }


        /**
         * Sends the like for the comment at index i to ClickZanHomenew/<comment_id>. On 200 the
         * JSON goes to PublicMethods.isReLogin; its success callback calls
         * ActivityCollector.finishAll and its failed callback does nothing. A JSONException is
         * only printed, and other codes show a network-error toast.
         */
        private void getdata(int i) {
            String url = DPConfig.ClickZanHomenew + "/" + mDataBeanList.get(i).getComment_id();
            ClHttpGet mClHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {

                @Override
                public void httpGetFinish(ClHttpResult result) {
                    if (result.getCode() == 200) {
                        String resultJson = result.getResult();
                        try {
                            final JSONObject resultObj = new JSONObject(resultJson);
                            PublicMethods.isReLogin(CommentActivity_new.this, resultObj, new PublicMethods.IsLoginListener() {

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
                        Toast.makeText(CommentActivity_new.this, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            mClHttpGet.execute(new String[]{url});


        }

    }

    /**
     * Holds the row views found once in getView and stored in the row's tag.
     */
    class ViewHolder {
        CircleImageView portrait;
        TextView nickname;
        TextView time;
        TextView content;
        TextView replyNickname;
        TextView replyContent;
        RelativeLayout reply;
        LinearLayout about_zan;
        ImageView iszan;
        TextView zan_amount;

    }
}
