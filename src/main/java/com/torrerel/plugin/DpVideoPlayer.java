/*
 * Wraps a TXLivePlayer in a RelativeLayout widget. The widget has a play/pause button, a seek bar,
 * time labels, a loading spinner, a full-screen toggle, and controller bars that hide after about
 * five idle seconds. The host must call setActivity, then Play(url), and forward its lifecycle
 * through OnResume, onPause, onStop and onDestroy. Play stores the URL and goes through
 * startPlayRtmp and startPlay, which check Wi-Fi consent and the URL's form and extension before
 * starting the player. The player then reports back through onPlayEvent, which moves the seek bar,
 * labels and spinner. A connectivity receiver registered in the constructor stops playback when
 * Wi-Fi drops and asks whether to continue.
 */
package com.torrerel.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Each start or resume registers this view with setPlayListener, and stopPlayRtmp clears it, so
 * events after a stop don't reach onPlayEvent.
 */
public class DpVideoPlayer extends RelativeLayout implements ITXLivePlayListener {

    private TXLivePlayer mLivePlayer = null;
    private TXCloudVideoView mPlayerView;

    /**
     * Stream format passed to TXLivePlayer.startPlay. checkPlayUrl sets it to 2 for ".flv", 3 for
     * ".m3u8" and 4 for ".mp4" URLs, and the pause/resume paths act only for these three values.
     */
    private int mPlayType = 3;
    /**
     * True once a startPlay call has succeeded, until a stop event or Wi-Fi loss resets it. The
     * play button uses it to choose between starting and pausing.
     */
    private boolean mVideoPlay;
    /**
     * True while the user has paused through the play button; OnResume skips auto-resume in that
     * case.
     */
    private boolean mVideoPause = false;
    private ProgressBar progressbar;
    private ImageView playButton;
    private ImageView fullScreenButton;
    private SeekBar mSeekBar;
    private TextView mTextDuration;
    /**
     * Time of the last seek release or applied progress update; onPlayEvent drops progress events
     * within 500 ms of it.
     */
    private long mTrackingTouchTS = 0;
    /**
     * Set while the user drags the seek bar, so progress events don't move the thumb under the
     * finger.
     */
    private boolean mStartSeek = false;
    private TextView mTextStart;
    FrameLayout baseLayout;

    private boolean isFullScreen = false;
    /**
     * Seconds left before the controller bars hide. ShowMenu and touches reset it to 5, the
     * handler counts it down, and HideMenu sets it to 0.
     */
    private int showMenuTime = 5;

    private Activity mActivity;
    private String currentVideoUrl;
    RelativeLayout bottomController;
    LinearLayout topController;
    RelativeLayout screenLayout;


    AudioManager mAudioManager;
    float MaxVolume;
    float msMeasuredHeight;

    public DpVideoPlayer(Context context) {
        this(context, null);
    }

