/*
 * Shows a list of VIP platforms, each row being a platform logo and a registration badge. setData
 * replaces the list and refreshes it. getView picks the badge from the login state and the
 * platform's is, ismany and state fields, and wires both images to open VIPPlatformH5Activity. The
 * logo opens the platform's m_weburl and the badge opens its weburl, each with the user id, app
 * version and device id appended as query parameters.
 */
package com.torrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaiapp.VIPActivity.VIPPlatformH5Activity;
import com.torrerel.image.ImageManager;
import com.torrerel.object.VIPLevelClass.Platform;

import java.util.ArrayList;
import java.util.List;

public class VIPULoginAdapter extends BaseAdapter {

    private Context mContext;
    private List<Platform> platformList = new ArrayList<Platform>();

    public VIPULoginAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return platformList.size();
    }

    @Override
    public Object getItem(int position) {
        return platformList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = CVTD.resConvertView(mContext, R.layout.item_listview_uloginvip);
            holder.imgPlatform = (ImageView) convertView.findViewById(R.id.image_platform);
            holder.imgRegister = (ImageView) convertView.findViewById(R.id.img_register);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag is set to the logo's picname, the same value passed to ImageManager.setImage.
        holder.imgPlatform.setTag(platformList.get(position).picname);
        ImageManager.setImage(holder.imgPlatform, platformList.get(position).picname);

        // Logged-out users always get the "go register" badge; for logged-in users the badge comes
        // from is and ismany.
        if (PublicMethods.isUserLogin()) {
            String is = platformList.get(position).is;
            // When is, or ismany in the else branch, is null or empty, no badge is set here and
            // the row keeps whatever image it already had, including one from a recycled view.
            if (is != null && is.length() > 0) {
                if (is.equals("0")) {//未注册
                    holder.imgRegister.setImageResource(R.drawable.quzhuce);
                } else {
                    // When is is not "0", an ismany of "0" gives the "registered" badge and any
                    // other non-empty value gives the "continue registering" badge.
                    String isMany = platformList.get(position).ismany;
                    if (isMany != null && isMany.length() > 0) {
                        if (isMany.equals("0")) {//已注册
                            holder.imgRegister.setImageResource(R.drawable.yizhuce);
                        } else {//继续注册
                            holder.imgRegister.setImageResource(R.drawable.jixuzhuce);
                        }
                    }
                }
            }
        } else {
            holder.imgRegister.setImageResource(R.drawable.quzhuce);
        }

        // Only state "1" leaves both images clickable. Any other state disables them and replaces
        // the badge chosen above with the dianjiu drawable.
        if (platformList.get(position).state.equals("1")) {
            holder.imgPlatform.setEnabled(true);
            holder.imgRegister.setEnabled(true);
        } else {
            holder.imgPlatform.setEnabled(false);
            holder.imgRegister.setEnabled(false);
            holder.imgRegister.setImageResource(R.drawable.dianjiu);
        }

        holder.imgPlatform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VIPPlatformH5Activity.class);
                // Builds the URL as m_weburl + "?userid=" + cached user id + "&ver=" + version
                // string + "&only=" + device id. For example, a base of "/p" with user 7, version
                // 2.0 and device abc gives "/p?userid=7&ver=2.0&only=abc".
                intent.putExtra("weburl", platformList.get(position).m_weburl + "?userid=" + DPCache.getPrivateData("userid") +
                        "&ver=" + DPApplication.mContext.getResources().getString(R.string.version) +
                        "&only=" + PublicMethods.getDeviceID(mContext));
                intent.putExtra("title", "注册");
                mContext.startActivity(intent);
            }
        });

        holder.imgRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VIPPlatformH5Activity.class);
                // Builds the same query as the logo click, but on the platform's weburl rather
                // than m_weburl.
                intent.putExtra("weburl", platformList.get(position).weburl + "?userid=" + DPCache.getPrivateData("userid") +
                        "&ver=" + DPApplication.mContext.getResources().getString(R.string.version) +
                        "&only=" + PublicMethods.getDeviceID(mContext));
                intent.putExtra("title", "注册");
                mContext.startActivity(intent);
            }
        });

        return convertView;

    }

    class ViewHolder {
        ImageView imgPlatform;
        ImageView imgRegister;
    }

    /**
     * Replaces all platforms with the given ones in order, then refreshes the list.
     */
    public void setData(List<Platform> urlList) {
        platformList.clear();
        for (Platform platform : urlList) {
            platformList.add(platform);
        }
        notifyDataSetChanged();

    }
}
