/*
 * Shows the user's messages in a pull-to-refresh list paged from message/list, with a delete and a
 * call action on each row and a tap that opens MessageDetailActivity with the row's MessageInfo.
 * The shared list backs the adapter: getList appends each page to it, deleteMessage removes one
 * entry, and onResume or a pull-down clears it so the next load starts from offset zero. Every
 * request shows a progress dialog that its callback dismisses, and status 2 sends the user to
 * login. A second back press within two seconds exits the app.
 */
package com.belriria.yunbang.djy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.utils.adapter.ListViewAdapter;
import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.format.DateFormat;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.interfaces.InitAdapterView;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.pulltorefresh.PullToRefreshBase;
import com.belriria.utils.pulltorefresh.PullToRefreshListView;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.MessageInfo;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.dialog.AppTipDialog;
import com.belriria.yunbang.djy.holder.MessageHolder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ContentView(R.layout.message_layout)
public class MessageActivity extends BaseActivity{
	@ViewInject(R.id.listview)
	private PullToRefreshListView listview;
	
    /**
     * Rebuilt on each call-button tap; the confirm listener dismisses whichever instance is
     * current.
     */
    private AppTipDialog appTipDialog;
	/**
	 * Holds MessageInfo objects only; its size doubles as the paging offset in getList.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ListViewAdapter adapter;
	
	@Override
	protected void initHead() {
		
	}
	
	@Override
	protected void initView() {
		initEmptyLayout(listview,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the empty layout: show loading, clear, then reload from offset 0.
				emptyLayout.showLoading();
				list.clear();
				getList();
			}
		});
		adapter = new ListViewAdapter(list, new InitAdapterView() {
			@Override
			public View init(View convertView, Object object, final int position) {
				// A new row inflates its views once and stores them in the holder tag; a recycled
				// row reads the holder back instead of calling findViewById again.
				final MessageHolder messageHolder;
				final MessageInfo messageInfo = (MessageInfo) object;
				if(convertView == null){ 
					messageHolder = new MessageHolder();
					convertView	= LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_item, null);
					
					messageHolder.delete_btn  = 		(ImageView) 		convertView.findViewById(R.id.delete_btn);
					messageHolder.bodadianhua_btn  = 	(ImageView) 		convertView.findViewById(R.id.bodadianhua_btn);
					messageHolder.memberHead  = 		(CircleImageView)   convertView.findViewById(R.id.iv_image);
					messageHolder.tv_how_to_how  = 		(TextView)  	    convertView.findViewById(R.id.how_to_how);
					messageHolder.tv_send_date  = 		(TextView)  	    convertView.findViewById(R.id.send_date);
					messageHolder.tv_message  = 		(TextView)  	    convertView.findViewById(R.id.promulgate_descript);
					
					convertView.setTag(messageHolder);
				}else{
					messageHolder = (MessageHolder) convertView.getTag();
				}
				
				if(TextUtils.isEmpty(messageInfo.getHeadPath())){
					messageHolder.memberHead.setImageResource(R.drawable.default_member_photo);
				}else{
					ImageLoaderUtils.getInstance().display(messageHolder.memberHead, messageInfo.getHeadPath(),R.drawable.default_member_photo);
				}
				
				// Type 1 is labelled as sent by the user to the nickname; any other type as sent
				// by the nickname to the user.
				if(messageInfo.getMessageType() == 1){
					messageHolder.tv_how_to_how.setText("我  To " + messageInfo.getNickname());
				}else{
					messageHolder.tv_how_to_how.setText(messageInfo.getNickname() + "  To 我");
				}
				
				if(messageInfo.getSendTime() == null){
					messageHolder.tv_send_date.setVisibility(View.INVISIBLE);
				}else{
					messageHolder.tv_send_date.setVisibility(View.VISIBLE);
					messageHolder.tv_send_date.setText(DateFormat.getDateToString(messageInfo.getSendTime(), Constant.DATE_PATTERN));
				}
				
				if(TextUtils.isEmpty(messageInfo.getContent())){
					messageHolder.tv_message.setVisibility(View.INVISIBLE);
				}else{
					messageHolder.tv_message.setVisibility(View.VISIBLE);
					messageHolder.tv_message.setText(messageInfo.getContent());
				}
				// Listeners are set on every bind, not only at inflation, so a recycled row acts
				// on its current position and message.
				messageHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteMessage(position);
					}
				});
				
				messageHolder.bodadianhua_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dialling waits for confirmation in a dialog that cannot be cancelled;
						// ACTION_CALL starts the call directly instead of opening the dialer.
						appTipDialog = new AppTipDialog(MessageActivity.this, "确定拨打电话？");
						appTipDialog.setCancelable(false);
					    appTipDialog.open(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								appTipDialog.dismiss();
								
								if(TextUtils.isEmpty(messageInfo.getMobileNo())){
									AppCommon.getInstance().toast("对方没设置手机号码,无法拨打电话");
								}else{
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+messageInfo.getMobileNo()));
								    startActivity(intent);
								}
							}
						});
					}
				});
				
				return convertView;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one past the list index, so position 1 opens list
				// element 0.
				MessageInfo messageInfo = (MessageInfo) list.get(position-1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("messageInfo", messageInfo);
				AppCore.getInstance_2().openActivity(MessageDetailActivity.class,bundle);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears first so getList requests from start 0; pull-up keeps the list
				// and requests the page after the loaded rows.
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

	/**
	 * 删除消息
	 * @param position
	 */
	private void deleteMessage(final int position){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		// The adapter position indexes the list directly here, with no offset.
		params.addQueryStringParameter("messageNo", ((MessageInfo)list.get(position)).getMessageNo());
		
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "message/cancel", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					AppCommon.getInstance().toast("消息删除成功");
					// On success the same position that was sent is removed and the adapter
					// redrawn.
					list.remove(position);
					adapter.notifyDataSetChanged();
				}else if(appResponse.getStatus() == 2){
					goToLoginByInvalid();
				} else {
					AppCommon.getInstance().toast(appResponse.getMsg());
				}
			}
		});
		
		// The dialog is shown after the request is issued; the callback dismisses it on every
		// status.
		showProgressDialog();
	}
	
	@Override
	protected void apiMessage(int what) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and notifying empties the visible rows and leaves list.size() at 0, so the
		// reload starts at offset 0. The adapter is assigned in initView, so this needs initView
		// to have run.
		list.clear();
		adapter.notifyDataSetChanged();
		getList();
	}

    /**
     * Window in milliseconds for the second back press, and the time of the last press.
     */
    private long waitTime = 2000;
    private long touchTime = 0;
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean flag;
        if(KeyEvent.KEYCODE_BACK == keyCode){              
            long currentTime = System.currentTimeMillis();  
            // With a press at time t, a second press at t+1500 exits; one at t+2500 shows the tip
            // again and becomes the new t.
            if(currentTime-touchTime>waitTime){  
            	AppCommon.getInstance().toast(R.string.logout_tip);
                touchTime = currentTime;  
            }else{  
                //退出程序  
            	AppManager.getInstance().AppExit(getApplicationContext());  
            }  
            // Back is always consumed, so the activity is never finished by the default back
            // handling.
            flag = true;  
        }else{  
            flag = super.onKeyDown(keyCode, event);  
        }  
        return flag;  
    }  
    
	/**
	 * 获取列表
	 */
	private void getList(){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		// The offset is the number of rows already held: with 20 loaded, a pull-up asks for rows
		// from 20 onward.
		params.addQueryStringParameter("start", list.size()+"");
		params.addQueryStringParameter("limit", Constant.LIMIT);
		
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "message/list", params, new IOAuthCallBack() {

			@Override
			public void getIOAuthCallBack(AppResponse appResponse) {
				dismissProgressDialog();
				if (appResponse.getStatus() == 1) {
					try {
						JSONObject list_data = new JSONObject(appResponse.getData());
						List<MessageInfo> messageInfos = GsonUtils.getInstance().fromJson(list_data.getJSONArray("rows").toString(), new TypeToken<List<MessageInfo>>(){}.getType());
						if(messageInfos.size()>0){
							for(MessageInfo messageInfo : messageInfos){
								// Each head path gets Constant.IMG_PATH prepended once here; the
								// prefixed value is what the rows and MessageDetailActivity
								// display.
								messageInfo.setHeadPath(Constant.IMG_PATH + messageInfo.getHeadPath());
								list.add(messageInfo);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The finally block also runs after a parse failure, so the empty layout
						// and redraw still happen.
						if (list.size() <= 0){
							emptyLayout.showEmpty();
						}
						dismissProgressDialog();
						adapter.notifyDataSetChanged();
					}
				}else if(appResponse.getStatus() == 2){
					goToLoginByInvalid();
				} else {
					AppCommon.getInstance().toast(appResponse.getMsg());
				}
				// Called on every status so the pull indicator always stops.
				listview.onRefreshComplete();
			}
		});
		
		showProgressDialog();
	}

}
