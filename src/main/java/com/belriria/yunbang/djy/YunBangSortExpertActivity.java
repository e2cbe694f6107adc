/*
 * Loads a first page of experts for the stored token on a worker thread and shows them in the
 * list. The worker parses the JSON reply and posts the list to mHelpExpertHandler, which sets the
 * adapter on the main thread. An empty reply or a JSON error posts nothing, so the list stays
 * blank.
 */
package com.belriria.yunbang.djy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.adapter.ExpertHelpAdapter;
import com.belriria.yunbang.djy.bean.ExpertInfoBean;
import com.belriria.yunbang.djy.http.YunBangHttpInstance;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.imp.YunBangParseJsonOrString;

import java.util.List;

import org.json.JSONException;

public class YunBangSortExpertActivity extends BaseActivity implements
		View.OnClickListener {
	ListView _lvExpert;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yunbang_offline_list_all);

		initTitleBar();
		initView();

		// initView runs first so that _lvExpert is set before the handler can use it.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Asks for page 1 with 10 entries.
				String listJson = YunBangHttpInstance
						.getHelpMyself(getToken(),1,10);
				if (!listJson.equals("")) {
					try {
						List<ExpertInfoBean> listResult = YunBangParseJsonOrString
								.getHelpMyself(listJson);

						Message message = mHelpExpertHandler.obtainMessage();
						message.obj = listResult;
						mHelpExpertHandler.sendMessage(message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}
	/**
	 * Reads the saved token on each call and falls back to the given default when none is stored.
	 */
	private String getToken() {
		SharedPreferences mSharedPreferences = this.getSharedPreferences(
				"df5G32pV4", Context.MODE_PRIVATE);
		String token = mSharedPreferences.getString("token",
				"DEFAULT_TOKEN_PLACEHOLDER");
		return token;
	}
	/**
	 * Bound to the main thread because it is created while the activity is constructed; an empty
	 * or null list leaves the view without an adapter.
	 */
	Handler mHelpExpertHandler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			List<ExpertInfoBean>  listExpert  = (List<ExpertInfoBean>) msg.obj;
			if(listExpert !=null && listExpert.size()>0){
				ExpertHelpAdapter  expertAdapter = new ExpertHelpAdapter(getApplicationContext(),listExpert,_lvExpert);
				_lvExpert.setAdapter(expertAdapter);
			}
		}
		
	};
	private void initView() {
		_lvExpert =(ListView) findViewById(R.id.listview);
	}

	private void initTitleBar() {
		TitleBarListener.setRightImg(this, R.id.img_back, this);
		TextView tvtitle = (TextView) findViewById(R.id.tvtitle_context);
		tvtitle.setText("助力达人");
	}

	@Override
	public void onClick(View v) {
		hideKeyboard();
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(YunBangSortExpertActivity.this);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
