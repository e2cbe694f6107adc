/*
 * Shows one message passed in as the serializable extra "messageInfo" and sends a reply to its
 * member through message/send. initView fills the header views the same way a MessageActivity row
 * does, and the send button posts the typed text, closing the screen on success.
 */
package com.belriria.yunbang.djy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.MessageInfo;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.message_detail_layout)
public class MessageDetailActivity extends BaseActivity{
	@ViewInject(R.id.iv_image)
	private CircleImageView memberHead;
	@ViewInject(R.id.how_to_how)
	private TextView tv_how_to_how;
	@ViewInject(R.id.send_date)
	private TextView tv_send_date;
	@ViewInject(R.id.promulgate_descript)
	private TextView tv_message;
	@ViewInject(R.id.edit_content)
	private EditText edit_content;
	
	/**
	 * Set from the intent in initView; messageSend reads its member number, so sending relies on
	 * initView having run.
	 */
	private MessageInfo messageInfo;
	
	@OnClick({R.id.btn_send})
	private void mianOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// An empty field shows the field's hint as the toast instead of sending.
			if(TextUtils.isEmpty(edit_content.getText().toString())){
				AppCommon.getInstance().toast(edit_content.getHint().toString());
			}else{
				messageSend();
			}
			break;
		}
	}
		
	@Override
	protected void initHead() {
		setTitle("发送消息");
		setLeftBack();
	}
	
	@Override
	protected void initView() {

		// The head path arrives already prefixed with Constant.IMG_PATH by
		// MessageActivity.getList, so it is displayed as is.
		messageInfo = (MessageInfo) getIntent().getSerializableExtra("messageInfo");
		
		if(TextUtils.isEmpty(messageInfo.getHeadPath())){
			memberHead.setImageResource(R.drawable.default_member_photo);
		}else{
			ImageLoaderUtils.getInstance().display(memberHead, messageInfo.getHeadPath(),R.drawable.default_member_photo);
		}
		
		if(messageInfo.getMessageType() == 1){
			tv_how_to_how.setText("我  To " + messageInfo.getNickname());
		}else{
			tv_how_to_how.setText(messageInfo.getNickname() + "  To 我");
		}
		
		if(messageInfo.getSendTime() == null){
			tv_send_date.setVisibility(View.INVISIBLE);
		}else{
			tv_send_date.setVisibility(View.VISIBLE);
			tv_send_date.setText(DateFormat.getDateToString(messageInfo.getSendTime(), Constant.DATE_PATTERN));
		}
		
		if(TextUtils.isEmpty(messageInfo.getContent())){
			tv_message.setVisibility(View.INVISIBLE);
		}else{
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText(messageInfo.getContent());
		}
	}
	
	@Override
	protected void apiMessage(int what) {
	}

	/**
	 * 发送消息
	 */
	private void messageSend(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		// The reply goes to the message's member number, whichever direction the original message
		// went.
		params.addQueryStringParameter("recieverMemberNo", messageInfo.getMemberNo());
		params.addQueryStringParameter("content", edit_content.getText().toString());
		
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "message/send", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 confirms and closes this screen, status 2 sends the user to login, and
				// any other status shows the server's message while keeping the typed text.
				if (appResponse.getStatus() == 1) {
					AppCommon.getInstance().toast("消息发送成功");
					AppManager.getInstance().killActivity(MessageDetailActivity.this);
				}else if(appResponse.getStatus() == 2){
					goToLoginByInvalid();
				} else {
					AppCommon.getInstance().toast(appResponse.getMsg());
				}
			}
		});
		
		// The dialog is shown after the request is issued; every branch of the callback dismisses
		// it.
		showProgressDialog();
	}

}
