/*
 * Activity screen for submitting a poker hand record. The user pastes a link, can fill a title, an
 * analysis and six street descriptions, picks type, position and chip tags, and then posts it all
 * to DPConfig.Addpaipu. onCreate looks up the views in initview and then wires every listener in
 * initdata. The listeners share state through fields: emojis names the text field that last gained
 * focus, so the suit buttons know where to insert, and mytype, myposition and mychip hold the
 * selected tags until submit. When a field loses focus it calls issuccessed to dim or brighten the
 * submit button, and the submit handler re-checks the same rules, picked by an int stored in the
 * "is_v" preferences. A response whose state is "1" returns RESULT_OK and closes the screen; any
 * other outcome shows a failure toast and keeps the screen open.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.CopyUtils;
import com.torrerel.utils.NoDoubleClickListener;
import com.torrerel.utils.SoftKeyBoardListener;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity_showkey;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveLink extends DPActivity_showkey {
    private RelativeLayout isdialoglink, isdialogtimu, isdialogdesc, isdialoganyle, isdialog;
    private EditText ishavelink, timuedit, iseditpaipu, basedesc, preflop, flop, turn, river, showdown;
    private ImageView sendmission_return, hidelink, hideshili, setimages, hidedesc, hideanyle;
    private TextView havelinkok, lianjie_excp, lianjie_timu, lianjie_alltalk, lianjie_anyle, gonedetails, copylink, istest, idcomputer, routine,
            shen, qian, utgs, utglinkone, mplinkone, mplinktwo, hjlink, colink, btnlink, sblink;
    private LinearLayout showpaipu, thisapaipuall, paupueditmessage, descpaiju;
    private PopupWindow mPopupWindow;
    private TextView spades, hearts, clubs, diamonds;
    private LinearLayout ishuas;
    private ScrollView ruanjianp;
    /**
     * Name of the text field that last gained focus: one of timuedit, iseditpaipu, basedesc,
     * preflop, flop, turn, river or showdown. getemojedit matches it against these literals to
     * choose where a suit symbol goes. It is null until one of those fields gains focus, and until
     * then a suit tap does nothing because no branch matches.
     */
    private String emojis;
    /**
     * Selected position tag, empty until a position is tapped, and sent as "position" only on the
     * mode 0 submit path. Example: tapping btnlink sets it to "BTN".
     */
    private String myposition = "";
    /**
     * Selected type tag, set by idcomputer or routine; if neither has been tapped, an empty
     * "type_s" is sent in mode 0.
     */
    private String mytype = "";
    /**
     * Selected chip tag, set by shen or qian; the two are exclusive, so the last tap wins.
     */
    private String mychip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id that initview looks up; a missing id leaves a null
        // field and a crash when initdata attaches its listener.
        setContentView(R.layout.havelink);
        // The listener only toggles ruanjianp: visible while the soft keyboard is up, gone when it
        // closes. The height argument is not used.
        SoftKeyBoardListener.setListener(HaveLink.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // ruanjianp is assigned in initview, which runs after this registration, so the
                // callback relies on no keyboard event arriving before onCreate finishes.
                ruanjianp.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                ruanjianp.setVisibility(View.GONE);
            }
        });
        // initview must run before initdata, because initdata attaches listeners to the views
        // initview looks up; in the other order every setOnClickListener call would hit a null
        // field.
        initview();
        initdata();
    }

    private void initview() {
        // Only looks views up and casts them; nothing here sets listeners or state.
        sendmission_return = (ImageView) findViewById(R.id.sendmission_return);
        copylink = (TextView) findViewById(R.id.copylink);
        ishavelink = (EditText) findViewById(R.id.ishavelink);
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
        timuedit = (EditText) findViewById(R.id.timuedit);
        iseditpaipu = (EditText) findViewById(R.id.iseditpaipu);
        havelinkok = (TextView) findViewById(R.id.havelinkok);
        ruanjianp = (ScrollView) findViewById(R.id.ruanjianp);
        spades = (TextView) findViewById(R.id.spades);
        hearts = (TextView) findViewById(R.id.hearts);
        clubs = (TextView) findViewById(R.id.clubs);
        diamonds = (TextView) findViewById(R.id.diamonds);
        ishuas = (LinearLayout) findViewById(R.id.ishuas);

        basedesc = (EditText) findViewById(R.id.basedesc);
        preflop = (EditText) findViewById(R.id.preflop);
        flop = (EditText) findViewById(R.id.flop);
        turn = (EditText) findViewById(R.id.turn);
        river = (EditText) findViewById(R.id.river);
        showdown = (EditText) findViewById(R.id.showdown);

        istest = (TextView) findViewById(R.id.istest);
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

    private void initdata() {
        // Paint.setFlags replaces the whole flag set with only the underline flag, so setAntiAlias
        // is called afterwards to add anti-aliasing back. Swapping the two calls would leave the
        // text underlined but not anti-aliased.
        lianjie_excp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_excp.getPaint().setAntiAlias(true);
        lianjie_timu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_timu.getPaint().setAntiAlias(true);
        lianjie_alltalk.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_alltalk.getPaint().setAntiAlias(true);
        lianjie_anyle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lianjie_anyle.getPaint().setAntiAlias(true);
        // idcomputer and routine form a two-way toggle. The tapped tag gets the blue selected
        // drawable and text colour, the other gets the grey default, and mytype takes the tapped
        // tag's literal.
        idcomputer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first and set at the end, so after the handler mytype matches the tag
                // just highlighted; tapping the same tag again repeats the same state.
                mytype = "";
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawable);
                idcomputer.setTextColor(Color.parseColor("#009cff"));
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                routine.setBackgroundDrawable(drawables);
                routine.setTextColor(Color.parseColor("#888888"));
                // This literal is what is sent as type_s while idcomputer is selected.
                mytype = "赛事";
            }
        });
        routine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mytype = "";
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                routine.setBackgroundDrawable(drawable);
                routine.setTextColor(Color.parseColor("#009cff"));
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                idcomputer.setBackgroundDrawable(drawables);
                idcomputer.setTextColor(Color.parseColor("#888888"));
                // Literal sent as type_s while routine is selected.
                mytype = "常规";
            }
        });

        // shen and qian follow the same exclusive-pair pattern as the type tags and write their
        // literal into mychip.
        shen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mychip = "";
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                shen.setBackgroundDrawable(drawable);
                shen.setTextColor(Color.parseColor("#009cff"));
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                qian.setBackgroundDrawable(drawables);
                qian.setTextColor(Color.parseColor("#888888"));
                mychip = "深";
            }
        });

        qian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mychip = "";
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                qian.setBackgroundDrawable(drawable);
                qian.setTextColor(Color.parseColor("#009cff"));
                Drawable drawables = getResources().getDrawable(R.drawable.biaoqianhui_moren);
                drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
                shen.setBackgroundDrawable(drawables);
                shen.setTextColor(Color.parseColor("#888888"));
                mychip = "浅";
            }
        });


        // The eight position tags are exclusive among themselves. Each handler first greys all
        // eight through setallcolor and then highlights only itself, so at most one shows as
        // selected. Example: tapping utgs then colink leaves colink blue, utgs grey and myposition
        // "CO".
        utgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                // Must run before this tag is highlighted; calling it afterwards would grey the
                // tag just selected.
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                utgs.setBackgroundDrawable(drawable);
                utgs.setTextColor(Color.parseColor("#009cff"));
                myposition = "UTG";
            }
        });

        utglinkone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                utglinkone.setBackgroundDrawable(drawable);
                utglinkone.setTextColor(Color.parseColor("#009cff"));
                myposition = "UTG+1";
            }
        });

        mplinkone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mplinkone.setBackgroundDrawable(drawable);
                mplinkone.setTextColor(Color.parseColor("#009cff"));
                myposition = "MP1";
            }
        });

        mplinktwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mplinktwo.setBackgroundDrawable(drawable);
                mplinktwo.setTextColor(Color.parseColor("#009cff"));
                myposition = "MP2";
            }
        });

        hjlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hjlink.setBackgroundDrawable(drawable);
                hjlink.setTextColor(Color.parseColor("#009cff"));
                myposition = "HJ";
            }
        });

        colink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                colink.setBackgroundDrawable(drawable);
                colink.setTextColor(Color.parseColor("#009cff"));
                myposition = "CO";
            }
        });

        btnlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnlink.setBackgroundDrawable(drawable);
                btnlink.setTextColor(Color.parseColor("#009cff"));
                myposition = "BTN";
            }
        });

        sblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myposition = "";
                setallcolor();
                Drawable drawable = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                sblink.setBackgroundDrawable(drawable);
                sblink.setTextColor(Color.parseColor("#009cff"));
                myposition = "SB";
            }
        });


        // Gaining focus on the link field hides the suit bar ishuas, so suit symbols can't go into
        // the link. emojis keeps its previous value, but while ishuas is GONE its buttons can't be
        // tapped.
        ishavelink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if (b) {
                    ishuas.setVisibility(View.GONE);
                } else {
                    // Losing focus re-evaluates how the submit button should look.
                    issuccessed();
                }
            }
        });
        // Each description field writes its own name into emojis when focused and shows ishuas.
        // The name must match a branch in getemojedit and getEditSelection, or suit taps are
        // ignored for that field.
        timuedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The first assignment is overwritten at once; only the field name stays in
                    // emojis.
                    emojis = "";
                    emojis = "timuedit";
                    ishuas.setVisibility(View.VISIBLE);
                } else {
                    issuccessed();

                }
            }
        });
        iseditpaipu.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "iseditpaipu";
                    ishuas.setVisibility(View.VISIBLE);
                } else {
                    issuccessed();
                }
            }
        });
        basedesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "basedesc";
                    ishuas.setVisibility(View.VISIBLE);
                } else {
                    issuccessed();
                }
            }
        });
        // Tapping basedesc while it already holds focus fires no focus change, so this handler
        // also sets emojis and shows ishuas on every tap. basedesc is the only field with this
        // extra handler.
        basedesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojis = "";
                emojis = "basedesc";
                ishuas.setVisibility(View.VISIBLE);
            }
        });
        preflop.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "preflop";
                    ishuas.setVisibility(View.VISIBLE);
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
                    ishuas.setVisibility(View.VISIBLE);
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
                    ishuas.setVisibility(View.VISIBLE);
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
                    ishuas.setVisibility(View.VISIBLE);
                } else {
                    issuccessed();
                }
            }
        });
        // showdown is the last of the eight fields using this pattern. A new field needs a
        // matching focus handler, a branch in getemojedit and getEditSelection, and a line in
        // abouttrue and aboutfalse.
        showdown.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emojis = "";
                    emojis = "showdown";
                    ishuas.setVisibility(View.VISIBLE);
                } else {
                    issuccessed();
                }
            }
        });

        // The four suit buttons each pass one Unicode suit character (spade, heart, club, diamond)
        // to getemojedit, which puts it into the field named by emojis.
        spades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2660");
            }
        });

        hearts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2665");
            }
        });

        clubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2663");
            }
        });

        diamonds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getemojedit("\u2666");
            }
        });

        // Closes without calling setResult, so the caller gets the default cancelled result.
        sendmission_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Fills the link field with whatever CopyUtils.Copycontent returns for this activity and
        // makes the field visible. Another tap replaces the link again; the label is changed on
        // the first tap and stays changed.
        copylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copylink.setText("重新粘贴");
                CopyUtils copyUtils = new CopyUtils();
                String url = copyUtils.Copycontent(HaveLink.this);
                // setText does not move focus, so issuccessed is not run here; the submit button's
                // alpha only updates when some field later loses focus.
                ishavelink.setText(url);
                ishavelink.setVisibility(View.VISIBLE);
            }
        });

        // gonedetails and showpaipu switch between two states of the screen: this one hides
        // thisapaipuall and shows the edit and description blocks, and showpaipu does the reverse.
        gonedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisapaipuall.setVisibility(View.GONE);
                paupueditmessage.setVisibility(View.VISIBLE);
                descpaiju.setVisibility(View.VISIBLE);

            }
        });

        showpaipu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thisapaipuall.setVisibility(View.VISIBLE);
                paupueditmessage.setVisibility(View.GONE);
                descpaiju.setVisibility(View.GONE);

            }
        });

        // Each of the four underlined links opens a help overlay and disables the inputs and the
        // submit button through aboutfalse; the matching close icon hides the overlay and
        // re-enables them through abouttrue.
        lianjie_excp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isdialoglink.setVisibility(View.VISIBLE);
                // ishavelink and copylink are not in aboutfalse, so the link stays editable while
                // an overlay is open.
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


        // Submission reads all nine text fields and validates them by a mode read from
        // preferences. Mode 0 requires the link; mode 1 requires the link or any field other than
        // the title. Any other stored value makes a tap do nothing.
        havelinkok.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleclick(View view) {
                // Text is read at tap time, so whatever the fields hold when the button is pressed
                // is what gets validated and sent.
                String link = ishavelink.getText().toString();
                String tittle = timuedit.getText().toString();
                String analysis = iseditpaipu.getText().toString();
                String blind = basedesc.getText().toString();
                String Preflop = preflop.getText().toString();
                String Flop = flop.getText().toString();
                String Turn = turn.getText().toString();
                String River = river.getText().toString();
                String Showdown = showdown.getText().toString();
                // Only the title passes through PublicMethods.replaceEmoji before sending. The raw
                // tittle is still used for the emptiness checks, and every other field is sent as
                // typed, suit symbols included.
                String mytittle = PublicMethods.replaceEmoji(tittle);
                // V_great in the "is_v" file selects the validation mode and defaults to 0 when it
                // has never been written.
                SharedPreferences sp = getSharedPreferences("is_v", MODE_PRIVATE);
                int isv = sp.getInt("V_great", 0);
                if (isv == 0) {
                    // With all nine fields empty, this toast says the link is required.
                    if (link.isEmpty() && tittle.isEmpty() && analysis.isEmpty() && blind.isEmpty() && Preflop.isEmpty()
                            && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty()) {
                        Utils.showToast(HaveLink.this, "牌谱链接为必填写项");
                    } else if (link.isEmpty()) {
                        Utils.showToast(HaveLink.this, "请填写牌谱链接");
                    } else {

                        // A LinkedHashMap keeps insertion order, so iterating it yields the keys
                        // in the order they are put here.
                        Map<String, String> params = new LinkedHashMap<>();
                        // type is "1" on both submit paths.
                        params.put("type", "1");
                        params.put("url", link);
                        params.put("title", mytittle);
                        params.put("analysis", analysis);
                        params.put("Blind", blind);
                        params.put("Preflop", Preflop);
                        params.put("Flop", Flop);
                        params.put("Turn", Turn);
                        params.put("River", River);
                        params.put("Showdown", Showdown);
                        params.put("type_s", mytype);
                        params.put("position", myposition);
                        params.put("chip", mychip);
                        String url = DPConfig.Addpaipu;
                        // The request is asynchronous. The listener parses the response body as
                        // JSON and treats only a state field equal to the string "1" as success.
                        ClHttpPost.httPost(url, params, new ClHttpTool.HttpAsynListener() {
                            @Override
                            public void httpGetFinish(ClHttpResult clHttpResult) {
                                String resultStr = clHttpResult.getResult();
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(resultStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // optString returns an empty string for a missing key, so a
                                // response without state counts as failure. A numeric 1 also
                                // passes, since optString turns it into "1".
                                if (object != null && object.optString("state").equals("1")) {
                                    Utils.showToast(HaveLink.this, "发送成功");
                                    // -1 is Activity.RESULT_OK, so the caller's onActivityResult
                                    // sees success before this screen closes.
                                    setResult(-1);
                                    finish();
                                } else {
                                    // The same toast covers a non-JSON body and any state other
                                    // than "1"; the screen stays open and keeps all input.
                                    Utils.showToast(HaveLink.this, "发送失败,平台地址无法匹配");
                                }
                            }
                        });
                    }
                } else if (isv == 1) {
                    if (link.isEmpty() && tittle.isEmpty() && analysis.isEmpty() && blind.isEmpty() && Preflop.isEmpty()
                            && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty()) {
                        Utils.showToast(HaveLink.this, "请填写数据");
                    } else if (link.isEmpty() && analysis.isEmpty() && blind.isEmpty() && Preflop.isEmpty()
                            && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty()) {

                    } else {
                        // This map carries the same first ten keys as mode 0 but leaves out
                        // type_s, position and chip, so the tags picked on screen are not sent in
                        // this mode.
                        Map<String, String> params = new LinkedHashMap<>();
                        params.put("type", "1");
                        params.put("url", link);
                        params.put("title", mytittle);
                        params.put("analysis", analysis);
                        params.put("Blind", blind);
                        params.put("Preflop", Preflop);
                        params.put("Flop", Flop);
                        params.put("Turn", Turn);
                        params.put("River", River);
                        params.put("Showdown", Showdown);
                        String url = DPConfig.Addpaipu;
                        ClHttpPost.httPost(url, params, new ClHttpTool.HttpAsynListener() {
                            @Override
                            public void httpGetFinish(ClHttpResult clHttpResult) {
                                String resultStr = clHttpResult.getResult();
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(resultStr);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Same success and failure handling as the mode 0 response.
                                if (object != null && object.optString("state").equals("1")) {
                                    Utils.showToast(HaveLink.this, "发送成功");
                                    setResult(-1);
                                    finish();
                                } else {
                                    Utils.showToast(HaveLink.this, "发送失败,平台地址无法匹配");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Resets all eight position tags to the grey default drawable and grey text; the type and chip
     * tags are not touched. Each view gets its own Drawable from getDrawable instead of one shared
     * instance.
     */
    private void setallcolor() {
        Drawable draw = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        utgs.setBackgroundDrawable(draw);
        utgs.setTextColor(Color.parseColor("#888888"));

        Drawable draw1 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
        utglinkone.setBackgroundDrawable(draw1);
        utglinkone.setTextColor(Color.parseColor("#888888"));

        Drawable draw2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw2.setBounds(0, 0, draw2.getMinimumWidth(), draw2.getMinimumHeight());
        mplinkone.setBackgroundDrawable(draw2);
        mplinkone.setTextColor(Color.parseColor("#888888"));

        Drawable draw3 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw3.setBounds(0, 0, draw3.getMinimumWidth(), draw3.getMinimumHeight());
        mplinktwo.setBackgroundDrawable(draw3);
        mplinktwo.setTextColor(Color.parseColor("#888888"));

        Drawable draw4 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw4.setBounds(0, 0, draw4.getMinimumWidth(), draw4.getMinimumHeight());
        hjlink.setBackgroundDrawable(draw4);
        hjlink.setTextColor(Color.parseColor("#888888"));

        Drawable draw5 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw5.setBounds(0, 0, draw5.getMinimumWidth(), draw5.getMinimumHeight());
        colink.setBackgroundDrawable(draw5);
        colink.setTextColor(Color.parseColor("#888888"));

        Drawable draw6 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw6.setBounds(0, 0, draw6.getMinimumWidth(), draw6.getMinimumHeight());
        btnlink.setBackgroundDrawable(draw6);
        btnlink.setTextColor(Color.parseColor("#888888"));

        Drawable draw7 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
        draw7.setBounds(0, 0, draw7.getMinimumWidth(), draw7.getMinimumHeight());
        sblink.setBackgroundDrawable(draw7);
        sblink.setTextColor(Color.parseColor("#888888"));

    }

    /*
     * 按钮切换
     */
    private void abouttrue() {
        // Re-enables the title, the analysis, the six street fields and the submit button; the
        // link field is never disabled, so it is not listed.
        timuedit.setEnabled(true);
        iseditpaipu.setEnabled(true);
        basedesc.setEnabled(true);
        preflop.setEnabled(true);
        flop.setEnabled(true);
        turn.setEnabled(true);
        river.setEnabled(true);
        showdown.setEnabled(true);
        havelinkok.setEnabled(true);

    }

    /*
     * 按钮切换
     */

    private void aboutfalse() {
        // Disables the same nine views that abouttrue enables while a help overlay is visible. The
        // two lists must match, or a view could stay disabled after the overlay closes.
        timuedit.setEnabled(false);
        iseditpaipu.setEnabled(false);
        basedesc.setEnabled(false);
        preflop.setEnabled(false);
        flop.setEnabled(false);
        turn.setEnabled(false);
        river.setEnabled(false);
        showdown.setEnabled(false);
        havelinkok.setEnabled(false);

    }

    /**
     * Puts one suit character into the field named by emojis: at the cursor when the cursor is
     * inside the text, otherwise at the end. The eight branches differ only in their target field,
     * and an emojis value matching no branch makes the call do nothing.
     */
    private void getemojedit(String emoji) {
        if ("timuedit".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("timuedit");
            // A negative index (no selection) or a cursor at or past the end takes the append
            // path. Example: for text "A9", a cursor at 2 equals the length and gives "A9♠" with
            // the cursor moved to 3, while a cursor at 1 inserts to give "A♠9".
            if (index < 0 || index >= timuedit.getText().toString().length()) {
                // Joining getText() with a String turns the content into plain text and drops any
                // spans. setText also does not keep the old cursor position, which is why the
                // cursor is moved to the end afterwards.
                timuedit.setText(timuedit.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = timuedit.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    // EditText content is normally Spannable, so this places the cursor after the
                    // new character.
                    Selection.setSelection(spanText, timuedit.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = timuedit.getEditableText();// 获取EditText的文字
                // Editable.insert adds the character in place, keeping the surrounding text and
                // its spans.
                edit.insert(index, emoji);
            }
        } else if ("iseditpaipu".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("iseditpaipu");
            if (index < 0 || index >= iseditpaipu.getText().toString().length()) {
                iseditpaipu.setText(iseditpaipu.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = iseditpaipu.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, iseditpaipu.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = iseditpaipu.getEditableText();// 获取EditText的文字
                edit.insert(index, emoji);
            }
        } else if ("basedesc".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("basedesc");
            if (index < 0 || index >= basedesc.getText().toString().length()) {
                basedesc.setText(basedesc.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = basedesc.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, basedesc.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = basedesc.getEditableText();// 获取EditText的文字
                edit.insert(index, emoji);
            }
        } else if ("preflop".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("preflop");
            if (index < 0 || index >= preflop.getText().toString().length()) {
                preflop.setText(preflop.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = preflop.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, preflop.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = preflop.getEditableText();// 获取EditText的文字
                edit.insert(index, emoji);
            }
        } else if ("flop".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("flop");
            if (index < 0 || index >= flop.getText().toString().length()) {
                flop.setText(flop.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = flop.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, flop.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = flop.getEditableText();// 获取EditText的文字
                edit.insert(index, emoji);
            }
        } else if ("turn".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("turn");
            if (index < 0 || index >= turn.getText().toString().length()) {
                turn.setText(turn.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = turn.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, turn.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = turn.getEditableText();// 获取EditText的文字
                edit.insert(index, emoji);
            }
        } else if ("river".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("river");
            if (index < 0 || index >= river.getText().toString().length()) {
                river.setText(river.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = river.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, river.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = river.getEditableText();// 获取EditText的文字
                edit.insert(index, emoji);
            }
        } else if ("showdown".equals(emojis)) {
            // 获取光标的位置
            int index = getEditSelection("showdown");
            // Same append-or-insert logic as the seven fields above, applied to showdown.
            if (index < 0 || index >= showdown.getText().toString().length()) {
                showdown.setText(showdown.getText() + emoji);
                // 将光标置于txt文本的最后
                CharSequence info = showdown.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, showdown.getText().length());
                }
            } else {
                // 将表情添加到光标所在位置
                Editable edit = showdown.getEditableText();// 获取EditText的文字
                edit.insert(index, emoji);
            }
        }
    }

    /**
     * 光标的位置
     */
    private int getEditSelection(String edits) {
        // Maps a field name to that field's getSelectionStart; an unknown name returns 0, the
        // start of the text. getSelectionStart gives -1 when the field has no selection, which
        // getemojedit treats as append.
        int index = 0;
        if ("timuedit".equals(edits)) {
            index = timuedit.getSelectionStart();
        } else if ("iseditpaipu".equals(edits)) {
            index = iseditpaipu.getSelectionStart();
        } else if ("basedesc".equals(edits)) {
            index = basedesc.getSelectionStart();
        } else if ("preflop".equals(edits)) {
            index = preflop.getSelectionStart();
        } else if ("flop".equals(edits)) {
            index = flop.getSelectionStart();
        } else if ("turn".equals(edits)) {
            index = turn.getSelectionStart();
        } else if ("river".equals(edits)) {
            index = river.getSelectionStart();
        } else if ("showdown".equals(edits)) {
            index = showdown.getSelectionStart();
        }
        return index;
    }

    /**
     * Changes only the submit button's alpha so it mirrors the submit rules: 0.5 when the current
     * mode would reject the input, 1 when it would send, and unchanged when all nine fields are
     * empty. Alpha is visual only; the button still takes clicks, and its handler repeats the
     * checks.
     */
    public void issuccessed() {
        String link = ishavelink.getText().toString();
        String tittle = timuedit.getText().toString();
        String analysis = iseditpaipu.getText().toString();
        String blind = basedesc.getText().toString();
        String Preflop = preflop.getText().toString();
        String Flop = flop.getText().toString();
        String Turn = turn.getText().toString();
        String River = river.getText().toString();
        String Showdown = showdown.getText().toString();
        SharedPreferences sp = getSharedPreferences("is_v", MODE_PRIVATE);
        // Same preference and default as the submit handler, read again on every call, so a
        // changed V_great takes effect the next time a field loses focus.
        int isv = sp.getInt("V_great", 0);
        // Values other than 0 and 1 leave the alpha untouched.
        if (isv == 0) {
            // With every field empty, the button keeps whatever alpha it had before.
            if (link.isEmpty() && tittle.isEmpty() && analysis.isEmpty() && blind.isEmpty() && Preflop.isEmpty()
                    && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty()) {
            } else {
                if (link.isEmpty()) {
                    // Mode 0 dims the button while the link is empty; for example, a title and a
                    // flop with no link give 0.5.
                    havelinkok.setAlpha(0.5f);
                } else {
                    havelinkok.setAlpha(1f);
                }
            }
        } else if (isv == 1) {
            if (link.isEmpty() && tittle.isEmpty() && analysis.isEmpty() && blind.isEmpty() && Preflop.isEmpty()
                    && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty()) {
            } else {
                // Mode 1 dims the button only when the title is the single non-empty field, the
                // same case in which a submit tap does nothing.
                if (link.isEmpty() && analysis.isEmpty() && blind.isEmpty() && Preflop.isEmpty()
                        && Flop.isEmpty() && Turn.isEmpty() && River.isEmpty() && Showdown.isEmpty()) {
                    havelinkok.setAlpha(0.5f);
                } else {
                    havelinkok.setAlpha(1f);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking uses the name "HaveLink"; onPageStart here pairs with onPageEnd in
        // onPause under the same name.
        MobclickAgent.onPageStart("HaveLink");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page started in onResume, so each visible period of this screen is recorded
        // once.
        MobclickAgent.onPageEnd("HaveLink");
        MobclickAgent.onPause(this);
    }
}
