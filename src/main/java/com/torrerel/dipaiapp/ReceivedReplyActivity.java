/*
 * Shows a paged list of replies other users made to the current user's posts, comments, questions
 * and answers. A swipe refresh reloads from id "0", and the list's load-more callback asks for the
 * next page using lastId, the id of the last item the adapter holds. loadData builds the request,
 * and its HTTP callback parses the JSON and passes it to setData. setData turns the "data" array
 * into myReply items, feeds them to MyAdapter and reports a result code to DPListView.finishiLoad.
 * Each row colours a type-dependent phrase plus the post title, and tags its views with link URLs
 * for OnClickToJump.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.DPSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedReplyActivity extends DPActivity {

    private static final String TAG = "ReceivedReplyActivity";


    static final int EDITPOSTREQUEST = 1;

    MyAdapter adapter;
    /**
     * Plain holder for one reply row, filled only from a JSON object by the static converters
     * below.
     */
    private static class myReply {
        String id;//为回复或评论的隐藏id
        String p_title;
        String type;

        String content;
        String addtime;
        String username;
        String portrait;
        String userurl;
        String wapurl;
        String lid;

        /**
         * A null object yields an instance whose fields all stay null. A missing key yields an
         * empty string, because optString defaults to "". The avatar comes from the "face" key.
         */
        public static myReply convertJsonObject(JSONObject jsonObj) {
            myReply infoClass = new myReply();
            if (jsonObj != null) {
                infoClass.id = jsonObj.optString("id");
                infoClass.p_title = jsonObj.optString("p_title");
                infoClass.type = jsonObj.optString("type");

                infoClass.content = jsonObj.optString("content");
                infoClass.addtime = jsonObj.optString("addtime");
                infoClass.username = jsonObj.optString("username");
                infoClass.portrait = jsonObj.optString("face");

                infoClass.userurl = jsonObj.optString("userurl");
                infoClass.wapurl = jsonObj.optString("wapurl");
                //引用或帖子的id
                infoClass.lid = jsonObj.optString("lid");
            }
            return infoClass;
        }

        /**
         * A null array gives an empty list. Each element is cast to JSONObject, so the array must
         * contain objects; order is kept as sent by the server.
         */
        public static List<myReply> convertJsonArray(JSONArray JsonArray) {
            List<myReply> Infolist = new ArrayList<myReply>();
            if (JsonArray != null) {
                for (int i = 0; i < JsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) JsonArray.opt(i);
                    Infolist.add(convertJsonObject(jsonObj));
                }
            }
            return Infolist;
        }

    }

    DPListView listView;
    DPSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paging cursor: the id of the last loaded item, or "0" when nothing is loaded. It is changed
     * only by MyAdapter.setData.
     */
    String lastId="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivedreply);

        Set_xiaomi_util.processMIUI(this,true);

        swipeRefreshLayout = (DPSwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        listView = (DPListView)findViewById(R.id.content);

        adapter = new MyAdapter(this);
        listView.setAdapter(adapter);

        {
            ImageView backImage = (ImageView) findViewById(R.id.backimage);
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Pull-to-refresh passes true, so loadData ignores lastId and the result replaces the
        // list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Load-more passes false, so the next page starts after lastId and is appended.
        listView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                loadData(false);
            }
        });
    }

    /**
     * Builds "phrase:  title" in three colours: chars [0,3), then [3, start of reply), then the
     * reply part. Example: type "0" gives a 7-char phrase, and ":  abc" is 6 chars, so the 13-char
     * string gets spans [0,3), [3,7) and [7,13).
     */
    private  SpannableString getSpanString(myReply myReply){
        String reply=":  "+PublicMethods.findEmoji(myReply.p_title);
        String frist="";
        switch (myReply.type){
            case "0":
                frist="回复了你的帖子";
                break;
            case "1":
                frist="回复了你的评论";
                break;
            case "2":
                frist="回复了你的回复";
                break;
            case "3":
                frist="回复了你的问题";
                break;
            case "4":
                frist="回复了你的回答";
                break;
        }
        SpannableString ss=new SpannableString(frist+reply);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.replyusername1)), 0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // With an unknown type the phrase is "", so this span would run from 3 to 0. setSpan
        // throws for end before start; the exception is logged, and the first and last spans still
        // apply.
        try {
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.replyreply1)), 3,ss.length()-reply.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            Log.d(TAG, "getSpanString: "+ss);
            Log.d(TAG, "getSpanString: "+ String.valueOf(ss.length()-reply.length()));
        }
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.replycotent1)), ss.length()-reply.length(),ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;

    }

    public class MyAdapter extends BaseAdapter {

        /**
         * Filled and replaced only through setData, which also moves lastId.
         */
        public List<myReply> mItemList = new ArrayList<myReply>();

        private Context mContext;

        public MyAdapter(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getCount() {
            return mItemList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view recycling: the Holder is stored as the row's plain tag and reused when
            // convertView comes back.
            Holder holder = null;
            myReply myreply = mItemList.get(position);
            if (convertView == null) {
                convertView = CVTD.resConvertView(mContext, R.layout.item_receivedreply);
                holder = new Holder();
                holder.username=(TextView) convertView.findViewById(R.id.username);
                holder.time=(TextView) convertView.findViewById(R.id.textView3);

                holder.portrait = (CircleImageView) convertView.findViewById(R.id.portrait);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.reply = (TextView) convertView.findViewById(R.id.content);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            //头像
            holder.portrait.setTag(myreply.portrait);
            ImageManager.setImage(holder.portrait,myreply.portrait);
            holder.username.setText(myreply.username);

            holder.reply.setText(PublicMethods.findEmoji(myreply.content));

            holder.title.setText(getSpanString(myreply));

            holder.time.setText(myreply.addtime);

            // Keyed tags (setTag(int, Object)) live apart from the plain Holder tag, so the link
            // URL and the holder coexist on the same view.
            convertView.setTag(R.id.linkurl,myreply.wapurl);
            convertView.setOnClickListener(OnClickToJump.getInstance());
            //跳转用户主页,设置tag
            holder.portrait.setTag(R.id.linkurl,myreply.userurl);
            holder.portrait.setOnClickListener(OnClickToJump.getInstance());
            holder.username.setTag(R.id.linkurl,myreply.userurl);
            holder.username.setOnClickListener(OnClickToJump.getInstance());
            return convertView;
        }

        /**
         * nClear true replaces the list, false appends. Afterwards lastId is the last item's id,
         * e.g. ids 12, 9, 5 give "5", so the next load requests ReceivedReply/5. An empty list
         * resets lastId to "0".
         */
        public synchronized void setData(List<myReply> stList, boolean nClear) {
            if (nClear) {
                mItemList.clear();
            }
            for (myReply item : stList) {
                mItemList.add(item);
            }
            if(mItemList.size()>0){
                lastId = mItemList.get(mItemList.size()-1).id;
            }
            else{
                lastId="0";
            }
            notifyDataSetChanged();
        }

        class Holder {
            CircleImageView portrait;
            TextView time;
            TextView username;
            TextView reply;
            TextView title;
        }

    }

    /**
     * A refresh always asks for page "/0" whatever lastId holds. Otherwise the current cursor is
     * used.
     */
    private void loadData(final boolean refresh){
        String url= DPConfig.ReceivedReply+"/"+lastId;
        if(refresh){
            url= DPConfig.ReceivedReply+"/"+"0";
        }
        ClHttpGet stHttp = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult cht) {
                // Any non-200 status is a failure: code 6 if nothing has been paged yet, else 2.
                if (cht.getCode() != 200) {
                    if (lastId!=null && lastId.equals("0")) {
                        listView.finishiLoad(6);
                    } else {
                        listView.finishiLoad(2);
                    }
                }else {
                    String resultStr = cht.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(resultStr);
                        setData(resultObject, refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable body is reported like a failed later page, with code 2.
                        listView.finishiLoad(2);
                    }
                }
                // Runs on every path, so the refresh spinner stops even after a load-more or a
                // failure.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        stHttp.execute(url);
    }
    private void setData(JSONObject stObj , boolean nClear) {
        // The re-login check runs before the list is touched; its success callback calls
        // ActivityCollector.finishAll(), and the list update below still runs.
        PublicMethods.isReLogin(this, stObj, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        // A missing or non-array "data" gives a null array and so an empty list.
        List<myReply> myReplys = myReply.convertJsonArray(stObj.optJSONArray("data"));
        // State "1" with no items means no more data: 5 on the first page, 4 after that. Any items
        // mean 3. No items without state "1" is treated like a failed load, giving 6 or 2. Except
        // when a refresh empties the list, lastId is read before setData updates it.
        if(stObj.optString("state").equals("1")&&myReplys.size()==0){
            // A refresh that comes back empty still clears old rows, which also resets lastId to
            // "0".
            if (nClear) {
                adapter.setData(myReplys, true);
            }
            if (lastId.equals("0")) {
                listView.finishiLoad(5);
            } else {
                listView.finishiLoad(4);
            }

        }else if (myReplys.size() > 0) {
            adapter.setData(myReplys, nClear);
            listView.finishiLoad(3);
        } else if (lastId.equals("0")) {
            listView.finishiLoad(6);
        } else {
            listView.finishiLoad(2);
        }
    }
}
