/*
 * With scrollble false, both touch hooks return false without calling the pager. Swipes then never
 * move pages, and touches go to the child pages instead.
 */
package com.belriria.utils.widgets.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager
 */
public class ScrollbleViewPager extends ViewPager {

	private boolean scrollble = true;

	public ScrollbleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Short-circuit skips ViewPager's own handling entirely when disabled.
		return scrollble && super.onTouchEvent(ev);
	}

}
