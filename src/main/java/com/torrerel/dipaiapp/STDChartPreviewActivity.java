/*
 * Builds a card-chart preview from five text extras, turns it into a PNG and uploads it with those
 * texts. onCreate reads the extras and stdInit fills the rows. A tap on the confirm view draws
 * stdPreviewLayout into bitmapImgShow, scales it into bitmapImg, and calls postImage. postImage
 * saves bitmapImg through saveBitmap and getSDPath, then posts it to DPConfig.StdCardChart. On a
 * "1" state the response closes this and the editing screen, and asks the chart list named by the
 * "createfrom" extra to reload.
 */
package com.torrerel.dipaiapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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

public class STDChartPreviewActivity extends DPActivity {
    private TextView stdImgBack, stdTxtOk, stdTxtInfo, stdTextPreflop, stdTextFlop, stdTextTurn, stdTextRiver, stdname;
    private RelativeLayout stdPreviewLayout;
    private Bitmap bitmapImgShow, bitmapImg;
    private LinearLayout layout1, layout2, layout3, layout4, layout5;
    private Intent intent;
    private Bundle bundle;
    private String stdCardInfo, stdCardPreflop, stdCardFlop, stdCardTurn, stdCardRiver, createfrom;
    StdEditCardActivity stdEditCardActivity;
    CChartSelectorActivity cChartSelectorActivity;
    CardChartActivity cardChartActivity;

