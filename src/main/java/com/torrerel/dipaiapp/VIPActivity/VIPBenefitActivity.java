/*
 * Lists VIP benefits grouped by level. getData fetches DPConfig.VipAllBenefits once from onCreate,
 * and setData turns the reply's data object into one VIPAllBenefitsClass per level for MyAdapter.
 * MyAdapter draws each level as a title above a DPGridView, and a nested GridViewAdapter fills
 * that grid with the level's benefits. Tapping a benefit opens VIPBenDtlActivity with that
 * benefit's wapurl.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPAllBenefitsClass;
import com.torrerel.object.VIPBenefitsClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPGridView;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPBenefitActivity extends DPActivity {
    private ImageView imgBack;
    MyAdapter mAdapter;
    DPListView mListView;
    private TextView txtUnload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipbenefit);
        imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtUnload = (TextView) findViewById(R.id.txt_unload);
        mListView = (DPListView) findViewById(R.id.list_vipbenefits);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        getData();
    }


    public void getData() {
        String url = DPConfig.VipAllBenefits;
        ClHttpGet clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    // On any 200 reply the placeholder text is swapped for the list before the
                    // body is parsed, so it stays hidden even if parsing then fails.
                    txtUnload.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    String strresult = result.getResult();
                    try {
                        JSONObject jsonObject = new JSONObject(strresult);
                        setData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }

                } else {
                    mListView.finishiLoad(2);
                }
            }
        });
        clHttpGet.execute(url);
    }

    private void setData(JSONObject jsonObject) {
        PublicMethods.isReLogin(this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        JSONObject allBenefitsJson = jsonObject.optJSONObject("data");
        if (jsonObject.optString("state").equals("1")) {
            // length() counts the keys in the data object.
            if (allBenefitsJson.length() > 0) {//判断json中是否有数据
                List<VIPAllBenefitsClass> mVIPAllBenefitsList = new ArrayList<VIPAllBenefitsClass>();
                // Levels are read by building key names, not by walking the keys. With three keys
                // in data the loop reads "V0", "V1" and "V2", so the reply's keys are taken to run
                // from V0 upward without gaps.
                for (int i = 0; i < allBenefitsJson.length(); i++) {//遍历json中所有的等级
                    VIPAllBenefitsClass mVIPAllBenefitsClass = new VIPAllBenefitsClass();
                    String name = "V" + i;
                    JSONArray jsonArray = allBenefitsJson.optJSONArray(name);
                    List<VIPBenefitsClass> mVIPBenefitsList = new ArrayList<VIPBenefitsClass>();

                    for (int j = 0; j < jsonArray.length(); j++) {//遍历json中等级是否有特权内容
                        JSONObject object = (JSONObject) jsonArray.opt(j);//拿到json中等级的每条内容的json
                        VIPBenefitsClass mVIPBenefitsClass = VIPBenefitsClass.convertJsonObject(object);//把每条内容的json转换成一个对象
                        mVIPBenefitsList.add(mVIPBenefitsClass);//把转换好的对象添加进list
                    }
                    // The key itself, such as "V2", becomes the level title the row shows.
                    mVIPAllBenefitsClass.name = name;//等级赋值
                    mVIPAllBenefitsClass.mVIPBenefitsList = mVIPBenefitsList;//特权列表赋值
                    mVIPAllBenefitsList.add(mVIPAllBenefitsClass);//把对象添加到总的对象
                }
                mAdapter.setData(mVIPAllBenefitsList);
                mListView.finishiLoad(3);
            } else {
                mListView.finishiLoad(5);
            }
        } else {
            mListView.finishiLoad(6);
        }
    }

    /**
     * An inner class, so GridViewAdapter can start VIPBenDtlActivity from the enclosing activity.
     */
    public class MyAdapter extends BaseAdapter {

        private List<VIPAllBenefitsClass> mVIPAllBenefitsList = new ArrayList<VIPAllBenefitsClass>();
        private List<VIPBenefitsClass> mBenefitsList = new ArrayList<VIPBenefitsClass>();
        private Context mContext;
        public GridViewAdapter mGridViewAdapter;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        public int getCount() {
            return mVIPAllBenefitsList.size();
        }

        public Object getItem(int position) {
            return mVIPAllBenefitsList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        private int pos;

        /**
         * Each call builds a new GridViewAdapter for the row's level, so a recycled row never
         * shows its previous level's benefits. mGridViewAdapter keeps only the adapter made most
         * recently.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_vipbenefits_list);
                mViewHolder.txtViplevel = (TextView) convertView.findViewById(R.id.txt_viplevel);
                mViewHolder.gridView = (DPGridView) convertView.findViewById(R.id.gridview_allbenefits);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.txtViplevel.setText(mVIPAllBenefitsList.get(position).name);

            mGridViewAdapter = new GridViewAdapter(mVIPAllBenefitsList.get(position).mVIPBenefitsList);
            mViewHolder.gridView.setAdapter(mGridViewAdapter);
            // The grid itself is made non-clickable and disabled. Taps on a benefit go through the
            // listener each cell sets on its own view in GridViewAdapter.
            mViewHolder.gridView.setClickable(false);
            mViewHolder.gridView.setPressed(false);
            mViewHolder.gridView.setEnabled(false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a level row only records its position in pos and writes it to the
                    // log.
                    pos = position;
                    Log.d("position", String.valueOf(pos));
                }
            });

            return convertView;
        }

        /**
         * Adds to the rows already held rather than replacing them, then redraws the list.
         */
        public synchronized void setData(List<VIPAllBenefitsClass> list) {
            for (VIPAllBenefitsClass g : list) {
                mVIPAllBenefitsList.add(g);

            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView txtViplevel;
            DPGridView gridView;
        }

        /**
         * Holds a grid cell's views plus the wapurl of the benefit the cell currently shows.
         */
        class GridHolder {
            TextView txtName;
            CircleImageView imgPicname;
            String wapurl;
        }

        private class GridViewAdapter extends BaseAdapter {

            private List<VIPBenefitsClass> list = new ArrayList<VIPBenefitsClass>();
            private String wapurl;

            /**
             * Keeps the list it is given in place of the empty one from the field initializer.
             */
            public GridViewAdapter(List<VIPBenefitsClass> vipBenefitsClassList) {
                list = vipBenefitsClassList;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                GridHolder holder;
                if (convertView == null) {
                    holder = new GridHolder();
                    convertView = CVTD.resConvertView(mContext, R.layout.item_recycleview_liyu);
                    holder.txtName = (TextView) convertView.findViewById(R.id.txt_liyu);
                    holder.imgPicname = (CircleImageView) convertView.findViewById(R.id.img_liyu);
                    convertView.setTag(holder);
                } else {
                    holder = (GridHolder) convertView.getTag();
                }

                holder.txtName.setText(list.get(position).name);
                holder.imgPicname.setTag(list.get(position).picname);
                ImageManager.setImage(holder.imgPicname,list.get(position).picname);
                // wapurl is refreshed on every bind, and the click listener reads it through the
                // holder, so a recycled cell opens the benefit it now shows.
                holder.wapurl = list.get(position).wapurl;
                final GridHolder finalHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VIPBenefitActivity.this,VIPBenDtlActivity.class);
                        intent.putExtra("wapurl", finalHolder.wapurl);
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        }
    }
}
