/*
 * A ListView adapter for daily quests: each row shows a quest's text, its progress as "now /
 * total", and a state chosen by the quest's code string. Code "0" shows an unfinished label, "2" a
 * finished label, and "1" a claim button. Clicking that button requests the quest's url through
 * ClHttpGet while a progress dialog is up. A successful claim posts EventBusType(true) on the
 * default EventBus and shows the server's message. setData fills the list and returns the last
 * quest's id.
 */
package com.torrerel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.DailyQuestsClass;
import com.torrerel.object.EventBusType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyQuestsAdapter extends BaseAdapter {
    private Context mContext;
    private List<DailyQuestsClass> mClassList = new ArrayList<>();
    private String nowp = "";
    private String totalp = "";

    public DailyQuestsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row is inflated and its lookups cached only when no recycled view is given; a
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = CVTD.resConvertView(mContext, R.layout.item_daily_quests);
            viewHolder = new ViewHolder();

            viewHolder.content = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.txtProgress = (TextView) convertView.findViewById(R.id.txt_progress);
            viewHolder.txtState = (TextView) convertView.findViewById(R.id.txt_get);
            viewHolder.txtUnfinished = (TextView) convertView.findViewById(R.id.txt_unfinished);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.content.setText(mClassList.get(position).content);
        viewHolder.txtProgress.setText(mClassList.get(position).nowp + " / " + mClassList.get(position).totalp);
        // Each handled case sets the visibility of both labels because a recycled row may still
        // show the other state. A code other than "0", "1" or "2" leaves the row as its recycled
        // view last looked, and a null code throws NullPointerException in a string switch.
        switch (mClassList.get(position).code) {
            case "0":
                viewHolder.txtUnfinished.setVisibility(View.VISIBLE);
                viewHolder.txtState.setVisibility(View.INVISIBLE);
                viewHolder.txtUnfinished.setTextColor(Color.parseColor("#009af3"));
                viewHolder.txtUnfinished.setText("未完成");
                break;
            case "1":
                viewHolder.txtUnfinished.setVisibility(View.INVISIBLE);
                viewHolder.txtState.setVisibility(View.VISIBLE);
                // A new listener is attached on each bind and replaces the older one, so a click
                // acts on the position this row shows now.
                viewHolder.txtState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Quests without a url cannot be claimed.
                        if (mClassList.get(position).url != null) {
                            getP(mClassList.get(position).url);
                        }
                    }
                });
                break;
            case "2":
                viewHolder.txtUnfinished.setVisibility(View.VISIBLE);
                viewHolder.txtState.setVisibility(View.INVISIBLE);
                viewHolder.txtUnfinished.setTextColor(Color.parseColor("#999999"));
                viewHolder.txtUnfinished.setText("已完成");
                break;
        }
        return convertView;
    }

    /**
     * Synchronized so that overlapping callers add their items one after the other. When isRefresh
     * is true the current rows are dropped first; otherwise the new ones are appended. Returns the
     * id of the last row after the merge, or "0" when the list is empty; for example, appending
     * quests with ids 7 and 8 to an empty list returns "8".
     */
    public synchronized String setData(List<DailyQuestsClass> classList, boolean isRefresh) {
        if (isRefresh) {
            mClassList.clear();
        }

        for (DailyQuestsClass item : classList) {
            mClassList.add(item);
        }

        String id;
        if (mClassList.size() > 0) {
            id = mClassList.get(mClassList.size() - 1).id;
        } else {
            id = "0";
        }

        notifyDataSetChanged();

        return id;
    }

    /**
     * 领取任务P
     *
     * @param url 点击链接
     */
    private void getP(String url) {
        // The dialog is shown before the request and cancelled first in the callback, whatever the
        // outcome.
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, "领取中,请稍后");

        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                dialog.cancel();
                // Only HTTP 200 is parsed; any other code shows a network error toast.
                if (result.getCode() == 200) {
                    String json = result.getResult();
                    try {
                        final JSONObject jsonObject = new JSONObject(json);

                        String data = jsonObject.optString("data");

                        // Success needs state to be the JSON string "1"; an unquoted 1 parses as
                        // an Integer and does not match. Any other state shows nothing.
                        if (jsonObject.opt("state").equals("1")) {
                            EventBus.getDefault().post(new EventBusType(true));
                            Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON shows a data error toast instead.
                        e.printStackTrace();
                        Toast.makeText(mContext, "数据有误,领取失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "网络异常,领取失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(url);
    }

    class ViewHolder {
        TextView content;
        TextView txtProgress;
        TextView txtUnfinished;
        TextView txtState;
    }
}