    /**
     * The extra keys must match the ones the launching screen puts, spelled as they stand here.
     * Any missing key leaves its field null, and stdInit treats null the same as empty text.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcchart_pre);
        intent = new Intent();
        bundle = this.getIntent().getExtras();
        stdCardInfo = bundle.getString("stdcardinfo");
        stdCardPreflop = bundle.getString("stdcardprefolp");
        stdCardFlop = bundle.getString("stdcardflop");
        stdCardTurn = bundle.getString("stdcardturn");
        stdCardRiver = bundle.getString("stdcardriver");
        createfrom = bundle.getString("createfrom");
        stdInit();
    }

    /**
     * Each of layout1 to layout5 holds one of the five texts: info, preflop, flop, turn and river,
     * in that order. A row is set GONE when its text is null or has length 0, so the preview shows
     * only the sections that were filled in.
     */
    private void stdInit() {
        layout1 = (LinearLayout) findViewById(R.id.std_layout1_pre);
        layout2 = (LinearLayout) findViewById(R.id.std_layout2_pre);
        layout3 = (LinearLayout) findViewById(R.id.std_layout3_pre);
        layout4 = (LinearLayout) findViewById(R.id.std_layout4_pre);
        layout5 = (LinearLayout) findViewById(R.id.std_layout5_pre);

        stdImgBack = (TextView) findViewById(R.id.cardchart_cancle);
        stdImgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        stdPreviewLayout = (RelativeLayout) findViewById(R.id.std_cchart_pre);
        stdTxtOk = (TextView) findViewById(R.id.cardchart_pre);
        // The steps must run in this order: capture the layout, scale it, then postImage, because
        // postImage saves whatever bitmapImg holds at call time.
        stdTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 将预览布局绘制成图片，并缩放到750宽
                double w = stdPreviewLayout.getMeasuredWidth();
                double h = stdPreviewLayout.getMeasuredHeight();
                // The width-to-height ratio is kept so the scaled image is not distorted; it is
                // computed before the size check.
                double ivalueOf = w / h;
                Log.d("ivalueOf", String.valueOf(ivalueOf));
                if (w > 0 && h > 0) {
                    bitmapImgShow = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmapImgShow);
                    stdPreviewLayout.draw(canvas);
                }
                // The height is derived from the ratio, for example w=1080 and h=1920 give
                // ivalueOf=0.5625 and calHeight=(int)(750/0.5625)=(int)1333.33=1333.
                int calHeight = (int) (750.0 / ivalueOf);
                bitmapImg = Bitmap.createScaledBitmap(bitmapImgShow, 750, calHeight, true);
                postImage();
                finish1();
                StdEditCardActivity.instance.finish1();
            }
        });

        stdname = (TextView) findViewById(R.id.std_cchart_name);
        stdname.setText(DPCache.getPrivateData("username"));
        stdTxtInfo = (TextView) findViewById(R.id.txt_cardchart_info);
        stdTextPreflop = (TextView) findViewById(R.id.txt_cardchart_preflop);
        stdTextFlop = (TextView) findViewById(R.id.txt_cardchart_flop);
        stdTextTurn = (TextView) findViewById(R.id.txt_cardchart_turn);
        stdTextRiver = (TextView) findViewById(R.id.txt_cardchart_river);
        if (stdCardInfo != null && stdCardInfo.length() > 0) {
            stdTxtInfo.setText(stdCardInfo);
        } else {
            layout1.setVisibility(View.GONE);
        }
        if (stdCardPreflop != null && stdCardPreflop.length() > 0) {
            stdTextPreflop.setText(stdCardPreflop);
        } else {
            layout2.setVisibility(View.GONE);
        }
        if (stdCardFlop != null && stdCardFlop.length() > 0) {
            stdTextFlop.setText(stdCardFlop);
        } else {
            layout3.setVisibility(View.GONE);
        }
        if (stdCardTurn != null && stdCardTurn.length() > 0) {
            stdTextTurn.setText(stdCardTurn);
        } else {
            layout4.setVisibility(View.GONE);
        }
        if (stdCardRiver != null && stdCardRiver.length() > 0) {
            stdTextRiver.setText(stdCardRiver);
        } else {
            layout5.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the five texts as form fields and the saved PNG as file part "myfile". LinkedHashMap
     * keeps the fields in the order they are put.
     */
    private void postImage() {
        Date date = new Date();
        // The pattern gives a 14-digit timestamp with one-second resolution, so two saves in the
        // same second produce the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = sdf.format(date);
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("information", stdCardInfo);
        map.put("preflop", stdCardPreflop);
        map.put("flop", stdCardFlop);
        map.put("turn", stdCardTurn);
        map.put("river", stdCardRiver);

        File file = saveBitmap(bitmapImg, filename);
        // When saving fails, no request is sent and only a toast is shown.
        if (file == null) {
            Toast.makeText(STDChartPreviewActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, File> filemap = new LinkedHashMap<String, File>();
        filemap.put("myfile", file);
        ClHttpPost.httPost(DPConfig.StdCardChart, map, filemap, new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult result) {
                String httpresult = result.getResult();
                JSONObject jsonObject;
                try {
                    // A body that is not JSON ends the callback here, before the re-login check
                    // and the state check.
                    jsonObject = new JSONObject(httpresult);
                } catch (JSONException e) {
                    Toast.makeText(STDChartPreviewActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    return;
                }
                // When PublicMethods.isReLogin calls success, ActivityCollector.finishAll is run;
                // failed does nothing.
                PublicMethods.isReLogin(STDChartPreviewActivity.this, jsonObject, new PublicMethods.IsLoginListener() {
                    @Override
                    public void success() {
                        ActivityCollector.finishAll();
                    }

                    @Override
                    public void failed() {

                    }
                });
                // opt returns the raw value, so only the string "1" matches; a numeric 1 is an
                // Integer and takes the failure branch.
                if (jsonObject.opt("state").equals("1")) {
                    Toast.makeText(STDChartPreviewActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    finish();
                    StdEditCardActivity.instance.finish();
                    // Only the two known "createfrom" values trigger a reload; any other value
                    // refreshes neither list.
                    if (createfrom.equals("createfromselector")) {
                        CChartSelectorActivity.instance.getData(true);
                    }
                    if (createfrom.equals("createfromcchart")) {
                        CardChartActivity.instance.getData(true);
                    }
                } else {
                    Toast.makeText(STDChartPreviewActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Writes the bitmap as a PNG named bitName plus ".png" into the getSDPath directory, creating
     * the directory first if needed. It returns the File on success, and null when the bitmap is
     * null or writing throws.
     */
    private File saveBitmap(Bitmap bitmap, String bitName) {
        File file = null;
        if (bitmap == null)
            return null;
        String fileName = null;
        String filepath = getSDPath();
        Log.v("地址:", filepath);
        File file1 = new File(filepath);
        if (!file1.exists()) {
            file1.mkdirs();
            // 如果路径不存在
        }
        fileName = filepath + "/" + bitName + ".png";
        file = new File(fileName);
        try {
            // The boolean from createNewFile is ignored; FileOutputStream truncates an existing
            // file of the same name, so a repeated timestamp overwrites the older image.
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                // The finally block closes the stream even when compress or flush throws; that
                // exception then reaches the catch blocks below, which return null.
                out.close();
            }
        } catch (FileNotFoundException e) {
            Log.w("CChartPreviewActivity", "FileNotFoundException");
            file = null;
        } catch (IOException e) {
            Log.w("CChartPreviewActivity", "IOException");
            file = null;
        }
        return file;
    }

    /**
     * Prefers the app-specific external Pictures directory and falls back to the internal files
     * directory when external storage gives null. It returns an empty string only when both are
     * null.
     */
    private String getSDPath() {
        File sdDir = null;
        sdDir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (sdDir == null) {
            sdDir = DPApplication.mContext.getFilesDir();
        }
        if (sdDir == null) {
            return "";
        } else {
            return sdDir.toString();
        }
    }
}
