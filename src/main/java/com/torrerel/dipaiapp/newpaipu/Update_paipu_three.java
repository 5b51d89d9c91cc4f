/*
 * Edits an existing hand record by reusing the with-link layout. The record arrives as a
 * serializable extra, and its link and description are filled into the two fields. On submit it
 * posts brand_id, url and comment to the update endpoint. A "state" of "1" returns RESULT_OK and
 * closes the screen; any other state shows the server's "content" message.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralletra.dipaitool.DPConfig;
import com.torrerel.bean.mypaipu.Update_check_bean;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_paipu_three extends DPActivity {
	private EditText ishavelink;//链接地址
	private EditText iseditpaipu;//牌谱介绍
	private TextView havelinkok;
	private Update_check_bean.DataBean mDataBeen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.havelink_two);
		initview();
		initdata();
	}

	private void initdata() {
		//获取修改的对象
		mDataBeen = (Update_check_bean.DataBean) getIntent()
				.getSerializableExtra("com.andy.ser");
		//根据对象的值显示
		if(mDataBeen.getUrl()!=null){
			ishavelink.setVisibility(View.VISIBLE);
			// Having existing data raises the submit label to full opacity.
			havelinkok.setAlpha(1f);
			ishavelink.setText(mDataBeen.getUrl());
		}
		//根据对象的值显示
		if(mDataBeen.getContent()!=null){
			havelinkok.setAlpha(1f);
			iseditpaipu.setText(mDataBeen.getContent());
		}
		havelinkok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String link = ishavelink.getText().toString().trim();
				String mcontent = iseditpaipu.getText().toString().trim();
				// Only both fields empty is rejected; for example, an empty link with content
				// "abc" is sent with url set to "".
				if(link.isEmpty()&&mcontent.isEmpty()){
					Utils.showToast(Update_paipu_three.this, "请填写相关信息");
				}else{
					//新建存放数值的容器
					Map<String,String> map=new LinkedHashMap<String, String>();
					map.put("brand_id",mDataBeen.getBrand_id());
					map.put("url",link);
					map.put("comment", mcontent);
					String url=DPConfig.update_paipu_new;
					ClHttpPost.httPost(url, map, new ClHttpTool.HttpAsynListener() {
						@Override
						public void httpGetFinish(ClHttpResult result) {
							String resultStr = result.getResult();
							JSONObject mJsonObject;
							try {
								mJsonObject = new JSONObject(resultStr);
							} catch (JSONException e) {
								Toast.makeText(Update_paipu_three.this, "数据出错", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
								// Returning here is required, since mJsonObject stays unassigned
								// when parsing fails.
								return;
							}
							String state=mJsonObject.optString("state");
							// The fallback text is shown only when the response has no "content"
							// key.
							String content=mJsonObject.optString("content", "请在添加一张图片");
							if(state.equals("1")){
								Toast.makeText(Update_paipu_three.this, "发送成功", Toast.LENGTH_SHORT).show();
								
								//返回主页面
								setResult(RESULT_OK);
								finish();
							}else{
								Toast.makeText(Update_paipu_three.this, content, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
	}

	private void initview() {
		ishavelink = (EditText) findViewById(R.id.ishavelink);
		iseditpaipu = (EditText) findViewById(R.id.iseditpaipu);
		havelinkok = (TextView) findViewById(R.id.havelinkok);
	}
}
