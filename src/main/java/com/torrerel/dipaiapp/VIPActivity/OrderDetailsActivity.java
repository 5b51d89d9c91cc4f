/*
 * Shows the full details of one order that is received as a sticky EventBus event, not from intent
 * extras. onCreate registers with EventBus before initViews, so a pending sticky MyOrderClass is
 * stored in mOrderClass before initData reads it. initData shows status, receiver, prices, code
 * and note, and hides the code and note sections when they are empty. A single onClick dispatches
 * the back, service, goods-page, copy-code and buy-again actions, and onDestroy unregisters from
 * EventBus.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;
import com.torrerel.object.MyOrderClass;
import com.torrerel.widget.DPActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderDetailsActivity extends DPActivity implements View.OnClickListener {
    private ImageView imgBack, imgOrderStatus, imgGoodsImg;
    private TextView txtService, txtOrderStatus,
            txtReceivcerName, txtReceivcerAdd, txtReceivcerMob,
            txtGoodsName, txtGoodsPrice, txtGoodsDiscount, txtGoodsNum, txtTotalPrice,
            txtOrderNO, txtOrderTime,
            txtContinueBuy;
    private RelativeLayout layoutDetails,layoutOrderCode,layoutGoDetails;
    private LinearLayout layoutOrderMsg;
    private TextView txtOrderCode,txtCdkCopy,txtOrderMsg;
    private View viewCode;
    /**
     * Set only by onEvent; initData fills the screen only when it is non-null.
     */
    private MyOrderClass mOrderClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Must come before initViews: registering delivers the sticky order, and initData runs
        // inside initViews.
        EventBus.getDefault().register(this);
        initViews();

    }

    private void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_vipback);
        imgOrderStatus = (ImageView) findViewById(R.id.image_order_status);
        imgGoodsImg = (ImageView) findViewById(R.id.img_goods_picname);
        txtService = (TextView) findViewById(R.id.service);
        txtOrderStatus = (TextView) findViewById(R.id.txt_order_status);
        txtReceivcerName = (TextView) findViewById(R.id.txt_receiver_name);
        txtReceivcerAdd = (TextView) findViewById(R.id.txt_receiver_address);
        txtReceivcerMob = (TextView) findViewById(R.id.txt_receiver_mobile);
        txtGoodsName = (TextView) findViewById(R.id.txt_goods_name);
        txtGoodsPrice = (TextView) findViewById(R.id.txt_goods_price);
        txtGoodsDiscount = (TextView) findViewById(R.id.txt_goods_price_discount);
        txtGoodsNum = (TextView) findViewById(R.id.txt_goods_num);
        txtTotalPrice = (TextView) findViewById(R.id.txt_goods_cost);
        txtOrderNO = (TextView) findViewById(R.id.txt_order_no);
        txtOrderTime = (TextView) findViewById(R.id.txt_order_time);
        txtContinueBuy = (TextView) findViewById(R.id.txt_continue_buy);
        layoutDetails = (RelativeLayout) findViewById(R.id.layout_details);
        layoutGoDetails = (RelativeLayout) findViewById(R.id.layout_go_details);
        txtOrderCode = (TextView) findViewById(R.id.txt_order_code);
        layoutOrderCode = (RelativeLayout) findViewById(R.id.layout_code);
        layoutOrderMsg = (LinearLayout) findViewById(R.id.layout_beizhu);
        txtCdkCopy = (TextView) findViewById(R.id.txt_cdk_copy);
        txtOrderMsg = (TextView) findViewById(R.id.txt_beizhu);
        viewCode = findViewById(R.id.view_code);

        imgBack.setOnClickListener(this);
        txtService.setOnClickListener(this);
        txtContinueBuy.setOnClickListener(this);
        layoutDetails.setOnClickListener(this);
        layoutGoDetails.setOnClickListener(this);
        txtCdkCopy.setOnClickListener(this);
        initData();
    }

    /**
     * Fills every view from mOrderClass. Status "0" disables the buy-again button with a light
     * background, and "1" enables it with a deeper red. Any other status leaves the button and
     * status views as the layout defines them.
     */
    private void initData() {
        if (mOrderClass != null){
            if (mOrderClass.status.equals("0")){
                imgOrderStatus.setImageResource(R.drawable.zhengzaichuli);
                txtOrderStatus.setText("正在处理");
                txtContinueBuy.setBackgroundColor(0xFFFFA4A4);
                txtContinueBuy.setEnabled(false);
            }else if (mOrderClass.status.equals("1")){
                imgOrderStatus.setImageResource(R.drawable.jiaoyichenggong);
                txtOrderStatus.setText("交易成功");
                txtContinueBuy.setBackgroundColor(0xFFE40000);
                txtContinueBuy.setEnabled(true);
            }
            ImageManager.setImage(imgGoodsImg, mOrderClass.picname);
            txtReceivcerName.setText("收货人: " + mOrderClass.receivername);
            txtReceivcerAdd.setText("收货地址: " + mOrderClass.receiveradd);
            txtReceivcerMob.setText(mOrderClass.receivermob);
            txtGoodsName.setText(mOrderClass.name);

            // Same price swap as the order list: with a discount, the main price shows the
            // discount and the struck-through secondary view shows the original price.
            if (!mOrderClass.discount.equals("0")) {
                txtGoodsDiscount.setVisibility(View.VISIBLE);
                txtGoodsDiscount.setPaintFlags(16);
                txtGoodsDiscount.getPaint().setAntiAlias(true);
                txtGoodsDiscount.setText(mOrderClass.price);
                txtGoodsPrice.setText(mOrderClass.discount);
            } else {
                txtGoodsDiscount.setVisibility(View.GONE);
                txtGoodsPrice.setText(mOrderClass.price);
            }
            txtGoodsNum.setText(mOrderClass.goodsNum);
            txtTotalPrice.setText(mOrderClass.totalprice);
            txtOrderNO.setText("订单编号: " + mOrderClass.no);
            txtOrderTime.setText("成交时间: " + mOrderClass.time);
            // The code row and its separator view are shown or hidden together; a null or empty
            // code hides both.
            if(mOrderClass.code != null && mOrderClass.code.length() > 0){
                viewCode.setVisibility(View.VISIBLE);
                layoutOrderCode.setVisibility(View.VISIBLE);
                txtOrderCode.setText("兑换码: " + mOrderClass.code);
            } else {
                layoutOrderCode.setVisibility(View.GONE);
                viewCode.setVisibility(View.GONE);
            }
            // The note section appears only for a non-empty msg.
            if(mOrderClass.msg != null && mOrderClass.msg.length() > 0){
                layoutOrderMsg.setVisibility(View.VISIBLE);
                txtOrderMsg.setText(mOrderClass.msg);
            } else {
                layoutOrderMsg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both layout_details and layout_go_details open the same goods page.
        switch (v.getId()) {
            case R.id.img_vipback:
                finish();
                break;
            case R.id.service:
                goService();
                break;
            case R.id.layout_details:
                goDetails();
                break;
            case R.id.layout_go_details:
                goDetails();
                break;
            case R.id.txt_cdk_copy:
                copyCDK();
                break;
            case R.id.txt_continue_buy:
                continueBuy();
                break;
        }
    }

    private void goService(){
        Intent intent = new Intent(OrderDetailsActivity.this,VIPServiceActivity.class);
        startActivity(intent);
    }

    /**
     * Opens VIPCfmVirtualBuyActivity with the order's goodsId under the "id" extra.
     */
    private void continueBuy() {
        Intent intent = new Intent(this,VIPCfmVirtualBuyActivity.class);
        intent.putExtra("id",mOrderClass.goodsId);
        startActivity(intent);
    }

    /**
     * Opens VIPBuyGoodsActivity with the order's url under the "url" bundle key.
     */
    private void goDetails(){
        Intent intent = new Intent(this, VIPBuyGoodsActivity.class);
        Bundle nsbundle = new Bundle();
        nsbundle.putString("url", mOrderClass.url);
        intent.putExtras(nsbundle);
        startActivity(intent);
    }

    /**
     * Copies the order's code alone, without the "兑换码: " prefix shown on the label.
     */
    private void copyCDK(){
        PublicMethods.onClickCopy(this, mOrderClass.code, "复制成功");
    }
    /**
     * Sticky delivery means an order posted before this activity registered still arrives, and it
     * arrives during register() in onCreate.
     */
    @Subscribe(sticky = true)
    public void onEvent(MyOrderClass myOrderClass) {
        mOrderClass = myOrderClass;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register() in onCreate so the activity stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
