/*
 * Collects a hand write-up from eight text fields, an optional pasted link, up to two pictures and
 * three single-choice tags (game type, stack depth, seat), and posts them as one multipart request
 * to DPConfig.Addpaipu. initview binds every view and must run before initdata, which wires all
 * listeners and creates the grid adapter. The field emojis records which editor last gained focus,
 * so the suit buttons know where to insert their symbol. Picking pictures runs a storage check,
 * then a camera check, before PhotoSelectorActivity; its result flows through onActivityResult
 * into addFile and filelist, and MyAdapter renders filelist in the grid. The int V_great in the
 * is_v preferences sets the submit button's opacity and decides whether a submit tap sends
 * anything at all.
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
import com.torrerel.utils.CopyUtils;
import com.torrerel.utils.NoDoubleClickListener;
import com.torrerel.utils.SoftKeyBoardListener;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity_showkey;
import com.torrerel.widget.DPGridView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Super_big_v extends DPActivity_showkey {
    /**
     * Picture files to upload, in the order they were added. MyAdapter draws one grid cell per
     * entry, and the submit step keys them as myfile0, myfile1. The gallery branch of addFile
     * refuses any batch that would take the list past two.
     */
    List<File> filelist = new ArrayList<>();
    /**
     * Source paths recorded by the download branch of addFile, one entry per path processed.
     */
    List<String> picname = new ArrayList<>();
    /**
     * Extras of the latest result handled in onActivityResult.
     */
    Bundle bundle;
    String id;
   /**
    * Help overlays. Showing one locks the form through aboutfalse, and hiding it unlocks the form
    * through abouttrue.
    */
   private RelativeLayout isdialog, isdialogdesc,isdialoganyle,isdialoglink,isdialogtimu;

   private ImageView setimages ;

   private TextView  lianjie_excp, lianjie_timu,lianjie_alltalk,lianjie_anyle;

   private ImageView sendmission_return;
   private TextView addpaipu;
   private EditText timuedit, iseditpaipu,basedesc,preflop,flop,turn,river,showdown,ishavelink;
    private DPGridView gridView;
    private TextView copylink,copylink_v;
    private TextView spades,hearts,clubs,diamonds;
    private ImageView hideshili,hidedesc,hideanyle,hidelink;//查看示例
    private ScrollView ruanjianp;
    private  MyAdapter adapter ;
    private  TextView lianjie_excp_text,gonedetails;
    private LinearLayout thisapaipuall, paupueditmessage,showpaipu,descpaiju;
    /**
     * Name of the editor that last gained focus, matching one of the eight strings tested in
     * getemojedit. It is null until an editor is focused, and while it is null a suit tap inserts
     * nothing.
     */
    private String emojis;
    private LinearLayout ishuas;
    private TextView idcomputer,routine,shen,qian,utgs,utglinkone,mplinkone,mplinktwo,hjlink,colink,btnlink,sblink;
    /**
     * Selected seat, game type and stack depth. Each starts as an empty string in onCreate and is
     * posted as-is in the position, type_s and chip fields, so a tag that was never chosen is sent
     * as an empty value.
     */
    private String myposition,mytype,mychip;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isbigv);
        myposition="";
        mytype="";
        mychip="";
        // The keyboard callbacks toggle ruanjianp, so that panel is visible only while the soft
        // keyboard is up.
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
        // initview must come before initdata, because every listener set up in initdata
        // dereferences views that initview binds.
        initview();
        initdata();
    }

    /**
     * Wires every click and focus listener and creates the adapter. Field text is not read here;
     * values are read later, when an editor loses focus and when submit is tapped.
     */
    private  void  initdata(){
        // setFlags replaces the paint's whole flag set with the underline flag alone, so
        // anti-aliasing is switched back on right after, for each of the five link texts.
        lianjie_excp_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_excp_text.getPaint().setAntiAlias(true);
        lianjie_excp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_excp.getPaint().setAntiAlias(true);
        lianjie_timu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_timu.getPaint().setAntiAlias(true);
        lianjie_alltalk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_alltalk.getPaint().setAntiAlias(true);
        lianjie_anyle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_anyle.getPaint().setAntiAlias(true);
        // Puts clipboard text obtained through CopyUtils into the link field and reveals that
        // field. Each later tap overwrites the previous paste rather than appending to it.
        copylink_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After the first paste the label changes, signalling that another tap replaces
                // the link.
                copylink_v.setText("重新粘贴");
                CopyUtils mycopy=new CopyUtils();
                    String mylink =mycopy.Copycontent(Super_big_v.this);
                ishavelink.setText(mylink);
                ishavelink.setVisibility(View.VISIBLE);
            }
        });
        // Game type is a two-way exclusive choice. The tapped tag gets the selected drawable and
        // blue text, the other tag is reset to grey, and mytype ends up holding the tapped tag's
        // label.
        idcomputer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mytype="";
               //选中赛事
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawable);
                idcomputer.setTextColor(Color.parseColor("#009cff"));
                //非選中常规
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                routine.setBackgroundDrawable(drawables);
                routine.setTextColor(Color.parseColor("#888888"));
                mytype="赛事";
            }
        });
        // Mirror of the previous handler, with the roles of the two tags swapped.
        routine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mytype="";
                //选中常规
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                routine.setBackgroundDrawable(drawable);
                routine.setTextColor(Color.parseColor("#009cff"));
                //非选中赛事
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawables);
                idcomputer.setTextColor(Color.parseColor("#888888"));
                mytype="常规";
            }
        });

        // Stack depth uses the same two-tag exclusive pattern and stores its label in mychip.
        shen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mychip="";
                //选中深
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shen.setBackgroundDrawable(drawable);
                shen.setTextColor(Color.parseColor("#009cff"));
                //非选中浅
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                qian.setBackgroundDrawable(drawables);
                qian.setTextColor(Color.parseColor("#888888"));
                mychip="深";
            }
        });
        qian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mychip="";
                //选中浅
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                qian.setBackgroundDrawable(drawable);
                qian.setTextColor(Color.parseColor("#009cff"));
                //非选中深
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                shen.setBackgroundDrawable(drawables);
                shen.setTextColor(Color.parseColor("#888888"));
                mychip="浅";
            }
        });

        // Seat tags form an eight-way exclusive choice. setallcolor first greys all eight, then
        // only the tapped tag is highlighted, so exactly one appears selected. Tapping another
        // seat replaces myposition.
        utgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中utg
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                utgs.setBackgroundDrawable(drawable);
                utgs.setTextColor(Color.parseColor("#009cff"));
                myposition="UTG";
            }
        });
        utglinkone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中utg+1
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                utglinkone.setBackgroundDrawable(drawable);
                utglinkone.setTextColor(Color.parseColor("#009cff"));
                myposition="UTG+1";
            }
        });
        mplinkone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中MP1
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mplinkone.setBackgroundDrawable(drawable);
                mplinkone.setTextColor(Color.parseColor("#009cff"));
                myposition="MP1";
            }
        });
        mplinktwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中MP2
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mplinktwo.setBackgroundDrawable(drawable);
                mplinktwo.setTextColor(Color.parseColor("#009cff"));
                myposition="MP2";
            }
        });
        hjlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中hj
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hjlink.setBackgroundDrawable(drawable);
                hjlink.setTextColor(Color.parseColor("#009cff"));
                myposition="HJ";
            }
        });
        colink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中co
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                colink.setBackgroundDrawable(drawable);
                colink.setTextColor(Color.parseColor("#009cff"));
                myposition="CO";
            }
        });
        btnlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中btn
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnlink.setBackgroundDrawable(drawable);
                btnlink.setTextColor(Color.parseColor("#009cff"));
                myposition="BTN";
            }
        });
        sblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition="";
                setallcolor();
                //选中sb
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sblink.setBackgroundDrawable(drawable);
                sblink.setTextColor(Color.parseColor("#009cff"));
                myposition="SB";
            }
        });

        // The adapter must exist before gridView.setAdapter below and before any photo result
        // arrives, because addFile, removeFile and mHandler all call notifyDataSetChanged on it.
        adapter = new MyAdapter(this);
        sendmission_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts picture selection. When one or two files are already chosen, the button is greyed
        // first, but the selection flow still runs; the two-picture cap is enforced later in
        // addFile.
        copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filelist.size()>1||filelist.size()==1) {
                    copylink.setTextColor(Color.parseColor("#aaaaaa"));
                    copylink.setBackgroundColor(Color.parseColor("#dfdfdf"));
                } else{
                    copylink.setClickable(true);
                }
                // Runtime permissions exist only from API 23, so older devices open the picker
                // directly. Newer devices chain a storage request (code 3) and then a camera
                // request (code 10), and both resume in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT>=23){
                    if ( ContextCompat.checkSelfPermission(Super_big_v.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                        requestCamera();

                    } else {
                        ActivityCompat.requestPermissions(Super_big_v.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                    }
                }else {
                    editPost();

                }


            }
        });

        // gonedetails and showpaipu swap between the full hand view and the edit form together
        // with its description block.
        gonedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisapaipuall.setVisibility(View.GONE);
                paupueditmessage.setVisibility(View.VISIBLE);
                descpaiju.setVisibility(View.VISIBLE);
            }
        });
        showpaipu.setOnClickListener(new View.OnClickListener() {//查看牌局
            @Override
            public void onClick(View view) {
                thisapaipuall.setVisibility(View.VISIBLE);
                paupueditmessage.setVisibility(View.GONE);
                descpaiju.setVisibility(View.GONE);
            }
        });

        // This text and lianjie_excp both open the link overlay and lock the form. hidelink is the
        // only control that closes it and unlocks the form.
        lianjie_excp_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoglink.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });
        lianjie_excp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoglink.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });
        hidelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoglink.setVisibility(View.GONE);
                abouttrue();
            }
        });


        // The title, description and analysis overlays each follow the same pairing: open and
        // lock, then close and unlock.
        lianjie_timu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogtimu.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });
        hideshili.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogtimu.setVisibility(View.GONE);
                abouttrue();
            }
        });
        lianjie_alltalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogdesc.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });

        hidedesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialogdesc.setVisibility(View.GONE);
                abouttrue();
            }
        });

        lianjie_anyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isdialoganyle.setVisibility(View.VISIBLE);
                aboutfalse();
            }
        });

        hideanyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoganyle.setVisibility(View.GONE);
                abouttrue();
            }
        });


        // On focus gain, the editor records its name in emojis, which getemojedit uses to target
        // suit insertions, and asks for the keyboard. On focus loss, issuccessed re-evaluates the
        // submit button's opacity.
        timuedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                   emojis =  "timuedit";
                    PublicMethods.showIM(timuedit);
                }else{
                    issuccessed();
                }
            }
        });
        // Same focus pattern as the title editor. The stored string must match the one getemojedit
        // tests, or suit taps will skip this field.
        iseditpaipu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                    emojis =  "iseditpaipu";
                    PublicMethods.showIM(iseditpaipu);
                }else{
                    issuccessed();
                }

            }
        });
        basedesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                    emojis =  "basedesc";
                    PublicMethods.showIM(basedesc);
                }else{
                    issuccessed();
                }            }
        });
        // The street editors below repeat the same pattern, each storing its own name.
        preflop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                    emojis =  "preflop";
                    PublicMethods.showIM(preflop);
                }else{
                    issuccessed();
                }             }
        });
        flop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                    emojis =  "flop";
                    PublicMethods.showIM(flop);
                }else{
                    issuccessed();
                }           }
        });
        turn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                    emojis =  "turn";
                    PublicMethods.showIM(turn);
                }else{
                    issuccessed();
                }          }
        });
        river.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                    emojis =  "river";
                    PublicMethods.showIM(river);
                }else{
                    issuccessed();
                }              }
        });
        showdown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // 显示键盘

                    emojis = "";
                    emojis =  "showdown";
                    PublicMethods.showIM(showdown);
                }else{
                    issuccessed();
                }            }
        });
        // The link field does not set emojis, so it is never a target for suit insertion. ishuas
        // is hidden while the link field has focus, and the last recorded editor name stays
        // unchanged.
        ishavelink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    ishuas.setVisibility(View.GONE);

                }else{
                    ishuas.setVisibility(View.VISIBLE);
                    issuccessed();
                }            }
        });


        // Inserts the spade at the recorded editor's cursor, then moves focus to the button
        // itself. That makes the editor lose focus and run issuccessed. emojis is not cleared, so
        // a later tap still targets the same editor.
        spades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2660");
                spades.setFocusable(true);
                spades.requestFocus();
                // toggleSoftInput flips the current keyboard state rather than forcing it hidden,
                // and passes HIDE_IMPLICIT_ONLY as the hide flag.
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);


            }
        });
        // The hearts, clubs and diamonds handlers repeat the spade handler with their own symbols.
        hearts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2665");
                hearts.setFocusable(true);
                hearts.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        clubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2663");

                clubs.setFocusable(true);
                clubs.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        diamonds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2666");

                diamonds.setFocusable(true);
                diamonds.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        sendmission_return.setOnClickListener(new View.OnClickListener() {//返回

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView.setAdapter(adapter);
        // Submit reads all fields at tap time, builds the form map, and posts only when the stored
        // V_great is 1.
        addpaipu.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleclick(View v) {
                String tittle   = timuedit.getText().toString();
                String anyle    = iseditpaipu.getText().toString();
                String Blind     = basedesc.getText().toString();
                String Preflop    = preflop.getText().toString();
                String Flop    = flop.getText().toString();
                String Turn    = turn.getText().toString();
                String River    = river.getText().toString();
                String Showdown    = showdown.getText().toString();
                String mylink = ishavelink.getText().toString();

                SharedPreferences isboloan = getSharedPreferences("is_v",
                        MODE_PRIVATE);
                // V_great defaults to 0 when it was never stored. Any value other than 1 makes
                // this tap do nothing, and no message is shown.
                int isv =  isboloan.getInt("V_great", 0);
                // LinkedHashMap keeps the form keys in insertion order. type is fixed at 2, and
                // the three tags are posted as empty strings if they were never chosen.
                Map<String, String> data = new LinkedHashMap<String, String>();
                data.put("type","2");
                data.put("url", mylink);
                data.put("title", tittle);
                data.put("analysis", anyle);
                data.put("Blind", Blind);
                data.put("Preflop", Preflop);
                data.put("Flop", Flop);
                data.put("Turn", Turn);
                data.put("River", River);
                data.put("Showdown", Showdown);
                data.put("type_s", mytype);
                data.put("position", myposition);
                data.put("chip", mychip);
                Map<String, File> files = new LinkedHashMap<String, File>();
                // Files are keyed by their position in filelist; for example, two pictures give
                // myfile0 and myfile1.
                int i = 0;
                for (File file : filelist) {
                    files.put("myfile" + i, file);
                    i++;
                }
                files.toString();

                String url = DPConfig.Addpaipu;
                //判断身份
                if (isv==1) {
                    // Nothing is posted when all nine texts and the file map are empty. The
                    // else-if below is the exact negation of this test, so any single non-empty
                    // input leads to the post.
                    if (mylink.isEmpty()&&tittle.isEmpty()&&anyle.isEmpty()&&Blind.isEmpty()&&
                            Preflop.isEmpty()&&Flop.isEmpty()&&Turn.isEmpty()&&River.isEmpty()
                            &&Showdown.isEmpty()&&files.isEmpty()
                            ) {
                        Utils.showToast(Super_big_v.this, "请填写相关信息");
                    } else if (!mylink.isEmpty()||!files.isEmpty()||!tittle.isEmpty()||
                            !anyle.isEmpty()||!Blind.isEmpty()||
                            !Preflop.isEmpty()||!Flop.isEmpty()||
                            !Turn.isEmpty()||!River.isEmpty()
                            ||!Showdown.isEmpty()) {
                        // The callback parses the response as JSON. State 1 returns RESULT_OK to
                        // the caller and closes the screen. Any other state shows the server's
                        // content text, and text that cannot be parsed shows a data-error toast.
                        ClHttpPost.httPost(url, data, files, new ClHttpTool.HttpAsynListener() {
                            @Override
                            public void httpGetFinish(ClHttpResult result) {
                                String coinstring = result.getResult();
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(coinstring);
                                } catch (JSONException e) {
                                    Toast.makeText(Super_big_v.this, "数据出错", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                    return;
                                }
                                // optString yields an empty string when state is missing, which
                                // takes the failure branch.
                                if (jsonObject.optString("state").equals("1")) {
                                    Toast.makeText(Super_big_v.this, "发送成功", Toast.LENGTH_SHORT).show();
                                    Super_big_v.this.setResult(Activity.RESULT_OK);
                                    Super_big_v.this.finish();
                                } else {
                                    // The fixed failure text is used only when content is absent
                                    // from the response.
                                    String string = jsonObject.optString("content", "发送失败");
                                    Toast.makeText(Super_big_v.this, string, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }


                }
            }
        });

    }
    /**
     * Resets all eight seat tags to the unselected drawable and grey text. Each seat handler calls
     * this before highlighting its own tag, which keeps the highlight exclusive.
     */
    private  void setallcolor(){

        //未选中utgs
        Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
        utgs.setBackgroundDrawable(drawables);
        utgs.setTextColor(Color.parseColor("#888888"));
        //未选中utglinkone

        Drawable drawableutglinkone = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawableutglinkone.setBounds(0, 0, drawableutglinkone.getMinimumWidth(), drawableutglinkone.getMinimumHeight());
        utglinkone.setBackgroundDrawable(drawableutglinkone);
        utglinkone.setTextColor(Color.parseColor("#888888"));
        //未选中mplinkone

        Drawable drawablesmplinkone = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablesmplinkone.setBounds(0, 0, drawablesmplinkone.getMinimumWidth(), drawablesmplinkone.getMinimumHeight());
        mplinkone.setBackgroundDrawable(drawablesmplinkone);
        mplinkone.setTextColor(Color.parseColor("#888888"));
        //未选中mplinktwo

        Drawable drawablemplinktwo = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        drawablemplinktwo.setBounds(0, 0, drawablemplinktwo.getMinimumWidth(), drawablemplinktwo.getMinimumHeight());
        mplinktwo.setBackgroundDrawable(drawablemplinktwo);
        mplinktwo.setTextColor(Color.parseColor("#888888"));
        //未选中hjlink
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
    /**
     * 相册
     */
    private void editPost() {
        // Opens the photo picker with request code 1, the code onActivityResult checks before
        // reading the photos extra.
        Intent intent = new Intent(Super_big_v.this, PhotoSelectorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 1);
    }
    /**
     * Opens the picker when camera permission is already held. Otherwise it requests that
     * permission under code 10, and onRequestPermissionsResult continues the flow once the user
     * answers.
     */
    private void requestCamera() {
        if ( ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED) {
            editPost();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    10);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 3 && granted) {
            requestCamera();
        } else if (requestCode == 10 && granted) {
            editPost();
        }
    }

    /**
     * Binds each field to its layout view. It must run before any method that touches these
     * fields.
     */
    private void initview(){


        sendmission_return=(ImageView) findViewById(R.id.sendmission_return);
        setimages=(ImageView) findViewById(R.id.setimages);

        copylink=(TextView) findViewById(R.id.copylink);

        lianjie_excp=(TextView)findViewById(R.id.lianjie_excp);
        lianjie_timu=(TextView)findViewById(R.id.lianjie_timu);
        lianjie_alltalk=(TextView)findViewById(R.id.lianjie_alltalk);

        gonedetails=(TextView)findViewById(R.id.gonedetails);
        lianjie_anyle=(TextView)findViewById(R.id.lianjie_anyle);

        thisapaipuall=(LinearLayout)findViewById(R.id.thisapaipuall);
        paupueditmessage=(LinearLayout)findViewById(R.id.paupueditmessage);
        descpaiju=(LinearLayout)findViewById(R.id.descpaiju);
        showpaipu=(LinearLayout)findViewById(R.id.showpaipu);
//查看示例
        hideshili=(ImageView)findViewById(R.id.hideshili);//隐藏
        hidelink=(ImageView)findViewById(R.id.hidelink);//隐藏
        isdialoglink= (RelativeLayout)findViewById(R.id.isdialoglink);//教程
        isdialogtimu= (RelativeLayout)findViewById(R.id.isdialogtimu);//教程提示
        isdialogdesc= (RelativeLayout)findViewById(R.id.isdialogdesc);
        hidedesc=(ImageView)findViewById(R.id.hidedesc);//隐藏
        isdialoganyle= (RelativeLayout)findViewById(R.id.isdialoganyle);
        hideanyle=(ImageView)findViewById(R.id.hideanyle);//隐藏

        basedesc=(EditText) findViewById(R.id.basedesc);
        preflop =(EditText)findViewById(R.id.preflop);
        flop =(EditText)findViewById(R.id.flop);
        turn =(EditText)findViewById(R.id.turn);
        river =(EditText)findViewById(R.id.river);
        showdown =(EditText)findViewById(R.id.showdown);
        ishavelink =(EditText)findViewById(R.id.ishavelink);
        copylink_v =(TextView) findViewById(R.id.copylink_v);


        iseditpaipu =(EditText)findViewById(R.id.iseditpaipu);
        ruanjianp =(ScrollView)findViewById(R.id.ruanjianp);
        spades =(TextView)findViewById(R.id.spades);
        hearts =(TextView)findViewById(R.id.hearts);
        clubs =(TextView)findViewById(R.id.clubs);
        diamonds =(TextView)findViewById(R.id.diamonds);
        timuedit =(EditText)findViewById(R.id.timuedit);

        gridView = (DPGridView) findViewById(R.id.gridView1);

        addpaipu =(TextView)findViewById(R.id.addpaipu);
        ishuas= (LinearLayout) findViewById(R.id.ishuas);
        //选择牌赛，常规
        idcomputer= (TextView) findViewById(R.id.idcomputer);
        routine= (TextView) findViewById(R.id.routine);

        shen= (TextView) findViewById(R.id.shen);
        qian= (TextView) findViewById(R.id.qian);

        utgs= (TextView) findViewById(R.id.utgs);
        utglinkone= (TextView) findViewById(R.id.utglinkone);
        mplinkone= (TextView) findViewById(R.id.mplinkone);
        mplinktwo= (TextView) findViewById(R.id.mplinktwo);
        hjlink= (TextView) findViewById(R.id.hjlink);
        colink= (TextView) findViewById(R.id.colink);
        btnlink= (TextView) findViewById(R.id.btnlink);
        sblink= (TextView) findViewById(R.id.sblink);

        lianjie_excp_text=(TextView)findViewById(R.id.lianjie_excp_text);
    }
    /**
     * Inserts the given suit symbol into the editor named by emojis, and does nothing when emojis
     * matches none of the eight names. A cursor that is negative, or at or past the end, appends
     * the symbol; otherwise the symbol goes in at the cursor. Example with text "AK": cursor 2
     * gives "AK♠" with the cursor at 3, while cursor 1 gives "A♠K".
     */
    private void getemojedit(String myemoji){
        if("timuedit".equals(emojis)){
            int index = getEditSelection("timuedit");
            if (index < 0 || index >= timuedit.getText().toString().length()) {
                // setText replaces the whole text and resets the cursor, so the explicit
                // setSelection moves it back to the end.
                timuedit.setText(timuedit.getText() + myemoji);
                timuedit.setSelection(timuedit.getText().length());
            } else {
                timuedit.getEditableText().insert(index, myemoji);
            }
        }else   if("iseditpaipu".equals(emojis)){
            int index = getEditSelection("iseditpaipu");
            if (index < 0 || index >= iseditpaipu.getText().toString().length()) {
                iseditpaipu.setText(iseditpaipu.getText() + myemoji);
                iseditpaipu.setSelection(iseditpaipu.getText().length());
            } else {
                iseditpaipu.getEditableText().insert(index, myemoji);
            }
        }else   if( "basedesc".equals(emojis)){
            int index = getEditSelection("basedesc");
            if (index < 0 || index >= basedesc.getText().toString().length()) {
                basedesc.setText(basedesc.getText() + myemoji);
                basedesc.setSelection(basedesc.getText().length());
            } else {
                basedesc.getEditableText().insert(index, myemoji);
            }
        }else   if("preflop".equals(emojis)){
            int index = getEditSelection("preflop");
            if (index < 0 || index >= preflop.getText().toString().length()) {
                preflop.setText(preflop.getText() + myemoji);
                preflop.setSelection(preflop.getText().length());
            } else {
                preflop.getEditableText().insert(index, myemoji);
            }
        }else   if( "flop".equals(emojis)){
            int index = getEditSelection("flop");
            if (index < 0 || index >= flop.getText().toString().length()) {
                flop.setText(flop.getText() + myemoji);
                flop.setSelection(flop.getText().length());
            } else {
                flop.getEditableText().insert(index, myemoji);
            }
        }else   if("turn".equals(emojis)){
            int index = getEditSelection("turn");
            if (index < 0 || index >= turn.getText().toString().length()) {
                turn.setText(turn.getText() + myemoji);
                turn.setSelection(turn.getText().length());
            } else {
                turn.getEditableText().insert(index, myemoji);
            }
        }else   if( "river".equals(emojis)){
            int index = getEditSelection("river");
            if (index < 0 || index >= river.getText().toString().length()) {
                river.setText(river.getText() + myemoji);
                river.setSelection(river.getText().length());
            } else {
                river.getEditableText().insert(index, myemoji);
            }
        }else   if( "showdown".equals(emojis)){
            int index = getEditSelection("showdown");
            if (index < 0 || index >= showdown.getText().toString().length()) {
                showdown.setText(showdown.getText() + myemoji);
                showdown.setSelection(showdown.getText().length());
            } else {
                showdown.getEditableText().insert(index, myemoji);
            }
        }
    }
    /**
     * Maps an editor name to that editor's selection start. An unknown name yields 0.
     */
    private int getEditSelection(String s) {
        int selectedStart=0;
        if("timuedit".equals(s)){
            selectedStart  = timuedit.getSelectionStart();
        }else if("iseditpaipu".equals(s)) {
            selectedStart =  iseditpaipu.getSelectionStart();
        }else if("basedesc".equals(s)) {
            selectedStart =  basedesc.getSelectionStart();
        }else if("preflop".equals(s)){
            selectedStart =  preflop.getSelectionStart();
        }else if("flop".equals(s)) {
            selectedStart =  flop.getSelectionStart();
        }else if("turn".equals(s)) {
            selectedStart =  turn.getSelectionStart();
        }else if("river".equals(s)) {
            selectedStart =  river.getSelectionStart();
        }else if("showdown".equals(s)) {
            selectedStart =  showdown.getSelectionStart();
        }
        return selectedStart;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.getExtras() != null) {
                    // The cast assumes the picker stores a List of PhotoModel under the key
                    // photos.
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    bundle = data.getExtras();
                    if (photos != null && !photos.isEmpty()) {
                        addFile(photos, null);
                    }
                }
            }
            if (requestCode == 2) {
                if (data != null && data.getExtras() != null) {
                    List<String> cchartPath = (List<String>) data.getExtras().getSerializable("cchart");
                    bundle = data.getExtras();
                    if (cchartPath != null && cchartPath.isEmpty()) {
                    }
                }
            }
        }
    }

    /**
     * Adds pictures under a cap of two. A batch of three or more is refused outright, and a batch
     * that would push the total past two is refused whole, not trimmed: one stored plus two picked
     * makes 3 and is rejected, while one plus one makes 2 and is accepted. Synchronized on the
     * activity, like removeFile.
     */
    private synchronized void addFile(final List<PhotoModel> photos, final List<String> cchartPath) {
        if (photos != null) {
            if (photos.size()>2){
                Utils.showToast(Super_big_v.this,"最多只能选择两张图片....");
            }
           else  if (filelist.size()+photos.size()>2){
                Utils.showToast(Super_big_v.this,"最多只能上传两张图片....");
                copylink.setBackgroundColor(Color.parseColor("#000000"));

            }else {
                for (PhotoModel model : photos) {
                    // Each picked model becomes a File that points at its original path; the
                    // picture itself is not copied.
                    File file = new File(model.getOriginalPath());
                    filelist.add(file);
                }
            }
        } else if (cchartPath != null) {
            // Downloads each path on a worker thread, saves it as a local file, and hands that
            // file to mHandler. Additions to filelist from this branch therefore happen on the
            // handler's thread, while picname is filled on the worker.
            new Thread() {
                @Override
                public void run() {
                    for (String path : cchartPath) {
                        picname.add(path);
                        String name = convertUrlToFileName(path);
                        Bitmap bitmap = getImageInputStream(path);
                        File file = savaImage(bitmap, name);
                        Message msg = new Message();
                        msg.what = SUCCESS_GET;
                        msg.obj = file;
                        mHandler.sendMessage(msg);
                    }
                }
            }.start();
        }
        // The refresh runs even after a refused batch. The grid is shown once any file exists, but
        // it is never hidden here.
        adapter.notifyDataSetChanged();
        if (filelist.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        }

    }
    private synchronized void removePath(String pathde) {
        try {
            picname.remove(pathde);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        if (picname.size() == 0) {
            gridView.setVisibility(View.GONE);
        }

    }
    /**
     * Writes the bitmap as PNG into the directory from getSDPath, creating that directory if
     * needed. A null bitmap or any file error returns null. The quality argument 100 has no
     * effect, because PNG is lossless.
     */
    public File savaImage(Bitmap bitmap, String name) {
        File file = null;
        if (bitmap == null) {
            return null;
        }
        String dir = getSDPath();
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();//mkdirs创建多级目录
        }
        // The file name is the last URL segment, so two paths ending in the same name write to the
        // same file.
        file = new File(dir + "/" + name);
        try {
            // createNewFile does nothing if the file already exists. FileOutputStream then
            // truncates it, so a repeated name overwrites the earlier picture.
            file.createNewFile();
            OutputStream os = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                os.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                os.close();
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
     * Re-enables the eight editors and the submit button. The link field is not touched by either
     * lock method.
     */
    private void abouttrue(){
        //可编辑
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
     * Disables the same nine views while a help overlay is shown, so nothing can be typed or
     * submitted behind it.
     */
    private void aboutfalse(){
        //不可编辑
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
     * Grid adapter over filelist. getItem and getItemId return placeholders, because rows are
     * built directly from filelist by position.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = CVTD.resConvertView(mContext, R.layout.item_editpost_img);
                holder = new Holder();
                holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }


            holder.image.setTag(filelist.get(position).getPath());
            ImageManager.getInstance().BitmapPath(holder.image, filelist.get(position).getPath(),
                    CVTD.getSize(280), CVTD.getSize(280));
            holder.delete.setTag(filelist.get(position));
            holder.delete.setOnClickListener(listener);
            if (filelist.size() > 1) {
                // 已有两张图片时禁用添加按钮
                Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                copylink.setBackgroundDrawable(drawable);
                copylink.setTextColor(Color.parseColor("#aaaaaa"));
                copylink.setClickable(false);
            }


            return convertView;

        }


        class Holder {
            ImageView image, delete;
        }
    }
    /**
     * Sets the submit button's opacity from the eight text fields; the link field is not read.
     * With V_great 0 and any field filled, full opacity needs at least one picture, otherwise the
     * button is half opaque. With V_great 1, any text gives full opacity. When all fields are
     * empty, the opacity is left unchanged.
     */
    public void issuccessed(){
        String tittle   = timuedit.getText().toString();
        String anyle    = iseditpaipu.getText().toString();
        String Blind     = basedesc.getText().toString();
        String Preflop    = preflop.getText().toString();
        String Flop    = flop.getText().toString();
        String Turn    = turn.getText().toString();
        String River    = river.getText().toString();
        String Showdown    = showdown.getText().toString();
        SharedPreferences isboloan = getSharedPreferences("is_v",
                MODE_PRIVATE);
        int isv =  isboloan.getInt("V_great", 0);
        if (isv==0){
            if (!tittle.isEmpty()||!anyle.isEmpty()||!Blind.isEmpty()||!Preflop.isEmpty()||!Flop.isEmpty()
                    ||!Turn.isEmpty()||!River.isEmpty()||!Showdown.isEmpty()) {
                if (filelist != null && filelist.size() >= 1) {
                    addpaipu.setAlpha(1.0f);
                } else {
                    addpaipu.setAlpha(0.5f);
                }
            }
        }else if (isv==1 && (!tittle.isEmpty()||!anyle.isEmpty()||!Blind.isEmpty()||!Preflop.isEmpty()
                ||!Flop.isEmpty()||!Turn.isEmpty()||!River.isEmpty()||!Showdown.isEmpty())) {
            if (anyle.isEmpty()&&Blind.isEmpty()&&
                    Preflop.isEmpty()&&Flop.isEmpty()&&Turn.isEmpty()&&River.isEmpty()
                    &&Showdown.isEmpty()&&tittle.isEmpty()) {
                addpaipu.setAlpha(0.5f);
            } else {
                addpaipu.setAlpha(1.0f);
            }

        }
    }
    /**
     * Prefers the app's external pictures directory and falls back to internal storage when that
     * directory is unavailable. It returns an empty string only if both are null.
     */
    private String getSDPath() {
        File sdDir = null;
        sdDir = DPApplication.mContext.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        if (sdDir == null) {
            sdDir = DPApplication.mContext.getFilesDir();
        }
        return sdDir == null ? "" : sdDir.toString();
    }
    /**
     * Returns the text after the last slash; for example, "a/b/c.png" gives "c.png". Because split
     * drops trailing empty strings, "a/b/" gives "b", and a string without any slash comes back
     * whole.
     */
    private String convertUrlToFileName(String url) {
        String[] strs = url.split("/");
        return strs[strs.length - 1];
    }
    /**
     * Removes the file by equals and hides the grid once the last file is gone. The adapter
     * refresh runs whether or not the removal threw.
     */
    private synchronized void removeFile(File f) {
        try {
            filelist.remove(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        if (filelist.size() == 0) {
            gridView.setVisibility(View.GONE);
        }

    }
    /**
     * Shared delete handler for grid rows. It removes the File stored in the icon's tag and, once
     * fewer than two files remain, restores the add button's enabled drawable and the clickability
     * that getView turned off.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeFile((File) v.getTag());
            if (filelist.size() < 2){
                Drawable drawable = getResources().getDrawable(R.drawable.link_border);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                copylink.setBackgroundDrawable(drawable);
                copylink.setClickable(true);
         }
        }
    };
    public Bitmap getImageInputStream(String imgurl) {
        // Connecting is limited to 6000 ms; any failure returns null.
        return ImageGetFromHttp.downloadBitmap(imgurl, 6000);
    }
    /**
     * Message code meaning a downloaded file is ready to be added on the handler's thread.
     */
    public static final int SUCCESS_GET = 0;
    /**
     * Created with the no-argument constructor, so it handles messages on the thread that
     * constructs the activity. Each SUCCESS_GET message appends its file, refreshes the grid and
     * shows it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS_GET:
                    File file = (File) msg.obj;
                    filelist.add(file);
                    adapter.notifyDataSetChanged();
                    if (filelist.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

}
