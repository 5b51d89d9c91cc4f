/*
 * A RecyclerView adapter that shows one row per entry of the int array passed to addData_new, each
 * row inflated from the same layout. A row's name and introduction come from the header list
 * filled by getimgortittle at the same position. Its inner container gets one inflated card view
 * per element of the matching nested list passed to addData_new. The row count is read from that
 * array, so addData_new must run before the list is laid out. Row clicks go to the listener set
 * through setItemClickListener, with the holder's position.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.CVTD;
import com.torrerel.bean.Card_tuijian_bean;
import com.torrerel.bean.Spect_new_bean.Spect_detail_bean;
import com.torrerel.bean.Spect_new_bean.Spect_zhuanti_bean;
import com.torrerel.dipaiapp.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static int DUAL = 0;
	private static int CARD_TYPE = 1;
	private Context mContext;

	/**
	 * Holds the list that clearData replaces, addItem prepends to and getAllList returns; binding
	 * does not read it.
	 */
	private List<Card_tuijian_bean.DataBean> mDataBeanList = new ArrayList<>();
	/**
	 * Per-row headers indexed by adapter position in onBindViewHolder; getimgortittle appends to
	 * it and nothing here removes entries.
	 */
	private List<Spect_zhuanti_bean.TypeArrBean> mDataarrs = new ArrayList<>();


	/**
	 * Appended to by addData.
	 */
	private List<Card_tuijian_bean.DataBean> mArrListBeen = new ArrayList<>();
	/**
	 * Set by changeMoreStatus; starts at PULLUP_LOAD_MORE, which is 5.
	 */
	private int load_more_status = PULLUP_LOAD_MORE;
	public static final int PULLUP_LOAD_MORE = 5;
	public static final int LOADING_MORE = 6;
	public static final int TYPE_ITEM = 7;
	public long lastClicktime = 0;
	private OnItemClickListener mOnItemClickListener;
	private Spect_detail_bean setText;
	private boolean isfooter = true;
	private String spect_data = "";
	/**
	 * Its length is the item count; it stays null until addData_new runs.
	 */
	private int[] myalldata;
	private int dataone = 0;
	/**
	 * Nested lists from addData_new; the size of the list at a row's position decides how many
	 * card views that row holds.
	 */
	private ArrayList<ArrayList> zuwaiceng = new ArrayList<>();
	private ArrayList<Object> zuwaiceng2 = new ArrayList<>();

	/**
	 * The RecyclerView argument is not kept; both constructors only store the context that is used
	 * to inflate views.
	 */
	public AdapterTest(Context context, RecyclerView recyclerView) {
		mContext = context;
	}
	public AdapterTest(Context context) {
		mContext = context;
	}



	///获取
	public void getimgortittle(List<Spect_zhuanti_bean.TypeArrBean> dataarrs) {
		this.mDataarrs.addAll(dataarrs);
	}



	///第二个类型进来
	public void addData_new(List<ArrayList> dataBeen, String spect_data, int[] myalldata) {
		this.zuwaiceng.addAll(dataBeen);
		this.spect_data = spect_data;
		this.myalldata = myalldata;
		int[] data = new int[myalldata.length];
	}



	/**
	 * Appends to mArrListBeen without notifying the adapter.
	 */
	public void addData(List<Card_tuijian_bean.DataBean> dataBeen) {
		this.mArrListBeen.addAll(dataBeen);
	}

	/**
	 * Swaps the contents while keeping the same list object, so a reference taken from getAllList
	 * stays current; no notification is sent.
	 */
	public void clearData(List<Card_tuijian_bean.DataBean> dataBeen) {
		mDataBeanList.clear();
		mDataBeanList.addAll(dataBeen);
	}

	public interface OnItemClickListener {
		void onItemClicks(int pos);
	}

	/**
	 * Returns the live internal list, not a copy, so changes the caller makes show up in the
	 * adapter's list.
	 */
	public List<Card_tuijian_bean.DataBean> getAllList() {
		return this.mDataBeanList;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = CVTD.resConvertView(mContext, R.layout.tuijian_duspect_zhuanti);
		DualviewHolder dualviewHolder = new DualviewHolder(view);
		return dualviewHolder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		DualviewHolder dualviewHolder = (DualviewHolder) holder;


		// Each bound position must exist in both mDataarrs and zuwaiceng, or get throws
		// IndexOutOfBoundsException; for example, 3 headers with a 4-entry array cannot bind row
		// 3.
		dualviewHolder.ispect_name.setText(mDataarrs.get(position).getSpecial_name());
		dualviewHolder.spect_introductions.setText(mDataarrs.get(position).getIntroductions());



		// Holders are recycled, so the cards from an earlier bind are cleared first; without this
		// a reused row would keep its old cards and stack new ones on top.
		dualviewHolder.ll_contair.removeAllViews();
		// One card per element of this row's nested list: a list of 4 gives 4 item_card views.
		for (int i=0;i<zuwaiceng.get(position).size();i++) {
			View carditem = CVTD.resConvertView(mContext, R.layout.item_card);



			((DualviewHolder) holder).ll_contair.addView(carditem);



			carditem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


				}
			});
		}

	}

	/**
	 * Maps a JSON string onto Spect_detail_bean with fastjson.
	 */
	private Spect_detail_bean JSONparse(String s) {
		Spect_detail_bean spect_detail_bean = JSON.parseObject(s, Spect_detail_bean.class);
		return spect_detail_bean;
	}



	@Override
	public int getItemCount() {
		// The row count comes only from the array length, not from the header list or the nested
		// lists.
		return myalldata.length;


	}

	/**
	 * May be set after holders exist, because the click handlers read the field when the click
	 * happens.
	 */
	public void setItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	/**
	 * Puts the new items ahead of the current ones: current [a, b] plus new [c] gives [c, a, b].
	 * The caller's list is changed too, since the old items are appended to it before it is copied
	 * in.
	 */
	public void addItem(List<Card_tuijian_bean.DataBean> Datalist) {
		Datalist.addAll(mDataBeanList);
		mDataBeanList.removeAll(mDataBeanList);
		mDataBeanList.addAll(Datalist);
		notifyDataSetChanged();
	}

	/**
	 * Stores the status and asks for a full rebind of every row.
	 */
	public void changeMoreStatus(int status) {
		load_more_status = status;
		notifyDataSetChanged();
	}

	/**
	 * Caches the view lookups once per holder so binding avoids repeated findViewById; binding
	 * reads ispect_name, spect_introductions and ll_contair.
	 */
	class DualviewHolder extends RecyclerView.ViewHolder {
		private TextView tuijian_tittle, tuijian_computer, isqian, tuijian_username, fromwhere, address_tuijian, tuijian_time;
		private ImageView hongtao_a, hongtao_k,tuijian_is_video,about_desc;
		private LinearLayout tuijianpu, tuijianimg, tuijian_desc, anyles,isziti;
		private ImageView specty;
		private RelativeLayout setcoloe, isfrom;
		private TextView myamount, second_timo;
		private ImageView second_img;
		private TextView about_computare;
		private ImageView head_img, comare_back;
		private LinearLayout idmytittle_spect;

		private TextView ispect_name, spect_introductions, ispect_name_two, spect_introductions_two;
		private ImageView head_one, head_two, head_three, is_super_user;

		private LinearLayout ll_contair;



		private LinearLayout idmytittle_spect_one,idmytittle_six,idmytittle_spect_three,idmytittle_sevent,idmytittle_eight,idmytittle_spect_two,idmytittle_spect_new_two;
		private TextView ispect_name_one,spect_introductions_one;
		private TextView ispect_name_three,spect_introductions_three;
		private TextView ispect_name_six,spect_introductions_six;
		private TextView ispect_name_sevent,spect_introductions_sevent;
		private TextView ispect_name_eight,spect_introductions_eight;
		private TextView ispect_name_new_two,spect_introductions_new_two;
		public DualviewHolder(View itemView) {
			super(itemView);
			tuijian_tittle = (TextView) itemView.findViewById(R.id.tuijian_tittle);
			tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);
			isqian = (TextView) itemView.findViewById(R.id.isqian);
			tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);
			fromwhere = (TextView) itemView.findViewById(R.id.fromwhere);
			address_tuijian = (TextView) itemView.findViewById(R.id.address_tuijian);
			tuijian_time = (TextView) itemView.findViewById(R.id.tuijian_time);
			hongtao_a = (ImageView) itemView.findViewById(R.id.hongtao_a);
			hongtao_k = (ImageView) itemView.findViewById(R.id.hongtao_k);
			tuijianpu = (LinearLayout) itemView.findViewById(R.id.tuijianpu);
			tuijianimg = (LinearLayout) itemView.findViewById(R.id.tuijianimg);
			tuijian_desc = (LinearLayout) itemView.findViewById(R.id.tuijian_desc);
			anyles = (LinearLayout) itemView.findViewById(R.id.anyles);
			specty = (ImageView) itemView.findViewById(R.id.specty);
			setcoloe = (RelativeLayout) itemView.findViewById(R.id.setcoloe);
			tuijian_is_video = (ImageView) itemView.findViewById(R.id.tuijian_is_video);
			isfrom = (RelativeLayout) itemView.findViewById(R.id.isfrom);
			myamount = (TextView) itemView.findViewById(R.id.myamount);
			second_timo = (TextView) itemView.findViewById(R.id.second_timo);
			second_img = (ImageView) itemView.findViewById(R.id.second_img);
			about_computare = (TextView) itemView.findViewById(R.id.about_computare);
			head_img = (ImageView) itemView.findViewById(R.id.head_img);
			comare_back = (ImageView) itemView.findViewById(R.id.comare_back);
			about_desc = (ImageView) itemView.findViewById(R.id.about_desc);
			isziti = (LinearLayout) itemView.findViewById(R.id.isziti);
			tuijian_username = (TextView) itemView.findViewById(R.id.tuijian_username);
			tuijian_computer = (TextView) itemView.findViewById(R.id.tuijian_computer);
			myamount = (TextView) itemView.findViewById(R.id.myamount);
			idmytittle_spect = (LinearLayout) itemView.findViewById(R.id.idmytittle_spect);
			ispect_name = (TextView) itemView.findViewById(R.id.ispect_name);
			spect_introductions = (TextView) itemView.findViewById(R.id.spect_introductions);
			ispect_name_two = (TextView) itemView.findViewById(R.id.ispect_name_two);
			spect_introductions_two = (TextView) itemView.findViewById(R.id.spect_introductions_two);

			head_one = (ImageView) itemView.findViewById(R.id.head_one);
			head_two = (ImageView) itemView.findViewById(R.id.head_two);
			head_three = (ImageView) itemView.findViewById(R.id.head_three);
			is_super_user = (ImageView) itemView.findViewById(R.id.is_super_user);
			ll_contair = (LinearLayout) itemView.findViewById(R.id.ll_contair);

			// The position is read from the holder when the click happens, not captured at bind
			// time, so it follows later moves.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener, clicks are ignored.
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClicks(getPosition());


					}

				}
			});

		}
	}

	/**
	 * Cardview格式
	 */
	class ThreeviewHolder extends RecyclerView.ViewHolder {
		private ImageView tuijian_card_img;
		private TextView iscardspec, tuijan_img_desc;

		/**
		 * Same click forwarding as DualviewHolder, for a card layout with one image and two texts.
		 */
		public ThreeviewHolder(View itemView) {
			super(itemView);
			tuijian_card_img = (ImageView) itemView.findViewById(R.id.tuijian_card_img);
			iscardspec = (TextView) itemView.findViewById(R.id.iscardspec);
			tuijan_img_desc = (TextView) itemView.findViewById(R.id.tuijan_img_desc);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClicks(getPosition());
					}
				}
			});
		}
	}




}
