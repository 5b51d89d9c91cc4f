/*
 * Edits an existing hand record passed in the intent. onCreate binds the views, reads the record
 * and a stored flag into isv, then initdata fills the text fields, restores the type, depth and
 * position tags, sets up image previews and wires every listener. Server images are downloaded on
 * background threads and handed to mHandler, which files them for re-upload unless their URL has
 * since left picname. The picker button runs a storage-then-camera permission chain before opening
 * the photo selector, whose result flows through addFile. The grid adapter, addFile, the delete
 * handlers and the submit handler all read and change the shared lists list, inputimage, filelist
 * and filelist_nopass.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.mypaipu.Update_check_bean;
import com.torrerel.bean.update_images_bean.Update_desc_bean;
import com.torrerel.bean.update_images_bean.Update_img_bean;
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
import com.torrerel.widget.DPActivity;
import com.torrerel.widget.DPGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_paipu extends DPActivity {

    private TextView addpaipu;
    private ImageView hideanyle;
    private ImageView hideshili;
    private ImageView setimages;
    private ImageView hidelink;
    private ImageView hidedesc;
    private TextView lianjie_excp;
    private TextView lianjie_timu;
    private TextView lianjie_alltalk;
    private TextView lianjie_anyle;
    private TextView copylink;
    private EditText basedesc;
    private EditText preflop;
    private EditText flop;
    private EditText turn;
    private EditText river;
    private EditText showdown;
    private EditText iseditpaipu;
    private EditText timuedit;
    private TextView gonedetails;
    private LinearLayout descpaiju;
    private LinearLayout showpaipu;
    private RelativeLayout isdialoglink;
    private RelativeLayout isdialogtimu;
    private RelativeLayout isdialogdesc;
    private RelativeLayout isdialoganyle;
    private TextView spades;
    private TextView hearts;
    private TextView clubs;
    private TextView diamonds;
    private ScrollView ruanjianp;
    private LinearLayout paupueditmessage;
    private LinearLayout thisapaipuall;
    /**
     * Copied in onCreate from the V_great entry of the is_v preferences, 0 when absent. A value of
     * 1 hides istittle and sends submit through the branch without a comparison against the
     * record. The adapter counts tiles only for 0 and 1, so any other value shows none.
     */
    private int isv;
    private DPGridView gridView;
    private TextView idcomputer;
    private TextView routine;
    private TextView shen;
    private TextView qian;
    private TextView utgs;
    private TextView utglinkone;
    private TextView mplinkone;
    private TextView mplinktwo;
    private TextView hjlink;
    private TextView colink;
    private TextView btnlink;
    private TextView sblink;
    private ImageView sendmission_return;
    private TextView iserror;
    private EditText ishavelink;
    private ImageView imageViewone;
    private ImageView imageViewtwo;
    private LinearLayout islink;
    private TextView linktimu;
    private RelativeLayout updateimage;
    private LinearLayout istittle;
    /**
     * Record being edited, read from the com.andy.ser extra. Its state string, 1 on one side and 2
     * or 0 on the other, decides how images are shown, picked, deleted and sent.
     */
    private Update_check_bean.DataBean mDataBeen;
    /**
     * Paths or URLs shown as grid tiles whenever list is non-null. initdata seeds it from server
     * URLs, addFile appends local picks, and the delete handlers remove entries. The picker is
     * greyed out while it holds two.
     */
    private List<String> inputimage = new ArrayList<String>();
    private Update_img_bean mUpdate_img_bean;
    /**
     * Image beans parsed from the record's image JSON. It stays null when that JSON is absent or
     * empty, and its nullness chooses between the inputimage path and the filelist path in the
     * adapter, copylink, addFile and listener. Tile deletes in states 2 and 0 shrink it.
     */
    List<Update_img_bean> list = null;
    /**
     * what code of the messages that download threads post to mHandler.
     */
    public static final int SUCCESS_GET = 0;
    private LinearLayout ishuas;
    Bundle bundle;

    /**
     * Files picked locally. In states 2 and 0 addFile empties it right after copying the picks
     * into filelist_nopass and inputimage. In other states picks stay here, and when list is null
     * it alone feeds the grid.
     */
    List<File> filelist = new ArrayList<File>();
    /**
     * Files sent first in states 2 and 0: downloaded copies of server images plus local picks. A
     * tile delete in those states removes the entry at the tapped tile's position.
     */
    List<File> filelist_nopass = new ArrayList<File>();
    private MyAdapter adapter;
    /**
     * Server image URLs still wanted. mHandler drops a finished download whose URL is no longer
     * here, so deleting a tile before its download ends keeps that file out of the upload.
     */
    List<String> picname = new ArrayList<String>();

    /**
     * Sent as the position parameter. It stays empty unless a tag is restored or tapped, and the
     * submit check compares it with the record's position.
     */
    private String myposition = "";//用来记录位置信息
    /**
     * Sent as type_s and compared with the record's type on submit. It holds one of the two labels
     * or stays empty.
     */
    private String mytype = "";//用来记录 常规赛事
    /**
     * Sent as chip and compared with the record's chip on submit. It holds one of the two labels
     * or stays empty.
     */
    private String mychip = "";//深浅
    /**
     * Name of the last of the eight text fields to gain focus. Losing focus does not clear it, so
     * the suit keys, which take focus themselves, keep appending to the same field across repeated
     * taps.
     */
    private String emojis;


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. Example: initdata downloads three URLs and the user deletes the first
     * tile before its file arrives; that URL has left picname, so its message is skipped.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_GET:
                    // Only download messages from initdata carry a url. Those posted from addFile
                    // carry none, so src is null and the file is always kept.
                    String src = msg.getData().getString("url");
                    if (src != null && !picname.contains(src)) {
                        break;
                    }
                    // While list is non-null the tile count comes from inputimage, so a kept
                    // download adds to the upload without adding a tile. The grid is made visible
                    // here only when filelist has entries.
                    File file = (File) msg.obj;
                    filelist_nopass.add(file);
                    adapter.notifyDataSetChanged();
                    if (filelist.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    };

    /**
     * When attached, gaining focus shows the grid if the adapter has tiles and hides the keyboard,
     * while losing focus hides the grid. It calls adapter.getCount, so an adapter must be in place
     * first.
     */
    View.OnFocusChangeListener onfocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (adapter.getCount() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                }
                // Hides the soft keyboard for the focused view's window, keyed by that view's
                // window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                gridView.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initview must follow setContentView, since it looks its views up in this layout.
        // initdata then needs both mDataBeen and isv to be set.
        setContentView(R.layout.update_paipou);

        //防止打开程序的时候自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initview();
        // initdata calls methods on this record with no null check, so the activity needs this
        // extra to start.
        mDataBeen = (Update_check_bean.DataBean) getIntent().getSerializableExtra("com.andy.ser");
        SharedPreferences preferencess = getSharedPreferences("is_v", MODE_PRIVATE);
        isv = preferencess.getInt("V_great", 0);

        // ruanjianp is shown only while the soft keyboard is up and hidden again when it closes.
        SoftKeyBoardListener.setListener(Update_paipu.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ruanjianp.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                ruanjianp.setVisibility(View.GONE);
            }
        });

        // Runs after the keyboard listener is registered, so focus changes caused by filling the
        // fields already toggle ruanjianp.
        initdata();


    }

    /**
     * Fills the form from mDataBeen and attaches all listeners. It runs once from onCreate after
     * initview. The adapter it creates in the image section is bound to the grid near the end of
     * the method.
     */
    private void initdata() {

        // With isv 1 the istittle block is hidden for the whole session; nothing in this class
        // shows it again.
        if (isv == 1) {
            istittle.setVisibility(View.GONE);
        }
        //添加图解链接
        if (mDataBeen.getUrl() != null) {
            ishavelink.setText(mDataBeen.getUrl());
        }
        //文字错误的说明
        if (mDataBeen.getExamine_text() != null) {
            iserror.setText(mDataBeen.getExamine_text());
        }
        //设置标题
        if (mDataBeen.getTitle() != null) {
            timuedit.setText(PublicMethods.findEmoji(mDataBeen.getTitle()));
        }
        //设置相关图片

        if (mDataBeen.getImg_url() != null) {
            // A present but empty image string is treated like a missing one: adapter is built
            // with list left null, so the grid and picker work from filelist.
            if (!mDataBeen.getImg_url().isEmpty()) {

                Gson gson = new Gson();
                Type type = new TypeToken<List<Update_img_bean>>() {
                }.getType();
                // The field list is set here. Its nullness after this line steers image handling
                // for the rest of the activity.
                list = (List<Update_img_bean>) gson.fromJson(mDataBeen.getImg_url(), type);

                // State 1 with one image makes that URL the only tile. With two images, both load
                // into imageViewone and imageViewtwo instead of the grid, and the picker is greyed
                // out. Other sizes leave the previews untouched.
                if ("1".equals(mDataBeen.getState())) {
                    if (list != null) {
                        if (list.size() == 1) {
                            inputimage.add(list.get(0).getImg_url());
                            adapter = new MyAdapter(this);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else if (list.size() == 2) {
                            Glide.with(this).load(list.get(0).getImg_url()).into(imageViewone);
                            Glide.with(this).load(list.get(1).getImg_url()).into(imageViewtwo);
                            imageViewone.setVisibility(View.VISIBLE);
                            imageViewtwo.setVisibility(View.VISIBLE);
                            Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            copylink.setBackgroundDrawable(drawable);
                            copylink.setTextColor(Color.parseColor("#aaaaaa"));
                        }
                    }
                } else if ("2".equals(mDataBeen.getState()) || "0".equals(mDataBeen.getState())) {
                    // Every URL goes into picname before the thread starts, so mHandler accepts
                    // each download. The thread iterates over a copy, so later removals from list
                    // by the delete handler do not change what gets downloaded.
                    if (list != null) {
                        final List<Update_img_bean> urls = new ArrayList<Update_img_bean>(list);
                        for (int i = 0; i < urls.size(); i++) {
                            picname.add(urls.get(i).getImg_url());
                        }
                        // Downloads run off the main thread because getImageInputStream blocks on
                        // the network. Each saved file is posted with its URL so mHandler can
                        // check picname.
                        new Thread() {
                            public void run() {
                                for (int i = 0; i < urls.size(); i++) {
                                    // The file is named after the last URL segment. Two URLs
                                    // ending in the same segment therefore write to the same file.
                                    String picSaveName = convertUrlToFileName(urls.get(i).getImg_url());
                                    Bitmap bitmap = getImageInputStream(urls.get(i).getImg_url());
                                    File file = savaImage(bitmap, picSaveName);
                                    Message msg = new Message();
                                    msg.what = SUCCESS_GET;
                                    msg.obj = file;
                                    Bundle data = new Bundle();
                                    data.putString("url", urls.get(i).getImg_url());
                                    msg.setData(data);
                                    mHandler.sendMessage(msg);
                                }

                            }
                        }.start();
                        // Tiles take at most the first two URLs. Example: three URLs give tiles
                        // for URLs 0 and 1, while all three are downloaded into filelist_nopass.
                        // The picker is greyed out because two tiles show.
                        if (list.size() == 1) {
                            inputimage.add(list.get(0).getImg_url());
                            adapter = new MyAdapter(this);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else if (list.size() > 2 || list.size() == 2) {
                            if (list.size() > 2) {
                                for (int i = 0; i < 2; i++) {
                                    inputimage.add(list.get(i).getImg_url());
                                }
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    inputimage.add(list.get(i).getImg_url());
                                }
                            }
                            adapter = new MyAdapter(this);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            copylink.setBackgroundDrawable(drawable);
                            copylink.setTextColor(Color.parseColor("#aaaaaa"));
                            copylink.setClickable(false);
                        } else {
                            adapter = new MyAdapter(this);
                        }
                    }
                }

            } else {
                adapter = new MyAdapter(this);
            }
        } else {
            adapter = new MyAdapter(this);
        }
        // The analysis text is restored as is, with no emoji conversion, unlike the title above.
        if (mDataBeen.getUser_analysis() != null) {
            iseditpaipu.setText(mDataBeen.getUser_analysis());
        }
        //设置赛事类型
        if (mDataBeen.getType() != null) {
            // The matching label selects one of the two type views and greys the other. A type
            // other than the two labels leaves mytype empty and both views in their layout styles.
            if (mDataBeen.getType().equals("常规")) {
                mytype = "";
                Drawable drawabletype = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawabletype.setBounds(0, 0, drawabletype.getMinimumWidth(), drawabletype.getMinimumHeight());
                routine.setBackgroundDrawable(drawabletype);
                routine.setTextColor(Color.parseColor("#009cff"));

                Drawable drawabledults = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawabledults.setBounds(0, 0, drawabledults.getMinimumWidth(), drawabledults.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawabledults);
                idcomputer.setTextColor(Color.parseColor("#888888"));
                mytype = "常规";
            } else if (mDataBeen.getType().equals("赛事")) {
                mytype = "";
                Drawable drawabledults = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawabledults.setBounds(0, 0, drawabledults.getMinimumWidth(), drawabledults.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawabledults);
                idcomputer.setTextColor(Color.parseColor("#009cff"));

                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());

                routine.setBackgroundDrawable(drawables);
                routine.setTextColor(Color.parseColor("#888888"));
                mytype = "赛事";
            }
        }
        //设置深浅
        if (mDataBeen.getChip() != null) {
            // Same pattern as the type tags: the matching depth label is highlighted, the other
            // greyed, and mychip holds the label.
            if (mDataBeen.getChip().equals("浅")) {
                mychip = "";
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                qian.setBackgroundDrawable(drawablemychip);
                qian.setTextColor(Color.parseColor("#009cff"));
                Drawable drawabledults = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawabledults.setBounds(0, 0, drawabledults.getMinimumWidth(), drawabledults.getMinimumHeight());
                shen.setBackgroundDrawable(drawabledults);
                shen.setTextColor(Color.parseColor("#888888"));
                mychip = "浅" ;
            } else if (mDataBeen.getChip().equals("深")) {
                mychip = "";
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                shen.setBackgroundDrawable(drawablemychip);
                shen.setTextColor(Color.parseColor("#009cff"));

                Drawable drawabledults = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawabledults.setBounds(0, 0, drawabledults.getMinimumWidth(), drawabledults.getMinimumHeight());
                qian.setBackgroundDrawable(drawabledults);
                qian.setTextColor(Color.parseColor("#888888"));
                mychip = "深";
            }
        }
        //设置位置信息
        if (mDataBeen.getPosition() != null) {
            // setallcolor resets all eight position tags before one is highlighted, so exactly one
            // shows as selected. An unrecognised position leaves myposition empty and every tag as
            // laid out.
            if (mDataBeen.getPosition().equals("UTG")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                utgs.setBackgroundDrawable(drawablemychip);
                utgs.setTextColor(Color.parseColor("#009cff"));
                myposition = "UTG" ;
            } else if (mDataBeen.getPosition().equals("UTG+1")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                utglinkone.setBackgroundDrawable(drawablemychip);
                utglinkone.setTextColor(Color.parseColor("#009cff"));
                myposition = "UTG+1";
            } else if (mDataBeen.getPosition().equals("MP1")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                mplinkone.setBackgroundDrawable(drawablemychip);
                mplinkone.setTextColor(Color.parseColor("#009cff"));
                myposition = "MP1";
            } else if (mDataBeen.getPosition().equals("MP2")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                mplinktwo.setBackgroundDrawable(drawablemychip);
                mplinktwo.setTextColor(Color.parseColor("#009cff"));
                myposition = "MP2";
            } else if (mDataBeen.getPosition().equals("HJ")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                hjlink.setBackgroundDrawable(drawablemychip);
                hjlink.setTextColor(Color.parseColor("#009cff"));
                myposition = "HJ";
            } else if (mDataBeen.getPosition().equals("CO")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                colink.setBackgroundDrawable(drawablemychip);
                colink.setTextColor(Color.parseColor("#009cff"));
                myposition = "CO";
            } else if (mDataBeen.getPosition().equals("BTN")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                btnlink.setBackgroundDrawable(drawablemychip);
                btnlink.setTextColor(Color.parseColor("#009cff"));
                myposition = "BTN";
            } else if (mDataBeen.getPosition().equals("SB")) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                sblink.setBackgroundDrawable(drawablemychip);
                sblink.setTextColor(Color.parseColor("#009cff"));
                myposition = "SB";
            }
        }

        // The text JSON is a list, and for each field the last element with a non-null value wins.
        // Example: if the first element has blind A and the second has blind B, basedesc ends with
        // B.
        if (mDataBeen.getText() != null) {

            Gson gson = new Gson();
            Type type = new TypeToken<List<Update_desc_bean>>() {
            }.getType();

            // This local list shadows the image-bean field list only inside this block.
            List<Update_desc_bean> list = (List<Update_desc_bean>) gson.fromJson(mDataBeen.getText(), type);

            if (list != null) {

                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).getBlind() != null) {

                        basedesc.setText(list.get(i).getBlind());
                    }
                    if (list.get(i).getPreflop() != null) {
                        preflop.setText(list.get(i).getPreflop());
                    }
                    if (list.get(i).getFlop() != null) {
                        flop.setText(list.get(i).getFlop());
                    }
                    if (list.get(i).getTurn() != null) {
                        turn.setText(list.get(i).getTurn());
                    }
                    if (list.get(i).getRiver() != null) {
                        river.setText(list.get(i).getRiver());
                    }
                    if (list.get(i).getShowdown() != null) {
                        showdown.setText(list.get(i).getShowdown());
                    }

                }
            }
        }

        // finish closes the screen without posting anything.
        sendmission_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * 点击设置为系统赛事
         */
        idcomputer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mytype is set to the second label only after both views are restyled. routine's
                // handler below applies the same pair of styles the other way round.
                mytype = "";
                Drawable drawabletype = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawabletype.setBounds(0, 0, drawabletype.getMinimumWidth(), drawabletype.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawabletype);
                idcomputer.setTextColor(Color.parseColor("#009cff"));

                //常规不选中
                Drawable drawabledults = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawabledults.setBounds(0, 0, drawabledults.getMinimumWidth(), drawabledults.getMinimumHeight());
                routine.setBackgroundDrawable(drawabledults);
                routine.setTextColor(Color.parseColor("#888888"));
                mytype = "赛事";
            }
        });

        //点击设置为常规赛事

        routine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selects the first type label and greys idcomputer; tapping the selected tag
                // again keeps it selected.
                mytype = "";
                Drawable drawabledults = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawabledults.setBounds(0, 0, drawabledults.getMinimumWidth(), drawabledults.getMinimumHeight());
                routine.setBackgroundDrawable(drawabledults);
                routine.setTextColor(Color.parseColor("#009cff"));

                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawables);
                idcomputer.setTextColor(Color.parseColor("#888888"));
                mytype = "常规";
            }
        });

        //点击设置为盲注深

        shen.setOnClickListener(new View.OnClickListener() {
            // Selects the deep label and greys qian. There is no way to clear the depth once one
            // is chosen.
            @Override
            public void onClick(View view) {

                mychip = "";
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                shen.setBackgroundDrawable(drawablemychip);
                shen.setTextColor(Color.parseColor("#009cff"));

                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                qian.setBackgroundDrawable(drawables);
                qian.setTextColor(Color.parseColor("#888888"));
                mychip = "深";

            }
        });
        //点击设置为盲注浅

        qian.setOnClickListener(new View.OnClickListener() {
            // Mirror of shen's handler: qian is highlighted, shen is greyed and mychip takes the
            // shallow label.
            @Override
            public void onClick(View view) {


                mychip = "";

                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                qian.setBackgroundDrawable(drawablemychip);
                qian.setTextColor(Color.parseColor("#009cff"));


                Drawable drawabledults = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawabledults.setBounds(0, 0, drawabledults.getMinimumWidth(), drawabledults.getMinimumHeight());
                shen.setBackgroundDrawable(drawabledults);
                shen.setTextColor(Color.parseColor("#888888"));

                mychip = "浅" ;
            }
        });

        /**
         * 添加位置信息
         */

        //点击添加utg
        utgs.setOnClickListener(new View.OnClickListener() {
            // Each of the eight position handlers follows this pattern: reset all tags with
            // setallcolor, highlight the tapped view, then store its label. Tapping the selected
            // tag again keeps it selected, so a position cannot be cleared.
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();

                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                utgs.setBackgroundDrawable(drawablemychip);
                utgs.setTextColor(Color.parseColor("#009cff"));

                myposition = "UTG" ;
            }
        });

        //点击添加utglinkone
        utglinkone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();

                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                utglinkone.setBackgroundDrawable(drawablemychip);
                utglinkone.setTextColor(Color.parseColor("#009cff"));

                myposition = "UTG+1";

            }
        });
        //点击添加mplinkone

        mplinkone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();

                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                mplinkone.setBackgroundDrawable(drawablemychip);
                mplinkone.setTextColor(Color.parseColor("#009cff"));

                myposition = "MP1" ;

            }
        });
        //点击添加mplinktwo

        mplinktwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();

                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                mplinktwo.setBackgroundDrawable(drawablemychip);
                mplinktwo.setTextColor(Color.parseColor("#009cff"));

                myposition = "MP2" ;
            }
        });

        //点击添加hjlink

        hjlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "" ;
                setallcolor();

                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                hjlink.setBackgroundDrawable(drawablemychip);
                hjlink.setTextColor(Color.parseColor("#009cff"));

                myposition = "HJ";
            }
        });

        //点击添加colink

        colink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();

                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                colink.setBackgroundDrawable(drawablemychip);
                colink.setTextColor(Color.parseColor("#009cff"));

                myposition = "CO";
            }
        });
        //点击添加btnlink

        btnlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                btnlink.setBackgroundDrawable(drawablemychip);
                btnlink.setTextColor(Color.parseColor("#009cff"));

                myposition = "BTN";
            }
        });
        //点击添加sblink

        sblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myposition = "";
                setallcolor();
                Drawable drawablemychip = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawablemychip.setBounds(0, 0, drawablemychip.getMinimumWidth(), drawablemychip.getMinimumHeight());
                sblink.setBackgroundDrawable(drawablemychip);
                sblink.setTextColor(Color.parseColor("#009cff"));

                myposition = "SB" ;
            }
        });

        //点击关闭页面

        sendmission_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        //弹出添加图片调用相册

        //发图片 逻辑判断 已经加载过的状态为1的时候就不能触发发图事件了
        copylink.setOnClickListener(new View.OnClickListener() {
            // Decides from list, the record's state and the current picks whether the picker may
            // open, then runs the permission chain. setClickable(false) only affects later taps;
            // the current tap still reaches the permission check in the branches that include it.
            @Override
            public void onClick(View v) {
                if (list != null) {
                    //判断如果为1已加载数据
                    if ("1".equals(mDataBeen.getState())) {
                        // With two server images in state 1, the first tap removes this listener.
                        // The button then stops responding for the rest of the activity and the
                        // picker never opens.
                        if (list.size() == 2) {
                            copylink.setOnClickListener(null);
                        } else if (list.size() == 1) {
                            // Both branches grey the button once any local pick exists, yet the
                            // same tap still opens the picker below. addFile then decides whether
                            // a new pick is accepted.
                            if (filelist.size() == 1) {
                                copylink.setBackgroundColor(Color.parseColor("#dfdfdf"));
                                Drawable drawablel = getResources().getDrawable(R.drawable.link_border_no);
                                drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
                                copylink.setBackgroundDrawable(drawablel);
                                copylink.setTextColor(Color.parseColor("#aaaaaa"));
                                copylink.setClickable(false);

                            } else if (filelist.size() > 0) {
                                copylink.setBackgroundColor(Color.parseColor("#dfdfdf"));
                                Drawable drawablel = getResources().getDrawable(R.drawable.link_border_no);
                                drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
                                copylink.setBackgroundDrawable(drawablel);
                                copylink.setTextColor(Color.parseColor("#aaaaaa"));
                                copylink.setClickable(false);
                            } else {
                                copylink.setClickable(true);
                            }
                            // On API 23 and up, storage and then camera must be granted before the
                            // picker opens. A missing grant triggers a request, with codes 3 and
                            // 10, and onRequestPermissionsResult goes on once it is granted. Below
                            // 23 the permissions are granted at install.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                if (ContextCompat.checkSelfPermission(Update_paipu.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) { // 检查权限
                                    requestCamera();
                                } else { // 申请权限
                                    ActivityCompat.requestPermissions(Update_paipu.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            3);
                                }
                            } else {
                                editPost();
                            }

                        }

                    } else if ("2".equals(mDataBeen.getState()) || "0".equals(mDataBeen.getState())) {
                        // In states 2 and 0 the picker opens only while fewer than two tiles show.
                        // With two tiles the button is greyed and nothing else happens.
                        if (inputimage.size() == 2) {
                            Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            copylink.setBackgroundDrawable(drawable);
                            copylink.setTextColor(Color.parseColor("#aaaaaa"));
                            copylink.setClickable(false);
                        } else if (inputimage.size() == 1 || inputimage.size() == 0) {
                            copylink.setClickable(true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // 6.0及以上设备，检查是否有权限

                                if (ContextCompat.checkSelfPermission(Update_paipu.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        == PackageManager.PERMISSION_GRANTED) { // 检查权限
                                    requestCamera();
                                } else { // 申请权限
                                    ActivityCompat.requestPermissions(Update_paipu.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            3);
                                }
                            } else {
                                editPost();
                            }
                        }
                    }

                } else {
                    // With no image JSON, the button is greyed when one or more picks exist, but
                    // the picker still opens. addFile then rejects any pick that would take
                    // filelist past two files.
                    if (filelist.size() > 1) {
                        copylink.setTextColor(Color.parseColor("#aaaaaa"));
                        copylink.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    } else if (filelist.size() == 1) {
                        copylink.setTextColor(Color.parseColor("#aaaaaa"));
                        copylink.setBackgroundColor(Color.parseColor("#dfdfdf"));
                    } else {
                        copylink.setClickable(true);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 6.0及以上设备，检查是否有权限

                        if (ContextCompat.checkSelfPermission(Update_paipu.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) { // 检查权限
                            requestCamera();
                        } else { // 申请权限
                            ActivityCompat.requestPermissions(Update_paipu.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    3);
                        }
                    } else {
                        editPost();
                    }
                }
            }
        });

        // Focusing the link field hides ishuas.
        ishavelink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    ishuas.setVisibility(View.GONE);
                }
            }
        });
        // Each of the eight text fields records its name in emojis on focus so the suit keys know
        // where to write, then opens the keyboard. On focus loss it refreshes the submit button
        // through issuccessed.
        timuedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emojis = "";
                    // 此处为得到焦点时的处理内容
                    emojis = "timuedit";


                    PublicMethods.showIM(timuedit);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();
                }
            }
        });

        // Same focus pattern as timuedit, targeting the analysis field.
        iseditpaipu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    emojis = "";
                    emojis = "iseditpaipu";
                    PublicMethods.showIM(iseditpaipu);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();
                }
            }
        });

        basedesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    emojis = "";
                    emojis = "basedesc";
                    PublicMethods.showIM(basedesc);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();
                }
            }
        });

        preflop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    emojis = "";
                    emojis = "preflop";
                    PublicMethods.showIM(preflop);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();

                }
            }
        });

        flop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    emojis = "";
                    emojis = "flop";
                    PublicMethods.showIM(flop);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();

                }
            }
        });
        turn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    emojis = "";
                    emojis = "turn";
                    PublicMethods.showIM(turn);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();

                }
            }
        });
        river.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    emojis = "";
                    emojis = "river";
                    PublicMethods.showIM(river);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();

                }
            }
        });

        showdown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    emojis = "";
                    emojis = "showdown";
                    PublicMethods.showIM(showdown);

                } else {
                    // 此处为失去焦点时的处理内容
                    issuccessed();

                }
            }
        });
        //显示黑桃
        spades.setOnClickListener(new View.OnClickListener() {
            // Appends U+2660 to the field named in emojis, then moves focus to the key itself. The
            // field's focus loss runs issuccessed, but emojis keeps its value, so repeated taps
            // write to the same field. The soft keyboard is then toggled.
            @Override
            public void onClick(View v) {
                getemojedit("\u2660");
                spades.setFocusable(true);
                spades.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 1);
            }
        });
        // Same sequence as spades with U+2665.
        hearts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemojedit("\u2665");
                hearts.setFocusable(true);
                hearts.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 1);
            }
        });
        // Same sequence as spades with U+2663.
        clubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemojedit("\u2663");
                clubs.setFocusable(true);
                clubs.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 1);
            }
        });
        // Same sequence as spades with U+2666.
        diamonds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getemojedit("\u2666");
                diamonds.setFocusable(true);
                diamonds.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, 1);

            }
        });
        sendmission_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Binds whichever adapter initdata created above; the earlier setAdapter calls in the
        // image branch bound the same instance.
        gridView.setAdapter(adapter);
        //添加牌局游戏

        addpaipu.setOnClickListener(new NoDoubleClickListener() {
            // Collects the form, builds a multipart request and posts it to DPConfig.update_paipu.
            // For isv 0 it posts only when a compared field differs from the record. For isv 1 it
            // posts whenever something besides a lone title is given.
            @Override
            public void onNoDoubleclick(View v) {

                String tittle = timuedit.getText().toString();
                String anyle = iseditpaipu.getText().toString();

                String Blind = basedesc.getText().toString();
                String Preflop = preflop.getText().toString();
                String Flop = flop.getText().toString();
                String Turn = turn.getText().toString();
                String River = river.getText().toString();
                String Showdown = showdown.getText().toString();
/**
 * 添加判断，这里要判断是添加过图片，与没有添加过图片。
 */
                Map<String, String> params = new LinkedHashMap<String, String>();
                //发送图片信息
                params.put("type", "2");
                // LinkedHashMap keeps insertion order, so the fields go out in the order added.
                // type is fixed at 2, while type_s, position and chip carry the tag selections,
                // which are empty when none is chosen.
                params.put("brand_id", mDataBeen.getBrand_id());
                params.put("title", tittle);
                params.put("analysis", anyle);
                params.put("Blind", Blind);
                params.put("Preflop", Preflop);
                params.put("Flop", Flop);
                params.put("Turn", Turn);
                params.put("River", River);
                params.put("Showdown", Showdown);
                params.put("type_s", mytype);
                params.put("position", myposition);
                params.put("chip", mychip);

                Map<String, File> files = new LinkedHashMap<String, File>();
                // Files are keyed myfile0, myfile1 and so on. For states "2" and "0" they come
                // first from filelist_nopass, which holds both re-downloaded server images and
                // newly picked files. Local picks in filelist are sent for every state and are
                // numbered after them.
                int filenum = 0;
                // In states 2 and 0 addFile has already emptied filelist, so the files come from
                // filelist_nopass. Example: with nopass holding a and b and filelist empty, a goes
                // as myfile0 and b as myfile1.
                if ("2".equals(mDataBeen.getState()) || "0".equals(mDataBeen.getState())) {
                    for (File f : filelist_nopass) {

                        files.put("myfile" + filenum++, f);
                    }
                }
                for (File f : filelist) {
                    files.put("myfile" + filenum++, f);
                }
                String ccfile = files.toString();

                String url = "";
                url = DPConfig.update_paipu;
                if (isv == 0) {


                    if (anyle.isEmpty()) {

                    }
                    String Blinds = "";
                    String preflopa = "";
                    String flopa = "";
                    String turna = "";
                    String rivera = "";
                    String showdowna = "";
                    // When nothing is typed and no files exist, only a toast appears and no
                    // request is made.
                    if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty() && files.isEmpty()) {
                        Utils.showToast(Update_paipu.this, "请填写相关信息");
                    } else {
                        if (mDataBeen.getText() != null) {

                            // Rebuilds the record's original text values the way initdata did,
                            // taking the last non-null value per field and defaulting to empty, to
                            // compare against what is now typed.
                            if (!mDataBeen.getText().isEmpty()) {

                                Gson gson = new Gson();
                                Type type = new TypeToken<List<Update_desc_bean>>() {
                                }.getType();

                                List<Update_desc_bean> list = (List<Update_desc_bean>) gson.fromJson(mDataBeen.getText(), type);
                                for (int i = 0; i < list.size(); i++) {

                                    if (list.get(i).getBlind() != null) {
                                        Blinds = list.get(i).getBlind();
                                    }
                                    if (list.get(i).getPreflop() != null) {
                                        preflopa = list.get(i).getPreflop();
                                    }
                                    if (list.get(i).getFlop() != null) {
                                        flopa = list.get(i).getFlop();
                                    }
                                    if (list.get(i).getTurn() != null) {
                                        turna = list.get(i).getTurn();
                                    }
                                    if (list.get(i).getRiver() != null) {
                                        rivera = list.get(i).getRiver();
                                    }
                                    if (list.get(i).getShowdown() != null) {
                                        showdowna = list.get(i).getShowdown();
                                    }

                                }
                            }
                        }
                        // Only the six description fields and the three tag selections are
                        // compared; title, analysis and images are not. Example: a record whose
                        // chip is null never equals mychip, because equals(null) is false, so it
                        // always counts as changed. Editing only the title shows the modify
                        // prompt.
                        if (!Blinds.equals(Blind) || !(preflopa.equals(Preflop)) || !(flopa.equals(Flop)) || !(turna.equals(Turn)) || !(rivera.equals(River)) || !(showdowna.equals(Showdown)) || !(mychip.equals(mDataBeen.getChip())) || !(myposition.equals(mDataBeen.getPosition())) || !(mytype.equals(mDataBeen.getType()))) {
                            // States 2 and 0 require at least one file, or a toast asks for an
                            // image. Other states post with or without files.
                            if ("2".equals(mDataBeen.getState()) || "0".equals(mDataBeen.getState())) {

                                if (list != null && list.size() > 0) {
                                }
                                if (files != null && files.size() > 0) {
                                    // The reply is parsed as JSON. State 1 reports success, sets
                                    // RESULT_OK and closes the screen. Any other state shows the
                                    // server's content text or a fallback toast. Unparsable text
                                    // shows an error toast and keeps the screen open for another
                                    // try.
                                    ClHttpPost.httPost(url, params, files, new ClHttpTool.HttpAsynListener() {
                                        @Override
                                        public void httpGetFinish(ClHttpResult result) {
                                            String refundresult = result.getResult();
                                            JSONObject jsonObject;
                                            try {

                                                jsonObject = new JSONObject(refundresult);

                                            } catch (JSONException e) {
                                                Toast.makeText(Update_paipu.this, "数据出错", Toast.LENGTH_SHORT).show();
                                                e.printStackTrace();
                                                return;
                                            }
                                            if (jsonObject.optString("state").equals("1")) {
                                                Toast.makeText(Update_paipu.this, "发送成功", Toast.LENGTH_SHORT).show();
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                Toast.makeText(Update_paipu.this, jsonObject.optString("content", "发送失败"), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    Utils.showToast(Update_paipu.this, "请上传图片");
                                }
                            } else {
                                // States other than "2" and "0" post only the local picks.
                                ClHttpPost.httPost(url, params, files, new ClHttpTool.HttpAsynListener() {
                                    // Same reply handling as above, with a different fallback text
                                    // when content is missing.
                                    @Override
                                    public void httpGetFinish(ClHttpResult result) {
                                        String refundresult = result.getResult();
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(refundresult);

                                        } catch (JSONException e) {
                                            Toast.makeText(Update_paipu.this, "数据出错", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                            return;
                                        }
                                        if (jsonObject.optString("state").equals("1")) {
                                            Toast.makeText(Update_paipu.this, "发送成功", Toast.LENGTH_SHORT).show();
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(Update_paipu.this, jsonObject.optString("content", "请在添加一张图片"), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                            }
                        } else {
                            Utils.showToast(Update_paipu.this, "请修改后提交");
                        }


                    }

                } else if (isv == 1) {
                    // No comparison with the record is made on this branch; an all-empty form only
                    // shows the prompt toast.
                    if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty() && files.isEmpty()) {
                        Utils.showToast(Update_paipu.this, "请填写相关信息");
                    } else if (files.isEmpty() && anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty()) {

                    } else {
                        // Reached when any file exists or any field other than the title has text.
                        // Example: a title alone with no files falls into the empty branch above,
                        // so nothing is posted and no toast appears.
                        ClHttpPost.httPost(url, params, files, new ClHttpTool.HttpAsynListener() {
                            @Override
                            public void httpGetFinish(ClHttpResult result) {
                                String refundresult = result.getResult();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(refundresult);

                                } catch (JSONException e) {
                                    Toast.makeText(Update_paipu.this, "数据出错", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                    return;
                                }
                                if (jsonObject.optString("state").equals("1")) {
                                    Toast.makeText(Update_paipu.this, "发送成功", Toast.LENGTH_SHORT).show();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    Toast.makeText(Update_paipu.this, jsonObject.optString("content", "发送失败"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Parses a single image bean from a JSON object string with fastjson, unlike initdata, which
     * reads a list with Gson.
     */
    private Update_img_bean JSONparses(String fileurl) {


        return JSON.parseObject(fileurl, Update_img_bean.class);
    }

    /**
     * Resets all eight position tags to the unselected drawable and grey text. Each drawable is
     * fetched fresh so every view gets its own instance with bounds set.
     */
    private void setallcolor() {
        //utgs
        Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
        utgs.setBackgroundDrawable(drawables);
        utgs.setTextColor(Color.parseColor("#888888"));
        //utglinkone
        Drawable drawableutglinkone = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawableutglinkone.setBounds(0, 0, drawableutglinkone.getMinimumWidth(), drawableutglinkone.getMinimumHeight());
        utglinkone.setBackgroundDrawable(drawableutglinkone);
        utglinkone.setTextColor(Color.parseColor("#888888"));

        //mplinkone
        Drawable drawablesmplinkone = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablesmplinkone.setBounds(0, 0, drawablesmplinkone.getMinimumWidth(), drawablesmplinkone.getMinimumHeight());
        mplinkone.setBackgroundDrawable(drawablesmplinkone);
        mplinkone.setTextColor(Color.parseColor("#888888"));
        //mplinktwo
        Drawable drawablemplinktwo = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablemplinktwo.setBounds(0, 0, drawablemplinktwo.getMinimumWidth(), drawablemplinktwo.getMinimumHeight());
        mplinktwo.setBackgroundDrawable(drawablemplinktwo);
        mplinktwo.setTextColor(Color.parseColor("#888888"));

        //hjlink
        Drawable drawableshjlink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawableshjlink.setBounds(0, 0, drawableshjlink.getMinimumWidth(), drawableshjlink.getMinimumHeight());
        hjlink.setBackgroundDrawable(drawableshjlink);
        hjlink.setTextColor(Color.parseColor("#888888"));

        //colink
        Drawable drawablecolink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablecolink.setBounds(0, 0, drawablecolink.getMinimumWidth(), drawablecolink.getMinimumHeight());
        colink.setBackgroundDrawable(drawablecolink);
        colink.setTextColor(Color.parseColor("#888888"));

        //btnlink
        Drawable drawablebtnlink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablebtnlink.setBounds(0, 0, drawablebtnlink.getMinimumWidth(), drawablebtnlink.getMinimumHeight());
        btnlink.setBackgroundDrawable(drawablebtnlink);
        btnlink.setTextColor(Color.parseColor("#888888"));

        //sblink
        Drawable drawablesblink = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablesblink.setBounds(0, 0, drawablesblink.getMinimumWidth(), drawablesblink.getMinimumHeight());
        sblink.setBackgroundDrawable(drawablesblink);
        sblink.setTextColor(Color.parseColor("#888888"));
    }

    //调用调用相册
    private void editPost() {
        // Opens the photo selector without a transition. Request code 1 routes its result through
        // onActivityResult to addFile.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1);

    }

    /**
     * Second step of the chain after storage: with camera granted the picker opens, otherwise
     * camera is requested under code 10.
     */
    private void requestCamera()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
        {
            editPost();
        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
                    10);
        }
    }

    /**
     * Only the first grant result is checked, which covers both requests since each asks for one
     * permission. A denial ends the chain silently, with no picker and no message. Example:
     * storage granted under code 3 calls requestCamera, which may ask again under code 10 before
     * the picker opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 3) {
                requestCamera();
            } else if (requestCode == 10) {
                editPost();
            }
        }
    }


    /**
     * 初始化控件
     */

    private void initview() {
        // Must run after setContentView; every lookup is in the update_paipou layout, and a
        // missing id would leave its field null.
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
        //添加图片必须添加的
        gridView = (DPGridView) findViewById(R.id.gridView1);
        addpaipu = (TextView) findViewById(R.id.addpaipu);
        ishuas = (LinearLayout) findViewById(R.id.ishuas);
        //输入条件的控件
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
        sendmission_return = (ImageView) findViewById(R.id.sendmission_return);
        iserror = (TextView) findViewById(R.id.iserror);
        ishavelink = (EditText) findViewById(R.id.ishavelink);
        imageViewone = (ImageView) findViewById(R.id.imageViewone);
        imageViewtwo = (ImageView) findViewById(R.id.imageViewtwo);
        islink = (LinearLayout) findViewById(R.id.islink);
        linktimu = (TextView) findViewById(R.id.linktimu);
        updateimage = (RelativeLayout) findViewById(R.id.updateimage);
        istittle = (LinearLayout) findViewById(R.id.istittle);

    }

    /**
     * 添加表情
     *
     * @param emoji
     */
    private void getemojedit(String emoji) {
        // Does nothing while emojis is null, meaning none of the eight fields has gained focus
        // before a suit key is tapped. The symbol is always appended at the end and the caret
        // moved there, wherever the cursor was.
        if ("timuedit".equals(emojis)) {
            // String concatenation turns the Editable into plain text, so any spans in the field
            // are lost when the text is set back.
            String used = timuedit.getText() + emoji;
            timuedit.setText(used);
            timuedit.setSelection(timuedit.getText().length());
        } else if ("iseditpaipu".equals(emojis)) {
            String used = iseditpaipu.getText() + emoji;
            iseditpaipu.setText(used);
            iseditpaipu.setSelection(iseditpaipu.getText().length());
        } else if ("basedesc".equals(emojis)) {
            String used = basedesc.getText() + emoji;
            basedesc.setText(used);
            basedesc.setSelection(basedesc.getText().length());
        } else if ("preflop".equals(emojis)) {
            String used = preflop.getText() + emoji;
            preflop.setText(used);
            preflop.setSelection(preflop.getText().length());
        } else if ("flop".equals(emojis)) {
            String used = flop.getText() + emoji;
            flop.setText(used);
            flop.setSelection(flop.getText().length());
        } else if ("turn".equals(emojis)) {
            String used = turn.getText() + emoji;
            turn.setText(used);
            turn.setSelection(turn.getText().length());
        } else if ("river".equals(emojis)) {
            String used = river.getText() + emoji;
            river.setText(used);
            river.setSelection(river.getText().length());
        } else if ("showdown".equals(emojis)) {
            String used = showdown.getText() + emoji;
            showdown.setText(used);
            showdown.setSelection(showdown.getText().length());
        }
    }

    /**
     * Cancelled results are ignored. Request code 1 is the photo selector from editPost, whose
     * photos extra is a list of PhotoModel; their original paths become files in addFile. bundle
     * keeps the last extras received.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            if (requestCode == 1 && data != null && data.getExtras() != null) {
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                bundle = data.getExtras();
                if (photos != null && !photos.isEmpty()) {
                    addFile(photos, null);
                }
            }
            //接收图片传递的参数
            if (requestCode == 2 && data != null && data.getExtras() != null) {
                List<String> cchartPath = (List<String>) data.getExtras().getSerializable("cchart");
                bundle = data.getExtras();
                if (cchartPath != null && cchartPath.isEmpty()) {

                }
            }
        }
    }


    /**
     * Synchronized on the activity. Called on the main thread with photos, or with cchartPath,
     * which starts a download thread. The behaviour splits on list and the record's state as below
     * and ends by refreshing the grid.
     */
    private synchronized void addFile(List<PhotoModel> photos, final List<String> cchartPath) {

        if (list != null) {
            if ("2".equals(mDataBeen.getState()) || "0".equals(mDataBeen.getState())) {


                // Picks are taken only while fewer than two tiles show. Example: one tile plus one
                // photo gives two tiles and greys the picker; one tile plus two photos makes three
                // and is rejected with a toast.
                if (inputimage.size() < 2 && photos != null) {
                    if (photos.size() > 2) {
                        Utils.showToast(this, "最多只能选择两张图片....");
                    } else {
                        if (inputimage.size() + photos.size() > 2) {
                            Utils.showToast(this, "最多只能选择一张图片....");
                        } else {
                            for (PhotoModel photoModel : photos) {
                                File file = new File(photoModel.getOriginalPath());
                                filelist.add(file);
                                filelist_nopass.add(file);
                            }
                            // Every path in filelist goes to inputimage and filelist is then
                            // cleared, so each pick is copied once. The files stay in
                            // filelist_nopass for the upload.
                            for (int i = 0; i < filelist.size(); i++) {
                                inputimage.add(filelist.get(i).getPath().toString());
                            }
                            filelist.clear();
                            if (inputimage.size() > 1) {
                                Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                copylink.setBackgroundDrawable(drawable);
                                copylink.setTextColor(Color.parseColor("#aaaaaa"));
                                copylink.setClickable(false);
                            }
                        }

                    }
                }
            }
            // State 1 accepts one photo per pick. It appends filelist's first entry to inputimage,
            // which is the new pick only when filelist was empty. Example: one server image plus
            // one pick gives two tiles, the case getView handles with a delete button on the
            // second.
            if ("1".equals(mDataBeen.getState())) {
                if (photos != null) {
                    if (photos.size() > 1) {
                        Utils.showToast(this, "最多只能选择一张图片....");
                    } else {
                        for (PhotoModel photoModel : photos) {
                            File file = new File(photoModel.getOriginalPath());
                            filelist.add(file);
                        }
                        inputimage.add(filelist.get(0).getPath().toString());
                    }

                } else if (cchartPath != null) {
                    // These downloads post messages without a url, so mHandler keeps every file
                    // they produce.
                    new Thread() {
                        public void run() {
                            for (int i = 0; i < cchartPath.size(); i++) {
                                picname.add(cchartPath.get(i));
                                String picSaveName = convertUrlToFileName(cchartPath.get(i));
                                Bitmap bitmap = getImageInputStream(cchartPath.get(i));
                                File file = savaImage(bitmap, picSaveName);
                                Message msg = new Message();
                                msg.what = SUCCESS_GET;
                                msg.obj = file;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }.start();
                }
            }
        } else {
            // With no image JSON the limit is on filelist plus the new photos. Example: one kept
            // file plus two new photos makes three, so the pick is rejected and filelist is
            // unchanged.
            if (photos != null) {
                if (photos.size() > 2) {
                    Utils.showToast(this, "最多只能选择两张图片....");
                } else if (filelist.size() + photos.size() > 2) {
                    Utils.showToast(this, "最多只能上传两张图片....");
                    copylink.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    for (PhotoModel photoModel : photos) {
                        File file = new File(photoModel.getOriginalPath());
                        filelist.add(file);
                    }
                }
            } else if (cchartPath != null) {
                new Thread() {
                    public void run() {
                        for (int i = 0; i < cchartPath.size(); i++) {
                            picname.add(cchartPath.get(i));
                            String picSaveName = convertUrlToFileName(cchartPath.get(i));
                            Bitmap bitmap = getImageInputStream(cchartPath.get(i));
                            File file = savaImage(bitmap, picSaveName);
                            Message msg = new Message();
                            msg.what = SUCCESS_GET;
                            msg.obj = file;
                            mHandler.sendMessage(msg);
                        }
                    }
                }.start();

            }
        }

        // The grid is made visible here only when filelist holds files; this method never hides
        // it.
        adapter.notifyDataSetChanged();
        if (filelist.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing a URL from picname also makes mHandler skip any download of it still in flight. The
     * grid hides once no URL is wanted.
     */
    private synchronized void removePath(String path) {
        try {
            picname.remove(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        if (picname.size() == 0) {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a null bitmap, or when creating or writing the file fails. An existing file
     * of the same name is overwritten, because FileOutputStream truncates it.
     */
    public File savaImage(Bitmap image, String name) {
        if (image == null)
            return null;
        String sdPath = getSDPath();

        File dirFile = new File(sdPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File myCaptureFile = new File(sdPath + "/" + name);
        try {
            myCaptureFile.createNewFile();
            OutputStream bos = new FileOutputStream(myCaptureFile);
            try {
                // PNG is lossless, so the quality argument is ignored.
                image.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                // close sits in finally, so the stream is released even when compress or flush
                // throws.
                bos.close();
            }
        } catch (FileNotFoundException e) {
            Log.w("CChartPreviewActivity", "FileNotFoundException");
            myCaptureFile = null;
        } catch (IOException e) {
            Log.w("CChartPreviewActivity", "IOException");
            myCaptureFile = null;
        }
        return myCaptureFile;
    }

    /**
     * Draws the image tiles. It reads the activity's list, inputimage and filelist directly, so
     * callers change those lists and then call notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;//上下文

        public MyAdapter(Context c)    //构造函数，在该类被调用时执行
        {
            mContext = c;
        }

        /**
         * Both isv branches count the same way: inputimage while list is non-null, otherwise
         * filelist. Any isv other than 0 or 1 yields zero tiles.
         */
        public int getCount() //当前显示的图片数
        {
            int i = 0;
            if (isv == 1) {
                if (list != null) {
                    if (inputimage != null) {
                        i = inputimage.size();
                    }

                } else {
                    if (filelist != null) {
                        i = filelist.size();
                    }
                }
            }else if (isv == 0) {
                if (list != null) {
                    if (inputimage != null) {
                        i = inputimage.size();
                    }

                } else {
                    if (filelist != null) {
                        i = filelist.size();
                    }
                }
            }


            return i;
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            // Tiles are drawn from the shared lists by position in getView, so this returns no
            // item and getItemId returns 0.
            return null;
        }

        /**
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through the Holder tag. Which image appears, whether delete shows and
         * whether copylink is greyed all depend on list and the record's state, so each call may
         * restyle copylink as a side effect.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            Holder holder = null;
            if (convertView == null) {
                convertView = CVTD.resConvertView(mContext, R.layout.item_editpost_img);
                holder = new Holder();
                holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // For states "2" and "0" every tile can be deleted. The entry is removed from
            // inputimage by value, so the first equal string goes. list is then trimmed from the
            // front, and filelist_nopass at the tapped position. The picker is enabled again
            // once fewer than two images remain.
            if (list != null) {
                if ("2".equals(mDataBeen.getState()) || "0".equals(mDataBeen.getState())) {
                    Glide.with(mContext).load(inputimage.get(position)).into(holder.image);
                    holder.delete.setVisibility(View.VISIBLE);
                    holder.delete.setTag(inputimage.get(position));
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dropping the URL from picname first stops a running download of it
                            // from reaching filelist_nopass. The URL is read again by position, so
                            // these lookups must come before the removal from inputimage shifts
                            // the indexes.
                            picname.remove(inputimage.get(position));
                            inputimage.remove(inputimage.get(position).toString());
                            if (list.size() > 2) {
                                list.remove(2);
                            }
                            if (list != null && list.size() > 0) {
                                list.remove(0);
                            }
                            if (filelist_nopass != null && filelist_nopass.size() > position) {
                                filelist_nopass.remove(position);
                            }

                            adapter.notifyDataSetChanged();
                            if (inputimage.size() < 2) {
                                Drawable drawable = getResources().getDrawable(R.drawable.link_border);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                copylink.setBackgroundDrawable(drawable);
                                copylink.setClickable(true);
                            }
                        }
                    });
                } else {
                    // Other states with one server image. Without local picks the single tile has
                    // no delete button and the picker is enabled. With one pick two tiles show,
                    // only the second, the pick, gets a delete button, and the picker is greyed.
                    if (list.size() == 1) {
                        if (filelist == null || filelist.isEmpty()) {
                            Glide.with(mContext).load(inputimage.get(0)).into(holder.image);
                            holder.delete.setVisibility(View.GONE);
                            Drawable drawable = getResources().getDrawable(R.drawable.link_border);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            copylink.setBackgroundDrawable(drawable);
                            copylink.setClickable(true);
                        } else if (filelist.size() == 1 && inputimage.size() == 2) {
                            Glide.with(mContext).load(inputimage.get(position)).into(holder.image);
                            if (position == 1) {
                                holder.delete.setVisibility(View.VISIBLE);
                                holder.delete.setTag(inputimage.get(position));
                                holder.delete.setOnClickListener(listener);
                            }
                            Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            copylink.setBackgroundDrawable(drawable);
                            copylink.setTextColor(Color.parseColor("#aaaaaa"));
                            copylink.setClickable(false);
                        }
                    }
                }
            } else {

                // With no image JSON, tiles come from filelist and are decoded from the path at a
                // bounded size. The delete tag is the File itself, which listener hands to
                // removeFile.
                holder.image.setTag(filelist.get(position).getPath());
                ImageManager.getInstance().BitmapPath(holder.image, filelist.get(position).getPath(), CVTD.getSize(280),
                        CVTD.getSize(280));
                holder.delete.setTag(filelist.get(position));
                holder.delete.setOnClickListener(listener);
                if (filelist.size() > 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    copylink.setBackgroundDrawable(drawable);
                    copylink.setTextColor(Color.parseColor("#aaaaaa"));
                    copylink.setClickable(false);
                }

            }
            return convertView;
        }

        class Holder {

            ImageView image;
            ImageView delete;
        }
    }

    /**
     * Shared delete handler for local picks, skipped entirely in state 2. With one server image it
     * removes the tile at index 1 and clears filelist. Without image JSON it removes the tagged
     * File. In both cases the picker is enabled again once fewer than two remain.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!"2".equals(mDataBeen.getState())) {
                if (list != null) {
                    if (list.size() == 1) {
                        // Index 1 is the local pick appended after the single server URL, so the
                        // server tile at index 0 stays.
                        inputimage.remove(1);
                        filelist.clear();
                        adapter.notifyDataSetChanged();
                        if (inputimage.size() < 2) {
                            Drawable drawable = getResources().getDrawable(R.drawable.link_border);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            copylink.setBackgroundDrawable(drawable);
                            copylink.setClickable(true);
                        }
                    }
                } else {
                    removeFile((File) v.getTag());
                    if (filelist.size() < 2) {
                        Drawable drawable = getResources().getDrawable(R.drawable.link_border);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        copylink.setBackgroundDrawable(drawable);
                        copylink.setClickable(true);
                    }
                }
            }

        }

    };


    /**
     * Enables the eight text fields and the submit button together; aboutfalse below is its exact
     * counterpart.
     */
    private void abouttrue() {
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
     * Disables the eight text fields and the submit button in one step.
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

    /**
     * Uses the app-specific external pictures directory and falls back to the internal files
     * directory when external storage is unavailable.
     */
    private String getSDPath() {
        File dataDir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (null == dataDir) {
            dataDir = DPApplication.mContext.getFilesDir();
        }
        return dataDir == null ? "" : dataDir.toString();
    }

    /**
     * Returns the text after the last slash. Example: a/b/c.png gives c.png, a string with no
     * slash is returned whole, and a/b/ gives b because split drops trailing empty strings.
     */
    private String convertUrlToFileName(String url) {
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }

    /**
     * Removes whatever inputimage holds at index 1, by value, so the first equal string goes. With
     * fewer than two entries, get(1) throws and the exception is caught, leaving the list as it
     * was.
     */
    private synchronized void removeFiles(File file) {
        try {
            inputimage.remove(inputimage.get(1).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        if (inputimage.size() == 0) {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * List.remove(Object) removes the first equal entry, and File equality compares path names, so
     * the File tagged in getView matches its entry.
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
     * Blocks on the network, so it is called only from the download threads.
     */
    public Bitmap getImageInputStream(String photosUrl) {
        // Connecting is limited to 6000 ms; any failure returns null.
        return ImageGetFromHttp.downloadBitmap(photosUrl, 6000);
    }
    /**
     * Runs when any of the eight text fields loses focus. When some text is present, every branch
     * sets addpaipu fully opaque; with all fields empty its alpha is left unchanged.
     */
    public void issuccessed(){
        String tittle = timuedit.getText().toString();
        String anyle = iseditpaipu.getText().toString();

        String Blind = basedesc.getText().toString();
        String Preflop = preflop.getText().toString();
        String Flop = flop.getText().toString();
        String Turn = turn.getText().toString();
        String River = river.getText().toString();
        String Showdown = showdown.getText().toString();
        // Reads isv again from the preferences into a local that shadows the field.
        SharedPreferences preferencess = getSharedPreferences("is_v", MODE_PRIVATE);
        int isv = preferencess.getInt("V_great", 0);
        if (isv == 0) {
            if (!tittle.isEmpty() || !anyle.isEmpty()||!Blind.isEmpty()||!Preflop.isEmpty()||!Flop.isEmpty()||!Turn.isEmpty()||!River.isEmpty()||!Showdown.isEmpty() ) {
                if (filelist != null && filelist.size() >= 1) {
                    addpaipu.setAlpha(1);
                } else {
                    addpaipu.setAlpha(1f);
                }
            }

        } else if (isv == 1) {
            if(!tittle.isEmpty() || !anyle.isEmpty()||!Blind.isEmpty()||!Preflop.isEmpty()||!Flop.isEmpty()||!Turn.isEmpty()||!River.isEmpty()||!Showdown.isEmpty()) {
                if (anyle.isEmpty()&&Blind.isEmpty()&&Preflop.isEmpty()&&Flop.isEmpty()&&Turn.isEmpty()&&River.isEmpty()&&Showdown.isEmpty() ) {
                    addpaipu.setAlpha(1);
                } else {
                    addpaipu.setAlpha(1f);
                }
            }
        }
    }





}
