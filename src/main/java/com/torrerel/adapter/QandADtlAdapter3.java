/*
 * Renders a detail screen as one list. Row 0 is a header built from the QandALouClass given to
 * setClass plus a fixed caption, and each later row shows one PostLouZhuClass reply from the list
 * filled by setData. Rows are inflated fresh on every getView call, so no view is reused. A reply
 * row offers a praise action, guarded per row so only one request runs at a time; a successful
 * reply updates both the row and the stored reply. Tapping a row opens a bottom dialog that copies
 * the text and either deletes one's own reply or opens EditQandAActivity to answer someone else's,
 * and a deletion asks QandADtlActivity2.instance to reload.
 */
package com.torrerel.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.component.QandALouView;
import com.torrerel.dipaiapp.EditQandAActivity;
import com.torrerel.dipaiapp.QandADtlActivity2;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.image.ImageManager;
import com.torrerel.object.PostLouZhuClass;
import com.torrerel.object.QandALouClass;
import com.torrerel.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QandADtlAdapter3 extends BaseAdapter {
    private Context mContext;
    private TextView mContent;
    private TextView mTime;
    private TextView mUsername;
    private CircleImageView mPortrait;
    private ImageView mImgPraise;
    private TextView mPraiseNum;
    private QandALouClass mQandAClass;
    /**
     * Replies shown from row 1 on; row n of the list shows element n-1 of this list.
     */
    private List<PostLouZhuClass> mPostLouList = new ArrayList<>();
    /**
     * Shared by all rows: each bind sets it to that row's count, or 0 for a zero count, and each
     * successful praise adds one, so it reflects only the row touched most recently.
     */
    private int praiseNum = 0;
    /**
     * The most recently opened action dialog; the click handlers and deleteReply dismiss whichever
     * dialog this field holds at that moment.
     */
    private Dialog mCameraDialog;
    private LinearLayout mLayoutAdd;
    private LinearLayout mLayoutPraise;
    private boolean isShow;
    /**
     * Stored by setData and forwarded to EditQandAActivity when replying to someone else's reply.
     */
    private String homeID;



    public QandADtlAdapter3(Context mContext) {
        this.mContext = mContext;
    }

    public int getCount() {
        // One extra row for the header at position 0, so an empty reply list still yields a count
        // of 1.
        return this.mPostLouList.size() + 1;
    }

    public Object getItem(int position) {
        return this.mPostLouList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        final int pos = position;
        // The header needs setClass to have been called first, since mQandAClass and its id are
        // read here.
        if (pos == 0) {
            itemView = CVTD.resConvertView(mContext, R.layout.item_qandadtl_lou);
            LinearLayout mLayout = (LinearLayout) itemView.findViewById(R.id.layout_linear);
            QandALouView view = new QandALouView(mContext);
            TextView textView = new TextView(mContext);
            // The third argument is true when the header's id equals the userid held in DPCache's
            // private data.
            view.setLayout(mQandAClass, false,mQandAClass.id.equals(DPCache.getPrivateData("userid")));
            CVTD.ViewToDesignerPX(view);
            // Margins and text size go through CVTD.getSize, with 30, 10 and 20 for the left, top
            // and bottom margins and 28 for the text size in pixel units.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layout.leftMargin = CVTD.getSize(30);
            layout.topMargin = CVTD.getSize(10);
            layout.bottomMargin = CVTD.getSize(20);
            textView.setLayoutParams(layout);
            textView.setText("网友回复");
            textView.setTextColor(0xff666666);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CVTD.getSize(28));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            mLayout.addView(view);
            mLayout.addView(textView);
        } else {
            // the first row is the header, so list items start at index 0 from row 1
            position = position - 1;
            ViewHolder hoder = null;
            // convertView is not consulted, so each reply row gets its own new view, holder and
            // listeners.
            itemView = CVTD.resConvertView(mContext, R.layout.item_qandadtl);
            hoder = new ViewHolder();

            hoder.layoutNoData = (RelativeLayout) itemView.findViewById(R.id.layout_nodata);
            hoder.layoutData = (LinearLayout) itemView.findViewById(R.id.layout_data);
            hoder.portrait = (CircleImageView) itemView.findViewById(R.id.portrait);
            hoder.username = (TextView) itemView.findViewById(R.id.username);
            hoder.time = (TextView) itemView.findViewById(R.id.time);
            hoder.praiseNum = (TextView) itemView.findViewById(R.id.praise);
            hoder.content = (TextView) itemView.findViewById(R.id.content);
            hoder.layoutPraise = (RelativeLayout) itemView.findViewById(R.id.layout_praise);
            hoder.imgPraise = (ImageView) itemView.findViewById(R.id.image_praise);
            hoder.layoutAdd = (RelativeLayout) itemView.findViewById(R.id.replylayout);
            hoder.replynickname = (TextView) itemView.findViewById(R.id.replynickname);
            hoder.replycomment = (TextView) itemView.findViewById(R.id.replycomment);

            itemView.setTag(hoder);
            hoder.portrait.setTag(mPostLouList.get(position).face);

            ImageManager.setImage(hoder.portrait, mPostLouList.get(position).face);
            hoder.username.setText(mPostLouList.get(position).username);
            hoder.time.setText(mPostLouList.get(position).addtime);
            hoder.content.setText(PublicMethods.findEmoji(mPostLouList.get(position).content));

            hoder.portrait.setTag(R.id.linkurl,mPostLouList.get(position).userurl);
            hoder.portrait.setOnClickListener(OnClickToJump.getInstance());

            hoder.username.setTag(R.id.linkurl,mPostLouList.get(position).userurl);
            hoder.username.setOnClickListener(OnClickToJump.getInstance());


            // The count text is set only when it is not 0, leaving the layout's own text for a
            // zero count; parseInt throws NumberFormatException if the count is not a plain
            // integer.
            if (!mPostLouList.get(position).praiseNum.equals("0")) {
                hoder.praiseNum.setText(mPostLouList.get(position).praiseNum);
                praiseNum = Integer.parseInt(mPostLouList.get(position).praiseNum);
            } else {
                praiseNum=0;
            }
            // Already-praised rows get the highlighted drawable and red count but no click
            // listener, so they can't be praised again from this view.
            if (mPostLouList.get(position).isPraised.equals("1")) {
                hoder.imgPraise.setImageResource(R.drawable.dianzan_xuanzhong);
                hoder.praiseNum.setTextColor(0xffe40000);
                hoder.praiseNum.setText(mPostLouList.get(position).praiseNum);
            } else {
                final int finalPos2 = position;
                final ViewHolder finalHoder = hoder;
                hoder.layoutPraise.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // praising blocks a second tap until the reply arrives, and it is checked
                        // before callLogin, so a repeated tap doesn't start the login check
                        // either.
                        if (!finalHoder.praising && PublicMethods.callLogin(mContext)) {
                            finalHoder.praising = true;
                            postPraise(finalPos2, finalHoder);
                        }
                    }
                });
            }
            // The quoted-reply block is made visible only when the reply carries an mQAReply;
            // otherwise its visibility is left as inflated.
            if (mPostLouList.get(position).mQAReply != null) {
                hoder.layoutAdd.setVisibility(View.VISIBLE);
                hoder.replynickname.setText(mPostLouList.get(position).mQAReply.username);
                hoder.replycomment.setText(PublicMethods.findEmoji(mPostLouList.get(position).mQAReply.content));
            }
            final int finalPos1 = position;
            // Tapping a reply row opens the action dialog with that reply's author, id and text.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopwindows(mPostLouList.get(finalPos1).userid, mPostLouList.get(finalPos1).id,mPostLouList.get(finalPos1).content);
                }
            });
        }
        return itemView;
    }

    public void setClass(QandALouClass mClass) {
        this.mQandAClass = mClass;
    }

    public void setShowData(boolean showData) {
        this.isShow = showData;
    }

    //存放控件的ViewHolder

    class ViewHolder {
        RelativeLayout layoutNoData;
        LinearLayout layoutData;
        CircleImageView portrait;
        TextView username;
        TextView praiseNum;
        TextView time;
        TextView content;
        RelativeLayout layoutPraise;
        ImageView imgPraise;
        RelativeLayout layoutAdd;
        TextView replynickname;
        TextView replycomment;
        boolean praising;
    }

    /**
     * Holds the adapter's lock while the list changes. With nClear true the replies are replaced,
     * otherwise appended, and the id of the last reply in the list is returned; for example, 20
     * kept plus 10 new replies return the 30th id. homeID is overwritten on every call.
     */
    public synchronized String setData(List<PostLouZhuClass> list, boolean nClear,String homeID) {
        this.homeID=homeID;
        if (nClear) {
            mPostLouList.clear();
        }
        for (PostLouZhuClass item : list) {
            mPostLouList.add(item);
        }
        notifyDataSetChanged();
        return mPostLouList.get(mPostLouList.size() - 1).id;
    }

    /**
     * After clearing, getCount returns 1, so only the header row remains.
     */
    public synchronized void clearData() {
        mPostLouList.clear();
        notifyDataSetChanged();
    }

    /**
     * Sends the praise request for the reply at finalPos2; praising is reset as soon as any reply
     * arrives, so a failed attempt can be tried again. Only an HTTP 200 whose body parses as JSON
     * leads to praiseAnima, and the JSON fields are not inspected beyond the relogin check. A
     * non-200 shows a toast, and a parse error is only printed.
     */
    private void postPraise(final int finalPos2, final ViewHolder finalHoder) {
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                finalHoder.praising = false;
                if (clHttpResult.getCode() == 200) {
                    String resultHot = clHttpResult.getResult();
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(resultHot);
                        PublicMethods.isReLogin(mContext, resultJson, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });

                        praiseAnima(finalPos2, finalHoder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "网络异常,请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(DPConfig.ClickZanHome + "/" + mPostLouList.get(finalPos2).id);
    }

    /**
     * Shows the praised state without a rebind. The icon scales from 1 to 1.2 times its size over
     * 500 ms around its top-left corner, and further clicks on the praise layout are disabled. The
     * stored count and isPraised flag are updated so a later getView shows the same state; a
     * stored count of 4 becomes 5, and the text shows 5.
     */
    private void praiseAnima(final int finalPos2, ViewHolder finalHoder) {
        finalHoder.imgPraise.setImageResource(R.drawable.dianzan_xuanzhong);
        ScaleAnimation sa = new ScaleAnimation(1f, 1.2f, 1f, 1.2f);
        sa.setDuration(500);
        finalHoder.imgPraise.startAnimation(sa);
        finalHoder.layoutPraise.setClickable(false);
        praiseNum++;
        int num = Integer.parseInt(mPostLouList.get(finalPos2).praiseNum);
        mPostLouList.get(finalPos2).praiseNum = String.valueOf(num + 1);
        mPostLouList.get(finalPos2).isPraised = "1";
        finalHoder.praiseNum.setTextColor(0xffe40000);
        finalHoder.praiseNum.setText(String.valueOf(num + 1));
    }

    /**
     * Builds a new dialog per tap. The first action's label and effect both depend on whether
     * userid matches the cached userid: a match deletes the reply, anything else opens
     * EditQandAActivity with from 1, the reply id and homeID. Both paths need callLogin to return
     * true, and the dialog is dismissed before either runs.
     */
    private void showPopwindows(final String userid,final String id,final String content){
        mCameraDialog = new Dialog(mContext, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.popwindows_qanda, null);
        CVTD.ViewToDesignerPX(root);
        View.OnClickListener txtlistener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
                //判断是否已经登陆
                if (PublicMethods.callLogin(mContext)) {
                    if (userid.equals(DPCache.getPrivateData("userid"))){
                        //是本人的回复,可以删除
                        deleteReply(id);
                    } else{
                        //跳转到回复页面
                        Intent intent = new Intent(mContext, EditQandAActivity.class);
                        intent.putExtra("from","1");
                        intent.putExtra("id",id);
                        intent.putExtra("homeID",homeID);
                        mContext.startActivity(intent);
                        mCameraDialog.dismiss();
                    }
                }
            }
        };

        View.OnClickListener copylistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(content);
                mCameraDialog.dismiss();
            }
        };

        TextView txtView1=(TextView)root.findViewById(R.id.textview1);
        View txt_copy = root.findViewById(R.id.txt_copy);
        txt_copy.setOnClickListener(copylistener);
        txtView1.setText(userid.equals(DPCache.getPrivateData("userid")) ? "删除" : "回复");
        txtView1.setOnClickListener(txtlistener);

        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setWindowAnimations(R.style.dialogstyle);//添加动画

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x =0 ; // 新位置X坐标
        lp.y = -20; //新位置Y坐标
        // The dialog spans the full screen width, and its height comes from measuring root with 0
        // specs, which means unspecified, so it takes the content's natural height.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9F; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.setCanceledOnTouchOutside(true);
        mCameraDialog.show();
    }

    /**
     * On state 1 the screen reloads through QandADtlActivity2.instance, which needs that static
     * instance to be set; other states show the failure toast and a non-200 shows the network
     * toast. In every case, a JSON parse error included, the dialog held in mCameraDialog is
     * dismissed at the end.
     */
    private void deleteReply(String id){
        new ClHttpGet(new ClHttpTool.HttpAsynListener() {
            @Override
            public void httpGetFinish(ClHttpResult clHttpResult) {
                if (clHttpResult.getCode() == 200) {
                    String resultHot = clHttpResult.getResult();
                    JSONObject resultJson;
                    try {
                        resultJson = new JSONObject(resultHot);
                        PublicMethods.isReLogin(mContext, resultJson, new PublicMethods.IsLoginListener() {
                            @Override
                            public void success() {
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void failed() {

                            }
                        });

                        String state = resultJson.optString("state");
                        if (state.equals("1")) {
                            QandADtlActivity2.instance.getData(true, false);
                            Toast.makeText(mContext, "删除成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "删除失败,请重试!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "网络异常,请重试!", Toast.LENGTH_SHORT).show();
                }
                mCameraDialog.dismiss();
            }
        }).execute(DPConfig.DeleteReply + "/" + id);
    }

    //复制到剪切板
    private void copyText(String content) {
        // The content replaces whatever text the platform clipboard held, and the long toast
        // confirms the copy.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(content);
        Toast.makeText(mContext, "复制成功!",Toast.LENGTH_LONG).show();
    }
}
