/*
 * Builds the screen where a user composes a hand-record post and uploads it to the server at
 * DPConfig.Addpaipu. onCreate binds the views in initview and then wires every listener in
 * initdata, so initview must run first. Tag buttons store the chosen type, chip depth and seat in
 * three strings. Suit buttons insert a symbol into whichever text field last took focus, as
 * recorded in emojis. Up to two images, added through a permission chain and a photo picker, are
 * kept in filelist, which feeds both the thumbnail grid and the upload. The stored "V_great" flag
 * selects which fields submit requires and how issuccessed dims the submit button.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageGetFromHttp;
import com.torrerel.image.ImageManager;
import com.torrerel.utils.NoDoubleClickListener;
import com.torrerel.utils.SoftKeyBoardListener;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity_showkey;
import com.torrerel.widget.DPGridView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//导入牌谱界面
public class NohaveLink extends DPActivity_showkey {
    /**
     * Tapping one of these four views inserts its suit symbol at the cursor of the last focused
     * text field, through getemojedit.
     */
    private TextView diamonds, spades, clubs, hearts;
    /**
     * Images to upload, in the order they were added. MyAdapter reads this list directly for its
     * count and rows, submit turns it into form parts, and addFile caps it at two entries.
     */
    List<File> filelist = new ArrayList<File>();
    /**
     * Remote image paths handed to addFile's download branch. removePath removes entries from this
     * list and hides the grid once it is empty.
     */
    List<String> picname = new ArrayList<String>();
    private TextView routine;//常规
    /**
     * Thumbnail grid backed by MyAdapter. It is made visible whenever filelist gains an entry and
     * hidden by removeFile once the list is empty.
     */
    private DPGridView gridView;//动态添加
    /**
     * hjlink through sblink (except idcomputer, shen and qian) form a group of eight seat buttons
     * that setallcolor greys out together. idcomputer/routine choose the type, and shen/qian
     * choose chip depth.
     */
    private TextView hjlink, colink, btnlink, utgs, utglinkone, sblink, mplinktwo, mplinkone, idcomputer, shen, qian;
    /**
     * Created in initdata. The handler, addFile and removeFile all call notifyDataSetChanged on
     * it, so none of them may run before initdata.
     */
    private MyAdapter adapter;
    /**
     * The what code mHandler accepts for a downloaded image file. Any other code is ignored.
     */
    public static final int SUCCESS_GET = 0;
    /**
     * Each of these three starts empty and is replaced by the label of the last tapped tag. If the
     * user never taps a tag in a group, an empty string is posted for that key.
     */
    private String myposition = "";//选择牌谱位置
    private String mytype = "";//牌谱类型
    private String mychip = "";//筹码深浅

    /**
     * The eight inputs read on submit: timuedit becomes "title", iseditpaipu becomes "analysis",
     * and the rest map to the street keys. aboutfalse and abouttrue toggle all eight together.
     */
    private EditText basedesc, preflop, flop, turn, river, showdown, iseditpaipu, timuedit;
    /**
     * Shown while the soft keyboard is up and hidden when it closes, driven by the listener
     * registered in onCreate.
     */
    private ScrollView ruanjianp;
    private TextView addpaipu, copylink, lianjie_excp, lianjie_timu, lianjie_alltalk, lianjie_anyle;
    private ImageView sendmission_return, hidelink, hideshili, hidedesc, hideanyle;
    /**
     * Four help overlays, each opened by a link text and closed by its matching image button.
     */
    private RelativeLayout isdialoglink, isdialogtimu, isdialoganyle, isdialogdesc;
    private TextView gonedetails;
    private LinearLayout thisapaipuall, descpaiju;
    private LinearLayout showpaipu, paupueditmessage;
    /**
     * Name of the text field that last gained focus, or null before any field has focused. Losing
     * focus never clears it, so suit taps keep inserting into that field.
     */
    private String emojis;
    private ImageView setimages;
    private LinearLayout ishuas;
    /**
     * Extras of the most recent picker result, overwritten on each result.
     */
    Bundle bundle;

    /**
     * Created during activity construction on the main thread, so it runs there. It receives each
     * file saved by addFile's worker thread and appends it to filelist on the UI thread before
     * refreshing the grid.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_GET:
                    File path = (File) msg.obj;
                    filelist.add(path);
                    adapter.notifyDataSetChanged();
                    if (filelist.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        ;
    };
    String id;

    View.OnFocusChangeListener onfocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (adapter.getCount() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                gridView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The keyboard listener and the view binding both depend on the layout set here. initview must
     * precede initdata because every listener in initdata dereferences the bound fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nohavelink);
        // The panel below is tied to keyboard visibility: it appears with the keyboard and
        // disappears with it.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ruanjianp.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                ruanjianp.setVisibility(View.GONE);
            }
        });
        //绑定控件
        initview();
        //初始化数据
        initdata();
    }

    //初始化数据
    private void initdata() {
        //给链接文字添加下划线
        lianjie_excp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Paint.setFlags replaces the whole flag set, which drops anti-aliasing. Each underline
        // call is therefore followed by setAntiAlias(true) to add it back.
        lianjie_excp.getPaint().setAntiAlias(true);
        lianjie_timu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_timu.getPaint().setAntiAlias(true);
        lianjie_alltalk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_alltalk.getPaint().setAntiAlias(true);
        lianjie_anyle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_anyle.getPaint().setAntiAlias(true);
        //选择类型
        idcomputer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // idcomputer and routine act as a two-way radio. The tapped one gets the blue
                // selected background and text, and the other is reset to grey. Tapping idcomputer
                // leaves mytype as "赛事".
                mytype = "";
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawables);
                idcomputer.setTextColor(Color.parseColor("#009cff"));
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                routine.setBackgroundDrawable(drawable);
                routine.setTextColor(Color.parseColor("#888888"));
                mytype = "赛事";
            }
        });
        //选择类型
        routine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the idcomputer handler: routine is highlighted, idcomputer is greyed,
                // and mytype ends as "常规".
                mytype = "";
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                routine.setBackgroundDrawable(drawables);
                routine.setTextColor(Color.parseColor("#009cff"));
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawable);
                idcomputer.setTextColor(Color.parseColor("#888888"));
                mytype = "常规";
            }
        });
        //选择筹码
        shen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-way radio for chip depth. Tapping shen gives mychip = "深" and greys
                // qian.
                mychip = "";
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                shen.setBackgroundDrawable(drawables);
                shen.setTextColor(Color.parseColor("#009cff"));
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                qian.setBackgroundDrawable(drawable);
                qian.setTextColor(Color.parseColor("#888888"));
                mychip = "深";
            }
        });
        //选择筹码
        qian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping qian gives mychip = "浅" and greys shen.
                mychip = "";
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                qian.setBackgroundDrawable(drawables);
                qian.setTextColor(Color.parseColor("#009cff"));
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shen.setBackgroundDrawable(drawable);
                shen.setTextColor(Color.parseColor("#888888"));
                mychip = "浅";
            }
        });


        //选择位置
        utgs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each seat handler first greys all eight seat buttons through setallcolor, then
                // highlights itself. This keeps at most one seat blue. Tapping the same seat again
                // keeps it selected; no handler clears the choice.
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                utgs.setBackgroundDrawable(drawable);
                utgs.setTextColor(Color.parseColor("#009cff"));
                myposition = "UTG";
            }
        });
        //选择位置
        utglinkone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                utglinkone.setBackgroundDrawable(drawable);
                utglinkone.setTextColor(Color.parseColor("#009cff"));
                myposition = "UTG+1";
            }
        });
        //选择位置
        mplinkone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mplinkone.setBackgroundDrawable(drawable);
                mplinkone.setTextColor(Color.parseColor("#009cff"));
                myposition = "MP1";
            }
        });
        //选择位置
        mplinktwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mplinktwo.setBackgroundDrawable(drawable);
                mplinktwo.setTextColor(Color.parseColor("#009cff"));
                myposition = "MP2";
            }
        });
        //选择位置
        hjlink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hjlink.setBackgroundDrawable(drawable);
                hjlink.setTextColor(Color.parseColor("#009cff"));
                myposition = "HJ";
            }
        });
        //选择位置
        colink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                colink.setBackgroundDrawable(drawable);
                colink.setTextColor(Color.parseColor("#009cff"));
                myposition = "CO";
            }
        });
        //选择位置
        btnlink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnlink.setBackgroundDrawable(drawable);
                btnlink.setTextColor(Color.parseColor("#009cff"));
                myposition = "BTN";
            }
        });
        //选择位置
        sblink.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sblink.setBackgroundDrawable(drawable);
                sblink.setTextColor(Color.parseColor("#009cff"));
                myposition = "SB";
            }
        });
        // Created here, before gridView.setAdapter further down and before any focus or image
        // callback can call notifyDataSetChanged.
        adapter = new MyAdapter(NohaveLink.this);
        //返回
        sendmission_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭这个界面
                finish();
            }
        });
        //添加图片
        copylink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Greys the add-image button when at least one image is already attached. The
                // styling does not stop the flow: the permission check and the picker below still
                // run.
                if (filelist.size() > 1 || filelist.size() == 1) {
                    copylink.setTextColor(Color.parseColor("#aaaaaa"));
                    copylink.setBackgroundColor(Color.parseColor("#dfdfdf"));
                } else {
                    copylink.setClickable(true);
                }
                // On API 23 and up, permissions are granted at runtime. Storage is requested first
                // with code 3. Once granted, requestCamera checks the camera with code 10, and
                // only then does editPost open the picker. Below 23 both are granted at install,
                // so the picker opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(
                            NohaveLink.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        requestCamera();
                    } else {
                        ActivityCompat.requestPermissions(NohaveLink.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                } else
                    editPost();
            }

        });
        //显示详细编辑
        gonedetails.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Switches from the summary block to the detailed edit and description blocks.
                // showpaipu below reverses the switch.
                thisapaipuall.setVisibility(View.GONE);
                paupueditmessage.setVisibility(View.VISIBLE);
                descpaiju.setVisibility(View.VISIBLE);
            }
        });
        //显示牌谱内容
        showpaipu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                thisapaipuall.setVisibility(View.VISIBLE);
                paupueditmessage.setVisibility(View.GONE);
                descpaiju.setVisibility(View.GONE);
            }
        });
        //点击连接
        lianjie_excp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening any help overlay disables the eight inputs and the submit button through
                // aboutfalse. Each close button re-enables them all through abouttrue, even if
                // another overlay is still showing.
                isdialoglink.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });

        hidelink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoglink.setVisibility(View.GONE);
                abouttrue();
            }
        });
        //点击连接
        lianjie_timu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogtimu.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });

        hideshili.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogtimu.setVisibility(View.GONE);
                abouttrue();
            }
        });
        //点击连接
        lianjie_alltalk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogdesc.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });

        hidedesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogdesc.setVisibility(View.GONE);
                abouttrue();
            }
        });
        //点击连接
        lianjie_anyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoganyle.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });

        hideanyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoganyle.setVisibility(View.GONE);
                abouttrue();
            }
        });


        // Same pattern for all eight inputs. On focus gain the field records its name in emojis as
        // the suit-insert target and the input method is shown. On focus loss issuccessed
        // recomputes the submit button's opacity.
        timuedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    // This string must match a branch in both getemojedit and getEditSelection
                    // exactly. Otherwise suit taps fall through and insert nothing.
                    emojis = "timuedit";
                    PublicMethods.showIM(timuedit);
                } else {
                    issuccessed();
                }
            }
        });
        // The analysis field, posted as "analysis".
        iseditpaipu.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "iseditpaipu";
                    PublicMethods.showIM(iseditpaipu);
                } else {
                    issuccessed();
                }
            }
        });

        //基本描述框的监听事件
        basedesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Focus handler for the basic description, posted as "Blind".
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "basedesc";
                    PublicMethods.showIM(basedesc);
                } else {
                    issuccessed();
                }
            }
        });
        //Preflop
        preflop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The preflop, flop, turn, river and showdown handlers follow the same rule, each with
            // its own name.
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "preflop";
                    PublicMethods.showIM(preflop);
                } else {
                    issuccessed();
                }
            }
        });
        flop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "flop";
                    PublicMethods.showIM(flop);
                } else {
                    issuccessed();
                }
            }
        });
        turn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "turn";
                    PublicMethods.showIM(turn);
                } else {
                    issuccessed();
                }
            }
        });

        river.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "river";
                    PublicMethods.showIM(river);
                } else {
                    issuccessed();
                }
            }
        });

        showdown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "showdown";
                    PublicMethods.showIM(showdown);
                } else {
                    issuccessed();
                }
            }
        });

        //黑桃
        spades.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Inserts the symbol first, while emojis still names the target field. It then
                // moves focus to this suit view and toggles the soft keyboard. setFocusable must
                // come before requestFocus, since a non-focusable view refuses focus.
                getemojedit("\u2660");
                spades.setFocusable(true);
                spades.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        //红桃
        hearts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same sequence for the heart symbol.
                getemojedit("\u2665");
                hearts.setFocusable(true);
                hearts.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        //梅花
        clubs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same sequence for the club symbol.
                getemojedit("\u2663");
                clubs.setFocusable(true);
                clubs.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        //方块
        diamonds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same sequence for the diamond symbol.
                getemojedit("\u2666");
                diamonds.setFocusable(true);
                diamonds.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        // A view holds only one click listener, so this replaces the one set earlier on the same
        // button. Both simply finish the activity.
        sendmission_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView.setAdapter(adapter);

        // The submit handler. It gathers the form, validates it according to the stored V_great
        // flag, and posts it as a multipart request.
        addpaipu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleclick(View arg0) {
                String tittle = timuedit.getText().toString();
                String anyle = iseditpaipu.getText().toString();
                String Blind = basedesc.getText().toString();
                String Preflop = preflop.getText().toString();
                String Flop = flop.getText().toString();
                String Turn = turn.getText().toString();
                String River = river.getText().toString();
                String Showdown = showdown.getText().toString();
                // Preference file "is_v" in private mode (0). A missing "V_great" key reads as 0,
                // which selects the stricter rule that requires an image.
                SharedPreferences shared = getSharedPreferences("is_v", 0);
                int isv = shared.getInt("V_great", 0);
                // A LinkedHashMap keeps the form parts in insertion order. "type" is always "2",
                // and the three tag strings are sent even when empty.
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("type", "2");
                map.put("title", tittle);//标题
                map.put("analysis", anyle);//牌面分析
                map.put("Blind", Blind);//基本描述
                map.put("Preflop", Preflop);//Preflop
                map.put("Flop", Flop);//Flop
                map.put("Turn", Turn);//Turn
                map.put("River", River);//River
                map.put("Showdown", Showdown);//Showdown
                map.put("type_s", mytype);//牌谱类型
                map.put("position", myposition);//选择牌谱位置
                map.put("chip", mychip);//筹码
                Map<String, File> files = new LinkedHashMap<String, File>();
                // File parts are named by position in filelist. Two attached images become myfile0
                // and myfile1; none leaves the map empty.
                int i = 0;
                for (File useFile : filelist) {
                    files.put("myfile" + (i++), useFile);
                }
                files.toString();
                String url = DPConfig.Addpaipu;
                // Flag 0 requires at least one image. Everything empty shows the fill-in toast,
                // and text without an image shows the upload-image toast. Example: title "AA vs
                // KK" with filelist empty is rejected with the second toast. The same title with
                // one image is posted.
                if (isv == 0) {
                    if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
                            && River.isEmpty() && Showdown.isEmpty() && files.isEmpty()) {
                        Utils.showToast(NohaveLink.this, "请填写相关信息");
                    } else if (files.isEmpty()) {
                        Utils.showToast(NohaveLink.this, "请上传图片");
                    } else {
                        // The listener receives the server reply. Its body must be JSON carrying a
                        // "state" field.
                        ClHttpPost.httPost(url, map, files, new ClHttpTool.HttpAsynListener() {

                            @Override
                            public void httpGetFinish(ClHttpResult RetObj) {
                                String result = RetObj.getResult();
                                JSONObject object;
                                try {
                                    // A body that does not parse as JSON shows the data-error
                                    // toast and stops; the screen stays open for another try.
                                    object = new JSONObject(result);
                                } catch (JSONException e) {
                                    Toast.makeText(NohaveLink.this, "数据出错", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                    return;
                                }

                                // A "state" of "1" is success: RESULT_OK is set for the caller,
                                // the confirmation screen opens, and this one finishes. Any other
                                // value shows the server's "content" text, or the default failure
                                // text when that key is absent.
                                String success = object.optString("state");
                                if (success.equals("1")) {
                                    Toast.makeText(NohaveLink.this, "发送成功", Toast.LENGTH_SHORT)
                                            .show();
                                    setResult(RESULT_OK);
                                    startActivity(new Intent(NohaveLink.this, Send_isok.class));
                                    finish();
                                } else {
                                    Toast.makeText(
                                            NohaveLink.this,
                                            object.optString("content",
                                                    "发送失败"),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }

                        });
                    }
                } else if (isv == 1) {
                    // Flag 1 makes images optional. If nothing at all is filled, a toast appears.
                    // If only the title is filled, with no image, the middle branch runs: no
                    // request and no message. Any other field or any image leads to the post. Flag
                    // values other than 0 and 1 do nothing on submit.
                    if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
                            && River.isEmpty() && Showdown.isEmpty() && files.isEmpty()) {
                        Utils.showToast(NohaveLink.this, "请填写相关信息");
                    } else if (files.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
                            && River.isEmpty() && Showdown.isEmpty()) {

                    } else {
                        // Same request and reply handling as in the flag-0 path.
                        ClHttpPost.httPost(url, map, files, new ClHttpTool.HttpAsynListener() {

                            @Override
                            public void httpGetFinish(ClHttpResult RetObj) {
                                String result = RetObj.getResult();
                                JSONObject object;
                                try {
                                    object = new JSONObject(result);
                                } catch (JSONException e) {
                                    Toast.makeText(NohaveLink.this, "数据出错", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                    return;
                                }

                                String success = object.optString("state");
                                if (success.equals("1")) {
                                    Toast.makeText(NohaveLink.this, "发送成功", Toast.LENGTH_SHORT)
                                            .show();
                                    setResult(RESULT_OK);
                                    startActivity(new Intent(NohaveLink.this, Send_isok.class));
                                    finish();
                                } else {
                                    Toast.makeText(
                                            NohaveLink.this,
                                            object.optString("content",
                                                    "发送失败"),
                                            Toast.LENGTH_SHORT).show();
                                }


                            }

                        });
                    }
                }
            }
        });
    }

    //全部变为灰色
    private void setallcolor() {
        // Resets the eight seat buttons to the grey background and text. Each view gets its own
        // Drawable because a Drawable object holds one set of bounds and one callback view.
        Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
        utgs.setBackgroundDrawable(drawables);
        utgs.setTextColor(Color.parseColor("#888888"));
        Drawable drawableutglinkone = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawableutglinkone.setBounds(0, 0, drawableutglinkone.getMinimumWidth(), drawableutglinkone.getMinimumHeight());
        utglinkone.setBackgroundDrawable(drawableutglinkone);
        utglinkone.setTextColor(Color.parseColor("#888888"));
        Drawable drawablesmplinkone = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablesmplinkone.setBounds(0, 0, drawablesmplinkone.getMinimumWidth(), drawablesmplinkone.getMinimumHeight());
        mplinkone.setBackgroundDrawable(drawablesmplinkone);
        mplinkone.setTextColor(Color.parseColor("#888888"));
        Drawable drawablemplinktwo = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablemplinktwo.setBounds(0, 0, drawablemplinktwo.getMinimumWidth(), drawablemplinktwo.getMinimumHeight());
        mplinktwo.setBackgroundDrawable(drawablemplinktwo);
        mplinktwo.setTextColor(Color.parseColor("#888888"));
        Drawable drawableshjlink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawableshjlink.setBounds(0, 0, drawableshjlink.getMinimumWidth(), drawableshjlink.getMinimumHeight());
        hjlink.setBackgroundDrawable(drawableshjlink);
        hjlink.setTextColor(Color.parseColor("#888888"));
        Drawable drawablecolink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablecolink.setBounds(0, 0, drawablecolink.getMinimumWidth(), drawablecolink.getMinimumHeight());
        colink.setBackgroundDrawable(drawablecolink);
        colink.setTextColor(Color.parseColor("#888888"));
        Drawable drawablebtnlink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablebtnlink.setBounds(0, 0, drawablebtnlink.getMinimumWidth(), drawablebtnlink.getMinimumHeight());
        btnlink.setBackgroundDrawable(drawablebtnlink);
        btnlink.setTextColor(Color.parseColor("#888888"));
        Drawable drawablesblink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablesblink.setBounds(0, 0, drawablesblink.getMinimumWidth(), drawablesblink.getMinimumHeight());
        sblink.setBackgroundDrawable(drawablesblink);
        sblink.setTextColor(Color.parseColor("#888888"));
    }

    /**
     * Opens the photo picker with request code 1. Its result arrives in onActivityResult and is
     * passed to addFile.
     */
    private void editPost() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1);
    }

    /**
     * Second step of the permission chain: opens the picker if the camera is already granted,
     * otherwise requests it with code 10.
     */
    private void requestCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
            editPost();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result entry is checked, since each request asks for a single permission.
        // Code 3 (storage granted) moves on to the camera check, and code 10 (camera granted)
        // opens the picker. A denial or empty result stops the chain silently.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 3) {
                requestCamera();
            } else if (requestCode == 10) {
                editPost();
            }
        }
    }

    /**
     * Resolves every view from the layout set in onCreate. All later handlers assume these fields
     * are non-null.
     */
    private void initview() {
        sendmission_return = (ImageView) findViewById(R.id.sendmission_return);
        copylink = (TextView) findViewById(R.id.copylink);
        lianjie_excp = (TextView) findViewById(R.id.lianjie_excp);
        lianjie_timu = (TextView) findViewById(R.id.lianjie_timu);
        lianjie_alltalk = (TextView) findViewById(R.id.lianjie_alltalk);
        gonedetails = (TextView) findViewById(R.id.gonedetails);
        lianjie_anyle = (TextView) findViewById(R.id.lianjie_anyle);
        thisapaipuall = (LinearLayout) findViewById(R.id.thisapaipuall);
        paupueditmessage = (LinearLayout) findViewById(R.id.paupueditmessage);
        descpaiju = (LinearLayout) findViewById(R.id.descpaiju);
        showpaipu = (LinearLayout) findViewById(R.id.showpaipu);
        hideshili = (ImageView) findViewById(R.id.hideshili);
        setimages = (ImageView) findViewById(R.id.setimages);
        hidelink = (ImageView) findViewById(R.id.hidelink);
        isdialoglink = (RelativeLayout) findViewById(R.id.isdialoglink);
        isdialogtimu = (RelativeLayout) findViewById(R.id.isdialogtimu);
        isdialogdesc = (RelativeLayout) findViewById(R.id.isdialogdesc);
        hidedesc = (ImageView) findViewById(R.id.hidedesc);
        isdialoganyle = (RelativeLayout) findViewById(R.id.isdialoganyle);
        hideanyle = (ImageView) findViewById(R.id.hideanyle);
        basedesc = (EditText) findViewById(R.id.basedesc);
        preflop = (EditText) findViewById(R.id.preflop);
        flop = (EditText) findViewById(R.id.flop);
        turn = (EditText) findViewById(R.id.turn);
        river = (EditText) findViewById(R.id.river);
        showdown = (EditText) findViewById(R.id.showdown);
        iseditpaipu = (EditText) findViewById(R.id.iseditpaipu);
        ruanjianp = (ScrollView) findViewById(R.id.ruanjianp);
        spades = (TextView) findViewById(R.id.spades);
        hearts = (TextView) findViewById(R.id.hearts);
        clubs = (TextView) findViewById(R.id.clubs);
        diamonds = (TextView) findViewById(R.id.diamonds);
        timuedit = (EditText) findViewById(R.id.timuedit);
        gridView = (DPGridView) findViewById(R.id.gridView1);
        addpaipu = (TextView) findViewById(R.id.addpaipu);
        ishuas = (LinearLayout) findViewById(R.id.ishuas);
        idcomputer = (TextView) findViewById(R.id.idcomputer);
        routine = (TextView) findViewById(R.id.routine);
        shen = (TextView) findViewById(R.id.shen);
        qian = (TextView) findViewById(R.id.qian);
        utgs = (TextView) findViewById(R.id.utgs);
        utglinkone = (TextView) findViewById(R.id.utglinkone);
        mplinkone = (TextView) findViewById(R.id.mplinkone);
        mplinktwo = (TextView) findViewById(R.id.mplinktwo);
        hjlink = (TextView) findViewById(R.id.hjlink);
        colink = (TextView) findViewById(R.id.colink);
        btnlink = (TextView) findViewById(R.id.btnlink);
        sblink = (TextView) findViewById(R.id.sblink);
    }

    //在当前输入框光标处插入花色符号
    private void getemojedit(String emoji) {

        // Dispatches on emojis to the field that last had focus. Before any field has focused,
        // emojis is null, no branch matches, and nothing is inserted.
        if ("timuedit".equals(emojis)) {

            int edittextindex = getEditSelection("timuedit");
            // A cursor inside the text inserts at that index; a cursor at the end, or -1 for no
            // selection, appends and moves the cursor to the end. Example: "AK" with the cursor at
            // 1 becomes "A♠K". With the cursor at 2 the text becomes "AK♠" and the cursor moves to
            // 3.
            if (edittextindex >= 0 && edittextindex < timuedit.getText().toString().length()) {
                timuedit.getEditableText().insert(edittextindex, emoji);
            } else {
                timuedit.setText(timuedit.getText() + emoji);
                timuedit.setSelection(timuedit.getText().length());
            }
        } else if ("iseditpaipu".equals(emojis)) {

            int edittextindex = getEditSelection("iseditpaipu");
            if (edittextindex >= 0 && edittextindex < iseditpaipu.getText().toString().length()) {
                iseditpaipu.getEditableText().insert(edittextindex, emoji);
            } else {
                iseditpaipu.setText(iseditpaipu.getText() + emoji);
                iseditpaipu.setSelection(iseditpaipu.getText().length());
            }
        } else if ("basedesc".equals(emojis)) {

            int edittextindex = getEditSelection("basedesc");
            if (edittextindex >= 0 && edittextindex < basedesc.getText().toString().length()) {
                basedesc.getEditableText().insert(edittextindex, emoji);
            } else {
                basedesc.setText(basedesc.getText() + emoji);
                basedesc.setSelection(basedesc.getText().length());
            }
        } else if ("preflop".equals(emojis)) {

            int edittextindex = getEditSelection("preflop");
            if (edittextindex >= 0 && edittextindex < preflop.getText().toString().length()) {
                preflop.getEditableText().insert(edittextindex, emoji);
            } else {
                preflop.setText(preflop.getText() + emoji);
                preflop.setSelection(preflop.getText().length());
            }
        } else if ("flop".equals(emojis)) {

            int edittextindex = getEditSelection("flop");
            if (edittextindex >= 0 && edittextindex < flop.getText().toString().length()) {
                flop.getEditableText().insert(edittextindex, emoji);
            } else {
                flop.setText(flop.getText() + emoji);
                flop.setSelection(flop.getText().length());
            }
        } else if ("turn".equals(emojis)) {

            int edittextindex = getEditSelection("turn");
            if (edittextindex >= 0 && edittextindex < turn.getText().toString().length()) {
                turn.getEditableText().insert(edittextindex, emoji);
            } else {
                turn.setText(turn.getText() + emoji);
                turn.setSelection(turn.getText().length());
            }
        } else if ("river".equals(emojis)) {

            int edittextindex = getEditSelection("river");
            if (edittextindex >= 0 && edittextindex < river.getText().toString().length()) {
                river.getEditableText().insert(edittextindex, emoji);
            } else {
                river.setText(river.getText() + emoji);
                river.setSelection(river.getText().length());
            }
        } else if ("showdown".equals(emojis)) {

            int edittextindex = getEditSelection("showdown");
            if (edittextindex >= 0 && edittextindex < showdown.getText().toString().length()) {
                showdown.getEditableText().insert(edittextindex, emoji);
            } else {
                showdown.setText(showdown.getText() + emoji);
                showdown.setSelection(showdown.getText().length());
            }
        }
    }

    //获取输入框光标位置
    private int getEditSelection(String edits) {
        // Returns the selection start of the named field, which is -1 when it has no selection. An
        // unrecognised name returns 0.
        if ("timuedit".equals(edits)) {
            return timuedit.getSelectionStart();
        } else if ("iseditpaipu".equals(edits)) {
            return iseditpaipu.getSelectionStart();
        } else if ("basedesc".equals(edits)) {
            return basedesc.getSelectionStart();
        } else if ("preflop".equals(edits)) {
            return preflop.getSelectionStart();
        } else if ("flop".equals(edits)) {
            return flop.getSelectionStart();
        } else if ("turn".equals(edits)) {
            return turn.getSelectionStart();
        } else if ("river".equals(edits)) {
            return river.getSelectionStart();
        } else if ("showdown".equals(edits)) {
            return showdown.getSelectionStart();
        } else return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            //添加图片
            if (requestCode == 1 && data != null && data.getExtras() != null) {
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                bundle = data.getExtras();
                if (photos != null && !photos.isEmpty()) {
                    addFile(photos, null);
                }
            }
            //C图涂鸦添加图片返回回来的数据
            if (requestCode == 2 && data != null && data.getExtras() != null) {
                List<String> cchart = (List<String>) data.getExtras().getSerializable("cchart");
                bundle = data.getExtras();
                if (cchart != null && cchart.isEmpty()) {

                }
            }
        }
    }

    /**
     * Synchronized on the activity, as are removeFile and removePath. A picker batch of more than
     * two is refused. A batch that would push filelist past two is also refused: one attached plus
     * two picked makes three, so a toast shows and nothing is added. Otherwise each photo's
     * original path is appended.
     */
    private synchronized void addFile(List<PhotoModel> photos, final List<String> cchartPath) {
        if (photos != null) {
            if (photos.size() > 2) {
                Utils.showToast(NohaveLink.this, "最多只能选择两张图片....");
            } else if (filelist.size() + photos.size() > 2) {
                Utils.showToast(NohaveLink.this, "最多只能上传两张图片....");
                copylink.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                for (PhotoModel model : photos) {
                    File source = new File(model.getOriginalPath());
                    filelist.add(source);
                }
            }
        } else if (cchartPath != null) {
            // Downloading and writing each image runs on a worker thread. Each saved file returns
            // to the UI thread through mHandler, which adds it to filelist.
            new Thread() {
                @Override
                public void run() {
                    for (String urlPath : cchartPath) {
                        picname.add(urlPath);
                        // The saved file is named after the last path segment of the URL. For
                        // example, ".../img/c.png" is stored as "c.png".
                        String fileName = convertUrlToFileName(urlPath);
                        Bitmap bmp = getImageInputStream(urlPath);
                        File imgFile = savaImage(bmp, fileName);
                        Message msg = new Message();
                        msg.what = SUCCESS_GET;
                        msg.obj = imgFile;
                        mHandler.sendMessage(msg);
                    }
                }
            }.start();
        }
        // Refreshes the grid right away for the picker branch. For the download branch, files
        // arrive later through mHandler, which refreshes again.
        adapter.notifyDataSetChanged();
        if (filelist.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        }
    }

    //删除图片
    private synchronized void removePath(String paths) {
        // Removes the first entry equal to the given path string, if present. The grid is hidden
        // once picname is empty.
        try {
            picname.remove(paths);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
        if (picname.size() == 0) {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the bitmap as a PNG into the app picture directory and returns the file, or null when
     * the bitmap is null or writing fails. PNG is lossless, so the quality value of 100 is
     * ignored. An existing file with the same name is truncated and overwritten. The finally block
     * closes the stream even if compress or flush throws.
     */
    public File savaImage(Bitmap bmp, String filename) {
        File file = null;
        if (bmp != null) {

            String path = getSDPath();
            File dirFile = new File(path);
            if (!dirFile.exists()) { // 目录不存在时创建
                dirFile.mkdirs();
            }

            file = new File(path + "/" + filename);
            try {
                file.createNewFile();
                OutputStream outputStream = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } catch (FileNotFoundException e) {
                Log.w("CChartPreviewActivity", "FileNotFoundException");
                file = null; // 返回null, 已示保存失败
            } catch (IOException e) {
                Log.w("CChartPreviewActivity", "IOException");
                file = null;
            }
        }

        return file;
    }

    /**
     * Reads filelist from the enclosing activity, so the row count is always the current list
     * size. getItem and getItemId return fixed placeholders that the grid does not rely on here.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return filelist.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // The same size is used for both the width and the height passed to the image loader.
            int len = 280;
            if (convertView == null) {
                convertView = CVTD.resConvertView(mContext, R.layout.item_editpost_img);
                holder = new Holder();
                holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                // The holder is stored in the row's tag, so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.image.setTag(filelist.get(position).getPath());
            //设置图片
            ImageManager.getInstance().BitmapPath(holder.image, filelist.get(position).getPath(), CVTD.getSize(len), CVTD.getSize(len));

            // The delete icon carries its File in its tag, so one shared listener can tell which
            // entry to remove.
            holder.delete.setTag(filelist.get(position));
            holder.delete.setOnClickListener(listener);
            // With two images attached (the cap set by addFile), the add-image button is given the
            // disabled border and made unclickable.
            if (filelist.size() > 1) {
                Drawable drawableshjlink = getResources().getDrawable(R.drawable.link_border_no);
                drawableshjlink.setBounds(0, 0, drawableshjlink.getMinimumWidth(), drawableshjlink.getMinimumHeight());
                copylink.setBackgroundDrawable(drawableshjlink);
                copylink.setTextColor(Color.parseColor("#aaaaaa"));
                copylink.setClickable(false);
            }
            return convertView;
        }

        class Holder {
            ImageView delete;
            ImageView image;
        }
    }

    /**
     * Removes the tapped image. Once fewer than two remain, the add-image button gets its normal
     * border back and becomes clickable again.
     */
    private View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            removeFile((File) v.getTag());
            if (filelist.size() < 2) {
                Drawable drawableshjlink = getResources().getDrawable(R.drawable.link_border);
                drawableshjlink.setBounds(0, 0, drawableshjlink.getMinimumWidth(), drawableshjlink.getMinimumHeight());
                copylink.setBackgroundDrawable(drawableshjlink);
                copylink.setClickable(true);
            }
        }
    };

    /**
     * 启用输入
     */
    private void abouttrue() {
        // Re-enables every input and the submit button that aboutfalse disabled. The two methods
        // must cover the same views.
        timuedit.setEnabled(true);
        iseditpaipu.setEnabled(true);
        basedesc.setEnabled(true);
        preflop.setEnabled(true);
        flop.setEnabled(true);
        turn.setEnabled(true);
        river.setEnabled(true);
        showdown.setEnabled(true);
        addpaipu.setEnabled(true);
    }

    /**
     * 禁用输入
     */
    private void aboutfalse() {
        timuedit.setEnabled(false);
        iseditpaipu.setEnabled(false);
        basedesc.setEnabled(false);
        preflop.setEnabled(false);
        flop.setEnabled(false);
        turn.setEnabled(false);
        river.setEnabled(false);
        showdown.setEnabled(false);
        addpaipu.setEnabled(false);
    }

    private String getSDPath() {
        // Uses the app's external pictures directory when available and falls back to the internal
        // files directory. If both are null it returns an empty string.
        File path = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (path == null) {
            path = DPApplication.mContext.getFilesDir();
        }
        return path == null ? "" : path.toString();
    }

    private String convertUrlToFileName(String urlPath) {
        // String.split drops trailing empty strings, so "a/b/" yields "b". A path with no slash is
        // returned unchanged.
        String[] parts = urlPath.split("/");
        String fileName = parts[parts.length - 1];
        return fileName;
    }


    /**
     * List.remove matches by File.equals, which compares paths, and removes only the first match.
     * The grid is hidden once nothing is left.
     */
    private synchronized void removeFile(File file) {
        try {
            filelist.remove(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
        if (filelist.size() == 0) {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the worker thread in addFile, once per URL.
     */
    public Bitmap getImageInputStream(String imageurl) {
        // Connecting is limited to 6000 ms; any failure returns null.
        return ImageGetFromHttp.downloadBitmap(imageurl, 6000);
    }

    /**
     * 根据已填写的内容设置发布按钮的透明度
     */
    public void issuccessed() {
        // Dims the submit button to match the submit rules. When every text field is empty, the
        // opacity is left as it was. With flag 0 and some text, the alpha is 1 if an image is
        // attached and 0.5 if not. With flag 1, images are not counted: the alpha is 0.5 when only
        // the title is filled and 1 when any other field has text.
        String tittle = timuedit.getText().toString();
        String anyle = iseditpaipu.getText().toString();
        String Blind = basedesc.getText().toString();
        String Preflop = preflop.getText().toString();
        String Flop = flop.getText().toString();
        String Turn = turn.getText().toString();
        String River = river.getText().toString();
        String Showdown = showdown.getText().toString();
        SharedPreferences shared = getSharedPreferences("is_v", 0);
        int isv = shared.getInt("V_great", 0);

        if (isv == 0) {
            if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
                    && River.isEmpty() && Showdown.isEmpty()) {
            } else {
                if (filelist != null && filelist.size() >= 1) {
                    addpaipu.setAlpha(1);
                } else {
                    addpaipu.setAlpha((float) 0.5);
                }
            }
        } else if (isv == 1) {
            if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
                    && River.isEmpty() && Showdown.isEmpty()) {
            } else {
                if (anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
                        && River.isEmpty() && Showdown.isEmpty()) {
                    addpaipu.setAlpha((float) 0.5);
                } else {
                    addpaipu.setAlpha(1);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and session resume here pair with page end and pause in onPause, both under
        // the same page name "NohaveLink".
        MobclickAgent.onPageStart("NohaveLink");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NohaveLink");
        MobclickAgent.onPause(this);
    }
}
