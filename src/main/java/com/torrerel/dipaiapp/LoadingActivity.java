/*
 * Resolves a link into the right content screen. onCreate reads the "linkurl" and "introduction"
 * extras, fetches the trimmed link over HTTP, and reads the "state" and "type" fields of the JSON
 * reply to pick a numeric type code. dispatch maps that code to a target activity, passes it the
 * raw response body, and finishes this screen. Failures go to handleError instead, which opens
 * ErrorActivity with an error code. The static isLoading flag is raised in onCreate and lowered
 * through mHandler after onDestroy. finish() clears needOpenNewActitvity, so dispatch starts at
 * most one screen per instance.
 */
package com.torrerel.dipaiapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.bean.NewsCard_bean;
import com.torrerel.dipaiapp.VIPActivity.VIPBuyGoodsActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPCenterActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPH5Activity;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial;
import com.torrerel.dipaiapp.newpaipu.NewsCardetial_two;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {

	/**
	 * Trimmed "linkurl" extra. It is the address that gets fetched, and it is forwarded as "url"
	 * to the targets that take one and as "page" to ErrorActivity.
	 */
	private String mPage;

	private NewsCard_bean mDetail_bean;

	private Intent mIntent;
	private Bundle bundleResult;

	/**
	 * Assigned in onCreate to the most recently created instance. Nothing in this class clears it
	 * when the activity is destroyed.
	 */
	public static LoadingActivity instance = null;



	/**
	 * True from onCreate until mHandler handles the FINISH message posted in onDestroy. It
	 * therefore drops to false on a later message-loop turn, not at the moment destruction starts.
	 */
	public static boolean isLoading = false;
	public static final int FINISH = 0;

	/**
	 * "introduction" extra. Only the Q&A home target (type 155) receives it.
	 */
	private String briefIntro;

    RelativeLayout pageLayout;

	/**
	 * Precondition: the intent must carry extras with a non-null "linkurl". Otherwise getExtras or
	 * trim throws before any request is made.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		isLoading = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		instance = this;
		pageLayout = (RelativeLayout)findViewById(R.id.layout);
		pageLayout.setClickable(true);
		Bundle bundle = getIntent().getExtras();
		mPage = bundle.getString("linkurl");
        briefIntro = bundle.getString("introduction");
		mPage=mPage.trim();
		ClHttpGet.httpGet(mPage,
                new ClHttpTool.HttpAsynListener() {
                    @Override
                    public void httpGetFinish(ClHttpResult result) {
                        if (result.getCode() == 200) {
                            try {
                                JSONObject resultJson = new JSONObject(result.getResult());
                                // A state of "99" or "96" overrides the reply's own type. For
                                // example, {"state":"99","type":"12"} is routed as type 21 to
                                // AssemblyActivity with the whole body.
                                if (!resultJson.isNull("state") && (resultJson.optString("state").equals("99")||resultJson.optString("state").equals("96"))) {
                                    dispatch(LoadingActivity.this, 21, result.getResult(), mPage);
                                } else {
                                    // optString gives an empty string when "data" is absent, so
                                    // replies without it skip straight to the generic dispatch
                                    // below.
                                    if (!resultJson.optString("data").toString().equals("")) {
                                        if (resultJson.optString("data").toString() != null && resultJson.optString("type").toString().equals("37")) {
                                            // For type "37", the "data" object is parsed by
                                            // fastjson into a NewsCard_bean. Its url_view, not the
                                            // raw body, becomes the result passed to the target.
                                            mDetail_bean = JSONparse(resultJson.optString("data").toString());
                                            if (mDetail_bean.getType().equals("37")) {
                                                dispatch(LoadingActivity.this, 37, mDetail_bean.getUrl_view(), mPage);
                                            }
                                        } else {
                                            // A missing "type" makes getString throw
                                            // JSONException, and a non-numeric type makes parseInt
                                            // throw NumberFormatException. Both land in the catch
                                            // below as error 0.
                                            String type = resultJson.getString("type");
                                            if (result.getResult().length() > 0) {
                                                dispatch(LoadingActivity.this,
                                                        Integer.parseInt(type), result.getResult(), mPage);
                                            } else {
                                                handleError(1);
                                            }
                                        }
                                    }
                                    // If an earlier dispatch already ran, its finish() cleared
                                    // needOpenNewActitvity, so this call starts nothing. When
                                    // "data" was empty, this is the only dispatch. For example,
                                    // {"type":"12"} parses to 12 and opens NewsCardetial.
                                    String type = resultJson.getString("type");
                                    if (result.getResult().length() > 0) {
                                        dispatch(LoadingActivity.this,
                                                Integer.parseInt(type), result.getResult(), mPage);
                                    } else {
                                        handleError(1);
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(LoadingActivity.this, "发生错误 数据解析失败", Toast.LENGTH_SHORT).show();
                                handleError(0);
                            }
                        }else {
                            // Any HTTP status other than 200 counts as a network failure and maps
                            // to error code 2.
                            handleError(2);
                            Toast.makeText(LoadingActivity.this, "发生错误 网络访问失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
	}

	private NewsCard_bean JSONparse(String str) {
		NewsCard_bean newsCard_bean = JSON.parseObject(str, NewsCard_bean.class);
		return newsCard_bean;
	}

	/**
	 * Error codes used here are 0 for parse failure, 1 for an empty body and 2 for a non-200
	 * status. The failing page and "isAssembly" = "1" travel with the code. finish() runs after
	 * startActivity, so this screen is not left on the back stack, and it also disarms any further
	 * dispatch.
	 */
	private void handleError(int error) {
		mIntent = new Intent(LoadingActivity.this, ErrorActivity.class);
		bundleResult = new Bundle();
		bundleResult.putInt("error", error);
		bundleResult.putString("page", mPage);
		bundleResult.putString("isAssembly", "1");
		mIntent.putExtras(bundleResult);
		this.startActivity(mIntent);
		finish();
	}


	/**
	 * Guard for dispatch. It starts true and is cleared only by the finish() override, so one
	 * navigation per instance.
	 */
	public boolean needOpenNewActitvity = true;
	/**
	 * Forwarded as the "iserror" extra to most targets. Nothing in this class sets it to true.
	 */
	public boolean isError = false;
	/**
	 * Maps a numeric type code to a target activity. Most targets get "result" and "iserror", and
	 * some also get "url". A code with no case starts nothing, yet the activity still finishes
	 * after the switch.
	 */
	public void dispatch(Context context, int type, String result,String url) {
		if (needOpenNewActitvity) {
			switch (type) {
				case 51://竞猜
					Intent guessIntent = new Intent(context, CompetitionActivity.class);
					Bundle guessBundle=new Bundle();
					guessBundle.putString("result",result);
					guessBundle.putBoolean("iserror",isError);
					guessIntent.putExtras(guessBundle);
					this.startActivity(guessIntent);
					break;
				case 155://问答
					Intent questionHomeIntent = new Intent(context, QandAActivity.class);
					Bundle questionHomeIntentBundle = new Bundle();
					questionHomeIntentBundle.putString("result", result);
					questionHomeIntentBundle.putString("url",url);
					questionHomeIntentBundle.putString("introduction",briefIntro);
					questionHomeIntentBundle.putBoolean("iserror", isError);
					questionHomeIntent.putExtras(questionHomeIntentBundle);
					this.startActivity(questionHomeIntent);
					break;
				case 156://问答详情
					Intent questionIntent2 = new Intent(context, QandADtlActivity2.class);
					Bundle questionBundle2 = new Bundle();
					questionBundle2.putString("result", result);
					questionBundle2.putString("url",url);
					questionBundle2.putBoolean("iserror", isError);
					questionIntent2.putExtras(questionBundle2);
					this.startActivity(questionIntent2);
					break;
				case 2:// 新闻列表
					Intent newsListIntent = new Intent(context, NewsArticleActivity.class);
					Bundle newsListBundle = new Bundle();
					newsListBundle.putString("result", result);
					newsListBundle.putBoolean("iserror", isError);
					newsListIntent.putExtras(newsListBundle);
					this.startActivity(newsListIntent);
					break;
				case 4:// 新闻列表
					Intent intent = new Intent(context, NewsArticleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("result", result);
					bundle.putBoolean("iserror", isError);
					intent.putExtras(bundle);
					this.startActivity(intent);
					break;
				case 11:// 视频播放页面
					Intent videoIntent = new Intent(context, VideoPlayActivity2.class);
					Bundle videoBundle=new Bundle();
					videoBundle.putString("result", result);
					videoBundle.putBoolean("iserror", isError);
					videoIntent.putExtras(videoBundle);
					this.startActivity(videoIntent);
					break;
				case 62:
					Intent eventIntent = new Intent(context, EventActivity.class);
					Bundle eventBundle = new Bundle();
					eventBundle.putString("result", result);
					eventBundle.putString("url", url);
					eventBundle.putBoolean("iserror", isError);
					eventIntent.putExtras(eventBundle);
					this.startActivity(eventIntent);
					break;
				case 10:// 新闻专辑
					Intent newsProjectIntent = new Intent(context, AlbumMoreActivity.class);
					Bundle newsProjectBundle = new Bundle();
					newsProjectBundle.putString("result", result);
					newsProjectBundle.putString("url", url);
					newsProjectBundle.putBoolean("iserror", isError);
					newsProjectIntent.putExtras(newsProjectBundle);
					this.startActivity(newsProjectIntent);
					break;
				// For this case, "url" is put directly on the intent, and the result passed in is
				// the bean's url_view rather than the response body.
				case 37:
					Intent cookBookIntent = new Intent(context, NewsCardetial_two.class);
					Bundle cookBookBundle = new Bundle();
					cookBookBundle.putString("result", result);
					cookBookIntent.putExtra("url", url);
					this.startActivity(cookBookIntent);
					break;
				case 101:// 视频专辑
					Intent videoProjectIntent = new Intent(context,AlbumActivity.class);
					Bundle videoProjectBundle = new Bundle();
					videoProjectBundle.putString("result", result);
					videoProjectBundle.putString("url", url);
					videoProjectBundle.putBoolean("iserror", isError);
					videoProjectIntent.putExtras(videoProjectBundle);
					this.startActivity(videoProjectIntent);
					break;

				case 12:// 新闻
					Intent newsIntent = new Intent(context, NewsCardetial.class);
					Bundle newsBundle = new Bundle();
					newsBundle.putString("result", result);
					newsBundle.putBoolean("iserror", isError);
					newsIntent.putExtras(newsBundle);
					this.startActivity(newsIntent);
					break;
				case 20:// VIP中心
					Intent vipIntent = new Intent(context,VIPCenterActivity.class);
					Bundle vipBundle = new Bundle();
					vipBundle.putString("result", result);
					vipBundle.putString("url", url);
					vipBundle.putBoolean("iserror", isError);
					vipIntent.putExtras(vipBundle);
					this.startActivity(vipIntent);
					break;
				case 40://购买VIP商品
					Intent vipGoodsIntent = new Intent(context,VIPBuyGoodsActivity.class);
					Bundle vipGoodsBundle = new Bundle();
					vipGoodsBundle.putString("result", result);
					vipGoodsBundle.putString("url", url);
					vipGoodsBundle.putBoolean("iserror", isError);
					vipGoodsIntent.putExtras(vipGoodsBundle);
					this.startActivity(vipGoodsIntent);
					break;
				case 153://底牌
					Intent pokerIntent = new Intent(context,PokerActivity.class);
					Bundle pokerBundle = new Bundle();
					pokerBundle.putString("result", result);
					pokerBundle.putBoolean("iserror", isError);
					pokerIntent.putExtras(pokerBundle);
					this.startActivity(pokerIntent);
					break;
				case 18:// 话题
					Intent topicIntent = new Intent(context, TopicActivity.class);
					Bundle topicBundle = new Bundle();
					topicBundle.putString("result", result);
					topicBundle.putString("url", url);
					topicBundle.putBoolean("iserror", isError);
					topicIntent.putExtras(topicBundle);
					this.startActivity(topicIntent);
					break;
				case 21:// 话题(网页集合)
					Intent topicIntent3 = new Intent(context, AssemblyActivity.class);
					Bundle topicBundle3 = new Bundle();
					topicBundle3.putString("result", result);
					topicBundle3.putString("url", url);
					topicBundle3.putBoolean("iserror", isError);
					topicIntent3.putExtras(topicBundle3);
					this.startActivity(topicIntent3);
					break;
				case 81:// 俱乐部
					Intent clubIntent = new Intent(context, ClubActivity.class);
					Bundle clubBundle = new Bundle();
					clubBundle.putString("result", result);
					clubBundle.putBoolean("iserror", isError);
					clubIntent.putExtras(clubBundle);
					this.startActivity(clubIntent);
					break;
				case 151:// 大咖首页
					Intent dacaHomeActivity=new Intent(context,
							GalaxyHomeActivity.class);
					Bundle dacaHomeBundle=new Bundle();
					dacaHomeBundle.putString("result", result);
					dacaHomeBundle.putBoolean("iserror", isError);
					dacaHomeActivity.putExtras(dacaHomeBundle);
					this.startActivity(dacaHomeActivity);
					break;
				case 171:// 论坛页面
					Intent bbsIntent=new Intent(context,
							ForumActivity.class);
					Bundle bbsBundle=new Bundle();
					bbsBundle.putString("result", result);
					bbsBundle.putString("url", url);
					bbsBundle.putBoolean("iserror", isError);
					bbsIntent.putExtras(bbsBundle);
					this.startActivity(bbsIntent);
					break;
				case 172:// 论坛详情页面
					Intent bbsDetailIntent=new Intent(context,
							PostActivity.class);
					Bundle bbsDetailBundle=new Bundle();
					bbsDetailBundle.putString("result", result);
					bbsDetailBundle.putString("url", url);
					bbsDetailBundle.putBoolean("iserror", isError);
					bbsDetailIntent.putExtras(bbsDetailBundle);
					this.startActivity(bbsDetailIntent);
					break;
				case 201:// V家其他功能
					Intent vserviceOtherIntent = new Intent(context,
							VIPH5Activity.class);
					Bundle vserviceOtherBundle = new Bundle();
					vserviceOtherBundle.putString("result", result);
					vserviceOtherBundle.putBoolean("iserror", isError);
					vserviceOtherIntent.putExtras(vserviceOtherBundle);
					this.startActivity(vserviceOtherIntent);
					break;
				case 202://弹出浏览器（网页加载控件）
					// The result must itself be JSON. Its "url" field is opened in a browser
					// through PublicMethods.openBroswer. If parsing fails, only the stack trace is
					// printed, and the loading screen still finishes.
					try {
						JSONObject temp= null;
						temp = new JSONObject(result);
						String url2=temp.optString("url");
						PublicMethods.openBroswer(context,url2);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

			}
			// Runs for every code, matched or not. Through the finish() override it also clears
			// needOpenNewActitvity, so later dispatch calls do nothing.
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// isLoading is not cleared directly here. A FINISH message is posted and the flag drops
		// when mHandler processes it.
		Message m = new Message();
		m.arg1 = FINISH;
		mHandler.sendMessage(m);
		super.onDestroy();
	} 

	/**
	 * Built while the activity is constructed, so it is bound to the looper of the thread that
	 * creates the activity. Only messages with arg1 == FINISH lower the flag.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == FINISH)
				LoadingActivity.isLoading = false;
		};
	};

    @Override
    public void finish() {
        // Cleared before the real finish, so any dispatch still pending, such as the second call
        // in onCreate's callback, becomes a no-op.
        this.needOpenNewActitvity = false;
        super.finish();
    }
}
