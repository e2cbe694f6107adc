/*
 * Drives the member's profile hub. Each onResume calls getMemberInfo, whose callback stores the
 * fetched Member in Application and then calls setData. setData draws the name, level, sex icon,
 * avatar and the xiake entry row from the role and certificate status. mainOnClick opens other
 * screens or shares fixed text through a chooser. After a confirmation dialog it can also clear
 * the saved login and return to LoginActivity. onKeyDown takes over the back key so that two
 * presses within waitTime exit the app.
 */
package com.belriria.yunbang.djy.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.GsonUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.application.AppCore;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Member;
import com.belriria.yunbang.djy.config.Constant;
import com.belriria.yunbang.djy.config.PushUtil;
import com.belriria.yunbang.djy.dialog.AppTipDialog;
import com.belriria.yunbang.djy.enums.EntryStatus;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

@ContentView(R.layout.myself_layout)
public class MyselfActivity extends BaseActivity
{
	@ViewInject(R.id.img_setting_userheadimg)
	private CircleImageView img_setting_userheadimg;
	@ViewInject(R.id.tv_myself_name)
	private TextView tv_myself_name;
	@ViewInject(R.id.tv_myself_level)
	private TextView tv_myself_level;
	@ViewInject(R.id.tv_myself_sex)
	private ImageView img_myself_sex;
	@ViewInject(R.id.tv_xiake_entry)
	private TextView tv_xiake_entry;
	@ViewInject(R.id.img_xiake_entry)
	private ImageView img_xiake_entry;
	@ViewInject(R.id.line_bangzushi)
	private View line_bangzushi;
	@ViewInject(R.id.ly_bangzushi)
	private LinearLayout ly_bangzushi;

	private AppTipDialog appTipDialog;

	// 两次返回键的间隔与上次按下的时间
	private long waitTime = 2000;
	/**
	 * Starting at zero means the first back press is always far more than waitTime after it, so it
	 * only shows the toast.
	 */
	private long touchTime = 0;

	@OnClick({R.id.img_setting_userheadimg, R.id.ly_xiake, R.id.ly_bangzushi, R.id.ly_yuer, R.id.ly_fabu, R.id.ly_fenxiang, R.id.ly_qiehuanyonghu })
	private void mainOnClick(View v)
	{
		switch (v.getId())
		{
		case R.id.img_setting_userheadimg:
			AppCore.getInstance_2().openActivity(MyselfInfoActivity.class);
			break;
		case R.id.ly_xiake:
			// For role 0, only the back and no certificate statuses open the entry screen; any
			// other status, such as apply, ignores the tap.
			if (Application.getInstance().getMember().getRole() == 0)
			{
				if (EntryStatus.back.equals(Application.getInstance().getMember().getCertificateStatus()))
				{
					AppCore.getInstance_2().openActivity(MyXiaKeEntryActivity.class);
				}
				if (EntryStatus.no.equals(Application.getInstance().getMember().getCertificateStatus()))
				{
					AppCore.getInstance_2().openActivity(MyXiaKeEntryActivity.class);
				}
			}
			else
			{
				// Other roles reach MyBangZuShiActivity with a title extra, while the ly_bangzushi
				// row opens it without one.
				Bundle bundle = new Bundle();
				bundle.putString("title", "我的侠客");
				AppCore.getInstance_2().openActivity(MyBangZuShiActivity.class, bundle);
			}
			break;
		case R.id.ly_yuer:
			AppCore.getInstance_2().openActivity(MyBalanceActivity.class);
			break;
		case R.id.ly_fabu:
			AppCore.getInstance_2().openActivity(MyFaBuActivity.class);
			break;
		case R.id.ly_bangzushi:
			AppCore.getInstance_2().openActivity(MyBangZuShiActivity.class);
			break;
		case R.id.ly_fenxiang:
			share("综合移动互联网快递平台，一键搞定20分钟收件。 互帮派下载链接: http://203.0.113.1:8080/cloud-manage-web/download.html", null);
			break;
		case R.id.ly_qiehuanyonghu:
			// The dialog is kept in a field so the confirm listener can dismiss it; a new one is
			// built on each tap, and setCancelable(false) keeps back or outside taps from closing
			// it.
			appTipDialog = new AppTipDialog(MyselfActivity.this, "确定切换用户？");
			appTipDialog.setCancelable(false);
			appTipDialog.open(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					appTipDialog.dismiss();
					// 取消通知
					NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// Removes the push notification posted under PushUtil.pushId so it does not
					// stay visible for the old account.
					manager.cancel(PushUtil.pushId);

					// 清空登录信息
					AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_MOBILENO_KEY, null);
					// The saved mobile number, password and last login date are all set to null,
					// so the stored credentials are cleared.
					AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_PASSWORD_KEY, null);
					AppCore.getInstance_2().getSetting().putString(Constant.MEMBER_LOGIN_LAST_DATE_KEY, null);

					Application.getInstance().setMember(null);

					// 跳转登录界面
					AppCore.getInstance_2().openActivity(LoginActivity.class);
					// LoginActivity is started before killAllToLoginActivity is called with its
					// class.
					AppManager.getInstance().killAllToLoginActivity(LoginActivity.class);
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refetches on every resume, so changes made on screens opened from here, such as
		// MyselfInfoActivity, show up on return.
		getMemberInfo();
	}

