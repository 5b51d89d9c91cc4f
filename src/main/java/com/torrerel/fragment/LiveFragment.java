package com.torrerel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.component.ClubImageDialog;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.LiveClass;
import com.torrerel.widget.DPListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live feed screen in one of two modes chosen by the "living" argument. Newer items are pushed in
 * through setData(List) and prepended with an unread badge. Older items are paged in through
 * loadData and appended.
 */
public class LiveFragment extends Fragment {
    private DPListView listview;
    private MyAdapter adapter;
    private String liveUrl;
    private String lastId = "0";
    private OnGetLive onfinish = null;
    /**
     * Set once the views and adapter exist. setData(List) and getFirstID go straight to the
     * adapter, so callers need this to be true first.
     */
    public boolean prepared = false;

    public void initialize() {

    }

    private TextView newItemText;

    public static LiveFragment newInstance(boolean isliving) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putBoolean("living", isliving);
        fragment.setArguments(args);
        return fragment;
    }

    boolean isliving;

    public LiveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance, and then this line
        // throws.
        isliving = getArguments().getBoolean("living");
    }

    View lineView;
    RelativeLayout headerLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contextView = CVTD.resConvertView(inflater.getContext(), R.layout.fragment_live_dplist);
        listview = (DPListView) contextView.findViewById(R.id.content);
        newItemText = (TextView) contextView.findViewById(R.id.textView1);
        lineView = (View) contextView.findViewById(R.id.line);
        listview.setDividerHeight(0);
        // The badge grows sideways from a pivot 202 scaled units in. It starts with scaleX 0,
        // which matches newItemTextShow being false.
        newItemText.setPivotX(CVTD.getSize(202));
        newItemText.setScaleX(0);
        prepared = true;
        if (adapter == null)
            adapter = new MyAdapter(getContext());
        // Not-living mode shows a fixed header image above the list. The header is added before
        // setAdapter, the order older ListView versions require.
        if (!isliving) {
            headerLayout = new RelativeLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.drawable.meiyouzhibo);
            headerLayout.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CVTD.getSize(836)));
            listview.addHeaderView(headerLayout);
            listview.setAdapter(adapter);
        } else {
            lineView.setVisibility(View.VISIBLE);
            listview.setAdapter(adapter);
            newItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listview.smoothScrollToPosition(0);
                }
            });
            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Reaching the top clears the unread count and hides the badge.
                    if (firstVisibleItem == 0)
                        setNewItem(0);
                }
            });
        }

        return contextView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setOnfinish(OnGetLive f) {
        onfinish = f;
    }

    /**
     * Points the list at a new feed. The adapter is emptied and the load-more listener
     * re-installed. Before onCreateView has run, only the URL is stored.
     */
    public void setLiving(final String strUrl) {
        liveUrl = strUrl;
        if (adapter != null) {
            adapter.clear();
        }
        if (listview != null) {
            listview.finishiLoad(3);
            listview.setDPLoadMore(null);
            listview.setDPLoadMore(new DPListView.LoadListener() {
                @Override
                public void Onload() {
                    loadData();
                }
            });
        }
    }

    public void setData(List<LiveClass> stList) {
        adapter.setData(stList, true);
    }

    public String getFirstID() {
        return adapter.getFirstID();
    }


    /**
     * Does nothing while the adapter is empty. For example, a last id of "123" requests liveUrl +
     * "/123?direction=0". Replies other than 200 leave the load state as it was.
     */
    private void loadData() {
        if (!adapter.getLastID().equals("0"))
            new ClHttpGet(new ClHttpTool.HttpAsynListener() {
                @Override
                public void httpGetFinish(ClHttpResult result) {
                    if (result.getCode() == 200) {
                        String strCode = result.getResult();
                        try {
                            setData(new JSONObject(strCode));
                        } catch (JSONException e) {
                            if (lastId.equals("0")) {
                                listview.finishiLoad(6);
                            } else {
                                listview.finishiLoad(2);
                            }
                            e.printStackTrace();
                        }

                    }
                }
            }).execute(new String[]{liveUrl + "/" + adapter.getLastID() + "?direction=0"});
    }

    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The image URL is read from the R.id.linkurl tag. The plain tag holds the same URL.
            String imgUrl = (String) v.getTag(R.id.linkurl);
            ClubImageDialog dialog = new ClubImageDialog(LiveFragment.this.getActivity(), imgUrl);
            dialog.show();
        }
    };

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LiveClass liveitem = (LiveClass) v.getTag();
            PublicMethods.NormalShare(LiveFragment.this.getActivity(), liveitem.title,
                    liveitem.body, liveitem.wapurl, liveitem.imgs.get(0));
        }
    };

    private int unReadNumber = 0;
    private boolean newItemTextShow = false;

    /**
     * n == 0 resets the count. Otherwise items are counted only while the list is scrolled away
     * from the top. For example, two pushes of 3 while scrolled down show "6条新消息", and pushes
     * while at the top keep the badge hidden.
     */
    private void setNewItem(int n) {
        if (n == 0) {
            unReadNumber = 0;
        } else {
            if (listview.getFirstVisiblePosition() != 0)
                unReadNumber += n;
        }

        if (unReadNumber == 0) {
            if (newItemTextShow)
                showItemNumber(false);
        } else {
            newItemText.setText(unReadNumber + "条新消息");
            if (!newItemTextShow)
                showItemNumber(true);
        }
    }

    /**
     * Only the X scale animates, over 300 ms, and Y stays at 1. The flag flips when the animation
     * starts, not when it ends, so a repeat call during the animation is ignored.
     */
    private void showItemNumber(boolean show) {
        if (show != newItemTextShow) {
            ViewPropertyAnimatorCompat viewAnimator;
            if (show) {
                viewAnimator = ViewCompat
                        .animate(newItemText)
                        .scaleY(1)
                        .scaleX(1)
                        .setDuration(300);
                viewAnimator.start();
            } else {
                viewAnimator = ViewCompat
                        .animate(newItemText)
                        .scaleY(1)
                        .scaleX(0)
                        .setDuration(300);
                viewAnimator.start();
            }
            newItemTextShow = !newItemTextShow;
        }

    }

    public class MyAdapter extends BaseAdapter {

        public List<LiveClass> mItemList = new ArrayList<LiveClass>();
        private Context mContext;

        public MyAdapter(Context context) {
            super();
            this.mContext = context;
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
            LiveClass liveitem = mItemList.get(position);
            View liveItemView;
            // A null or empty title selects the plain row. Any title selects the row with a title
            // and a share button.
            if (liveitem.title == null || liveitem.title.length() == 0) {
                liveItemView = CVTD.resConvertView(mContext, R.layout.item_live_normal);
                TextView tvName = (TextView) liveItemView.findViewById(R.id.name);
                tvName.setText(liveitem.username);
                TextView tvContent = (TextView) liveItemView.findViewById(R.id.livecontent);
                tvContent.setText(liveitem.body);
                LinearLayout linImage = (LinearLayout) liveItemView.findViewById(R.id.imageLayout);
                // Only the first image is shown, at 300 by 216 scaled units.
                if (liveitem.imgs.size() > 0) {
                    ImageView ivLeft = new ImageView(mContext);
                    ivLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    linImage.addView(ivLeft, new ViewGroup.LayoutParams(CVTD.getSize(300), CVTD.getSize(216)));
                    ivLeft.setTag(R.id.linkurl, liveitem.imgs.get(0));
                    ivLeft.setOnClickListener(imageClickListener);
                    ivLeft.setTag(liveitem.imgs.get(0));
                    ImageManager.setImage(ivLeft, liveitem.imgs.get(0));
                }
            } else {
                liveItemView = CVTD.resConvertView(mContext, R.layout.item_live_shareable);
                TextView tvName = (TextView) liveItemView.findViewById(R.id.name);
                tvName.setText(liveitem.username);
                TextView tvtitle = (TextView) liveItemView.findViewById(R.id.title);
                tvtitle.setText(liveitem.title);
                TextView tvContent = (TextView) liveItemView.findViewById(R.id.livecontent);
                tvContent.setText(liveitem.body);
                LinearLayout linImage = (LinearLayout) liveItemView.findViewById(R.id.imageLayout);
                ImageView share = (ImageView) liveItemView.findViewById(R.id.sharebutton);
                share.setTag(liveitem);
                share.setOnClickListener(shareClickListener);
                if (liveitem.imgs.size() > 0) {
                    ImageView ivLeft = new ImageView(mContext);
                    ivLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    linImage.addView(ivLeft, new ViewGroup.LayoutParams(CVTD.getSize(300), CVTD.getSize(216)));
                    ivLeft.setTag(R.id.linkurl, liveitem.imgs.get(0));
                    ivLeft.setOnClickListener(imageClickListener);
                    ivLeft.setTag(liveitem.imgs.get(0));
                    ImageManager.setImage(ivLeft, liveitem.imgs.get(0));
                }
            }
            return liveItemView;
        }

        /**
         * "0" for an empty list, the same value lastId starts at.
         */
        public String getFirstID() {
            if (mItemList.size() > 0)
                return mItemList.get(0).id;
            return "0";
        }

        public String getLastID() {
            if (mItemList.size() > 0)
                return mItemList.get(mItemList.size() - 1).id;
            return "0";
        }

        public synchronized void clear() {
            mItemList.clear();
            this.notifyDataSetChanged();
        }

        /**
         * With b true, the batch goes to the front in its own order, e.g. [a, b] onto [c] gives
         * [a, b, c], and its size feeds the unread badge. With b false, items are appended with no
         * badge change.
         */
        public synchronized void setData(List<LiveClass> stList, boolean b) {
            if (b) {
                int i = 0;
                for (LiveClass li : stList) {
                    mItemList.add(i++, li);
                }
                if (i != 0) {
                    setNewItem(i);
                }
            } else {
                for (LiveClass li : stList) {
                    mItemList.add(li);
                }
            }

            this.notifyDataSetChanged();
        }
    }

    private void setData(JSONObject strCode) {
        List<LiveClass> list = LiveClass.convertJsonArray(strCode.optJSONArray("data"));
        // State "1" with no items means no more pages. A non-empty list is appended whatever the
        // state. Anything else is treated as a failure.
        if (strCode.optString("state").equals("1") && list.size() == 0) {
            if (lastId.equals("0")) {
                listview.finishiLoad(5);
            } else {
                listview.finishiLoad(4);
            }
        } else if (list.size() > 0) {
            adapter.setData(list, false);
            listview.finishiLoad(3);
        } else {
            if (lastId.equals("0")) {
                listview.finishiLoad(6);
            } else {
                listview.finishiLoad(2);
            }
        }
    }

    public interface OnGetLive {
        void getLive(String s);
    }
}
