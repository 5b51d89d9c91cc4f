/*
 * Shows one goods category as a RelativeLayout built from item_recycleview_sort: a header with the
 * category name and a "more" link, and a DPGridView of the category's goods. setLayout() stores
 * the category in the static mListGoods, which every instance shares. initData() then sizes the
 * header views, wires the "more" click and installs a MyGridAdapter over the goods list. Tapping
 * "more" opens VIPAllSortActivity with the category url and name, and tapping a grid cell opens
 * VIPBuyGoodsActivity with that item's url. The header text and grid stay empty until setLayout()
 * is called.
 */
package com.torrerel.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPAllSortActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPBuyGoodsActivity;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPGoodsClass;
import com.torrerel.object.VIPShopClass;

import java.util.ArrayList;
import java.util.List;

public class VIPRelLayout extends RelativeLayout {
	private TextView txtName;
	/**
	 * This field is static, so the last setLayout() call on any instance replaces it for all of
	 * them. initData() copies url and name into instance fields right away, so each header's click
	 * keeps its own category.
	 */
	public static VIPShopClass.ListGoods mListGoods = new VIPShopClass.ListGoods();
	private Context mContext;
	private LinearLayout layoutMore;
	private RelativeLayout layoutTop;
	private DPGridView mDPGridView;
	private TextView txtMore;
	private ImageView imgMore;
	private String url;
	private String name;
	private MyGridAdapter mAdapter;
	
	public VIPRelLayout(Context context) {
		this(context, null);
		// mContext is also assigned by the delegated constructor. Both click handlers start
		// activities from it.
		mContext = context;
	}

	public VIPRelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.item_recycleview_sort,
				this, true);
		txtName = (TextView) findViewById(R.id.txt_sort_name);
		layoutMore = (LinearLayout) findViewById(R.id.layout_more);
		layoutTop = (RelativeLayout) findViewById(R.id.layout_top);
		mDPGridView = (DPGridView) findViewById(R.id.gridview_sort);
		txtMore = (TextView) findViewById(R.id.txt_more);
		imgMore = (ImageView) findViewById(R.id.img_more);

	}

	/**
	 * Each call rebuilds the header sizing, the click listener and the adapter, and replaces the
	 * old adapter instead of updating it.
	 */
	public synchronized void setLayout(VIPShopClass.ListGoods item) {
		mListGoods = item;
		initData();
	}

	private void initData() {
		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutImglp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams layoutTxtlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The sizes are design values passed through CVTD.getSize and are applied as explicit
		// layout params, overriding those from the inflated XML.
		layoutlp.topMargin = CVTD.getSize(20);
		layoutlp.height = CVTD.getSize(83);
		layoutTop.setLayoutParams(layoutlp);

		layoutImglp.width = CVTD.getSize(12);
		layoutImglp.height = CVTD.getSize(22);
		layoutImglp.leftMargin = CVTD.getSize(14);
		layoutImglp.rightMargin = CVTD.getSize(30);
		layoutImglp.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutImglp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgMore.setLayoutParams(layoutImglp);

		// The 56 equals the arrow's 14 left margin plus its 12 width plus its 30 right margin, so
		// the text ends just left of the arrow. Change these values together.
		layoutTxtlp.rightMargin = CVTD.getSize(56);
		layoutTxtlp.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutTxtlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		txtMore.setLayoutParams(layoutTxtlp);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value from CVTD.getSize is used as raw
		// pixels; the same holds for the name size below.
		txtMore.setTextSize(0, CVTD.getSize(24));
		url = mListGoods.url;
		name = mListGoods.name;
		txtMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, VIPAllSortActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("name", name);
				mContext.startActivity(intent);
			}
		});
		txtName.setText(mListGoods.name);
		txtName.setTextSize(0, CVTD.getSize(32));
		// The adapter keeps the list reference itself, so changes to mVIPGoodsList appear only
		// after notifyDataSetChanged or another setLayout().
		mAdapter=new MyGridAdapter(mListGoods.mVIPGoodsList);
		mDPGridView.setAdapter(mAdapter);
	}

	public class MyGridAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this initial empty list. A null argument would make getCount
		 * throw.
		 */
		private List<VIPGoodsClass> mList = new ArrayList<>();

		public MyGridAdapter(List<VIPGoodsClass> vipGoodsList) {
			mList = vipGoodsList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids do not tell items apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			GridHolder gridHolder;
			// A new cell is inflated and its views are looked up once, then cached in a GridHolder
			// tag. Recycled cells reuse that holder instead of calling findViewById again.
			if (convertView == null) {
				gridHolder = new GridHolder();
				convertView = CVTD.resConvertView(getContext(),
						R.layout.item_recycleview_gift);
				gridHolder.imgGood = (ImageView) convertView
						.findViewById(R.id.img_recycleview_gift);
				gridHolder.txtName = (TextView) convertView
						.findViewById(R.id.txt_recycle_giftname);
				gridHolder.txtPoints = (TextView) convertView
						.findViewById(R.id.txt_recycle_giftpoint);
				gridHolder.mView = convertView.findViewById(R.id.view_2px);
                gridHolder.txtDiscountPrice = (TextView) convertView.findViewById(R.id.txt_recycle_discount);
				convertView.setTag(gridHolder);
			} else {
				gridHolder = (GridHolder) convertView.getTag();
			}
			
			gridHolder.imgGood.setTag(mList.get(position).img);
			
			ImageManager.setImage(gridHolder.imgGood, mList.get(position).img);
			gridHolder.imgGood.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A discount of "0" means no discount, and only the price is shown, in txtPoints.
            // Otherwise the original price appears struck through in txtDiscountPrice and the
            // discount value takes txtPoints. Both branches set the visibility, so a recycled cell
            // never keeps the other branch's state. discount must be non-null.
            if(! mList.get(position).discount.equals("0")){
                gridHolder.txtDiscountPrice.setVisibility(View.VISIBLE);
                // setPaintFlags replaces all paint flags, which clears anti-aliasing, so the next
                // line turns it back on.
                gridHolder.txtDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                gridHolder.txtDiscountPrice.getPaint().setAntiAlias(true);
                gridHolder.txtDiscountPrice.setText(mList.get(position).price);

                gridHolder.txtPoints.setText(mList.get(position).discount);
            } else {
                gridHolder.txtDiscountPrice.setVisibility(View.GONE);
                gridHolder.txtPoints.setText(mList.get(position).price);
            }
			gridHolder.txtName.setText(mList.get(position).name);
			// A new listener is set on every bind, so a recycled cell opens the item at its
			// current position rather than the one it was first built for.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,VIPBuyGoodsActivity.class);
					Bundle nsbundle = new Bundle();
					nsbundle.putString("url",mList.get(position).url);
					intent.putExtras(nsbundle);
					mContext.startActivity(intent);
					
				}
			});
			return convertView;
		}

		class GridHolder {
			ImageView imgGood;
			TextView txtName;
			TextView txtPoints;
            TextView txtDiscountPrice;
			View mView;
		}
	}
}
