/*
 * Shows the comment list for one item, identified by the id and type in its arguments, and pages
 * through it from the server. Rows live in MyAdapter as a key list plus a map. The last key
 * becomes lastId, which loadData puts into the next load-more URL, while a refresh always asks
 * from "0". Tapping a row opens a popup whose two texts carry that row's CommentClass as a tag:
 * one opens the editor as a reply, the other opens the comment's wapurl in LoadingActivity. The
 * visibility hint and the list's load-more callback start the loads.
 */
package com.torrerel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.component.CommentItem;
import com.torrerel.dipaiapp.EditQandAActivity;
import com.torrerel.dipaiapp.LoadingActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.object.CommentClass;
import com.torrerel.widget.DPListView;
import com.torrerel.widget.EditCommentBar;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentListFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; id and type go into every list URL and into every
     * editor launch.
     */
    private String id;
    private String commenturl;
    private String type;

    private DPListView listview;
    private MyAdapter adapter;
    /**
     * Key of the last row held by the adapter, sent as the paging cursor. It stays "0" until a
     * load has stored rows, and loadData picks its status codes from that.
     */
    private String lastId = "0";
    private PopupWindow popupWindow;
    private TextView textleft, textright;
    private RelativeLayout layoutEdit;

    private EditCommentBar.IMMStateListener mImmListener;

    /**
     * The three values go into the arguments bundle so that onCreate can read them back when the
     * system recreates the fragment.
     */
    public static CommentListFragment newInstance(String param1, String param2, String param3) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("id", param1);
        args.putString("url", param2);
        args.putString("type", param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment must be built through newInstance or
        // given the same three keys.
        id = getArguments().getString("id");
        commenturl = getArguments().getString("url");
        type = getArguments().getString("type");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_commentlist);

        listview = (DPListView) contextView.findViewById(R.id.dPListView1);
        adapter = new MyAdapter(getActivity());
        listview.setAdapter(adapter);

        View popview = CVTD.resConvertView(getActivity(), R.layout.group_comment_click);
        textleft = (TextView) popview.findViewById(R.id.lefttext);
        textright = (TextView) popview.findViewById(R.id.righttext);

        layoutEdit = (RelativeLayout) contextView.findViewById(R.id.layout_edit);

        // The final argument makes the popup focusable, and the background drawable set next lets
        // touches outside it dismiss it.
        popupWindow = new PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        Drawable win_bg = this.getResources().getDrawable(R.drawable.background_search_trans);// 取得背景图像
        popupWindow.setBackgroundDrawable(win_bg);

        layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes null as the reply id, unlike the popup's left text, which passes the
                // tapped comment's id.
                goEditActivity(null);
            }
        });

        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the list's own handling, so scrolling and
                // item clicks still work.
                return false;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int[] location = new int[2];

                view.getLocationOnScreen(location);

                // The position indexes the adapter's key list directly, the same lookup getView
                // uses, and the comment is then taken from the map by that key. Both popup texts
                // get the same tag, so whichever is tapped knows its row.
                CommentClass comment = adapter.mItemComments.maps.get(adapter.mItemComments.keys.get(position));
                textleft.setTag(R.id.linkurl, comment);
                textright.setTag(R.id.linkurl, comment);
                // The popup is placed at the row's screen coordinates from getLocationOnScreen,
                // with top gravity.
                popupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1]);
            }
        });

        textleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentClass comment = (CommentClass) view.getTag(R.id.linkurl);
                // The check is on the fragment's id, not on the comment; when it is null the tap
                // neither opens the editor nor dismisses the popup.
                if (id != null) {
                    goEditActivity(comment.comment_id);
                    popupWindow.dismiss();
                }
            }
        });

        textright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentClass comment = (CommentClass) view.getTag(R.id.linkurl);
                // Opens the tapped comment's wapurl in LoadingActivity under the linkurl extra.
                Intent intent = new Intent(view.getContext(), LoadingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("linkurl", comment.wapurl);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
                popupWindow.dismiss();
            }
        });

        listview.setDPLoadMore(new DPListView.LoadListener() {
            @Override
            public void Onload() {
                // Code 2 makes loadData put lastId into the URL; any other value fetches from "0".
                loadData(2);

            }
        });

        // A page that was marked visible before its view existed loads its first page here.
        if (getUserVisibleHint()) {
            loadData(1);
        }

        return contextView;
    }

    /**
     * Every editor launch carries from "3", this fragment's id and type, and replyid, which is
     * null from the edit bar and a comment_id from the popup.
     */
    private void goEditActivity(String replyid) {
        Intent startedit = new Intent(getContext(), EditQandAActivity.class);
        startedit.putExtra("from", "3");
        startedit.putExtra("newsid", id);
        startedit.putExtra("newstype", type);
        startedit.putExtra("replyid", replyid);
        startActivity(startedit);
    }

    public void setIMMStateListener(EditCommentBar.IMMStateListener listener) {
        mImmListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listview is null until onCreateView has run, so a hint that arrives earlier does nothing
        // here and the first load happens there instead. After that, each time the page becomes
        // visible it reloads from "0".
        if (isVisibleToUser && listview != null) {
            loadData(1);
        }
    }

    private void loadData(final int refresh) {

        // Example: id "12", type "3" and lastId "40" give GetCommentList/12/3/40 for a load-more,
        // while refresh code 1 gives GetCommentList/12/3/0.
        String url = DPConfig.GetCommentList + "/" + id + "/" + type + "/" + lastId;
        if (refresh != 2) {
            url = DPConfig.GetCommentList + "/" + id + "/" + type + "/0";
        }
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200) {
                    String result = clHttpResult.getResult();
                    try {
                        JSONObject object = new JSONObject(result);
                        // When isReLogin reports success, every activity held by ActivityCollector
                        // is finished; the parsing below still runs.
                        PublicMethods.isReLogin(getContext(), object, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });
                        CommentClass.Comments list = CommentClass.convertToComments(object.optJSONArray("data"));
                        // Each outcome ends in one finishiLoad code. State "1" with no rows gives
                        // 5 while lastId is "0" and 4 otherwise. Any rows are merged and give 3.
                        // No rows under another state gives 6 or 2 by the same lastId test.
                        if (object.optString("state").equals("1") && list.getCount() == 0) {
                            if (lastId.equals("0")) {
                                listview.finishiLoad(5);
                            } else {
                                listview.finishiLoad(4);
                            }
                        } else {
                            if (list.getCount() > 0) {
                                // refresh is 1 or 2 here, so the adapter either puts new keys at
                                // the front or appends the page.
                                adapter.setData(list, refresh);
                                listview.finishiLoad(3);
                            } else {

                                if (lastId.equals("0")) {
                                    listview.finishiLoad(6);
                                } else {
                                    listview.finishiLoad(2);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // A parse failure, like a non-200 code below, reports 6 while no rows have
                        // been stored and 2 once lastId has moved on.
                        if (lastId.equals("0")) {
                            listview.finishiLoad(6);
                        } else {
                            listview.finishiLoad(2);
                        }

                    }

                } else {

                    if (lastId.equals("0")) {
                        listview.finishiLoad(6);
                    } else {
                        listview.finishiLoad(2);
                    }


                }
            }
        }).execute(url);
    }

    /**
     * Keeps rows as an ordered key list plus a key-to-comment map, so a key already held can be
     * found, and the last key doubles as the paging cursor.
     */
    public class MyAdapter extends BaseAdapter {

        CommentClass.Comments mItemComments = new CommentClass.Comments();

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        private LayoutInflater mInflater;

        @Override
        public int getCount() {
            return mItemComments.getCount();
        }

        /**
         * getItem and getItemId return fixed values; row data is read straight from mItemComments
         * by position.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Only CommentItem views are ever created here, so a recycled view can be cast to
            // CommentItem below.
            if (convertView == null) {
                convertView = new CommentItem(mInflater.getContext());
            }
            ((CommentItem) convertView).setComment(mItemComments.maps.get(mItemComments.keys.get(position)));


            return convertView;
        }


        /**
         * Synchronized so that two calls cannot change the key list and map at once. State 0
         * clears the list and appends, 1 puts keys not yet held at the front, and any other value
         * appends every key.
         */
        public synchronized void setData(CommentClass.Comments stList, int state) {

            if (state == 0) {
                mItemComments.clear();
            }

            int i = 0;
            for (String st : stList.keys) {
                // New keys are inserted at the front in batch order, and keys already held are
                // skipped. Example: holding [c, d], the batch [a, b, c] gives [a, b, c, d].
                if (state == 1) {
                    if (!mItemComments.keys.contains(st)) {
                        mItemComments.keys.add(i++, st);
                        mItemComments.maps.put(st, stList.maps.get(st));
                    }
                } else {
                    // Appended keys are added in batch order without a presence check.
                    mItemComments.keys.add(st);
                    mItemComments.maps.put(st, stList.maps.get(st));
                }
            }

            if (state == 0) {
                // After a full replace the list jumps back to its first row.
                listview.setSelection(0);

            }

            if (mItemComments.getCount() > 0) {
                // lastId is the last key in list order, so after a front insert it still points at
                // the end: [a, b, c, d] keeps d as the load-more cursor.
                lastId = mItemComments.keys.get(mItemComments.getCount() - 1);
            } else {
                lastId = "0";
            }
            notifyDataSetChanged();
        }


    }

}
