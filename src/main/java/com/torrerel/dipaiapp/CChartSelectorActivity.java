/*
 * Lets the user browse card charts fetched from the server page by page, pick up to nine chart
 * images and return their picture names to the calling activity. getData requests CardChartList
 * with the lastId cursor. setData passes the reply through PublicMethods.isReLogin and hands the
 * parsed entries to MyAdapter.setData, which merges consecutive entries with the same name and
 * moves lastId to the id of the last row received. Each list row is a title plus a grid of four
 * images per line, and every image has a checkbox whose state mirrors the shared cchart list of
 * selected picture names. ok() turns cchart into the activity result, and the add button opens a
 * dialog for creating a new chart.
 */
package com.torrerel.dipaiapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.CardChartClass;
import com.torrerel.widget.CustomDialog;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CChartSelectorActivity extends DPActivity implements View.OnClickListener{
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static CChartSelectorActivity instance = null;

    private DPListView cchartLv;
    private MyAdapter myAdapter;

    /**
     * Picture names of the selected images in selection order; it is the result payload and the
     * source for restoring checkbox state on every bind.
     */
    private List<String> cchart = new ArrayList<String>();

    private TextView tvPreview;
    private TextView layoutback;
    private TextView btnOk;
    private ImageView imgNewPoker;

    private Intent intent;

    /**
     * Paging cursor holding the id of the last row received, "" before any page is loaded; it is
     * appended to the CardChartList URL.
     */
    private String lastId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cchart_selector);

        this.instance = this;
        cchartLv = (DPListView) findViewById(R.id.cchart_post_listview);
        btnOk = (TextView) findViewById(R.id.commit);
        tvPreview = (TextView) findViewById(R.id.tv_preview_ar);
        layoutback = (TextView) findViewById(R.id.tv_title_vb);
        imgNewPoker = (ImageView) findViewById(R.id.img_new_poker);

        layoutback.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        imgNewPoker.setOnClickListener(this);

        myAdapter = new MyAdapter(this);
        cchartLv.setAdapter(myAdapter);
        cchartLv.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                getData(false);
            }
        });
        // Paging is driven by the load-more listener registered just above, which calls
        // getData(false).
        cchartLv.startLoad();
    }

    // controller
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_vb:
                finish();
                break;
            case R.id.commit:
                ok();
                break;
            case R.id.img_new_poker:
                showDialog();
                break;

            default:
                break;
        }
    }

    // when click OK button
    private void ok() {
        // An empty selection returns RESULT_CANCELED with no data; otherwise the names go back as
        // a Serializable list under "cchart", together with fromActivity 2.
        if (cchart.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();

            Bundle bundle = new Bundle();
            // The cast holds because cchart is an ArrayList, which implements Serializable.
            bundle.putSerializable("cchart", (Serializable) cchart);
            bundle.putInt("fromActivity", 2);
            data.putExtras(bundle);

            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void showDialog() {

        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                this);
        // The dialog has two actions. Custom editing starts CusEditCardActivity with the
        // createfrom extra and the cchart_start enter animation, while importing from another
        // platform only shows a toast.
        CustomDialog customDialog = customBuilder
                .setTitle("新建牌谱")
                .setCustomEditBtn(
                        "自定义编写", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(
                                        CChartSelectorActivity.this,
                                        CusEditCardActivity.class);
                                intent.putExtra("createfrom", "createfromselector");
                                startActivity(intent);

                                overridePendingTransition(
                                        R.anim.cchart_start, 0);

                            }
                        })
                .setFromOtherBtn(
                        "从其他平台导入",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Toast.makeText(
                                        CChartSelectorActivity.this, "尚未开放",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }).create();
        // Touching outside the dialog dismisses it.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();

    }

    public void getData(final boolean refresh) {
        // While lastId is still "", this URL equals the refresh URL CardChartList + "/", so the
        // first page and a refresh send the same request.
        String url= DPConfig.CardChartList+"/"+lastId;
        if(refresh){
            url=DPConfig.CardChartList+"/";
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode()==200){
                    String resultStr = result.getResult();
                    try {
                        setData(new JSONObject(resultStr),refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure ends loading with code 2, the same as a non-200 reply.
                        cchartLv.finishiLoad(2);
                    }
                }else{
                    cchartLv.finishiLoad(2);
                }
            }
        }).execute(url);
    }

    public void setData(JSONObject jsonObject,boolean refresh) {

        // When the relogin check reports success, ActivityCollector.finishAll() is called; the
        // parsing below runs either way.
        PublicMethods.isReLogin(CChartSelectorActivity.this, jsonObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {
            }
        });

        List<CardChartClass> chartClassList = CardChartClass.convertJsonArray(jsonObject.optJSONArray("data"));
        // State "1" with no entries gives code 5 at the start (lastId "") and 4 later. Entries
        // present give 3 after they are added. Anything else gives 6 at the start and 2 later.
        if (jsonObject.optString("state").equals("1") && chartClassList.size()==0){
            if (lastId != null && lastId.equals("")){
                cchartLv.finishiLoad(5);
            } else{
                cchartLv.finishiLoad(4);
            }
        } else if(chartClassList.size()>0){
            myAdapter.setData(chartClassList,refresh);
            cchartLv.finishiLoad(3);
        } else{
            if (lastId != null && lastId.equals("")){
                cchartLv.finishiLoad(6);
            } else{
                cchartLv.finishiLoad(2);
            }
        }
    }

    private String getSDPath() {
        // Prefers the app's external pictures directory, falls back to the internal files
        // directory, and returns "" when neither is available.
        File filedir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (filedir == null) {
            //获取文件目录(/data/data/<package name>/files/)
            filedir = DPApplication.mContext.getFilesDir();
        }
        return filedir == null ? "" : filedir.toString();
    }

    public class MyAdapter extends BaseAdapter {
        /**
         * Entries shown as list rows, one per chart name; the rowsList of an entry holds its
         * images.
         */
        public List<CardChartClass> cardChartlist = new ArrayList<CardChartClass>() ;
        private Context mContext;
        private String name;
        private List<CardChartClass.Rows>rowsArrayList;
        private int i;
        private int n;

        public MyAdapter(Context context) {
            this.mContext = context;

        }

        public int getCount() {

            return cardChartlist.size();
        }

        public Object getItem(int position) {

            // getItem and getItemId both return the position itself.
            return position;
        }

        public long getItemId(int position) {

            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            CardChartClass ccc = cardChartlist.get(position);
            ViewHolder viewHolder;
            // The first use of a row view inflates it and caches its child views in a ViewHolder
            // tag; recycled views reuse that holder.
            if(convertView == null){
                //使用CVTD.resConvertView进行convertView的生成
                viewHolder = new ViewHolder();
                convertView = CVTD.resConvertView(mContext, R.layout.item_cardchart_list);
                viewHolder.textView=(TextView)convertView.findViewById(R.id.cardchart_time);
                viewHolder.linearLayout=(LinearLayout)convertView.findViewById(R.id.cardchart_linearlayout);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            name=cardChartlist.get(position).name;
            rowsArrayList= cardChartlist.get(position).rowsList;

            // If this entry has the same name as the previous one, its rows are appended to the
            // previous entry and the entry is removed from cardChartlist. This view then shows the
            // merged group instead.
            if(position>0){
                if(cardChartlist.get(position-1).name.equals(cardChartlist.get(position).name)){
                    cardChartlist.get(position-1).rowsList.addAll(cardChartlist.get(position).rowsList);
                    name=cardChartlist.get(position-1).name;
                    rowsArrayList=cardChartlist.get(position-1).rowsList;
                    cardChartlist.remove(position);

                }
            }
            createImage(viewHolder, name, rowsArrayList);

            return convertView;
        }

        private void createImage(ViewHolder viewHolder, String name, List<CardChartClass.Rows> rowsArrayList) {
            int n;
            viewHolder.textView.setText(name);
            // Image cells left from a recycled row are removed before the grid is rebuilt.
            viewHolder.linearLayout.removeAllViews();
            // Rows are laid out four per line, and n is the number of lines rounded up. Example:
            // 10 rows give n = 3 lines holding 4, 4 and 2 images.
            int i=rowsArrayList.size();
            if(i%4==0){
                n=i/4;
            }else{
                n=i/4+1;
            }

            for(int j=0;j<n;j++){
                LinearLayout item_linearlayout=new LinearLayout(mContext);
                item_linearlayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutlp.topMargin = 10;
                item_linearlayout.setLayoutParams(layoutlp);
                viewHolder.linearLayout.addView(item_linearlayout);
                // m is how many images remain from line j on, and b caps it at 4. Example with 10
                // rows: j = 2 leaves m = 2, so the last line shows the images at indices 8 and 9.
                int m=i-j*4;
                int b;
                if(m>=4){
                    b=4;
                }else{
                    b=m;
                }
                for(int a=0;a<b;a++){
                    RelativeLayout item_relativelayout=new RelativeLayout(mContext);
                    LinearLayout.LayoutParams relativelayoutlp=new LinearLayout.LayoutParams(0,0);
                    relativelayoutlp.width= CVTD.getSize(160);
                    relativelayoutlp.height=CVTD.getSize(160);

                    relativelayoutlp.leftMargin=CVTD.getSize(5);
                    relativelayoutlp.rightMargin=CVTD.getSize(5);
                    item_relativelayout.setLayoutParams(relativelayoutlp);
                    item_linearlayout.addView(item_relativelayout);
                    ImageView imageView= new ImageView(mContext);
                    RelativeLayout.LayoutParams imglp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The tag holds the same picture name that is passed to ImageManager.setImage
                    // for this view.
                    imageView.setTag(rowsArrayList.get(j*4+a).picname);
                    ImageManager.setImage(imageView, rowsArrayList.get(j*4+a).picname);
                    imageView.setLayoutParams(imglp);

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final String picname= rowsArrayList.get(j*4+a).picname;
                    // This local lastId is the row's id and shadows the activity's paging cursor;
                    // it only goes into the intent below.
                    final String lastId= rowsArrayList.get(j*4+a).id;

                    item_relativelayout.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping an image opens CChartShowActivity with the picture name as
                            // path, the row id and a fromwhere marker.
                            intent=new Intent(CChartSelectorActivity.this,CChartShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("path", picname);
                            bundle.putString("id", lastId);
                            bundle.putString("fromwhere","fromselector");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    // A fresh CheckBox is created on every bind, so its checked state is read
                    // back from cchart.
                    final CheckBox cbCchart = new CheckBox(mContext);
                    RelativeLayout.LayoutParams cblp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    cblp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    cblp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    cbCchart.setButtonDrawable(R.drawable.btn_checkbox_selector);
                    // The state is restored before the listeners are attached, so the bind itself
                    // does not touch cchart.
                    cbCchart.setChecked(cchart.contains(picname));
                    item_relativelayout.addView(cbCchart, cblp);
                    CompoundButton.OnCheckedChangeListener cbCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked) {
                                // When nine names are already selected, the box is unchecked again
                                // and a limit toast is shown.
                                if (cchart.size() >= 9) {
                                    cbCchart.setChecked(false);
                                    Toast.makeText(CChartSelectorActivity.this, "最多只能选择9张图片", Toast.LENGTH_SHORT).show();
                                }
                                cchart.add(picname);
                            }
                        }
                    };
                    View.OnClickListener cbClickListener = new View.OnClickListener() {

                        // The click listener runs after the checkbox has toggled, so a click that
                        // leaves it unchecked removes the first occurrence of picname from cchart.
                        public void onClick(View v) {
                            if(!((CheckBox)v).isChecked()) {
                                cchart.remove(picname);
                            }
                        }
                    };
                    cbCchart.setOnCheckedChangeListener(cbCheckChangeListener);
                    cbCchart.setOnClickListener(cbClickListener);
                }

            }
        }

        public synchronized void setData(final List<CardChartClass> list, boolean nClear) {
            // When nClear is true, all shown entries are dropped before the page is added.
            if(nClear){
                cardChartlist.clear();
            }
            // Merges consecutive entries with the same name inside the incoming list. The rows of
            // entry i are appended to entry i-1, entry i is removed, and i is decremented so the
            // entry that moved into slot i is compared next. Example: names A, A, B become A (rows
            // of both) and B.
            if(list.size()>1){
                for(int i = 1;i<list.size();i++){
                    if(list.get(i-1).name.equals(list.get(i).name)){
                        list.get(i-1).name = list.get(i).name;
                        for(int j=0;j<list.get(i).rowsList.size();j++){
                            list.get(i-1).rowsList.add(list.get(i).rowsList.get(j));

                        }
                        list.remove(i);
                        i--;
                    }
                }
            }
            // An incoming entry whose name matches the last shown entry is folded into it, so a
            // chart split across two pages stays one row.
            for (CardChartClass item : list) {
                int last = this.cardChartlist.size() - 1;
                if (last >= 0 && this.cardChartlist.get(last).name.equals(item.name)) {
                    this.cardChartlist.get(last).rowsList.addAll(item.rowsList);
                } else {
                    this.cardChartlist.add(item);
                }
            }
            if(this.cardChartlist.size()>0){
                // The activity only calls this with a non-empty list, so list has a last entry
                // here. The cursor becomes the id of that entry's last row; example: if its rows
                // have ids "40" and "38", lastId becomes "38".
                CChartSelectorActivity.this.lastId= list.get(list.size() - 1).rowsList.get(list.get(list.size() - 1).rowsList.size() - 1).id;
            }else{
                // Resets the cursor to "" when nothing is shown.
                CChartSelectorActivity.this.lastId="";
            }
            notifyDataSetChanged();
        }


        /**
         * Holds the title and the grid container of a row view so recycled views skip
         * findViewById.
         */
        class ViewHolder{
            TextView textView;
            View line;
            LinearLayout linearLayout;
        }
    }
}
