/*
 * Lays out the custom chart text from the "cuscardinfo" extra together with the cached user name.
 * When confirm is clicked it snapshots that layout into a bitmap, scales it to 750 px wide, saves
 * it as a JPEG and uploads it with the text. The confirm click drives every step in order:
 * capture, scale, postImage, then closing this screen and the edit screen. If the server replies
 * with state "1", it reloads the list screen named by the "createfrom" extra and closes the edit
 * screen again.
 */
package com.torrerel.dipaiapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.widget.DPActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CUSChartPreviewActivity extends DPActivity {
    private TextView cusCChartPre;
    private TextView cusImgBack;
    private TextView cusTxtOk;
    /**
     * The 750-px-wide copy that is saved and uploaded.
     */
    private Bitmap bitmapImg;
    /**
     * Full-size snapshot of the preview layout, sized to its measured width and height.
     */
    private Bitmap bitmapImgShow;
    private Bundle bundle;
    private String cusCardInfo;
    /**
     * "createfromselector" or "createfromcchart" chooses which list reloads after a successful
     * upload.
     */
    private String createfrom;

    CChartSelectorActivity cChartSelectorActivity;
    CardChartActivity cardChartActivity;
    CusEditCardActivity cusEditCardActivity;
    private TextView cusname;
    private RelativeLayout cusPreviewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cchart_preview);

        bundle = getIntent().getExtras();
        cusCardInfo = bundle.getString("cuscardinfo");
        createfrom = bundle.getString("createfrom");

        //调用初始化函数
        cusInit();
    }

    /**
     * 初始化控件
     */
    private void cusInit() {

        cusImgBack = (TextView) findViewById(R.id.cardchart_cancle);
        cusImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cusPreviewLayout = (RelativeLayout) findViewById(R.id.cus_cchart_pre);
        cusTxtOk = (TextView) findViewById(R.id.cardchart_pre);


        cusTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double lValueOfit = (double) cusPreviewLayout.getMeasuredWidth();
                double mValueOfheight = (double) cusPreviewLayout.getMeasuredHeight();
                // The aspect ratio of the layout; for example, a 1080×1440 layout gives 0.75.
                double ivalueOf = lValueOfit/mValueOfheight;
                Log.d("ivalueOf",String.valueOf(ivalueOf));
                // The snapshot is drawn only when the layout has been measured to a positive size
                // in both directions.
                if (lValueOfit >0 && mValueOfheight>0 )
                {
                    bitmapImgShow = Bitmap.createBitmap ((int)lValueOfit,(int) mValueOfheight, Bitmap.Config.ARGB_8888);
                    Canvas canvas=new Canvas(bitmapImgShow );
                    // Drawing the layout onto the canvas renders it and its children, so the
                    // uploaded image matches what is on screen.
                    cusPreviewLayout.draw(canvas);
                }
                int iwidth = 750;
                // The height keeps the aspect ratio: 750 / 0.75 = 1000, so 1080×1440 becomes
                // 750×1000. The true flag filters while scaling.
                int iheight = (int) (iwidth / ivalueOf);
                bitmapImg = Bitmap.createScaledBitmap(bitmapImgShow, iwidth, iheight , true);

                postImage();
                finish1();
                CusEditCardActivity.instance.finish1();
            }
        });
        cusname = (TextView) findViewById(R.id.cchart_name);
        cusname.setText(DPCache.getPrivateData("username"));
        cusCChartPre = (TextView) findViewById(R.id.cchart_custom_pre);
        cusCChartPre.setText(cusCardInfo);
    }

    /**
     * 上传自定义图片
     */
    private void postImage() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is 14 digits down to the second, so two uploads within the same second write
        // the same file.
        String filename = sdf.format(date);
        // Sent as the form field "information" plus the file part "myfile". If writing fails,
        // nothing is sent and the user is told.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("information", cusCardInfo);
        File file = saveBitmap(bitmapImg, filename);
        if (file == null) {
            Toast.makeText(CUSChartPreviewActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, File> filemap = new LinkedHashMap<>();
        filemap.put("myfile",file);
        ClHttpPost.httPost(DPConfig.CusCardChart, map, filemap, new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                // A reply that is not JSON shows an error toast and stops before the state check.
                String resultStr = result.getResult();
                JSONObject resultObject;
                try {
                    resultObject = new JSONObject(resultStr);
                } catch (JSONException e) {
                    Toast.makeText(CUSChartPreviewActivity.this , "数据出错",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
                PublicMethods.isReLogin(CUSChartPreviewActivity.this, resultObject, new PublicMethods.IsLoginListener() {
                    @Override
                    public void success() {
                        ActivityCollector.finishAll();
                    }

                    @Override
                    public void failed() {

                    }
                });
                // optString gives "" for a missing "state", so only an explicit "1" counts as
                // success; on failure the screen stays open.
                if (resultObject.optString("state").equals("1")) {
                    Toast.makeText(CUSChartPreviewActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    finish();
                    if (createfrom.equals("createfromselector")) {
                        CChartSelectorActivity.instance.getData(true);

                    }
                    if (createfrom.equals("createfromcchart")) {
                        CardChartActivity.instance.getData(true);
                    }
                    // Closes the edit screen through its static instance after the list has been
                    // told to reload.
                    CusEditCardActivity.instance.finish();
                } else {

                    Toast.makeText(CUSChartPreviewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 保存图片
     */
    private File saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File file = null;
        OutputStream outStream = null;
        String filename = getSDPath();//获取路径
        File path = new File(filename);
        if(!path.exists()){
            path.mkdirs();
        }
        // ".jpg" is appended here, so postImage passes only the timestamp.
        file = new File(filename + "/" + name+".jpg");
        try {
            file.createNewFile();
            outStream = new FileOutputStream(file);
            try {
                // JPEG at quality 100 is the least lossy setting; the file is replaced if it
                // already exists.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }
        } catch (FileNotFoundException e) {
            Log.w("CChartPreviewActivity", "FileNotFoundException");
            return null;
        } catch (IOException e) {
            Log.w("CChartPreviewActivity", "IOException");
            return null;
        }
        return file;

    }

    private String getSDPath() {
        // Prefers the app-specific external pictures folder and falls back to internal storage
        // when that folder is null.
        File filedir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (filedir == null) {
            filedir = DPApplication.mContext.getFilesDir();
        }
        if (filedir == null) {
            return "";
        } else {
            return filedir.toString();
        }
    }

}
