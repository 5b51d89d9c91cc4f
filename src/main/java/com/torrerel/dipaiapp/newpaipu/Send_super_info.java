/*
 * Choice screen that routes to a link page, to the analysis editor or to a web page, and shows a
 * contact dialog. onCreate shows the iscpmpare block only when preferences "is_v" hold the string
 * "1" under iscomputer. The aboutlink and computer_spec handlers share lastClicktime, so a
 * navigation tap within 1000 ms of the last accepted one is ignored. The exception is
 * computer_spec with a stored ish5 address, which opens Send_super_info_two without that time
 * check.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.dipaiapp.R;
import com.torrerel.utils.NoDoubleClickUtils;
import com.torrerel.utils.Set_xiaomi_util;
import com.torrerel.widget.DPActivity;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 大V进来后的选择页面
 */
public class Send_super_info extends DPActivity {


	private LinearLayout iscpmpare;
	private ImageView aboutlink;
	private ImageView computer_spec;
	private ImageView sendmission_return;

	private TextView lianxime;
	
	/**
	 * Time in ms of the last accepted navigation tap; it starts at 0, so the first tap passes.
	 * Example: after a tap accepted at 5000, a tap at 5800 is ignored (800 is not over 1000), and
	 * one at 6100 is accepted.
	 */
	public long lastClicktime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmission_v);
		Set_xiaomi_util.processMIUI(this, true);
		initview();
		
		SharedPreferences share_match = getSharedPreferences("is_v",
				Context.MODE_PRIVATE);
		String local_match=share_match.getString("iscomputer", "");
		// Comparing from the literal avoids a null dereference; any value other than "1",
		// including the empty default, hides the block.
		if("1".equals(local_match)){
			iscpmpare.setVisibility(View.VISIBLE);
		}else{
			iscpmpare.setVisibility(View.GONE);
		}
		
		initdata();
	}

	private void initdata() {
		
		aboutlink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoDoubleClickUtils.isDoubleClick()){
					
				}
				long currenttime=Calendar.getInstance().getTimeInMillis();
				if(currenttime-lastClicktime > 1000){
					lastClicktime=currenttime;
					Intent about_link=new Intent(Send_super_info.this, HaveLink_two.class);
					startActivity(about_link);
					// This screen closes after opening the link page, while computer_spec leaves
					// it on the back stack.
					finish();
				}
				
			}
		});
		
		
		computer_spec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NoDoubleClickUtils.isDoubleClick()){}
				long currenttime=Calendar.getInstance().getTimeInMillis();
				SharedPreferences share = getSharedPreferences("is_v",
						Context.MODE_PRIVATE);
				int isme = share.getInt("V_great", 0);
				String ishhhpzdh5=share.getString("ish5", "");
				
				// A non-empty ish5 takes priority. The web page opens with the address in the "h5"
				// extra that Send_super_info_two reads, and on this path lastClicktime is neither
				// checked nor updated.
				if(ishhhpzdh5!=null&& !ishhhpzdh5.equals("")){
					// 配置了h5地址时打开网页
					Intent about_link = new Intent(Send_super_info.this, Send_super_info_two.class);
					about_link.putExtra("h5", ishhhpzdh5);
					startActivity(about_link);
				}
				else{
				if (currenttime-lastClicktime > 1000) {
					lastClicktime=currenttime;
						Intent about_link = new Intent(Send_super_info.this, Send_compter_time.class);
						startActivity(about_link);
					}
				}
				
			}
		});
		
		sendmission_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// setFlags replaces all paint flags with underline only, so anti-aliasing has to be turned
		// back on separately on the next line.
		lianxime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		lianxime.getPaint().setAntiAlias(true);//抗锯齿
		lianxime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both dialog buttons have empty handlers, so either one just dismisses the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(Send_super_info.this);
 
		        builder.setTitle("联系我们");
		        builder.setMessage("加官方微信exampleTV");
		        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		 
		            @Override
		            public void onClick(DialogInterface dialog, int which) {  
		            	 
		            }
		        });
		        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		 
		            @Override
		            public void onClick(DialogInterface dialog, int which) {		
		            	
		            	
		            }
		           
		        });
		 
		        AlertDialog dialog = builder.create();
		        dialog.show();
		        
		        // 通过反射把标题文字设为白色
		        Field field;
				try {
					// This runs after show, once the dialog's views exist. It reads the private
					// mAlert field and then its mTitleView, which are platform internals. Only
					// NoSuchFieldException and IllegalAccessException are caught and logged, and
					// in that case the title keeps its default colour.
					field = AlertDialog.class.getDeclaredField("mAlert");
					field.setAccessible(true);
			         //获得mAlert变量的值
			        Object obj = field.get(dialog);
			        field = obj.getClass().getDeclaredField("mTitleView");
			        field.setAccessible(true);
			        TextView tv = (TextView) field.get(obj);
			        tv.setTextColor(Color.WHITE);
			        		        
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			       

		        
			}
		});
	}

	private void initview() {
		aboutlink = (ImageView) findViewById(R.id.aboutlink);
		iscpmpare=(LinearLayout) findViewById(R.id.iscpmpare);
		computer_spec = (ImageView) findViewById(R.id.computer_spec);
		sendmission_return = (ImageView) findViewById(R.id.sendmission_return);

		lianxime=(TextView) findViewById(R.id.lianxime);
		
	}

}
