package com.belriria.utils.pulltorefresh;

import android.view.View;

/**
 * 可下拉刷新、上拉加载的视图
 *
 * @param <V> 被刷新的视图
 */
public interface PullToRefreshBase<V extends View> {

	/**
	 * 可拉的方向; 与布局属性 ptrMode 的取值依次对应 (0..3)
	 */
	enum Mode {
		/**
		 * Keep this order. The ordinals are read as bits (1 start, 2 end) and must match the
		 * ptrMode values 0..3.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	interface OnRefreshListener2<V extends View> {

		/** 从顶部下拉并松开 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 从底部上拉并松开 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

	}

	V getRefreshableView();

	void setMode(Mode mode);

	void setOnRefreshListener(OnRefreshListener2<V> listener);

	/** 刷新结束, 收起提示行 */
	void onRefreshComplete();

	/** 顶部 (includeStart) 或底部提示行的文字 */
	ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd);

}
