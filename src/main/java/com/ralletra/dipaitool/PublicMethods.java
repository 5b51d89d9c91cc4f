/*
 * Static helpers shared across the app: login state kept in the persistent cookie store, logout
 * and push-alias handling, Umeng sharing with per-platform reporting, list-row and loading-view
 * helpers, and small text, time, emoji and card-string conversions. The callLogin overloads decide
 * login through isUserLogin, which looks for a cookie containing "userkey" for DPConfig.host.
 * exitLogin clears those cookies and the cached user entries, then calls callLogin, so the login
 * screen opens. Static fields carry state between calls: the verification-code countdown run by
 * forTime, and isShow, the red-dot flag written by postDevice's response callback. Both share
 * methods report the chosen platform through iswhere when a share starts, and count WeChat Moments
 * shares made from news articles through setShareNum.
 */
package com.ralletra.dipaitool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrerel.component.DpLoadingView;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.LoginActivity;
import com.torrerel.dipaiapp.NewsArticleActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.dipaihttp.PersistentCookieStore;
import com.torrerel.image.ImageManager;
import com.torrerel.object.CompetitionClass;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicMethods {

	/**
	 * Log tag used by setShareNum and getDeviceID.
	 */
	private static final String TAG = "PublicMethods";

	/**
	 * 倒计时时间
	 */
	public static int sendMessageSec = 0;
	/**
	 * Receives one empty Message per countdown second from forTime; when null, the countdown still
	 * runs but nothing is notified.
	 */
	public static Handler sendMessageHandler = null;
	/**
	 * Phone number tied to the current countdown; forTime sets it back to null when the countdown
	 * ends.
	 */
	public static String lastphoneNumber;
	/**
	 * Verification code tied to the current countdown; forTime clears it together with
	 * lastphoneNumber once the 60 seconds have passed.
	 */
	public static String lastVerifyCode;
	/**
	 * Last red-dot state taken from a postDevice response, and returned by later calls to
	 * postDevice.
	 */
	private static boolean isShow = false;

	/**
	 * 设置倒计时计时器
	 * 
	 */
	public static class forTime implements Runnable {
		/**
		 * Blocks its thread for about 60 seconds, so it must be started on a background thread,
		 * not the UI thread.
		 */
		@Override
		public void run() {
			// Starting again resets the counter to 60, even if another countdown is still running.
			sendMessageSec = 60;
			while (sendMessageSec > 0) {
				if (sendMessageHandler != null) {
					// The message is sent before the decrement, so the handler is posted while the
					// counter steps from 60 down to 1, which is 60 messages in all.
					Message msg = new Message();
					sendMessageHandler.sendMessage(msg);
				}
				sendMessageSec--;
				SystemClock.sleep(1000);
			}
			// When the countdown ends, the stored phone number and code are dropped, so a code
			// stays tied to a number only for one countdown.
			lastVerifyCode = null;
			lastphoneNumber = null;
		}
	}

	/**
	 * 网络状态码
	 * 
	 * @param context
	 * @param state
	 */
	public static void ShowState(Context context, String state) {
		// Only the "99" and "98" codes show a toast; any other code is ignored. A null state
		// throws, since switch on a null String fails.
		switch (state) {
		case "99":
			Toast.makeText(context, "没有登录", Toast.LENGTH_SHORT).show();
			break;
		case "98":
			Toast.makeText(context, "没有此用户", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the app's external files directory for key and falls back to the internal files
	 * directory when external storage is unavailable. The fallback is the files root, not a
	 * subdirectory named after key.
	 */
	public static File getStorageFile(Context mContext, String key) {
		File bookHeadDir = mContext.getExternalFilesDir(key);
		if (bookHeadDir == null) {
			bookHeadDir = mContext.getFilesDir();
		}
		return bookHeadDir;
	}

	/**
	 * 收藏
	 * 
	 * @param id
	 * @param lid
	 * @param listener
	 */
	public static void AddCollection(String id, String lid,
			final OnFinish listener) {
	}

	/**
	 * @param content
	 * @return 字符串的MD5值
	 */

	public static String stringToMD5(String content) {
		// Returns the MD5 digest as lowercase hex, two characters per byte, so always 32
		// characters; it returns null only if UTF-8 or MD5 is unavailable.
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = null;
			try {
				bytes = md5.digest(content.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			StringBuilder ret = new StringBuilder(bytes.length << 1);
			for (int i = 0; i < bytes.length; i++) {
				// High nibble first. For example, byte 0xAB (-85) gives (-85 >> 4) & 0xf = 10, so
				// 'a', then -85 & 0xf = 11, so 'b'; the mask also removes the sign extension from
				// the shift.
				ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
				ret.append(Character.forDigit(bytes[i] & 0xf, 16));
			}
			return ret.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 退出登录
	 */
	public static void exitLogin(final Context context) {
		// Reads the same persistent cookie store that isUserLogin checks, so clearing it here
		// makes the later callLogin see no login.
		PersistentCookieStore cookieStore = new PersistentCookieStore(
				DPApplication.mContext);
		CookieManager chandler = new CookieManager(cookieStore,
				CookiePolicy.ACCEPT_ALL);
		Map<String, List<String>> maps;
		Map<String, List<String>> map = null;
		try {
			maps = new LinkedHashMap<String, List<String>>();
			map = chandler.get(URI.create(DPConfig.host), maps);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 查看浏览器Cookie是否匹配
		List<String> cookie = map.get("Cookie");
		// The store is cleared only if some cookie for DPConfig.host contains "userkey"; if none
		// does, the cookies are left in place.
		if (cookie != null && cookie.size() > 0) {
			for (String s : cookie) {
				if (s.contains("userkey")) {
					// 清除所有的COOKIE
					cookieStore.removeAll();
				}
			}
		}
		// Read now: the user's data is removed below, before the thread may run.
		final String userid = DPCache.getPrivateData("userid");
		// Removing the alias runs on its own thread with the userid captured above; errors are
		// printed and otherwise ignored.
		Runnable addAlias = new Runnable() {
			@Override
			public void run() {
				try {
					DPApplication.mPushAgent.removeAlias(
							userid, "ALIAS_TYPE_RALLETRA");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(addAlias).start();
		// 完成删除本地的用户信息
		DPCache.removePrivateData("row");
		DPCache.removePrivateData("follow");
		DPCache.removePrivateData("userid");
		DPCache.removePrivateData("username");
		DPCache.removePrivateData("face");
		DPCache.removePrivateData("sum_integral");
		// Closes the open activities before callLogin, so the login screen starts on its own;
		// because the "userkey" cookie was removed, callLogin finds no login and opens
		// LoginActivity.
		ActivityCollector.finishAll();
		callLogin(context);
	}

	/**
	 * 加入别名
	 */
	public static void addAlias() {
		// Registers the cached userid as the exclusive push alias on a background thread; it must
		// be called after "userid" is stored in DPCache, or the value read will be stale or
		// missing.
		Runnable addAlias = new Runnable() {
			@Override
			public void run() {
				try {
					// Uses the alias type "ALIAS_TYPE_RALLETRA". This must match the type that
					// exitLogin passes to removeAlias.
					DPApplication.mPushAgent.addExclusiveAlias(
							DPCache.getPrivateData("userid"), "ALIAS_TYPE_RALLETRA");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(addAlias).start();
	}

	/**
	 * 赛事的view 优化
	 * 
	 * @param context
	 * @param convertView
	 * @param classes
	 * @return
	 */
	public static View getCompetitionView(Context context, View convertView,
			CompetitionClass classes) {
		// A view holder local to this method, stored in the row view's tag so recycled rows skip
		// the findViewById lookups.
		class ChildHolder {
			TextView name;
			TextView description;
			TextView time;
			ImageView imageView;
		}
		ChildHolder childHolder;
		// A null convertView means the list has no row to recycle, so one is inflated; otherwise
		// the holder saved in its tag is reused.
		if (convertView == null) {
			childHolder = new ChildHolder();
			convertView = CVTD
					.resConvertView(context,
							R.layout.item_competitiondate_childview);
			childHolder.name = (TextView) convertView.findViewById(R.id.name);
			childHolder.description = (TextView) convertView
					.findViewById(R.id.description);
			childHolder.time = (TextView) convertView
					.findViewById(com.yuyh.library.R.id.time);
			childHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		childHolder.name.setText(classes.title);
		childHolder.description.setText("主赛买入:" + classes.entry_fee + "  主赛奖池:"
				+ classes.prize_pool + "  地址:" + classes.place);
		childHolder.time.setText(classes.start_time + "-" + classes.end_time);
		// Clears any bitmap left from the row this recycled view showed before, and tags the view
		// with the new picture name before ImageManager.setImage is called for it.
		childHolder.imageView.setImageBitmap(null);
		childHolder.imageView.setTag(classes.picname);
		ImageManager.setImage(childHolder.imageView, classes.picname);
		return convertView;
	}

	/**
	 * 普通分享 （图片默认为分享icon）
	 * 
	 * @param activity
	 */
	public static void NormalShare(final Activity activity, String title,
			String content, String url, String url_image) {

		// onStart reports the chosen platform through iswhere; onResult counts a share only for
		// WeChat Moments from a NewsArticleActivity; every outcome also shows a toast.
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(com.umeng.socialize.bean.SHARE_MEDIA arg0) {
				if (activity instanceof NewsArticleActivity) {
					if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
						setShareNum();
					}
				}
				Toast.makeText(activity, "分享成功!", Toast.LENGTH_SHORT).show();
			};

			@Override
			public void onError(com.umeng.socialize.bean.SHARE_MEDIA arg0,
					Throwable arg1) {
				Log.e("yinshi", "throw:" + arg1.getMessage());
				Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA arg0) {
				Toast.makeText(activity, "分享取消!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart(SHARE_MEDIA arg0) {
				iswhere(arg0.toString(), activity);
				Toast.makeText(activity, "分享开始,请稍后!", Toast.LENGTH_SHORT).show();
			};
		};

		// 显示微信平台，微信朋友圈，sina微博，qq,QQ空间(道具说明)
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE };
		// 分享图片
		UMImage image;
		// With no image URL, the app's sharelogo drawable is used as the thumbnail.
		if (url_image != null) {
			image = new UMImage(activity, url_image);
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.sharelogo);
			image = new UMImage(activity, bitmap);
		}
		// Marks the shared link with isshare=1 in either form: "a?id=5" becomes "a?id=5&isshare=1"
		// and "a" becomes "a?isshare=1". url must not be null.
		if (url.contains("?")) {
			url = url + "&isshare=1"; // 统计
		} else {
			url = url + "?" + "isshare=1";
		}

		new ProgressDialog(activity).setMessage("正在分享中...");
		UMWeb web = new UMWeb(url);
		web.setTitle(title);// 标题
		web.setThumb(image); // 缩略图
		web.setDescription(content);// 描述
		// Opens the share panel with the five platforms above, sharing a web page with title,
		// description and thumbnail.
		new ShareAction(activity).setDisplayList(displaylist)
				.setCallback(umShareListener).withMedia(web).open();

	}

	/**
	 * 普通分享（分享传入的图片）
	 * 
	 * @param activity
	 */
	public static void NormalShares(final Activity activity, String title,
			String content, String url, String url_image, Bitmap bitmap) {

		// Same callbacks as in NormalShare: platform reporting on start and Moments counting for
		// news articles on success.
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(com.umeng.socialize.bean.SHARE_MEDIA arg0) {
				if (activity instanceof NewsArticleActivity) {
					if (arg0 == SHARE_MEDIA.WEIXIN_CIRCLE) {
						setShareNum();
					}
				}
				Toast.makeText(activity, "分享成功!", Toast.LENGTH_SHORT).show();
			};

			@Override
			public void onError(com.umeng.socialize.bean.SHARE_MEDIA arg0,
					Throwable arg1) {
				Log.e("yinshi", "throw:" + arg1.getMessage());
				Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA arg0) {
				Toast.makeText(activity, "分享取消!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart(SHARE_MEDIA arg0) {
				iswhere(arg0.toString(), activity);
				Toast.makeText(activity, "分享开始,请稍后!", Toast.LENGTH_SHORT).show();
			};
		};

		// 显示微信平台，微信朋友圈，sina微博，qq,QQ空间(道具说明)
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE };
		// 分享图片
		UMImage image;
		// With no image URL, the passed bitmap is used as the thumbnail instead of the sharelogo
		// drawable.
		if (url_image != null) {
			image = new UMImage(activity, url_image);
		} else {
			image = new UMImage(activity, bitmap);
		}
		if (url.contains("?")) {
			url = url + "&isshare=1"; // 统计
		} else {
			url = url + "?" + "isshare=1";
		}

		new ProgressDialog(activity).setMessage("正在分享中...");
		UMWeb web = new UMWeb(url);
		web.setTitle(title);// 标题
		web.setThumb(image); // 缩略图
		web.setDescription(content);// 描述
		// The share panel opened below carries tempimage, an image made from bitmap, rather than
		// the web object built above.
		UMImage tempimage = new UMImage(activity, bitmap);
		new ShareAction(activity).setDisplayList(displaylist)
				.setCallback(umShareListener).withMedia(tempimage).open();

	}

	/**
	 * 判断分享哪个平台
	 * 
	 * @param platfrom
	 * @param activity
	 */
	private static void iswhere(String platfrom, final Activity activity) {
		// Reads the "Isphp" preferences: "send" decides whether to report and "lid" is sent with
		// the platform name.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"Isphp", activity.MODE_PRIVATE);
		String isv = sharedPreferences.getString("send", "");
		String mydata = sharedPreferences.getString("lid", "");

		Map<String, String> map = new LinkedHashMap<String, String>();
		String url = DPConfig.sendPHP;

		// Maps Umeng platform names to Chinese labels; any other name is sent unchanged.
		if (platfrom.equals("WEIXIN")) {
			platfrom = "微信";
		} else if (platfrom.equals("WEIXIN_CIRCLE")) {
			platfrom = "微信朋友圈";
		} else if (platfrom.equals("SINA")) {
			platfrom = "新浪微博";
		} else if (platfrom.equals("QQ")) {
			platfrom = "腾讯QQ";
		} else if (platfrom.equals("QZONE")) {
			platfrom = "QQ空间";
		}
		map.put("lid_name", platfrom);
		map.put("lid", mydata);
		// Only reports when "send" is "1". The whole preference file is cleared first, so a second
		// share does not report again until "send" is set back to "1".
		if ("1".equals(isv)) {
			sharedPreferences.edit().clear().commit();

			// Posts lid_name and lid to DPConfig.sendPHP; the response is parsed, but nothing is
			// done with it.
			ClHttpPost.httPost(url, map, new ClHttpTool.HttpAsynListener() {
				@Override
				public void httpGetFinish(ClHttpResult result) {

					String cursult = result.getResult();
					try {
						JSONObject json = new JSONObject(cursult);
						if ("1".equals(json.optString("state"))) {

						}
					} catch (JSONException e) {
					}
				}
			});

		}
	}

	/**
	 * 资讯文章分享成功添加分享次数
	 */
	private static void setShareNum() {
		// Asks the server to add one to the share count with a GET of DPConfig.ShareNumCount; the
		// response only produces a debug log when its state is "1".
		new ClHttpGet(new ClHttpTool.HttpAsynListener() {
			@Override
			public void httpGetFinish(ClHttpResult result) {
				if (result.getCode() == 200) {
					// 连接成功
					String str = result.getResult();
					try {
						JSONObject json = new JSONObject(str);
						String msg = json.optString("content");
						if (json.opt("state").equals("1")) {
							Log.d(TAG, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).execute(DPConfig.ShareNumCount);
	}

	/**
	 * 设置消息总数
	 * 
	 * @param number
	 *            传入一个String数字
	 * @param messageNumber
	 */
	static public void SetCommentNumber(String number, TextView messageNumber) {
		// number must parse as an int or a NumberFormatException is thrown. Examples: "150" shows
		// "99+", "7" shows "7", and "0" or a negative value hides the badge with INVISIBLE, which
		// keeps its layout space.
		int num = Integer.parseInt(number);
		if (num > 99) {
			messageNumber.setText("99+");
			messageNumber.setVisibility(View.VISIBLE);
		} else if (num > 0) {
			messageNumber.setText(num + "");
			messageNumber.setVisibility(View.VISIBLE);
		} else {
			messageNumber.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置显示万字
	 */
	public static String changeNum(String string) {
		// Uses the ten-thousands, a point and the thousands digit, truncated rather than rounded:
		// "12345" becomes "1.2万".
		int num = Integer.parseInt(string);
		// Values under 10000 return the input string unchanged, so "9999" stays "9999"; an input
		// that is not an int throws NumberFormatException.
		if (num >= 10000) {
			return num / 10000 + "." + (num % 10000) / 1000 + "万";
		} else {
			return string;
		}
	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	public static boolean isUserLogin() {
		// Logged in means any cookie stored for DPConfig.host contains "userkey". An IOException
		// or no cookies gives false.
		boolean state = false;
		// 获取本地COOKIE
		CookieManager chandler = new CookieManager(new PersistentCookieStore(
				DPApplication.mContext), CookiePolicy.ACCEPT_ALL);
		Map<String, List<String>> maps;
		Map<String, List<String>> map = null;
		try {
			maps = new LinkedHashMap<String, List<String>>();
			map = chandler.get(URI.create(DPConfig.host), maps);
		} catch (IOException e) {
			e.printStackTrace();
			return state;
		}
		// 查看浏览器Cookie是否匹配
		List<String> cookie = map.get("Cookie");
		if (cookie != null && cookie.size() > 0) {
			for (String s : cookie) {
				Log.d("isUserLogin:", s);
				if (s.contains("userkey")) {
					// 如果存在登录了！
					state = true;
					break;
				}
			}
		}

		return state;
	}

	/**
	 * 判断用户是否已登录，如果未登录跳入登录页面
	 * 
	 * @return
	 */
	public static boolean callLogin(Context context) {
		// Returns true with no UI when logged in; otherwise it starts LoginActivity and returns
		// false, so callers go on only on true.
		if (isUserLogin()) {
			return true;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		return false;
	}

	/**
	 * 判断网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context or no active network gives false; otherwise the result is the active
		// network's isAvailable().
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 无网络提示
	 * 
	 * @param context
	 */
	public static void noNetworkDialog(Context context) {
		// Shows a one-button dialog; the button only dismisses it.
		new AlertDialog.Builder(context)
				.setTitle("提示").setMessage("网络不给力，请检查网络设置！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * 加载中
	 * 
	 * @param groupview
	 */
	public static void showLoading(ViewGroup groupview) {
		// The tag under R.id.loadingview holds the added loading view, so repeated calls add only
		// one until dismissLoading clears it.
		if (groupview.getTag(R.id.loadingview) == null) {
			View mLoadingView = new DpLoadingView(groupview.getContext());
			groupview.addView(mLoadingView);
			groupview.setTag(R.id.loadingview, mLoadingView);
		}

	}

	/**
	 * 取消加载中
	 * 
	 * @param groupview
	 */
	public static void dismissLoading(ViewGroup groupview) {
		// Removes the view that showLoading stored and clears the tag, so the next showLoading
		// adds a fresh view.
		if (groupview.getTag(R.id.loadingview) != null) {
			groupview.removeView((View) groupview.getTag(R.id.loadingview));
			groupview.setTag(R.id.loadingview, null);
		}
	}

	/**
	 * 手机验证
	 * 
	 * @param mobiles
	 * @return true 是正确格式，false则是错误格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits with a leading 1: "13800000000" matches, while
		// "+8613800000000" or 10 digits do not. mobiles must not be null.
		Pattern p = Pattern.compile("^(1)[0-9]{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 接口
	 * 
	 */
	public interface OnFinish {
		/**
		 * Callback run by callLogin(Context, OnFinish) when the user is already logged in.
		 */
		void FinishWork();
	}

	/**
	 * 判断是否登录
	 * 
	 * @param context
	 * @param finish
	 */
	public static void callLogin(final Context context, OnFinish finish) {
		// When logged in, finish runs at once on the caller's thread. Otherwise a dialog is shown,
		// and finish is never called on that path, even after a later login.
		if (isUserLogin()) {
			finish.FinishWork();
		} else {
			Dialog dialog = new AlertDialog.Builder(context)
					.setMessage("没有登录，是否去登陆？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(context,
											LoginActivity.class);
									context.startActivity(intent);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).create();

			dialog.show();
		}
	}

	/**
	 * 请求返回state添加
	 * 
	 * @param jsonObject
	 */
	public static void isReLogin(final Context context, JSONObject jsonObject,
			final IsLoginListener listener) {
		if (jsonObject != null) {
			String state = jsonObject.optString("state");
			if (state.length() > 0) {
				// Only state "96" acts: it shows the server's content in a dialog with a single
				// button, then logs out and calls listener.success(). Any other state, a missing
				// state or a null object does nothing, and failed() is never called here.
				if (state.equals("96")) {
					String message = jsonObject.optString("content");
					new AlertDialog.Builder(context).setTitle("提示")
							.setMessage(message)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									exitLogin(context);
									listener.success();
								}
							}).show().setCancelable(false);
				}
			}
		}
	}

	/**
	 * success() is called by isReLogin after the forced logout.
	 */
	public interface IsLoginListener {
		void success();

		void failed();
	}

	/**
	 * 用于判断某个点是否处于某个空间中
	 * 
	 * @param eX
	 * @param eY
	 * @param targetView
	 * @return
	 */
	public static boolean isInView(int eX, int eY, View targetView) {
		// Builds the view's bounds in screen coordinates, so eX and eY must be screen (raw)
		// coordinates.
		Rect mChangeImageBackgroundRect = new Rect();
		targetView.getDrawingRect(mChangeImageBackgroundRect);
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		// Example: a view at screen (100, 200), 50 wide and 30 high and not scrolled, gives the
		// rect 100..150 by 200..230; (120, 210) is inside, (150, 210) is not, because
		// Rect.contains excludes the right and bottom edges.
		mChangeImageBackgroundRect.left = location[0];
		mChangeImageBackgroundRect.right += location[0];
		mChangeImageBackgroundRect.top = location[1];
		mChangeImageBackgroundRect.bottom += location[1];
		return mChangeImageBackgroundRect.contains(eX, eY);
	}

	/**
	 * 用浏览器打开链接
	 * 
	 * @param context
	 * @param url
	 */
	public static void openBroswer(Context context, String url) {
		// Opens url in whatever app handles ACTION_VIEW; if no app does, startActivity throws
		// ActivityNotFoundException.
		Uri uri = Uri.parse(url);
		Intent intentOpen = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intentOpen);
	}

	/**
	 * 设置状态栏透明
	 */
	public static void setTransparent(Window window) {
		// requestFeature must come before the window's content is set, so this must be called
		// before setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// Below API 21 only the title is removed; from 21 on, content is laid out behind the
		// status and navigation bars and both bars are made transparent.
		if (Build.VERSION.SDK_INT >= 21) {
			// 5.0以上
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

			window.addFlags(Integer.MIN_VALUE);

			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}

	}

	/**
	 * 发送设备号通知，获取大厅信息是否含有红点部分
	 * 
	 * @return 返回前台要展示是否是红色
	 */
	public static boolean postDevice() {
		Map<String, String> map = new HashMap<String, String>();
		// With no device value the map stays empty and nothing is posted.
		if(DPApplication.device !=null){
			map.put("device", DPApplication.device);
		}
		if (!map.isEmpty()) {
			// The return value is isShow as it stands when this method returns; the response
			// callback updates isShow and the tab bar whenever it runs.
			ClHttpPost.httPost(DPConfig.VipSerPoint, map,
					new ClHttpTool.HttpAsynListener() {
						@Override
						public void httpGetFinish(ClHttpResult result) {
							String cursult = result.getResult();
							try {
								JSONObject json = new JSONObject(cursult);
								// Acts only when state is "1" and "push" is present: "1" shows the
								// red dot, "0" shows the normal tab, and any other value leaves
								// both unchanged. FragmentTabsPager.instance must exist by then.
								if (json.optString("state").equals("1")
										&& !json.isNull("push")) {
									if (json.optString("push").equals("1")) {
										FragmentTabsPager.instance.setRedP();
										isShow = true;
									} else if (json.optString("push")
											.equals("0")) {
										FragmentTabsPager.instance.setNormal();
										isShow = false;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					});
		}
		return isShow;
	}

	/**
	 * 更换emoji图片
	 * 
	 * @param string
	 * @return
	 */
	@TargetApi(19)
	public static String replaceEmoji(String string) {

		Pattern p = Pattern
				.compile(
						"[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(string);
		// Each match is swapped for DPEmoji's value, with the four card suits mapped to Chinese
		// labels. replace() swaps every copy of the character at once, and the matcher is rebuilt
		// because the string has changed.
		while (m.find()) {
			String temp = string.substring(m.start(), m.end());
			String yans;
			if (":hearts:".equals(DPEmoji.getEmojiValue(temp))) {
				yans = ":红桃:";
			} else if (":spades:".equals(DPEmoji.getEmojiValue(temp))) {
				yans = ":黑桃:";
			} else if (":diamonds:".equals(DPEmoji.getEmojiValue(temp))) {
				yans = ":方片:";
			} else if (":clubs:".equals(DPEmoji.getEmojiValue(temp))) {
				yans = ":梅花:";
			} else {
				yans = DPEmoji.getEmojiValue(temp);
			}

			string = string.replace(temp, yans);
			m = p.matcher(string);
		}
		return string;
	}

	/**
	 * 找到emoji关键字
	 * 
	 * @param value
	 * @return
	 */
	public static String findEmoji(String value) {

		// The reverse of replaceEmoji: each ":name:" token is swapped for DPEmoji's key. The lazy
		// match takes ":a:" first in ":a: and :b:", and the scan restarts on the new string after
		// each swap.
		String reg = "\\:(.*?)\\:";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(value);
		while (m.find()) {
			String temp = value.substring(m.start(), m.end());
			value = value.replace(temp, DPEmoji.getEmojiKey(temp));
			m = p.matcher(value);
		}
		return value;
	}

	/** 获取状态栏高度——方法1 **/
	public static int getStatusHeight(Activity activity) {
		// Reads the system dimension "status_bar_height" in pixels; -1 means the resource was not
		// found.
		int statusBarHeight1 = -1;
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight1 = activity.getResources().getDimensionPixelSize(
					resourceId);
		}
		Log.e("WangJ", "状态栏-方法1:" + statusBarHeight1);
		return statusBarHeight1;
	}

	/**
	 * 获取设备号
	 */

	public static String getDeviceID(Context context) {
		// Needs phone-state permission for getDeviceId.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Builds the UUID from two parts: the most significant 64 bits are the TelephonyManager
		// object's hashCode, and the least significant 64 bits hold the device ID's hash in their
		// top 32 bits with zeros below.
		UUID deviceUuid = new UUID(tm.hashCode(),
				((long) tm.getDeviceId().hashCode()) << 32);
		Log.d(TAG, "onCreate: " + deviceUuid);
		String uniqueId = deviceUuid.toString();
		return uniqueId;
	}

	/**
	 * 时间戳转时间
	 * 
	 * @param str
	 * @return
	 */
	public static String stampToDate(String str) {
		// str is milliseconds since the epoch and is formatted in the default time zone; a
		// non-numeric string throws NumberFormatException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long newData = new Long(str);
		Date date = new Date(newData);
		return sdf.format(date);
	}

	/**
	 * 时间转时间戳
	 * 
	 * @param str
	 * @return
	 * @throws ParseException
	 */
	public static String dateToStap(String str) throws ParseException {
		// Parses in the default time zone and returns milliseconds as a string. The format has no
		// milliseconds, so stampToDate followed by this turns "1500" into "1000".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse(str);
		long ts = date.getTime();
		String res = String.valueOf(ts);
		return res;
	}

	/**
	 * 点击复制
	 * 
	 * @param context
	 * @param copyMsg
	 * @param msg
	 */
	public static void onClickCopy(Context context, String copyMsg, String msg) {
		// 得到剪贴板管理器
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the clipboard with copyMsg, then shows msg as a long toast.
		cm.setText(copyMsg);
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示输入法
	 */
	public static void showIM(View v) {
		((InputMethodManager) v.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
	}

	/**
	 * 隐藏输入法
	 */
	public static void hideIM(View v) {
		// Hides the keyboard only when the input method manager is active, using v's window token.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 数字
	 * 
	 * @param pai
	 * @return
	 */
	public static String Containnum(String pai) {
		// Checks run in order: 1, 2 and 3 are accepted only when no two-digit rank from 10 to 13
		// is present. For example, "heart12" skips 1 and 2 because of "12", finds no 3 to 11, and
		// returns "12"; "spade4" returns "4". The result is null when no rank is found.
		if (pai.contains("1") && !pai.contains("13") && !pai.contains("12")
				&& !pai.contains("11") && !pai.contains("10")) {
			return "1";
		}
		if (pai.contains("2") && !pai.contains("13") && !pai.contains("12")
				&& !pai.contains("11") && !pai.contains("10")) {
			return "2";
		}
		if (pai.contains("3") && !pai.contains("13") && !pai.contains("12")
				&& !pai.contains("11") && !pai.contains("10")) {
			return "3";
		}
		if (pai.contains("4")) {
			return "4";
		}
		if (pai.contains("5")) {
			return "5";
		}
		if (pai.contains("6")) {
			return "6";
		}
		if (pai.contains("7")) {
			return "7";
		}
		if (pai.contains("8")) {
			return "8";
		}
		if (pai.contains("9")) {
			return "9";
		}
		if (pai.contains("10")) {
			return "10";
		}
		if (pai.contains("11")) {
			return "11";
		}
		if (pai.contains("12")) {
			return "12";
		}
		if (pai.contains("13")) {
			return "13";
		}
		return null;

	}

	/**
	 * 牌型颜色
	 * 
	 * @param pai
	 * @return
	 */
	public static String Containcolor(String pai) {
		// Returns the first suit code found, checked in the order spade, heart, diamond, club, so
		// "spade10" gives "bh"; the result is null when there is no suit.
		if (pai.contains("spade")) {
			return "bh";
		}
		if (pai.contains("heart")) {
			return "rh";
		}
		if (pai.contains("diamond")) {
			return "fk";
		}
		if (pai.contains("club")) {
			return "ch";
		}

		return null;

	}

	/**
	 * @param name
	 * @return 索引到图片
	 */

	public static int getimages(String name) {
		// Looks up a drawable id by field name through reflection. For a missing name the
		// exception is printed and 0 is returned. The argument to getInt is ignored because R
		// fields are static.
		Class c = R.drawable.class;
		int image = 0;
		try {
			Field field = c.getField(name);
			image = field.getInt(field.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}
}
