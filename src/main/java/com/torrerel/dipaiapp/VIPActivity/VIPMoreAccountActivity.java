/*
 * Fetches the VIP account list from DPConfig.AccountShow and builds, for each account, a titled
 * list of its platform entries inside layoutParent. onCreate wires the views and calls getData.
 * The HTTP callback parses the reply body and hands it to setData, which runs the relogin check
 * and, only when the data array has entries, stores it and calls initView. initView creates every
 * view in code, and each account with more than one platform gets a toggle row that switches its
 * list adapter between one entry and the full list.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.adapter.MoreAccItemAdapter;
import com.torrerel.adapter.MoreAccountsAdapter;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.AccountsClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPMoreAccountActivity extends DPActivity {
    public ImageView back;
    private Context mContext;
    private LinearLayout layoutParent;
    private List<AccountsClass> mAccountsList = new ArrayList<>();
    private MoreAccItemAdapter mItemAdapter;
    private static DPListView2 mListView;
    private static MoreAccountsAdapter mAdapter;
    private static int totalHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipmore_account);
        mContext = this;
        back = (ImageView) findViewById(R.id.img_vipback);
        layoutParent = (LinearLayout)findViewById(R.id.layout_parent);
        getData();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Sends a GET to DPConfig.AccountShow. Only an HTTP 200 reply is parsed; any other code, or a
     * body that is not valid JSON, leaves the screen without account sections.
     */
    private void getData(){
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode()==200) {
                    String resultStr = result.getResult();
                    try {
                        JSONObject json  = new JSONObject(resultStr);
                        setData(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(DPConfig.AccountShow);
    }

    /**
     * PublicMethods.isReLogin inspects the reply first, and its success callback calls
     * ActivityCollector.finishAll. The account list below is still parsed afterwards in either
     * case.
     */
    private void setData(JSONObject json){
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                //exit app
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {
            }
        });

        List<AccountsClass> accountList = AccountsClass.convertJsonArray(json.optJSONArray("data"));
        // Sections are built only when the list has entries. With state "1" and no entries it
        // returns; with any other state and no entries neither branch runs. So an empty list
        // always ends here without changing the view.
        if(json.optString("state").equals("1") && accountList.size()==0){
            return;
        }else if(accountList.size()>0){
            // The field is replaced so that initView reads the new list.
            mAccountsList = accountList;
            initView();
        }

    }
    /**
     * Sums the measured height of every row the static adapter produces for mListView, then sizes
     * the list to that sum plus one divider between each pair of rows. For example, three rows of
     * 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void measureView(){
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View childView = mAdapter.getView(i, null, mListView);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED (encoded as 0) for both dimensions, so
            // each row reports its natural size.
            childView.measure(0, 0);
            totalHeight += childView.getMeasuredHeight();
        }
        // listview的总高度= 每个item的总高度 + 间隔的总高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = totalHeight + mListView.getDividerHeight() * (mListView.getCount() - 1);
        mListView.setLayoutParams(layoutParams);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds four views per account to layoutParent: a red title with the account name, a ListView
     * of its platforms, an 88-unit toggle row, and a 20-unit gray spacer.
     */
    private void initView(){
        // Holds each account's adapter at the same index as the account in mAccountsList, so a
        // click handler can find its adapter by position.
        final List<MoreAccItemAdapter> adapterList = new ArrayList<>();
        for(int i = 0;i<mAccountsList.size();i++){
            TextView title = new TextView(mContext);
            LinearLayout.LayoutParams txLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            txLayoutParams.leftMargin = CVTD.getSize(30);
            txLayoutParams.topMargin = CVTD.getSize(30);
            title.setLayoutParams(txLayoutParams);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the raw pixel value returned by
            // CVTD.getSize.
            title.setTextSize(0, CVTD.getSize(32));
            title.setTextColor(0xffe40000);
            ListView listview = new ListView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listview.setLayoutParams(layoutParams);
            // mItemAdapter is overwritten on every pass; the per-account adapters are the ones
            // kept in adapterList.
            mItemAdapter = new MoreAccItemAdapter(mContext, mAccountsList.get(i).mPlatFormList);
            listview.setAdapter(mItemAdapter);

            listview.setDividerHeight(2);
            adapterList.add(mItemAdapter);
            RelativeLayout layout = new RelativeLayout(mContext);
            LinearLayout.LayoutParams rLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            rLayoutParams.height = CVTD.getSize(88);
            layout.setLayoutParams(rLayoutParams);

            RelativeLayout view = new RelativeLayout(mContext);
            // Height 0 here is overwritten just below with the scaled spacer height.
            LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            vLayoutParams.height = CVTD.getSize(20);
            view.setLayoutParams(vLayoutParams);
            view.setBackgroundColor(0xfff0eff5);

            final TextView info = new TextView(mContext);
            RelativeLayout.LayoutParams txLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            txLayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The id lets the arrow be placed RIGHT_OF this label. It only has to be unique among
            // the children of this one RelativeLayout, so every account row can reuse it.
            info.setId(R.id.my_view);
            info.setLayoutParams(txLayoutParams1);
            info.setTextSize(0, CVTD.getSize(28));
            info.setTextColor(0xff1282ff);

            final ImageView shouqi = new ImageView(mContext);
            RelativeLayout.LayoutParams imLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            imLayoutParams.width = CVTD.getSize(16);
            imLayoutParams.height = CVTD.getSize(12);
            imLayoutParams.leftMargin = CVTD.getSize(12);
            imLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imLayoutParams.addRule(RelativeLayout.RIGHT_OF, info.getId());
            shouqi.setLayoutParams(imLayoutParams);


            info.setText("查看其它账号");
            shouqi.setImageResource(R.drawable.chakanqitazhanghao_zhankai);
            layout.addView(info);
            layout.addView(shouqi);

            title.setText(mAccountsList.get(i).name);
            // The toggle row is shown only when the account has more than one platform; with a
            // single platform it is GONE and takes no space.
            if(mAccountsList.get(i).mPlatFormList.size()>1){
                layout.setVisibility(View.VISIBLE);
                // The anonymous listener needs an effectively final copy of the loop index.
                final int finalI = i;
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An adapter count of 1 is treated as collapsed. With 3 platforms, a click
                        // at count 1 calls changeCount(3) and shows "收起" with the collapse icon.
                        // The next click calls changeCount(1) and restores the original label and
                        // arrow.
                        if(adapterList.get(finalI).getCount()==1){
                            adapterList.get(finalI).changeCount(mAccountsList.get(finalI).mPlatFormList.size());
                            adapterList.get(finalI).notifyDataSetChanged();
                            info.setText("收起");
                            shouqi.setImageResource(R.drawable.shouqi_tubiao);
                        }else{
                           adapterList.get(finalI).changeCount(1);
                            adapterList.get(finalI).notifyDataSetChanged();
                            info.setText("查看其它账号");
                            shouqi.setImageResource(R.drawable.chakanqitazhanghao_zhankai);
                        }

                    }
                });
            }else{
                layout.setVisibility(View.GONE);
            }
            // The order of these calls sets the on-screen order of each account's section within
            // layoutParent.
            layoutParent.addView(title);
            layoutParent.addView(listview);
            layoutParent.addView(layout);
            layoutParent.addView(view);
        }
    }
}
