/*
 * Backs a list view through BaseAdapter with the same four news row kinds (article, video, image
 * set, forum post), chosen from each item's type string by creatView. Items live in a static list,
 * so every NewsNewAdapter instance in the process shows and edits the same data. setData reorders
 * each batch so that its first promoted item moves to index 3 (or to the last index in a batch of
 * four or fewer), appends the batch and returns the last id. getView builds a fresh row on every
 * call, tags it with the url under R.id.linkurl and attaches the shared OnClickToJump listener.
 * resetView refills some text and cover fields of an existing row, and setGuideView2 opens a guide
 * screen depending on a cached flag.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.OnClickToJump;
import com.torrerel.dipaiapp.GuideActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.InformationClass;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsNewAdapter extends BaseAdapter {
    private static final String TAG = "NewsNewAdapter";
    /**
     * Used to inflate rows and to start the guide activity, so it has to be able to start
     * activities.
     */
    private Context mContext;


    public NewsNewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Static, so it is shared by all instances for the life of the process; clear=true on one
     * adapter also empties the rows of any other.
     */
    private static List<InformationClass> Adapterlist = new ArrayList<>();

    public int getCount() {
        return Adapterlist.size();
    }

    /**
     * No item object or stable id is exposed; position is the only handle to a row.
     */
    public Object getItem(int arg0) {
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * convertView is never reused: each call inflates a new row and calls the image loader again.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final InformationClass info = Adapterlist.get(position);
        View view = creatView(mContext, info);
        view.setTag(R.id.linkurl, info.url);
        view.setOnClickListener(OnClickToJump.getInstance());
        return view;
    }


    /**
     * Same dispatch as the RecyclerView adapter. Any unknown type gets a blank article layout with
     * plain tag "2", and a null type throws.
     */
    public static View creatView(Context mContext, InformationClass info) {
        View view = null;
        switch (info.type) {
            case "2":
                view = CreatArticleView(mContext, info);
                break;
            case "11":
                view = CreatVideoView(mContext, info);
                break;
            case "4":
                view = CreatImageView(mContext, info);
                break;
            case "17":
                view = CreatPostView(mContext, info);
                break;
            default:
                view = CVTD.resConvertView(mContext, R.layout.item_news_article);
                view.setTag("2");
                break;

        }
        return view;
    }

    //文章
    public static View CreatArticleView(Context context, final InformationClass info) {
        // Fills cover, short title, description, comment count and the 推广 and 最新 tags exactly as
        // the other article builder does, and adds a check on the title's line count.
        View view = CVTD.resConvertView(context, R.layout.item_news_article);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageBitmap(null);
        if (info.picname.size() > 0) {
            cover.setTag(info.picname.get(0));
            ImageManager.setImage(cover, info.picname.get(0));
        }
        final TextView shorttitle = (TextView) view.findViewById(R.id.shorttitle);
        final TextView description = (TextView) view.findViewById(R.id.description);
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        // The runnable runs later on the UI thread, not inside this call, so it sees the title set
        // below. When the title takes more than one line the description is hidden; a one-line
        // title keeps the description visible.
        shorttitle.post(new Runnable() {
            @Override
            public void run() {
                description.setVisibility(shorttitle.getLineCount() > 1 ? View.GONE : View.VISIBLE);
            }
        });

        shorttitle.setText(info.shorttitle);
        description.setText(info.description);
        comment.setText(info.comment + "评论");

        if (info.push.equals("1")) {
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        } else {
            generalize.setVisibility(View.GONE);
        }

        // 最新 shows only for pubdate "1" with push other than "1"; promoted rows get the 推广 badge
        // instead, never both.
        if (info.pubdate.equals("1")) {
            if (info.push.equals("1")) {
                lable.setVisibility(View.GONE);
            } else {
                lable.setVisibility(View.VISIBLE);
                lable.setText("最新");
            }
        } else {
            lable.setVisibility(View.GONE);
        }
        return view;
    }

    //视频
    public static View CreatVideoView(Context context, InformationClass info) {
        // The video row has no line-count check, so its description stays visible whatever the
        // title length.
        View view = CVTD.resConvertView(context, R.layout.item_news_video);
        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        cover.setImageBitmap(null);
        if (info.picname.size() > 0) {
            cover.setTag(info.picname.get(0));
            ImageManager.setImage(cover, info.picname.get(0));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.shorttitle);
        TextView description = (TextView) view.findViewById(R.id.description);
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);
        shorttitle.setText(info.shorttitle);
        if (info.push.equals("1")) {
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        } else {
            generalize.setVisibility(View.GONE);
        }
        if (info.pubdate.equals("1")) {
            if (info.push.equals("1")) {
                lable.setVisibility(View.GONE);
            } else {
                lable.setVisibility(View.VISIBLE);
                lable.setText("最新");
            }
        } else {
            lable.setVisibility(View.GONE);
        }
        description.setText(info.description);
        comment.setText(info.comment + "评论");
        return view;
    }


    //组图
    public static View CreatImageView(Context context, InformationClass info) {
        // Thumbnails are filled in picname order, up to three. Extra pictures are ignored, and
        // unused slots are not cleared, so they keep whatever image the layout gives them.
        View view = CVTD.resConvertView(context, R.layout.item_news_images);

        ImageView[] cover = {
                (ImageView) view.findViewById(R.id.imageView1),
                (ImageView) view.findViewById(R.id.imageView2),
                (ImageView) view.findViewById(R.id.imageView3)
        };

        for (int i = 0; i < info.picname.size() && i < 3; i++) {
            cover[i].setTag(info.picname.get(i));
            ImageManager.setImage(cover[i], info.picname.get(i));
        }
        TextView shorttitle = (TextView) view.findViewById(R.id.textView1);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView lable = (TextView) view.findViewById(R.id.lable);
        TextView generalize = (TextView) view.findViewById(R.id.generalize);//推广

        if (info.push.equals("1")) {
            generalize.setVisibility(View.VISIBLE);
            generalize.setText("推广");
        } else {
            generalize.setVisibility(View.GONE);
        }

        if (info.pubdate.equals("1")) {
            if (info.push.equals("1")) {
                lable.setVisibility(View.GONE);
            } else {
                lable.setVisibility(View.VISIBLE);
                lable.setText("最新");
            }
        } else {
            lable.setVisibility(View.GONE);
        }

        shorttitle.setText(info.shorttitle);
        comment.setText(info.comment + "评论");

        return view;
    }

    //帖子
    public static View CreatPostView(Context context, final InformationClass info) {
        // The short title is shown as the user name and the time view is hidden but keeps its
        // space; the avatar starts as the default drawable before the face address goes to
        // BitmapPro.
        View view = CVTD.resConvertView(context, R.layout.item_forum_post);
        List<ImageView> images = new ArrayList<>();
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.circleImageView1);
        LinearLayout imagelayout = (LinearLayout) view.findViewById(R.id.imagelayout);
        images.add((ImageView) view.findViewById(R.id.imageView1));
        images.add((ImageView) view.findViewById(R.id.imageView2));
        images.add((ImageView) view.findViewById(R.id.imageView3));
        imagelayout.setVisibility(View.GONE);
        TextView username = (TextView) view.findViewById(R.id.username);
        View time = view.findViewById(com.yuyh.library.R.id.time);
        TextView textView = (TextView) view.findViewById(R.id.comment);
        TextView textView1 = (TextView) view.findViewById(com.yuyh.library.R.id.title);
        TextView introduction = (TextView) view.findViewById(R.id.introduction);
        username.setText(info.shorttitle);
        time.setVisibility(View.INVISIBLE);
        textView.setText(info.comment + "评论");
        textView1.setText(info.title);
        introduction.setText(info.description);

        imageView.setImageResource(R.drawable.morentouxiang);
        imageView.setTag(info.face);//这里imageview是显示图片的容器，tag是图片的地址
        ImageManager.getInstance().BitmapPro(imageView, info.face);

        // Example: three pictures reset all slots and then show all three. Two pictures leave slot
        // 3 INVISIBLE, still taking space. One picture skips this reset, and below slot 3 is set
        // GONE.
        if (info.picname.size() > 1) {
            for (int i = 0; i < 3; i++) {
                images.get(i).setVisibility(View.INVISIBLE);
                images.get(i).setImageBitmap(null);
            }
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
        // Repeats the tag and listener that getView also sets, so the row also works when built on
        // its own.
        view.setTag(R.id.linkurl, info.url);
        view.setOnClickListener(OnClickToJump.getInstance());
        return view;
    }


    /**
     * Updates cover, short title, description and comment count on convertView in place, without
     * inflating and without touching the badge or the 最新 label. convertView must contain cover,
     * shorttitle, description and comment views, as the article and video layouts above do.
     */
    public static View resetView(View convertView, InformationClass info) {
        if (info.type.equals("2")) {
            ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
            // Cleared before the load so that an item with no pictures shows an empty cover
            // instead of the previous item's image.
            cover.setImageBitmap(null);
            if (info.picname.size() > 0) {
                cover.setTag(info.picname.get(0));
                ImageManager.setImage(cover, info.picname.get(0));
            }
            TextView shorttitle = (TextView) convertView.findViewById(R.id.shorttitle);
            TextView description = (TextView) convertView.findViewById(R.id.description);
            TextView comment = (TextView) convertView.findViewById(R.id.comment);
            shorttitle.setText(info.shorttitle);
            description.setText(info.description);
            comment.setText(info.comment + "评论");
        } else {
            ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
            cover.setImageBitmap(null);
            if (info.picname.size() > 0) {
                cover.setTag(info.picname.get(0));
                ImageManager.setImage(cover, info.picname.get(0));
            }
            TextView shorttitle = (TextView) convertView.findViewById(R.id.shorttitle);
            TextView description = (TextView) convertView.findViewById(R.id.description);
            TextView comment = (TextView) convertView.findViewById(R.id.comment);
            shorttitle.setText(info.shorttitle);
            description.setText(info.description);
            comment.setText(info.comment + "评论");
        }
        return convertView;
    }

    /**
     * Unlike the RecyclerView adapter, an empty non-null batch with clear=true does empty the
     * list, and a null batch only triggers a refresh. changeList reorders the caller's list in
     * place before it is copied. The result is the last held id, or "0" when the list is empty.
     */
    public synchronized String setData(List<InformationClass> list, boolean clear) {
        if (list != null) {
            changeList(list);//拿出推广的那个对象
            if (clear)
                Adapterlist.clear();
            for (InformationClass item : list)
                Adapterlist.add(item);
        }
        notifyDataSetChanged();
        return Adapterlist.size() > 0 ? Adapterlist.get(Adapterlist.size() - 1).id : "0";
    }

    /**
     * 缓存中isFirst1不是"no"时，打开新闻的引导页
     */
    public void setGuideView2() {
        // Only reads the flag, so the guide opens on every call until the stored value is "no".
        // isLive=true and from="1" are passed as extras, from as a String. No
        // FLAG_ACTIVITY_NEW_TASK is added, so mContext needs to be an Activity.
        String from = DPCache.getPrivateData("isFirst1");
        if (!from.equals("no")) {
            Intent intent = new Intent(mContext, GuideActivity.class);
            intent.putExtra("isLive", true);
            intent.putExtra("from", "1");
            mContext.startActivity(intent);
        }
    }

    /**
     * 把列表中推广的那个对象移到第4个位置
     */
    private List<InformationClass> changeList(List<InformationClass> list) {
        // Items found at index 3 or later are added at 3. Earlier ones are added at min(4, size),
        // and removing the original then shifts the copy back by one. Example: five items pushed
        // at 0 are added at 4, index 0 is removed, and the item ends at 3. With two items pushed
        // at 0, it is added at 2, index 0 is removed, and it ends last at index 1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).push.equals("1")) {
                int target = i < 3 ? Math.min(4, list.size()) : 3;
                list.add(target, list.get(i));
                list.remove(i < target ? i : i + 1);
                // Stops after the first pushed item, so that item is not visited again after it
                // moves.
                break;
            }
        }
        return list;
    }


}
