/*
 * Shows a confirmation screen for redeeming a goods item with points, then submits the order.
 * onCreate reads the goods id from the intent and binds the views. Every onResume calls getData,
 * which fetches the item, the delivery address and the point balance for that id and hands the
 * JSON to setData. setData fills the views, stores the cost in use and the address id, and enables
 * or disables submission against the balance. Tapping submit goes through submitOrder's address
 * check and confirmation dialog to postOrder, which posts both ids and shows a success dialog or a
 * failure toast.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.EventBusType;
import com.torrerel.object.VIPAddressClass;
import com.torrerel.object.VIPGoodsClass;
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.VIPBuyDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class VIPCfmBuyActivity extends DPActivity {

	private RelativeLayout mRelativeLayout;
	private ProgressBar mProgressBar;
	
	/**
	 * setData makes exactly one of these visible: layoutOld shows an existing address and
	 * layoutNew prompts for one. submitOrder treats a visible layoutNew as "no address yet".
	 */
	private RelativeLayout layoutOld,layoutNew;
	private TextView txtName,txtMobile,txtAddress;
	private ImageView imgBack,imgName,imgAlertAddress;
	private TextView txtGoodsName,txtPoints,txtTotalPoints,txtUsePoints,txtPostOrder,txtDiscountPrice;
	
	private String id; // 商品的ID
	private String addressID; // 地址的ID
	
	/**
	 * use is the item's cost: the discount value when it isn't "0", otherwise the list price.
	 * totalPoints is the user's balance. Both are parsed in setData and stay 0 until data has
	 * loaded.
	 */
	private float use,totalPoints;
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance never clears a newer one.
	 */
	public static VIPCfmBuyActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipcfm_buy);
		
		instance = this;
		
		id= getIntent().getStringExtra("id");
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar1);
		mRelativeLayout = (RelativeLayout)findViewById(R.id.layout_visiable);

		layoutOld = (RelativeLayout)findViewById(R.id.layout_buy_old);
		layoutNew = (RelativeLayout)findViewById(R.id.layout_buy_new);
		txtName = (TextView)findViewById(R.id.txt_receiver_name);
		txtMobile = (TextView)findViewById(R.id.txt_receiver_tel);
		txtAddress = (TextView)findViewById(R.id.txt_receiver_address);
		imgBack = (ImageView)findViewById(R.id.img_vipback);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgName = (ImageView)findViewById(R.id.img_goods_picname);
		imgAlertAddress = (ImageView)findViewById(R.id.img_alert_address);
		txtGoodsName = (TextView)findViewById(R.id.txt_goods_name);
		txtPoints = (TextView)findViewById(R.id.txt_goods_price);
		txtTotalPoints = (TextView)findViewById(R.id.txt_totalpoint);
		txtUsePoints = (TextView)findViewById(R.id.txt_goods_price1);
		txtPostOrder = (TextView)findViewById(R.id.txt_postorder);
		txtDiscountPrice = (TextView)findViewById(R.id.txt_discount_price);
		txtPostOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
	}
	
	// 提交订单
	private void submitOrder() {
		// layoutNew is visible only when the server returned no address object, so ordering is
		// blocked with a toast instead of a confirmation.
		if(layoutNew.getVisibility()==View.VISIBLE){
			Toast.makeText(this, "请填写收货地址", Toast.LENGTH_SHORT).show();
		}else{
	        // use is a float, so a cost of 120 appears in the message as "120.0".
	        new AlertDialog.Builder(this)
	        .setTitle("提示")
	        .setMessage("提交订单后将会消耗您"+use+"积分"+",确定提交吗?")
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	postOrder();
	            }
	         })
	       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
	            }
	        }).show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetching on every resume refreshes the address after returning from the add or select
		// address screens.
		getData();
	}

	@Override
	public void onDestroy() {
		if(instance == this){
			instance = null;
		}
		super.onDestroy();
	}
	
	private void postOrder(){
		// The button stays disabled while the request runs, which blocks duplicate submissions. It
		// is re-enabled on a parse failure or after the response is handled.
		txtPostOrder.setEnabled(false);
		final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在提交,请稍后");
		Map<String, String> map = new LinkedHashMap<String, String>();
	
		// Both ids are added only when both are known; otherwise the request is posted with an
		// empty map.
		if(id != null && addressID != null){
			map.put("goods_id",id);
			map.put("address_id",addressID);
		}

		ClHttpPost.httPost(DPConfig.VipPostOrder, map, new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				dialog.cancel();
				String strResult = result.getResult();
				JSONObject json = null;
				try {
					json = new JSONObject(strResult);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(VIPCfmBuyActivity.this, 
							"数据出错", Toast.LENGTH_SHORT).show();
					txtPostOrder.setEnabled(true);
					return;
				}

				// The state check below still runs after this call, whichever callback fires.
				PublicMethods.isReLogin(VIPCfmBuyActivity.this, json, new PublicMethods.IsLoginListener() {
					@Override
					public void success(){
						ActivityCollector.finishAll();
					}

					@Override
					public void failed(){
					}
				});

				// A state of "1" means the order was placed; any other value, including a missing
				// one, shows the failure toast.
				if(json.optString("state").equals("1")){
					VIPBuyDialog.Builder builder = new VIPBuyDialog.Builder(VIPCfmBuyActivity.this);
					VIPBuyDialog vipBuyDialog = builder.create();
					vipBuyDialog.setCanceledOnTouchOutside(false);
					vipBuyDialog.show();
				}else{
					Toast.makeText(VIPCfmBuyActivity.this, "下单失败", Toast.LENGTH_SHORT).show();

				}
				txtPostOrder.setEnabled(true);
			}
		});
	}
	
	@Subscribe
	public void onEvent(EventBusType event){
		// Each EventBus message delivered to this subscriber is shown as a long toast.
		String msg = "onEventMainThread收到了消息："+event.getEventMessage();		  
		  Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	  }

	public void getData(){
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				// Only a 200 response is parsed. Any other code, or JSON that fails to parse,
				// leaves the progress bar showing and the content hidden until the next onResume
				// retries.
				if(result.getCode() == 200){
					mProgressBar.setVisibility(View.GONE);
					mRelativeLayout.setVisibility(View.VISIBLE);
					String strResult = result.getResult();
					try {
						JSONObject json = new JSONObject(strResult);
						setData(json);
					} catch (JSONException e) {
						e.printStackTrace();
						mProgressBar.setVisibility(View.VISIBLE);
						mRelativeLayout.setVisibility(View.GONE);
					}
				}else{
					mProgressBar.setVisibility(View.VISIBLE);
					mRelativeLayout.setVisibility(View.GONE);
				}
			}
		}).execute(DPConfig.VipCfmBuy+"/"+id);
	}

	private void setData(JSONObject json){
		PublicMethods.isReLogin(this, json, new PublicMethods.IsLoginListener() {
			@Override
			public void success(){
				ActivityCollector.finishAll();
			}

			@Override
			public void failed(){
			}
		});

		// data is read before the state check, but it is only used when state is "1".
		JSONObject jsonObject = json.optJSONObject("data");
		String result = json.optString("state");
		if(result.equals("1")){
			JSONObject addressObject = jsonObject.optJSONObject("address");
			VIPAddressClass address = VIPAddressClass.convertJsonObject(addressObject);

			JSONObject goodsObject = jsonObject.optJSONObject("goods");
			VIPGoodsClass goods = VIPGoodsClass.convertJsonObject(goodsObject);
			
			JSONObject infoObject = jsonObject.optJSONObject("info");
			String total = infoObject.optString("sum_integral");
			infoObject.optString("weburl");

			txtName.setText(address.name);
			txtMobile.setText(address.mobile);
			txtAddress.setText(address.district + address.address);

			txtGoodsName.setText(goods.name);
			imgName.setTag(goods.img);
			ImageManager.setImage(imgName, goods.img);
					
			// A discount of "0" means no discount. For example, with price 200 and discount 150
			// the struck-through text shows 200, both point fields show 150, and use becomes 150.
			if(!goods.discount.equals("0")){
				txtDiscountPrice.setVisibility(View.VISIBLE);
				txtDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
				txtDiscountPrice.getPaint().setAntiAlias(true);// 设置画笔的锯齿效果 
				txtDiscountPrice.setText(goods.price);
				txtPoints.setText(goods.discount);
				txtUsePoints.setText(goods.discount);
				use = Float.parseFloat(goods.discount);
			}else{
				txtDiscountPrice.setVisibility(View.GONE);
				txtPoints.setText(goods.price);
				txtUsePoints.setText(goods.price);
				use = Float.parseFloat(goods.price);
			}
			
			// This address id is what postOrder sends as address_id.
			addressID = address.id;

			txtTotalPoints.setText(total);
			
			totalPoints = Float.parseFloat(total);
			// Example: a cost of 150 against a balance of 100 disables the button, labels it
			// insufficient and turns it pale red. An equal cost and balance still allows
			// submitting.
			if(use > totalPoints){
				txtPostOrder.setEnabled(false);
				txtPostOrder.setText("积分不足");
				txtPostOrder.setBackgroundColor(0xffff9696);
			}else{
				txtPostOrder.setEnabled(true);
				txtPostOrder.setText("提交订单");
				txtPostOrder.setBackgroundColor(0xffe40000);
			}
			// This tests the raw address object, not the converted one. A missing address opens
			// VIPNewAddActivity on tap; an existing one opens VIPSelectAddressActivity.
			if(jsonObject.optJSONObject("address") == null){
				layoutOld.setVisibility(View.INVISIBLE);
				layoutNew.setVisibility(View.VISIBLE);
				layoutNew.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VIPCfmBuyActivity.this, VIPNewAddActivity.class);
						startActivity(intent);
					}
				});
			}else{
				layoutNew.setVisibility(View.INVISIBLE);
				layoutOld.setVisibility(View.VISIBLE);
				layoutOld.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VIPCfmBuyActivity.this, VIPSelectAddressActivity.class);
						startActivity(intent);
					}
				});
			}
		}
	}
}
