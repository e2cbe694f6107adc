/*
 * Shows one help order passed in through the "order" intent extra and lets the user act on it.
 * initView takes the extra, or an empty Order if it is missing, and sets a few views by whether
 * the order is the user's own. setData then fills the text views and picks the visible action
 * buttons from the order state, ownership and the member's role. mainOnClick routes the message,
 * cancel, confirm-receipt and call buttons, and the last three ask first through an AppTipDialog.
 * Cancel and receipt post the token and order number to the API, show a progress dialog while
 * waiting, close the screen on status 1 and send the user to login on status 2.
 */
package com.belriria.yunbang.djy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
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
import com.belriria.yunbang.djy.bean.Member;
import com.belriria.yunbang.djy.bean.MessageInfo;
import com.belriria.yunbang.djy.bean.Order;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.dialog.AppTipDialog;
import com.belriria.yunbang.djy.enums.OrderStatus;
import com.belriria.yunbang.djy.enums.PayType;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 
 * 我的订单详情
 * 
 */
@ContentView(R.layout.fabu_detail_layout)
public class FaBuDetailActivity extends BaseActivity {

	@ViewInject(R.id.iv_image)
	private CircleImageView memberHead;// 会员头像
	@ViewInject(R.id.how_to_how)
	private TextView helpTitle;// 标题
	@ViewInject(R.id.helpContent)
	private TextView helpContent;// 求助内容
	/**
	 * Bound to the send_date view, but setData writes the reward amount into it.
	 */
	@ViewInject(R.id.send_date)
	private TextView rewardPrice;// 报酬
	@ViewInject(R.id.rewardPrice2)
	private TextView rewardPrice2;// 报酬2
	@ViewInject(R.id.txt_weizhi)
	private TextView txt_weizhi;// 距离
	@ViewInject(R.id.payType)
	private TextView payType;// 支付方式
	@ViewInject(R.id.tv_submit_code)
	private TextView tv_submit_code;// 提交码
	/**
	 * Bound to the promulgate_descript view; setData writes the formatted creation time here.
	 */
	@ViewInject(R.id.promulgate_descript)
	private TextView createTime;// 发布时间
	@ViewInject(R.id.memberAddress)
	private TextView memberAddress;// 服务地址
	@ViewInject(R.id.receiveAddress)
	private TextView receiveAddress;// 接单地址
	@ViewInject(R.id.txt_order_star)
	private TextView txt_order_star;// 订单状态
	@ViewInject(R.id.ly_btns)
	private LinearLayout ly_btns;// 按钮
	@ViewInject(R.id.ly_receipt)
	private LinearLayout ly_receipt;// 按钮
	@ViewInject(R.id.ly_send_message)
	private LinearLayout ly_send_message;// 按钮
	@ViewInject(R.id.ly_bodadianhua)
	private LinearLayout ly_bodadianhua;// 按钮
	@ViewInject(R.id.ly_jiaojiedan)
	private LinearLayout ly_jiaojiedan;// 按钮
	@ViewInject(R.id.ly_quxiaodingdan)
	private LinearLayout ly_quxiaodingdan;// 按钮
	@ViewInject(R.id.line_one)
	private View line_one;// 分隔线
	@ViewInject(R.id.line_two)
	private View line_two;// 分隔线

	/**
	 * Order shown by this screen, set once in initView; setData and every click and request
	 * handler read it, and the request handlers send its order number.
	 */
	private Order order;
	/**
	 * Holds the most recently opened confirmation dialog so its confirm listener can dismiss it;
	 * each button click replaces it with a new dialog.
	 */
	private AppTipDialog appTipDialog;

	@Override
	protected void initHead() {
		setTitle(R.string.fabu_detail);
		setLeftBack();

	}

	/**
	 * Falls back to an empty Order when the extra is missing, so the field is never null for later
	 * calls.
	 */
	@Override
	protected void initView() {
		order = (Order) getIntent().getSerializableExtra("order");
		if (order == null) {
			order = new Order();
		}

		// Own orders hide the distance and show the receipt row; others show distance and the
		// cancel row. setData runs next, sets ly_receipt again and may override line_two and
		// ly_quxiaodingdan per state, so its choices win.
		if (order.isMyOrder()) {
			txt_weizhi.setVisibility(View.GONE);
			ly_receipt.setVisibility(View.VISIBLE);
		} else {
			txt_weizhi.setVisibility(View.VISIBLE);
			ly_quxiaodingdan.setVisibility(View.VISIBLE);
			ly_jiaojiedan.setVisibility(View.GONE);
			line_two.setVisibility(View.VISIBLE);
			ly_receipt.setVisibility(View.GONE);
		}

		setData();
	}

