/*
 * Shows the signed-in member's profile from the Member held by Application rather than from a
 * request, and opens an edit screen for each row. setData runs in every onResume, so the Member is
 * read again each time the page returns. Empty text fields and age 0 show 未填写, sex 0 shows 女 and
 * role 0 shows 游侠. Sex goes to its own screen with the stored int; the other rows pass a title
 * constant and the row's displayed text.
 */
package com.belriria.yunbang.djy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belriria.utils.application.AppCore;
import com.belriria.utils.image.ImageLoaderUtils;
import com.belriria.utils.widgets.imageview.CircleImageView;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.bean.Member;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 个人资料: 会员的各项资料, 点一行进入修改 (成员角色由侠客认证决定, 不可修改)
 */
@ContentView(R.layout.myself_info_layout)
public class MyselfInfoActivity extends BaseActivity {

	@ViewInject(R.id.myselfmore_info_imgpic)
	private CircleImageView myselfmore_info_imgpic;
	@ViewInject(R.id.myselfmore_info_nickname)
	private TextView myselfmore_info_nickname;
	@ViewInject(R.id.myselfmore_info_phone)
	private TextView myselfmore_info_phone;
	@ViewInject(R.id.myselfmore_info_sex)
	private TextView myselfmore_info_sex;
	@ViewInject(R.id.myselfmore_info_signture)
	private TextView myselfmore_info_signture;
	@ViewInject(R.id.myselfmore_info_area)
	private TextView myselfmore_info_area;
	@ViewInject(R.id.myselfmore_info_age)
	private TextView myselfmore_info_age;
	@ViewInject(R.id.myselfmore_info_employment)
	private TextView myselfmore_info_employment;
	@ViewInject(R.id.myselfmore_info_xiakelevel)
	private TextView myselfmore_info_xiakelevel;

	@Override
	protected void initHead() {
		setTitle(R.string.myself_info);
		setLeftBack();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void apiMessage(int what) {
	}

	// 修改后回到这里时刷新
	@Override
	protected void onResume() {
		super.onResume();
		setData();
	}

	private void setData() {
		// getMember must be non-null here, since it is dereferenced at once.
		Member m = Application.getInstance().getMember();
		// An empty head path shows the default photo; otherwise the same default is given to the
		// loader.
		if (TextUtils.isEmpty(m.getHeadPath())) {
			myselfmore_info_imgpic.setImageResource(R.drawable.default_member_photo);
		} else {
			ImageLoaderUtils.getInstance().display(myselfmore_info_imgpic, m.getHeadPath(), R.drawable.default_member_photo);
		}
		myselfmore_info_nickname.setText(text(m.getNickname()));
		myselfmore_info_phone.setText(text(m.getMobileNo()));
		myselfmore_info_sex.setText(m.getSex() == 0 ? "女" : "男");
		myselfmore_info_signture.setText(text(m.getSignature()));
		myselfmore_info_area.setText(text(m.getAddress()));
		myselfmore_info_age.setText(m.getAge() == 0 ? "未填写" : m.getAge() + "");
		myselfmore_info_employment.setText(text(m.getJob()));
		myselfmore_info_xiakelevel.setText(m.getRole() == 0 ? "游侠" : "侠客");
	}

	/**
	 * Maps null or empty to 未填写: a null signature shows 未填写.
	 */
	private String text(String value) {
		return TextUtils.isEmpty(value) ? "未填写" : value;
	}

	@OnClick({ R.id.relative_myselfmore_nickname, R.id.relative_myselfmore_mobile, R.id.relative_myselfmore_sex,
			R.id.relative_myselfmore_signature, R.id.relative_myselfmore_area, R.id.relative_myselfmore_age,
			R.id.relative_myselfmore_employment })
	private void mainOnClick(View v) {
		switch (v.getId()) {
		case R.id.relative_myselfmore_sex:
			Bundle bundle = new Bundle();
			// Passes sex as the stored int, while the other rows pass their displayed text.
			bundle.putInt("more_sex", Application.getInstance().getMember().getSex());
			AppCore.getInstance_2().openActivity(MyselfInfoEditSexActivity.class, bundle);
			break;
		case R.id.relative_myselfmore_nickname:
			edit(MyselfInfoEditActivity.NICKNAME, myselfmore_info_nickname);
			break;
		case R.id.relative_myselfmore_mobile:
			edit(MyselfInfoEditActivity.MOBILE, myselfmore_info_phone);
			break;
		case R.id.relative_myselfmore_signature:
			edit(MyselfInfoEditActivity.SIGNATURE, myselfmore_info_signture);
			break;
		case R.id.relative_myselfmore_area:
			edit(MyselfInfoEditActivity.ADDRESS, myselfmore_info_area);
			break;
		case R.id.relative_myselfmore_age:
			edit(MyselfInfoEditActivity.AGE, myselfmore_info_age);
			break;
		case R.id.relative_myselfmore_employment:
			edit(MyselfInfoEditActivity.JOB, myselfmore_info_employment);
			break;
		}
	}

	// 修改页把"未填写"当作空
	private void edit(String title, TextView content) {
		Bundle bundle = new Bundle();
		bundle.putString("edit_title", title);
		bundle.putString("edit_content", content.getText().toString());
		AppCore.getInstance_2().openActivity(MyselfInfoEditActivity.class, bundle);
	}
}
