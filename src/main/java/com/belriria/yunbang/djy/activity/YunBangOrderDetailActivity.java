/*
 * Shows one help order passed in as the serializable "order" extra and lets the viewer accept it,
 * message the other party, or open its location on a map. initView reads the extra, with an empty
 * Order as fallback so setData never dereferences null. It then fills every field through setData
 * and hides the distance when the "flag" extra is 1. The call area and action buttons appear only
 * for members whose role is 1. Accepting an order goes through a confirmation dialog to
 * orderXiakeGain, which posts to "order/xiakeGain" and closes this screen on success.
 */
package com.belriria.yunbang.djy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.MessageInfo;
import com.belriria.yunbang.djy.bean.Order;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.dialog.AppTipDialog;
import com.belriria.yunbang.djy.enums.PayType;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
* @ClassName: YunBangOrderDetailActivity 
* @Description: 云帮订单详情
*
 */
@ContentView(R.layout.yunbang_order_detail_layout)
public class YunBangOrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.iv_image)
	private CircleImageView memberHead;//帮哥头像
	@ViewInject(R.id.how_to_how)
	private TextView helpTitle;//标题
	@ViewInject(R.id.promulgate_descript)
	private TextView createTime;//发布时间
	@ViewInject(R.id.send_date)
	private TextView rewardPrice;//赏金
	@ViewInject(R.id.receiveAddress)
	private TextView receiveAddress;//收货地址
	@ViewInject(R.id.helpContent)
	private TextView helpContent;//帮助内容
	@ViewInject(R.id.rewardPrice2)
	private TextView rewardPrice2;//赏金
	@ViewInject(R.id.memberAddress)
	private TextView memberAddress;//用户地址
	@ViewInject(R.id.payType)
	private TextView payType;//支付方式
	@ViewInject(R.id.txt_weizhi)
	private TextView distance;//距离
	@ViewInject(R.id.line_two)
	private View line_two;
	@ViewInject(R.id.ly_bodadianhua)
	private LinearLayout ly_bodadianhua;
	@ViewInject(R.id.ly_btns)
	private LinearLayout ly_btns;
	/**
	 * Never null once initView has run.
	 */
	private Order order;
	/**
	 * Read from the intent with a default of 0; only the value 1 hides the distance.
	 */
	private int flag;
	/**
	 * Held in a field so the confirm listener can dismiss the dialog it belongs to.
	 */
	private AppTipDialog appTipDialog = null;

	@Override
	protected void initHead() {
		setTitle(R.string.fabu_detail);
		setLeftBack();
	}

	@Override
	protected void initView() {
		order = (Order) getIntent().getSerializableExtra("order");
		if(order==null){
			order = new Order();
		}
		setData();
		// The distance text is always filled by setData; only its visibility depends on the flag.
		flag = getIntent().getIntExtra("flag", 0);
		if(flag==1){
			distance.setVisibility(View.GONE);
		}else{
			distance.setVisibility(View.VISIBLE);
		}
	}
	
	private void setData(){
		if(TextUtils.isEmpty(order.getMemberHead())){
			memberHead.setImageResource(R.drawable.default_member_photo);
		}else{
			ImageLoaderUtils.getInstance().display(memberHead, order.getMemberHead(), R.drawable.default_member_photo);
		}
		helpTitle.setText(order.getHelpTitle());
		helpContent.setText(order.getHelpContent());
		// The same converted price fills both the header and the body fields.
		if(TextUtils.isEmpty(order.getRewardPrice()+"")){
			rewardPrice.setText("￥0.00");
			rewardPrice2.setText("￥0.00");
		}else{
			rewardPrice.setText("￥"+AppCommon.getInstance().fenToYuan(order.getRewardPrice()+""));
			rewardPrice2.setText("￥"+AppCommon.getInstance().fenToYuan(order.getRewardPrice()+""));
		}
		distance.setText(AppCommon.getInstance().format((order.getDistance()/1000)+"")+"km");
		
		// Only four PayType values get a label; any other value leaves the field as the layout
		// defines it.
		if(PayType.xianxia.equals(order.getPayType())){
			payType.setText("线下支付");
		}else if(PayType.yu_e.equals(order.getPayType())){
			payType.setText("余额支付");
		}else if(PayType.zhifubao.equals(order.getPayType())){
			payType.setText("支付宝支付");
		}else if(PayType.weixin.equals(order.getPayType())){
			payType.setText("微信支付");
		}
		createTime.setText(DateFormat.getDateToString(order.getCreateTime(), Constant.DATE_PATTERN));
		memberAddress.setText(order.getMemberAddress());
		receiveAddress.setText(order.getReceiveAddress());
		// Role 1 sees the call area, divider and action buttons; every other role has all three
		// hidden.
		if(Application.getInstance().getMember().getRole() == 1){//登录的是下客
			ly_bodadianhua.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.VISIBLE);
			ly_btns.setVisibility(View.VISIBLE);
		}else{
			ly_bodadianhua.setVisibility(View.GONE);
			line_two.setVisibility(View.GONE);
			ly_btns.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 接单
	 */
	private void orderXiakeGain(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		params.addQueryStringParameter("orderNo", order.getOrderNo());
		params.addQueryStringParameter("memberNo", Application.getInstance().getMember().getMemberNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "order/xiakeGain", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				// Status 1 confirms the grab and closes this screen through the app manager.
				// Status 2 forces a re-login, and any other status shows the server's message.
				if(appResponse.getStatus()==1){
					AppCommon.getInstance().toast("抢单成功");
					AppManager.getInstance().killActivity(YunBangOrderDetailActivity.this);
				}else if(appResponse.getStatus()==2){
					goToLoginByInvalid();
				}else{
					AppCommon.getInstance().toast(appResponse.getMsg());
				}
			}
			
		});
		// The dialog is shown after dispatch; the callback dismisses it on every status.
		showProgressDialog();
	}

	@Override
	protected void apiMessage(int what) {
		
	}
	
	@OnClick({
		R.id.send_message,R.id.btn_map,R.id.btn_jiedan
	})
	private void mainOnClick(View view){
		switch (view.getId()) {
		case R.id.btn_jiedan://抢单
			appTipDialog = new AppTipDialog(YunBangOrderDetailActivity.this, "确定要接该单？");
			// With cancelling disabled, only the dialog's buttons can close it. The confirm
			// listener dismisses the dialog before sending the request.
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					orderXiakeGain();
				}
			});
			break;
		case R.id.send_message://发私聊
			Bundle bundle = new Bundle();
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setMessageType(1);
			// When the list screen marked this as the viewer's own order, the chat targets the
			// receiving member; otherwise it targets the poster. The same rule picks the head
			// image and the nickname.
			messageInfo.setMemberNo(order.isMyOrder()?order.getReceiveMemberNo():order.getMemberNo());
			messageInfo.setHeadPath(order.isMyOrder()?order.getReceiveMemberHead():order.getMemberHead());
			messageInfo.setNickname(order.isMyOrder()?order.getReceiveMemberName():order.getMemberName());
			bundle.putSerializable("messageInfo", messageInfo);
			AppCore.getInstance_2().openActivity(MessageDetailActivity.class, bundle);
			break;
		case R.id.btn_map://地图
			Bundle mapBundle = new Bundle();
			// The map screen reads the coordinates under these two bundle keys, so the key names
			// must match what it expects.
			mapBundle.putDouble("mLatitude", order.getLatitude());
			mapBundle.putDouble("mLoginByGet", order.getLongitude());
			AppCore.getInstance_2().openActivity(BaiduMapLocationJiActivity.class, mapBundle);
			break;
		
		}
	}
}
