/*
 * Pages through a goods category whose address arrives in the url extra, showing each item's
 * picture, name and price. The list's load-more callback calls getData(false), which adds "/" plus
 * lastID to the url. getData(true) from onResume asks for the bare url again, and the adapter
 * replaces its rows. After every update the inner adapter sets lastID to the id of its last row,
 * so the next page continues from there. An empty lastID means no rows are shown. Tapping a row
 * opens VIPBuyGoodsActivity with that item's own url.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPGoodsClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPAllSortActivity extends DPActivity {
    private TextView txtSortName;
    private ImageView imgBack;
    private DPListView mListView;
    private String name;
    private String wapurl;
    private String url;
    /**
     * Empty until a page with rows arrives. finishFailed and setData both read empty as "nothing
     * on screen yet".
     */
    private String lastID = "";
    private boolean isLgStateChanged1;
    private boolean isLgStateChanged2;
    private List<String> urlList = new ArrayList<String>();
    VIPAllSortAdapter mAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allgoods_list);
        Intent mIntent = getIntent();
        name = mIntent.getStringExtra("name");
        url = mIntent.getStringExtra("url");
        // Login state the list was last loaded under. onResume compares against it to decide
        // whether the list must be reloaded.
        isLgStateChanged1 = PublicMethods.isUserLogin();
        mListView = (DPListView) findViewById(R.id.listview_allgoods);
        mAdapter = new VIPAllSortAdapter(getApplicationContext());
        mListView.setAdapter(mAdapter);
        imgBack = (ImageView) findViewById(R.id.img_vipback);
        txtSortName = (TextView) findViewById(R.id.txt_sort_name);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtSortName.setText(name);
        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        });
        mListView.startLoad();
    }

    public void onResume() {
        super.onResume();
        isLgStateChanged2 = PublicMethods.isUserLogin();
        // A login or logout since the last load reloads from the first page, replacing the rows.
        if (isLgStateChanged1 != isLgStateChanged2){
            isLgStateChanged1 = isLgStateChanged2;
            getData(true);
        }


    }

    private void getData(final boolean refresh) {
        String wapurl = "";
        if (refresh) {
            wapurl = url;
        } else {
            // Example: with url ".../list" and a last row whose id is "57", the next page is
            // requested from ".../list/57".
            wapurl = url + "/" + lastID;
        }
        ClHttpGet clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // A non-200 reply or an unparsable body ends the load the same way as a failed
                // state from the server.
                if (result.getCode() == 200) {
                    String strResult = result.getResult();
                    try {
                        JSONObject json = new JSONObject(strResult);
                        setData(json, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishFailed();
                    }
                } else {
                    finishFailed();
                }
            }
        });
        clHttpGet.execute(wapurl);
    }

    /**
     * Picks the end code by whether rows are showing: an empty lastID ends with 6, otherwise with
     * 2, and the rows already shown stay in place.
     */
    private void finishFailed() {
        if (lastID != null && lastID.equals("")) {
            mListView.finishiLoad(6);
        } else {
            mListView.finishiLoad(2);
        }
    }

    private void setData(JSONObject json, boolean refresh) {
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        List<VIPGoodsClass> list = new ArrayList<VIPGoodsClass>();
        // The empty list created above is replaced at once by the converted array.
        list = VIPGoodsClass.convertJsonArray(json.optJSONArray("data"));
        // State "1" with no rows means the data has run out. It ends with code 5 when nothing was
        // ever shown and with code 4 when earlier pages are in the list.
        if (json.optString("state").equals("1") && list.size() == 0) {
            if (lastID != null && lastID.equals("")) {
                mListView.finishiLoad(5);
            } else {
                mListView.finishiLoad(4);
            }
        } else if (list.size() > 0) {
            // refresh decides inside the adapter whether the old rows are cleared before the new
            // ones are added.
            mAdapter.setData(list, refresh);
            mListView.finishiLoad(3);
        } else {
            finishFailed();
        }
    }

    /**
     * An inner, non-static class, so setData can write the activity's lastID field.
     */
    public class VIPAllSortAdapter extends BaseAdapter {
        private List<VIPGoodsClass> mList = new ArrayList<VIPGoodsClass>();
        private Context mContext;

        public VIPAllSortAdapter(Context context) {
            this.mContext = context;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through the ViewHolder tag. Every view is rewritten on each call, so a
         * reused row keeps nothing from the item it showed before.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_allgoods);
                viewHolder.imgUrl = (ImageView) convertView.findViewById(R.id.img_goods_picname);
                viewHolder.txtName = (TextView) convertView.findViewById(R.id.txt_goods_name);
                viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_goods_price);
                viewHolder.txtDiscountPrice = (TextView) convertView.findViewById(R.id.txt_discount_price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The picture address is stored as the view's tag before the same view and address go
            // to ImageManager.setImage.
            viewHolder.imgUrl.setTag(mList.get(position).img);
            ImageManager.setImage(viewHolder.imgUrl, mList.get(position).img);
            viewHolder.imgUrl.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // A discount of "0" means no discount. Otherwise the main price line shows the
            // discount value and the original price appears beside it, struck through. With "0"
            // the struck-through line is hidden and only the price shows.
            if (!mList.get(position).discount.equals("0")) {
                viewHolder.txtDiscountPrice.setVisibility(View.VISIBLE);//原价的显示
                viewHolder.txtDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加中划线
                viewHolder.txtDiscountPrice.getPaint().setAntiAlias(true);//抗锯齿

                viewHolder.txtDiscountPrice.setText(mList.get(position).price);
                viewHolder.txtPrice.setText(mList.get(position).discount);
            } else {
                viewHolder.txtDiscountPrice.setVisibility(View.GONE);

                viewHolder.txtPrice.setText(mList.get(position).price);
            }
            viewHolder.txtName.setText(mList.get(position).name);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,VIPBuyGoodsActivity.class);
                    intent.putExtra("url",mList.get(position).url);
                    // mContext is the application context given in onCreate. Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView imgUrl;
            TextView txtName;
            TextView txtPrice;
            TextView txtDiscountPrice;
        }

        /**
         * With refresh false the rows are appended; with true they replace the old ones. lastID is
         * worked out from the resulting list, so an update that leaves no rows sets it back to
         * empty.
         */
        public synchronized void setData(List<VIPGoodsClass> list, boolean refresh) {
            if (refresh) {
                mList.clear();
            }
            for (VIPGoodsClass g : list) {
                mList.add(g);
            }
            if (mList.size() > 0) {
                lastID = mList.get(mList.size() - 1).id;
            } else {
                lastID = "";
            }
            notifyDataSetChanged();
        }
    }
}
