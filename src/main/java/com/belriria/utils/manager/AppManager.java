/*
 * Keeps started activities in a stack so they can be looked up, finished singly, by class, or all
 * at once, or the process ended. killActivity(Activity) does the common step: remove the activity
 * from the stack, then finish it. The kill methods catch and log any exception; stackSize,
 * getTopActivity and getActivityByClass do not.
 */
package com.belriria.utils.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.belriria.utils.log.AppLogUtils;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {

	/**
	 * Created eagerly, so getInstance's null branch does not run while this field is set.
	 */
	private static AppManager instance = new AppManager();

	/**
	 * Null until the first addActivity call creates it.
	 */
	private Stack<Activity> mActivityStack;

	// 单例模式
	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 获取当前仓库内Activity数量
	 * 
	 * @return
	 */
	public int stackSize() {
		return mActivityStack.size();
	}

	/**
	 * 获取当前仓库所有Activity
	 * 
	 * @return Activity仓库
	 */
	public Stack<Activity> getStack() {
		return mActivityStack;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
		mActivityStack.add(activity);
	}

	/**
	 * 获取栈顶Activity（堆栈中最后一个压入的）
	 */
	public Activity getTopActivity() {
		// lastElement throws NoSuchElementException on an empty stack.
		return mActivityStack.lastElement();
	}

	/**
	 * Returns the first activity of exactly this class, or null when none matches.
	 */
	public Activity getActivityByClass(Class<?> classz) {
		Activity return_activity = null;
		for (Activity activity : mActivityStack) {
			if (activity.getClass().equals(classz)) {
				return_activity = activity;
				break;
			}
		}
		return return_activity;
	}

	/**
	 * 结束栈顶Activity（堆栈中最后一个压入的）
	 */
	public void killTopActivity() {
		try {
			Activity activity = mActivityStack.lastElement();

			killActivity(activity);

		} catch (Exception e) {
			AppLogUtils.e(e);
		}
	}

	/**
	 * 结束指定的Activity
	 */
	public void killActivity(Activity activity) {
		try {
			if (activity != null) {
				mActivityStack.remove(activity);
				activity.finish();
			}
		} catch (Exception e) {
			AppLogUtils.e(e);
		}
	}

	/**
	 * 结束所有Activity, 除了某个activity
	 */
	public void killAllToLoginActivity(Class<?> cls) {
		try {
			// After a kill removes entry i, i-- and the size refresh keep the index on the next
			// entry: [A, B, Login] with cls Login kills A at 0, B at 0, then skips Login and ends.
			for (int i = 0, size = mActivityStack.size(); i < size; i++) {
				if (mActivityStack.get(i) != null && cls != mActivityStack.get(i).getClass()) {
					killActivity(mActivityStack.get(i));
					// 大小变更结束
					i--;
					size = mActivityStack.size();
				}
			}
		} catch (Exception e) {
			AppLogUtils.e(e);
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void killAllToLoginActivity() {
		try {
			for (int i = 0, size = mActivityStack.size(); i < size; i++) {
				// Same index rewind as above, with no class exempted.
				if (mActivityStack.get(i) != null) {
					killActivity(mActivityStack.get(i));
					i--;
					size = mActivityStack.size();
				}
			}
		} catch (Exception e) {
			AppLogUtils.e(e);
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void killActivity(Class<?> cls) {
		try {
			// A copy is iterated, so removing a match from the stack does not end the loop.
			for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
				if (activity.getClass().equals(cls)) {
					killActivity(activity);
				}
			}
		} catch (Exception e) {
			AppLogUtils.e(e);
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void killAllActivity() {
		try {
			// Entries are finished without removal so indices stay stable, then the whole stack is
			// cleared at once.
			for (int i = 0, size = mActivityStack.size(); i < size; i++) {
				if (mActivityStack.get(i) != null) {
					mActivityStack.get(i).finish();
				}
			}
			mActivityStack.clear();
		} catch (Exception e) {
			AppLogUtils.e(e);
		}
	}

	/**
	 * 退出应用程序
	 */
	public void AppExit(Context context) {
		try {
			killAllActivity();
			// After finishing activities, the package is restarted and the process exits; any
			// exception here is dropped without logging.
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.restartPackage(context.getPackageName());
			System.exit(0);
		} catch (Exception e) {
		}
	}
}
