/*
 * Shows one of three error states, chosen by the "error" extra, and lets the user retry loading
 * the "page" URL. On a retry that returns HTTP 200 with valid JSON, it sets two flags on
 * LoadingActivity.instance, hands the response to its dispatch with a code, and closes itself with
 * finish2. State "99" maps to code 21; otherwise the code is the numeric "type" field.
 */
package com.torrerel.dipaiapp;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorActivity extends DPActivity {

    private ImageView imgBack;
    private RelativeLayout layoutError;
    private ImageView imgError;
    private TextView txtError;
    private String page;
    private String isAssembly;
    private int errorTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        overridePendingTransition(0, 0);
        // The intent must carry extras; a missing "error" key makes getInt return 0, which shows
        // the retryable load-failure state.
        Bundle bundel = getIntent().getExtras();
        errorTag = bundel.getInt("error");
        page = bundel.getString("page");
        isAssembly = bundel.getString("isAssembly");

        layoutError = (RelativeLayout) findViewById(R.id.layout_error);
        imgError = (ImageView) findViewById(R.id.image_error);
        txtError = (TextView) findViewById(R.id.txt_error);
        imgBack = (ImageView) findViewById(R.id.back);

        imgBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Taps trigger a retry only while the layout is enabled, which initView allows for states
        // 0 and 2.
        layoutError.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                getData();
            }
        });

        initView(errorTag);
    }

    private void getData() {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {

            @Override
            public void httpGetFinish(ClHttpResult result) {
                // A non-200 response does nothing, so the error screen stays up for another try.
                if (result.getCode() == 200) {
                    try {
                        JSONObject resultJson = new JSONObject(result.getResult());
                        // Both flags are set before dispatch so that LoadingActivity sees them
                        // when it opens the next screen.
                        LoadingActivity.instance.needOpenNewActitvity = true;
                        LoadingActivity.instance.isError = true;

                        if (!resultJson.isNull("state") && resultJson.optString("state").equals("99")) {
                            LoadingActivity.instance.dispatch(ErrorActivity.this, 21, result.getResult(), page);
                            finish2();
                        } else {
                            // "type" must hold a decimal integer string; if the key is absent,
                            // getString throws and the exception is only printed, leaving the
                            // screen as it is.
                            String type = resultJson.getString("type");
                            LoadingActivity.instance.dispatch(ErrorActivity.this, Integer.parseInt(type), result.getResult(), page);
                            finish2();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }).execute(page);

    }

    /**
     * 0 means load failed and 2 means a network problem, and both allow tap-to-retry; 1 means no
     * content and disables the tap; any other value leaves the layout as inflated.
     */
    private void initView(int errorTag) {
        switch (errorTag) {
        case 0:
            imgError.setImageResource(R.drawable.yemianjiazaishibai_tongyong);
            txtError.setText("加载失败,点击屏幕重试");
            layoutError.setEnabled(true);
            break;
        case 1:
            imgError.setImageResource(R.drawable.meiyouneirong_tongyong);
            txtError.setText("没有相关内容");
            layoutError.setEnabled(false);
            break;
        case 2:
            imgError.setImageResource(R.drawable.wangluobugeili_tongyong);
            txtError.setText("网络不给力,点击屏幕重试");
            layoutError.setEnabled(true);
            break;
        default:
            break;
        }

    }
}
