/*
 * Drives the VIP service screen list. Its rows are an optional banner carousel, then one header
 * with the shop, centre, assembly, platform and detail entries, then one row per VIP activity.
 * setData loads activities and banners and returns the id of the last activity, while getCount and
 * getView translate list positions into those three kinds of row. The header also stores the
 * points badge and the service image in fields, so setRedPoint and setGuideView2 only work after
 * getView has built the header. onClick routes header taps to their screens, and activity rows
 * jump through OnClickToJump using the URL stored in their tag.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralletra.dipaitool.BannerPager;
import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.OnClickToJump;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.AssemblyActivity;
import com.torrerel.dipaiapp.GuideActivity;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPCenterActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformActivity;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.dipaiapp.VIPActivity.VIPShopActivity;
import com.torrerel.image.ImageManager;
import com.torrerel.object.BannerClass;
import com.torrerel.object.VIPActivityClass;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VipSerAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context mContext;
    /**
     * This list is static, so one activity list is shared by every instance of this adapter.
     */
    private static List<VIPActivityClass> Adapterlist = new ArrayList<VIPActivityClass>();

    private LinearLayout layoutShop;
    private LinearLayout layoutCenter;
    private LinearLayout layoutAssembly;
    private LinearLayout layoutPlatform;
    private RelativeLayout layoutDetail;
    private ImageView image_detail;
    private RelativeLayout layout_tops;
    private ImageView points,service;
    /**
     * Banner data, replaced by setData only when a non-empty banner list comes in.
     */
    private List<BannerClass> Bannerlist = new ArrayList<BannerClass>();
    /**
     * The carousel last built at position 0; setData pushes new banners into it while it is not
     * null.
     */
    private BannerPager banner = null;

    /**
     * The dataamount last passed to setData; an activity row whose index equals this value shows
     * the extra muhuodong section.
     */
    private int mydataamount = 0;
    /**
     * True when the last setData call had dataamount 0, which hides layout_tops when the header is
     * next built.
     */
    private boolean HaveCompare = false;
    /**
     * Set once the header has been built, so that setRedPoint only touches points after that view
     * exists.
     */
    private boolean isRed = false;

    /**
     * Screen bounds of the service image, filled in by setGuideView2 once the view is laid out.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    public VipSerAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    public int getCount()
    {
        // activity items, the optional banner and the header part
        int count = 0;
        count += Adapterlist.size();
        if (Bannerlist.size() > 0)
        {
            count += 1;
        }
        count += 1;

        return count;
    }

    public void reSize()
    {
        // Drops the carousel reference and refreshes; getView builds a new BannerPager for
        // position 0 on the next pass.
        banner = null;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position)
    {
        // Items are not exposed; getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int pos = position;

        // When banners are present, position 0 is the carousel and every other row shifts down by
        // one. For example, with 2 banners and 3 activities the count is 5: position 0 is the
        // banner, 1 is the header, and 2 to 4 map to activities 0 to 2.
        if (Bannerlist.size() > 0)
        {
            if (pos == 0)
            {
                // A new carousel is built on every bind of position 0; convertView is not reused
                // for any row.
                banner = new BannerPager(mContext);
                CVTD.ViewToDesignerPX(banner);
                banner.setBannerlist(Bannerlist);
                banner.setTag("banner");
                return banner;
            }

            pos--;
        }

        View view;
        if (pos == 0)
        {
            view = CVTD.resConvertView(mContext, R.layout.layout_superser_fragment);

            layoutShop = (LinearLayout) view.findViewById(R.id.layout_shop);
            layoutCenter = (LinearLayout) view.findViewById(R.id.layout_center);
            layoutAssembly = (LinearLayout) view.findViewById(R.id.layout_assembly);
            layoutPlatform = (LinearLayout) view.findViewById(R.id.layout_platform);
            layoutDetail = (RelativeLayout) view.findViewById(R.id.layout_detail);
            image_detail = (ImageView) view.findViewById(R.id.image_detail);
            layout_tops= (RelativeLayout) view.findViewById(R.id.layout_tops);
            points= (ImageView) view.findViewById(R.id.news);
            service= (ImageView) view.findViewById(R.id.image_register);
            // HaveCompare is read only while building the header, so a later change affects only
            // headers built afterwards.
            if(HaveCompare){
                layout_tops.setVisibility(View.GONE);
            }

            layoutShop.setOnClickListener(this);
            layoutCenter.setOnClickListener(this);
            layoutAssembly.setOnClickListener(this);
            layoutPlatform.setOnClickListener(this);
            layoutDetail.setOnClickListener(this);
            image_detail.setOnClickListener(this);

            // Marks the header as built and shows or hides the points badge right away.
            isRed = true;
            setRedPoint();
        }
        else
        {
            // Skips past the header so that pos becomes the index into Adapterlist.
            pos--;
            VIPActivityClass vip = Adapterlist.get(pos);
            view = CreatArticleView(mContext, vip, pos, mydataamount);
            // The activity URL is stored under R.id.linkurl for the shared OnClickToJump listener
            // to read.
            view.setTag(R.id.linkurl, vip.url);
            view.setOnClickListener(OnClickToJump.getInstance());

        }

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // For header taps, layout_center and layout_assembly also log an analytics event, and
        // layout_detail and image_detail open the same detail page.
        switch (v.getId())
        {
            case R.id.layout_shop:
                Intent intent = new Intent(mContext, VIPShopActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.layout_center:
                Intent intent2 = new Intent(mContext, VIPCenterActivity.class);
                mContext.startActivity(intent2);
                //友盟统计
                MobclickAgent.onEvent(this.mContext, "vip_center");
                break;

            case R.id.layout_assembly:
                Intent intent3 = new Intent(mContext, AssemblyActivity.class);
                mContext.startActivity(intent3);
                //友盟统计
                MobclickAgent.onEvent(this.mContext, "assembly");
                break;

            case R.id.layout_platform:
                Intent intent4 = new Intent(mContext, VIPPlatformActivity.class);
                mContext.startActivity(intent4);
                break;
            case R.id.layout_detail:
                Intent intent5 = new Intent(mContext, VIPPlatformH5Activity.class);
                intent5.putExtra("weburl", DPConfig.VipPlatDetail);
                intent5.putExtra("title", "详细");
                mContext.startActivity(intent5);
                break;
            case R.id.image_detail:
                Intent intent6 = new Intent(mContext, VIPPlatformH5Activity.class);
                intent6.putExtra("weburl", DPConfig.VipPlatDetail);
                intent6.putExtra("title", "详细");
                mContext.startActivity(intent6);
                break;
        }
    }

    /**
     * Inflates a fresh activity row and loads picname into its image. It shows muhuodong only when
     * pos equals size, and shows the new marker only when isNew is "1", otherwise making it
     * INVISIBLE so its space is kept. For example, with size 2 the item at index 2 gets muhuodong
     * and indices 0 and 1 do not.
     */
    public static View CreatArticleView(Context mContext, VIPActivityClass vip, int pos, int size)
    {
        View view = CVTD.resConvertView(mContext, R.layout.item_event_list);
        ImageView event= (ImageView) view.findViewById(R.id.img_event);
        ImageView isNew= (ImageView) view.findViewById(R.id.img_isnew);
        LinearLayout muhuodong= (LinearLayout) view.findViewById(R.id.muhuodong);

        event.setTag(vip.picname);
        ImageManager.setImage(event, vip.picname);
        if(pos==size) {
            muhuodong.setVisibility(View.VISIBLE);
        }else {
            muhuodong.setVisibility(View.GONE);
        }
        if(vip.isNew.equals("1")) {
            isNew.setVisibility(View.VISIBLE);
        }else {
            isNew.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    // 刷新活动列表和轮播图数据
    public synchronized String setData(List<VIPActivityClass> list, List<BannerClass> bList, boolean bReset, int dataamount)
    {
        // A dataamount of 0 sets HaveCompare, so the next header built hides layout_tops.
        if(dataamount == 0) {
            HaveCompare= true;
        }else {
            HaveCompare = false;
        }
        mydataamount = dataamount;
        String strReturn = "0";
        // Appends activities, clearing first when bReset is true. Banners stay as they are when
        // bList is null or empty.
        if (bReset)
        {
            Adapterlist.clear();
        }
        for (VIPActivityClass vip : list)
        {
            Adapterlist.add(vip);
        }
        if (bList != null && bList.size() > 0)
        {
            Bannerlist.clear();
            for (BannerClass banner : bList)
            {
                Bannerlist.add(banner);
            }
            if (this.banner != null)
                this.banner.setBannerlist(Bannerlist);
        }
        notifyDataSetChanged();

        // Returns the id of the last activity held, or "0" when there are none. For example, after
        // adding activities with ids 4 and 9 it returns "9".
        if (Adapterlist.size() > 0)
        {
            VIPActivityClass video = Adapterlist.get(Adapterlist.size() - 1);
            strReturn = video.id;
        }

        return strReturn;
    }

    /**
     * Returns true only when isRed is set, the user is logged in, and the cached GET_POINTS value
     * is non-empty and not "0". An empty cached value leaves the badge as it is.
     */
    public boolean setRedPoint(){
        boolean isPoint = false;
        if(isRed){
            Log.d("setRedPoint: ",DPCache.getPrivateData(DPConfig.GET_POINTS));
            if (PublicMethods.isUserLogin()) {
                if (DPCache.getPrivateData(DPConfig.GET_POINTS).length() > 0) {
                    if (DPCache.getPrivateData(DPConfig.GET_POINTS).equals("0")) {//无积分变动
                        points.setVisibility(View.GONE);
                    } else {//有积分变动
                        points.setVisibility(View.VISIBLE);
                        isPoint = true;
                    }
                }
            } else {
                points.setVisibility(View.GONE);
            }
        }
        return isPoint;
    }

    public void setGuideView2(){
        // Posting to the service image runs the block after layout, when its window position and
        // visible rect are available.
        service.post(new Runnable() {
            @Override
            public void run() {
                Rect mChangeImageBackgroundRect = new Rect();
                //获取定义的设置图片背景范围的rect
                service.getGlobalVisibleRect(mChangeImageBackgroundRect);
                int[] location=  new int[2];
                service.getLocationInWindow(location);
                // left and top come from the window location, while right and bottom come from the
                // global visible rect.
                left = location[0];
                top = location[1];
                right = mChangeImageBackgroundRect.right;
                bottom = mChangeImageBackgroundRect.bottom;

                // Opens the guide with the image's left and top unless the cached "isFirst2" value
                // is "no".
                if (!DPCache.getPrivateData("isFirst2").equals("no")) {
                    Intent intent = new Intent(mContext, GuideActivity.class);
                    intent.putExtra("left", left);
                    intent.putExtra("top", top);
                    intent.putExtra("from","2");
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
