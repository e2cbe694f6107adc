/*
 * Lets the user choose male or female through a sliding highlight, then saves the choice to
 * member/update. initView reads the current value from the "more_sex" extra (0 means female,
 * anything else male), shows the matching background button and makes it the one to animate. Each
 * tap calls startTranslateAnimation, which slides that background under the tapped button and sets
 * sex only when the slide ends. Save compares sex with the value at open, then either closes the
 * screen or sends the request and updates the cached member on success.
 */
package com.belriria.yunbang.djy.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.belriria.utils.api.ApiHttpUtils;
import com.belriria.utils.api.callback.IOAuthCallBack;
import com.belriria.utils.api.response.AppResponse;
import com.belriria.utils.common.AppCommon;
import com.belriria.utils.manager.AppManager;
import com.belriria.utils.widgets.button.FButton;
import com.belriria.yunbang.djy.R;
import com.belriria.yunbang.djy.application.Application;
import com.belriria.yunbang.djy.base.BaseActivity;
import com.belriria.yunbang.djy.config.Constant;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.myself_info_edit_sex_layout)
public class MyselfInfoEditSexActivity extends BaseActivity {
	@ViewInject(R.id.d_my_man_bg)
	private Button d_my_man_bg;
	@ViewInject(R.id.d_my_women_bg)
	private Button d_my_women_bg;
	@ViewInject(R.id.d_my_man)
	private Button d_my_man;
	@ViewInject(R.id.d_my_women)
	private Button d_my_women;
	
	@ViewInject(R.id.btn_save)
	private FButton btn_save;

	/**
	 * Id of the most recently tapped button; it decides the slide target and, when the slide ends,
	 * the sex value.
	 */
	private int selectFlag = R.id.d_my_man;
	private int sex;
	/**
	 * Value at open; save skips the request when sex still equals it.
	 */
	private int old_sex;

	private Button animationButton;
	private Animation translateAnimation;
	private int translateWidth;

	/**
	 * Horizontal offset where the previous slide ended, measured from the layout position of
	 * animationButton; the next slide starts from here.
	 */
	private int currentLeft;
	private int currentItem;

	@OnClick(value = { R.id.d_my_man, R.id.d_my_women })
	public void mainChangeClick(View v) {
		selectFlag = v.getId();
		startTranslateAnimation();
	}

	private void startTranslateAnimation() {
		// Step distance is the male button's width, read at tap time once layout has happened.
		translateWidth = d_my_man.getWidth();
		d_my_man.setTextColor(getResources().getColor(R.color.color_c2c2c2));
		d_my_women.setTextColor(getResources().getColor(R.color.color_c2c2c2));
		// Offsets are counted in button widths from the background's own slot. Starting under
		// male, male maps to 0 and female to 1; starting under female, male maps to -1 and female
		// to 0.
		if (animationButton == d_my_man_bg) {
			switch (selectFlag) {
			case R.id.d_my_man:
				currentItem = 0;
				break;
			case R.id.d_my_women:
				currentItem = 1;
				break;

			default:
				break;
			}
		} else {
			switch (selectFlag) {
			case R.id.d_my_man:
				currentItem = -1;
				break;
			case R.id.d_my_women:
				currentItem = 0;
				break;
			default:
				break;
			}
		}
		// With a width of 200 and a start under female, tapping male slides from 0 to -200, and
		// tapping female afterwards slides from -200 back to 0.
		translateAnimation = new TranslateAnimation(currentLeft, translateWidth * currentItem, 0, 0);
		translateAnimation.setDuration(300);
		// Fill-after holds the drawn position at the end, because a TranslateAnimation does not
		// move the view's layout.
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// sex is set only here, so a save tapped during the 300 ms slide still sees the
				// previous value. Male stores 1 and female stores 0.
				switch (selectFlag) {
				case R.id.d_my_man:
					d_my_man.setTextColor(getResources().getColor(R.color.white));
					sex = 1;
					break;
				case R.id.d_my_women:
					d_my_women.setTextColor(getResources().getColor(R.color.white));
					sex = 0;
					break;
				default:
					break;
				}
			}
		});
		animationButton.startAnimation(translateAnimation);
		// Remembers the end offset so the next tap starts where this slide stops.
		currentLeft = translateWidth * currentItem;
	}

	@Override
	protected void initHead() {
		setTitle("性别");
		setLeftBack();
	}

	@Override
	protected void initView() {
		// A missing extra defaults to 0, which selects the female branch.
		sex = getIntent().getIntExtra("more_sex", 0);
		old_sex = sex;
		if (sex == 0) {
			selectFlag = R.id.d_my_women;
			d_my_man_bg.setVisibility(View.INVISIBLE);
			d_my_women_bg.setVisibility(View.VISIBLE);
			animationButton = d_my_women_bg;
			d_my_man.setTextColor(getResources().getColor(R.color.color_c2c2c2));
			d_my_women.setTextColor(getResources().getColor(R.color.white));
		} else {
			selectFlag = R.id.d_my_man;
			d_my_man_bg.setVisibility(View.VISIBLE);
			d_my_women_bg.setVisibility(View.INVISIBLE);
			animationButton = d_my_man_bg;
			d_my_women.setTextColor(getResources().getColor(R.color.color_c2c2c2));
			d_my_man.setTextColor(getResources().getColor(R.color.white));
		}
		
		btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(old_sex == sex) {
					AppManager.getInstance().killActivity(MyselfInfoEditSexActivity.this);
				} else {
					memberUpdate();
				}
			}
		});
	}

	@Override
	protected void apiMessage(int what) {

	}
	
	private void memberUpdate() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", Application.getInstance().getToken());
		// Sent as a decimal string, 1 or 0.
		params.addQueryStringParameter("sex", sex + "");
		ApiHttpUtils.getInstance().doPost(Constant.APIPATH + "member/update", params, new IOAuthCallBack() {
			@Override
			public void getIOAuthCallBack(AppResponse app) {
				dismissProgressDialog();
				if (app.getStatus() == 1) {
					AppCommon.getInstance().toast("性别更新成功");
					// On success the cached member gets the new value before the screen closes.
					Application.getInstance().getMember().setSex(sex);
					AppManager.getInstance().killActivity(MyselfInfoEditSexActivity.this);
				} else if (app.getStatus() == 2) {
					goToLoginByInvalid();
				} else {
					AppCommon.getInstance().toast(app.getMsg());
				}
			}
		});

		showProgressDialog();
	}
	
}
