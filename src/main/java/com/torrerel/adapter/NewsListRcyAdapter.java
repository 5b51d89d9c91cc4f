/*
 * Feeds a RecyclerView with news items of four kinds (articles, videos, image sets and forum
 * posts), each drawn from its own layout. setData reorders an incoming batch so that its first
 * promoted item lands at index 3, or at the last index when the batch has four or fewer items. It
 * then appends the batch to Adapterlist, optionally after clearing it, and returns the last item's
 * id. At bind time the row's bare FrameLayout is emptied and refilled with a view that creatView
 * builds fresh from the item's type string, tagged with the item's url under R.id.linkurl and
 * wired to the shared OnClickToJump listener. The static Creat*View builders take only a context
 * and an item, so they keep no adapter state.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsListRcyAdapter  extends RecyclerView.Adapter<NewsListRcyAdapter.ViewHolder> {
    /**
     * Used both for the container rows and for every content view built at bind time.
     */
    private Context mContext;
    public NewsListRcyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Public and changed in place by setData; getItemCount and onBindViewHolder read it directly,
     * so any change made from outside needs a notify call before the list shows it.
     */
    public List<InformationClass> Adapterlist = new ArrayList<>();

    /**
     * Holds only the item of the most recent bind; each onBindViewHolder overwrites it before
     * reading it.
     */
    private InformationClass mInfo;
    /**
     * Wraps the bare FrameLayout made in onCreateViewHolder; the row's visible content is swapped
     * in as its child on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final TextView mIdView;
        public final TextView mContentView;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mIdView = (TextView) view.findViewById(R.id.id);
            mContentView = (TextView) view.findViewById(R.id.content);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row starts as an empty FrameLayout spanning the width with wrapped height;
        // viewType is ignored because the real layout is picked per item at bind time.
        FrameLayout view = new FrameLayout(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        mInfo = this.Adapterlist.get(position);
        // A new content view is inflated on every bind instead of being reused, so each row that
        // scrolls into view calls the image loader again.
        View view = creatView(mContext,mInfo);
        // Stored under the R.id.linkurl key, which is separate from the plain tag that the default
        // branch of creatView sets.
        view.setTag(R.id.linkurl, mInfo.url);
        // One OnClickToJump instance serves all rows. The holder's old child is removed before the
        // new one is added; without that step, content from earlier binds would stack inside the
        // same row.
        view.setOnClickListener( OnClickToJump.getInstance());
        ((ViewGroup) holder.mView).removeAllViews();
        ((ViewGroup) holder.mView).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public int getItemCount() {
        return this.Adapterlist.size();
    }


    /**
     * Picks the builder by the item's type string: "2" article, "11" video, "4" image set, "17"
     * forum post. Any other value gets the article layout inflated with no data and a plain tag of
     * "2". A null type throws, since a switch on a String calls hashCode.
     */
    public static View creatView(Context mContext,InformationClass info){
        View view = null;
        switch(info.type){
            case "2":
                view = CreatArticleView(mContext,info);
                break;
            case "11":
                view = CreatVideoView(mContext,info);
                break;
            case "4":
                view = CreatImageView(mContext,info);
                break;
            case "17":
                view = CreatPostView(mContext,info);
                break;
            default:
                view = CVTD.resConvertView(mContext, R.layout.item_news_article);
                view.setTag("2");
                break;

        }
        return view;
    }
    /**
     * The cover is cleared first and then given the first picture when there is one, tagged with
     * that picture's address. The text fields take the short title, the description and the
     * comment count followed by 评论.
     */
    public static View CreatArticleView(Context context,InformationClass info){
        View view = CVTD.resConvertView(context, R.layout.item_news_article);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageBitmap(null);
        // picname must be non-null; an empty list skips the load and leaves the cleared cover
        // blank.
        if(info.picname.size()>0){
            cover.setTag(info.picname.get(0));
            ImageManager.setImage(cover, info.picname.get(0));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.shorttitle);
        TextView description = (TextView) view.findViewById(R.id.description);
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        shorttitle.setText(info.shorttitle);
        description.setText(info.description);
        comment.setText(info.comment + "评论");

        // push and pubdate must be non-null, since equals is called on them; push "1" shows the 推广
        // badge.
        if (info.push.equals("1")){
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        }else{
            generalize.setVisibility(View.GONE);
        }
        // Worked cases: pubdate "1" with push "0" shows 最新; pubdate "1" with push "1" hides it, so
        // a promoted row never shows both; any other pubdate hides it whatever push is.
        if(info.pubdate.equals("1")){
            if(info.push.equals("1"))
            {
                lable.setVisibility(View.GONE);
            }else{
                lable.setVisibility(View.VISIBLE);
                lable.setText("最新");
            }
        }else{
            lable.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Same steps as the article builder, applied to the video layout. Description and comment are
     * filled after the tags, which has no visible effect on the result.
     */
    public static View CreatVideoView(Context context,InformationClass info){
        View view = CVTD.resConvertView(context, R.layout.item_news_video);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageBitmap(null);
        if(info.picname.size()>0){
            cover.setTag(info.picname.get(0));
            ImageManager.setImage(cover, info.picname.get(0));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.shorttitle);
        TextView description = (TextView) view.findViewById(R.id.description);
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);
        shorttitle.setText(info.shorttitle);
        if (info.push.equals("1")){
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        }else{
            generalize.setVisibility(View.GONE);
        }
        if(info.pubdate.equals("1")){
            if(info.push.equals("1"))
            {
                lable.setVisibility(View.GONE);
            }else{
                lable.setVisibility(View.VISIBLE);
                lable.setText("最新");
            }
        }else{
            lable.setVisibility(View.GONE);
        }
        description.setText(info.description);
        comment.setText(info.comment+"评论");
        return view;
    }



    /**
     * Short title goes to textView1, and this layout has no description field.
     */
    public static View CreatImageView(Context context,InformationClass info){
        View view = CVTD.resConvertView(context, R.layout.item_news_images);
        ImageView[] cover = {
                (ImageView) view.findViewById(R.id.imageView1),
                (ImageView) view.findViewById(R.id.imageView2),
                (ImageView) view.findViewById(R.id.imageView3)
        };

        // Fills at most three thumbnails in picname order. With two pictures, imageView3 is left
        // at its layout default; pictures past the third are ignored.
        for(int i=0;i<info.picname.size()&&i<3;i++){
            cover[i].setTag(info.picname.get(i));
            ImageManager.setImage(cover[i], info.picname.get(i));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.textView1);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);//推广

        if (info.push.equals("1")){
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        }else{
            generalize.setVisibility(View.GONE);
        }

        if(info.pubdate.equals("1")){
            if(info.push.equals("1"))
            {
                lable.setVisibility(View.GONE);
            }else{
                lable.setVisibility(View.VISIBLE);
                lable.setText("最新");
            }
        }else{
            lable.setVisibility(View.GONE);
        }

        shorttitle.setText(info.shorttitle);
        comment.setText(info.comment+"评论");

        return view;
    }

    /**
     * The item's short title is shown as the user name, title and description become the post
     * heading and introduction, and the time view is made INVISIBLE so it keeps its space.
     */
    public static View CreatPostView(Context context,InformationClass info){
        View view  = CVTD.resConvertView(context,R.layout.item_forum_post);
        List<ImageView> images = new ArrayList<ImageView>();
        CircleImageView imageView= (CircleImageView)view.findViewById(R.id.circleImageView1);
        LinearLayout imagelayout= (LinearLayout)view.findViewById(R.id.imagelayout);
        images.add((ImageView)view.findViewById(R.id.imageView1));
        images.add((ImageView)view.findViewById(R.id.imageView2));
        images.add((ImageView)view.findViewById(R.id.imageView3));
        // The picture strip stays hidden unless the item has at least one picture.
        imagelayout.setVisibility(View.GONE);
        TextView username = (TextView)view.findViewById(R.id.username);
        View time = view.findViewById(com.yuyh.library.R.id.time);
        TextView textView = (TextView)view.findViewById(R.id.comment);

        TextView textView1= (TextView)view.findViewById(com.yuyh.library.R.id.title);

        TextView introduction = (TextView)view.findViewById(R.id.introduction);
        username.setText(info.shorttitle);
        time.setVisibility(View.INVISIBLE);
        textView.setText(info.comment+"评论");
        textView1.setText(info.title);
        introduction.setText(info.description);
        // The default avatar is set before the face address goes to BitmapPro, so the row shows it
        // whenever BitmapPro does not replace it.
        imageView.setImageResource(R.drawable.morentouxiang);
        imageView.setTag(info.face);//这里imageview是显示图片的容器，tag是图片的地址
        ImageManager.getInstance().BitmapPro(imageView, info.face);

        // With two or more pictures, all three slots are first hidden (keeping their space) and
        // cleared, then the next loop shows the first min(size, 3). Example: two pictures leave
        // slots 1 and 2 visible and slot 3 invisible but still taking space. With one picture this
        // reset is skipped: slot 1 is shown, slot 3 is GONE and slot 2 keeps its layout default.
        if(info.picname.size()>1){
            for(int i=0;i<3;i++){
                images.get(i).setVisibility(View.INVISIBLE);
                images.get(i).setImageBitmap(null);
            }
        }
        if(info.picname.size()>0){
            imagelayout.setVisibility(View.VISIBLE);
            for(int i=0;i<info.picname.size()&&i<3;i++){
                ImageView iv = images.get(i);
                iv.setVisibility(View.VISIBLE);
                iv.setTag(info.picname.get(i));
                ImageManager.getInstance().BitmapPro(iv, info.picname.get(i));
            }
            if(info.picname.size()==1){
                images.get(2).setVisibility(View.GONE);
            }
        }
        // The post row carries its own link tag and click listener, so it works when built outside
        // a bind; onBindViewHolder then sets the same values again.
        view.setTag(R.id.linkurl, info.url);
        view.setOnClickListener( OnClickToJump.getInstance());
        return view;
    }




    /**
     * changeList reorders the caller's list in place before it is copied in. An empty batch leaves
     * Adapterlist untouched even when clear is true, yet notifyDataSetChanged still runs, and a
     * null batch throws at size(). The result is the id of the last item held, or "0" when nothing
     * is held; e.g. appending ids a, b, c to an empty list returns c.
     */
    public  String setData(List<InformationClass> list,boolean clear){
        if(list.size()>0) {
            changeList(list);
            if(clear)
                this.Adapterlist.clear();
            for (InformationClass item : list)
                this.Adapterlist.add(item);
        }
        notifyDataSetChanged();
        return Adapterlist.size()>0?Adapterlist.get(this.Adapterlist.size()-1).id:"0";
    }
    /**
     * Moves the first item whose push is "1" to index min(3, size - 1), changing the caller's list
     * in place. Any later pushed items stay where they are. An item before index 3 is inserted at
     * min(4, size), since removing the original then shifts it back by one. Example: six items
     * with push at index 5 give target 3; after the add the original sits at index 6, so index 6
     * is removed and the item ends at index 3.
     */
    private List<InformationClass> changeList(List<InformationClass> list){
        //判断push是不是1
        for(int i=0;i<list.size();i++){
            if(list.get(i).push.equals("1")){
                int target = i < 3 ? Math.min(4, list.size()) : 3;
                list.add(target, list.get(i));
                list.remove(i < target ? i : i + 1);
                // Only the first pushed item moves; stopping here also keeps the loop from finding
                // that item again after it has moved forward.
                break;
            }
        }
        return list;
    }

}
