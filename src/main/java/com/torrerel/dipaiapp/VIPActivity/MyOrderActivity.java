/*
 * Shows the signed-in user's VIP orders as a paged list fetched over HTTP, and lets each row open
 * a details screen or be shared to WeChat. Each load from the list's load-more listener calls
 * getData, which appends the lastId cursor to the order-list URL. Its async callback parses the
 * JSON and passes it to the activity's setData, which picks a finishiLoad code and hands the rows
 * to the adapter. The adapter appends them and moves lastId to the last id received, so the next
 * request continues from there. Details are handed over by starting OrderDetailsActivity and
 * posting the chosen order as a sticky EventBus event.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.MyOrderClass;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends DPActivity {
    private static final String TAG = "MyOrderActivity";
    private MyOrderAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Paging cursor shared by the activity and its inner adapter: empty means nothing has been
     * loaded yet, and the branches in getData and setData test for that. MyOrderAdapter.setData
     * overwrites it after each page.
     */
    private String lastId = "";
    private DPListView mListView;
    private ImageView imgBack;
    private TextView service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        Set_xiaomi_util.processMIUI(this,true);
        imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        service = (TextView) findViewById(R.id.service);
        mListView = (DPListView) findViewById(R.id.listview_myorder);
        mAdapter = new MyOrderAdapter(this);
        mListView.setAdapter(mAdapter);
        // Every load passes refresh=false, so each request continues from the current lastId and
        // the adapter appends rather than replaces.
        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        });
        mListView.startLoad();
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderActivity.this,VIPServiceActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * Builds the page URL from lastId: after a page whose last order id was "57", the request goes
     * to VipOrderList + "/57", while an empty lastId yields VipOrderList + "/". The result arrives
     * in the listener below, which either parses it or ends the list's load state itself.
     */
    private void getData(final boolean refresh) {
        String url = DPConfig.VipOrderList + "/" + lastId;
        // A refresh ignores the cursor and asks for the first page; setData then passes the same
        // flag on so the adapter clears its rows before adding.
        if (refresh) {
            url = DPConfig.VipOrderList + "/";
        }
        ClHttpGet get = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                // Only HTTP 200 is parsed; malformed JSON ends the load with code 2, the same code
                // as a failed later page.
                if (clHttpResult.getCode() == 200) {
                    String result = clHttpResult.getResult();
                    try {
                        JSONObject json = new JSONObject(result);
                        setData(json, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }
                } else {
                    // A failed request chooses between code 6 (nothing loaded yet) and code 2 (a
                    // later page), using the same first-page test as setData.
                    if (lastId.equals("")) {
                        mListView.finishiLoad(6);
                    } else {
                        mListView.finishiLoad(2);
                    }
                }
            }
        });
        get.execute(url);
    }

    /**
     * Turns a parsed response into list state: it runs the re-login check, converts the "data"
     * array, and then calls exactly one finishiLoad with a code chosen from the server state, the
     * row count and whether this was the first page.
     */
    private void setData(JSONObject jsonObject, boolean refresh) {
        // The success callback calls ActivityCollector.finishAll(); the failure callback does
        // nothing. Parsing below continues in either case.
        PublicMethods.isReLogin(this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        List<MyOrderClass> list = MyOrderClass.convertJsonArray(jsonObject.optJSONArray("data"));
        // State "1" with no rows is a successful but empty answer: code 5 on the first page, 4 on
        // a later one.
        if (jsonObject.optString("state").equals("1") && list.size() == 0) {
            if(lastId != null && lastId.equals("")) {
                mListView.finishiLoad(5);
            } else {
                mListView.finishiLoad(4);
            }
        } else if (list.size() > 0) {
            mAdapter.setData(list,refresh);
            mListView.finishiLoad(3);
        } else if(lastId != null && lastId.equals("")){
            Log.d(TAG, "setData: load_nodata_failed");
            mListView.finishiLoad(6);
        } else {
            Log.d(TAG, "setData: load_failed");
            mListView.finishiLoad(2);
        }
    }

    /**
     * Inner class so it can write the activity's lastId and mProgressDialog and start activities
     * directly. It binds one MyOrderClass per row through a cached ViewHolder.
     */
    public class MyOrderAdapter extends BaseAdapter {
        /**
         * Grows by appending each page; it is cleared only when setData is called with
         * refresh=true.
         */
        public List<MyOrderClass> myOrderList = new ArrayList<>();
        private Context mContext;
        /**
         * One field shared by all rows: getView writes it from the switch and then reads it for
         * the status label.
         */
        private String status;
        /**
         * Replaced on every share() call; the share listener dismisses whichever dialog was
         * created last.
         */
        private Dialog shareDialog;
        /**
         * The progress dialog is created in onStart, and the other three callbacks dismiss both it
         * and shareDialog, so they depend on onStart and share() having run first.
         */
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                mProgressDialog = new ProgressDialog(MyOrderActivity.this);
                mProgressDialog.setMessage("正在分享中...");
                mProgressDialog.show();
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                mProgressDialog.dismiss();
                shareDialog.dismiss();
                Toast.makeText(MyOrderActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                mProgressDialog.dismiss();
                shareDialog.dismiss();
                Toast.makeText(MyOrderActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                mProgressDialog.dismiss();
                shareDialog.dismiss();
                Toast.makeText(MyOrderActivity.this, "分享取消!", Toast.LENGTH_SHORT).show();
            }
        };

        public MyOrderAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return myOrderList.size();
        }

        @Override
        public Object getItem(int i) {
            return myOrderList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; rows are identified only by position.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row inflates item_myorder once and stores its views in the tag; recycled rows
            // reuse that holder without further lookups.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = (View) CVTD.resConvertView(mContext, R.layout.item_myorder);
                holder.imgGoodsImg = (ImageView) view.findViewById(R.id.img_goods_picname);
                holder.txtTime = (TextView) view.findViewById(R.id.txt_order_time);
                holder.txtName = (TextView) view.findViewById(R.id.txt_goods_name);
                holder.txtStatus = (TextView) view.findViewById(R.id.txt_order_status);
                holder.txtPrice = (TextView) view.findViewById(R.id.txt_goods_price);
                holder.txtDisPrice = (TextView) view.findViewById(R.id.txt_goods_price_discount);
                holder.txtTotalNum = (TextView) view.findViewById(R.id.txt_total_num);
                holder.goodsNum = (TextView) view.findViewById(R.id.goods_num);
                holder.txtTotalPoints = (TextView) view.findViewById(R.id.txt_total_points);
                holder.txtDetails = (TextView) view.findViewById(R.id.txt_order_details);
                holder.layoutShare = (LinearLayout) view.findViewById(R.id.layout_share);
                holder.layoutDetails = (RelativeLayout) view.findViewById(R.id.layout_details);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Statuses "1" and "2" show the same text.
            switch (myOrderList.get(position).status) {
                case "0":
                    status = "正在处理";
                    break;
                case "1":
                    status = "交易成功";
                    break;
                case "2":
                    status = "交易成功";
                    break;
            }
            ImageManager.setImage(holder.imgGoodsImg, myOrderList.get(position).picname);
            holder.txtTime.setText(myOrderList.get(position).time);
            holder.txtStatus.setText(status);
            holder.txtName.setText(myOrderList.get(position).name);
            holder.txtPrice.setText(myOrderList.get(position).price);
            holder.txtDisPrice.setText(myOrderList.get(position).discount);
            holder.goodsNum.setText(myOrderList.get(position).goodsNum);
            holder.txtTotalPoints.setText(myOrderList.get(position).totalprice);
            // The goods count is written twice: on its own in goodsNum and inside the "共…件 总计积分: "
            // sentence in txtTotalNum.
            holder.txtTotalNum.setText("共" + myOrderList.get(position).goodsNum + "件 总计积分: ");

            // With a discount, the prices swap places: for price "500" and discount "400",
            // txtPrice shows 400 and txtDisPrice, painted with flags 16, shows 500. Both branches
            // set visibility so a recycled row never keeps the previous order's layout.
            if (!myOrderList.get(position).discount.equals("0")) {
                holder.txtDisPrice.setVisibility(View.VISIBLE);
                holder.txtDisPrice.setPaintFlags(16);
                holder.txtDisPrice.getPaint().setAntiAlias(true);
                holder.txtDisPrice.setText(myOrderList.get(position).price);
                holder.txtPrice.setText(myOrderList.get(position).discount);
            } else {
                holder.txtDisPrice.setVisibility(View.GONE);
                holder.txtPrice.setText(myOrderList.get(position).price);
            }
            // Listeners are set again on every bind so that a recycled row acts on its current
            // position, not the one it was first created for.
            holder.txtDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   goDetails(position);
                }
            });
            holder.layoutDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetails(position);
                }
            });
            holder.layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(position);
                }
            });
            return view;
        }

        /**
         * The refresh flag decides between replacing and appending. lastId is taken from the
         * incoming page, not from the whole list. Example: appending ids [12, 11] to existing rows
         * makes lastId "11".
         */
        synchronized public void setData(List<MyOrderClass> data, boolean refresh) {
            if (refresh) {
                myOrderList.clear();
            }

            for (MyOrderClass orderClass : data) {
                myOrderList.add(orderClass);
            }

            // This test checks the whole list, so an empty incoming page with rows already present
            // would reach data.get(-1); the activity's setData only calls this with a non-empty
            // page.
            if (myOrderList.size() > 0) {
                lastId = data.get(data.size() - 1).id;
            } else {
                lastId = "";
            }

            notifyDataSetChanged();
        }
        /**
         * The order is posted as a sticky event after startActivity. OrderDetailsActivity only
         * registers in its own onCreate, which runs later, and registration then delivers the last
         * sticky MyOrderClass.
         */
        private  void goDetails(int position){
            Intent intent = new Intent(MyOrderActivity.this,OrderDetailsActivity.class);
            startActivity(intent);
            EventBus.getDefault().postSticky(myOrderList.get(position));

        }

        /**
         * Builds a bottom sheet from item_share_dialog that offers WeChat sharing or cancel. It is
         * sized to the full screen width and to the content's own height.
         */
        private void share(final int position) {
            shareDialog = new Dialog(mContext, R.style.share_dialog);
            View inflate = (View) CVTD.resConvertView(mContext, R.layout.item_share_dialog);
            inflate.findViewById(R.id.img_weixin_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWX(myOrderList.get(position));
                }
            });

            inflate.findViewById(R.id.txt_share_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });

            shareDialog.setContentView(inflate);
            Window window = shareDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogstyle); // 添加动画
            // The dialog's own layout params are edited and then applied with setAttributes; lp.y
            // is set to -20.
            WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
            lp.x = 0;
            lp.y = -20;
            lp.width = d.widthPixels;
            int h = 0;
            int w = 0;
            // Measuring with both specs 0 uses unspecified mode, so getMeasuredHeight returns the
            // content's natural height, which then becomes the window height.
            inflate.measure(w, h);
            h = inflate.getMeasuredHeight();
            lp.height = h;

            shareDialog.getWindow().setAttributes(lp);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
        }

        /**
         * Shares a web page at DPConfig.OrderShare + "/" + the order id, with a fixed title,
         * description and a bundled thumbnail. Progress and result are reported through
         * umShareListener.
         */
        private void shareWX(MyOrderClass myOrderClass) {
            UMImage thumb = new UMImage(MyOrderActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.wx_share_moren));
            UMWeb web = new UMWeb(DPConfig.OrderShare + "/" + myOrderClass.id);
            web.setTitle("哈哈哈，我在底牌用积分换到了大礼，你也快来吧！");//标题
            web.setDescription("玩游戏，送积分，换iphone7P");//描述
            web.setThumb(thumb);  //缩略图
            new ShareAction(MyOrderActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                    .setCallback(umShareListener).share();
        }

        /**
         * Holds the row's views so getView can skip findViewById on recycled rows.
         */
        class ViewHolder {
            ImageView imgGoodsImg;
            TextView txtTime;
            TextView txtName;
            TextView txtStatus;
            TextView txtPrice;
            TextView txtDisPrice;
            TextView txtTotalNum;
            TextView goodsNum;
            TextView txtTotalPoints;
            TextView txtDetails;
            LinearLayout layoutShare;
            RelativeLayout layoutDetails;
        }
    }


}
