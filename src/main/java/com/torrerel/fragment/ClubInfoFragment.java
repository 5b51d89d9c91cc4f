/*
 * Shows one club's details from a JSON string passed as the fragment argument "clubJson". onCreate
 * parses it once into address, hours, phone, cover and gallery fields and fills the tag adapter.
 * onCreateView then only binds those values. Tapping the cover opens a gallery dialog over
 * IMGList. The call button asks for CALL_PHONE on Android M and later, then shows a confirmation
 * dialog that dials the stored number.
 */
package com.torrerel.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.CVTD;
import com.torrerel.component.ClubImageDialog;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaiapp.R;
import com.torrerel.image.ImageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubInfoFragment extends Fragment {
    /**
     * The raw JSON text is stored unparsed; parsing happens in onCreate.
     */
    public static ClubInfoFragment newInstance(String str) {
    	ClubInfoFragment f = new ClubInfoFragment();
    	Bundle b = new Bundle();
    	b.putString("clubJson", str);
    	f.setArguments(b);
        return f;
    }
	
	private String							result;
	private String							picname;
 	private String		 					address;
 	private String							business_hours;
 	private String							telephone;
	private clubTagAdapter					adapter;
	private List<String> 					IMGList = new ArrayList<>();
 	
	/**
	 * adapter must be created before JsonData runs, because JsonData pushes the tag names into it;
	 * the other order would call setData on a null adapter.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = getArguments().getString("clubJson");
        adapter = new clubTagAdapter(getContext());
        JsonData();
        
	}
 

	/**
	 * Values parsed in onCreate are bound here. If JsonData failed before assigning them, these
	 * fields are still null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contextView = CVTD.resConvertView(getContext(), R.layout.fragment_clubinfo);
		
		ImageView clubCover = (ImageView) contextView.findViewById(R.id.clubcover);
		TextView clubadress = (TextView) contextView.findViewById(R.id.clubadress);
		TextView clubphonenumber = (TextView) contextView.findViewById(R.id.clubphonenumber);
		TextView clubworktime = (TextView) contextView.findViewById(R.id.clubworktime);
		GridView clubtags = (GridView)contextView.findViewById(R.id.clubtags);
		View callclubphone = contextView.findViewById(R.id.callclubphone);
		clubadress.setText(address);
		clubphonenumber.setText(telephone);
		clubworktime.setText(business_hours);
		clubtags.setAdapter(adapter);
		// The cover's tag is set to the same URL handed to BitmapPro.
		clubCover.setTag(picname);
		ImageManager.getInstance().BitmapPro(clubCover, picname);
		clubCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClubImageDialog dialogshow = new ClubImageDialog(getActivity(),IMGList);
				dialogshow.show();
			}
		});
		callclubphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below M the permission is granted at install, so the dialog shows directly. On M
				// and later, when the permission is not yet granted, only the request is made,
				// with code 6 through FragmentTabsPager.instance. The dialog is not shown in that
				// case, so the user has to tap again after granting.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
						callPhone(v);
					}else{
						ActivityCompat.requestPermissions(FragmentTabsPager.instance, new String[] { Manifest.permission.CALL_PHONE}, 6);
					}
				}else{
					callPhone(v);
				}
			}
		});
		return contextView;
	}
	/**
	 * Dialing happens only after the user confirms. ACTION_CALL places the call directly to "tel:"
	 * plus the telephone field.
	 */
	private void callPhone(View v){
		//是否要拨打电话？
		final Dialog dialog = new AlertDialog.Builder(v.getContext())
				.setMessage("是否要拨打电话？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + telephone));
						startActivity(intent);
						dialog.cancel();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}
	/**
	 * Handles request code 6. A denial shows a toast, while an empty result array, as when the
	 * request is cancelled, shows nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 6:
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(getContext(),"拒绝使用权限",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * Shows tag names in a grid, one button per tag. The buttons are made non-clickable so they
	 * only display text, and a fresh view is built for every position.
	 */
	public class clubTagAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> Adapterlist;
		public clubTagAdapter(Context context) {
	        mContext = context; // 类对象初始化
	        Adapterlist = new ArrayList<String>();
	    }
		@Override
		public int getCount() {
	        return Adapterlist.size(); // 返回列表数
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
	    public View getView(int position, View convertView, ViewGroup parent) {
			View keywordView = CVTD.resConvertView(mContext, R.layout.item_keyword_button);
	        Button btn = (Button)keywordView.findViewById(R.id.keyword_button);
	        btn.setText(Adapterlist.get(position));
	        btn.setClickable(false);
	        return keywordView;
	    }
		/**
		 * Replaces the whole list, then notifies the grid.
		 */
		public synchronized void setData(List<String> titleList) {
	        Adapterlist.clear();
	        for (String item : titleList) {
	            Adapterlist.add(item);
	        }
	        notifyDataSetChanged();
	    }
	}
	
	/**
	 * "data" is required: getJSONObject throws if it is missing, and the empty catch then leaves
	 * every field null. "imgs" and "tags" are optional arrays of objects, from which the "picname"
	 * and "name" values are collected, skipping non-object entries. Without "tags" the grid stays
	 * empty.
	 */
	private void JsonData(){
		try {
			JSONObject resultJson = new JSONObject(result);
			JSONObject dataJson = resultJson.getJSONObject("data");
			picname = dataJson.optString("picname");
			address = dataJson.optString("address");
			business_hours = dataJson.optString("business_hours");
			telephone = dataJson.optString("telephone");
			JSONArray imgArray = dataJson.optJSONArray("imgs");
			if(imgArray != null) {
				for( int i = 0;i< imgArray.length();i++ ){
					JSONObject obj = imgArray.optJSONObject(i);
					if(obj != null){
						IMGList.add(obj.optString("picname"));
					}
				}
			}
			JSONArray tagArray = dataJson.optJSONArray("tags");
			if(tagArray != null){
				List<String> taglist=new ArrayList<>();
				for( int i = 0;i< tagArray.length();i++ ) {
					JSONObject obj = tagArray.optJSONObject(i);
					if(obj != null){
						taglist.add(obj.optString("name"));
					}
				}
				adapter.setData(taglist);
			}
		} catch (JSONException e) {
		}
	}
}
