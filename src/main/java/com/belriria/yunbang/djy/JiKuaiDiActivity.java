/*
 * Lets the user pick a courier from a radio group and call that courier's service number. initView
 * fills a map from courier name to number. A submit click looks up the checked button's trimmed
 * label in that map and starts a call intent.
 */
package com.belriria.yunbang.djy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belriria.utils.manager.AppManager;
import com.belriria.yunbang.djy.imp.TitleBarListener;
import com.belriria.yunbang.djy.view.ResponseButton;

import java.util.HashMap;
import java.util.Map;

/**
 * 寄快递.
 */
public class JiKuaiDiActivity extends BaseActivity implements View.OnClickListener {
	private RadioGroup radiogroup_kuaidi;
	private ResponseButton btn_info_album_submit;
	/**
	 * Keys must equal the radio buttons' label text after trimming; a label with no key makes
	 * submit do nothing.
	 */
	private Map<String,String> phone_arry=new HashMap<String,String> ();//把快递号码和快递公司对应起来
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_jikuaidi);
		initTitle();
		// This is a no-argument overload, and the calls inside it that pass an id resolve to the
		// Activity method, so it is not recursive. It must run before initView, which sets the
		// listener on the button it finds.
		findViewById();
		initView();
    }
	private void initView(){
		btn_info_album_submit.setOnClickListener(this);
		/**通过快递公司名字显示电话号码*/
        phone_arry.put("申通快递", "95543");
        phone_arry.put("顺丰速运", "95338");
        phone_arry.put("韵达快运", "95546");
        phone_arry.put("圆通速递", "95554");
        phone_arry.put("中通快递", "95311");
        phone_arry.put("EMS快递", "11183");
        phone_arry.put("天天快递", "4001888888");
        phone_arry.put("宅急送", "1006789000");
        phone_arry.put("德邦", "95353");
        phone_arry.put("百世汇通", "4009565656");
        phone_arry.put("邮政包裹", "11185");
        phone_arry.put("全峰快递", "4001000001");
	}
	private void initTitle(){
		TitleBarListener.setRightImg(JiKuaiDiActivity.this, R.id.img_back, this);
		TextView textview_title=(TextView) findViewById(R.id.tvtitle_context);
		textview_title.setText("寄快递");
	}
	private void findViewById(){
		radiogroup_kuaidi=(RadioGroup) findViewById(R.id.radiogroup_kuaidi);
		btn_info_album_submit = (ResponseButton) findViewById(R.id.btn_info_album_submit);
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.img_back:
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.btn_info_album_submit:
			RadioButton radiobutton=(RadioButton) findViewById(radiogroup_kuaidi.getCheckedRadioButtonId());
			if(phone_arry.get(radiobutton.getText().toString().trim())!=null&&phone_arry.get(radiobutton.getText().toString().trim()).toString()!=""){
			// ACTION_CALL places the call directly instead of opening the dialer, and it needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone_arry.get(radiobutton.getText().toString().trim())));
		     startActivity(intent);
			}
			
			break;

		default:
			break;
		}
		
		
	}
	
	

}
