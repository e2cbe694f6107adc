/*
 * Static helpers set up title-bar widgets of an activity: each call looks up a view by id, casts
 * it to TextView or ImageView, and sets its visibility, text, color or click handler. No state is
 * kept between calls, so they can run in any order once the activity's layout is set. Before that,
 * or with an id that is not in the layout, findViewById yields null and the first setter call
 * throws.
 */
package com.belriria.yunbang.djy.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriria.yunbang.djy.R;

public class TitleBarListener {
	public static void setTitle(String title, final Activity activity,
			final int id, final int visibility, ColorStateList color) {
		TextView titleView = (TextView) activity.findViewById(id);
		titleView.setVisibility(visibility);
		titleView.setText(title);
		titleView.setTextColor(color);

	}

	/**
	 * Works like the other setTitle but also applies a text size; TextView.setTextSize treats this
	 * float as scaled pixels.
	 */
	public static void setTitle(float size, String title,
			final Activity activity, final int id, final int visibility,
			ColorStateList color) {
		TextView titleView = (TextView) activity.findViewById(id);
		titleView.setVisibility(visibility);
		titleView.setText(title);
		titleView.setTextSize(size);
		titleView.setTextColor(color);

	}

	public static void setRightImg(final Activity activity, int id,
			View.OnClickListener click) {
		ImageView ivs = (ImageView) activity.findViewById(id);

		ivs.setVisibility(View.VISIBLE);
		ivs.setOnClickListener(click);

	}
	/**
	 * Unlike setRightImg, this forces the text color to the app's white color resource, overriding
	 * any color set in the layout.
	 */
	public static void setRightText(final Activity activity, int id,String text,
			View.OnClickListener click) {
		TextView ivs = (TextView) activity.findViewById(id);

		ivs.setVisibility(View.VISIBLE);
		ivs.setText(text);
		ivs.setTextColor(activity.getResources().getColor(R.color.white));
		ivs.setOnClickListener(click);

	}

	/**
	 * A null class makes the button finish the activity. Otherwise it starts that class from the
	 * given context with FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context start it, and
	 * the current activity stays open.
	 */
	public static void setReturn(final Activity activity, final int id,
			final Class cla,final Context context) {
		ImageView ivs = (ImageView) activity.findViewById(id);

		ivs.setVisibility(View.VISIBLE);
		ivs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cla==null){
					activity.finish();
				}else{
					Intent intent = new Intent(context,cla);
				    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(intent);
				}
			}
		});

	}
	
	/**
	 * Behaves exactly like setReturn with a class argument: null finishes the activity, anything
	 * else starts a new task.
	 */
	public static void setReturn2(final Activity activity, final int id,
			final Class cla,final Context context) {
		ImageView ivs = (ImageView) activity.findViewById(id);

		ivs.setVisibility(View.VISIBLE);
		ivs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cla==null){
					activity.finish();
				}else{
					Intent intent = new Intent(context,cla);
				    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(intent);
				}
			}
		});

	}
	/**
	 * Shows the image and hands it the caller's listener, so what the back button does is left
	 * entirely to the caller.
	 */
	public static void setReturn(final Activity activity, final int id,
			final View.OnClickListener onclick,final Context context) {
		ImageView ivs = (ImageView) activity.findViewById(id);

		ivs.setVisibility(View.VISIBLE);
		ivs.setOnClickListener(onclick);

	}

}
