/*
 * Shows one message and lets the user send a reply to its sender. onCreate reads the stored token
 * and the launching intent, finds the views, then fills them from the intent extras, either a
 * first-contact bundle or a serialized YunBangMess. The sender's icon is downloaded on a worker
 * thread and posted to imgHandler; the send button posts the reply on another worker thread and
 * reports through handler, which runs on the main thread so it may touch the UI.
 */
package com.belriria.yunbang.djy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.bean.YunBangMess;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;
import com.belriria.yunbang.djy.utils.CommonUtils;
import com.belriria.yunbang.djy.view.ResponseButton;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class YunBangMessActivity extends BaseActivity implements View.OnClickListener{
	private TextView tvDescript,tvSendDate;
	private ResponseButton layoutOfflineBtn;
	
	private String mess_content;
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ImageView imgPic;
	private TextView tvHowToHow;
	private YunBangMess yunMess=null;
	private String recieverNo="";
	private String icon="";
	private SharedPreferences preference;
	private SharedPreferences.Editor mEditor;
	private String mToken;
	private Intent intent;
	private TextView tvMessContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_mess);
		// The order matters: getSharedPreferenceData sets intent, which initView reads for TYPE,
		// and initView must find the views before getIntentContent writes into them.
		getSharedPreferenceData();
		initTitleBar();
		initView();
		getIntentContent();
	}
	
	private void getSharedPreferenceData(){
		preference=getSharedPreferences("df5G32pV4", Context.MODE_PRIVATE);
		mEditor=preference.edit();
		// The token falls back to the default string when no "token" key is stored; it is sent
		// with every reply in onClick.
		mToken = preference.getString("token",
				"YOUR_DEFAULT_TOKEN");
		intent=getIntent();
	}
	
	private void getIntentContent(){
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				// getBoolean returns false when the key is absent, so a bundle without
				// firstSendMess takes the YunBangMess branch.
				Boolean isfirstSendMess=bundle.getBoolean("firstSendMess");
				if(isfirstSendMess){
					recieverNo=bundle.getString("sendMemberNo");
					icon=bundle.getString("picImg");
					tvHowToHow.setText("To "+bundle.getString("nickname"));
				}else{
					yunMess=(YunBangMess) bundle.getSerializable("YunBangMess");
					// A receiver number of "-1" hides the reply field and the send button, leaving
					// the message read-only.
					if(yunMess.getRecieverNo().equals("-1")){
						tvMessContent.setVisibility(View.GONE);
						layoutOfflineBtn.setVisibility(View.GONE);
					}
					recieverNo=yunMess.getRecieverNo();
					// sendTime is read as epoch milliseconds; for example "0" is the epoch start,
					// shown in local time as yyyy-MM-dd HH:mm:ss.
					tvSendDate.setText(sdf.format(new Date(Long.parseLong(yunMess.getSendTime()))));
					// Concatenating "" turns a null text into the string "null".
					tvDescript.setText(yunMess.getMessageText()+"");
					tvHowToHow.setText(yunMess.getSender()+" To "+yunMess.getReciever());
					icon=yunMess.getIcon();
				}
				// load the icon image in the background and hand it to imgHandler
				new Thread(new Runnable(){
					@Override
					public void run() {
						InputStream is = null;
						try {
							// Only the decoded bitmap crosses back to the main thread through
							// imgHandler; on failure the error is just logged and the image keeps
							// whatever the layout set.
							URL url = new URL(icon);
							HttpURLConnection httpConnect = (HttpURLConnection) url.openConnection();
							httpConnect.setConnectTimeout(5000);
							httpConnect.setDoInput(true);
							httpConnect.setUseCaches(true);
							httpConnect.connect();
							is = httpConnect.getInputStream();
							// decodeStream returns null for undecodable data, and imgHandler skips
							// a null bitmap.
							Bitmap bitmap=BitmapFactory.decodeStream(is);
							Message msg=new Message();
							msg.obj=bitmap;
							imgHandler.sendMessage(msg);
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}finally{
							if (is!= null) {
								try {
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							} 
						}
					}
				}).start();
			}
		}
	}
	
	private void initView(){
		layoutOfflineBtn=(ResponseButton) findViewById(R.id.layout_send_submits);
		tvHowToHow=(TextView) findViewById(R.id.how_to_how);
		tvDescript=(TextView) findViewById(R.id.promulgate_descript);
		tvSendDate=(TextView) findViewById(R.id.send_date);
		imgPic=(ImageView) findViewById(R.id.promulgate_imgpic);
		tvMessContent=(TextView) findViewById(R.id.mess_content);
		layoutOfflineBtn.setOnClickListener(this);
		
		// Launching with TYPE "GONE" hides the send button whatever message is shown.
		if(intent.getStringExtra("TYPE")!=null&&intent.getStringExtra("TYPE").equals("GONE")){
			layoutOfflineBtn.setVisibility(View.GONE);
		}
	}
	
	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		((TextView) findViewById(R.id.tvtitle_context)).setText("详情");
	}
	
	@Override
	public void onClick(View view) {
		hideKeyboard();
		switch (view.getId()) {
		case R.id.layout_send_submits:
			// The reply text comes from tvMessContent; an empty or whitespace-only entry stops
			// with a toast and starts no request.
			mess_content=tvMessContent.getText().toString().trim();
			if(mess_content.isEmpty()){
				CommonUtils.toast(getApplicationContext(), "请输入消息内容");
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						YunBangMess mess=new YunBangMess();
						mess.setMessageText(mess_content);
						mess.setRecieverNo(recieverNo);
						// Outcomes for handler: what 200 when status is 1, a message carrying the
						// server's msg when status is 0, and 404 on an empty response or any
						// exception, such as a missing status; other status values send nothing.
						String json=YunBangHttpInstance.sendMess(mess, mToken);
						if(!json.equals("")){
							Map<String,Object> mSendMap= YunBangParseJsonOrString.getSendMessStatus(json);
							// obtainMessage leaves what at 0, which matches no case in
							// handleMessage, so only the msg toast appears.
							Message msg=handler.obtainMessage();
							int mStatus=(Integer) mSendMap.get("status");
							if(mStatus==1){
								handler.sendEmptyMessage(200);
							}else if(mStatus==0){
								msg.obj=mSendMap.get("msg");
								handler.sendMessage(msg);
							}
						}else{
							handler.sendEmptyMessage(404);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(404);
					}
				}
			}).start();
			
			break;
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may update views and close the
	 * activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any String in obj is shown before the what code is checked; the 200 and 404 messages
			// carry no obj.
			String mMsg = (String) msg.obj;
			if(mMsg!=null){
				CommonUtils.toast(getApplicationContext(), mMsg);
			}
			switch (msg.what) {
			case 200:
				AppManager.getInstance().killActivity(YunBangMessActivity.this);
				break;
			case 404:
				CommonUtils.toast(getApplicationContext(), "发生未知错误,请稍后重试");
				break;
			}
		}
	};
	Handler imgHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap=(Bitmap)msg.obj;
			if(bitmap!=null){
				imgPic.setImageBitmap(bitmap);
			}
		}
	};
}
