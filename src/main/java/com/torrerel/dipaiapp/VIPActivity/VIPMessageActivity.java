/*
 * Shows the VIP messages in a paged list. Each load-more callback from DPListView calls
 * getData(false), which requests the page after the last loaded message id. setData first runs the
 * re-login check on the reply, then either hands the parsed messages to the adapter or reports a
 * status code through finishiLoad. The adapter appends each page and moves the ladtID cursor to
 * the id of its last item, so the next request continues from there.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Context;
import android.os.Bundle;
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
import com.torrerel.object.VIPMessageClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPMessageActivity extends DPActivity{
    private DPListView mListView;
    private ImageView imgBack;
    private MessageAdapter mAdapter;
    private List<VIPMessageClass> mVipMessageList;
    /**
     * Paging cursor: the id of the last message held by the adapter, or "" while nothing has been
     * loaded.
     */
    private String ladtID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipmessage);

        imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPMessageActivity.this.finish();
            }
        });
        mListView = (DPListView) findViewById(R.id.listview_vipmessage);
        mAdapter = new MessageAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                // This listener is the only caller of getData here, and it always passes false, so
                // pages are appended.
                getData(false);
            }
        });
        mListView.startLoad();
    }

    private void getData(final boolean refresh){
        // With ladtID "57" the URL is VipMessage + "/57"; a refresh drops the id and asks for the
        // first page.
        String url = DPConfig.VipMessage + "/" + ladtID;
        if(refresh){
            url = DPConfig.VipMessage + "/";
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                String strResult = result.getResult();
                if(result.getCode() == 200){
                    try {
                        JSONObject json = new JSONObject(strResult);
                        setData(json, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Status 2 is used both for an unparsable body and, below, for a non-200
                        // reply.
                        mListView.finishiLoad(2);
                    }
                }else{
                    mListView.finishiLoad(2);
                }
            }
        }).execute(url);
    }

    private void setData(JSONObject json, boolean refresh){
        // If PublicMethods.isReLogin reports success, ActivityCollector.finishAll() closes the
        // activities it tracks; processing of the reply continues below either way.
        PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {
            }
        });
        mVipMessageList = VIPMessageClass.convertJsonArray(json.optJSONArray("data"));
        // State "1" with no messages ends paging: 5 when nothing has been loaded yet, 4 after
        // earlier pages. Any non-empty list is shown with status 3 whatever the state. An empty
        // list with another state gives 6 on the first page and 2 later.
        if(json.optString("state").equals("1") && mVipMessageList.size() == 0){
            // 没有数据info
            if(ladtID != null && ladtID.equals("")){
                // 第一页没数据 && 最后一页没数据
                mListView.finishiLoad(5);
            }else{
                // 最后一页没数据
                mListView.finishiLoad(4);
            }
        }else if(mVipMessageList.size() > 0){
            // 有数据info
            mAdapter.setData(mVipMessageList, refresh);
            mListView.finishiLoad(3);
        }else{
            // 数据获取失败info
            if(ladtID != null && ladtID.equals("")){
                // 第一页没数据
                mListView.finishiLoad(6);
            }else{
                // 网络访问失败
                mListView.finishiLoad(2);
            }
        }
    }

    public class MessageAdapter extends BaseAdapter{
        private Context mContext;
        private List<VIPMessageClass> mMessageList = new ArrayList<VIPMessageClass>();

        public MessageAdapter(Context context){
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the message object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = CVTD.resConvertView(mContext, R.layout.item_recycle_vipmessage);
                holder = new ViewHolder();
                holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
                holder.txtMessage = (TextView) convertView.findViewById(R.id.txt_message);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtTime.setText(mMessageList.get(position).time);
            holder.txtMessage.setText(PublicMethods.findEmoji(mMessageList.get(position).content));
            return convertView;
        }

        /**
         * refresh true replaces the list and false appends to it. Afterwards ladtID is the id of
         * the last held message, or "" if the list is empty, so getData's next URL continues after
         * that message.
         */
        public synchronized void setData(List<VIPMessageClass> list, boolean refresh){
            if(refresh){
                mMessageList.clear();
            }
            for(VIPMessageClass vipMessageClass : list){
                mMessageList.add(vipMessageClass);
            }
            if(mMessageList.size() > 0){
                ladtID = mMessageList.get(mMessageList.size()-1).id;
            }else{
                ladtID = "";
            }
            notifyDataSetChanged();
        }

        class ViewHolder{
            TextView txtTime, txtMessage;
        }
    }

}
