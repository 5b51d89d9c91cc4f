/*
 * Shows the user's saved card charts as a paged list in which each entry has a heading and a grid
 * of thumbnails, four to a row, and offers a dialog to start a new chart. The list starts loading
 * in init and fetches each further page through getData, which asks the server for the entries
 * after lastId. The JSON reply goes through setData(JSONObject, boolean) into MyAdapter.setData,
 * which appends or merges the entries and moves lastId forward. The result picks which status code
 * is passed to finishiLoad on the list. Tapping a thumbnail opens CChartShowActivity with that
 * image's id and path.
 */
package com.torrerel.dipaiapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.CardChartClass;
import com.torrerel.widget.CustomDialog;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardChartActivity extends DPActivity {
    private static final String TAG = "CardChartActivity";
    /**
     * Static handle to the most recently created instance, assigned in onCreate so other code can
     * reach this screen.
     */
    public static CardChartActivity instance = null;

    private Intent intent;

    private DPListView mListView;
    private ImageView mCardchartBack;// 返回键
    private TextView mCardchartNew;// 新建牌谱
    private MyAdapter myAdapter;
    /**
     * Paging cursor: the row id of the last image loaded so far, or empty before the first
     * successful page; getData appends it to the request URL.
     */
    private String lastId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crad_chart);
        instance = this;
        init();
    }

    @SuppressLint("WrongViewCast")
    private void init() {
        // All views are wired and the adapter attached before startLoad, so the first load
        // callback finds the adapter ready to receive data.
        mListView = (DPListView) findViewById(R.id.cardchart_listview);
        mCardchartBack = (ImageView) findViewById(R.id.cardchart_back);
        mCardchartBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });
        mCardchartNew = (TextView) findViewById(R.id.cardchart_new);
        mCardchartNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();

            }
        });
        myAdapter = new MyAdapter(this);
        mListView.setAdapter(myAdapter);
        mListView.setDPLoadMore(new DPListView.LoadListener() {

            @Override
            public void Onload() {
                // Every load passes false, so later pages are appended and, while lastId is still
                // empty, the request goes to the bare list URL.
                getData(false);

            }
        });
        mListView.startLoad();
    }

    /**
     * Builds a two-button dialog: one button opens the custom editor, the other only shows a
     * toast.
     */
    private void showDialog() {

        CustomDialog dialog;
        dialog = new CustomDialog(CardChartActivity.this);
        CustomDialog.Builder builder = new CustomDialog.Builder(CardChartActivity.this);
        // 标题
        builder.setTitle("新建牌谱");
        builder.setCustomEditBtn("自定义编写", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent;
                intent = new Intent(CardChartActivity.this, CusEditCardActivity.class);
                // The "createfrom" extra tells CusEditCardActivity that it was started from this
                // list.
                intent.putExtra("createfrom", "createfromcchart");
                startActivity(intent);
                CardChartActivity.this.overridePendingTransition(R.anim.cchart_start, 0);
            }

        });
        builder.setFromOtherBtn("从其他平台导入", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(CardChartActivity.this, "尚未开放", Toast.LENGTH_SHORT).show();

            }

        });
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Holds the merged list of entries; each list item is a heading plus its images laid out by
     * createImg.
     */
    public class MyAdapter extends BaseAdapter {
        public List<CardChartClass> cardChartlist = new ArrayList<CardChartClass>();
        class ViewHolder {
            TextView textView;
            LinearLayout linearLayout;
        }

        private Context mContext;
        /**
         * Scratch fields overwritten on every getView call; they carry no state between rows.
         */
        private String name;
        private CardChartClass.Rows rows;
        private List<CardChartClass.Rows> rowsArrayList = new ArrayList<CardChartClass.Rows>();

        public MyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return cardChartlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Standard holder reuse: a fresh row is inflated and tagged once, and recycled rows
            // get their views back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_cardchart_list);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.cardchart_time);
                viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.cardchart_linearlayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Adjacent entries with the same name are merged in setData, before the list is drawn.
            name = cardChartlist.get(position).name;
            rowsArrayList = cardChartlist.get(position).rowsList;
            createImg(viewHolder, name, rowsArrayList);

            return convertView;
        }

        /**
         * Rebuilds the image grid from scratch on each bind, which is why the container is emptied
         * first and recycled rows never keep old thumbnails.
         */
        private void createImg(ViewHolder viewHolder, String time, List<CardChartClass.Rows> rowsArrayList) {
            viewHolder.textView.setText(time);
            viewHolder.linearLayout.removeAllViews();
            LinearLayout.LayoutParams layoutlp;
            LinearLayout item_linearlayout;
            ImageView imageView;
            int pagecount;//行数
            int linecount = 0;//一行显示的照片个数
            int size = rowsArrayList.size();
            // Rows needed is the ceiling of size/4; for 10 images, 10 % 4 = 2, so pagecount = 2 +
            // 1 = 3.
            if (size % 4 == 0) {
                pagecount = size / 4;
            } else {
                pagecount = (size / 4) + 1;
            }
            for (int row = 0; row < pagecount; row++) {
                item_linearlayout = new LinearLayout(mContext);
                item_linearlayout.setOrientation(LinearLayout.HORIZONTAL);
                layoutlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutlp.topMargin = 10;
                item_linearlayout.setLayoutParams(layoutlp);
                viewHolder.linearLayout.addView(item_linearlayout);
                // Each row is full unless fewer than four images remain; with 10 images the rows
                // hold 4, 4 and then 10 - 8 = 2.
                if ((size - row * 4) >= 4) {
                    linecount = 4;
                } else {
                    linecount = size - row * 4;
                }
                for (int col = 0; col < linecount; col++) {
                    imageView = new ImageView(mContext);
                    layoutlp = new LinearLayout.LayoutParams(0, 0);
                    layoutlp.width = CVTD.getSize(160);
                    layoutlp.height = CVTD.getSize(160);
                    layoutlp.leftMargin = CVTD.getSize(5);
                    layoutlp.rightMargin = CVTD.getSize(5);
                    imageView.setImageBitmap(null);
                    //为imageview设置tag,
                    imageView.setTag(rowsArrayList.get(row * 4 + col).picname);
//将imageview给ImageManager,并且传递图片路径.
                    ImageManager.setImage(imageView, rowsArrayList.get(row * 4 + col).picname);
                    imageView.setLayoutParams(layoutlp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Copied into final locals so the click listener below captures this image's
                    // values rather than the loop's later state.
                    final String picname = rowsArrayList.get(row * 4 + col).picname;
                    final String id = rowsArrayList.get(row * 4 + col).id;
                    item_linearlayout.addView(imageView);
                    String picPath = rowsArrayList.get(row * 4 + col).picname;
                    Log.d("picname", picPath);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reuses the activity's intent field, so each tap replaces the intent
                            // from the previous tap.
                            intent = new Intent(CardChartActivity.this, CChartShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putString("path", picname);
                            bundle.putString("fromwhere", "fromcchart");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        /**
         * Synchronized so concurrent calls cannot interleave the merge and the lastId update.
         */
        public synchronized void setData(List<CardChartClass> list, boolean nClear) {
            // A refresh clears the old entries first; otherwise the new page is appended.
            if (nClear) {
                cardChartlist.clear();
            }
            for (CardChartClass item : list) {
                // The later entry's rows go onto an earlier entry with the same name.
                int last = cardChartlist.size() - 1;
                // Only the current last entry is compared, so a page whose first entry has the
                // same name as the previous page's last entry continues that entry instead of
                // adding a second heading.
                if (last >= 0 && cardChartlist.get(last).name.equals(item.name)) {
                    cardChartlist.get(last).rowsList.addAll(item.rowsList);
                } else {
                    cardChartlist.add(item);
                }
            }
            if (cardChartlist.size() > 0) {
                // The cursor is the id of the last row of the last entry in the incoming page;
                // after a merge that row is also the last row of the merged entry.
                lastId = list.get(list.size() - 1).rowsList.get(list.get(list.size() - 1).rowsList.size() - 1).id;
            } else {
                lastId = "";
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Passing true drops the cursor and asks for the list from its start; the reply then clears
     * the adapter through setData.
     */
    public void getData(final boolean refresh) {
        String url;
        url = DPConfig.CardChartListshou + "/" + lastId;
        if (refresh) {
            url = DPConfig.CardChartListshou + "/";
        }

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // Any non-200 reply ends the load with code 6 while nothing has been loaded yet
                // and code 2 once a cursor exists; a JSON parse error always gives 2.
                if (result.getCode() == 200) {
                    String resultStr;
                    resultStr = result.getResult();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resultStr);
                        setData(jsonObject, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.finishiLoad(2);
                    }
                } else {
                    if (lastId.equals("")) {
                        mListView.finishiLoad(6);
                    } else {
                        mListView.finishiLoad(2);
                    }
                }
            }
        }).execute(url);

    }

    /**
     * Picks one of three outcomes: state "1" with no entries ends the load with 5 on the first
     * page or 4 later; a non-empty page goes to the adapter and ends with 3; anything else ends
     * with 6 or 2, chosen by lastId.
     */
    public void setData(JSONObject jsonObject, boolean refresh) {
        List<CardChartClass> chartClassList;
        chartClassList = CardChartClass.convertJsonArray(jsonObject.optJSONArray("data"));
        if (jsonObject.optString("state").equals("1") && chartClassList.size() == 0) {
            if (lastId != null && lastId.equals("")) {
                mListView.finishiLoad(5);
            } else {
                mListView.finishiLoad(4);
            }

        } else if (chartClassList.size() > 0) {
            // The adapter updates lastId here, so the next getData call asks for the page after
            // these entries.
            myAdapter.setData(chartClassList, refresh);
            mListView.finishiLoad(3);
        } else {
            if (lastId != null && lastId.equals("")) {
                mListView.finishiLoad(6);
            } else {
                mListView.finishiLoad(2);
            }
        }
    }

}
