/*
 * Lets the user edit and resubmit an earlier hand record. It fills a form from the serialized bean
 * in the launching intent, then posts the edited fields and up to two images as one multipart
 * request. onCreate reads the bean and the "V_great" preference, initview binds the views, and
 * initdata fills the form, wires every handler and picks, by the record's state, how existing
 * server images are shown. Images move through several lists: list holds the parsed server images,
 * inputimage is what the grid shows while list is non-null, filelist collects picked files, and
 * filelist_nopass holds the files re-sent for states "2" and "0", fed by a download thread through
 * mHandler. Picking photos runs a storage-then-camera permission chain before the picker opens,
 * and the picker's result arrives in addFile.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import com.torrerel.dipaihttp.ClHttpTool.HttpAsynListener;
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

/**
 * Nearly every handler, the adapter and addFile dereference mDataBeen, so the bean must already be
 * set in onCreate before any of them runs.
 */
public class Update_paipu_two extends DPActivity {
	/**
	 * The text of every field except ishavelink goes into the submit map; ishavelink only displays
	 * the record's URL and is not sent.
	 */
	private EditText timuedit, iseditpaipu, basedesc, preflop, flop, turn, river,
			showdown, ishavelink;
	private TextView lianjie_timu, lianjie_alltalk, gonedetails, lianjie_anyle,
			linktimu, addpaipu;
	private RelativeLayout isdialogdesc, isdialogtimu, isdialoganyle, updateimage;
	private LinearLayout paupueditmessage, descpaiju, showpaipu, ishuas, thisapaipuall;
	private ImageView hideshili, setimages, hidelink, hideanyle, sendmission_return,
			imageViewone, imageViewtwo, hidedesc;;
	private TextView lianjie_excp;
	/**
	 * Locally picked photo files. When list is null this is what the grid shows and what gets
	 * uploaded. For states "2"/"0" with a non-null list, addFile uses it only as a staging list
	 * and clears it at once.
	 */
	List<File> filelist = new ArrayList<File>();
	/**
	 * Files re-sent for states "2" and "0": downloaded copies of the server images (added by
	 * mHandler) plus newly picked photos. On submit they come first as myfile0, myfile1 and so on.
	 * An entry can be null when a download or save failed.
	 */
	List<File> filelist_nopass = new ArrayList<File>();
	// 新的用来显示图片
	List<String> picname = new ArrayList<String>();
	/**
	 * Grid entries while list is non-null. Each is either a remote image URL or a local file path;
	 * Glide loads both. initdata and addFile keep it to at most two entries, and its size drives
	 * whether copylink is enabled.
	 */
	private List<String> inputimage = new ArrayList<String>();
	/**
	 * The grid is shown or hidden as images are added or removed. Its adapter switches between
	 * inputimage and filelist depending on whether list is null.
	 */
	private DPGridView gridView;

	/**
	 * Created in initdata according to the record's state; addFile, the delete handlers and
	 * mHandler all refresh the grid through it.
	 */
	private MyAdapter adapter;
	/**
	 * Message code for a finished download; the download threads post the literal 0, which equals
	 * this value.
	 */
	public static final int SUCCESS_GET = 0;
	private TextView shen, spades, hearts, clubs, diamonds, qian;

	/**
	 * Panel holding the suit-symbol buttons. The keyboard listener in onCreate shows it only while
	 * the soft keyboard is up.
	 */
	private ScrollView ruanjianp;

	private RelativeLayout isdialog;
	/**
	 * Key of the text field that last gained focus, set by the focus listeners. getemojedit uses
	 * it to choose which field receives a suit symbol.
	 */
	private String emojis;
	private TextView copylink;
	private TextView colink, btnlink, sblink;
	private TextView idcomputer, routine;
	private TextView utgs, hjlink, utglinkone, mplinkone, mplinktwo;
	/**
	 * Value sent as "position"; it stays "" until a position label is chosen or the record
	 * supplies one of the eight known values.
	 */
	private String myposition = "";
	/**
	 * Value sent as "type_s", either "常规" or "赛事" once chosen, otherwise "".
	 */
	private String mytype = "";
	/**
	 * Value sent as "chip", either "深" or "浅" once chosen, otherwise "".
	 */
	private String mychip = "";
	private TextView iserror;
	/**
	 * Holds the extras of the last picker result; it is only stored.
	 */
	Bundle bundle;
	String id;
	private String errorinfo;
	private RelativeLayout isdialoglink;
	private LinearLayout istittle;
	/**
	 * Server images parsed from the record's img_url JSON; null when the record has none. Whether
	 * it is null decides which list the adapter reads and which branch addFile and the copylink
	 * click take.
	 */
	List<Update_img_bean> list = null;
	/**
	 * Read from the "is_v" preferences. 1 hides the title section and changes how submit
	 * validates; getCount returns 0 for values other than 0 and 1.
	 */
	private int isv;
	private LinearLayout islink;

	/**
	 * On focus it shows the grid if it has items and hides the soft keyboard for that view; on
	 * blur it hides the grid.
	 */
	OnFocusChangeListener onfocusListener = new OnFocusChangeListener() {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_paipou);
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// initdata reads this bean with no null check, so the launching intent must carry the
		// "com.andy.ser" extra.
		mDataBeen = (Update_check_bean.DataBean) getIntent().getSerializableExtra("com.andy.ser");
		SharedPreferences sp = getSharedPreferences("is_v", Activity.MODE_PRIVATE);
		// Defaults to 0 when the preference has never been written.
		isv = sp.getInt("V_great", 0);
		// Shows the suit-symbol panel only while the soft keyboard is visible, so symbols can be
		// tapped during typing.
		SoftKeyBoardListener.setListener(Update_paipu_two.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				ruanjianp.setVisibility(View.VISIBLE);
			}

