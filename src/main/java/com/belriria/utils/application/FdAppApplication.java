package com.belriria.utils.application;

import android.app.Application;

import com.belriria.utils.init.FdUtilesInit;
import com.lidroid.xutils.util.LogUtils;

public class FdAppApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Enables info and error logging, which includes the full URLs, parameters and response
		// bodies from ApiHttpUtils.
		LogUtils.allowI=true;
		LogUtils.allowE=true;
		
		// Must run before anything calls AppCore.getInstance. The constructor registers the
		// instance in CoreManager.
		new AppCore(this);
		
		FdUtilesInit.init(getApplicationContext(), 10);
		
	}
	
	

}
