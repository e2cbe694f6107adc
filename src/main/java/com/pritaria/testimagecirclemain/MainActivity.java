/*
 * Shows activity_main, puts the testimg1 drawable into its CircularImage, and builds the options
 * menu from R.menu.main.
 */
package com.pritaria.testimagecirclemain;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.pritaria.testimagecirclemain.view.CircularImage;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		CircularImage cover_user_photo = (CircularImage)findViewById(R.id.cover_user_photo);
		cover_user_photo.setImageResource(R.drawable.testimg1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

}
