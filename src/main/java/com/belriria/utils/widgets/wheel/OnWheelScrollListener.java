package com.belriria.utils.widgets.wheel;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	
	/**
	 * Started and finished bracket one scroll, so listeners can treat them as a pair.
	 */
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
