/*
 * A clickable layout showing a favourite icon that asks the server to toggle an item's collected
 * state. setState must be called first to supply the id and lid. A click then runs the login check
 * and sends a GET built from both values. When the response state is "1", its data value picks the
 * icon through collect. One static click listener serves every instance and reaches its button by
 * casting the clicked view.
 */
package com.torrerel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralletra.dipaitool.ActivityCollector;
import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpGet;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;

import org.json.JSONObject;

public class AddCollectionButton extends RelativeLayout {

	public String mid;
	public String mlid;
	boolean isCollected = false;
	ImageView image;
	public AddCollectionButton(Context context) {
		this(context,null);
	}
	public AddCollectionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.component_addcollectionbutton, this,true);
		image = (ImageView)findViewById(R.id.imageView1);
		
		setOnClickListener(listener);
	}
	/**
	 * Switches to the selected icon only when collected is true; a false value leaves whatever
	 * icon is already shown.
	 */
	public void setState(String id,String lid,boolean collected){
		mid = id;
		mlid = lid;
		isCollected = collected;
		if(isCollected){
			image.setImageResource(R.drawable.shoucang_xuanzhong);
		}
	}
	/**
	 * Static, so every button shares it. It holds no per-button state and reads mid and mlid from
	 * the clicked view once the login callback fires.
	 */
	private static View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			final AddCollectionButton ac = (AddCollectionButton)v;
			PublicMethods.callLogin(v.getContext(), new PublicMethods.OnFinish() {
				
				@Override
				public void FinishWork() {
					new ClHttpGet(new ClHttpTool.HttpAsynListener() {
						
						@Override
						public void httpGetFinish(ClHttpResult result) {
							// An HTTP code other than 200, or a body that fails to parse, ends in
							// the same error toast and leaves the icon unchanged.
							if(result.getCode()==200)
							{
								String resultStr = result.getResult();
								try {
									JSONObject object = new JSONObject(resultStr);
									// A success from isReLogin finishes every activity tracked by
									// ActivityCollector.
									PublicMethods.isReLogin(ac.getContext(), object,new PublicMethods.IsLoginListener() {

										@Override
										public void success() {
											ActivityCollector.finishAll();
										}

										@Override
										public void failed() {}});
									if(object.optString("state").equals("1"))
									{
										if("1".equals(object.optString("data")))
										{
											ac.collect(true);
										}
										else
										{
											ac.collect(false);
										}
									}
									else
									{
										PublicMethods.ShowState(ac.getContext(), object.optString("state"));	
									}
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(ac.getContext(), "数据出现错误", 0).show();
								}
							}
							else {
								Toast.makeText(ac.getContext(), "数据出现错误", 0).show();
							}
							
						}
					}).execute(DPConfig.AddCollection+"/"+ac.mid+"?lid="+ac.mlid);
				}
			});
		}
	};
	/**
	 * Sets the flag and always repaints the icon, unlike setState, so it can also switch back to
	 * the default icon.
	 */
	public void collect(boolean c)
	{
		isCollected = c;
		if(isCollected){
			image.setImageResource(R.drawable.shoucang_xuanzhong);
		}
		else {
			image.setImageResource(R.drawable.shoucang_moren);
		}
	}

}