    public DpVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dp_player_layout, this, true);
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(context);
        }

        mPlayerView = (TXCloudVideoView) findViewById(R.id.video_view);
        // Replaced by this view's own layout params when full screen is entered, before the exit
        // path reads it.
        oldParams = mPlayerView.getLayoutParams();
        progressbar = (ProgressBar) findViewById(R.id.progressBar2);
        playButton = (ImageView) findViewById(R.id.playbutton);
        fullScreenButton = (ImageView) findViewById(R.id.fullScreenButton);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        mTextDuration = (TextView) findViewById(R.id.fullTime);
        bottomController=(RelativeLayout)findViewById(R.id.bottomController);
        topController=(LinearLayout)findViewById(R.id.topController);
        screenLayout=(RelativeLayout)findViewById(R.id.screenlayout);
        mTextStart = (TextView) findViewById(R.id.CurrentPlayTime);
        baseLayout = (FrameLayout) findViewById(R.id.baseLayout);

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        MaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full-screen switching reads the Activity's window, so the button does nothing
                // until setActivity has been called.
                if (mLivePlayer != null && mActivity != null) {
                    OnChangeScreen();
                }
            }
        });

        playButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                if (mVideoPlay) {
                    // Pause and resume keep the current stream and position; for any other play
                    // type the button stops the stream instead.
                    if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                        if (mVideoPause) {

                            if (mActivity != null) {
                                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                            // Rebinds the view and listener before resuming, the same binding
                            // startPlay makes before starting.
                            mLivePlayer.setPlayerView(mPlayerView);
                            mLivePlayer.setPlayListener(DpVideoPlayer.this);
                            mLivePlayer.resume();
                            playButton.setImageResource(R.drawable.play_pause);
                        } else {
                            if (mActivity != null) {
                                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                            mLivePlayer.pause();
                            playButton.setImageResource(R.drawable.play_start);
                        }
                        // Toggling after the branch keeps mVideoPause in step with the icon:
                        // play_pause while playing, play_start while paused.
                        mVideoPause = !mVideoPause;
                    } else {
                        stopPlayRtmp();
                        playButton.setImageResource(R.drawable.play_start);
                    }

                } else {
                    // When nothing is playing, the button starts from the stored URL. If the start
                    // is refused (no Wi-Fi consent, bad URL or player error), the icon stays at
                    // play_start.
                    if (startPlayRtmp()) {
                        playButton.setImageResource(R.drawable.play_pause);
                    }
                }
            }
        });


        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean bFromUser) {
                // Progress is treated as seconds and shown as mm:ss, e.g. 125 gives "02:05". This
                // runs for user drags and for onPlayEvent's setProgress calls alike.
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (null != mLivePlayer) {
                    // Seek bar units match the duration set as max in onPlayEvent, so the thumb
                    // position is passed to seek unchanged.
                    mLivePlayer.seek(seekBar.getProgress());
                }
                // Stamping the release time makes onPlayEvent ignore progress events for 500 ms,
                // so a late event can't pull the thumb back to the old spot.
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        screenLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the video area toggles the bars; showing them also starts a new hide
            // countdown.
            if(bottomController.getVisibility()!=VISIBLE)//如果按钮是隐藏状态的话，则显示
            {
                ShowMenu();
            }
            else {//反之，都隐藏了
                HideMenu();
            }

        }
    });

        //启动控制栏自动隐藏计时
        Message nmsg = new Message();
        Bundle ndata = new Bundle();
        ndata.putInt("time",showMenuTime);
        nmsg.setData(ndata);
        // The message holds no "tag", so handleMessage reads 0 and treats it as a countdown tick.
        // Starting from 5, the bars hide after about five one-second ticks.
        handler.sendMessageDelayed(nmsg,1000);



        //WIFI探测器
        IntentFilter mIntentFilter = new IntentFilter();  //注册一个intentFilter

        // Same action string as ConnectivityManager.CONNECTIVITY_ACTION, so the receiver fires on
        // every connectivity change, Wi-Fi or not.
        mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  //连接状态改变的action

        // Registered on the widget's context and paired with unregisterReceiver in onDestroy.
        // onDestroy must run once per instance, since unregistering a receiver that isn't
        // registered throws.
        getContext().registerReceiver(systemReceiver, mIntentFilter);
    }


    /**
     * Scans every network ConnectivityManager reports and returns true only if one with type name
     * "WIFI" is connected. startPlay uses it to decide whether to ask for consent.
     */
    public static boolean isWiFiActive(Context inContext) {

        Context context = inContext.getApplicationContext();

        ConnectivityManager connectivity = (ConnectivityManager) context

                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null) {

                for (int i = 0; i < info.length; i++) {

                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {

                        return true;

                    }

                }

            }

        }

        return false;

    }



    //是否提示播放视频
    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {


        @Override

        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context

                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Only the Wi-Fi network is checked, so a working mobile connection still counts as no
            // Wi-Fi.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);        //检查网络状态

            boolean isWifiNet = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;

            // Playback stops only while consent is still unasked (value 0) and the player is
            // actually playing. Once the user has accepted (2) or declined (1), later changes are
            // ignored here.
            if (!isWifiNet&&sholdPlayWithOutWifi==0&&mLivePlayer.isPlaying()) {
                //没wifi
                stopPlayRtmp();
                // Clearing both flags makes the play button take the start path, which asks for
                // consent again.
                mVideoPlay = false;
                mVideoPause = false;
                callAlertDialog();

            }

        }

    };

    @Override
    public boolean performClick() {
        // Calling the superclass keeps click listeners and accessibility events firing;
        // onTouchEvent calls this on ACTION_DOWN.
        boolean result = super.performClick();
        return result;
    }

    //界面触摸事件
    @Override
    public  boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the five-second idle count, so a running countdown chain keeps the
        // bars up longer.
        showMenuTime=5;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(bottomController.getVisibility()!=VISIBLE) {
                ShowMenu();
            }
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                performClick();
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }


        // Returning true consumes every gesture, so this view receives the whole touch sequence,
        // not just ACTION_DOWN.
        return true;
    }

    //自动隐藏Controller的相关定时器
    Handler handler = new Handler() {
        // Each tick carries the counter value it was posted with, and the counter is decremented
        // only if it hasn't dropped below that value. The next tick then carries the new value,
        // e.g. 5 goes 4, 3, 2, 1, 0, and HideMenu runs at 0. A touch resetting it to 5 mid-chain
        // makes the next tick count down from 5 instead, and after HideMenu zeroes it, any pending
        // tick ends its chain.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            int tag = data.getInt("tag");
            int val = data.getInt("time");
            if(tag==0) {
                if (showMenuTime >= val) {
                    showMenuTime--;
                }
                if (showMenuTime > 0) {
                    Message nmsg = new Message();
                    Bundle ndata = new Bundle();
                    ndata.putInt("time",showMenuTime);
                    nmsg.setData(ndata);
                    handler.sendMessageDelayed(nmsg,1000);
                }else
                {
                    //如果空闲时间耗尽，隐藏主界面
                    HideMenu();
                }
            }

        };
    };

    //增加一个按钮
    public void AddTopControlButton(View view) {
        // The top bar's layout height serves as both width and height of the new child, so a fixed
        // bar height gives square buttons.
        int size=topController.getLayoutParams().height;
        topController.addView(view,size,size);
    }


    ViewGroup.LayoutParams oldParams;
    ViewGroup oldParent;
    /**
     * Entering full screen forces landscape, sets FLAG_FULLSCREEN, and moves this view to the end
     * of the window's decor FrameLayout, filling it and drawing above the content. Leaving clears
     * the flags, forces portrait, and re-adds the view to the saved parent with its saved params,
     * as that parent's last child. mActivity must be set first.
     */
    public  void OnChangeScreen()
    {
        if(!this.isFullScreen)
        {
            View parent = mActivity.getWindow().getDecorView();
            // If the decor view isn't a FrameLayout nothing changes, and isFullScreen stays false.
            if(!(parent instanceof FrameLayout))return;

            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(params);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            // Saved before removal so the exit branch can restore the original size and placement
            // rules.
            oldParams = this.getLayoutParams();


            oldParent = (ViewGroup) this.getParent();
            oldParent.removeView(this);
            LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout)parent).addView(this,((FrameLayout)parent).getChildCount(),params1);
            isFullScreen=!isFullScreen;
        }else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(params);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            ((ViewGroup)this.getParent()).removeView(this);
            oldParent.addView(this, oldParams);


            isFullScreen=isFullScreen?false:true;
        }

    }


    private void showLog(String msg) {
        Log.d("dpLog", msg);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }



    /**
     * Stops any current stream and clears the pause state before starting the new URL. The boolean
     * from startPlayRtmp is not returned; mVideoPlay records whether the start succeeded.
     */
    public void Play(final String VideoUrl)
    {
        stopPlayRtmp();
        mVideoPause = false;
        currentVideoUrl=VideoUrl;
        startPlayRtmp();
    }

    /**
     * Shows both bars and posts a fresh countdown tick after resetting the counter shared with any
     * running chain.
     */
    private void ShowMenu()
    {
        showMenuTime = 5;
        this.bottomController.setVisibility(VISIBLE);
        this.topController.setVisibility(VISIBLE);
        Message nmsg = new Message();
        Bundle ndata = new Bundle();
        ndata.putInt("time",showMenuTime);
        nmsg.setData(ndata);
        handler.sendMessageDelayed(nmsg,1000);
    }

    private void HideMenu()
    {
        showMenuTime = 0;
        this.topController.setVisibility(INVISIBLE);
        this.bottomController.setVisibility(INVISIBLE);
    }

    /**
     * Resumes only if playback was running and not paused by the user. The work is posted to a
     * Handler on the current thread, so it runs after the current callback returns. Types 2, 3 and
     * 4 are rebound and resumed; any other type restarts from the URL.
     */
    public void OnResume() {
        if (mVideoPlay && !mVideoPause) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                        if (mLivePlayer != null) {
                            mLivePlayer.setPlayerView(mPlayerView);
                            mLivePlayer.setPlayListener(DpVideoPlayer.this);
                            mLivePlayer.resume();
                        }
                    } else {
                        startPlayRtmp();
                    }
                }
            });
        }

        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    public void onPause() {
        if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        }
    }

    public void onStop() {
        // Leaves full screen first, so the view is back in its original parent with window flags
        // and orientation restored before stopping.
        if(isFullScreen) {
            OnChangeScreen();
        }

        // Types 2, 3 and 4 are only paused, so OnResume can continue them; any other type is
        // stopped.
        if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
            if (mActivity != null) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {
            stopPlayRtmp();
        }

        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    public void onDestroy() {
        if (mLivePlayer != null) {
            // Stops the player and releases the video view, then removes the connectivity receiver
            // registered in the constructor.
            mLivePlayer.stopPlay(false);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }

        getContext().unregisterReceiver(systemReceiver);
    }
    Dialog malertdialog;
    /**
     * Wi-Fi consent state read by startPlay and the receiver: 0 is not asked, 1 declined, 2
     * accepted. Only 2 lets playback start without Wi-Fi, and it lasts for the instance's life.
     */
    int sholdPlayWithOutWifi=0;
    private void  callAlertDialog()
    {
        // A non-null dialog means one is already showing, so repeated calls don't stack dialogs.
        // Each close path sets it back to null.
        if(malertdialog==null) {
            malertdialog = new AlertDialog.Builder(getContext()).setMessage("您并没有处于wifi网络下，继续播放可能产生较多流量费用，是否播放？").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Consent is recorded first so that the startPlayRtmp call on the next
                            // line passes the Wi-Fi check.
                            sholdPlayWithOutWifi = 2;
                            startPlayRtmp();
                            malertdialog=null;
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining keeps startPlay refusing off Wi-Fi, though the dialog
                            // appears again on each attempt.
                            sholdPlayWithOutWifi = 1;
                            malertdialog=null;
                            dialog.cancel();
                        }
                    }).create();

            malertdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    malertdialog=null;
                }
            });

            malertdialog.show();
        }
    }


    //使用RTMPSDK接口播放
    private boolean startPlayRtmp() {
        // Stores the outcome so mVideoPlay is false after any refused or failed start.
        mVideoPlay = startPlay();
        return mVideoPlay;

    }

    private boolean startPlay() {
        if (mActivity != null) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }



        // Off Wi-Fi, values 0 and 1 both show the dialog and refuse the start, so only 2 gets
        // through.
        if(!isWiFiActive(this.getContext()))
        {
            if(sholdPlayWithOutWifi==0)
            {
                callAlertDialog();
                return false;
            }else if(sholdPlayWithOutWifi==1) {
                callAlertDialog();
                return false;
            }
        }




        String playUrl = currentVideoUrl;
        boolean bValid = checkPlayUrl(playUrl);
        if (!bValid) {
            return false;
        }

        // The icon switches before the player starts and is reset below if startPlay returns
        // non-zero.
        playButton.setImageResource(R.drawable.play_pause);
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);

        int result = mLivePlayer.startPlay(playUrl, mPlayType); // result返回值：0 success; -2 invalid url
        if (result == -2) {
            Toast.makeText(getContext(), "视频地址有误", Toast.LENGTH_SHORT).show();
        }

        if (result != 0) {
            playButton.setImageResource(R.drawable.play_start);
            return false;
        }
        // The spinner stays visible until onPlayEvent receives event 2004 or the stream is
        // stopped.
        startLoadingAnimation();
        return true;
    }

    private boolean checkPlayUrl(String playUrl) {
        if (playUrl == null || ((!playUrl.startsWith("http://")) && (!playUrl.startsWith("https://")))) {

            Toast.makeText(getContext().getApplicationContext(), "播放地址不合法!", Toast.LENGTH_SHORT).show();
            return false;
        }


        // Checks run in order and the first match wins, so a URL containing both ".flv" and
        // ".m3u8" plays as type 2. Only the ".mp4" check ignores case.
        if (playUrl.contains(".flv")) {
            mPlayType = 2;
        } else if (playUrl.contains(".m3u8")) {
            mPlayType = 3;
        } else if (playUrl.toLowerCase().contains(".mp4")) {
            mPlayType = 4;
        } else {
            Toast.makeText(getContext().getApplicationContext(), "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    private void stopPlayRtmp() {
        if (mActivity != null) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        playButton.setImageResource(R.drawable.play_start);
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            // The listener is removed before stopping, so no event from the stopping stream
            // reaches onPlayEvent.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }

    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // 2004 hides the spinner and 2007 shows it. 2005 carries progress and duration and returns
        // before logging. 2006 and -2301 end playback and reset the controls.
        if (event == 2004) {
            stopLoadingAnimation();
        } else if (event == 2005) {
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");

            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Moving the stamp forward limits progress redraws to one per 500 ms while playing.
            mTrackingTouchTS = curTS;
            if (null != mSeekBar) {
                mSeekBar.setProgress(progress);
            }
            if (null != mTextStart) {
                mTextStart.setText(String.format("%02d:%02d", progress / 60, progress % 60));
            }
            if (null != mTextDuration) {
                // Values are whole seconds shown as mm:ss with no hours, e.g. a duration of 3725
                // shows "62:05".
                mTextDuration.setText(String.format("%02d:%02d", duration / 60, duration % 60));
            }
            if (null != mSeekBar) {
                // Max follows each update, so the thumb range and seek units track the stream's
                // reported duration.
                mSeekBar.setMax(duration);
            }
            return;
        } else if (event == 2006 || event == -2301) {
            if (mActivity != null) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // stopPlayRtmp also clears the listener, so later events from this stream are dropped
            // until the next start.
            stopPlayRtmp();
            mVideoPlay = false;
            mVideoPause = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
            playButton.setImageResource(R.drawable.play_start);
        } else if (event == 2007){
            startLoadingAnimation();
        }

        String msg = param.getString("EVT_DESCRIPTION");
        if (mLivePlayer != null) {
            // Each event other than 2005 is appended to the player's log as "[event:N]" plus its
            // description.
            mLivePlayer.onLogRecord("[event:" + event + "]" + msg + "\n");
        }

        // Negative events are shown to the user as a toast of their description.
        if (event < 0) {
            Toast.makeText(getContext().getApplicationContext(), param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        } else if (event == 2004) {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    private void startLoadingAnimation() {
        progressbar.setVisibility(View.VISIBLE);
    }

    private void stopLoadingAnimation() {
        progressbar.setVisibility(View.GONE);
    }

}
