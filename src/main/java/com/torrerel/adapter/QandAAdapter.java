/*
 * Backs a list of QandAClass entries, each row showing a background picture, a short introduction,
 * two formatted counts and a follow icon. setData fills or extends the entry list and triggers a
 * redraw, and getView binds each entry into a recycled row held by a ViewHolder. Tapping the
 * follow icon, once the login check passes, sends an asynchronous GET for the entry's userID. The
 * icon is swapped for a spinner until the reply arrives, and the returned state is then applied to
 * both the row and the entry. Tapping anywhere else in the row opens LoadingActivity with the
 * entry's introduction and link.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.QandAClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QandAAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Entries in display order; setData is the only method that changes it, by appending or
     * replacing, and getView reads it by position.
     */
    private List<QandAClass> mClassList =new ArrayList<>();
    /**
     * Scratch fields overwritten on every getView call with the formatted counts of the row being
     * bound; they carry nothing from one row to the next.
     */
    private String starNum="";
    private String qaNum="";

    public QandAAdapter(Context mContext){
        this.mContext = mContext;
    }
    public int getCount() {
        return mClassList.size();
    }

    public Object getItem(int position) {
        return this.mClassList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is built only when the list view has nothing to recycle; otherwise the holder
        // stored as the view's tag is reused, so every field below, including both click
        // listeners, is set again for each position.
        if (convertView == null) {
            convertView = CVTD.resConvertView(mContext,R.layout.item_qanda);  //加载item布局
            holder = new ViewHolder();

            holder.background =(ImageView) convertView.findViewById(R.id.image_background);
            holder.introduction =(TextView) convertView.findViewById(R.id.txt_introduction);
            holder.starNum =(TextView) convertView.findViewById(R.id.star_num);
            holder.questionNum =(TextView) convertView.findViewById(R.id.question_num);
            holder.state =(ImageView) convertView.findViewById(R.id.star_state);
            holder.mProgressBar =(ProgressBar)convertView.findViewById(R.id.progressBar);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        starNum= PublicMethods.changeNum(mClassList.get(position).starNum);
        qaNum=PublicMethods.changeNum(mClassList.get(position).questionNum);

        holder.background.setTag(mClassList.get(position).picname);
        //对于背景的显示
        ImageManager.setImage(holder.background, mClassList.get(position).picname);
        holder.introduction.setText(mClassList.get(position).briefIntro);
        holder.starNum.setText(starNum);
        holder.questionNum.setText(qaNum);
        setFollowState(mClassList.get(position).starState,holder);
        final ViewHolder finalHolder = holder;
        // The entry object is captured so a late reply updates the entry that was tapped, while
        // the request URL reads mClassList by position at the moment of the click.
        final QandAClass item = mClassList.get(position);
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when callLogin returns false. While the request is in flight the
                // icon is hidden and the progress bar shown; each branch of the reply hides the
                // bar and shows the icon again.
                if (PublicMethods.callLogin(mContext)) {
                    finalHolder.state.setVisibility(View.INVISIBLE);
                    finalHolder.mProgressBar.setVisibility(View.VISIBLE);
                    new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                        @Override
                        public void httpGetFinish(ClHttpResult clHttpResult) {
                            if (clHttpResult.getCode() == 200) {
                                String resultStr = clHttpResult.getResult();
                                JSONObject resultJson;
                                try {
                                    resultJson = new JSONObject(resultStr);
                                    //是否重新登录
                                    PublicMethods.isReLogin(mContext, resultJson, new PublicMethods.IsLoginListener() {
                                        @Override
                                        public void success() {
                                            ActivityCollector.finishAll();
                                        }

                                        @Override
                                        public void failed() {

                                        }
                                    });

                                    finalHolder.mProgressBar.setVisibility(View.INVISIBLE);
                                    // optString gives an empty string when data is missing, which
                                    // matches no case in setFollowState, so the icon keeps its
                                    // image, and starState is changed only when data is present. A
                                    // reply with data 1, for example, switches the icon to the
                                    // second drawable and stores 1 in the entry, so the next
                                    // rebind shows the same state.
                                    setFollowState(resultJson.optString("data"),finalHolder);
                                    if (resultJson.has("data")) {
                                        item.starState = resultJson.optString("data");
                                    }
                                    finalHolder.state.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    finalHolder.mProgressBar.setVisibility(View.INVISIBLE);
                                    finalHolder.state.setVisibility(View.VISIBLE);
                                    Toast.makeText(mContext, "关注失败,请重试", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                finalHolder.mProgressBar.setVisibility(View.INVISIBLE);
                                finalHolder.state.setVisibility(View.VISIBLE);
                                Toast.makeText(mContext, "关注失败,请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).execute(DPConfig.Guanzhu + "/" + mClassList.get(position).userID);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,LoadingActivity.class);
                intent.putExtra("introduction",mClassList.get(position).briefIntro);
                intent.putExtra("linkurl",mClassList.get(position).userurl);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    //根据关注状态设置关注图标
    private void setFollowState(String str,ViewHolder myHolder){
        switch (str){
            case "0":
                myHolder.state.setVisibility(View.VISIBLE);
                myHolder.state.setImageResource(R.drawable.jiaguanzhu_tubiao_shequ);
                break;
            case "1":
                myHolder.state.setVisibility(View.VISIBLE);
                myHolder.state.setImageResource(R.drawable.yiguanzhu_tubiao_shequ);
                break;
            case "9":
                myHolder.state.setVisibility(View.INVISIBLE);
                break;
        }
    }

    //存放控件的ViewHolder
    class ViewHolder
    {
        ImageView background;
        TextView introduction;
        TextView starNum;
        TextView questionNum;
        ImageView state;
        ProgressBar mProgressBar;
    }

    /**
     * Holds the adapter's lock while the list changes. With nClear true the list is replaced,
     * otherwise the new entries are appended. The return value is the id of the last entry
     * overall, or 0 when the list ends up empty; for example, 10 kept entries plus 5 new ones
     * return the id of the fifteenth.
     */
    public synchronized String setData(List<QandAClass> list, boolean nClear){
        if (nClear){
            mClassList.clear();
        }
        for (QandAClass item:list) {
            mClassList.add(item);
        }
        String lastid;
        if  (mClassList.size()>0){
            lastid=mClassList.get(mClassList.size()-1).id;
        }else {
            lastid="0";
        }
        notifyDataSetChanged();
        return lastid;
    }
}
