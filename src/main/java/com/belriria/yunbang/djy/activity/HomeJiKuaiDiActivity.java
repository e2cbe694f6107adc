/*
 * Lets the user pick a courier from a radio group and place a phone call to it. initView fills a
 * map keyed by radio button label, and the submit handler looks up the checked button's trimmed
 * text in that map. It then asks for confirmation before sending an ACTION_CALL intent.
 */
package com.belriria.yunbang.djy.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belriria.utils.common.AppCommon;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.dialog.AppTipDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.home_jikuaidi_layout)
public class HomeJiKuaiDiActivity extends BaseActivity {
	@ViewInject(R.id.radiogroup_kuaidi)
	private RadioGroup radiogroup_kuaidi;	
	private RadioButton radioButton;
	private AppTipDialog appTipDialog;	
	/**
	 * 封装快递 电话
	 */
	private Map<String,String> phone_arry = new HashMap<String,String>();

	@Override
	protected void initHead() {
		setTitle("寄送快递");
		setLeftBack();
	}

	@Override
	protected void initView() {
		//加载电话集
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
	
	@OnClick(
			{R.id.btn_info_album_submit}
			)
	private void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_info_album_submit:
			try {
				// With nothing checked, the id is -1, findViewById returns null, and the getText
				// call throws. The catch below turns that into the "choose a courier" toast.
				radioButton = (RadioButton)findViewById(radiogroup_kuaidi.getCheckedRadioButtonId());
				if(phone_arry.get(radioButton.getText().toString().trim())!=null&&phone_arry.get(radioButton.getText().toString().trim())!=""){
					appTipDialog = new AppTipDialog(HomeJiKuaiDiActivity.this, "确定拨打电话？");
					appTipDialog.setCancelable(false);
					appTipDialog.open(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							appTipDialog.dismiss();
							// The listener reads the radioButton field when it is clicked, not
							// when it is created. ACTION_CALL places the call directly instead of
							// opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone_arry.get(radioButton.getText().toString().trim())));
							startActivity(intent);
						}
					});				
				}
			} catch (Exception e) {
				AppCommon.getInstance().toast("请选择快递！");
			}			
			break;

		default:
			break;
		}
	}


	@Override
	protected void apiMessage(int what) {
	}
}
