/*
 * Turns news entries into list rows, picking a layout from each entry's type code: video,
 * multi-image, forum post or article, where articles split further into large-image and normal
 * rows. The row builders are static, so they need no adapter instance. getView calls creatView and
 * then makes the whole row open the entry's url through OnClickToJump. setData appends or replaces
 * the held entries after moving the first promoted entry to a fixed slot, and returns the last
 * held id. Views are built fresh for every position and never recycled.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.InformationClass;
import com.torrerel.utils.Gettimedata;
import com.torrerel.utils.Mytimes;
import com.torrerel.utils.Times;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private static final String TAG = "NewsListAdapter";
    /**
     * Public, so callers can read it directly; setData is the only method here that changes it.
     */
    public List<InformationClass> Adapterlist = new ArrayList<>();
    private Context mContext;

    public NewsListAdapter(Context mContext) {
        this.mContext = mContext;
        Adapterlist.clear();
    }

    @Override
    public int getCount() {
        return Adapterlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers read entries from Adapterlist instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each position builds a new view from its entry.
        InformationClass info = Adapterlist.get(position);
        View view = creatView(this.mContext, info);
        // Set after creatView so every row type, including the unbound default, opens the entry's
        // url; for forum posts this repeats what CreatPostView already set.
        view.setTag(R.id.linkurl, info.url);
        view.setOnClickListener(OnClickToJump.getInstance());
        return view;
    }

    public static View creatView(Context context, InformationClass info) {
        View view;
        // Unknown codes get an empty article layout tagged "2" with no fields bound; a null type
        // throws NullPointerException from the String switch.
        switch (info.type) {
            case "11":  //视频新闻
                view = CreatVideoView(context, info);
                break;
            case "4":   //多图新闻
                view = CreatImageView(context, info);
                break;
            case "17":   //论坛
                view = CreatPostView(context, info);
                break;
            case "2":   //普通新闻    新闻默认样式：
                view = CreatArticleView(context, info);
                break;
            default:
                view = CVTD.resConvertView(context, R.layout.item_news_article);
                view.setTag("2");
                break;
        }
        return view;
    }

    public static View CreatArticleView(Context mContext, final InformationClass info) {
        View view = null;
        // Only the exact string "1" selects the large-image row; any other value gives the normal
        // row, and a null isLarge throws.
        if (info.isLarge.equals("1")) {
            view = NewsListAdapter.getLargeView(mContext, info);    //大图新闻
        } else {
            view = NewsListAdapter.getNormalView(mContext, info);   //普通新闻
        }
        return view;
    }

    /**
     * 大图新闻（item）的获取
     * 图片、短标题、推广、时间、评论
     * 推广标签根据（push）、lable根据（pubdate、push）
     **/
    private static View getLargeView(Context mContext, final InformationClass info) {
        // Shows the first picture only, and leaves the cover empty when picname is empty.
        View view;
        view = CVTD.resConvertView(mContext, R.layout.item_big_news_article);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageBitmap(null);
        if (info.picname.size() > 0) {
            cover.setTag(info.picname.get(0));
            ImageManager.setImage(cover, info.picname.get(0));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.shorttitle);        //短标题
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);        //推广标签
        TextView addtime = (TextView) view.findViewById(R.id.addtime);            //添加时间
        TextView comment = (TextView) view.findViewById(R.id.comment);            //评论
        shorttitle.setText(info.shorttitle);
        comment.setText(info.comment + "评论");
        // If the time fails to parse, the exception is printed and addtime keeps whatever text the
        // layout gave it.
        try {
            addtime.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(info.addtime, "yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info.push.equals("1")) {
            //设置推广显示
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        } else {
            generalize.setVisibility(View.GONE);
        }
        // lable keeps its layout visibility only when pubdate is "1" and push is not; pubdate "1"
        // with push "1", or any other pubdate, hides it. Since push "1" also shows the promotion
        // label, a row never shows both.
        if (info.pubdate.equals("1")) {
            if (info.push.equals("1")) {
                lable.setVisibility(View.GONE);
            }
        } else {
            lable.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 正常新闻（item）的获取
     * 图片、短标题、描述、推广、时间、点击数
     * 推广标签根据（push）、lable根据（pubdate、push）
     **/
    @NonNull
    private static View getNormalView(Context mContext, final InformationClass info) {
        View view;
        view = CVTD.resConvertView(mContext, R.layout.item_news_article);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageBitmap(null);
        if (info.picname.size() > 0) {
            cover.setTag(info.picname.get(0));
            if (info.picname.size() > 0) {
                cover.setTag(info.picname.get(0));
            }
            if (!ImageManager.getimg()) {
                ImageManager.setImage(cover, info.picname.get(0));
            } else {
                ImageManager.setImage(cover, info.picname.get(0));
            }
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.shorttitle);            //短标题
        TextView description = (TextView) view.findViewById(R.id.description);          //描述
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);    //推广标签
        TextView addtime = (TextView) view.findViewById(R.id.addtime);                //添加时间
        TextView comment = (TextView) view.findViewById(R.id.comment);                //评论
        try {
            // Unlike the other builders, the raw addtime passes through Times.getStrTimenu before
            // it is parsed.
            addtime.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(Times.getStrTimenu(info.addtime), "yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        shorttitle.setText(info.shorttitle);
        description.setText(info.description);
        shorttitle.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // This row's comment field shows the click count, not the comment count.
        comment.setText(info.click_num + "");
        // Only hides the promotion label; when push is "1" its visibility and text are left as the
        // layout has them, unlike the other builders, which set the text.
        if (!info.push.equals("1")) {
            generalize.setVisibility(View.GONE);
        }
        if (info.pubdate.equals("1")) {
            if (info.push.equals("1")) {
                lable.setVisibility(View.GONE);
            }
        } else {
            lable.setVisibility(View.GONE);
        }
        return view;
    }


    /***
     * 视频新闻（item）的获取
     * 图片、短标题、描述、推广、时间、评论
     * 推广标签根据（push）、lable根据（pubdate、push）
     ***/
    public static View CreatVideoView(Context mContext, final InformationClass info) {

        View view;
        // Same cover, time, promotion and label rules as the large-image row, plus a description
        // line.
        view = CVTD.resConvertView(mContext, R.layout.item_news_video);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageBitmap(null);
        if (info.picname.size() > 0) {
            cover.setTag(info.picname.get(0));
            ImageManager.setImage(cover, info.picname.get(0));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.shorttitle);            //短标题
        TextView description = (TextView) view.findViewById(R.id.description);          //描述
        TextView addtime = (TextView) view.findViewById(R.id.addtime);                //添加时间
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView comment = (TextView) view.findViewById(R.id.comment);                //评论
        TextView generalize = (TextView) view.findViewById(R.id.generalize);    //推广标签
        try {
            addtime.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(info.addtime, "yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        shorttitle.setText(info.shorttitle);
        if (info.push.equals("1")) {
            //设置推广显示
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        } else {
            generalize.setVisibility(View.GONE);
        }
        if (info.pubdate.equals("1")) {
            if (info.push.equals("1")) {
                lable.setVisibility(View.GONE);
            }
        } else {
            lable.setVisibility(View.GONE);
        }
        description.setText(info.description);
        comment.setText(info.comment + "评论");
        return view;
    }

    /**
     * 多图新闻（item）的获取
     * 最多三张图片、短标题、推广、时间、评论
     * 推广标签根据（push）、lable根据（pubdate、push）
     **/
    public static View CreatImageView(Context mContext, final InformationClass info) {

        View view;
        view = CVTD.resConvertView(mContext, R.layout.item_news_images);
        ImageView[] cover = new ImageView[3];
        cover[0] = (ImageView) view.findViewById(R.id.imageView1);
        cover[1] = (ImageView) view.findViewById(R.id.imageView2);
        cover[2] = (ImageView) view.findViewById(R.id.imageView3);
        // Fills at most three slots: with five pictures only the first three load, and with two
        // the loop stops at i = 2, leaving the third view as the layout set it.
        for (int i = 0; i < info.picname.size() && i < 3; i++) {
            cover[i].setTag(info.picname.get(i));
            ImageManager.setImage(cover[i], info.picname.get(i));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.textView1);            //短标题
        TextView comment = (TextView) view.findViewById(R.id.comment);                //评论
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);    //推广标签
        TextView addtime = (TextView) view.findViewById(R.id.addtime);                //添加时间

        try {
            addtime.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(info.addtime, "yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info.push.equals("1")) {
            //设置推广显示
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        } else {
            generalize.setVisibility(View.GONE);
        }
        if (info.pubdate.equals("1")) {
            if (info.push.equals("1")) {
                lable.setVisibility(View.GONE);
            }
        } else {
            lable.setVisibility(View.GONE);
        }
        shorttitle.setText(info.shorttitle);
        comment.setText(info.comment + "评论");
        return view;
    }

    /***
     * 讨论帖（首页）的获取
     * 圆形头像、标题、简介、评论、时间、最多三张图片
     **/
    public static View CreatPostView(Context mContext, final InformationClass info) {

        View view;
        // The avatar shows a default drawable until BitmapPro loads the face image; the name slot
        // shows shorttitle, and the time view is made INVISIBLE, so it still takes up space.
        view = CVTD.resConvertView(mContext, R.layout.item_forum_post);
        List<ImageView> images = new ArrayList<ImageView>();
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.circleImageView1);
        LinearLayout imagelayout = (LinearLayout) view.findViewById(R.id.imagelayout);
        TextView addtime = (TextView) view.findViewById(R.id.addtime);
        images.add((ImageView) view.findViewById(R.id.imageView1));
        images.add((ImageView) view.findViewById(R.id.imageView2));
        images.add((ImageView) view.findViewById(R.id.imageView3));
        imagelayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.username)).setText(info.shorttitle);
        view.findViewById(com.yuyh.library.R.id.time).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.comment)).setText(info.comment + "评论");
        ((TextView) view.findViewById(com.yuyh.library.R.id.title)).setText(info.title);
        ((TextView) view.findViewById(R.id.introduction)).setText(info.description);
        imageView.setImageResource(R.drawable.morentouxiang);
        imageView.setTag(info.face);
        ImageManager.getInstance().BitmapPro(imageView, info.face);
        // Trace by picture count. With none, the image row stays hidden; with one, this clearing
        // is skipped, the first view is shown, the third is gone and the second keeps its layout
        // visibility. With two, all three are blanked and made invisible, then the first two are
        // shown, so the third still holds space; with three or more, all three are shown.
        if (info.picname.size() > 1) {
            for (int i = 0; i < 3; i++) {
                images.get(i).setVisibility(View.INVISIBLE);
                images.get(i).setImageBitmap(null);
            }
        }
        try {
            addtime.setText(Mytimes.formatFriendly(Gettimedata.stringToDate(info.addtime, "yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info.picname.size() > 0) {
            imagelayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < info.picname.size() && i < 3; i++) {
                ImageView iv = images.get(i);
                iv.setVisibility(View.VISIBLE);
                iv.setTag(info.picname.get(i));
                ImageManager.getInstance().BitmapPro(iv, info.picname.get(i));
            }
            if (info.picname.size() == 1) {
                images.get(2).setVisibility(View.GONE);
            }
        }
        view.setTag(R.id.linkurl, info.url);
        view.setOnClickListener(OnClickToJump.getInstance());
        return view;
    }

    /**
     * Nothing changes when new_list is empty, even with refresh set, but the view is still
     * notified. Otherwise changeList reorders the caller's list in place before it is appended or
     * replaces the held entries.
     */
    public String setData(List<InformationClass> new_list, boolean refresh) {
        //数据更新
        if (new_list.size() > 0) {
            changeList(new_list);
            if (refresh) {
                Adapterlist.clear();
            }
            for (InformationClass newsClass : new_list) {
                Adapterlist.add(newsClass);
            }
        }
        notifyDataSetChanged();
        // Returns the id of the last held entry, or "0" when none are held.
        return Adapterlist.size() > 0 ? Adapterlist.get(Adapterlist.size() - 1).id : "0";
    }

    /**
     * 将第一条推广新闻移到列表靠前的位置
     */
    private List<InformationClass> changeList(List<InformationClass> new_list) {
        // Only the first promoted entry is moved, and only when the list has at least three
        // entries. For [A,P,B,C], inserting at 4 gives [A,P,B,C,P]; removing index 1 then gives
        // [A,B,C,P]. For P at index 3 the inserted copy itself is removed, so the order is
        // unchanged.
        for (int i = 0; i < new_list.size(); i++) {
            if (new_list.size() >= 3 && new_list.get(i).push.equals("1")) {
                // In every moving case the first promoted entry ends at index 3, or at index 2 in
                // a three-entry list. For [A,B,C,D,E,P], inserting at 3 gives [A,B,C,P,D,E,P] and
                // removing index 6 leaves [A,B,C,P,D,E]; for [P,A,B], inserting at 3 and removing
                // 0 gives [A,B,P].
                new_list.add(i < 3 ? Math.min(4, new_list.size()) : 3, new_list.get(i));
                // inserting at 3 shifts the original entry up by one when it sat after that index
                new_list.remove(i > 3 ? i + 1 : i);
                break;
            }
        }
        // Returns the same list object it was given; setData ignores the return value and relies
        // on the in-place change.
        return new_list;
    }
}
