/*
 * Screen for writing and submitting a free-text analysis, with buttons that insert card suit
 * symbols at the cursor. A commit tap passes the text through PublicMethods.replaceEmoji and posts
 * it with type "3" to DPConfig.Addpaipu. A response whose state is "1" sets RESULT_OK, opens
 * Send_isok and closes this screen; any other outcome shows a failure toast. The soft keyboard
 * listener toggles the ruanjianp panel, while focus on the content field toggles the ishuas suit
 * row.
 */
package com.torrerel.dipaiapp.newpaipu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralletra.dipaitool.DPConfig;
import com.ralletra.dipaitool.PublicMethods;
import com.torrerel.dipaiapp.R;
import com.torrerel.dipaihttp.ClHttpPost;
import com.torrerel.dipaihttp.ClHttpResult;
import com.torrerel.dipaihttp.ClHttpTool;
import com.torrerel.utils.NoDoubleClickListener;
import com.torrerel.utils.SoftKeyBoardListener;
import com.torrerel.utils.Utils;
import com.torrerel.widget.DPActivity_showkey;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Send_compter_time extends DPActivity_showkey {

	private TextView backimage;
	private TextView commit;
	private ScrollView ruanjianp;
	private EditText content;

	private LinearLayout ishuas;
	private TextView spades;
	private TextView hearts;
	private TextView clubs;
	private TextView diamonds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendcontents);
		
		// Views are bound before the keyboard listener and initdata are set up, because their
		// callbacks use ruanjianp and the other fields.
		initview();
		
		// 软键盘弹出时显示花色栏，收起时隐藏
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
				ruanjianp.setVisibility(View.VISIBLE);
				
			}

			@Override
			public void keyBoardHide(int height) {
				ruanjianp.setVisibility(View.GONE);
				
				
			}
		});
		
		initdata();
	}

	private void initdata() {

	
		backimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		commit.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleclick(View view) {// 防多次点击事件已经集成在nodouble...
				// Empty text gets a prompt and nothing is sent; whitespace-only text passes,
				// because only the length is checked.
				String mycomputer=content.getText().toString();
				if(mycomputer.toString()!=null&&mycomputer.toString().length()>0){
					String mydata = PublicMethods.replaceEmoji(mycomputer);
					// LinkedHashMap iterates in insertion order, so anything that walks the
					// parameters sees type before analysis.
					Map<String, String> paratermap=new LinkedHashMap<String, String>();
					paratermap.put("type", "3");
					paratermap.put("analysis", mydata);
					
					String url=DPConfig.Addpaipu;
					
					
					
					ClHttpPost.httPost(url, paratermap, new ClHttpTool.HttpAsynListener(){

						@Override
						public void httpGetFinish(ClHttpResult response) {
				            String mydata=response.getResult();
				                // If the body is not valid JSON, the exception is only logged, jb
				                // stays null and the else branch reports failure. A missing state
				                // field makes optString return an empty string, which also counts
				                // as failure.
				                JSONObject jb = null;										
												try {
													jb  = new JSONObject(mydata);
												} catch (JSONException e) {
													e.printStackTrace();
												}
												if(jb != null && jb.optString("state").equals("1")){														
													Utils.showToast(Send_compter_time.this, "发送成功");
													  // RESULT_OK is set before finish, so a caller that
													  // started this screen for a result sees success;
													  // Send_isok opens as its own screen and outlives
													  // this one.
													  setResult(RESULT_OK);
													  startActivity(new Intent(Send_compter_time.this, Send_isok.class));
													  finish();
												}else{
													Utils.showToast(Send_compter_time.this, "发送失败");
									            }
								
						}	
					});
				}else{
					Utils.showToast(Send_compter_time.this, "请填写内容");
				}
			}
		});
		
		
		
		content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
               // Gaining focus shows the suit row. Losing focus hides it again, and the field
               // stays focusable so the text can still be edited.
               if(hasFocus){
            	   ishuas.setVisibility(View.VISIBLE);            	   
               }else{            	   
            	   ishuas.setVisibility(View.GONE);
               }
				
			}
		});
		
		spades.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getemojedit("♠");
				
			}
		});
		
		hearts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getemojedit("♥");
				
			}
		});

		clubs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getemojedit("♣");
				
			}
		});
		
		diamonds.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getemojedit("♦");
				
			}
		});
		
	}

	private void initview() {
		backimage = (TextView) findViewById(R.id.backimage);
		commit = (TextView) findViewById(R.id.commit);
		ruanjianp = (ScrollView) findViewById(R.id.ruanjianp);
		content = (EditText) findViewById(R.id.content);
		
		ishuas = (LinearLayout) findViewById(R.id.ishuas);
		spades=(TextView) findViewById(R.id.spades);
		hearts=(TextView) findViewById(R.id.hearts);
		clubs=(TextView) findViewById(R.id.clubs);
		diamonds=(TextView) findViewById(R.id.diamonds);
	}
	
	// 在光标处插入花色符号，光标在末尾时追加
	private void getemojedit(String emoje){
		
		int index=getEditSelection();
		// Inserts only when the cursor lies strictly inside the text. A cursor at the end (index
		// equal to length) or no selection (-1) takes the append branch, which also moves the
		// cursor to the end. Example: "AK" with the cursor at 1 becomes "A♠K"; with the cursor at
		// 2 it becomes "AK♠" with the cursor at 3.
		if(index >= 0 && index < content.getText().toString().length()){
			content.getEditableText().insert(index, emoje);
		}else {
			content.setText(content.getText()+emoje);
			content.setSelection(content.getText().length());
		}
	
	}

	private int getEditSelection(){
		// getSelectionStart returns -1 when the field has no selection, and getemojedit treats
		// that as append.
		return content.getSelectionStart();
	}
}
