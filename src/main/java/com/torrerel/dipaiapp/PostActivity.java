/*
 * Shows one forum post with its paged replies. onCreate parses the page JSON passed in the intent
 * extra "result" without any request, and keeps the "url" extra for later reloads. setData handles
 * every response: with refresh it rebuilds the post header and replaces the reply rows, otherwise
 * it appends one page of replies fetched by loadData. MyAdapter.setData stores the last row's
 * comment_id in lastId, which loadData uses as the cursor for the next page, and each outcome is
 * reported to the list through finishiLoad. Reply buttons open EditPostReplyActivity for a result,
 * and a RESULT_OK return reloads the whole page.
 */
package com.torrerel.dipaiapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToImage;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.component.AddCollectionButton;
import com.torrerel.component.ClubImageDialog;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.PostLouCengClass;
import com.torrerel.object.PostLouZhuClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostActivity extends DPActivity {
    /**
     * Post parsed by the latest refresh; it stays null until a refresh has parsed one, and share,
     * paging and both reply listeners read its id, title, content and images.
     */
    PostLouZhuClass postInfo;
    ImageView replypost;
    ImageView sharepost;
    /**
     * Looked up with the same view id as sharepost, so both fields point to one view; the share
     * listener is attached through this field.
     */
    ImageView sharebutton;
    private AddCollectionButton favoritebutton;
    /**
     * Inflated on the first refresh and then kept, so later refreshes refill the same header
     * instead of adding a second one to the list.
     */
    View HeaderView;

    DPListView listView;
    MyAdapter adapter;
    /**
     * Paging cursor: the comment_id of the last row in the adapter, written by MyAdapter.setData,
     * and "0" while the adapter holds no rows.
     */
    String lastId = "0";
    /**
     * Full page URL from the intent; a refresh reloads this address rather than the paged reply
     * endpoint.
     */
    String pageUrl;

    /**
     * Counts praises made on this screen; praiseAnima adds one per successful request.
     */
    private int praiseNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        // Callers must supply both "result" (the page JSON) and "url"; the first screen is built
        // from the string alone.
        Bundle bundle = getIntent().getExtras();
        String page = bundle.getString("result");
        pageUrl = bundle.getString("url");

        listView = (DPListView) findViewById(R.id.content);
        replypost = (ImageView) findViewById(R.id.replypost);
        sharepost = (ImageView) findViewById(R.id.sharepost);
        favoritebutton = (AddCollectionButton) findViewById(R.id.favoritebutton);
        sharebutton = (ImageView) findViewById(R.id.sharepost);

        ImageView backImage = (ImageView) findViewById(R.id.backimage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setData runs before setAdapter, so the header view from the first refresh has already
        // been added when the list receives its adapter.
        adapter = new MyAdapter(PostActivity.this);
        try {
            setData(new JSONObject(page), true);
        } catch (JSONException e) {
            // After a parse failure the adapter is still attached with no rows, so the list shows
            // only the fixed reply row.
            Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        listView.setAdapter(adapter);

        listView.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                loadData(false);
            }
        });

        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is shared until a post has been parsed; the text falls back to the title
                // when the content is empty, and the first image is attached when there is one.
                if(postInfo != null){
                    PublicMethods.NormalShare(PostActivity.this,
                            postInfo.title,
                            postInfo.content != null && postInfo.content.length() > 0 ? postInfo.content : postInfo.title,
                            postInfo.wapurl,
                            postInfo.imgs.size() > 0 ? postInfo.imgs.get(0) : null);
                }

            }

        });

        replypost.setOnClickListener(replyListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads the full page from pageUrl with refresh set, so the list is
        // rebuilt from the server and shows the new reply; any other result is ignored.
        if(resultCode == RESULT_OK){
            loadData(true);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With refresh the whole page is fetched; otherwise the next page of replies after lastId. The
     * parsed response goes to setData with the same flag, and a non-200 code or unparsable JSON
     * ends the load with code 2.
     */
    private void loadData(final boolean refresh){
        String url;
        if(refresh){
            url = pageUrl;
        }else if(postInfo == null){
            // No post was parsed, so there is no id to page the replies by.
            listView.finishiLoad(2);
            return;
        }else{
            // Example: for post id "15" with a last row whose comment_id is "320", the request
            // goes to PostReplyList + "/15/320".
            url = DPConfig.PostReplyList + "/" + postInfo.id + "/" + lastId;
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if(result.getCode() == 200){
                    String resultStr = result.getResult();
                    try {
                        setData(new JSONObject(resultStr), refresh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listView.finishiLoad(2);
                    }
                }else{
                    listView.finishiLoad(2);
                }
            }
        }).execute(url);
    }

    /**
     * Single handler for both the first page and later responses. With refresh it reads the post
     * object from "data" and takes its comments as the rows; otherwise "data" is an array holding
     * one page of replies.
     */
    private void setData(JSONObject resultObject, boolean refresh){
        // The listener's success callback closes every open activity through
        // ActivityCollector.finishAll; failed does nothing and parsing continues.
        PublicMethods.isReLogin(this, resultObject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        List<PostLouCengClass> list;
        if(refresh){
            // Replaces postInfo on every refresh, so share, paging and the reply listeners see the
            // newest post data.
            postInfo = PostLouZhuClass.convertJsonObject(resultObject.optJSONObject("data"));
            if(HeaderView == null) {
                HeaderView = CVTD.resConvertView(this, R.layout.item_post_louzhu);
                listView.addHeaderView(HeaderView);
            }
            //数据填充
            favoritebutton.setState(postInfo.id,"172",postInfo.is_collection);

            // A default avatar is shown first, and the face URL is stored as the view's tag before
            // ImageManager loads it.
            CircleImageView portrait = (CircleImageView) HeaderView.findViewById(R.id.img_post_louzhu_portrait);
            portrait.setImageResource(R.drawable.morentouxiang);
            portrait.setTag(postInfo.face);
            ImageManager.setImage(portrait,postInfo.face);
            portrait.setTag(R.id.linkurl,postInfo.userurl);
            portrait.setOnClickListener(OnClickToJump.getInstance());
            ((TextView)HeaderView.findViewById(R.id.txt_post_louzhu_name)).setText(postInfo.username);
            ((TextView)HeaderView.findViewById(R.id.txt_post_louzhu_time)).setText(postInfo.addtime);
            ((TextView)HeaderView.findViewById(R.id.txt_post_louzhu_title)).setText(postInfo.title);
            ((TextView)HeaderView.findViewById(R.id.txt_post_louzhu_content)).setText(postInfo.content);
            LinearLayout imageLayout = (LinearLayout) HeaderView.findViewById(R.id.imagelayout);
            // Cleared first so a refresh does not append a second copy of the images.
            imageLayout.removeAllViews();

            //图片填充
            if(postInfo.imgs.size() < 1){
                imageLayout.setVisibility(View.GONE);
            }else{
                imageLayout.setVisibility(View.VISIBLE);
                // One full-width view per image, 690 units high after CVTD.getSize scaling, each
                // with a 16-unit top margin.
                for(int i=0; i<postInfo.imgs.size(); i++) {
                    ImageView imageView = new ImageView(PostActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CVTD.getSize(690));
                    params.topMargin = CVTD.getSize(16);
                    imageLayout.addView(imageView,params);
                    imageView.setImageResource(R.drawable.empty);
                    imageView.setTag(postInfo.imgs.get(i));
                    ImageManager.setImage(imageView, postInfo.imgs.get(i), 690);
                    // Each view carries the whole image list and its own index, so the one shared
                    // OnClickToImage listener receives both from the view it is given.
                    imageView.setTag(R.id.imageurl,postInfo.imgs);
                    imageView.setTag(R.id.imageindex,i);
                    imageView.setOnClickListener(OnClickToImage.getInstance());
                }
            }

            // The comments move to the adapter, which copies the items into its own list; postInfo
            // drops its reference to them.
            list = postInfo.comment;
            postInfo.comment = null;
        }else{
            // Load-more response: only the reply array is read, and postInfo is left as it was.
            list = PostLouCengClass.convertJsonArray(resultObject.optJSONArray("data"));
        }

        // Order matters here. An empty refresh clears the adapter first, which resets lastId to
        // "0". Otherwise adapter.setData runs only when the list is non-empty, so lastId still
        // reflects the rows already shown.
        if(refresh && list.size() == 0){
            adapter.setData(list, true);
        }
        // Worked cases: state "1" with no rows gives 4; any rows are added and give 3; no rows
        // with lastId still "0" gives 6; no rows after earlier pages (for example lastId "320")
        // gives 2.
        if(resultObject.optString("state").equals("1") && list.size() == 0){
            listView.finishiLoad(4);
        }else if (list.size() > 0) {
            adapter.setData(list, refresh);
            listView.finishiLoad(3);
        }else  if(lastId.equals("0")){
            listView.finishiLoad(6);
        }else {
            listView.finishiLoad(2);
        }
    }



    /**
     * Reply action for the bottom bar button, run only when PublicMethods.callLogin returns true.
     * That button has no tag, so the reply targets the post itself; a PostLouCengClass tag adds
     * its comment_id as "types" and its username as "notice". Request code 1 leads back to
     * onActivityResult.
     */
    View.OnClickListener replyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(PublicMethods.callLogin(v.getContext())) {
                PostLouCengClass lreply = (PostLouCengClass) v.getTag();
                Intent intent = new Intent(PostActivity.this, EditPostReplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", postInfo.id);
                if(lreply != null) {
                    bundle.putString("types", lreply.comment_id);
                    bundle.putString("notice", lreply.username);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        }
    };


    /**
     * Position 0 is a fixed reply row, and position n shows mItemList item n - 1. getItem and
     * getItemId return placeholders, so callers must not rely on them.
     */
    public class MyAdapter extends BaseAdapter {
        public List<PostLouCengClass> mItemList = new ArrayList<>();
        private Context mContext;
        private PostLouCengClass mPost;

        // Reply from a list item, opened without the login check
        View.OnClickListener replyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostLouCengClass lreply = (PostLouCengClass) v.getTag();
                Intent intent = new Intent(PostActivity.this, EditPostReplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", postInfo.id);
                if(lreply != null) {
                    bundle.putString("types", lreply.comment_id);
                    bundle.putString("notice", lreply.username);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        };

        public MyAdapter(Context pContext) {
            mContext = pContext;
        }

        @Override
        public int getCount() {
            // One more than the rows, for the fixed reply row at position 0.
            return  mItemList.size() +1;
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
            View itemView;

            // The fixed row is inflated fresh on each call; every other position is shifted down
            // by one to index mItemList.
            if(position == 0) {
                itemView = CVTD.resConvertView(mContext, R.layout.item_post_reply);
                return itemView;
            }else{
                position--;
            }
            // mPost is shared by all calls and always points at the row being bound, so click
            // handlers must not read it later.
            mPost = mItemList.get(position);
            // A new view is inflated on every call and convertView is ignored, so the Holder only
            // groups lookups for this one bind.
            itemView = CVTD.resConvertView(mContext, R.layout.item_post_post2);

            Holder holder = new Holder();
            holder.portrait = (CircleImageView) itemView.findViewById(R.id.portrait);
            holder.username = (TextView) itemView.findViewById(R.id.username);
            holder.time = (TextView) itemView.findViewById(R.id.time);
            holder.floor = (TextView) itemView.findViewById(R.id.floor);
            holder.praiseNum = (TextView) itemView.findViewById(R.id.praise);
            holder.content = (TextView) itemView.findViewById(R.id.content);
            holder.layoutPraise = (RelativeLayout) itemView.findViewById(R.id.layout_praise);
            holder.imgPraise = (ImageView) itemView.findViewById(R.id.image_praise);
            holder.imgReply = (ImageView) itemView.findViewById(R.id.img_reply);
            holder.layoutAdd = (RelativeLayout) itemView.findViewById(R.id.replylayout);
            holder.replynickname = (TextView) itemView.findViewById(R.id.replynickname);
            holder.replycomment = (TextView) itemView.findViewById(R.id.replycomment);
            holder.replyimg = (TextView) itemView.findViewById(R.id.replay_img);
            holder.imagelayout = (LinearLayout) itemView.findViewById(R.id.imagelayout);

            //内容填充
            holder.portrait.setTag(mPost.face);
            ImageManager.setImage(holder.portrait, mPost.face);
            holder.username.setText(mPost.username);
            holder.time.setText(mPost.addtime);
            holder.content.setText(PublicMethods.findEmoji(mPost.content));
            // Integer addition happens before the string is joined: index 0 shows "2楼" because
            // floor 1 is the post, and index 3 shows "5楼".
            holder.floor.setText(position+2 + "楼");
            holder.portrait.setTag(R.id.linkurl,mPost.userurl);
            holder.portrait.setOnClickListener(OnClickToJump.getInstance());
            holder.username.setTag(R.id.linkurl,mPost.userurl);
            holder.username.setOnClickListener(OnClickToJump.getInstance());

            // The content view is hidden when the text is empty; content must not be null here.
            holder.content.setVisibility(mPost.content.length() > 0 ? View.VISIBLE : View.GONE);
            //设置小窗口回复
            holder.imgReply.setTag(mPost);
            holder.imgReply.setOnClickListener(replyListener);
            if(mPost.picname.size() > 0){
                holder.imagelayout.setVisibility(View.VISIBLE);
                holder.imagelayout.removeAllViews();
                if(mPost.picname.size() < 1){
                    holder.imagelayout.setVisibility(View.GONE);
                }else{
                    holder.imagelayout.setVisibility(View.VISIBLE);
                    // Same layout as the header images: full width, 690 units high, 16-unit top
                    // margin, with the row's picture list and index in the tags for
                    // OnClickToImage.
                    for(int i=0; i<mPost.picname.size(); i++) {
                        ImageView imageView = new ImageView(PostActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,CVTD.getSize(690));
                        params.topMargin = CVTD.getSize(16);
                        holder.imagelayout.addView(imageView,params);
                        imageView.setImageResource(R.drawable.empty);
                        imageView.setTag(mPost.picname.get(i));
                        ImageManager.setImage(imageView, mPost.picname.get(i), 690);
                        imageView.setTag(R.id.imageurl,mPost.picname);
                        imageView.setTag(R.id.imageindex,i);
                        imageView.setOnClickListener(OnClickToImage.getInstance());
                    }
                }
            }else{
                holder.imagelayout.setVisibility(View.GONE);
            }
            if(mPost.reply != null){
                holder.layoutAdd.setVisibility(View.VISIBLE);
                holder.replynickname.setText(mPost.reply.username);
                holder.replycomment.setText(PublicMethods.findEmoji(mPost.reply.content));
                // The row is copied into a final local so the dialog opens this row's reply
                // images, not whichever row mPost points to when the click happens.
                final PostLouCengClass rowPost = mPost;
                holder.replyimg.setOnClickListener(new View.OnClickListener(){@Override public void onClick(View view){
                    ClubImageDialog dialog = new ClubImageDialog(mContext,rowPost.reply.picname,0);dialog.show();}});
            }

            return itemView;
        }

        /**
         * Appends the rows, first clearing the old ones when nClear is true, then recomputes
         * lastId. Example: rows ending in comment_id "320" set lastId to "320"; clearing with an
         * empty list sets it back to "0".
         */
        public synchronized void setData(List<PostLouCengClass> stList, boolean nClear) {
            if (nClear) {
                mItemList.clear();
            }
            for (PostLouCengClass item : stList) {
                mItemList.add(item);
            }
            if(mItemList.size() > 0){
                lastId = mItemList.get(mItemList.size() -1).comment_id;
            }else{
                lastId = "0";
            }
            notifyDataSetChanged();
        }

        /**
         * View references for one reply row, filled once per getView call.
         */
        class Holder{
            TextView time;
            TextView content;
            CircleImageView portrait;
            TextView username;
            TextView floor;
            TextView praiseNum;
            RelativeLayout layoutPraise;
            ImageView imgPraise;
            ImageView imgReply;
            RelativeLayout layoutAdd;
            TextView replynickname;
            TextView replycomment;
            TextView replyimg;
            LinearLayout imagelayout;
        }

        /*
            *点击了点赞之后
            * 请求数据 成功后改变颜色
        * */
        private void postPraise(final int itemPosition, final Holder holder){
            // Sends a praise request for the row's id to ClickZanHome. On 200 the response is
            // checked with isReLogin and then the praise is shown; any other code shows a retry
            // toast, and unparsable JSON changes nothing.
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    if(result.getCode() == 200){
                        String resultHot = result.getResult();
                        try {
                            JSONObject resultJson = new JSONObject(resultHot);
                            PublicMethods.isReLogin(mContext, resultJson, new PublicMethods.IsLoginListener() {
                                @Override
                                public void success() {
                                    ActivityCollector.finishAll();
                                }

                                @Override
                                public void failed() {

                                }
                            });
                            praiseAnima(itemPosition, holder);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Toast.makeText(mContext, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute(DPConfig.ClickZanHome+ "/" + mItemList.get(itemPosition).id);
        }
        /**
         * Marks the row as praised: switches to the selected icon, plays a 500 ms scale-up, blocks
         * further taps on the praise area and shows the new count in red.
         */
        private void praiseAnima(int itemPosition, Holder holder){
            holder.imgPraise.setImageResource(R.drawable.dianzan_xuanzhong);
            // With no pivot given, the 1 to 1.2 scale grows from the view's top-left corner.
            ScaleAnimation sa = new ScaleAnimation(1f,1.2f,1f,1.2f);
            sa.setDuration(500);
            holder.imgPraise.startAnimation(sa);
            holder.layoutPraise.setClickable(false);
            praiseNum++;
            // The row's praiseNum must be a decimal integer string; for example "7" is shown as
            // "8". The stored value is left unchanged, so a rebind shows the old count.
            int num = Integer.parseInt(mItemList.get(itemPosition).praiseNum);
            holder.praiseNum.setTextColor(0xffe40000);
            holder.praiseNum.setText(String.valueOf(num + 1));
        }
    }
}
