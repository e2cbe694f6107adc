/*
 * setCurrentTab lets TabHost switch first; then, when animation is on, it starts a slide on the
 * newly shown content.
 */
package com.belriria.utils.widgets.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.belriria.utils.R;

/**
 * 切换时滑入的 TabHost: 往后切从右边滑入, 往前切从左边滑入。
 * (旧页面在切换时已被 TabHost 隐藏, 所以只给新页面动画。)
 */
public class AnimationTabHost extends TabHost {

	private boolean openAnimation;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean openAnimation) {
		this.openAnimation = openAnimation;
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before super changes it; the initial -1 before any tab is set skips the animation
		// for the first tab.
		int current = getCurrentTab();
		super.setCurrentTab(index);
		if (openAnimation && current >= 0 && current != index) {
			getCurrentView().startAnimation(AnimationUtils.loadAnimation(getContext(),
					index > current ? R.anim.slide_right_in : R.anim.slide_left_in));
		}
	}

}
