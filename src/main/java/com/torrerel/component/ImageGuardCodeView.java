/*
 * Two-step phone check before an SMS code is sent: the user enters a phone number and the text of
 * a server-supplied picture code. The constructor fetches the first picture through getImageCode.
 * Text watchers enable "next" only once both fields are long enough. Pressing next verifies the
 * picture code by POST, and on success getMessageCode posts the phone number. Only a successful
 * send calls the listener given to setNextClickListener. Every failure path ends in finishCode,
 * which hides the loading overlay and re-enables the button, and most failures also load a new
 * picture.
 */
package com.torrerel.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGuardCodeView extends RelativeLayout {


    ImageView clearPhoneNumber;
    ImageView clearImageCode;
    ImageView codeImage;
    TextView nextButton;
    TextView retryButton;
    ProgressBar progressBar;
    EditText phoneNumber,imageCode;


    public ImageGuardCodeView(Context context) {
        this(context, null);
    }

    public ImageGuardCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.group_account_imagecode, this, true);
        CVTD.ViewToDesignerPX(this);

        clearPhoneNumber = (ImageView) findViewById(R.id.imageView5);
        clearImageCode = (ImageView) findViewById(R.id.imageView6);
        codeImage = (ImageView) findViewById(R.id.imageView7);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        phoneNumber = (EditText) findViewById(R.id.editText);
        imageCode = (EditText) findViewById(R.id.editText2);
        nextButton = (TextView) findViewById(R.id.gonext);
        retryButton = (TextView) findViewById(R.id.textView5);
        m_init();
    }

    /**
     * Each watcher toggles its field's clear icon and hint, then recomputes whether next is
     * enabled, so the button follows both fields whichever one changes.
     */
    private void m_init() {
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    clearPhoneNumber.setVisibility(VISIBLE);
                    phoneNumber.setHint(null);
                } else {
                    clearPhoneNumber.setVisibility(INVISIBLE);
                    phoneNumber.setHint("请输入手机号");
                }
                nextButton.setEnabled(isEnableToNect());
            }
        });
        imageCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() != 0) {
                    clearImageCode.setVisibility(VISIBLE);
                    imageCode.setHint(null);
                } else {
                    clearImageCode.setVisibility(INVISIBLE);
                    imageCode.setHint("请输入右侧图形码");
                }
                nextButton.setEnabled(isEnableToNect());
            }
        });
        codeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });
        // Clearing with setText(null) fires the watcher with empty text, which hides the icon,
        // restores the hint and disables next.
        clearPhoneNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber.setText(null);
            }
        });
        clearImageCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageCode.setText(null);
            }
        });
        // The button is disabled and the overlay shown first, so a second tap can't start another
        // request while one is running; each exit below goes through finishCode to undo both.
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                nextButton.setEnabled(false);
                PublicMethods.showLoading(ImageGuardCodeView.this);
                if (!PublicMethods.isNetworkConnected(getContext())){
                    PublicMethods.noNetworkDialog(getContext());
                    finishCode(false,v);
                    return;
                }
                // While PublicMethods.sendMessageSec is above 1, no request is sent and the toast
                // tells the user to wait 60 seconds between requests.
                if (PublicMethods.sendMessageSec > 1) {
                    Toast.makeText(getContext(), "再次请求需间隔60秒", Toast.LENGTH_SHORT).show();
                    finishCode(false,v);
                    return;
                }
                Map<String, String> mMap = new LinkedHashMap<String, String>();
                mMap.put("word", imageCode.getText().toString());
                ClHttpPost.httPost(DPConfig.MakesureImageCode, mMap, new ClHttpTool.HttpAsynListener() {
                    @Override
                    public void httpGetFinish(ClHttpResult result) {
                        String resultStr = result.getResult();
                        try {
                            JSONObject resultObject = new JSONObject(resultStr);
                            // A "state" of "1" means the picture code was accepted and the SMS
                            // request follows. Otherwise the server's "content" message is shown
                            // (or a default), and a fresh picture is loaded.
                            if ("1".equals(resultObject.optString("state"))){
                                getMessageCode(v);
                            }else{
                                Toast.makeText(getContext(),resultObject.optString("content","图片验证码未通过"),Toast.LENGTH_SHORT).show();
                                finishCode(false,v);
                                getImageCode();
                                }
                        } catch (JSONException e) {
                            Toast.makeText(getContext(),"返回数据有误，请重试",Toast.LENGTH_SHORT).show();
                            finishCode(false,v);
                            getImageCode();
                        }
                    }
                });
            }
        });
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getImageCode();
            }
        });
        getImageCode();
    }
    /**
     * Set by setNextClickListener; called only after the SMS code has been sent.
     */
    OnClickListener nextButtonListener;
    /**
     * Stores the number in PublicMethods.lastphoneNumber before posting it to YanZhengMa. When
     * "state" is "1", the PublicMethods.forTime runnable starts on a new thread and
     * finishCode(true) passes the original button view to the listener.
     */
    private void getMessageCode(final View v){
        Map<String, String> mMap = new LinkedHashMap<String, String>();
        mMap.put("phone", phoneNumber.getText().toString());
        PublicMethods.lastphoneNumber = phoneNumber.getText().toString();
        ClHttpPost.httPost(DPConfig.YanZhengMa,mMap,new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {

                String resultStr = result.getResult();
                try {
                    JSONObject resultObject = new JSONObject(resultStr);
                    if ("1".equals(resultObject.optString("state"))){
                        new Thread(new PublicMethods.forTime()).start();
                        finishCode(true,v);
                    }else{
                        Toast.makeText(getContext(),resultObject.optString("content","获取失败，请重试"),Toast.LENGTH_SHORT).show();
                        finishCode(false,v);
                        getImageCode();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getContext(),"返回数据有误，请重试",Toast.LENGTH_SHORT).show();
                    finishCode(false,v);
                    getImageCode();
                }
            }
        });
    }

    /**
     * The listener runs only when getSuccess is true and a listener is set. The overlay is
     * dismissed and the button re-enabled in every case, even if the fields have since become too
     * short.
     */
    private void finishCode(boolean getSuccess,View v){
        if (nextButtonListener != null && getSuccess){
            nextButtonListener.onClick(v);
        }
        PublicMethods.dismissLoading(ImageGuardCodeView.this);
        nextButton.setEnabled(true);
    }

    /**
     * Shows the spinner in place of the retry text, then reads the picture URL from the "data"
     * field of a 200 reply. On a JSON error, retry comes back and the spinner is hidden.
     */
    private void getImageCode(){
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ClHttpGet.httpGet(DPConfig.getImageCode, new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200){
                    String strResult = result.getResult();
                    try {
                        JSONObject resultObject = new JSONObject(strResult);
                        String imageUrl = resultObject.getString("data");
                        setImageCodeUrl(imageUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(),"获取验证码失败",0).show();
                        retryButton.setVisibility(VISIBLE);
                        progressBar.setVisibility(INVISIBLE);
                    }
                }
            }
        });
    }

    private void resetView(){
        phoneNumber.setText(null);
        imageCode.setText(null);
    }

    /**
     * Needs at least 11 characters of phone number and 4 of picture code; for example, a 10-digit
     * number keeps next disabled whatever the code field holds.
     */
    private boolean isEnableToNect(){
        return phoneNumber.length() >= 11 && imageCode.length() >= 4;
    }

    /**
     * The spinner is hidden only when the bitmap arrives in the Prepare callback; FIT_XY stretches
     * the picture to the view's bounds.
     */
    public void setImageCodeUrl(String url){
        codeImage.setTag(url);
        ImageManager.getInstance().BitmapPro(codeImage,url,new ImageManager.ImageFinishListener() {
            @Override
            public void Prepare(Bitmap b, ImageView v) {
                v.setScaleType(ImageView.ScaleType.FIT_XY);
                v.setImageBitmap(b);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setNextClickListener(OnClickListener nextClickListener){
        nextButtonListener = nextClickListener;
    }

}
