/*
 * Shows one VIP benefit in detail. onCreate fetches the address in the wapurl extra once, and
 * setData fills the name, round picture and description from the reply's data object. A non-200
 * reply or a state other than "1" shows a toast. A body that cannot be parsed is only logged, and
 * the views keep what the layout gave them.
 */
package com.torrerel.dipaiapp.VIPActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPBenefitsClass;
import com.torrerel.widget.CircleImageView;
import com.torrerel.widget.DPActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPBenDtlActivity extends DPActivity {
    private String wapurl;
    private String picname;
    private String name;
    private String content;
    private ImageView imgBack;
    private CircleImageView mCircleImageView;
    private TextView mTxtName;
    private TextView mTxtBenefitIntrod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipben_dtl);
        wapurl = getIntent().getStringExtra("wapurl");
        mCircleImageView = (CircleImageView)findViewById(R.id.img_benefitimg);
        mTxtName = (TextView)findViewById(R.id.txt_benefitname);
        mTxtBenefitIntrod = (TextView)findViewById(R.id.txt_benefitintrod);
        imgBack = (ImageView)findViewById(R.id.img_vipback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPBenDtlActivity.this.finish();
            }
        });

        // The views are looked up before the request starts, so the reply callback has them to
        // fill.
        getData();

    }

    private void getData(){
        ClHttpGet clhttpget = new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                if (result.getCode() == 200){
                    String strresult = result.getResult();
                    try {
                        JSONObject jsonobject = new JSONObject(strresult);
                        setData(jsonobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(VIPBenDtlActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        clhttpget.execute(wapurl);
    }

    private void setData(JSONObject jsonobject){
        // After isReLogin, the data is converted and shown whichever callback fired.
        PublicMethods.isReLogin(this, jsonobject, new PublicMethods.IsLoginListener() {
            @Override
            public void success() {
                ActivityCollector.finishAll();
            }

            @Override
            public void failed() {

            }
        });
        // The data object is converted before the state is checked, so the conversion also runs
        // for a failed reply.
        VIPBenefitsClass vipBenefits = VIPBenefitsClass.convertJsonObject(jsonobject.optJSONObject("data"));
        if (jsonobject.optString("state").equals("1")){
            mTxtName.setText(vipBenefits.name);
            // The picture address is set as the tag before the same address is passed to
            // ImageManager with this view.
            mCircleImageView.setTag(vipBenefits.picname);
            ImageManager.setImage(mCircleImageView,vipBenefits.picname);
            mTxtBenefitIntrod.setText(vipBenefits.content);
        } else {
            Toast.makeText(VIPBenDtlActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }
    }
}
