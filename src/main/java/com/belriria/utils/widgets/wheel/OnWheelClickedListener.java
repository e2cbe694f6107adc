package com.belriria.utils.widgets.wheel;

/**
 * Wheel item click listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 */
public interface OnWheelClickedListener {
	
	/**
	 * itemIndex is the position of the clicked item within the wheel.
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
