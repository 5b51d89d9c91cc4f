/*
 * Runs a points-redemption checkout screen. On every resume it fetches the goods, the user's point
 * balance and a saved address or account, then inflates one of two layouts depending on whether
 * the goods' is_real field is "1". The quantity text view holds the quantity for the whole screen:
 * the minus and plus handlers change num and rewrite that text, and the TextChange watcher
 * re-reads it, updates the icons and calls isCanBuy to recompute the cost and the submit button
 * state. Submitting needs an address or account id and a known payment-password status, which
 * onCreate fetches. It then opens a password overlay, and the keyboard's done action posts the
 * order. A successful order opens OrderSuccessActivity and finishes this screen.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.ralletra.dipaitool.SoftKeyboardStateHelper;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.SetPayWordActivity;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPAddressClass;
import com.torrerel.object.VIPGoodsClass;
import com.torrerel.widget.DPActivity;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//兑换界面

public class VIPCfmVirtualBuyActivity extends DPActivity {
    private ImageView imgBack;
    private boolean isShow=false;

    //地址
    private RelativeLayout layoutOld;
    /**
     * These address views are rebound by isNormalGoods or isVirtuaGoods each time a layout is
     * inflated; in the virtual layout txtName and txtAddress point at other ids and txtMobile is
     * not bound.
     */
    private RelativeLayout layoutNew;
    private TextView txtNoAddress;
    private TextView txtName;
    private TextView txtMobile;
    private TextView txtAddress;
    private ImageView imgName;
    private ImageView imgAlertAddress;

    //物品数据
    private TextView txtGoodsName;
    private TextView txtPoints;
    /**
     * txtTotalPoints shows the user's balance string; txtUsePoints first shows the unit price and
     * is then overwritten by isCanBuy with the rounded total.
     */
    private TextView txtTotalPoints;
    private TextView txtUsePoints;
    private TextView txtPostOrder;
    private TextView txtDiscountPrice;

    private ImageView imgMinus;
    private ImageView imgPlus;
    private TextView txtGoodsNum;
    private RelativeLayout layoutMinus;
    private RelativeLayout layoutPlus;
    private EditText editMsg;
    private ImageView imgMsgClear;

    /**
     * Created once in onCreate and added to the quantity view of each layout that gets inflated.
     */
    private TextChange mTextChange; //商品数量监听

    private ProgressBar mProgressBar;
    private RelativeLayout contentLayout;

    /**
     * Starts as the "id" extra and is replaced by the goods id the server returns; it is used in
     * the fetch URL, the order and the account picker extras.
     */
    private String id;
    /**
     * Stays null until setData reads the address object; while it is null the submit handler only
     * shows a prompt.
     */
    private String addressID;
    /**
     * True when is_real is "1". It picks the layout and the address handling in setData, and
     * decides whether a cdk is passed to the success screen.
     */
    private boolean isReal;

    /**
     * The layout inflated by the last load, kept so the next load can remove it before adding a
     * new one.
     */
    private View contentView;

    //物品个数
    private int num;
    //使用积分
    private float use = 0;
    //用户总积分
    private float totalPoints = 0;

    /**
     * use times num, as computed by isCanBuy, and compared there against totalPoints.
     */
    private float totalUse =0;

    //支付密码布局
    private RelativeLayout paymentLayout;
    private ImageView clearPayword;
    private ImageView showPayword;
    private EditText paywordEditText;
    private ImageView paymentclose;
    private TextView setOrReset;
    private boolean isShowPassword = false;
    /**
     * Stays 0 until getPaywordStatus gets a state of "1"; the submit handler refetches while it is
     * 0, and the set/reset link uses 1 to pick the forgot-password title.
     */
    private int hasPayword=0;//0未获取 1，支付密码  2，设置密码


    /**
     * Binds the header and the payment-overlay views, reads the goods id and starts the
     * password-status request; goods content is loaded in onResume, so the layout-specific views
     * are not bound yet here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipcfm_virtualbuy);
        setCloseImmOnTouch(false);
        imgBack=(ImageView)findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VIPCfmVirtualBuyActivity.this.finish();
            }
        });

        imgName = (ImageView) findViewById(R.id.img_goods_picname);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);

        //支付密码

        paymentLayout = (RelativeLayout) findViewById(R.id.paymentLayout);
        paymentclose = (ImageView) findViewById(R.id.paymentclose);
        showPayword = (ImageView) findViewById(R.id.showPayword);
        clearPayword = (ImageView) findViewById(R.id.clearPayword);
        paywordEditText = (EditText) findViewById(R.id.editText);
        setOrReset = (TextView) findViewById(R.id.setOrReset);

        // An empty click listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        paymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Hides the payment overlay whenever the keyboard closes, so the overlay is visible only
        // while the keyboard is up.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.paymentLayout));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                paymentLayout.setVisibility(View.INVISIBLE);
            }
        });

        paymentclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideIM(v);
            }
        });

        showPayword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setInputType can move the cursor, so the position is saved here and restored
                // after the switch.
                int pos = paywordEditText.getSelectionStart();
                // isShowPassword true means the text is currently visible, so this branch masks it
                // again and restores the hidden-eye icon.
                if(isShowPassword){
                    paywordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPayword.setImageResource(R.drawable.background_click);
                }else{
                    paywordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPayword.setImageResource(R.drawable.eye_show);
                }
                isShowPassword=!isShowPassword;
                paywordEditText.setSelection(pos);
            }
        });

        clearPayword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paywordEditText.setText(null);
            }
        });

        paywordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button and hint swap: non-empty text shows the clear button and drops
                // the hint, empty text restores the hint.
                if(s.toString().length()!=0){
                    clearPayword.setVisibility(View.VISIBLE);
                    paywordEditText.setHint(null);
                }else{
                    clearPayword.setVisibility(View.INVISIBLE);
                    paywordEditText.setHint("请输入6～16位数字或字母");
                }

            }
        });

        paywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's done action is the only place in this screen that calls
                // postOrder; the keyboard and overlay are hidden first.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideIM(v);
                    postOrder();
                    handled = true;
                }
                return handled;
            }
        });

        setOrReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title extra depends on hasPayword: 1 means a password exists, so the forgot
                // flow is offered, otherwise the set flow.
                Intent intent = new Intent(VIPCfmVirtualBuyActivity.this, SetPayWordActivity.class);
                if(hasPayword==1){
                    intent.putExtra("name", "忘记支付密码");
                }else{
                    intent.putExtra("name", "设置支付密码");
                }
                hideIM(v);
                // Request code 2 is not matched in onActivityResult; the data still refreshes
                // through onResume when this screen returns.
                startActivityForResult(intent, 2);
            }
        });

        // 获取传入的商品id
        Intent intent = getIntent();
        // May be null if the caller gave no extra; getData appends it to the URL as is.
        id = intent.getStringExtra("id");

        // The password status is fetched once here; the submit handler refetches only while it is
        // still unknown.
        getPaywordStatus();

        mTextChange = new TextChange();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any pushed screen reloads the goods, balance
        // and address.
        getData();

    }

    /**
     * Blocks repeat taps and shows a progress dialog, then posts the order. The button is enabled
     * again after a parse failure or a failed state; a success opens the result screen.
     */
    private void postOrder() {
        //创建订单
        txtPostOrder.setEnabled(false);//请求结束前禁止重复点击
        final ProgressDialog dialog=ProgressDialog.show(VIPCfmVirtualBuyActivity.this,"提示","正在提交,请稍后");
        Map<String,String> map=new LinkedHashMap<>();
        // The fields are added only when both ids are known; otherwise the map stays empty when it
        // is posted.
        if (id!=null&&addressID!=null){
            map.put("goods_id",id);
            map.put("address_id",addressID);
            map.put("pwd",paywordEditText.getText().toString());
            // num mirrors the quantity text view through TextChange.
            map.put("goods_num",String.valueOf(num));
            map.put("remarks",editMsg.getText().toString());
        }
        ClHttpPost.httPost(DPConfig.VipPostOrder, map, new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // The dialog is dismissed first so it closes on every response, including
                // unparsable ones.
                dialog.cancel();
                String strResult = result.getResult();
                JSONObject json = null;
                try {
                    json = new JSONObject(strResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VIPCfmVirtualBuyActivity.this,"数据出错",Toast.LENGTH_SHORT).show();
                }
                // The JSON could not be parsed: the toast has already shown, so only the button is
                // enabled again.
                if (json == null) {
                    txtPostOrder.setEnabled(true);
                    return;
                }
                // The success callback finishes every activity collected by ActivityCollector;
                // failed does nothing.
                PublicMethods.isReLogin(VIPCfmVirtualBuyActivity.this,json, new PublicMethods.IsLoginListener() {
                    @Override
                    public void success() {
                        ActivityCollector.finishAll();
                    }

                    @Override
                    public void failed() {

                    }
                });
                // State "1" means the order went through: data is passed as "acc", and cdk is
                // added only for virtual goods.
                if (json.optString("state").equals("1")){
                    Intent intent = new Intent(VIPCfmVirtualBuyActivity.this,OrderSuccessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("acc", json.optString("data"));
                    if(!isReal){
                        bundle.putString("cdk", json.optString("cdk"));
                    }
                    bundle.putBoolean("isReal", isReal);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else {
                    // Shows the server's msg, or a generic order-failed text when msg is absent.
                    Toast.makeText(VIPCfmVirtualBuyActivity.this,json.optString("msg","下单失败"),Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches; on success the activity is already finishing.
                txtPostOrder.setEnabled(true);
            }
        });

    }

    /**
     * Fetches the goods page for the current id and parses only HTTP 200 responses; any other code
     * shows a network-failure toast.
     */
    public void getData() {
        // 显示网络请求进度
        mProgressBar.setVisibility(View.VISIBLE);
        // 网络请求
        ClHttpGet mClHttpGet = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200) {
                    // 请求成功后解析数据
                    String strResult = result.getResult();
                    finishGetData(strResult);
                } else {
                    Toast.makeText(VIPCfmVirtualBuyActivity.this, "网络请求失败",
                            Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Builds the URL as the VipCfmBuy base, a slash and the goods id.
        mClHttpGet.execute(DPConfig.VipCfmBuy+"/"+id);
    }

    /**
     * Sets hasPayword to 1 when state and data are both "1", or to 2 when state is "1" and data is
     * anything else. Any other state or invalid JSON leaves it unchanged, so the submit handler
     * keeps refetching.
     */
    private void getPaywordStatus(){
        ClHttpGet.httpGet(DPConfig.GetPaywordStatus, new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                String resultStr = result.getResult();
                try {
                    JSONObject resultObject = new JSONObject(resultStr);
                    if("1".equals(resultObject.optString("state"))){
                        if("1".equals(resultObject.optString("data"))){
                            hasPayword=1;
                            setOrReset.setText("忘记密码");
                        }else{
                            hasPayword=2;
                            setOrReset.setText("设置支付密码");
                        }


                    }
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * 此处接收URL转回数据并解析
     *
     * @param data JsonObject数据需解析
     */
    private void finishGetData(String data) {
        // The goods object must have is_real, or getJSONObject throws and the parse-failure toast
        // shows with the progress bar left visible.
        try {
            JSONObject json = new JSONObject(data);
            // Drops the previous load's layout so a refresh replaces it instead of stacking a
            // second copy.
            contentLayout.removeView(contentView);
            // For example, is_real "1" inflates the physical-goods layout with receiver fields;
            // any other value gives the account layout.
            if (json.getJSONObject("data").getJSONObject("goods")
                    .getString("is_real").equals("1")) {
                isNormalGoods();
            } else {
                isVirtuaGoods();
            }
            // setData runs only after inflation because it writes into the views the inflate
            // method just bound.
            setData(json);
            mProgressBar.setVisibility(View.INVISIBLE);
        } catch (JSONException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates the account layout and rebinds every shared field to its views, then attaches fresh
     * listeners. txtName maps to the platform name view and txtAddress to the account text, and no
     * mobile view is bound.
     */
    private void isVirtuaGoods() {
        isReal = false;
        contentView = CVTD.resConvertView(VIPCfmVirtualBuyActivity.this,
                R.layout.group_cfm_buy2);
        contentLayout.addView(contentView);

        // 地址框
        layoutOld = (RelativeLayout) findViewById(R.id.layout_buy_old);
        layoutNew = (RelativeLayout) findViewById(R.id.layout_buy_new);
        txtNoAddress = (TextView) findViewById(R.id.txt_no_address);
        txtName = (TextView) findViewById(R.id.platformName);
        txtAddress = (TextView) findViewById(R.id.textView6);
        imgName = (ImageView) findViewById(R.id.img_goods_picname);
        imgAlertAddress = (ImageView) findViewById(R.id.img_alert_address);

        txtGoodsName = (TextView) findViewById(R.id.txt_goods_name);
        txtPoints = (TextView) findViewById(R.id.txt_goods_price);
        txtTotalPoints = (TextView) findViewById(R.id.txt_totalpoint);
        txtUsePoints = (TextView) findViewById(R.id.txt_goods_price1);
        txtPostOrder = (TextView) findViewById(R.id.txt_postorder);
        txtDiscountPrice = (TextView) findViewById(R.id.txt_discount_price);

        imgMinus = (ImageView) findViewById(R.id.jianhao);
        imgPlus = (ImageView) findViewById(R.id.jiahao);
        txtGoodsNum = (TextView) findViewById(R.id.goods_num);
        layoutMinus = (RelativeLayout) findViewById(R.id.layout_minus);
        layoutPlus = (RelativeLayout) findViewById(R.id.layout_plus);

        editMsg = (EditText) findViewById(R.id.edit_message);
        imgMsgClear = (ImageView) findViewById(R.id.img_clear_msg);

        // The shared watcher is attached to this new quantity view, so every quantity change
        // recomputes the cost.
        txtGoodsNum.addTextChangedListener(mTextChange);

        layoutMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The quantity cannot go below 1; a tap at 1 does nothing.
                if (num > 1) {
                    num--;
                    txtGoodsNum.setText(String.valueOf(num));
                }
            }
        });

        layoutPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is capped at 10; a tap at 10 shows a toast instead of incrementing.
                if (num >= 10) {
                    Toast.makeText(VIPCfmVirtualBuyActivity.this,"最多只能兑换10件哦!",Toast.LENGTH_SHORT).show();
                } else {
                    num++;
                    txtGoodsNum.setText(String.valueOf(num));
                }
            }
        });

        imgMsgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMsg.setText(null);
            }
        });

        editMsg.addTextChangedListener(new MyTextWatcher());
    }

    /**
     * Inflates the physical-goods layout, which has receiver name, phone and address views, then
     * attaches the same quantity and message listeners as the virtual layout.
     */
    private void isNormalGoods() {
        isReal = true;
        contentView = CVTD.resConvertView(VIPCfmVirtualBuyActivity.this,
                R.layout.group_cfm_buy1);
        contentLayout.addView(contentView);

        // 地址框
        layoutOld = (RelativeLayout) findViewById(R.id.layout_buy_old);
        layoutNew = (RelativeLayout) findViewById(R.id.layout_buy_new);
        txtNoAddress = (TextView) findViewById(R.id.txt_no_address);
        txtName = (TextView) findViewById(R.id.txt_receiver_name);
        txtMobile = (TextView) findViewById(R.id.txt_receiver_tel);
        txtAddress = (TextView) findViewById(R.id.txt_receiver_address);
        imgName = (ImageView) findViewById(R.id.img_goods_picname);
        imgAlertAddress = (ImageView) findViewById(R.id.img_alert_address);

        txtGoodsName = (TextView) findViewById(R.id.txt_goods_name);
        txtPoints = (TextView) findViewById(R.id.txt_goods_price);
        txtTotalPoints = (TextView) findViewById(R.id.txt_totalpoint);
        txtUsePoints = (TextView) findViewById(R.id.txt_goods_price1);
        txtPostOrder = (TextView) findViewById(R.id.txt_postorder);
        txtDiscountPrice = (TextView) findViewById(R.id.txt_discount_price);

        imgMinus = (ImageView) findViewById(R.id.jianhao);
        imgPlus = (ImageView) findViewById(R.id.jiahao);
        txtGoodsNum = (TextView) findViewById(R.id.goods_num);
        layoutMinus = (RelativeLayout) findViewById(R.id.layout_minus);
        layoutPlus = (RelativeLayout) findViewById(R.id.layout_plus);

        editMsg = (EditText) findViewById(R.id.edit_message);
        imgMsgClear = (ImageView) findViewById(R.id.img_clear_msg);

        txtGoodsNum.addTextChangedListener(mTextChange);

        layoutMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (num > 1) {
                    num--;
                    txtGoodsNum.setText(String.valueOf(num));
                }
            }
        });


        layoutPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (num >= 10) {
                    Toast.makeText(VIPCfmVirtualBuyActivity.this,"最多只能兑换10件哦!",Toast.LENGTH_SHORT).show();
                } else {
                    num++;
                    txtGoodsNum.setText(String.valueOf(num));
                }
            }
        });



        imgMsgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMsg.setText(null);
            }
        });

        editMsg.addTextChangedListener(new MyTextWatcher());
    }

    // 拿完商品数据更新页面
    private void setData(JSONObject json) {

        // Checks the response for a re-login condition before reading it; a success there finishes
        // every collected activity.
        PublicMethods.isReLogin(this,json, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });

        JSONObject jsonObject = json.optJSONObject("data");
        // Views are filled only when state is "1"; any other state leaves the new layout as it was
        // inflated.
        if (json.optString("state").equals("1")) {
            VIPGoodsClass goods = VIPGoodsClass.convertJsonObject(jsonObject.optJSONObject("goods"));
            JSONObject jsonObject1 = jsonObject.optJSONObject("info");
            // sum_integral is the user's point balance, shown as text and parsed to a float below.
            String total = jsonObject1.optString("sum_integral");
            jsonObject1.optString("weburl");

            // The server's goods id replaces the one from the intent for later fetches and orders.
            id = goods.id;

            txtGoodsName.setText(goods.name);
            imgName.setTag(goods.img);
            ImageManager.setImage(imgName, goods.img);

            // A discount of "0" means none. For example, price "100" with discount "80" shows 100
            // struck through, shows 80 as the price and sets use to 80.
            if (!goods.discount.equals("0")) {
                txtDiscountPrice.setVisibility(View.VISIBLE);
                txtDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                txtDiscountPrice.getPaint().setAntiAlias(true);//抗锯齿
                txtDiscountPrice.setText(goods.price);

                txtPoints.setText(goods.discount);
                txtUsePoints.setText(goods.discount);
                use = Float.parseFloat(goods.discount);
            } else {
                txtDiscountPrice.setVisibility(View.GONE);
                txtPoints.setText(goods.price);
                txtUsePoints.setText(goods.price);
                use = Float.parseFloat(goods.price);
            }

            // Takes the quantity the freshly inflated view shows, so the quantity starts over on
            // every reload.
            num = Integer.parseInt(txtGoodsNum.getText().toString());

            txtTotalPoints.setText(total);
            totalPoints = Float.parseFloat(total);

            // Runs before the address is read; the submit listener set there reads addressID only
            // when tapped.
            isCanBuy(num);

            // Physical goods show the receiver name, phone and district plus street. A non-empty
            // address object shows the filled box, otherwise the add-address prompt, and both
            // boxes open the address picker with request code 1.
            if (isReal) {
                VIPAddressClass address = VIPAddressClass.convertJsonObject(jsonObject.optJSONObject("address"));

                txtName.setText(address.name);
                txtMobile.setText(address.mobile);
                txtAddress.setText(address.district + address.address);
                addressID = address.id;

                if (jsonObject.optJSONObject("address") != null
                        && jsonObject.optJSONObject("address").length() > 0) {
                    layoutNew.setVisibility(View.INVISIBLE);
                    layoutOld.setVisibility(View.VISIBLE);
                } else {
                    layoutOld.setVisibility(View.INVISIBLE);
                    layoutNew.setVisibility(View.VISIBLE);
                    txtNoAddress.setText("请添加收货地址");
                }

                View.OnClickListener listener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VIPCfmVirtualBuyActivity.this,
                                VIPSelectAddressActivity.class);
                        startActivityForResult(intent, 1);
                    }
                };

                layoutOld.setOnClickListener(listener);
                layoutNew.setOnClickListener(listener);

            } else {

                // Account goods reuse the address object: district fills the name view, and openid
                // fills the account line or a choose-account prompt. Only the new box opens the
                // account picker, which gets the goods id.
                VIPAddressClass address = VIPAddressClass.convertJsonObject(jsonObject.optJSONObject("address"));
                txtName.setText(address.district);
                if(address.openid!=null&&address.openid.length()>0){
                    txtAddress.setText(address.openid);
                }
                else{
                    txtAddress.setText("请选择账号");
                }
                addressID = address.id;

                layoutNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(VIPCfmVirtualBuyActivity.this,
                                VIPSelectAccountActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("goods_id",id);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        }
    }

    /**
     * Sets totalUse to use times num, shows it rounded half-up to one decimal, and enables or
     * disables submit against the balance. For example, use 80 and num 3 give 240.0; with a
     * balance of 200 the button turns pink and reads not enough points.
     */
    private void isCanBuy(int num) {
        totalUse = use * num;
        // The float is turned into its exact binary value and then rounded, so 0.1f times 3 still
        // shows 0.3.
        BigDecimal bd = new BigDecimal(totalUse).setScale(1, BigDecimal.ROUND_HALF_UP);
        txtUsePoints.setText(String.valueOf(bd));

        if (totalUse > totalPoints) {
            txtPostOrder.setEnabled(false);
            txtPostOrder.setText("积分不足");
            txtPostOrder.setBackgroundColor(Color.rgb(255, 150, 150));
        } else {
            txtPostOrder.setEnabled(true);
            txtPostOrder.setText("提交订单");
            txtPostOrder.setBackgroundColor(Color.rgb(228, 0, 0));
            // A new listener is set on each call. It checks for an address or account first, then
            // for a known password status, and only then opens the password overlay.
            txtPostOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addressID == null) {
                        String s = isReal ? "请选择地址" : "请选择账号";
                        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    } else if(hasPayword==0){
                        getPaywordStatus();
                        Toast.makeText(getApplicationContext(), "信息未读取完成，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        showIM();
                    }
                }
            });

        }
    }

    // 数据返回数据处理
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1, which both pickers use, triggers a reload here;
        // other codes fall through untouched.
        switch (resultCode) {
            case RESULT_OK:
                // 选择地址或账号后返回，刷新数据
                switch (requestCode) {
                    case 1:
                        getData();
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows the overlay, then focuses the password field and asks the input method to show the
     * keyboard on it.
     */
    private void showIM() {
        paymentLayout.setVisibility(View.VISIBLE);

        paywordEditText.requestFocus();
        paywordEditText.setFocusable(true);
        paywordEditText.setFocusableInTouchMode(true);
        InputMethodManager inputManager =
                (InputMethodManager) paywordEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(paywordEditText, 0);
    }

    /**
     * The keyboard is hidden only if the input method is active, but the overlay is hidden either
     * way.
     */
    private void hideIM(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        paymentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Drives the minus and plus icons from the quantity text and keeps num and the cost in step
     * with it. At 1 or less the minus icon is greyed, at 10 or more the plus icon, and in between
     * both are active.
     */
    private class TextChange implements TextWatcher  {
        @Override
        public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void  onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void  afterTextChanged(Editable editable) {
            if (Integer.parseInt(txtGoodsNum.getText().toString()) <= 1) {
                imgMinus.setImageResource(R.drawable.jianhao_moren);
            }
            else
                if (Integer.parseInt(txtGoodsNum.getText().toString()) >= 10) {
                imgPlus.setImageResource(R.drawable.jiahao_moren);
            }
            else {
                imgMinus.setImageResource(R.drawable.jianhao_xuanzhong);
                imgPlus.setImageResource(R.drawable.jiahao_xuanzhong);
            }
            // Re-parses the text so num matches the view even when the text was set by setData or
            // a button.
            num = Integer.parseInt(txtGoodsNum.getText().toString());
            isCanBuy(num);
        }
    }

    /**
     * Shows the message clear button only while the remark field has text.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if ((editMsg.getText().length()) <= 0) {
                imgMsgClear.setVisibility(View.GONE);
            }
            else {
                imgMsgClear.setVisibility(View.VISIBLE);
            }
        }
    }
}
