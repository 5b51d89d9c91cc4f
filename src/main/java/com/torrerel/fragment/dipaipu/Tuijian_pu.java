/*
 * Shows the recommended card feed in a pull-to-refresh, load-more list backed by the CardInterList
 * endpoint. initData builds the Paipu_tuijian adapter and makes the first request; onRefresh and
 * onLoadMore both go through GetDataNet, which picks a plain first page, a top_id request for
 * newer cards or a lastId page for older ones. getData hands replies to processdata, which saves
 * server flags, adds the cards, shows a two-second count banner and attaches the adapter, while
 * getDataload only appends. Both move lastId to the adapter's last card.
 */
package com.torrerel.fragment.dipaipu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.Shuaxin.OnLoadMoreListener;
import com.torrerel.Shuaxin.OnRefreshListener;
import com.torrerel.Shuaxin.SuperRefreshRecyclerView;
import com.torrerel.adapter.paipu.Paipu_tuijian;
import com.torrerel.base.BaseFragment;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Isdata_bean;
import com.torrerel.bean.New_tuijian_index_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.NoDoubleClickUtils;
import com.torrerel.utils.evenbus.Index_data;
import com.torrerel.widget.DPRecycleView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Tuijian_pu extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
	private SuperRefreshRecyclerView mSuperRefreshRecyclerView;
	private Paipu_tuijian mPaipu_tuijian;
	private LinearLayoutManager linearLayoutManager;
	private Card_tuijian_bean mCard_tuijian_bean;
	/**
	 * The cards from the most recent getData reply; null until the first reply with data arrives.
	 */
	private List<Card_tuijian_bean.DataBean> mDataBeanList;
	private LinearLayout isadd,getdatanew;
	private Isdata_bean mIsdata_bean;
	/**
	 * The batch that last raised the new-cards banner; a top_id reply equal to it is not added
	 * again.
	 */
	private List<Card_tuijian_bean.DataBean> mDataBeanList_new=null;
	/**
	 * Id of the adapter's last card, used as the load-more cursor; empty until the first page is
	 * processed.
	 */
	private String lastId = "";
	private int count = 0;
	private int firstid = 0;
	private List<Card_tuijian_bean.DataBean> mDataBeanList_loaddata = null;
	private DPRecycleView mRecyclerView;
	private int lastVisibleItem;
	private int lastPosition;
	private int lastOffset;
	private ImageView send_info;
	private TextView isnum;
	private New_tuijian_index_bean mNew_tuijian_index_bean;
	public long lastClicktime = 0L;

	private static boolean isRefresh = false;

	@Override
	public View initView() {
		View view = CVTD.resConvertView(getContext(), R.layout.tuijians);
		 isnum=(TextView)view.findViewById(R.id.isnum);
		send_info=(ImageView)view.findViewById(R.id.send_info);
		mSuperRefreshRecyclerView = (SuperRefreshRecyclerView) view.findViewById(R.id.super_recyclerview);
		isadd=(LinearLayout)view.findViewById(R.id.isadd);
		getdatanew=(LinearLayout)view.findViewById(R.id.getdatanew);
		mSuperRefreshRecyclerView.init(new
		LinearLayoutManager(getContext()), this, this);
		 mSuperRefreshRecyclerView.setRefreshEnabled(true);//设置可以下拉刷新
		 mSuperRefreshRecyclerView.setLoadingMoreEnable(true);//设置可以上拉加载
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		mPaipu_tuijian = new Paipu_tuijian(getContext());
		// first=0 always asks for the plain first page in mode 0, which appends.
		GetDataNet(false,0);
	}


	private void scrollToPosition() {
		if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
			mRecyclerView.scrollToPosition(lastVisibleItem);
		}
	}

	/**
	 * Posts the delayed hides of the getdatanew banner on the thread that creates the fragment.
	 */
	Handler mHandler = new Handler();

	/**
	 * Routes by first and the isRefresh parameter, which hides the static field of the same name:
	 * first 0 fetches page 1 in mode 0; first 2 with false (pull-to-refresh) fetches page 1 in
	 * mode 0 if nothing is shown yet, otherwise with top_id in mode 1; first 2 with true
	 * (load-more) fetches the page after lastId through getDataload. Any other first sends
	 * nothing.
	 */
	private void GetDataNet(boolean isRefresh,int first) {
		String url = DPConfig.CardInterList + "/" +1;

		if (first==0){
			getData(url, 0);
		}else if (first==2){
			if (!isRefresh) {
				if (mDataBeanList == null || (mDataBeanList.isEmpty() && mPaipu_tuijian.getAllList().isEmpty())) {
					getData(url, 0);
				} else {
					// top_id is the id of the first card in the list from the most recent getData
					// reply, or the first card in the adapter when that reply held no cards.
					Card_tuijian_bean.DataBean top = mDataBeanList.isEmpty() ? mPaipu_tuijian.getAllList().get(0) : mDataBeanList.get(0);
					// e.g. a top card with id "88" gives CardInterList/1?top_id=88.
					url = DPConfig.CardInterList + "/" + 1 + "?top_id=" + top.getId();
					getData(url, 1);
				}
			} else {
				url = DPConfig.CardInterList + "/" + 1 + "/" + lastId;
				// e.g. lastId "120" gives CardInterList/1/120.
				getDataload(url, 2);
			}

		}

	}

	/**
	 * Appends a page of older cards without the banner, preference or adapter setup that
	 * processdata does, then moves lastId to the adapter's new last card.
	 */
	private void getDataload(String url,int i) {
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult result) {
				if (result.getCode() == 200) {
					String resultStr = result.getResult();
					try {
						JSONObject resultJson = new JSONObject(resultStr);
						String searchstr = resultJson.optString("data");
						// optString gives "" when data is missing, so such replies skip all
						// parsing.
						if (!searchstr.equals("")) {
							PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {

								@Override
								public void success() {
									ActivityCollector.finishAll();
								}

								@Override
								public void failed() {

								}
							});
							mIsdata_bean = JSONisempty(resultStr);
							// Isdata_bean is parsed first to check that data holds something
							// before the full Card_tuijian_bean parse.
							if (mIsdata_bean.getData() != null) {
								mCard_tuijian_bean = JSONparse(resultStr);
								mDataBeanList_loaddata = mCard_tuijian_bean.getData();
								mPaipu_tuijian.addData(mDataBeanList_loaddata);
								lastId = ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(mPaipu_tuijian.getAllList().size() - 1)).getId();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Sits outside both the status check and the try, so the load-more indicator also
				// stops after failed or unparsable replies.
				mSuperRefreshRecyclerView.setLoadingMore(false);
			}
		}).execute(new String[]{url});
	}

	/**
	 * num is handed to processdata: 0 appends the cards, 1 treats them as newer cards fetched with
	 * top_id.
	 */
	public void getData(String url,int num) {
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {

			@Override
			public void httpGetFinish(ClHttpResult result) {
				if (result.getCode() == 200) {
					String resultStr = result.getResult();
					try {
						JSONObject resultJson = new JSONObject(resultStr);
						String searchstr = resultJson.optString("data");
						if (!searchstr.equals("")) {
							PublicMethods.isReLogin(getContext(), resultJson, new PublicMethods.IsLoginListener() {

								@Override
								public void success() {
									ActivityCollector.finishAll();
								}

								@Override
								public void failed() {

								}
							});
							String code=resultJson.optString("search");
							String code_all=resultJson.optString("all_search");
							 // Only replies carrying both search and all_search are posted on
							 // EventBus as an Index_data with the raw reply;
							 // mNew_tuijian_index_bean keeps the parsed form.
							 if (!code.equals("")&&!code_all.equals("")){
								 if (resultStr!=null){
									 String searchstrs = resultJson.optString("data");
									 if (!searchstrs.equals("")){
										 mNew_tuijian_index_bean=JSONindex(resultStr);
										 EventBus.getDefault().post(new Index_data(resultStr));
									 }
								 }
							 }
							processdata(resultStr, num);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (result.getCode() != 500 && result.getCode() != 404 && result.getCode() != 503) {
				} else if (result.getCode() == 504) {
				}
			}
		}).execute(new String[] { url });
	}

	private New_tuijian_index_bean JSONindex(String resultStr) {
		New_tuijian_index_bean mNew_tuijian_index_bean = JSON.parseObject(resultStr, New_tuijian_index_bean.class);
		return mNew_tuijian_index_bean;
	}

	private void processdata(String response,int num) {
		mIsdata_bean = JSONisempty(response);
		if (mIsdata_bean.getData() != null) {
			mCard_tuijian_bean = JSONparse(response);
			mDataBeanList = mCard_tuijian_bean.getData();
			if (mCard_tuijian_bean != null && getContext() != null) {
				// Server flags go into the is_v preferences with commit, which writes
				// synchronously; adavter is written only when brand_share is present, so an
				// earlier stored value stays otherwise.
				SharedPreferences sharedPreferences = getContext().getSharedPreferences("is_v", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("V_great", mCard_tuijian_bean.getV_great());
				if (mCard_tuijian_bean.getBrand_share() != null) {
					editor.putString("adavter", mCard_tuijian_bean.getBrand_share());
				}
				editor.putString("iscomputer", mCard_tuijian_bean.getIs_match());
				editor.putString("ish5", mCard_tuijian_bean.getIs_match_url());
				editor.commit();
			}
			// An empty card list changes nothing on screen, though the preferences above are
			// already written.
			if (response != null && !mDataBeanList.isEmpty()) {
				if (num==1){
					// The same top_id batch arriving twice is ignored, so a repeated
					// pull-to-refresh neither adds it again nor re-shows the banner.
					if (mDataBeanList_new.equals(mDataBeanList)){
					}else
					{
						mDataBeanList_new=mDataBeanList;
						mPaipu_tuijian.getaddrefresh(mDataBeanList_new);
						getdatanew.setVisibility(View.VISIBLE);
						// The banner shows the size of this batch, e.g. 5 for five new cards, and
						// the Runnable below hides it after 2000 ms.
						isnum.setText(""+mDataBeanList.size());
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								getdatanew.setVisibility(View.GONE);

							}
						},2 * 1000);
					}
				}else if (num==0){
					mPaipu_tuijian.addData(mDataBeanList);
					// In mode 0 the banner appears only for the first batch, since
					// mDataBeanList_new is set then and never cleared.
					if (mDataBeanList_new==null){
						mDataBeanList_new=mDataBeanList;
						getdatanew.setVisibility(View.VISIBLE);
						isnum.setText(""+mDataBeanList.size());
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								getdatanew.setVisibility(View.GONE);

							}
						},2 * 1000);
					}else if (mDataBeanList_new.equals(mDataBeanList)){
					}
				}
				// lastId is read from the adapter, not from this batch, so after either mode it is
				// the last card overall.
				lastId = ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(mPaipu_tuijian.getAllList().size() - 1)).getId();

				linearLayoutManager = new LinearLayoutManager(getContext());
				linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
				// The adapter and its click listener are set again on each reply that carries
				// cards.
				mSuperRefreshRecyclerView.setAdapter(mPaipu_tuijian);
				mSuperRefreshRecyclerView.showData();
				isadd.setVisibility(View.GONE);
				mPaipu_tuijian.setItemClickListener(new Paipu_tuijian.OnItemClickListener() {

					@Override
					public void onItemClicks(int position) {
						if (!NoDoubleClickUtils.isDoubleClick()) {// 防止条目被重复点击
							// Cards whose edition is "250" open NewsCardetial_two and all others
							// NewsCardetial; both get the same url, tittle, desc and images
							// extras, read from the adapter's list at the clicked position.
							if (((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getEdition().equals("250")) {
								Intent intent = new Intent(mcontent, NewsCardetial_two.class);
								intent.putExtra("url", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getUrl_view());
								intent.putExtra("tittle", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getTitle());
								intent.putExtra("desc", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getText());
								intent.putExtra("images", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getImg_url());
								startActivity(intent);
							} else {
								Intent intent = new Intent(mcontent, NewsCardetial.class);
								intent.putExtra("url", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getUrl_view());
								intent.putExtra("tittle", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getTitle());
								intent.putExtra("desc", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getText());
								intent.putExtra("images", ((Card_tuijian_bean.DataBean) mPaipu_tuijian.getAllList().get(position)).getImg_url());
								startActivity(intent);
							}
						}

					}
				});

			}
		}
	}

	private Isdata_bean JSONisempty(String response) {
		// fastjson maps the whole reply onto Isdata_bean; only its data field is read here.
		Isdata_bean mIsdata_bean = JSON.parseObject(response, Isdata_bean.class);
		return mIsdata_bean;
	}

	private Card_tuijian_bean JSONparse(String response) {
		Card_tuijian_bean mCard_tuijian_bean = JSON.parseObject(response, Card_tuijian_bean.class);
		return mCard_tuijian_bean;
	}

	/**
	 * The request is asynchronous, so the redraw happens before the new page arrives.
	 */
	@Override
	public void onLoadMore() {//加载更多
		GetDataNet(true,2);//分页加载
		mPaipu_tuijian.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {//下拉刷新
		isadd.setVisibility(View.GONE);
		GetDataNet(false,2);
		// The thread sends message 1 at once, so the refreshing spinner is cleared through handle
		// without waiting for the GetDataNet reply.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(0);
					handle.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		).start();
	}

	/**
	 * Handler(Callback) binds to the Looper of the thread that creates the fragment, so
	 * setRefreshing runs there and not on the worker thread.
	 */
	Handler handle = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1://结束刷新状态
					mSuperRefreshRecyclerView.setRefreshing(false);
					break;
				default:
					break;
			}
			return false;
		}
	});

	@Override
	public void onResume() {
		super.onResume();
		// The same Umeng event "topaipu" is logged on both resume and pause.
		MobclickAgent.onEvent(mcontent, "topaipu");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onEvent(mcontent, "topaipu");
	}

}