	/**
	 * 
	 * 设置数据
	 */
	private void setData() {
		// Runs from initView and again at the end of orderCancel's callback. An empty head URL
		// shows the default photo directly; otherwise the loader gets that same default as its
		// placeholder.
		if (TextUtils.isEmpty(order.getMemberHead())) {
			memberHead.setImageResource(R.drawable.default_member_photo);
		} else {
			ImageLoaderUtils.getInstance().display(memberHead,
					order.getMemberHead(), R.drawable.default_member_photo);
		}
		helpTitle.setText(order.getHelpTitle());// 标题
		helpContent.setText(order.getHelpContent());// 内容

		if (TextUtils.isEmpty("" + order.getRewardPrice())) {
			rewardPrice.setText("￥0.00");// 报酬
			rewardPrice2.setText("￥0.00");// 报酬
		} else {
			// The reward is converted by fenToYuan from its string form and prefixed with the yuan
			// sign; both reward views get the same text.
			rewardPrice.setText("￥"
					+ AppCommon.getInstance().fenToYuan(
							"" + order.getRewardPrice()));// 报酬
			rewardPrice2.setText("￥"
					+ AppCommon.getInstance().fenToYuan(
							"" + order.getRewardPrice()));// 报酬
		}

		// Distance is divided by 1000 and suffixed with km, so a stored 2500 passes "2.5" to
		// format and then gets "km" appended; a null distance shows 0.00km.
		if (order.getDistance() != null) {
			txt_weizhi
					.setText(AppCommon.getInstance().format(
							(order.getDistance().doubleValue() / 1000) + "")
							+ "km");// 距离
		} else {
			txt_weizhi.setText("0.00km");// 距离
		}

		// Maps the pay type to its label; if it matches none of the four, the view keeps its
		// layout text.
		if (PayType.xianxia.equals(order.getPayType())) {
			payType.setText("线下支付");
		} else if (PayType.yu_e.equals(order.getPayType())) {
			payType.setText("余额支付");// 方式
		} else if (PayType.zhifubao.equals(order.getPayType())) {
			payType.setText("支付宝支付");// 方式
		} else if (PayType.weixin.equals(order.getPayType())) {
			payType.setText("微信支付");// 方式
		}

		tv_submit_code.setText(order.getSubmitCode());// 提交码
		// Creation time is unboxed to a long and formatted with Constant.DATE_PATTERN.
		createTime.setText(DateFormat.getDateToString(order.getCreateTime().longValue(),
				Constant.DATE_PATTERN));// 发布时间
		memberAddress.setText(order.getMemberAddress());// 服务地址
		receiveAddress.setText(order.getReceiveAddress());// 接单地址

		// Role 1 shows the call button and second divider; any other role hides both, though the
		// state branches below may show the call button again.
		if (Application.getInstance().getMember().getRole() == 1) {
			ly_bodadianhua.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.VISIBLE);
		} else {
			ly_bodadianhua.setVisibility(View.GONE);
			line_two.setVisibility(View.GONE);
		}
		// Reset before the state branches so the receipt row appears only for the user's own order
		// in the gainOrder state.
		ly_receipt.setVisibility(View.GONE);
		// Taken: shows the button bar and the call button; the receipt row only for the user's own
		// order.
		if (OrderStatus.gainOrder.equals(order.getOrderState())) {// 已被接单
			txt_order_star.setText("已被接单");
			ly_btns.setVisibility(View.VISIBLE);
			ly_bodadianhua.setVisibility(View.VISIBLE);
			if (order.isMyOrder()) {
				ly_receipt.setVisibility(View.VISIBLE);
			} else {
				ly_receipt.setVisibility(View.GONE);
			}
		} else if (OrderStatus.complete.equals(order.getOrderState())) {// 交易完成
			// Complete: message and call are shown, cancel and the second divider hidden.
			txt_order_star.setText("交易完成");
			ly_btns.setVisibility(View.VISIBLE);

			ly_send_message.setVisibility(View.VISIBLE);
			ly_bodadianhua.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.GONE);
			ly_quxiaodingdan.setVisibility(View.GONE);
		} else if (OrderStatus.memberCancelOrder.equals(order.getOrderState())) {// 雇主已取消订单
			txt_order_star.setText("已被取消");
			if (TextUtils.isEmpty(order.getReceiveMemberNo())) {
				ly_btns.setVisibility(View.GONE);
			} else {
				ly_btns.setVisibility(View.VISIBLE);
				line_one.setVisibility(View.VISIBLE);
				line_two.setVisibility(View.GONE);
				ly_quxiaodingdan.setVisibility(View.GONE);
				ly_bodadianhua.setVisibility(View.VISIBLE);
				ly_send_message.setVisibility(View.VISIBLE);
			}
		} else if (OrderStatus.xiakeCancelOrder.equals(order.getOrderState())) {// 接单用户已取消订单
			txt_order_star.setText("已被取消");
			if (TextUtils.isEmpty(order.getReceiveMemberNo())) {
				ly_btns.setVisibility(View.GONE);
			} else {
				ly_btns.setVisibility(View.VISIBLE);
				line_one.setVisibility(View.VISIBLE);
				line_two.setVisibility(View.GONE);
				ly_quxiaodingdan.setVisibility(View.GONE);
				ly_bodadianhua.setVisibility(View.VISIBLE);
				ly_send_message.setVisibility(View.VISIBLE);
			}
		} else if (OrderStatus.adminCancelOrder.equals(order.getOrderState())) {// 后台取消订单
			txt_order_star.setText("已被取消");
			if (TextUtils.isEmpty(order.getReceiveMemberNo())) {
				ly_btns.setVisibility(View.GONE);
			} else {
				ly_btns.setVisibility(View.VISIBLE);
				line_one.setVisibility(View.VISIBLE);
				line_two.setVisibility(View.GONE);
				ly_quxiaodingdan.setVisibility(View.GONE);
				ly_bodadianhua.setVisibility(View.VISIBLE);
				ly_send_message.setVisibility(View.VISIBLE);
			}
		} else {// 待接单
			txt_order_star.setText("等待接单");
			ly_btns.setVisibility(View.VISIBLE);
			line_one.setVisibility(View.GONE);
			line_two.setVisibility(View.GONE);
			ly_quxiaodingdan.setVisibility(View.VISIBLE);
			ly_bodadianhua.setVisibility(View.GONE);
			ly_send_message.setVisibility(View.GONE);
		}

	}

	@Override
	protected void apiMessage(int what) {

	}

	/**
	 * Handles the four action views; R.id.btn_receipt is a layout id without a field here. The
	 * counterpart is chosen by isMyOrder: on the user's own order it is the receiving member,
	 * otherwise the order's member.
	 */
	@OnClick({ R.id.ly_send_message, R.id.ly_quxiaodingdan,
			R.id.ly_bodadianhua, R.id.btn_receipt })
	private void mainOnClick(View view) {
		switch (view.getId()) {
		case R.id.ly_send_message:// 发送消息
			// Builds a type-1 MessageInfo with the counterpart's number, head path and nickname
			// and opens MessageDetailActivity with it under the "messageInfo" key.
			Bundle bundle = new Bundle();
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setMessageType(1);
			messageInfo
					.setMemberNo(order.isMyOrder() ? order.getReceiveMemberNo()
							: order.getMemberNo());
			messageInfo
					.setHeadPath(order.isMyOrder() ? order
							.getReceiveMemberHead() : order.getMemberHead());
			messageInfo
					.setNickname(order.isMyOrder() ? order.getReceiveMemberName()
							: order.getMemberName());
			bundle.putSerializable("messageInfo", messageInfo);
			AppCore.getInstance_2().openActivity(MessageDetailActivity.class,
					bundle);
			break;
		case R.id.ly_quxiaodingdan:// 取消订单
			String messageString = "确定取消该订单？";
			// setCancelable(false) stops back-press dismissal; the confirm listener dismisses the
			// dialog before sending the request.
			appTipDialog = new AppTipDialog(this, messageString);
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					orderCancel();
				}
			});
			break;
		case R.id.btn_receipt:// 确认收货
			appTipDialog = new AppTipDialog(this, "确认收货？");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					orderReceipt();
				}
			});
			break;

		case R.id.ly_bodadianhua:// 拨打电话
			appTipDialog = new AppTipDialog(this, "确定拨打电话？");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					appTipDialog.dismiss();
					// The same isMyOrder choice picks the phone, and an empty one only shows a
					// toast. ACTION_CALL dials directly and on Android needs the CALL_PHONE
					// permission.
					if (TextUtils
							.isEmpty(order.isMyOrder() ? order
									.getReceivePhone() : order.getMemberPhone())) {
						AppCommon.getInstance().toast("对方没设置手机号码,无法拨打电话");
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:"
										+ (order.isMyOrder() ? order
												.getReceivePhone() : order
												.getMemberPhone())));
						startActivity(intent);
					}
				}
			});

			break;
		}
	}

	/**
	 * 取消订单
	 */
	private void orderCancel() {
		// Sends token and orderNo as query parameters of a POST to order/cancel. The progress
		// dialog is shown after the request is dispatched and is dismissed first in the callback.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance()
				.getToken());
		params.addQueryStringParameter("orderNo", order.getOrderNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "order/cancel", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						// Status 1 closes the screen, status 2 routes to login through
						// goToLoginByInvalid, and any other status shows the server message.
						if (appResponse.getStatus() == 1) {// 成功
							AppCommon.getInstance().toast("订单取消成功");
							AppManager.getInstance()
									.killActivity(FaBuDetailActivity.this);
						} else if (appResponse.getStatus() == 2) {// 退出
							goToLoginByInvalid();
						} else {
							AppCommon.getInstance().toast(appResponse.getMsg());
						}
						// setData runs after every response, including after killActivity on
						// success, and redraws from the unchanged order field.
						setData();
					}
				});
		showProgressDialog();
	}

	/**
	 * 获取用户信息
	 */
	private void getMemberInfo() {
		// Fetches the current member with the token alone. On status 1 the data is parsed into
		// Application's member, and a parse failure stores an empty Member instead.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance()
				.getToken());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/info", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						if (appResponse.getStatus() == 1) {// 成功
							try {
								Member member = GsonUtils.getInstance()
										.fromJson(appResponse.getData(),
												Member.class);
								Application.getInstance().setMember(member);
							} catch (Exception e) {
								Application.getInstance().setMember(
										new Member());
							}
						} else if (appResponse.getStatus() == 2) {// 退出
							goToLoginByInvalid();
						} else {
							AppCommon.getInstance().toast(
									appResponse.getMsg());
						}
						// Checked after every response whatever the status. A member whose
						// cancelTimes is exactly 3 has the saved mobile, password and last-login
						// date cleared, is set to null and is sent to LoginActivity with the
						// frozen-account toast. Any other count only closes this screen.
						if (Application.getInstance().getMember()
								.getCancelTimes() == 3) {
							AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_MOBILENO_KEY, null);
							AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_PASSWORD_KEY, null);
							AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_LAST_DATE_KEY, null);
							Application.getInstance().setMember(null);
							AppCore.getInstance_2().openActivity(LoginActivity.class);
							AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
							AppCommon.getInstance().toast(
									"被侠客接手的订单已累计取消三次,您的帐号已被冻结");
						} else {
							AppManager.getInstance().killActivity(
									FaBuDetailActivity.this);
						}
					}
				});
		showProgressDialog();
	}

	/**
	 * Same request shape as orderCancel, posted to order/receipt; unlike it, no setData runs after
	 * the response, so on a failure the screen keeps its current state.
	 */
	private void orderReceipt() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance()
				.getToken());
		params.addQueryStringParameter("orderNo", order.getOrderNo());
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "order/receipt", params,
				new IOAuthCallBack() {

					@Override
					public void getIOAuthCallBack(AppResponse appResponse) {
						dismissProgressDialog();
						if (appResponse.getStatus() == 1) {// 成功
							AppCommon.getInstance().toast("确认收货成功");
							AppManager.getInstance()
									.killActivity(FaBuDetailActivity.this);
						} else if (appResponse.getStatus() == 2) {// 退出
							goToLoginByInvalid();
						} else {
							AppCommon.getInstance().toast(
									appResponse.getMsg());
						}
					}
				});
		showProgressDialog();
	}
}
