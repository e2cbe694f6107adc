package com.belriria.utils.pulltorefresh;

/**
 * 下拉(上拉)提示行的文字
 */
public interface ILoadingLayout {

	/** 刚开始拉时 */
	void setPullLabel(CharSequence pullLabel);

	/** 刷新中 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** 拉够距离, 松开即刷新时 */
	void setReleaseLabel(CharSequence releaseLabel);

}
