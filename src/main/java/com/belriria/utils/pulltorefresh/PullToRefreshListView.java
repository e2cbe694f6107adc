/*
 * dispatchTouchEvent runs the pull. On a move at the matching end of the list, it picks the header
 * or footer Label as pulling and feeds Label.pullTo half the finger travel. On lift or cancel it
 * hands over to release, which either resets through onRefreshComplete or sets refreshing and
 * calls the listener. refreshing blocks any new pull until the caller invokes onRefreshComplete.
 */
package com.belriria.utils.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belriria.utils.R;

/**
 * 下拉刷新/上拉加载的 ListView, 列表自身就是被刷新的视图。
 * 顶部有一行下拉提示 (所以 item 的 position 从 1 开始), 下拉时变高; 可上拉时底部有一行上拉提示。
 * 在列表顶部往下拉、或在列表底部往上拉, 超过一行提示的高度再松开, 即通知 OnRefreshListener2,
 * 直到 onRefreshComplete 才可再拉。可拉的方向由布局属性 ptrMode 或 setMode 决定, 默认只能下拉。
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

	/**
	 * 48dp in pixels, for example 96 at density 2. It is both the pull distance needed to trigger
	 * a refresh and the height of a shown label row.
	 */
	private final int labelHeight = (int) (48 * getResources().getDisplayMetrics().density);
	private final Label header = new Label("下拉刷新", "正在刷新...", "松开刷新");
	private final Label footer = new Label("上拉加载更多", "正在加载...", "松开加载");
	private Mode mode;
	private OnRefreshListener2<ListView> listener;
	private Label pulling;
	private float startY;
	private float lastY;
	private boolean refreshing;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Added with isSelectable false, so the label rows cannot be clicked or selected as items.
		addHeaderView(header.view, null, false);
		addFooterView(footer.view, null, false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// ptrMode indexes Mode.values() directly, so the attribute must be 0..3; when absent it
		// falls back to PULL_FROM_START.
		setMode(Mode.values()[a.getInt(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.ordinal())]);
		a.recycle();
	}

	@Override
	public ListView getRefreshableView() {
		return this;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
		// The footer row collapses to height 0 unless pulling from the end is allowed; for
		// example, BOTH & PULL_FROM_END = 3 & 2 = 2 keeps it one label high.
		footer.view.setHeight(allows(Mode.PULL_FROM_END) ? labelHeight : 0);
	}

	/** 序号的两位: 1 下拉, 2 上拉 (BOTH = 3) */
	private boolean allows(Mode direction) {
		return (mode.ordinal() & direction.ordinal()) != 0;
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		this.listener = listener;
	}

	@Override
	public void onRefreshComplete() {
		refreshing = false;
		header.view.setHeight(0);
		footer.view.setText(footer.pullText);
	}

	@Override
	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart ? header : footer;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		int action = ev.getAction();
		// A pull starts only on a move, with none in progress and no refresh running; comparing y
		// with lastY gives the finger's direction, which picks the end.
		if (action == MotionEvent.ACTION_MOVE && pulling == null && !refreshing) {
			if (y > lastY && allows(Mode.PULL_FROM_START) && atTop()) {
				pulling = header;
			} else if (y < lastY && allows(Mode.PULL_FROM_END) && atEnd()) {
				pulling = footer;
			}
			startY = lastY;
		}
		lastY = y;
		if (pulling == null) {
			return super.dispatchTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_MOVE) {
			// Distance is half the finger travel: 200 px down from startY pulls the header 100 px,
			// and moving back past startY gives a negative distance.
			pulling.pullTo((int) (pulling == header ? y - startY : startY - y) / 2);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			release(action == MotionEvent.ACTION_UP);
			// 列表只收到取消, 这次拖动不算点击
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
		}
		return true;
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	private boolean atEnd() {
		// getCount includes the footer row, so the end means the footer is the last visible row
		// with its bottom inside the padding.
		return getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom();
	}

	private void release(boolean up) {
		Label label = pulling;
		pulling = null;
		// A cancel, a pull shorter than labelHeight, or no listener all end like a finished
		// refresh, which collapses the header.
		if (!up || label.distance < labelHeight || listener == null) {
			onRefreshComplete();
			return;
		}
		refreshing = true;
		label.view.setText(label.refreshingText);
		if (label == header) {
			header.view.setHeight(labelHeight);
			listener.onPullDownToRefresh(this);
		} else {
			listener.onPullUpToRefresh(this);
		}
	}

	/** 顶部或底部的提示行 */
	private class Label implements ILoadingLayout {

		final TextView view = new TextView(getContext());
		CharSequence pullText;
		CharSequence refreshingText;
		CharSequence releaseText;
		int distance;

		Label(CharSequence pull, CharSequence refreshing, CharSequence release) {
			refreshingText = refreshing;
			releaseText = release;
			view.setGravity(Gravity.CENTER);
			view.setHeight(0);
			setPullLabel(pull);
		}

		/** 拉开 distance 像素; 顶部提示行随之变高 */
		void pullTo(int distance) {
			// Only the header changes height, since setMode fixes the footer's; a negative
			// distance shows as height 0.
			this.distance = distance;
			if (this == header) {
				view.setHeight(Math.max(distance, 0));
			}
			view.setText(distance >= labelHeight ? releaseText : pullText);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			pullText = pullLabel;
			view.setText(pullLabel);
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			refreshingText = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			releaseText = releaseLabel;
		}

	}

}
