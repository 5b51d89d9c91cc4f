/*
 * Lists analysis comments (Anayles_bean) in dettail_anyle_item rows, each with a circular avatar,
 * name, emoji-converted text, time and like count, and lets the user like each row once. A click
 * on an unliked row's like area sends a GET request through getdata. It also updates the icon,
 * count and bean right away, without waiting for the reply. The adapter holds a reference to the
 * caller's list rather than a copy: addData and clearData change it in place, and getAllList
 * returns that same object. zanid and mDetail_bean are stored by the four-argument constructor.
 */
package com.torrerel.adapter.dialog_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.Anayles_bean;
import com.torrerel.bean.Detail_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.CircleImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Xian_anyle_adapter extends BaseAdapter  {
    /**
     * Starts as an empty list, so an adapter built with the one-argument constructor accepts
     * addData at once. The four-argument constructor replaces it with the caller's list.
     */
    private List<Anayles_bean> list = new ArrayList<>();
    private Context mContext;
    private String zanid;
    private Detail_bean mDetail_bean;

    public Xian_anyle_adapter(Context context) {
        this.mContext = context;
    }

    public Xian_anyle_adapter(Context context,String zanid,Detail_bean detail_bean,List<Anayles_bean> anayleslist ) {
        this.mContext = context;
        this.zanid = zanid;
        this.mDetail_bean = detail_bean;
        this.list = anayleslist;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller must refresh the view
     * afterwards.
     */
    public void addData(List<Anayles_bean> dataBeen){
        list.addAll(dataBeen);
    }

    /**
     * Replaces the contents but keeps the same list object, so references obtained from getAllList
     * stay current. Passing the adapter's own list here clears it first and then adds nothing,
     * leaving it empty.
     */
    public void clearData(List<Anayles_bean> dataBeen){
        list.clear();
        list.addAll(dataBeen);
    }

    /**
     * Returns the live backing list, so changes made through it show up in the adapter.
     */
    public List<Anayles_bean> getAllList(){
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int i, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.dettail_anyle_item);
            holder.zan_amount = (TextView) convertView.findViewById(R.id.zan_amount);
            holder.iszan = (ImageView) convertView.findViewById(R.id.iszan);
            holder.about_zan = (LinearLayout) convertView.findViewById(R.id.about_zan);

            holder.idname = (TextView) convertView.findViewById(R.id.idname);
            holder.iscontent = (TextView) convertView.findViewById(R.id.iscontent);
            holder.istime = (TextView) convertView.findViewById(R.id.istime);
            holder.ismyimages = (ImageView) convertView.findViewById(R.id.ismyimages);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CircleImage circle = new CircleImage(mContext);
        // is_zan 0 means not yet liked; any other value shows the selected icon.
        if (list.get(i).getIs_zan() == 0) {
            holder.iszan.setImageResource(R.drawable.dianzan_moren_yuan);
        } else {
            holder.iszan.setImageResource(R.drawable.dianzan_xuanzhong_yuan);
        }
        // save_num is held as a string and shown as given.
        holder.zan_amount.setText(list.get(i).getSave_num());
        holder.idname.setText(list.get(i).getUsername());
        holder.iscontent.setText(PublicMethods.findEmoji(list.get(i).getText()));
        holder.istime.setText(list.get(i).getTime());
        Glide.with(mContext)
                .load(list.get(i).getFace())
                .placeholder(R.drawable.touxiang_moren)
                .transform(circle)
                .into(holder.ismyimages);

        // A new listener is set on every bind, so a recycled view never keeps the listener of its
        // previous position. The listener captures this bind's position and holder.
        holder.about_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only an unliked row reacts. Setting is_zan to 1 below makes any later click on
                // the same row do nothing.
                if (list.get(i).getIs_zan() == 0) {
                    // The request is sent before the local update. A failed request only shows a
                    // toast and does not undo the icon or the count.
                    getdata(i);
                    // For example, a count of "7" becomes 8 and is stored back as the string "8".
                    // A save_num that is not an integer throws NumberFormatException here.
                    int num = Integer.parseInt(list.get(i).getSave_num());
                    int j = num + 1;
                    holder.iszan.setImageResource(R.drawable.dianzan_xuanzhong_yuan);
                    holder.zan_amount.setText(j + "");
                    list.get(i).setIs_zan(1);
                    list.get(i).setSave_num(j + "");
                }


            }
        });
        return convertView;
    }

    /**
     * Sends the like request without waiting for it. On HTTP 200 the body is parsed as JSON and
     * passed to PublicMethods.isReLogin; its success callback closes every activity tracked by
     * ActivityCollector, and its failed callback does nothing. Any other status shows a short
     * network-error toast.
     */
    private void getdata(int i) {
        ClHttpGet clHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    String resultHot = result.getResult();
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(resultHot);
                        PublicMethods.isReLogin(mContext, resultJson, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged, and the local like state
                        // stays as it was set.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "网络异常,请重试", Toast.LENGTH_SHORT).show();

                }

            }
        });
        // The URL is the ClickZanHomenew base, a slash and the bean's id; for example, id 42 gives
        // ".../42". The bean is read when the click happens, so the id matches the row that was
        // clicked.
        clHttpGet.execute(DPConfig.ClickZanHomenew + "/" + list.get(i).getId());
    }



    class ViewHolder {
        private TextView zan_amount;
        private ImageView iszan;
        private TextView idname;
        private TextView iscontent;
        private TextView istime;
        private ImageView ismyimages;
        private LinearLayout about_zan;
    }


}