	// 分享
	private void share(String text, Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);

		// With a Uri the intent is sent as an image with an sms_body extra; without one it is
		// plain text. Both set EXTRA_TEXT.
		if (uri != null)
		{
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/*");
			intent.putExtra("sms_body", text);
		}
		else
		{
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "互帮派分享"));
	}

	@Override
	protected void initHead()
	{

	}

	@Override
	protected void initView()
	{

	}

	@Override
	protected void apiMessage(int requestCode)
	{

	}

	private void setData()
	{
		Member m = Application.getInstance().getMember();

		// Reset on each render because the apply branch hides it and setData runs again on every
		// resume. For role 0 with a status other than apply or back, tv_xiake_entry keeps whatever
		// text it already had.
		img_xiake_entry.setVisibility(View.VISIBLE);

		if (m.getRole() == 0)
		{
			tv_myself_level.setText("游侠");
			if (EntryStatus.apply.equals(m.getCertificateStatus()))
			{
				tv_xiake_entry.setText("侠客申请中");
				img_xiake_entry.setVisibility(View.INVISIBLE);
			}
			else if (EntryStatus.back.equals(m.getCertificateStatus()))
			{
				tv_xiake_entry.setText("侠客申请未通过,请重新申请");
				img_xiake_entry.setVisibility(View.VISIBLE);
			}
			ly_bangzushi.setVisibility(View.GONE);
			line_bangzushi.setVisibility(View.GONE);
		}
		else
		{
			tv_myself_level.setText("侠客");
			tv_xiake_entry.setText("我的侠客");
			ly_bangzushi.setVisibility(View.VISIBLE);
			line_bangzushi.setVisibility(View.VISIBLE);
		}

		// Sex 0 selects xingbienv; any other value selects xingbienan.
		if (m.getSex() == 0)
		{
			img_myself_sex.setImageResource(R.drawable.xingbienv);
		}
		else
		{
			img_myself_sex.setImageResource(R.drawable.xingbienan);
		}

		if (TextUtils.isEmpty(m.getHeadPath()))
		{
			img_setting_userheadimg.setImageResource(R.drawable.default_member_photo);
		}
		else
		{
			// The default photo is passed to the loader as well as being used directly when there
			// is no head path.
			ImageLoaderUtils.getInstance().display(img_setting_userheadimg, m.getHeadPath(), R.drawable.default_member_photo);
		}

		tv_myself_name.setText(m.getNickname());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			// Example: with touchTime 0, a press at 10000 ms gives a gap over 2000, so it toasts
			// and stores 10000. A press at 11500 ms gives a gap of 1500, so AppExit runs.
			// Returning true keeps the back key from reaching the default handling.
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) > waitTime)
			{
				AppCommon.getInstance().toast(R.string.logout_tip);
				touchTime = currentTime;
			}
			else
			{
				AppManager.getInstance().AppExit(getApplicationContext());
			}
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	private void getMemberInfo()
	{
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		ApiHttpUtils.getInstance().doPost("http://203.0.113.1:8080/hubangpai/api/member/info", params, new IOAuthCallBack()
		{
			@Override
			public void getIOAuthCallBack(AppResponse response)
			{
				if (response.getStatus() == 1)
				{
					try
					{
						// A parse failure stores an empty Member, so setData still has an object
						// to read.
						Application.getInstance().setMember(GsonUtils.getInstance().fromJson(response.getData(), Member.class));
					}
					catch (Exception e)
					{
						Application.getInstance().setMember(new Member());
					}
				}
				else
				{
					if (response.getStatus() == 2)
					{
						goToLoginByInvalid();
					}
				}
				// Runs after every response, including failures and status 2, and renders whatever
				// Member Application holds at that point.
				setData();
			}
		});
	}

	// 分享信息
	private void appShare()
	{
		RequestParams params = new RequestParams();
		ApiHttpUtils.getInstance().doPost("http://203.0.113.1:8080/hubangpai/api/share", params, new IOAuthCallBack()
		{
			@Override
			public void getIOAuthCallBack(AppResponse response)
			{
				if (response.getStatus() == 1)
				{
					try
					{
						// Share text is the appShare field of the data JSON; a missing field or
						// bad JSON shows the same toast as a non-1 status.
						JSONObject jsonObject = new JSONObject(response.getData());
						share(jsonObject.getString("appShare"), null);
					}
					catch (Exception e)
					{
						AppCommon.getInstance().toast("暂时没有分享信息");
					}
				}
				else
				{
					AppCommon.getInstance().toast("暂时没有分享信息");
				}
			}
		});
	}
}