			@Override
			public void keyBoardHide(int height) {
				ruanjianp.setVisibility(View.GONE);
			}
		});
		// initview must run first because initdata writes to and attaches listeners on the views
		// it binds.
		initview();
		initdata();
	}

	/**
	 * Parses a single image object with fastjson, unlike initdata, which uses Gson for the image
	 * list.
	 */
	private Update_img_bean JSONparses(String string) {
		Update_img_bean bean = JSON.parseObject(string, Update_img_bean.class);
		return bean;
	}

	private void initdata() {
		// V users do not see the title section, though the title field's text is still sent on
		// submit.
		if (isv == 1) {
			istittle.setVisibility(View.GONE);
		}
		if (mDataBeen.getUrl() != null) {
			ishavelink.setText(mDataBeen.getUrl());
		}
		if (mDataBeen.getExamine_text() != null) {
			iserror.setText(mDataBeen.getExamine_text());
		}
		if (mDataBeen.getTitle() != null) {
			timuedit.setText(PublicMethods.findEmoji(mDataBeen
					.getTitle()));
		}
		// The JSON is parsed only when img_url is non-empty; otherwise list stays null and the
		// screen behaves as a new upload.
		if (mDataBeen.getImg_url() != null && !mDataBeen.getImg_url().isEmpty()) {
			Gson gson = new Gson();
			// 最外层是List时
			Type type = new TypeToken<List<Update_img_bean>>() {
			}.getType();
			// Gson returns null for input such as "null", hence the null checks on list below.
			list = gson.fromJson(mDataBeen.getImg_url(), type);
			// judge state
			if ("1".equals(mDataBeen.getState())) {
				// State "1": an existing single image goes into the grid with no delete button.
				// Two existing images go into the two fixed image views, and copylink is greyed.
				if (list != null) {
					if (list.size() == 1) {
						inputimage.add(list.get(0).getImg_url());
						adapter = new MyAdapter(Update_paipu_two.this);
						gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else if (list.size() == 2) { // 数量为2，不能在上传
						Glide.with(Update_paipu_two.this).load(list.get(0).getImg_url()).into(imageViewone);
						Glide.with(Update_paipu_two.this).load(list.get(1).getImg_url()).into(imageViewtwo);
						imageViewone.setVisibility(View.VISIBLE);
						imageViewtwo.setVisibility(View.VISIBLE);
						// Greyed styling for copylink: the no-border drawable with #aaaaaa text.
						Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						copylink.setBackgroundDrawable(drawable);
						copylink.setTextColor(Color.parseColor("#aaaaaa"));
					}
				}
			} else {
				// States "2" and "0": every existing image is downloaded and saved locally so it
				// can be re-uploaded with the edit, while the grid shows the remote URLs.
				if ("2".equals(mDataBeen.getState()) || "0".equals(mDataBeen.getState())) {
					if (list != null) {
						// 后台下载服务器图片并保存到本地
						final List<Update_img_bean> urls = new ArrayList<Update_img_bean>(list);
						// picname is filled with every URL before the thread starts, so the
						// download results pass mHandler's membership check unless the user
						// deletes a tile first. The thread iterates a copy because the delete
						// handler removes entries from list.
						for (int j = 0; j < urls.size(); j++) {
							picname.add(urls.get(j).getImg_url());
						}
						// Each iteration downloads, saves and posts one file in URL order on this
						// worker thread; mHandler, on the main thread, appends the results.
						new Thread() {
							@Override
							public void run() {
								for (int j = 0; j < urls.size(); j++) {
									// The local file name is the URL's last path segment, so URLs
									// ending in the same segment map to the same file.
									String imagename = convertUrlToFileName(urls.get(j).getImg_url());
									// May be null on a failed download, in which case savaImage
									// returns null and a null file is posted.
									Bitmap bitmap = getImageInputStream(urls.get(j).getImg_url());
									File file = savaImage(bitmap, imagename);
									Message msg = new Message();
									msg.what = 0;
									msg.obj = file;
									// The URL travels with the message so mHandler can drop the
									// result if that tile has since been deleted.
									msg.getData().putString("url", urls.get(j).getImg_url());
									mHandler.sendMessage(msg);
								}
							}
						}.start();
						if (list.size() == 1) {
							inputimage.add(list.get(0).getImg_url());
							adapter = new MyAdapter(Update_paipu_two.this);
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else if (list.size() > 2 || list.size() == 2) {
							// 最多显示两张
							int renshu = list.size() > 2 ? 2 : list.size();
							// The grid shows at most two images. For example, with three server
							// images the grid shows the first two, while all three are still
							// downloaded into filelist_nopass.
							for (int i = 0; i < renshu; i++) {
								inputimage.add(list.get(i).getImg_url());
							}
							adapter = new MyAdapter(Update_paipu_two.this);
							gridView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							Drawable drawable = getResources().getDrawable(R.drawable.link_border_no);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							copylink.setBackgroundDrawable(drawable);
							copylink.setTextColor(Color.parseColor("#aaaaaa"));
							// With two tiles already present, copylink is greyed and made
							// unclickable; a delete re-enables it in getView.
							copylink.setClickable(false);
						} else {
							// An empty list gives an empty grid, so adding images stays possible.
							adapter = new MyAdapter(Update_paipu_two.this);
							gridView.setAdapter(adapter);
						}
					}
				}
			}
		} else {
			// No server images: list is null, so the adapter reads filelist.
			adapter = new MyAdapter(Update_paipu_two.this);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}

		if (mDataBeen.getUser_analysis() != null) {
			iseditpaipu.setText(mDataBeen.getUser_analysis());
		}

		if (mDataBeen.getType() != null) {

			// Highlights routine and clears idcomputer, the same effect as tapping routine; mytype
			// is set only when the value matches one of the two labels.
			if (mDataBeen.getType().equals("常规")) {
				mytype = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				routine.setBackgroundDrawable(drawables);
				routine.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				idcomputer.setBackgroundDrawable(drawables2);
				idcomputer.setTextColor(Color.parseColor("#888888"));
				mytype = "常规";
			} else if (mDataBeen.getType().equals("赛事")) {
				mytype = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				idcomputer.setBackgroundDrawable(drawables);
				idcomputer.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				routine.setBackgroundDrawable(drawables2);
				routine.setTextColor(Color.parseColor("#888888"));
				mytype = "赛事";
			}
		}
		// Same pattern for chip depth: only "浅" and "深" are recognised, and any other value leaves
		// mychip as "".
		if (mDataBeen.getChip() != null) {
			if (mDataBeen.getChip().equals("浅")) {
				mychip = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				qian.setBackgroundDrawable(drawables);
				qian.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				shen.setBackgroundDrawable(drawables2);
				shen.setTextColor(Color.parseColor("#888888"));
				mychip = "浅";
			} else if (mDataBeen.getChip().equals("深")) {
				mychip = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				shen.setBackgroundDrawable(drawables);
				shen.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				qian.setBackgroundDrawable(drawables2);
				qian.setTextColor(Color.parseColor("#888888"));
				mychip = "深";
			}
		}

		// Only the eight listed positions are recognised; any other value leaves myposition as ""
		// and the labels untouched.
		if (mDataBeen.getPosition() != null) {
			if (mDataBeen.getPosition().equals("UTG")) {
				myposition = "";
				// setallcolor greys all eight labels first, so exactly one ends highlighted.
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				utgs.setBackgroundDrawable(drawables);
				utgs.setTextColor(Color.parseColor("#009cff"));
				myposition = "UTG";
			} else if (mDataBeen.getPosition().equals("UTG+1")) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				utglinkone.setBackgroundDrawable(drawables);
				utglinkone.setTextColor(Color.parseColor("#009cff"));
				myposition = "UTG+1";
			} else if (mDataBeen.getPosition().equals("MP1")) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				mplinkone.setBackgroundDrawable(drawables);
				mplinkone.setTextColor(Color.parseColor("#009cff"));
				myposition = "MP1";
			} else if (mDataBeen.getPosition().equals("MP2")) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				mplinktwo.setBackgroundDrawable(drawables);
				mplinktwo.setTextColor(Color.parseColor("#009cff"));
				myposition = "MP2";
			} else if (mDataBeen.getPosition().equals("HJ")) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				hjlink.setBackgroundDrawable(drawables);
				hjlink.setTextColor(Color.parseColor("#009cff"));
				myposition = "HJ";
			} else if (mDataBeen.getPosition().equals("CO")) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				colink.setBackgroundDrawable(drawables);
				colink.setTextColor(Color.parseColor("#009cff"));
				myposition = "CO";
			} else if (mDataBeen.getPosition().equals("BTN")) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				btnlink.setBackgroundDrawable(drawables);
				btnlink.setTextColor(Color.parseColor("#009cff"));
				myposition = "BTN";
			} else if (mDataBeen.getPosition().equals("SB")) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				sblink.setBackgroundDrawable(drawables);
				sblink.setTextColor(Color.parseColor("#009cff"));
				myposition = "SB";
			}
		}

		// The text JSON is a list of objects, each of which may carry any of the street fields.
		// Later non-null values overwrite earlier ones: [{blind:A},{preflop:B}] fills both fields,
		// while [{blind:A},{blind:C}] leaves C.
		if (mDataBeen.getText() != null) {
			Gson gson = new Gson();
			Type type_desc = new TypeToken<List<Update_desc_bean>>() {
			}.getType();
			List<Update_desc_bean> listDesc = gson.fromJson(mDataBeen.getText(), type_desc);
			if (listDesc != null) {
				for (int i = 0; i < listDesc.size(); i++) {
					if (listDesc.get(i).getBlind() != null) {
						basedesc.setText(listDesc.get(i).getBlind());
					}
					if (listDesc.get(i).getPreflop() != null) {
						preflop.setText(listDesc.get(i).getPreflop());
					}
					if (listDesc.get(i).getFlop() != null) {
						flop.setText(listDesc.get(i).getFlop());
					}
					if (listDesc.get(i).getTurn() != null) {
						turn.setText(listDesc.get(i).getTurn());
					}
					if (listDesc.get(i).getRiver() != null) {
						river.setText(listDesc.get(i).getRiver());
					}
					if (listDesc.get(i).getShowdown() != null) {
						showdown.setText(listDesc.get(i).getShowdown());
					}
				}
			}
		}

		// 返回
		sendmission_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Selects "赛事": highlights idcomputer and greys routine. The two labels form a two-way
		// toggle.
		idcomputer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mytype = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				idcomputer.setBackgroundDrawable(drawables);
				idcomputer.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				routine.setBackgroundDrawable(drawables2);
				routine.setTextColor(Color.parseColor("#888888"));
				mytype = "赛事";
			}
		});
		// Selects "常规", the mirror of the idcomputer handler.
		routine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mytype = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				routine.setBackgroundDrawable(drawables);
				routine.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				idcomputer.setBackgroundDrawable(drawables2);
				idcomputer.setTextColor(Color.parseColor("#888888"));
				mytype = "常规";
			}
		});
		// Selects "深" and greys qian; qian's handler is its mirror.
		shen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mychip = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				shen.setBackgroundDrawable(drawables);
				shen.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				qian.setBackgroundDrawable(drawables2);
				qian.setTextColor(Color.parseColor("#888888"));
				mychip = "深";
			}
		});
		qian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mychip = "";
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				qian.setBackgroundDrawable(drawables);
				qian.setTextColor(Color.parseColor("#009cff"));
				Drawable drawables2 = getResources().getDrawable(R.drawable.biaoqianhui_moren);
				drawables2.setBounds(0, 0, drawables2.getMinimumWidth(), drawables2.getMinimumHeight());
				shen.setBackgroundDrawable(drawables2);
				shen.setTextColor(Color.parseColor("#888888"));
				mychip = "浅";
			}
		});
		// Each of the eight position handlers resets all labels through setallcolor, then
		// highlights its own and sets myposition.
		utgs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				utgs.setBackgroundDrawable(drawables);
				utgs.setTextColor(Color.parseColor("#009cff"));
				myposition = "UTG";
			}
		});
		utglinkone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				utglinkone.setBackgroundDrawable(drawables);
				utglinkone.setTextColor(Color.parseColor("#009cff"));
				myposition = "UTG+1";
			}
		});
		mplinkone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				mplinkone.setBackgroundDrawable(drawables);
				mplinkone.setTextColor(Color.parseColor("#009cff"));
				myposition = "MP1";
			}
		});
		mplinktwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				mplinktwo.setBackgroundDrawable(drawables);
				mplinktwo.setTextColor(Color.parseColor("#009cff"));
				myposition = "MP2";
			}
		});
		hjlink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				hjlink.setBackgroundDrawable(drawables);
				hjlink.setTextColor(Color.parseColor("#009cff"));
				myposition = "HJ";
			}
		});
		colink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				colink.setBackgroundDrawable(drawables);
				colink.setTextColor(Color.parseColor("#009cff"));
				myposition = "CO";
			}
		});
		btnlink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				btnlink.setBackgroundDrawable(drawables);
				btnlink.setTextColor(Color.parseColor("#009cff"));
				myposition = "BTN";
			}
		});
		sblink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myposition = "";
				setallcolor();
				Drawable drawables = getResources().getDrawable(R.drawable.biaoqianlan_xuanzhong);
				drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
				sblink.setBackgroundDrawable(drawables);
				sblink.setTextColor(Color.parseColor("#009cff"));
				myposition = "SB";
			}
		});
		// A view keeps a single click listener, so this call and the later one replace the earlier
		// sendmission_return listener; all three call finish().
		sendmission_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 添加图链
		copylink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Decides whether the picker may open, from the server-image count and the
				// record's state. When it may, it runs the permission chain: storage, then camera,
				// then editPost.
				if (list != null) {
					if ("1".equals(mDataBeen.getState())) {
						// With two images already in state "1", the listener is removed, so later
						// taps do nothing.
						if (list.size() == 2) {
							copylink.setOnClickListener(null);
						} else if (list.size() == 1) {
							// One server image plus a picked file already fills both slots, so
							// copylink is greyed. The permission and picker flow below still runs
							// in this same call.
							if (filelist.size() == 1 || filelist.size() > 0) {
								copylink.setBackgroundColor(Color
										.parseColor("#dfdfdf"));
								Drawable drawable = getResources().getDrawable(
										R.drawable.link_border_no);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								copylink.setBackgroundDrawable(drawable);
								copylink.setTextColor(Color
										.parseColor("#aaaaaa"));
								copylink.setClickable(false);
							} else {
								copylink.setClickable(true);
							}
							// From API 23 on, storage and camera are runtime permissions. Request
							// code 3 here leads onRequestPermissionsResult on to requestCamera.
							if (Build.VERSION.SDK_INT >= 23) {
								// 检查权限
								int check = ContextCompat.checkSelfPermission(
										Update_paipu_two.this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE);
								// 拥有权限
								if (check == PackageManager.PERMISSION_GRANTED) {
									requestCamera();
								} else { // 没有权限申请权限
									ActivityCompat
											.requestPermissions(
													Update_paipu_two.this,
													new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
													3);
								}
							} else {
								// Below API 23, permissions are granted at install time, so the
								// picker opens directly.
								editPost();
							}
						}
					} else {
						// Any state other than "1", "2" and "0" falls through without opening the
						// picker.
						if ("2".equals(mDataBeen.getState())
								|| "0".equals(mDataBeen.getState())) {
							// 最多两张图片
							if (inputimage.size() == 2) {
								Drawable drawable = getResources().getDrawable(
										R.drawable.link_border_no);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								copylink.setBackgroundDrawable(drawable);
								copylink.setTextColor(Color
										.parseColor("#aaaaaa"));
								copylink.setClickable(false);
							} else if (inputimage.size() == 1
									|| inputimage.size() == 0) { // 当长度不足2时
								// With zero or one tile, the picker may add more; addFile rejects
								// picks that would exceed two.
								copylink.setClickable(true);
								if (Build.VERSION.SDK_INT >= 23) {
									// 检查权限
									int check = ContextCompat.checkSelfPermission(
											Update_paipu_two.this,
											Manifest.permission.WRITE_EXTERNAL_STORAGE);
									// 拥有权限
									if (check == PackageManager.PERMISSION_GRANTED) {
										requestCamera();
									} else { // 没有权限申请权限
										ActivityCompat
												.requestPermissions(
														Update_paipu_two.this,
														new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
														3);
									}
								} else {
									editPost();
								}

							}
						}
					}
				} else {
					// Without server images, a picked file greys copylink, yet the picker still
					// opens; addFile enforces the two-file limit when the result comes back.
					if (filelist.size() > 1 || filelist.size() == 1) {
						copylink.setTextColor(Color.parseColor("#aaaaaa"));
						copylink.setBackgroundColor(Color.parseColor("#dfdfdf"));

					} else {
						copylink.setClickable(true);
					}
					if (Build.VERSION.SDK_INT >= 23) {
						// 检查权限
						int check = ContextCompat.checkSelfPermission(
								Update_paipu_two.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// 拥有权限
						if (check == PackageManager.PERMISSION_GRANTED) {
							requestCamera();
						} else { // 没有权限申请权限
							ActivityCompat.requestPermissions(
									Update_paipu_two.this,
									new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
									3);
						}
					} else {
						editPost();
					}
				}
			}
		});
		// Each text field's focus listener records which field is active for suit insertion and
		// shows the keyboard. On blur it calls issuccessed.
		timuedit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "timuedit";
					PublicMethods.showIM(timuedit);

				} else {
					issuccessed();
				}
			}
		});
		iseditpaipu.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "iseditpaipu";
					PublicMethods.showIM(iseditpaipu);
				} else {
					issuccessed();
				}
			}
		});
		basedesc.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "basedesc";
					PublicMethods.showIM(basedesc);
				} else {
					issuccessed();
				}
			}
		});
		// Focusing the link field hides the ishuas block; this listener has no blur action.
		ishavelink.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					ishuas.setVisibility(View.GONE);
				}
			}
		});

		preflop.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "preflop";
					PublicMethods.showIM(preflop);
				} else {
					issuccessed();
				}
			}
		});

		flop.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "flop";
					PublicMethods.showIM(flop);
				} else {
					issuccessed();
				}
			}
		});

		turn.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "turn";
					PublicMethods.showIM(turn);
				} else {
					issuccessed();
				}
			}
		});
		river.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "river";
					PublicMethods.showIM(river);
				} else {
					issuccessed();
				}
			}
		});
		showdown.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					emojis = "";
					emojis = "showdown";
					PublicMethods.showIM(showdown);
				} else {
					issuccessed();
				}
			}
		});

		spades.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Appends the symbol to the field named by emojis. Focus then moves to the suit
				// button, so that field's blur listener runs.
				getemojedit("♠");
				spades.setFocusable(true);
				spades.requestFocus();

				InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Toggles the soft input with HIDE_IMPLICIT_ONLY, so a keyboard opened implicitly
				// is hidden; otherwise it is shown.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		hearts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getemojedit("♥");
				hearts.setFocusable(true);
				hearts.requestFocus();

				InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		clubs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getemojedit("♣");
				clubs.setFocusable(true);
				clubs.requestFocus();
				InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		diamonds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getemojedit("♦");
				diamonds.setFocusable(true);
				diamonds.requestFocus();

				InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		sendmission_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Sets the adapter chosen in initdata a second time; the grid keeps the same instance.
		gridView.setAdapter(adapter);
		// 添加棋局
		addpaipu.setOnClickListener(new NoDoubleClickListener() {
			// NoDoubleClickListener guards against rapid repeat taps sending the edit twice.
			@Override
			public void onNoDoubleclick(View v) {
				// The form is read once here, and map and files are built before validation, so
				// validation sees these same values.
				String tittle = timuedit.getText().toString();
				String anyle = iseditpaipu.getText().toString();
				String Blind = basedesc.getText().toString();
				String Preflop = preflop.getText().toString();
				String Flop = flop.getText().toString();
				String Turn = turn.getText().toString();
				String River = river.getText().toString();
				String Showdown = showdown.getText().toString();
				// LinkedHashMap keeps the parts in insertion order in the multipart body.
				Map<String, String> map = new LinkedHashMap<String, String>();
				// Fixed "type" value of 3 with the record's brand_id.
				map.put("type", "3");
				map.put("brand_id", mDataBeen.getBrand_id());
				map.put("title", tittle);
				map.put("analysis", anyle);
				map.put("Blind", Blind);
				map.put("Preflop", Preflop);
				map.put("Flop", Flop);
				map.put("Turn", Turn);
				map.put("River", River);
				map.put("Showdown", Showdown);
				map.put("type_s", mytype);// 常规/赛事
				map.put("position", myposition);// 位置
				map.put("chip", mychip);
				// Files are keyed myfile0, myfile1 and so on, one shared counter across both
				// loops.
				Map<String, File> files = new LinkedHashMap<>();
				int i = 0;

				// For states "2"/"0", re-sent files come first. For example, two downloaded images
				// plus one new pick, if still in filelist, become myfile0, myfile1, myfile2.
				if ("2".equals(mDataBeen.getState())
						|| "0".equals(mDataBeen.getState())) {
					for (File file : filelist_nopass) {
						files.put("myfile" + (i++), file);
					}

				}
				for (File file : filelist) {
					files.put("myfile" + (i++), file);
				}
				files.toString();
				String url = DPConfig.update_paipu;
				// isv判断
				if (isv == 0) { // 0 表示非V
					if(anyle.isEmpty()){

					}
					if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty()
							&& Preflop.isEmpty() && Flop.isEmpty()
							&& Turn.isEmpty() && River.isEmpty()
							&& Showdown.isEmpty() && files.isEmpty()) {
						Utils.showToast(Update_paipu_two.this, "请填写相关信息");
					} else {
						if (mDataBeen.getText() != null
								&& !mDataBeen.getText().isEmpty()) {
							Gson gson = new Gson();
							// 最外层是List时
							Type type_desc = new TypeToken<List<Update_desc_bean>>() {
							}.getType();
							List<Update_desc_bean> listDesc = gson.fromJson(
									mDataBeen.getText(), type_desc);
							for (int i1 = 0; i1 < listDesc.size(); i1++) {
								if (listDesc.get(i1).getBlind() != null) {
									Blind = listDesc.get(i1).getBlind();
								}
								if (listDesc.get(i1).getPreflop() != null) {
									Preflop = listDesc.get(i1).getPreflop();
								}
								if (listDesc.get(i1).getFlop() != null) {
									Flop = listDesc.get(i1).getFlop();
								}
								if (listDesc.get(i1).getTurn() != null) {
									Turn = listDesc.get(i1).getTurn();
								}
								if (listDesc.get(i1).getRiver() != null) {
									River = listDesc.get(i1).getRiver();
								}
								if (listDesc.get(i1).getShowdown() != null) {
									Showdown = listDesc.get(i1).getShowdown();
								}
							}
						}
						// Both state branches post the same request. They differ only in the
						// fallback toast when the reply has no "content".
						if (!"2".equals(mDataBeen.getState())
								&& !"0".equals(mDataBeen.getState())) {
							if (anyle.isEmpty()) {
								Utils.showToast(Update_paipu_two.this, "请填写分析");
							} else {
								// Asynchronous multipart POST; the listener runs when the reply
								// arrives.
								ClHttpPost.httPost(url, map, files,
										new HttpAsynListener() {
											@Override
											public void httpGetFinish(ClHttpResult result) {
												String res = result.getResult();
												JSONObject obj = null;
												// A reply that is not a JSON object shows "数据出错" and
												// stops.
												try {
													obj = new JSONObject(res);
												} catch (JSONException e) {
													Toast.makeText(Update_paipu_two.this, "数据出错", Toast.LENGTH_SHORT).show();
													e.printStackTrace();
													return;
												}
												// state "1" in the reply means success: a toast,
												// RESULT_OK for the caller, then finish(). Anything
												// else shows the server's content text or the
												// fallback.
												if (obj.optString("state").equals("1")) {
													Toast.makeText(Update_paipu_two.this, "发送成功", Toast.LENGTH_SHORT).show();
													setResult(Activity.RESULT_OK);
													finish();
												} else {
													Toast.makeText(Update_paipu_two.this, obj.optString("content", "请在添加一张图片"), Toast.LENGTH_SHORT).show();
												}
											}

										});
							}
						} else {
							if (anyle.isEmpty()) {
								Utils.showToast(Update_paipu_two.this, "请填写分析");
							} else {
								ClHttpPost.httPost(url, map, files,
										new HttpAsynListener() {
											@Override
											public void httpGetFinish(ClHttpResult result) {
												String res = result.getResult();
												JSONObject obj = null;
												try {
													obj = new JSONObject(res);
												} catch (JSONException e) {
													Toast.makeText(Update_paipu_two.this, "数据出错", Toast.LENGTH_SHORT).show();
													e.printStackTrace();
													return;
												}
												if (obj.optString("state").equals("1")) {
													Toast.makeText(Update_paipu_two.this, "发送成功", Toast.LENGTH_SHORT).show();
													setResult(Activity.RESULT_OK);
													finish();
												} else {
													Toast.makeText(Update_paipu_two.this, obj.optString("content", "发送失败"), Toast.LENGTH_SHORT).show();
												}
											}
										});
							}
						}
					}
				} else  if(isv ==1){
					// V users: the same all-empty refusal as for non-V users.
					if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty()
							&& Preflop.isEmpty() && Flop.isEmpty()
							&& Turn.isEmpty() && River.isEmpty()
							&& Showdown.isEmpty() && files.isEmpty()) {
						Utils.showToast(Update_paipu_two.this, "请填写相关信息");
					}else {
						// With only the title filled and no files, nothing is sent and no toast
						// appears.
						if(files.isEmpty() && anyle.isEmpty() && Blind.isEmpty()
								&& Preflop.isEmpty() && Flop.isEmpty()
								&& Turn.isEmpty() && River.isEmpty()
								&& Showdown.isEmpty()){}else {
							// Otherwise the analysis is required, as for non-V users.
							if(anyle.isEmpty()){
								Utils.showToast(Update_paipu_two.this, "请填写分析");
							}else {
								ClHttpPost.httPost(url, map, files,
										new HttpAsynListener() {
											@Override
											public void httpGetFinish(ClHttpResult result) {
												String res = result.getResult();
												JSONObject obj = null;
												try {
													obj = new JSONObject(res);
												} catch (JSONException e) {
													Toast.makeText(Update_paipu_two.this, "数据出错", Toast.LENGTH_SHORT).show();
													e.printStackTrace();
													return;
												}
												if (obj.optString("state").equals("1")) {
													Toast.makeText(Update_paipu_two.this, "发送成功", Toast.LENGTH_SHORT).show();
													setResult(Activity.RESULT_OK);
													finish();
												} else {
													Toast.makeText(Update_paipu_two.this, obj.optString("content", "发送失败"), Toast.LENGTH_SHORT).show();
												}
											}
										});

							}
						}

					}
				}
			}
		});
	}

	/**
	 * Greys all eight position labels with the default drawable and #888888 text. The position
	 * handlers call it before highlighting one label.
	 */
	private void setallcolor() {
		Drawable drawablesutgs = getResources().getDrawable(R.drawable.biaoqianhui_moren);
		drawablesutgs.setBounds(0, 0, drawablesutgs.getMinimumWidth(), drawablesutgs.getMinimumHeight());
		utgs.setBackgroundDrawable(drawablesutgs);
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
	 * Request code 1 is the one onActivityResult handles for picked photos; NO_ANIMATION
	 * suppresses the transition.
	 */
	private void editPost() {
		Intent intent = new Intent(Update_paipu_two.this,
				PhotoSelectorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, 1);
	}

	/**
	 * Last step of the permission chain: with camera granted the picker opens; otherwise request
	 * code 10 asks, and onRequestPermissionsResult opens the picker on a grant.
	 */
	private void requestCamera() {
		int checkPermission = ContextCompat.checkSelfPermission(
				Update_paipu_two.this, android.Manifest.permission.CAMERA);

		if (checkPermission == PackageManager.PERMISSION_GRANTED) { // 授予权限
			editPost();
		} else { // 没有授权,申请授权Manifest.permission.CAMERA
			ActivityCompat.requestPermissions(Update_paipu_two.this,
					new String[] { android.Manifest.permission.CAMERA }, 10);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked. An empty array, which happens when the request is
		// interrupted, or a denial does nothing, so the user must tap copylink again.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestCode == 3) {
				requestCamera();
			} else if (requestCode == 10) {
				editPost();
			}
		}
	}

	/**
	 * Binds every view field; it must run before initdata. Views it does not bind, such as
	 * isdialog, stay null.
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
	 * Appends the symbol to the field named by emojis and moves the cursor to the end. For
	 * example, emojis "flop" with text "A" gives "A♠". A null or unknown key appends nothing.
	 */
	private void getemojedit(String str) {
		if ("timuedit".equals(emojis)) {
			timuedit.setText(timuedit.getText() + str);
			timuedit.setSelection(timuedit.getText().length());
		} else if ("iseditpaipu".equals(emojis)) {
			iseditpaipu.setText(iseditpaipu.getText() + str);
			iseditpaipu.setSelection(iseditpaipu.getText().length());
		} else if ("basedesc".equals(emojis)) {
			basedesc.setText(basedesc.getText() + str);
			basedesc.setSelection(basedesc.getText().length());
		} else if ("preflop".equals(emojis)) {
			preflop.setText(preflop.getText() + str);
			preflop.setSelection(preflop.getText().length());
		} else if ("flop".equals(emojis)) {
			flop.setText(flop.getText() + str);
			flop.setSelection(flop.getText().length());
		} else if ("turn".equals(emojis)) {
			turn.setText(turn.getText() + str);
			turn.setSelection(turn.getText().length());
		} else if ("river".equals(emojis)) {
			river.setText(river.getText() + str);
			river.setSelection(river.getText().length());
		} else if ("showdown".equals(emojis)) {
			showdown.setText(showdown.getText() + str);
			showdown.setSelection(showdown.getText().length());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks are ignored; only RESULT_OK is handled.
		if (resultCode == RESULT_OK) {
			// 图片选择库添加数据
			if (requestCode == 1 && data != null && data.getExtras() != null) {
				// The picker returns a serialized list of PhotoModel under "photos". An empty or
				// missing list adds nothing.
				List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
						.getSerializable("photos");
				bundle = data.getExtras();
				if (photos == null || photos.isEmpty()) {
				} else {
					addFile(photos, null);
				}

			}

			// Request code 2 reads a "cchart" path list and returns when it is empty; otherwise no
			// further action follows here.
			if (requestCode == 2 && data != null && data.getExtras() != null) {
				List<String> cchartPath = (List<String>) data.getExtras()
						.getSerializable("cchart");
				bundle = data.getExtras();
				if (cchartPath == null || cchartPath.isEmpty()) {
					return;
				}

			}

		}
	}

	/**
	 * Called on the main thread from onActivityResult. The limits below are counted against
	 * inputimage when list is non-null and against filelist when it is null.
	 */
	private synchronized void addFile(final List<PhotoModel> photos,
			final List<String> cchartPath) {

		if (list != null) {
			if ("2".equals(mDataBeen.getState())
					|| "0".equals(mDataBeen.getState())) {

				// With two tiles already present, a new pick is dropped with no message.
				if (inputimage.size() < 2) {
					if (photos != null) {
						if (photos.size() > 2) {
							Utils.showToast(Update_paipu_two.this,
									"最多只能选择两张图片....");
						} else if (inputimage.size() + photos.size() > 2) { // 老图片和新图片大于2？报错
							// Existing tiles plus new picks may total at most two. For example,
							// one server image plus two picks gives 3 > 2, so a toast appears and
							// nothing is added.
							Utils.showToast(Update_paipu_two.this,
									"最多只能选择一张图片....");
						} else {
							// New picks go into both lists: filelist as staging, and
							// filelist_nopass so they are uploaded with the re-sent images.
							for (PhotoModel model : photos) {
								File file = new File(model.getOriginalPath());
								filelist.add(file);
								filelist_nopass.add(file);
							}
							// The staged paths become grid tiles, then filelist is cleared, so in
							// these states uploads rely on filelist_nopass alone.
							for (int i = 0; i < filelist.size(); i++) {
								// 添加到集合
								inputimage.add(filelist.get(i).getPath()
										.toString());
							}
							filelist.clear();
							// A second tile fills the two slots, so copylink is greyed and
							// disabled.
							if (inputimage.size() > 1) {
								Drawable drawable = getResources()
										.getDrawable(
												R.drawable.link_border_no);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								copylink.setBackgroundDrawable(drawable);
								copylink.setTextColor(Color
										.parseColor("#aaaaaa"));
								copylink.setClickable(false);
							}
						}
					}

				}
			}
			// State "1" allows a single pick. It joins filelist and its path becomes the second
			// tile, which getView then shows with a delete button.
			if("1".equals(mDataBeen.getState())){
				if (photos.size() > 1) { // 只能选择一个图片
					Utils.showToast(Update_paipu_two.this, "最多只能选择一张图片....");
				} else if (photos != null) {
					for (PhotoModel model : photos) {
						File file = new File(model.getOriginalPath());
						filelist.add(file);
					}

					// The tile path is taken from the first filelist entry.
					inputimage.add(filelist.get(0).getPath().toString());
				} else if (cchartPath != null) {
					// Downloads and saves each path on a worker thread and posts the file to
					// mHandler. These messages carry no "url", so mHandler always keeps them.
					new Thread() {
						@Override
						public void run() {
							for (String path : cchartPath) {
								picname.add(path);
								String imagename = convertUrlToFileName(path);
								Bitmap bitmap = getImageInputStream(path);
								File file = savaImage(bitmap, imagename);
								Message msg = new Message();
								msg.what = 0;
								msg.obj = file;
								mHandler.sendMessage(msg);
							}
						}
					}.start();
				}
			}



		} else {
			// 添加文件
			if (photos != null) {
				// Without server images, filelist alone is capped at two. For example, one file
				// already picked plus two new ones gives 3 > 2, which shows a toast and turns
				// copylink's background black.
				if (photos.size() > 2) {
					Utils.showToast(Update_paipu_two.this, "最多只能选择两张图片....");
				} else if (filelist.size() + photos.size() > 2) { // 老图片和新图片大于2？报错
					Utils.showToast(Update_paipu_two.this, "最多只能上传两张图片....");
					copylink.setBackgroundColor(Color.parseColor("#000000"));

				} else {
					// A pick within the limit is appended; the grid reads filelist directly in
					// this mode.
					for (PhotoModel model : photos) {
						File file = new File(model.getOriginalPath());
						filelist.add(file);
					}
				}
			} else if (cchartPath != null) {
				new Thread() {
					@Override
					public void run() {
						for (String path : cchartPath) {
							picname.add(path);
							String imagename = convertUrlToFileName(path);
							Bitmap bitmap = getImageInputStream(path);
							File file = savaImage(bitmap, imagename);
							Message msg = new Message();
							msg.what = 0;
							msg.obj = file;
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			}
		}
		// Refreshes the grid whichever branch ran above.
		adapter.notifyDataSetChanged();
		// Only filelist is checked here; the state "2"/"0" branch has just cleared it, so there
		// the grid's visibility is left as it was.
		if (filelist.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 删除指定路径的图片
	 *
	 * @param path
	 *            文件路径
	 */
	private synchronized void removePath(String path) {
		// Dropping a URL from picname makes mHandler discard any later download result that
		// carries it. The grid hides once picname is empty.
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
	 * 存储整张图片
	 *
	 * @param bm
	 * @param fileName
	 */
	public File savaImage(Bitmap bm, String fileName) {
		// Returns null for a null bitmap or on an I/O failure; the download threads post that null
		// as is.
		File filedirfile = null;
		if (bm == null) {
			return filedirfile;
		}
		// The folder is created when missing, since mkdirs creates parent directories as needed.
		String filedir = getSDPath();
		File file = new File(filedir);
		if (!file.exists()) {
			file.mkdirs();
		}
		filedirfile = new File(filedir + "/" + fileName);
		try {
			// createNewFile leaves an existing file in place, and FileOutputStream then truncates
			// it, so a same-named image overwrites the earlier one.
			filedirfile.createNewFile();
			OutputStream out = new FileOutputStream(filedirfile);
			try {
				// PNG is lossless, so Android ignores the quality value of 100.
				bm.compress(CompressFormat.PNG, 100, out); // 存储

				out.flush();
			} finally {
				// The stream is closed even when compress or flush throws.
				out.close();
			}
		} catch (FileNotFoundException e) {
			Log.w("CChartPreviewActivity", "FileNotFoundException");
			filedirfile = null;
		} catch (IOException e) {
			Log.w("CChartPreviewActivity", "IOException");
			filedirfile = null;
		}
		return filedirfile;
	}

	/**
	 * Re-enables every text field and the submit button; aboutfalse below disables the same set.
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
	 * Prefers the app's external Pictures folder, which needs no storage permission from API 19
	 * on, and falls back to internal storage.
	 */
	private String getSDPath() {
		File dir = DPApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES); // 获取SDCard指定目录下
		// getExternalFilesDir returns null when shared storage is unavailable.
		if (dir == null) {
			dir = DPApplication.mContext.getFilesDir();
		}
		if (dir != null) {
			return dir.toString();
		} else {
			return "";
		}
	}

	/**
	 * 将url 转变成 文件名 例如：http://img.example/bucket/abc123.png
	 * 转变成 abc123.png
	 *
	 * @param url
	 * @return
	 */
	private String convertUrlToFileName(String url) {
		// Returns the text after the last "/". For example, "x/y/z.png" gives "z.png", and a
		// string with no "/" comes back whole.
		String[] urls = url.split("/");
		return urls[urls.length - 1];
	}

	/**
	 * Removes the queued file that belongs to a deleted tile. An exact path match, as for a picked
	 * file, wins and stops the loop. Otherwise the first file whose name equals the URL's last
	 * segment, as for a downloaded file, is taken.
	 */
	private void removeQueuedFile(String tile) {
		String name = convertUrlToFileName(tile);
		File match = null;
		for (File f : filelist_nopass) {
			// Failed downloads leave null entries in filelist_nopass, so they are skipped.
			if (f == null) {
				continue;
			}
			if (f.getPath().equals(tile)) {
				match = f;
				break;
			}
			// A name match is kept only if none was found earlier, and the loop goes on in case a
			// later entry matches the path exactly.
			if (match == null && f.getName().equals(name)) {
				match = f;
			}
		}
		if (match != null) {
			filelist_nopass.remove(match);
		}
	}

	/**
	 * 删除第二张图片
	 *
	 * @param file
	 */
	private synchronized void removeFiles(File file) {
		try {
			// Removes the first entry equal to the second tile's string; with fewer than two
			// tiles, get(1) throws and the exception is logged.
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
	 * 删除指定的文件
	 *
	 * @param file
	 */
	private synchronized void removeFile(File file) {
		try {
			// Removes the picked file and hides the grid once filelist is empty.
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
	 * Created during activity construction on the main thread, so its messages run there and may
	 * touch the views and lists without extra locking.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SUCCESS_GET) { // 进行加载
				String src = msg.getData().getString("url");
				// A result whose URL is no longer in picname, because its tile was deleted, is
				// dropped. Messages with no URL are always accepted.
				if (src != null && !picname.contains(src)) {
					return;
				}
				// May be null when the download or save failed.
				File file = (File) msg.obj;
				// Downloaded files are appended in the order their downloads finish, except those
				// whose tile was deleted meanwhile. A file can arrive after the user has already
				// submitted.
				filelist_nopass.add(file);
				adapter.notifyDataSetChanged();

				// Visibility is keyed on filelist, so in states "2"/"0" this arrival does not
				// change the grid's visibility.
				if (filelist.size() > 0) {
					gridView.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	/**
	 * The record being edited, read from the intent in onCreate; initdata, submit, addFile and the
	 * adapter branch on its state.
	 */
	private Update_check_bean.DataBean mDataBeen;

	private Update_img_bean mUpdate_img_bean;

	/**
	 * 根据图片的连接下载图片
	 *
	 * @param imageurl
	 * @return
	 */
	public Bitmap getImageInputStream(String imageurl) {
		// Connecting is limited to 6000 ms; any failure returns null.
		return ImageGetFromHttp.downloadBitmap(imageurl, 6000);
	}

	/**
	 * Grid adapter with two modes: while list is non-null it shows inputimage (URLs or paths),
	 * otherwise it shows filelist.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context mContext;

		public MyAdapter(Context context) {
			this.mContext = context;

		}

		@Override
		public int getCount() {
			int size = 0;
			// Both isv branches count the same way. For example, a non-null list with inputimage
			// [url, path] gives 2, and a null list with one picked file gives 1.
			if (isv == 1) {
				if (list != null) {
					if (inputimage != null) {
						size = inputimage.size();
					}
				} else {
					if (filelist != null) {
						size = filelist.size();
					}
				}
			} else if (isv == 0) {
				if (list != null) {
					if (inputimage != null) {
						size = inputimage.size();
					}
				} else {
					if (filelist != null) {
						size = filelist.size();
					}
				}
			}
			// Any isv value other than 0 or 1 leaves size 0, so the grid shows nothing.
			return size;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds tile position and, as a side effect, restyles copylink from the current counts
		 * every time a tile is drawn.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Holder pattern: the image and delete views are looked up once per recycled view and
			// kept in its tag.
			if (convertView == null) {
				convertView = CVTD.resConvertView(mContext,
						R.layout.item_editpost_img);
				holder = new Holder();
				holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.delete = (ImageView) convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (list != null) {
				if ("2".equals(mDataBeen.getState())
						|| "0".equals(mDataBeen.getState())) {
					// Glide loads both remote URLs and local file paths, so one call covers server
					// tiles and picked tiles.
					Glide.with(mContext).load(inputimage.get(position))
							.into(holder.image);
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.setTag(inputimage.get(position));
					// The click captures position from this bind and calls notifyDataSetChanged
					// afterwards, so the grid redraws with fresh positions.
					holder.delete
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Removing the string from picname also stops a still-running
									// download for that URL from being added later.
									String removed = inputimage.get(position).toString();
									picname.remove(removed);
									inputimage.remove(removed);// 从图片中移除删除图片的地址
									// Besides the tile, the first entry of list and the
									// matching file in filelist_nopass are dropped. list may
									// shrink to empty but stays non-null, so the adapter keeps
									// reading inputimage.
									if (list.size() > 2) {
										list.remove(2);
									}

									if (list != null && list.size() > 0) {
										list.remove(0);
									}
									if (filelist_nopass != null
											&& filelist_nopass.size() > 0) {
										removeQueuedFile(removed);
									}
									adapter.notifyDataSetChanged();
									// Below two tiles, copylink gets its bordered drawable back
									// and becomes clickable again.
									if (inputimage.size() < 2) {
										Drawable drawable = getResources()
												.getDrawable(
														R.drawable.link_border);
										drawable.setBounds(
												0,
												0,
												drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										copylink.setBackgroundDrawable(drawable);
										copylink.setClickable(true);
									}

								}
							});
				} else {
					// State "1" with one server image: alone, it shows without a delete button;
					// with one picked file, the second tile is the pick.
					if (list.size() == 1) {
						if (filelist == null || filelist.isEmpty()) {
							Glide.with(mContext)
									.load(inputimage.get(0))
									.into(holder.image);
							holder.delete.setVisibility(View.GONE);

							Drawable drawable = getResources().getDrawable(
									R.drawable.link_border);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							copylink.setBackgroundDrawable(drawable);
							copylink.setClickable(true);

						} else if (filelist.size() == 1
								&& inputimage.size() == 2) {
							// 显示本地图片
							Glide.with(mContext).load(inputimage.get(position))
									.into(holder.image);
							// Only position 1, the local pick, gets a delete button; the server
							// image cannot be removed here.
							if (position == 1) {
								holder.delete.setVisibility(View.VISIBLE);
								holder.delete.setTag(inputimage.get(position));
								holder.delete.setOnClickListener(listener);
							}

							Drawable drawable = getResources().getDrawable(
									R.drawable.link_border_no);
							drawable.setBounds(0, 0,
									drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							copylink.setBackgroundDrawable(drawable);
							copylink.setTextColor(Color.parseColor("#aaaaaa"));
							copylink.setClickable(false);
						}
					}
				}
			} else { // 显示本地图片
				// Without server images, tiles come from filelist. The path tag lets ImageManager
				// tie the async bitmap to this view.
				holder.image.setTag(filelist.get(position).getPath());
				// Decoded at CVTD.getSize(280) in each dimension.
				ImageManager.getInstance().BitmapPath(holder.image,
						filelist.get(position).getPath(), CVTD.getSize(280),
						CVTD.getSize(280));
				holder.delete.setTag(filelist.get(position));
				holder.delete.setOnClickListener(listener);
				// Two picked files fill both slots, so copylink is greyed and disabled.
				if (filelist.size() > 1) { // 最多两张

					Drawable drawable = getResources().getDrawable(
							R.drawable.link_border_no);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					copylink.setBackgroundDrawable(drawable);
					copylink.setTextColor(Color.parseColor("#aaaaaa"));
					copylink.setClickable(false);
				}
			}
			return convertView;
		}

		/**
		 * Caches the two child views of one grid tile.
		 */
		class Holder {
			ImageView image, delete;
		}

	}

	/**
	 * Delete handler for picked tiles. The state "0"/"2" grid with a non-null list uses its own
	 * handler. For state "2" this click does nothing.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!"2".equals(mDataBeen.getState())) {
				if (list != null) {
					// With one server image, the deleted tile is the pick at index 1. It is
					// removed and filelist cleared, which holds when that case shows exactly one
					// picked file.
					if (list.size() == 1) {
						inputimage.remove(1);// 删除第二张图片
						filelist.clear();
						adapter.notifyDataSetChanged();
						if (inputimage.size() < 2) {
							Drawable drawable = getResources().getDrawable(
									R.drawable.link_border);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(),
									drawable.getMinimumHeight());
							copylink.setBackgroundDrawable(drawable);
							copylink.setClickable(true);
						}
					}
				} else {
					// Without server images, the file in the tag is removed from filelist; below
					// two files copylink is re-enabled.
					removeFile((File) v.getTag());

					if (filelist.size() < 2) {

						Drawable drawable = getResources().getDrawable(
								R.drawable.link_border);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						copylink.setBackgroundDrawable(drawable);
						copylink.setClickable(true);
					}
				}
			}
		}
	};

	/**
	 * Runs when a text field loses focus. It rereads the form and the V preference, and every
	 * branch sets the submit button's alpha to 1, so the button ends fully opaque whatever the
	 * contents.
	 */
	public void issuccessed() {
		String tittle = timuedit.getText().toString();
		String anyle = iseditpaipu.getText().toString();
		String Blind = basedesc.getText().toString();
		String Preflop = preflop.getText().toString();
		String Flop = flop.getText().toString();
		String Turn = turn.getText().toString();
		String River = river.getText().toString();
		String Showdown = showdown.getText().toString();
		SharedPreferences sp = getSharedPreferences("is_v",
				Activity.MODE_PRIVATE);
		// Read afresh from the preferences here instead of from the isv field.
		int isv = sp.getInt("V_great", 0);
		if (isv == 0) { // 非V用户
			addpaipu.setAlpha((float) 1);
			if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty()
					&& Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
					&& River.isEmpty() && Showdown.isEmpty()) {
			} else {
				if (filelist != null && filelist.size() >= 1) {
					addpaipu.setAlpha((float) 1);
				} else {
					addpaipu.setAlpha((float) 1);
				}
			}
		} else if (isv == 1) { // V用户
			addpaipu.setAlpha((float) 1);
			if (tittle.isEmpty() && anyle.isEmpty() && Blind.isEmpty()
					&& Preflop.isEmpty() && Flop.isEmpty() && Turn.isEmpty()
					&& River.isEmpty() && Showdown.isEmpty()) {
			} else {
				if (anyle.isEmpty() && Blind.isEmpty() && Preflop.isEmpty()
						&& Flop.isEmpty() && Turn.isEmpty() && River.isEmpty()
						&& Showdown.isEmpty()) {
					addpaipu.setAlpha((float) 1);
				} else {// 不为空
					addpaipu.setAlpha((float) 1);
				}
			}

		}
	}
}
