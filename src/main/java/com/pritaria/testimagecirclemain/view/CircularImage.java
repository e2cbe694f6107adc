/*
 * Exposes CircleImageView under this package, with only the (Context, AttributeSet) constructor
 * that layout inflation uses.
 */
package com.pritaria.testimagecirclemain.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belriria.utils.widgets.imageview.CircleImageView;

/**
 * 圆形图片: 即库里的圆形 ImageView.
 */
public class CircularImage extends CircleImageView {

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
