/*
 * Shows a pull-to-refresh list of help orders from the "order/list" endpoint and opens a tapped
 * order in one of two detail screens, depending on whether the logged-in member posted it.
 * initView wires the empty-state retry, the row adapter, item clicks and both refresh directions,
 * and all of them share the single list that the adapter displays. getList uses the list's current
 * size as the paging offset, so every full reload clears the list first. Each response is parsed
 * and appended to that list before the adapter is notified. Pressing back twice within two seconds
 * exits the app.
 */
package com.belriria.yunbang.djy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.utils.adapter.ListViewAdapter;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.interfaces.InitAdapterView;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Order;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.interfaces.MyLocationListener;
import com.belriria.yunbang.djy.holder.OrderHolder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
* @ClassName: YunBangActivity 
* @Description: 云帮
*
 */
@ContentView(R.layout.yunbang_layout)
public class YunBangActivity extends BaseActivity {
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	/**
	 * Backs the adapter and doubles as the paging cursor; only Order objects are added, since rows
	 * and clicks cast without checking.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;
	private long waitTime = 2000;
	/**
	 * Starts at 0, so the first back press always falls outside waitTime and shows the tip.
	 */
	private long touchTime = 0;
	@Override
	protected void initHead() {
		
	}

	@Override
	protected void initView() {
		// Clearing before the retry makes getList send start=0.
		initEmptyLayout(listview, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyLayout.showLoading();
				list.clear();
				getList();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView(){

			@Override
			public View init(View convertView, Object object, int position) {
				OrderHolder orderHolder;
				Order order = (Order) object;
				// A holder is built only when a row is newly inflated; recycled rows reuse the
				// holder stored in their tag.
				if(convertView == null){
					orderHolder = new OrderHolder();
					convertView = LayoutInflater.from(YunBangActivity.this).inflate(R.layout.yunbang_order_item, null);
					orderHolder.memberHead = (CircleImageView) convertView.findViewById(R.id.iv_image);
					orderHolder.helpTitle = (TextView) convertView.findViewById(R.id.how_to_how);
					orderHolder.helpContent = (TextView) convertView.findViewById(R.id.promulgate_descript);
					orderHolder.rewardPrice = (TextView) convertView.findViewById(R.id.send_date);
					orderHolder.distance = (TextView) convertView.findViewById(R.id.promulgate_star);
					convertView.setTag(orderHolder);
				}else{
					orderHolder = (OrderHolder) convertView.getTag();
				}
				if(TextUtils.isEmpty(order.getMemberHead())){
					orderHolder.memberHead.setImageResource(R.drawable.default_member_photo);
				}else{
					ImageLoaderUtils.getInstance().display(orderHolder.memberHead, order.getMemberHead(), R.drawable.default_member_photo);
				}
				orderHolder.helpTitle.setText(order.getHelpTitle());
				orderHolder.helpContent.setText(order.getHelpContent());
				if(TextUtils.isEmpty(order.getRewardPrice()+"")){
					orderHolder.rewardPrice.setText("￥0.00");
				}else{
					orderHolder.rewardPrice.setText("￥"+AppCommon.getInstance().fenToYuan(order.getRewardPrice()+""));
				}
				// The distance is divided by 1000 before formatting and gets the "km" suffix.
				orderHolder.distance.setText(AppCommon.getInstance().format((order.getDistance()/1000)+"")+"km");
				return convertView;
			}
			
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list view reports one extra row ahead of the data, so tapped position 1 maps
				// to list index 0.
				Order order = (Order) list.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", order);
				// setMyOrder flags the same Order object held in list; the detail screens read
				// isMyOrder to choose whom to message.
				if(Application.getInstance().getMember().getMemberNo().equals(order.getMemberNo())){
					order.setMyOrder(true);
					AppCore.getInstance_2().openActivity(FaBuDetailActivity.class,bundle);
				}else{
					AppCore.getInstance_2().openActivity(YunBangOrderDetailActivity.class,bundle);
				}
				
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down clears the list so the fetch restarts at offset 0. A pull-up keeps
				// it, so with 20 rows loaded the next request asks from start=20.
				list.clear();
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList();
			}
		});
		listview.setAdapter(adapter);
	}

	@Override
	protected void apiMessage(int what) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first display and on every return from a detail screen, so the list is
		// always reloaded from offset 0. Notifying right after the clear stops stale rows from
		// showing while the request is pending.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// With presses at t and t+1500 ms, the second press exits. With presses at t and
			// t+2500 ms, the second only shows the tip again and restarts the window.
			if ((currentTime - touchTime) > waitTime) {
				AppCommon.getInstance().toast(R.string.logout_tip);
				touchTime = currentTime;
			} else {
				AppManager.getInstance().AppExit(getApplicationContext());
			}
			// The back key is consumed in both branches, so the default finish never runs.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void getList(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		params.addQueryStringParameter("metre", "2000");
		// The offset is read when the request is built, before any rows from this response are
		// appended.
		params.addQueryStringParameter("start", list.size()+"");
		params.addQueryStringParameter("limit", Constant.LIMIT);
		// The coordinates come from static fields on the location listener.
		params.addQueryStringParameter("longitude", MyLocationListener.longtitude+"");
		params.addQueryStringParameter("latitude", MyLocationListener.latitude+"");
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "order/list", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				 if(appResponse.getStatus()==1){
					 try {
						 JSONObject list_data = new JSONObject(appResponse.getData());
						List<Order> orders = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(),  new TypeToken<List<Order>>() {
							}.getType());
						if(orders.size()>0){
							for(Order order : orders){
								list.add(order);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						// The finally block also runs after a parse failure. It shows the empty
						// layout only when nothing has been loaded at all, then refreshes the rows
						// and stops the refresh indicator.
						if(list.size()<=0){
							emptyLayout.showEmpty();
						}
						dismissProgressDialog();
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
					}
					
				 }else if(appResponse.getStatus()==2){
					 // Status 2 sends the user to log in again; any other non-1 status shows the
					 // server's message.
					 goToLoginByInvalid();
				 }else{
					 AppCommon.getInstance().toast(appResponse.getMsg());
				 }
				 // Stops the refresh indicator for every status, including the failure branches
				 // that skip the finally block.
				 listview.onRefreshComplete();
			}
			
		});
		// The dialog is shown after the request is dispatched and is dismissed in the callback.
		showProgressDialog();
	}
	
}
